package usermgmt.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Observable;
import java.util.Properties;

import usermgmt.data.AppConstants;

/**
 * The texts of the application, read from the locale file of an application id, language and
 * country on the class path: <app-id>_lang_<language>_<country>.properties. Observers are told when
 * a locale file has been loaded.
 */
public class AppResources extends Observable implements AppConstants
{
	private static AppResources mInstance = null;

	/** Texts by key */
	private Properties mStrings = new Properties();

	/**
	 * Loads the locale file into the shared instance and returns that instance.
	 */
	public static AppResources initialize(String language, String country, String appId) throws AppDataException
	{
		String fileName = appId + "_" + LANG_FILE_PREFIX + "_" + language;
		if (country != null && country.length() > 0)
			fileName += "_" + country;
		fileName += "." + LANG_FILE_EXT;

		InputStream inStream = AppResources.class.getResourceAsStream("/" + fileName);
		if (inStream == null)
			throw new AppDataException("Locale file not found", fileName);
		Properties strings = new Properties();
		try
		{
			strings.load(inStream);
			inStream.close();
		}
		catch (IOException e)
		{
			throw new AppDataException("Locale file could not be read", fileName + ": " + e);
		}
		AppResources resources = getInstance();
		resources.mStrings = strings;
		resources.setChanged();
		resources.notifyObservers();
		return resources;
	}

	/**
	 * The shared instance; it holds no texts until initialize has loaded a locale file.
	 */
	public static synchronized AppResources getInstance()
	{
		if (mInstance == null)
			mInstance = new AppResources();
		return mInstance;
	}

	/**
	 * Returns the text of the key, or null when the locale file has no such key.
	 */
	public String getString(String key)
	{
		return mStrings.getProperty(key);
	}
}
