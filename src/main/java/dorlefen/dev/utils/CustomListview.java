package dorlefen.dev.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

public class CustomListview extends ListView {
	private int old_count = 0;
	private ViewGroup.LayoutParams params;

	public CustomListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (getCount() != old_count) {
			old_count = getCount();
			params = getLayoutParams();
			int defaultHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Row height is taken from the first child, so every row is assumed equally tall: 5
            // rows of 40 px give 200 px. An empty list wraps its content (no rows, so 0 tall), so
            // rows added later are still laid out and measured.
            params.height = old_count > 0 ? old_count * getChildAt(0).getHeight()
                    : defaultHeight;
            setLayoutParams(params);
		}
		super.onDraw(canvas);
	}
}
