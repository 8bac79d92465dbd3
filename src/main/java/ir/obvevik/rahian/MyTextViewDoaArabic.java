/*
 * TextView whose every constructor swaps in a bold typeface loaded from the app's asset fonts.
 * Layouts and code that create it therefore get the same look.
 */
package ir.obvevik.rahian;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextViewDoaArabic extends TextView{

	public MyTextViewDoaArabic(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MyTextViewDoaArabic(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyTextViewDoaArabic(Context context) {
		super(context);
		init();
	}

	public void init() {
		Typeface tf =Typeface.createFromAsset(getContext().getAssets(), "fonts/Al Qalam New.ttf");
	    setTypeface(tf ,Typeface.BOLD);
	}	
}
