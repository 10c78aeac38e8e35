/*
 * Starts volumeHideTimer when the animation it listens to ends, so the countdown begins only after
 * the animation finishes; repeat and start events are ignored.
 */
package app.obdevan.and.wpmusicfree;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

final class TimerRestartAnimationListener implements AnimationListener 
{
 final MainHome home;
 
 TimerRestartAnimationListener(MainHome home)
 {
  this.home = home;
 }
 
 @Override
 public final void onAnimationEnd(Animation arg0) 
 {
  home.volumeHideTimer.start();
 }
 
 @Override
 public final void onAnimationRepeat(Animation arg0) 
 {}
 
 @Override
 public final void onAnimationStart(Animation arg0) 
 {}
}
