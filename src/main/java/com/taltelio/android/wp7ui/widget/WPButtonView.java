package com.taltelio.android.wp7ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import app.obdevan.and.wpmusicfree.FontManager;
import com.taltelio.android.wp7ui.WPTheme;

/**
 * A Windows Phone-style button: text in a thin white frame, filled while pressed.
 * Inside a {@link WPDialog} a click goes to the dialog listener set with
 * {@link #setDialogListener(DialogInterface.OnClickListener, int)}.
 */
public class WPButtonView extends TextView
{
	// === Dialog, listener and the value passed with it ===
	final DialogHolder holder = new DialogHolder();

	private boolean inDialog = false;

	/**
	 * When true the pressed button fills with the accent colour, otherwise with white.
	 */
	private boolean accentFill = false;

	private final Paint framePaint = new Paint();
	private final Paint fillPaint = new Paint();
	private final float frameWidth;

	public WPButtonView(final Context context) {
		super(context);
		frameWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
				getResources().getDisplayMetrics());
		init();
	}

	public WPButtonView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		frameWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
				getResources().getDisplayMetrics());
		init();
	}

	private void init() {
		setGravity(Gravity.CENTER);
		setSingleLine(true);
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		setTextColor(Color.WHITE);
		if (FontManager.regularTypeface != null)
			setTypeface(FontManager.regularTypeface);
		final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				getResources().getDisplayMetrics());
		setPadding(padding, padding, padding, padding);
		setClickable(true);
		setFocusable(true);

		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(frameWidth);
		framePaint.setColor(Color.WHITE);
		fillPaint.setStyle(Paint.Style.FILL);
	}

	/**
	 * Chooses the fill of the pressed button: the accent colour (true) or white (false).
	 */
	public final void setAccentFill(final boolean accent) {
		accentFill = accent;
		invalidate();
	}

	/**
	 * Marks this button as one of a {@link WPDialog}'s buttons; its clicks then go to the dialog
	 * listener.
	 */
	public final void setInDialog(final boolean inDialog) {
		this.inDialog = inDialog;
	}

	public final void setDialog(final WPDialog dialog) {
		holder.dialog = dialog;
	}

	/**
	 * @param listener called with the dialog and {@code which} on click; null makes the button
	 *        just dismiss the dialog
	 * @param which value passed to the listener
	 */
	public final void setDialogListener(final DialogInterface.OnClickListener listener, final int which) {
		holder.clickListener = listener;
		holder.state = which;
		setOnClickListener(new DialogClickListener(this));
	}

	/**
	 * Handles a click of a dialog button.
	 */
	final void onDialogClick() {
		if (!inDialog || holder.dialog == null)
			return;
		if (holder.clickListener == null)
			holder.dialog.dismiss();
		else
			holder.clickListener.onClick(holder.dialog, holder.state);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// White fill needs dark text to stay readable.
		setTextColor(isPressed() && !accentFill ? Color.BLACK : Color.WHITE);
		invalidate();
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		final float inset = frameWidth / 2;
		if (isPressed()) {
			fillPaint.setColor(accentFill ? WPTheme.accentColor : Color.WHITE);
			canvas.drawRect(0, 0, getWidth(), getHeight(), fillPaint);
		}
		canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, framePaint);
		super.onDraw(canvas);
	}
}
