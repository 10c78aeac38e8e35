/*
 * Draws a seek bar as a horizontal balance control. Tick marks sit at the left, middle and right
 * along the top, with a dot under the middle and a label at each bottom corner. A thick bar is
 * split at the thumb into a left colour and its inverse. initPaints converts sizes from dp once
 * per constructor. setLabels supplies both labels and the typeface and must run before the first
 * draw.
 */
package app.obdevan.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

import app.obdevan.and.wpmusicfree.ThemeColors;

public class AudioBalanceView extends SeekBar {

    float textSize;
    private final float scale = 2;
    private final Rect textBounds = new Rect();
    private Paint labelPaint;
    private Paint rightPaint;
    private Paint leftPaint;
    private String leftLabel;
    private String rightLabel;


    public AudioBalanceView(Context context) {
        super(context);
        initPaints(context);
    }

    public AudioBalanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public AudioBalanceView(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
    }

    private void initPaints(Context context) {

        labelPaint = new Paint();
        labelPaint.setColor(ThemeColors.whiteDivider);
        // 13 dp in pixels. Labels use two thirds of it, and the tick length and the tick insets
        // from the edges are derived from it too.
        textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 13, context
                        .getResources().getDisplayMetrics());
        labelPaint.setTextSize(textSize / 1.5f);
        labelPaint.setAntiAlias(true);
        float tickSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, context
                        .getResources().getDisplayMetrics());
        labelPaint.setStrokeWidth(tickSize);

        float thickness = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 7, context
                        .getResources().getDisplayMetrics());

        int color = Color.argb(100, 27, 161, 226);

        leftPaint = new Paint();
        leftPaint.setColor(color);
        leftPaint.setStrokeWidth(thickness);

        // Each RGB channel is inverted and alpha is kept, so (100, 27, 161, 226) becomes (100,
        // 228, 94, 29).
        int invColor = Color.argb(
                Color.alpha(color),
                255 - Color.red(color),
                255 - Color.green(color),
                255 - Color.blue(color)
        );
        rightPaint = new Paint();
        rightPaint.setColor(invColor);
        rightPaint.setStrokeWidth(thickness);
    }

    public static void reset() {

    }


    public final void setLabels(String left, String right, Typeface typeface) {
        leftLabel = left;
        rightLabel = right;
        labelPaint.setTypeface(typeface);
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {

        int nWidth = getWidth();
        // Holds the full width, so nHalfWidth / 2 is the centre used for the middle tick and the
        // dot.
        int nHalfWidth = nWidth;
        int nHeight = getHeight();
        int nHalfHeight = nHeight / 2;

        canvas.drawLine(textSize / 3, 0, textSize / 3, textSize / 2, labelPaint);
        canvas.drawLine(nHalfWidth / 2, 0, nHalfWidth / 2, textSize / 2, labelPaint);
        canvas.drawLine(nWidth - (textSize / 2.5f), 0, nWidth - (textSize / 2.5f), textSize / 2, labelPaint);

        canvas.drawPoint(nHalfWidth / 2, nHeight - (textSize / 2), labelPaint);


        canvas.drawText(leftLabel, 0, nHeight, labelPaint);

        // Measures the right label so it ends at the right edge: a label reaching 30 px on a 400
        // px view starts at 370. rightLabel.length() needs a non-null label, hence setLabels
        // before drawing.
        labelPaint.getTextBounds(rightLabel, 0, rightLabel.length(), textBounds);

        canvas.drawText(rightLabel, nWidth - textBounds.right, nHeight, labelPaint);

        // Maps progress onto pixels: progress 25 of max 100 on a 400 px view gives 100, so the
        // left colour covers the first quarter.
        int nCurrentThumbPos = (getProgress() * getWidth()) / getMax();


        canvas.drawLine(0, nHalfHeight, nCurrentThumbPos, nHalfHeight, leftPaint);
        canvas.drawLine(nCurrentThumbPos, nHalfHeight, nWidth, nHalfHeight, rightPaint);
        // The thumb is drawn last, on top of the bar.
        super.onDraw(canvas);

    }

}
