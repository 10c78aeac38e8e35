/*
 * A plain TextView that adds three public fields, imageText, imageResId and imageSize. Its
 * constructors pass straight to TextView, so all of its behavior is TextView's.
 */
package app.obdevan.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class HomeImageTextView extends TextView {

	public String imageText;

	public int imageResId;
	public int imageSize;

	public HomeImageTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HomeImageTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HomeImageTextView(Context context) {
		super(context);
	}
}
