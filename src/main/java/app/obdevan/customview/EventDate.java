/*
 * Draws a date badge: a month in small bold letters above a large day number, followed by a
 * vertical column of dots. In placeholder mode it draws only the dot column. All sizes come from
 * the width at draw time. setDate, setColor and setPlaceholder only change fields and paints and
 * do not call invalidate.
 */
package app.obdevan.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.obdevan.and.wpmusicfree.FontManager;

public class EventDate extends View {

    private final Paint dayPaint = new Paint();
    private final Paint monthPaint = new Paint();
    private final Paint tickPaint = new Paint();
    /**
     * Starts true, so only dots show until setPlaceholder(false) or setSameAsPrevious(false) is
     * called.
     */
    private boolean placeholder = true;
    private Rect textBounds = new Rect();
    private String day = "5";
    private String month = "XXX";

    public EventDate(Context context) {
        super(context);
        initPaints();
    }

    public EventDate(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public EventDate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        setBackgroundColor(Color.TRANSPARENT);
        dayPaint.setAntiAlias(true);
        dayPaint.setTypeface(FontManager.headerTypeface);

        monthPaint.setAntiAlias(true);
        monthPaint.setTypeface(FontManager.boldTypeface);

        tickPaint.setAntiAlias(true);
        tickPaint.setStrokeJoin(Paint.Join.ROUND);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        tickPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Expects the month first and the day second, separated by one space: "ab 12" gives month "AB"
     * and day "12". Fewer than two parts makes parts[1] throw.
     */
    public final void setDate(String date) {
        String[] parts = date.split(" ");

        this.day = parts[1];
        this.month = parts[0].toUpperCase();
    }

    public final void setPlaceholder(boolean isPlaceholder) {
        placeholder = isPlaceholder;
    }

    public final void setColor(int color) {
        dayPaint.setColor(color);
        monthPaint.setColor(color);
        // The ticks keep the RGB but use alpha 150, so they look lighter than the text.
        color = Color.argb(150, Color.red(color), Color.green(color), Color.blue(color));
        tickPaint.setColor(color);
    }

    public final void setAccentColor(int color) {
        setColor(color);
    }

    /**
     * A row on the same day as the row above shows only the dots, like the placeholder.
     */
    public final void setSameAsPrevious(boolean same) {
        setPlaceholder(same);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        int y = 0;

        if (placeholder) {
            tickPaint.setStrokeWidth(w / 20);
            // w >= 4 keeps the step w / 4 at least one pixel, so the loop always advances. Dots
            // sit every w / 4 px down the middle, for example every 10 px with stroke 2 when w =
            // 40.
            while (w >= 4 && y < h) {
                canvas.drawPoint(w / 2, y, tickPaint);
                y += w / 4f;
            }
        } else {
            // For w = 44: day size 40 and v = 80, the day baseline is about 61.5, the dots start
            // at y = 74, and the month is drawn at size 11 with a baseline of about 16.3, above
            // the day.
            float txtSize = w / 1.1f;

            dayPaint.setTextSize(txtSize);
            int v = (int) (txtSize * 2);
            dayPaint.getTextBounds(day, 0, day.length(), textBounds);
            canvas.drawText(day, (w / 2 - textBounds.right / 2), v / 1.3f, dayPaint);

            tickPaint.setStrokeWidth(w / 20);

            y = (int) (txtSize / 3 + v / 1.3f);
            while (w >= 4 && y < h) {
                canvas.drawPoint(w / 2, y, tickPaint);
                y += w / 4f;
            }

            monthPaint.setTextSize(w / 4f);
            monthPaint.getTextBounds(month, 0, month.length(), textBounds);
            canvas.drawText(month, (w / 2 - textBounds.right / 2), v / 4.9f, monthPaint);
        }

        super.onDraw(canvas);
    }

}
