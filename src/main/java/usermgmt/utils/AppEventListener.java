package usermgmt.utils;

/**
 * Events that the application hands to its panels.
 */
public interface AppEventListener
{
	public void activate();

	/**
	 * Returns false when the panel refuses to be left.
	 */
	public boolean deActivate();

	public void processEvent();
}
