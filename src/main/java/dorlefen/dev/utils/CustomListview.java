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
			int defaultHeight = 0;
            // Row height is taken from the first child, so every row is assumed equally tall: 5
            // rows of 40 px give 200 px, and an empty list gives 0.
            params.height = old_count
                    * (old_count > 0 ? getChildAt(0).getHeight()
                    : defaultHeight);
            setLayoutParams(params);
		}
		super.onDraw(canvas);
	}
}
