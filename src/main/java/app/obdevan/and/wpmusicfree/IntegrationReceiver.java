/*
 * Receives the result of the ordered INTEGRATE broadcast that WP7BarIntegrator sends, and acts
 * only when the integrator has a listener.
 */
package app.obdevan.and.wpmusicfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class IntegrationReceiver extends BroadcastReceiver {

    final WP7BarIntegrator owner;


    IntegrationReceiver(WP7BarIntegrator owner) {
		this.owner = owner;
	}

	@Override
	public final void onReceive(Context context, Intent i) {
		
		// With no listener set, the broadcast result is ignored.
		if (owner.listener == null)
			return;
		
		IntegrationListener listener = owner.listener;
		i.getIntExtra("error_code", 0);
		
	}
}
