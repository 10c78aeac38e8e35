/*
 * Draws a seek bar as a level control: a gradient bar up to the thumb, a dark line after it, two
 * rows of grid dots and a label at the top left. The shaders are built on the first draw from the
 * width at that time. getBarPaint lets a caller take over the bar paint, which also drops the
 * gradient and both dot rows. While the view is disabled, the bar and line fade and the thumb is
 * not drawn.
 */
package app.obdevan.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

import app.obdevan.and.wpmusicfree.ThemeColors;

public class BassBoostView extends SeekBar {

    float textSize;
    private final float scale = 2;
    private final Rect textBounds = new Rect();
    private Paint barPaint;
    private Paint gridPaint;
    private boolean barShaderEnabled = true;
    private Paint labelPaint;
    private String label = "";
    private int barAlpha = 0;
    private Paint progressPaint;
    private int startColor = Color.parseColor("#FF7E00");
    private Shader gradient;
    private Shader gridGradient;

    public BassBoostView(Context context) {
        super(context);
        initPaints(context);
    }

    public BassBoostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public BassBoostView(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
    }

    private void initPaints(Context context) {

        labelPaint = new Paint();
        labelPaint.setColor(ThemeColors.whiteDivider);
        textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 13, context
                        .getResources().getDisplayMetrics());
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(textSize / 1.5f);
        float tickSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, context
                        .getResources().getDisplayMetrics());
        labelPaint.setStrokeWidth(tickSize);

        float thickness = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 7, context
                        .getResources().getDisplayMetrics());

        barAlpha = 200;
        barPaint = new Paint();
        barPaint.setStrokeWidth(thickness);

        gridPaint = new Paint();
        gridPaint.setStrokeWidth(tickSize);


        progressPaint = new Paint();
        progressPaint.setStrokeWidth(tickSize);
        progressPaint.setColor(Color.rgb(25, 25, 25));


    }

    /**
     * Affects the gradient only if called before the first draw, because the shader is attached
     * once; the dot rows stop from the next draw.
     */
    public final Paint getBarPaint() {
        barShaderEnabled = false;
        return barPaint;
    }

    public final void setLabel(String label, Typeface typeface) {
        this.label = label;
        labelPaint.setTypeface(typeface);
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {

        int nWidth = getWidth();
        int nHalfWidth = nWidth;
        int nHeight = getHeight();
        int nHalfHeight = nHeight / 2;

        // Created once, so after a size change the gradients still follow the first width.
        if (gradient == null) {
            gradient = new LinearGradient(0, 0, nWidth, textSize, startColor, Color.RED, Shader.TileMode.CLAMP);
            if (barShaderEnabled)
                barPaint.setShader(gradient);

            gridGradient = new LinearGradient(0, 0, nWidth, textSize, Color.rgb(10, 10, 10), Color.DKGRAY, Shader.TileMode.CLAMP);
            gridPaint.setShader(gridGradient);
        }

        // nHalfWidth is the full width, so this splits it into 15 gaps: 300 px gives a step of 20.
        int step = nHalfWidth / 15;
        int pos;

        if (barShaderEnabled) {
            for (pos = (int) labelPaint.getStrokeWidth(); pos < nWidth; pos += step)
                canvas.drawPoint(pos, nHeight - (textSize / 2), gridPaint);
        }

        labelPaint.getTextBounds(label, 0, label.length(), textBounds);

        // skip the grid positions covered by the label
        for (pos = (int) (0 + labelPaint.getStrokeWidth()); pos < textBounds.right; pos += step)
            ;

        // The top row resumes on the same grid as the bottom row. With a 4 px start, a 20 px step
        // and a label ending at 50, the skip loop stops pos at 64, and dots follow at 64, 84, 104
        // and so on.
        if (barShaderEnabled) {
            for (; pos < nWidth; pos += step)
                canvas.drawPoint(pos, (textSize / 2), gridPaint);
        }

        // A baseline of textSize / 2 puts the label on the top row, to the left of the dots that
        // begin after it.
        canvas.drawText(label, 0, textSize / 2, labelPaint);

        int nCurrentThumbPos = (getProgress() * getWidth()) / getMax();

        // When disabled, the gradient bar drops to alpha 20 and the dark line to 100, instead of
        // 200 and 255.
        barPaint.setAlpha(this.isEnabled() ? barAlpha : 20);
        progressPaint.setAlpha(this.isEnabled() ? 255 : 100);
        canvas.drawLine(0, nHalfHeight, nCurrentThumbPos, nHalfHeight, barPaint);

        canvas.drawLine(nCurrentThumbPos, nHalfHeight, nWidth, nHalfHeight, progressPaint);

        // The thumb is drawn only while enabled.
        if (this.isEnabled())
            super.onDraw(canvas);

    }

}
