/*
 * A TextView whose three constructors all end in init, which loads a bold font from the app's
 * assets and pins text to the top left.
 */
package dorlefen.dev.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class HelveticaNeueBold extends TextView{

	public HelveticaNeueBold(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public HelveticaNeueBold(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HelveticaNeueBold(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		// Each new view reads the font file from assets again, because nothing here caches the
		// Typeface.
		Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "font/HelveticaNeue-Bold.ttf");
		setTypeface(tf);
		// This runs after the super constructor, so it overrides any gravity set in the XML
		// attributes.
		setGravity(Gravity.LEFT|Gravity.TOP);
	}

}
