/*
 * While home.volumeVisible is set, a finger-down clears it through clearVolumeVisible, cancels
 * volumeHideTimer and calls its onFinish directly instead of waiting for the countdown.
 */
package app.obdevan.and.wpmusicfree;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

final class TimerResetTouchListener implements OnTouchListener 
{
 final MainHome home;
 
 TimerResetTouchListener(MainHome home)
 {
  this.home = home;
 }
 
 @Override
 public final boolean onTouch(View v, MotionEvent event) 
 {
  if(home.volumeVisible)
   if(event.getAction() == MotionEvent.ACTION_DOWN){
    MainHome.clearVolumeVisible(home);
    home.volumeHideTimer.cancel();
    home.volumeHideTimer.onFinish();
   }
  // Returns false so the touch still reaches the view's other handling.
  return false;
 }
}
