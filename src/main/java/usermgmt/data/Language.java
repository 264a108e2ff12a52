package usermgmt.data;

import nanoxml.XMLElement;
import usermgmt.utils.AppDataException;

/**
 *	Class to define language property
 */
public class Language implements AppConstants
{
	/** The name of the language */
	public String mName = null;

	/** The name of the country */
	public String mCountry = null;

	/**
	 *	Constructs and initializes language
	 */
	public Language(XMLElement xmlElem) throws AppDataException
	{
		// Attributes are stored as read; nothing here checks that they are present.
		mName = xmlElem.getProperty("name");
		mCountry = xmlElem.getProperty("country");
	}
}
