/*
 * A thin horizontal bar that draws either a progress level or an endless busy animation. setLevel
 * switches to level mode: a faint full-width track with a solid line scaled by the level.
 * setActive(true) switches to busy mode, in which up to five dots slide left to right, slowing in
 * the middle third, and each onDraw calls invalidate to draw the next frame.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class CustomSeekbar extends View {

    private Paint progressPaint,backgroundPaint;
    /**
     * Converted to dp for the stroke width, but used raw as the y coordinate of every line and
     * point.
     */
    private final float strokeWidth = 2.5f;
    private final int[] points = new int[5];
    private int viewWidth = 0,unitWidth=0;
    /**
     * Serves both as the background alpha, 40 of 255, and as the spacing that lets further dots
     * start.
     */
    private final int baseThreshold = 40;
    private Boolean active = false;
    /**
     * Multiplies the canvas width, so 0 to 1 maps to an empty to a full line: 0.25 on a 400 px
     * canvas draws 100 px; the default of 100 draws a full line.
     */
    private float level =100;

    public CustomSeekbar(Context context) {
        super(context);
        initPaints(context);
    }

    public CustomSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public CustomSeekbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
    }

    private void initPaints(Context context) {
        float pt = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeWidth, context.getResources().getDisplayMetrics());
        progressPaint = new Paint();
        progressPaint.setStrokeWidth(pt);
        progressPaint.setColor(Color.WHITE);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.argb(baseThreshold, 255, 255, 255));
        backgroundPaint.setStrokeWidth(pt);
    }

    final void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }
    final void setActive(Boolean tt)
    {
        // Redraws only when the mode changes; the dot positions are reset to zero in either case.
        if(active != tt)
            invalidate();
        active =tt;
        for(int i=0;i<points.length;i++)
            points[i] =0;
    }
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if (viewWidth == 0) {
            // Measured on the first draw only, as the smaller of the view and canvas widths;
            // unitWidth is a third of it, e.g. 300 px gives 100.
            viewWidth = this.getWidth() > canvas.getWidth()?canvas.getWidth():this.getWidth();
            unitWidth = viewWidth / 3;

        }
        //draw background
        canvas.drawLine(0, strokeWidth, canvas.getWidth(), strokeWidth, backgroundPaint);
        if (active) {
            // The lead dot's position sets how many dots move: above 40 brings a second dot, above
            // 80 a third, and so on up to five, e.g. 50 gives 2 dots and 130 gives 4.
            int max = this.points[0]>baseThreshold&&this.points[0]<2*baseThreshold?2:(this.points[0]>2*baseThreshold&&this.points[0]<3*baseThreshold?3:(this.points[0]>3*baseThreshold&&this.points[0]<4*baseThreshold?4:(this.points[0]>4*baseThreshold?5:1)));
            for(int i=0;i<max;i++) {
                // Dots move 2 px per frame inside the middle third and 6 px elsewhere; with
                // unitWidth 100, a dot at 150 moves 2 px and one at 50 moves 6 px.
                int step =  this.points[i]>unitWidth&&this.points[i]<2*unitWidth?2:6;
               if(this.points[this.points.length-1]>viewWidth+100) { //big enough to hide things!!!
                   for(int n=0;n<this.points.length;n++)
                       this.points[n] = 0;
               }else
                    this.points[i]+=step;
                canvas.drawPoint(this.points[i], strokeWidth, progressPaint);
            }
            // Requests another frame at once, so the animation runs until setActive(false) or
            // setLevel is called.
            invalidate();
        }else{
            canvas.drawLine(0, strokeWidth, canvas.getWidth()* this.level, strokeWidth, progressPaint);
        }

    }

    final void setLevel(float level) {
        // Setting a level always ends the busy animation.
        this.active = false;
        this.level = level;
        invalidate();
    }
}
