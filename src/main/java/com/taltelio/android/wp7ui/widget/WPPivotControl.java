package com.taltelio.android.wp7ui.widget;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.obdevan.and.wpmusicfree.FontManager;

import java.util.ArrayList;

/**
 * A Windows Phone-style pivot: a row of panel titles over one panel at a time. The children
 * declared in the layout are the panels, in order. A horizontal swipe, or a tap on a title,
 * moves to another panel; after the last panel comes the first again.
 * <p>
 * Panel i is shown when it has a title: by default the panels run up to the last one whose
 * title is not empty (at least one), unless {@link #setNumberOfPanels(int)} fixes the number.
 * So a panel titled "" at the end stays hidden until it gets a title.
 */
public class WPPivotControl extends SwipeViewGroup
{
	/**
	 * Told when a panel's list has been given its data through setPanelAdapter.
	 */
	public interface OnPanelLoadedListener {
		public void onPanelLoaded(int panel, ListView list);
	}

	// === Panel titles, by panel index ===
	private final ArrayList<String> titles = new ArrayList<String>();

	/**
	 * Fixed number of panels, or -1 to count them from the titles.
	 */
	private int numberOfPanels = -1;

	// === Current panel ===
	private int current = 0;

	// === When true, swipes do not change the panel ===
	private boolean locked = false;

	private OnPanelLoadedListener panelLoadedListener;

	// === Data cursors and header rows given with the panel data ===
	private final SparseArray<Cursor> cursors = new SparseArray<Cursor>();
	private final SparseArray<View[]> headerViews = new SparseArray<View[]>();

	// === Header ===
	private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int headerHeight;
	private final int titleMargin;
	private final int titleSpacing;
	private final int currentTitleColor = Color.WHITE;
	private final int otherTitleColor = Color.argb(110, 255, 255, 255);

	// === Swipe ===
	private final int switchDuration = 250;
	/**
	 * Horizontal displacement of the panels in pixels: negative while the next panel comes in,
	 * positive while the previous one does.
	 */
	private float offset = 0;
	// Panel to make current once the running animation ends, or -1.
	private int pendingPanel = -1;

	public WPPivotControl(final Context context) {
		this(context, null);
	}

	public WPPivotControl(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		final float density = getResources().getDisplayMetrics().density;
		headerHeight = (int) (56 * density);
		titleMargin = (int) (12 * density);
		titleSpacing = (int) (18 * density);

		titlePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38,
				getResources().getDisplayMetrics()));
		if (FontManager.regularTypeface != null)
			titlePaint.setTypeface(FontManager.regularTypeface);
	}

	// === Titles ===

	private void setPanelTitle(final int panel, final String title) {
		while (titles.size() <= panel)
			titles.add("");
		titles.set(panel, (title == null) ? "" : title);
		refresh();
	}

	private String titleOf(final int panel) {
		return (panel < titles.size()) ? titles.get(panel) : "";
	}

	/**
	 * Sets the title of a panel.
	 */
	public final WPPivotControl setHeader(final int panel, final String title) {
		setPanelTitle(panel, title);
		return this;
	}

	/**
	 * Sets the title of a panel from a string resource.
	 */
	public final WPPivotControl setHeader(final int panel, final int titleId) {
		setPanelTitle(panel, getContext().getString(titleId));
		return this;
	}

	/** Same as {@link #setHeader(int, int)}: a panel with a title is shown. */
	public final WPPivotControl addPage(final int panel, final int titleId) {
		return setHeader(panel, titleId);
	}

	/** Same as {@link #setHeader(int, int)}: a panel with a title is shown. */
	public final WPPivotControl addItem(final int panel, final int titleId) {
		return setHeader(panel, titleId);
	}

	/**
	 * Sets the title of the current panel.
	 */
	public final void setHeader(final String title) {
		setPanelTitle(current, title);
	}

	/** Same as {@link #setHeader(String)}. */
	public final void setTitle(final String title) {
		setHeader(title);
	}

	/**
	 * Fixes the number of panels shown, whatever their titles.
	 */
	public final WPPivotControl setNumberOfPanels(final int count) {
		numberOfPanels = count;
		refresh();
		return this;
	}

	/**
	 * Number of panels shown.
	 */
	private int panelCount() {
		int count = numberOfPanels;
		if (count < 0) {
			count = 1;
			for (int i = 0; i < titles.size(); i++)
				if (titles.get(i).length() > 0)
					count = i + 1;
		}
		return Math.min(count, getChildCount());
	}

	// === State ===

	/**
	 * Applies changed titles and panel numbers.
	 */
	public final void refresh() {
		requestLayout();
		invalidate();
	}

	/**
	 * Goes back to the first panel at once and applies changed titles.
	 */
	public final void reset() {
		scroller.abortAnimation();
		pendingPanel = -1;
		offset = 0;
		current = 0;
		refresh();
	}

	/**
	 * Locks the pivot on its current panel: swipes and title taps no longer move it.
	 */
	public final void lock() {
		locked = true;
	}

	/**
	 * Applies the titles and returns the list of the current panel: the panel itself when it is
	 * a ListView, otherwise the first ListView inside it; null if it has none.
	 */
	public final ListView currentList() {
		refresh();
		return (current < getChildCount()) ? findList(getChildAt(current)) : null;
	}

	private static ListView findList(final View view) {
		if (view instanceof ListView)
			return (ListView) view;
		if (view instanceof android.view.ViewGroup) {
			final android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				final ListView list = findList(group.getChildAt(i));
				if (list != null)
					return list;
			}
		}
		return null;
	}

	// === Panel data ===

	public final void setOnPanelLoaded(final OnPanelLoadedListener listener) {
		this.panelLoadedListener = listener;
	}

	/**
	 * Gives the list of a panel its adapter. Each non-empty string becomes a header row above the
	 * adapter's rows, replacing the rows added by an earlier call for that panel.
	 */
	public final WPPivotControl setPanelAdapter(final int panel, final ListAdapter adapter,
			final String[] headers) {
		if (panel >= getChildCount())
			return this;
		final ListView list = findList(getChildAt(panel));
		if (list == null)
			return this;

		final View[] oldHeaders = headerViews.get(panel);
		if (oldHeaders != null)
			for (final View header : oldHeaders)
				list.removeHeaderView(header);

		final ArrayList<View> added = new ArrayList<View>();
		if (headers != null) {
			for (final String text : headers) {
				if (text == null || text.length() == 0)
					continue;
				final WPTextView header = new WPTextView(getContext());
				header.setText(text);
				header.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				header.setTextColor(otherTitleColor);
				header.setPadding(titleMargin, titleMargin / 2, titleMargin, titleMargin / 2);
				list.addHeaderView(header, null, false);
				added.add(header);
			}
		}
		headerViews.put(panel, added.toArray(new View[added.size()]));

		list.setAdapter(adapter);

		if (panelLoadedListener != null)
			panelLoadedListener.onPanelLoaded(panel, list);
		return this;
	}

	/**
	 * As {@link #setPanelAdapter(int, ListAdapter, String[])}; the cursor behind the adapter is
	 * closed when the pivot's panels are removed.
	 */
	public final WPPivotControl setPanelAdapter(final int panel, final Cursor cursor, final ListAdapter adapter,
			final String[] headers) {
		final Cursor previous = cursors.get(panel);
		cursors.put(panel, cursor);
		final WPPivotControl result = setPanelAdapter(panel, adapter, headers);
		if (previous != null && previous != cursor && !previous.isClosed())
			previous.close();
		return result;
	}

	/**
	 * Also closes the panel cursors and forgets titles and listener.
	 */
	@Override
	public void removeAllViews() {
		for (int i = 0; i < cursors.size(); i++) {
			final Cursor cursor = cursors.valueAt(i);
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		cursors.clear();
		headerViews.clear();
		titles.clear();
		panelLoadedListener = null;
		scroller.abortAnimation();
		pendingPanel = -1;
		offset = 0;
		current = 0;
		super.removeAllViews();
	}

	// === Layout ===

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		final int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		final int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);

		final int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		final int childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, height - headerHeight),
				MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
	}

	@Override
	protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
		positionPanels();
	}

	/**
	 * Place of a panel relative to the current one, in panel widths: 0 current, 1 next, -1
	 * previous. With two panels the other one sits on the side it is being dragged in from.
	 */
	private int relativePosition(final int panel, final int count) {
		int d = MathUtils.positiveMod(panel - current, count);
		if (d > count / 2 || (d > 0 && d == count / 2 && offset > 0))
			d -= count;
		return d;
	}

	private void positionPanels() {
		final int count = panelCount();
		if (current >= count)
			current = 0;
		final int width = getWidth();
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			// Hidden panels wait outside the visible area, beyond the next panel.
			final int left = (i < count)
					? relativePosition(i, count) * width + (int) offset
					: (i - count + 2) * width;
			child.layout(left, headerHeight, left + width, headerHeight + child.getMeasuredHeight());
		}
	}

	// === Header ===

	/**
	 * Left edges of the titles from the current panel on, in panel order, before the swipe moves
	 * them.
	 */
	private float[] titlePositions(final int count) {
		final float[] positions = new float[count];
		float x = titleMargin;
		for (int k = 0; k < count; k++) {
			positions[k] = x;
			x += titlePaint.measureText(titleOf((current + k) % count)) + titleSpacing;
		}
		return positions;
	}

	@Override
	protected void dispatchDraw(final Canvas canvas) {
		super.dispatchDraw(canvas);

		final int count = panelCount();
		if (count == 0)
			return;
		final int width = Math.max(1, getWidth());
		final float[] positions = titlePositions(count);
		final float baseline = headerHeight - titlePaint.descent() - headerHeight / 8f;

		// The titles follow the swipe so the incoming panel's title ends where the current one was.
		float shift = 0;
		if (offset < 0) {
			shift = offset / width * (titlePaint.measureText(titleOf(current)) + titleSpacing);
		} else if (offset > 0 && count > 1) {
			final String previous = titleOf(MathUtils.positiveMod(current - 1, count));
			final float previousWidth = titlePaint.measureText(previous) + titleSpacing;
			shift = offset / width * previousWidth;
			titlePaint.setColor(otherTitleColor);
			canvas.drawText(previous, titleMargin - previousWidth + shift, baseline, titlePaint);
		}

		for (int k = 0; k < count; k++) {
			final float x = positions[k] + shift;
			if (x > width)
				break;
			titlePaint.setColor(k == 0 ? currentTitleColor : otherTitleColor);
			canvas.drawText(titleOf((current + k) % count), x, baseline, titlePaint);
		}
	}

	// === Touch ===

	@Override
	boolean canSwipe() {
		return !locked && panelCount() > 1;
	}

	// A touch during a switch catches the panels where they are.
	@Override
	void onAnimationCaught() {
		pendingPanel = -1;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(event);

		final int width = getWidth();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				if (!scroller.isFinished()) {
					scroller.abortAnimation();
					pendingPanel = -1;
					dragging = true;
				}
				downX = lastX = event.getX();
				downY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (!dragging && canSwipe() && Math.abs(event.getX() - downX) > touchSlop)
					dragging = true;
				if (dragging) {
					offset = Math.max(-width, Math.min(width, offset + event.getX() - lastX));
					lastX = event.getX();
					positionPanels();
					invalidate();
				}
				break;
			case MotionEvent.ACTION_UP:
				if (dragging) {
					velocityTracker.computeCurrentVelocity(1000);
					final float velocity = velocityTracker.getXVelocity();
					if (canSwipe() && (offset < -width / 3f || (offset < 0 && velocity < -minimumFlingVelocity)))
						switchTo(MathUtils.positiveMod(current + 1, panelCount()), -width);
					else if (canSwipe() && (offset > width / 3f || (offset > 0 && velocity > minimumFlingVelocity)))
						switchTo(MathUtils.positiveMod(current - 1, panelCount()), width);
					else
						switchTo(-1, 0);
				} else if (downY < headerHeight && canSwipe()) {
					onTitleTap(event.getX());
				}
				endTouch();
				break;
			case MotionEvent.ACTION_CANCEL:
				if (dragging)
					switchTo(-1, 0);
				endTouch();
				break;
		}
		return true;
	}

	private void endTouch() {
		dragging = false;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	/**
	 * A tap on a title moves to its panel; the next panel slides in, any other is shown at once.
	 */
	private void onTitleTap(final float x) {
		final int count = panelCount();
		final float[] positions = titlePositions(count);
		for (int k = count - 1; k > 0; k--) {
			if (x >= positions[k]) {
				if (k == 1) {
					switchTo(MathUtils.positiveMod(current + 1, count), -getWidth());
				} else {
					current = (current + k) % count;
					offset = 0;
					refresh();
				}
				return;
			}
		}
	}

	/**
	 * Animates the panels to the given offset, then makes the given panel current (-1 keeps the
	 * current one).
	 */
	private void switchTo(final int panel, final int targetOffset) {
		pendingPanel = panel;
		scroller.startScroll((int) offset, 0, targetOffset - (int) offset, 0, switchDuration);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			offset = scroller.getCurrX();
			if (scroller.isFinished())
				finishSwitch();
			positionPanels();
			postInvalidate();
		} else if (pendingPanel != -1 || (offset != 0 && !dragging)) {
			finishSwitch();
			positionPanels();
			invalidate();
		}
	}

	private void finishSwitch() {
		if (pendingPanel != -1)
			current = pendingPanel;
		pendingPanel = -1;
		offset = 0;
	}
}
