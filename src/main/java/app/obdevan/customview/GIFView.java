/*
 * Plays an animated Movie by redrawing itself. loadGif stores the path and name, then starts a
 * low-priority thread running GifDecodeTask with this view; a null path instead clears the movie
 * and redraws blank. Each onDraw picks the frame from the time since the first draw, scales it to
 * cover the view and calls invalidate, so drawing repeats for as long as movie is set. release,
 * which also runs on detach, drops movie and matrix, so nothing is drawn again until a movie is
 * set again.
 */
package app.obdevan.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Class extending {@link View} and used to render GIF
 */
public class GIFView extends View {
	String path, name;
	Movie movie;
	private long startTime;
	private Matrix matrix;

	public GIFView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLayerType();
	}

	public GIFView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayerType();
	}

	public GIFView(Context context) {
		super(context);
		initLayerType();
	}

	/**
	 * Movie drawing needs a software canvas, so from API 11, where layer types exist, the view is
	 * given a software layer.
	 */
	private void initLayerType() {
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	final void release() {
		movie = null;
		matrix = null;
	}

	public final void loadGif(String path, String name) {
		this.path = path;
		this.name = name;
		if (path != null) {
			Thread t = new Thread(new GifDecodeTask(this));
			t.setPriority(4);
			t.start();
		} else {
			release();
			invalidate();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		release();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT);
		super.onDraw(canvas);
		final long now = SystemClock.uptimeMillis();
		if (startTime == 0) {
			startTime = (int) now;
		}
		if (movie != null) {
			try {
				// The frame time loops over the duration. A duration of 0 makes the long modulo
				// throw ArithmeticException; the catch swallows it and leaves the frame time
				// unchanged.
				int relTime = (int) ((now - startTime) % movie.duration());
				movie.setTime(relTime);
			} catch (final Exception ignore) {
			}
			// x and y scale to fit View
			double scalex = (double) getWidth() / (double) movie.width();
			double scaley = (double) getHeight() / (double) movie.height();
			// The matrix is built once and kept until release, not on a size change. It centres
			// the movie across and scales by the larger factor so the movie covers the view: a
			// 100x50 movie in 300x300 gets scale 6 and spans -150 to 450 around the centre at 150.
			if (matrix == null) {
				double scale = Math.max(scalex, scaley);
				matrix = new Matrix();
				matrix.setTranslate(-movie.width() / 2, 0);
				matrix.postScale((float) scale, (float) scale);
				matrix.postTranslate(getWidth() / 2, 0);
			}
			canvas.setMatrix(matrix);
			movie.draw(canvas, (float) scalex, (float) scaley);
			invalidate();
		}
	}

}
