package app.obdevan.customview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

/**
 * Draws a wave as quadratic segments, one per row of points. Each row is [x0, y0, x1, y1].
 */
public final class WaveDrawable extends Drawable {
    private final Paint linePaint;
    private final Paint glowPaint;
    private int backgroundColor = Color.TRANSPARENT;
    private int[][] points = new int[2][4];
    private int[][] shadowPoints = new int[2][4];
    private boolean showShadow = false;
    private int waveCount = 2;
    private int width = 480;
    private int segmentWidth = 0;
    private int height = 480;
    private int baseLevel = 100;
    int strokeWidth = 0;
    double scale = 0;


    public WaveDrawable(int width, int height, int strokeWidth) {
        this.width = width;
        this.height = height;
        // Scale stays 0 until setBaseLevel is called, so levels set before that map every y to 0.
        this.baseLevel = height;
        this.strokeWidth = strokeWidth;
        linePaint = new WaveStrokePaint(this);
        glowPaint = new WaveGlowPaint(this);

    }

    /**
     * Sets the base level the amplitudes are measured from and updates the scale.
     *
     * @param baseLevel int
     */
    public final void setBaseLevel(int baseLevel) {
        this.baseLevel = baseLevel;
        // Converts level units to pixels. With height 480 and baseLevel 100, the scale is 4.8.
        scale = (double) height / (this.baseLevel * 1f);
    }

    /**
     * Sets desired color for line.
     *
     * @param lineColor int
     */
    public final void setLineColor(int lineColor) {
        linePaint.setColor(lineColor);
    }


    /**
     * Sets the amplitude of each wave point.
     *
     * @param amplitudes int[]
     * @return this Instance of WaveDrawable object
     */
    public final Drawable setLevels(int[] amplitudes) {
        for (int i = 0; i < amplitudes.length; i++) {

            // Y is measured from the top. At scale 4.8, amplitude 25 gives (100 - 25) * 4.8 = 360.
            // An amplitude equal to baseLevel gives 0.
            points[i][3] = (int) ((baseLevel - (amplitudes[i])) * scale);

            try {
                // Each segment's end becomes the next one's start so they join. The last row has
                // no next row. amplitudes must not be longer than the rows.
                points[i + 1][1] = points[i][3];
            } catch (Exception e) {
                // the last point has no following segment
            }
        }

        invalidateSelf();
        return this;
    }


    /**
     * Sets number of waves to draw onto canvas
     *
     * @param waveCount int
     */
    public final void setWaveCount(int waveCount) {

        // One extra row is added. For width 480 and count 3 there are 4 rows of 120 px, and draw
        // shows only the two middle ones.
        this.waveCount = waveCount + 1;
        points = new int[this.waveCount][4];
        shadowPoints = new int[this.waveCount][4];

        this.segmentWidth = this.width / this.waveCount;
        for (int i = 0; i < points.length; i++) {
            for (int j = 0; j < points[i].length; j++) {
                if (j == 0) {
                    points[i][j] = this.segmentWidth * i;
                    shadowPoints[i][j] = points[i][j];
                } else if (j == 1) {
                    // Every row starts as a flat line at half height.
                    points[i][j] = height / 2;
                    shadowPoints[i][j] = points[i][j];
                } else if (j == 2) {
                    points[i][j] = (this.segmentWidth * i) + this.segmentWidth;
                    shadowPoints[i][j] = points[i][j];
                } else if (j == 3) {
                    points[i][j] = height / 2;
                    shadowPoints[i][j] = points[i][j];
                }

            }
        }

    }


    /**
     * Draws the wave segments, skipping the first and last.
     *
     * @param canvas Canvas object
     */
    @Override
    public final void draw(Canvas canvas) {

        canvas.drawColor(this.backgroundColor);


        // The first and last rows are never drawn.
        for (int i = 1; i < points.length - 1; i++) {
            if (showShadow)
                canvas.drawPath(buildWavePath(shadowPoints[i]), this.glowPaint);
            canvas.drawPath(buildWavePath(points[i]), this.linePaint);
        }


    }

    /**
     * Returns a quadratic path used to build each segment on the wave render.
     *
     * @param pts a array of wave points, pts[0] = x0, pts[1] = y0 , pts[2] = x1, pts[3] = postAmplitude
     * @return Path the built path
     */
    private static Path buildWavePath(int[] pts) {
        Path p = new Path();
        Point c = new Point();
        Point p0 = new Point(pts[0], pts[1]);
        Point p1 = new Point(pts[2], pts[3]);
        // c is the integer midpoint. Controls at p0.y and p1.y flatten both ends so neighbours
        // join smoothly. For (0,240) to (120,360): c is (60,300), with controls (30,240) and
        // (90,360).
        c.set((p0.x + p1.x) / 2, (p0.y + p1.y) / 2);
        p.reset();
        p.moveTo(p0.x, p0.y);
        p.quadTo((p0.x + c.x) / 2, p0.y, c.x, c.y);
        p.quadTo((c.x + p1.x) / 2, p1.y, p1.x, p1.y);
        return p;
    }

    @Override
    public final int getOpacity() {
        return 0;
    }

    @Override
    public final void setAlpha(int i) {

    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {

    }


}
