/*
 * A grid ViewGroup of letter tiles, four per row, one for each entry of MusicInfoUtils.alphabet
 * plus an optional "..." tile at the end. populateTiles scans a cursor and highlights each tile
 * whose letter begins some row, storing that row position as the tile id (-1 when none). onLayout
 * places the tiles row by row and gives them all one shared flip animation, while animateOut gives
 * each tile its own reverse rotation and reports the end through animationListener. The static
 * prepareDismiss and cleanup helpers set and clear the dismissed, locked and animating flags and
 * the tiles around a dismissal.
 */
package com.taltelio.android.wp7ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import app.obdevan.and.wpmusicfree.ThemeColors;
import app.obdevan.and.wpmusicfree.FontManager;
import app.obdevan.and.wpmusicfree.JumpTileDrawable;
import app.obdevan.and.wpmusicfree.MusicInfoUtils;
import com.taltelio.android.wp7ui.widget.anim.RotationAnimation;

public class WPJumpView extends ViewGroup {

	private final int defaultDuration = 200;

	private static final AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator(
			1.0f);
	private static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(
			1.0f);

	JumpItemListener listener;
	private int tileSpacing = 0;
	private int duration = 200;

	/**
	 * Must be set before populateTiles, which reads it once to decide whether to append the "..."
	 * tile.
	 */
	public boolean moreEnabled = false;
	private int highlightBackground = ThemeColors.accentColor;
	private final int highlightForeground = ThemeColors.whiteColor;

	private boolean animateLayout = true;

	private static final int themeColor = (Build.VERSION.SDK_INT >= 11) ? 0x14c0160
			: 0x4c0160;

	private boolean animating = false;
	private boolean locked = false;
	private boolean styled = false;
	boolean dismissed = false;

	private float textSize;
	Dialog dialog;
	final int columns = 4;
	final int rows = 7;

	private final float startAngle = 0;
	private final float endAngle = 90;

	private final float pivot = 0.5f;

	private final boolean flipEnabled = true;

	/**
	 * One instance is shared by every tile in onLayout; it is built with the angles 90 then 0, the
	 * opposite order to the 0 then -90 pair that animateOut uses.
	 */
	final RotationAnimation flipAnimation = new RotationAnimation(endAngle,
			startAngle, flipEnabled);

	private final View.OnClickListener tileClickListener = new JumpClickListener(this);
	private final View.OnClickListener moreClickListener = new SearchClickListener(this);

	private final JumpAnimationListener animationListener;

	Context context;

	public WPJumpView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		animationListener = new JumpAnimationListener(this, context, this);
		this.context = context;

		initStyle();
	}

	public WPJumpView(Context context, AttributeSet attrs) {
		super(context, attrs);
		animationListener = new JumpAnimationListener(this, context, this);
		this.context = context;

		initStyle();
	}

	public WPJumpView(Context context) {
		super(context);
		// Only this code-only constructor sets styled, so initStyle's translucent background and
		// 32dp text size apply just to views created in code.
		styled = true;
		animationListener = new JumpAnimationListener(this, context, this);
		this.context = context;

		initStyle();
	}

	public final void setListener(JumpItemListener listener) {
		this.listener = listener;
	}

	public final void populateTiles(final Cursor musiccur) {
		for (int i = 0, cursor_index = 0; i < MusicInfoUtils.alphabet.length; i++) {
			JumpTileDrawable view = new JumpTileDrawable(this.getContext());
			view.setId(-1);

			// Step back one row so that the moveToNext below first lands on the row matched for
			// the previous letter, since rows are expected in letter order; e.g. a match at row 5
			// moves to 4, then moveToNext rechecks row 5.
			if (cursor_index > 0) {
				cursor_index--;
				musiccur.moveToPosition(cursor_index);
			} else {
				// Placing the cursor before the first row makes the loop's first moveToNext read
				// row 0.
				musiccur.moveToFirst();
				musiccur.moveToPrevious();
			}

			view.setTextColor(0xff444444);
			view.setBackgroundColor(Color.rgb(20, 20, 20));
			view.setText(MusicInfoUtils.alphabet[i]);

			view.setTextSize(textSize);
			view.setOnClickListener(tileClickListener);
			Typeface typeface = FontManager.boldTypeface;
			view.applyTypeface();
			// Highlight the tile if some entry starts with its letter
			while (musiccur.moveToNext()) {
				if (MusicInfoUtils.getFirstLetter(musiccur.getString(0))
						.contains(MusicInfoUtils.alphabet[i])) {
					// The tile id doubles as the cursor position to jump to; unmatched tiles keep
					// -1.
					cursor_index = musiccur.getPosition();
					view.setId(cursor_index);
					view.setTextColor(highlightForeground);
					view.setBackgroundColor(highlightBackground);
					break;
				}
			}
			this.addView(view);
		}

		if (moreEnabled) {
			JumpTileDrawable view = new JumpTileDrawable(this.getContext());
			view.setId(-1);
			view.setText("...");
			view.setTextSize(textSize);
			view.setOnClickListener(moreClickListener);
			Typeface typeface = FontManager.boldTypeface;
			view.applyTypeface();
			view.setTextColor(highlightForeground);
			view.setBackgroundColor(highlightBackground);
			this.addView(view);
		}

	}

	private void initStyle() {
		if (styled) {
			setBackgroundColor(Color.argb(190, 0, 0, 0));

			textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					32, this.getResources().getDisplayMetrics());
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int count = getChildCount();
		final int width = getWidth();
		final int height = getHeight();

		flipAnimation.setDuration(duration);
		flipAnimation.setInterpolator(decelerateInterpolator);

		// Spacing scales with height; e.g. height 1400 gives tileSpacing 20 and spacing (20*3)>>2
		// = 15, and width 720 gives tileWidth 720/4-20 = 160.
		tileSpacing = getHeight() / 70;

		final int tileWidth = (width / columns) - tileSpacing;
		final int tileHeight = (height / rows) - tileSpacing;

		final int spacing = (tileSpacing * 3) >> 2;
		int cx = spacing, cy = spacing;

		for (int i = 0; i < count; ++i) {
			final JumpTileDrawable child = (JumpTileDrawable) getChildAt(i);
			// Every fourth tile wraps to a new row, moving down by tileHeight plus spacing.
			if (i > 0 && i % columns == 0) {
				cx = spacing;
				cy += tileHeight + spacing;
			}

			child.layout(cx, cy, cx + tileWidth, cy + tileHeight);

			child.setTextPosition(tileWidth, tileHeight);

			cx += tileWidth + spacing;

			if (animateLayout)
				child.setAnimation(flipAnimation);
		}

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

	public final void animateOut() {
		final int count = getChildCount();

		if (this.listener != null) {
			JumpItemListener current = this.listener;
			boolean wasDismissed = dismissed;
		}

		// With layout animation off, the overlay is removed at once rather than after the
		// animation.
		if (!animateLayout) {
			this.animationListener.removeOverlay();
		}

		for (int i = 0; i < count; ++i) {
			final View child = getChildAt(i);
			final RotationAnimation anim = new RotationAnimation(startAngle,
					-endAngle, false);

			anim.setDuration(duration);
			anim.setInterpolator(accelerateInterpolator);

			// Only the first tile's animation carries the listener, so its end callback fires once
			// for the whole grid rather than once per tile.
			if (i == 0) {
				anim.setAnimationListener(animationListener);
			}

			child.setAnimation(anim);
		}

		invalidate();
	}

	public final void unlock() {
		locked = false;
	}

	public final void endAnimating() {
		animating = false;
	}

	public final void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Marks the view as dismissed, locked and animating while it animates out; the animation
	 * listener ends the animating state and unlocks it.
	 */
	static void prepareDismiss(WPJumpView view) {
		view.dismissed = true;
		view.locked = true;
		view.animating = true;
	}

	/**
	 * Stops the tile animations, drops the tiles and the listener.
	 */
	static void cleanup(WPJumpView view) {
		// Animations are cleared before the tiles are removed so none keeps running on a detached
		// view.
		for (int i = 0; i < view.getChildCount(); i++)
			view.getChildAt(i).clearAnimation();
		view.removeAllViews();
		view.listener = null;
	}

}
