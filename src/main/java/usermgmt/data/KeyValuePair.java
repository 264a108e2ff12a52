package usermgmt.data;

/**
 *	Class to define a key and value pair
 */
public class KeyValuePair
{
	/** Key */
	public String mKey = null;

	/** Value */
	public String mValue = null;

	/**
	 *	Constructs the object with initial data.
	 */
	public KeyValuePair(String key, String value)
	{
		// Both parts are stored as given; either may be null.
		mKey = key;
		mValue = value;
	}
}
