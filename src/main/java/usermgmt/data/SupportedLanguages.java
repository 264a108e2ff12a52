/*
 * Reads language definitions from an XML element into an array of Language entries, keeping the
 * element's default language and country, and answers lookups for the language names and the
 * country paired with a given language.
 */
package usermgmt.data;

import java.util.Vector;

import nanoxml.XMLElement;
import usermgmt.utils.AppDataException;

public class SupportedLanguages implements AppConstants {

	public String mLang = LANG_ENGLISH;

	public String mCountry = COUNTRY_US;

	public Language mLanguage[] = null;

	public SupportedLanguages(XMLElement xmlInfo) throws AppDataException {
		// These reads replace the field defaults set above with whatever the two attributes hold.
		mLang = xmlInfo.getProperty("default-language");
		mCountry = xmlInfo.getProperty("default-country");
		Vector vector = xmlInfo.getChildren();
		// Every child, whatever its tag, becomes one Language, so the array length equals the
		// child count.
		mLanguage = new Language[vector.size()];
		for (int i = 0; i < vector.size(); i++) {
			XMLElement xmlLanguage = (XMLElement) vector.elementAt(i);
			mLanguage[i] = new Language(xmlLanguage);
		}
	}

	public Vector getLanguages() {
		Vector vector = new Vector();
		if (mLanguage != null) {
			for (int i = 0; i < mLanguage.length; i++) {
				String lang = mLanguage[i].mName;
				if (lang != null) {
					vector.add(lang);
				}
			}
		}
		return vector;
	}

	public String getCountry(String language) {
		String country = null;
		if (mLanguage != null) {
			for (int i = 0; i < mLanguage.length; i++) {
				String lang = mLanguage[i].mName;
				// Names match ignoring case and the first match wins; a null language or no match
				// returns null.
				if (lang != null && language != null && lang.equalsIgnoreCase(language)) {
					country = mLanguage[i].mCountry;
					break;
				}
			}
		}
		return country;
	}
}
