/*
 * Binder that carries one ScrobblingService instance and hands it back through getService.
 */
package app.obdevan.and.wpmusicfree;

import android.os.Binder;

public final class LocalBinder extends Binder
{
	final ScrobblingService service;
	public LocalBinder(final ScrobblingService service)
	{
		this.service=service;
	}
	
	public final ScrobblingService getService()
	{
		return service;
	}
}
