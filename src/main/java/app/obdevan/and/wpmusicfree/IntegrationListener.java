/*
 * Empty interface used as the type of WP7BarIntegrator's listener field, which IntegrationReceiver
 * checks for null.
 */
package app.obdevan.and.wpmusicfree;

public interface IntegrationListener 
{
	
}
