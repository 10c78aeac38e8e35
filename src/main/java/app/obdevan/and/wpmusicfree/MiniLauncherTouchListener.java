/*
 * Touch handler that opens the MiniLauncher activity when the finger goes down.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

final class MiniLauncherTouchListener implements View.OnTouchListener {

    final TopMenuButton button;


    MiniLauncherTouchListener(TopMenuButton button) {
		this.button = button;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent me) {
		
		// Only ACTION_DOWN is consumed and starts the activity; every other action returns false
		// and is left to the view's default handling.
		boolean response = me.getAction() == MotionEvent.ACTION_DOWN;
		
		if(response) {
			
			v.getContext().startActivity(new Intent(v.getContext(),MiniLauncher.class));
			
		}
		return response;
		
	}
	
}
