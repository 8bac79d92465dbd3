package ir.ellarix;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose lines are justified on Android 8.0 and later; earlier versions show ordinary
 * text.
 */
public class JustifiedTextView extends TextView {

	public JustifiedTextView(Context context) {
		super(context);
		init();
	}

	public JustifiedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
		}
	}

	public void setTypeFace(Typeface tf) {
		setTypeface(tf);
	}
}
