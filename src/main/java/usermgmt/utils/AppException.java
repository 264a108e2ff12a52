package usermgmt.utils;

/**
 * Application exception: a short message, the details that explain it and, where there is one, the
 * exception that caused it.
 */
public class AppException extends Exception
{
	/** Details of the failure */
	private String mDetails = null;

	public AppException(String msg, String details)
	{
		super(msg);
		mDetails = details;
	}

	public AppException(String msg, String details, Throwable cause)
	{
		super(msg, cause);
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
