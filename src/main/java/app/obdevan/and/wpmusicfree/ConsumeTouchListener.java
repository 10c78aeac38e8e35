/*
 * Swallows every touch on the view it is attached to by returning true, so the view's own touch
 * handling never runs.
 */
package app.obdevan.and.wpmusicfree;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

final class ConsumeTouchListener implements OnTouchListener 
{
 final MainHome home;
 
 ConsumeTouchListener(MainHome home)
 {
  this.home = home;
 }
 
 @Override
 public final boolean onTouch(View v, MotionEvent event) 
 {
  return true;
 }
}
