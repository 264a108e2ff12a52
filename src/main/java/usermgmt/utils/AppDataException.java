package usermgmt.utils;

/**
 * Exception for invalid or unreadable data: a short message and the details that explain it.
 */
public class AppDataException extends Exception
{
	/** Details of the failure */
	private String mDetails = null;

	public AppDataException(String msg, String details)
	{
		super(msg);
		mDetails = details;
	}

	public String getDetails()
	{
		return mDetails;
	}

	/**
	 * The message followed, on a new line, by the details when there are any.
	 */
	public String getDetailedMessage()
	{
		if (mDetails == null || mDetails.length() == 0)
			return getMessage();
		return getMessage() + "\n" + mDetails;
	}
}
