/*
 * Sends broadcast requests to an external package. isEnabled checks for a sticky ENABLED
 * broadcast. integrate and restore build INTEGRATE intents from settingKeys flags and pass them to
 * sendIntegrate. sendIntegrate addresses the intent to that package, adds the API version,
 * process, user and package identity, and sends it as an ordered broadcast whose result goes to
 * IntegrationReceiver.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class WP7BarIntegrator { 

	private static final Intent enabledIntent = new Intent("com.taltelio.android.wp7bar.intent.action.ENABLED");
	private static final Intent disabledIntent = new Intent("com.taltelio.android.wp7bar.intent.action.DISABLED");
	/**
	 * Extra keys that integrate and restore read by index, so reordering this array changes which
	 * settings are sent.
	 */
	public static final String[]
		settingKeys = new String[] {
			"clock_visible", "transparent", "background", "restore", "theme_dark", "icon_color", "commando", "title"
		};
	private final Context context;
	IntegrationListener listener;
	public final BroadcastReceiver receiver = new IntegrationReceiver(this);
	
	
	
	
	public WP7BarIntegrator(Context context) {
		
		this.context = context;
		
	}
	
	
	
	public final boolean isEnabled() {
		
		// Registering a null receiver returns the current sticky intent for the filter, or null
		// when there is none, without registering anything.
		return context.registerReceiver(null,new IntentFilter("com.taltelio.android.wp7bar.intent.action.ENABLED")) != null;
		
	}
	
	public final void integrate(int color) {
		
		Intent intent = new Intent("com.taltelio.android.wp7bar.intent.INTEGRATE");
		// Index 6 is commando, 1 is transparent, 4 is theme_dark and 5 is icon_color, which
		// carries the colour argument.
		intent.putExtra(WP7BarIntegrator.settingKeys[6],true);
		intent.putExtra(WP7BarIntegrator.settingKeys[1],true);
		intent.putExtra(WP7BarIntegrator.settingKeys[4],true);
		intent.putExtra(WP7BarIntegrator.settingKeys[5],color);
		sendIntegrate(intent);
		
	}
	
	public final void restore() {
		
		Intent intent = new Intent("com.taltelio.android.wp7bar.intent.INTEGRATE");
		// Index 3 is the restore key, the only flag this request carries.
		intent.putExtra(WP7BarIntegrator.settingKeys[3],true);
		sendIntegrate(intent);
		
	}
	
	private void sendIntegrate(Intent i) {
		
		// Only intents with the INTEGRATE action are sent; any other intent is dropped.
		if (i.getAction() == null || !i.getAction().equals("com.taltelio.android.wp7bar.intent.INTEGRATE"))
			return;
		
		// Setting the package limits delivery to receivers in that one package.
		i.setPackage("com.taltelio.android.wp7bar");
		i.putExtra("api_version", 1f);
		i.putExtra("pid",  android.os.Process.myPid());
		i.putExtra("uid",  android.os.Process.myUid());
		i.putExtra("package_name", context.getPackageName());
		// The ordered send makes receiver the final result receiver, starting with result code
		// RESULT_OK and no result data or extras.
		context.sendOrderedBroadcast(i,null,receiver,null,Activity.RESULT_OK,null,null);
		
	}
	
}
