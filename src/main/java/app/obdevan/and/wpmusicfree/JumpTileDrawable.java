/*
 * Draws one string with an anti-aliased paint, and callers set its size, colour, bold typeface,
 * text and position. The position is a fraction of the given size, 14% across and 85% down for the
 * baseline. For example, 100×80 gives the point (14, 68). The setters do not invalidate the view,
 * so changes made after it is shown appear on its next redraw.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class JumpTileDrawable extends View {
 private Paint paint = new Paint();
 private String text;
 private float textX, textY;
 public JumpTileDrawable(Context context) {
  super(context);
  initPaint();
 }
 
 public JumpTileDrawable(Context context, AttributeSet attrs) {
  super(context, attrs);
  initPaint();
 }
 
 public JumpTileDrawable(Context context, AttributeSet attrs,
   int defStyleAttr) {
  super(context, attrs, defStyleAttr);
  initPaint();
 }
 
 private void initPaint() {
  paint.setAntiAlias(true);
 }
 
 public final void setTextSize(float sizeInPixels){
  paint.setTextSize(sizeInPixels);
 }
 
 public final void setTextColor(int color){
  paint.setColor(color);
 }

 public final void setText(String text){
  this.text = text;
 }
 
 public final void setTextPosition(float width, float height){
  textX = width * 0.14f;
  textY = height * 0.85f;
 }
 
 public final void applyTypeface(){
  paint.setTypeface(FontManager.boldTypeface);
 }
 
 @Override
 protected void onDraw(Canvas canvas) {
  super.onDraw(canvas);
  // setText must be called before the first draw, because drawText throws on a null string.
  canvas.drawText(text, textX, textY, paint);
 }
}
