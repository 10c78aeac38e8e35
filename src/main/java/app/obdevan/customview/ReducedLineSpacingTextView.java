/*
 * Draws a string in white with the regular typeface straight onto the canvas, with its baseline
 * near the bottom edge. When the string has more than one word and its measured width reaches the
 * view width, it is split over two lines: the first has its baseline at half the height and the
 * second at the bottom. setText stores the string and redraws, and one Rect is reused for every
 * measurement.
 */
package app.obdevan.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import app.obdevan.and.wpmusicfree.FontManager;

public class ReducedLineSpacingTextView extends View {

    private final Paint textPaint;
    private String text = "";
    private Rect textBounds = new Rect();
    /**
     * Only BOTTOM is ever assigned, so the two-line branch always runs when wrapping is needed.
     */
    private int wrapMode = Gravity.BOTTOM;

    public ReducedLineSpacingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint = new Paint();
        initPaint();
    }

    public ReducedLineSpacingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textPaint = new Paint();
        initPaint();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    private void initPaint() {
        textPaint.setTypeface(FontManager.regularTypeface);
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
    }

    /**
     * Draws the text on one line, or splits it over two lines when it is too wide.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String[] words = text.split(" ");


        textPaint.getTextBounds(text, 0, text.length(), textBounds);

        // A single word, or text narrower than the view, stays on one line; subtracting
        // bounds.bottom lifts the baseline so descenders stay inside the view.
        if (words.length < 2 || textBounds.right < getWidth()) {

            canvas.drawText(text, 0, getHeight() - textBounds.bottom, textPaint);
            return;
        }

        if (wrapMode == Gravity.BOTTOM) {
            String line1 = "";
            String line2 = "";

            String tempText = "";

            int i = -1;
            // Zeroed so the loop condition holds on the first pass.
            textBounds.right = 0;
            // grow the first line word by word until it no longer fits
            while (textBounds.right < getWidth() && i < words.length) {
                // Each pass measures one more word, and line1 keeps the previous candidate. For "a
                // bb ccc" where "a bb" overflows, the loop stops with i at 1 and line1 "a".
                i++;
                String candidate = tempText + ((i == 0) ? "" : " ") + words[i];
                textPaint.getTextBounds(candidate, 0, candidate.length(), textBounds);
                line1 = tempText;
                tempText = candidate;
            }

            canvas.drawText(line1, 0, getHeight() / 2, textPaint);

            // line2 joins the words from the overflowing one onward with single spaces, giving "bb
            // ccc" in the example above.
            if (i < words.length) {
                for (int j = i; j < words.length; j++) {
                    line2 += (j == i) ? "" : " ";
                    line2 += words[j];
                }

                // The bottom offset comes from the last candidate that was measured, not from
                // line2.
                canvas.drawText(line2, 0, getHeight() - textBounds.bottom, textPaint);

            }


        }

    }
}
