package com.taltelio.android.wp7ui.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import app.obdevan.and.wpmusicfree.FontManager;
import app.obdevan.and.wpmusicfree.ThemeColors;
import com.taltelio.android.wp7ui.WPTheme;

/**
 * A Windows Phone-style toast: a full-width band in the accent colour at the top of the screen.
 */
public final class WPToast extends Toast
{
	public WPToast(final Context context) {
		super(context);
	}

	/**
	 * Makes a short toast with the given text; call show() to display it.
	 */
	public static WPToast makeText(final Context context, final CharSequence text) {
		return make(context, text, Toast.LENGTH_SHORT);
	}

	/**
	 * Makes a toast with the text of the given string resource.
	 *
	 * @param duration {@link Toast#LENGTH_SHORT} or {@link Toast#LENGTH_LONG}
	 */
	public static WPToast makeText(final Context context, final int resId, final int duration) {
		return make(context, context.getResources().getText(resId), duration);
	}

	private static WPToast make(final Context context, final CharSequence text, final int duration) {
		final WPToast toast = new WPToast(context);

		final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				context.getResources().getDisplayMetrics());

		final TextView textView = new TextView(context);
		textView.setText(text);
		// The app's foreground over the accent: black on light accents, else white.
		textView.setTextColor(ThemeColors.whiteColor);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		if (FontManager.boldTypeface != null)
			textView.setTypeface(FontManager.boldTypeface);
		textView.setBackgroundColor(WPTheme.accentColor);
		textView.setPadding(padding, padding, padding, padding);

		toast.setView(textView);
		toast.setDuration(duration);
		// Full width, at the very top, like the phone's own notifications.
		toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
		return toast;
	}
}
