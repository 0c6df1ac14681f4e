/*
 * Stand-in for the side-menu view library (ActionsContentView), which no package registry serves.
 * A small working replacement with only the members the app calls. Its first child is the actions
 * pane and its second the content; showing the actions slides the content right over the fling
 * duration, the content is dimmed by the fade and edged by the shadow. Swiping is kept as settings
 * only: the app turns it off, so there is no touch handling.
 */
package shared.ui.actionscontentview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ActionsContentView extends ViewGroup {
    /** Spacing type: the spacing width is what stays of the content on the right. */
    public static final int SPACING_RIGHT_OFFSET = 0;
    /** Spacing type: the spacing width is the width of the actions pane. */
    public static final int SPACING_ACTIONS_WIDTH = 1;
    /** Fade types, as bits: dim the actions while hidden, the content while the actions show. */
    public static final int FADE_ACTIONS = 1;
    public static final int FADE_CONTENT = 2;

    private final float density = getResources().getDisplayMetrics().density;
    private final Paint fadePaint = new Paint();
    private final GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
            new int[]{0x66000000, Color.TRANSPARENT});
    private int spacingType = SPACING_RIGHT_OFFSET;
    private int spacingWidth = (int) (50 * density);
    private int actionsSpacingWidth = 0;
    private int fadeType = FADE_ACTIONS | FADE_CONTENT;
    private int fadeValue = 100;
    private int flingDuration = 250;
    private boolean shadowVisible = true;
    private final int shadowWidth = (int) (8 * density);
    private int swipingType;
    private boolean swipingEnabled = true;
    private int swipingEdgeWidth;
    private boolean actionsShown;

    public ActionsContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fadePaint.setColor(Color.BLACK);
    }

    private View actions() {
        return getChildAt(0);
    }

    private View content() {
        return getChildAt(1);
    }

    /** Width of the actions pane in a view this wide, from the spacing type and width. */
    private int actionsWidth(int width) {
        int actionsWidth = spacingType == SPACING_ACTIONS_WIDTH ? spacingWidth : width - spacingWidth;
        return Math.max(0, Math.min(width, actionsWidth));
    }

    /** How far the content moves right when the actions are shown. */
    private int contentOffset() {
        return Math.max(0, actionsWidth(getWidth()) - actionsSpacingWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int exactHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        actions().measure(MeasureSpec.makeMeasureSpec(actionsWidth(width), MeasureSpec.EXACTLY), exactHeight);
        content().measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - actionsSpacingWidth),
                MeasureSpec.EXACTLY), exactHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View actions = actions();
        actions.layout(0, 0, actions.getMeasuredWidth(), actions.getMeasuredHeight());
        View content = content();
        content.layout(actionsSpacingWidth, 0, actionsSpacingWidth + content.getMeasuredWidth(),
                content.getMeasuredHeight());
        content.animate().cancel();
        content.setTranslationX(actionsShown ? contentOffset() : 0);
    }

    public void showActions() {
        slide(true);
    }

    public void showContent() {
        slide(false);
    }

    private void slide(boolean showActions) {
        actionsShown = showActions;
        content().animate().translationX(showActions ? contentOffset() : 0).setDuration(flingDuration)
                .setUpdateListener(animation -> invalidate()).start();
    }

    public boolean isActionsShown() {
        return actionsShown;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        float open = contentOffset() == 0 ? 0 : content().getTranslationX() / contentOffset();
        int left = (int) (child.getLeft() + child.getTranslationX());
        if (child == content()) {
            if ((fadeType & FADE_CONTENT) != 0 && open > 0) {
                fadePaint.setAlpha((int) (fadeValue * open));
                canvas.drawRect(left, 0, left + child.getWidth(), child.getHeight(), fadePaint);
            }
            if (shadowVisible && open > 0) {
                shadow.setBounds(left - shadowWidth, 0, left, child.getHeight());
                shadow.draw(canvas);
            }
        } else if ((fadeType & FADE_ACTIONS) != 0 && open < 1) {
            fadePaint.setAlpha((int) (fadeValue * (1 - open)));
            canvas.drawRect(0, 0, child.getWidth(), child.getHeight(), fadePaint);
        }
        return result;
    }

    public void setSpacingType(int type) {
        spacingType = type;
        requestLayout();
    }

    public int getSpacingType() {
        return spacingType;
    }

    public void setSpacingWidth(int width) {
        spacingWidth = width;
        requestLayout();
    }

    public int getSpacingWidth() {
        return spacingWidth;
    }

    public void setActionsSpacingWidth(int width) {
        actionsSpacingWidth = width;
        requestLayout();
    }

    public void setFadeType(int type) {
        fadeType = type;
        invalidate();
    }

    /** Strongest dimming, 0 (none) to 255 (black). */
    public void setFadeValue(int value) {
        fadeValue = Math.max(0, Math.min(255, value));
        invalidate();
    }

    /** Duration of the slide between actions and content, in milliseconds. */
    public void setFlingDuration(int duration) {
        flingDuration = duration;
    }

    public void setShadowVisible(boolean visible) {
        shadowVisible = visible;
        invalidate();
    }

    public void setSwipingType(int type) {
        swipingType = type;
    }

    public void setSwipingEnabled(boolean enabled) {
        swipingEnabled = enabled;
    }

    public void setSwipingEdgeWidth(int width) {
        swipingEdgeWidth = width;
    }
}
