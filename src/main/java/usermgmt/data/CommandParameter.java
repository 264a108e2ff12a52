/*
 * Holds one command parameter read from an XML element, keeping each attribute as its raw string
 * or null. Child "choice-options" elements fill an ordered list of option values, and "table-cols"
 * children become nested parameters built by the same constructor. Accessors turn the "yes" and
 * "bold" strings into flags and parse the numeric settings. validateValue checks an entered value
 * against the configured limits in a fixed order and returns the first localized error message, or
 * null if the value passes.
 */
package usermgmt.data;

import java.util.StringTokenizer;
import java.util.Vector;

import nanoxml.XMLElement;
import usermgmt.utils.AppDataException;
import usermgmt.utils.AppResources;
import usermgmt.utils.AppUtils;

/**
 *	Class to define a command parameter
 */
public class CommandParameter implements AppConstants
{
	/** The name of the parameter */
	public String mName = null;

	/** The type of the field */
	public String mType = null;

	/** Preffered width for displayed field */
	public String mPrefferedWidth = null;

	/** Show help or not (yes/no) */
	public String mHelp = null;

	/** Shpw tooltip or not (yes/no) */
	public String mToolTip = null;

	/** Maximum number of characters */
	public String mMaxChars = null;

	/** Invalid characters */
	public String mInvalidChars = null;

	/** Minimum value */
	public String mMinVal = null;

	/** Maximum value */
	public String mMaxVal = null;

	/** Font type */
	// "bold" for a bold font
	public String mFont = null;

	/** Comma separated blocked values */
	public String mBlockedValues = null;

	/** Default value */
	public String mDefaultValue = null;

	/** Config mendatory ? */
	// yes/no
	public String mConfigMandatory = null;

	/** blank title allowed ? */
	// yes/no
	public String mAllowBlankTitle = null;

	/** Indentation */
	public String mIndent = null;

	/** Syntax */
	public String mSyntax = null;

	/** Number of visble rows for choice options */
	public String mVisibleRows = null;

	/** Value used when selected */
	public String mSelectedVal = null;

	/** Value used when unselected */
	public String mUnselectedVal = null;

	/** Vector of choice options */
	public Vector mChoiceOptions = new Vector();

	/** Table column properties */
	public Vector mColProperties = new Vector();

	/** Attribute value */
	private String mAttrValue = null;

	/**
	 * Set only through setDependent; neither constructor assigns it, so it starts false, copies
	 * included.
	 */
	public boolean mIsDependent = false;

	/**
	 *	Constructs and initializes command parameter
	 */
	public CommandParameter(XMLElement xmlElem) throws AppDataException
	{
		// An absent attribute leaves its field null; the flag and number accessors below test for
		// null before comparing or parsing.
		mName = xmlElem.getProperty("name");
		mType = xmlElem.getProperty("type");
		mPrefferedWidth = xmlElem.getProperty("preferred-width");
		mHelp = xmlElem.getProperty("help");
		mToolTip = xmlElem.getProperty("tooltip");
		mMaxChars = xmlElem.getProperty("max-chars");
		mInvalidChars = xmlElem.getProperty("invalid-chars");
		mMinVal = xmlElem.getProperty("min-val");
		mMaxVal = xmlElem.getProperty("max-val");
		mSelectedVal = xmlElem.getProperty("selected-val");
		mUnselectedVal = xmlElem.getProperty("unselected-val");
		mVisibleRows = xmlElem.getProperty("visible-rows");
		mFont = xmlElem.getProperty("font");
		mBlockedValues = xmlElem.getProperty("blocked-vals");
		mDefaultValue = xmlElem.getProperty("default-val");
		mConfigMandatory = xmlElem.getProperty("config-mandatory");
		mAllowBlankTitle = xmlElem.getProperty("allow-blank-title");
		mIndent = xmlElem.getProperty("indent");
		mSyntax = xmlElem.getProperty("syntax");

		// Only children named "choice-options" or "table-cols" are used; any other child element
		// is ignored.
		Vector xmlVec = xmlElem.getChildren();
		for (int i=0; i<xmlVec.size(); i++)
		{
			XMLElement childElem = (XMLElement) xmlVec.elementAt(i);
			String eleName = childElem.getName();
			if (eleName != null && eleName.equalsIgnoreCase("choice-options"))
			{
				Vector choicesVec = childElem.getChildren();
				for (int j=0; j<choicesVec.size(); j++)
				{
					XMLElement optionElem = (XMLElement) choicesVec.elementAt(j);
					if (optionElem.getName().equalsIgnoreCase("option"))
					{
						// Options without a value attribute are skipped, and the rest keep
						// document order, so indices match getOption and getOptionLabel.
						String option = optionElem.getProperty("value");
						if (option != null)
							mChoiceOptions.addElement(option);
					}
				}
			}
			else if (eleName != null && eleName.equalsIgnoreCase("table-cols"))
			{
				Vector colsVec = childElem.getChildren();
				for (int j=0; j<colsVec.size(); j++)
				{
					XMLElement colElem = (XMLElement) colsVec.elementAt(j);
					// Each column element is parsed recursively as a full parameter, so a column
					// can carry its own options or columns; a parse exception stops the whole
					// constructor.
					CommandParameter cParam = new CommandParameter(colElem);
					mColProperties.addElement(cParam);
				}
			}
		}
	}

	/*
	 *	Copy constructor
	 */
	public CommandParameter(CommandParameter source)
	{
		mName = source.mName;
		mType = source.mType;
		mPrefferedWidth = source.mPrefferedWidth;
		mHelp = source.mHelp;
		mToolTip = source.mToolTip;
		mMaxChars = source.mMaxChars;
		mInvalidChars = source.mInvalidChars;
		mMinVal = source.mMinVal;
		mMaxVal = source.mMaxVal;
		mSelectedVal = source.mSelectedVal;
		mUnselectedVal = source.mUnselectedVal;
		mVisibleRows = source.mVisibleRows;
		// The copy shares the same options Vector as the source, so an option added through one
		// object shows up in the other.
		mChoiceOptions = source.mChoiceOptions;
		// Column properties are not copied: the copy starts with an empty list. The attribute
		// value is not copied either.
		mColProperties = new Vector();
		mFont = source.mFont;
		mBlockedValues = source.mBlockedValues;
		mDefaultValue = source.mDefaultValue;
		mConfigMandatory = source.mConfigMandatory;
		mAllowBlankTitle = source.mAllowBlankTitle;
		mIndent = source.mIndent;
		mSyntax = source.mSyntax;
	}

	/**
	 *	To string method
	 */
	public String toString()
	{
		// Uses getPreferredWidth, so a missing or non-integer width prints as -1.
		String str = "Name = " + mName + ", Type=" + mType + ", Help=" + mHelp;
		str += ", Tootip=" + mToolTip + ", Preferred Width=" + getPreferredWidth();
		return str;
	}

	/**
	 *	Returns true if the help need to shown, otherwise false
	 */
	public boolean showHelp()
	{
		boolean flag = false;
		// Only a case-insensitive "yes" enables help; null or any other text gives false.
		if (mHelp != null && mHelp.equalsIgnoreCase("yes"))
			flag = true;
		return flag;
	}

	/**
	 *	Returns true if the tooltip need to shown, otherwise false
	 */
	public boolean showTooltip()
	{
		boolean flag = false;
		if (mToolTip != null && mToolTip.equalsIgnoreCase("yes"))
			flag = true;
		return flag;
	}

	/**
	 *	Returns the preferred width
	 */
	public int getPreferredWidth()
	{
		// -1 marks a width that is unset or not an integer; for example "120" gives 120 and "12px"
		// gives -1.
		int width = -1;
		if (mPrefferedWidth != null)
		{
			try
			{
				width = Integer.parseInt(mPrefferedWidth);
			}
			catch(NumberFormatException nfe) {}
		}
		return width;
	}

	/**
	 *	Returns the number of visble rows
	 */
	public int getVisibleRows()
	{
		// Uses the same -1 convention as getPreferredWidth for a missing or unparsable row count.
		int visibleRows = -1;
		if (mVisibleRows != null)
		{
			try
			{
				visibleRows = Integer.parseInt(mVisibleRows);
			}
			catch(NumberFormatException nfe) {}
		}
		return visibleRows;
	}

	/**
	 *	Validates the given vlaue. If fails, then return the
	 *	error message, otherwise null.
	 */
	public String validateValue(String value)
	{
		String strMsg = null;
		AppResources resources = AppResources.getInstance();
		// The label key comes from the lowercased name; for example a name of "UserId" gives
		// "app.label.userid". That label prefixes every message returned below.
		String strName = resources.getString("app.label." + mName.toLowerCase());
		// A null or empty value is only checked for being mandatory, and every other rule is
		// skipped. It returns null when the parameter is not mandatory.
		if (value == null || value.length() == 0)
		{
			if (isConfigMandatory())
				strMsg = getReturnMsg(strName, resources.getString("app.warning.valuemandatory"));
			return strMsg;
		}
		// The checks run as length, invalid characters, minimum, maximum, then blocked values, and
		// the first failure is returned.
		if (mMaxChars != null)
		{
			try
			{
				// If max-chars is not an integer, the catch silently skips the length check.
				int maxChars = Integer.parseInt(mMaxChars);
				if (value.length() > maxChars)
				{
					strMsg = resources.getString("app.warning.maxchars");
					strMsg += " (" + mMaxChars + " chars)";
					strMsg = getReturnMsg(strName, strMsg);
					return strMsg;
				}
			}
			catch(NumberFormatException nfe)  {}
		}
		if (mInvalidChars != null && mInvalidChars.length() > 0)
		{
			for (int i=0; i<value.length(); i++)
			{
				char ch = value.charAt(i);
				// The value fails if any one of its characters appears in the invalid set; for
				// example, with invalid-chars ":;" the value "a:b" fails at ':'.
				int index = mInvalidChars.indexOf(ch);
				if (index >= 0)
				{
					strMsg = resources.getString("app.warning.invalidchars");
					strMsg += " \"" + mInvalidChars + "\"";
					strMsg = getReturnMsg(strName, strMsg);
					return strMsg;
				}
			}
		}
		// The minimum applies only when min-val passes AppUtils.isNumber, and the value must then
		// pass it too. If either string fails Integer.parseInt, the catch lets the value through.
		if (AppUtils.isNumber(mMinVal))
		{
			// value is expected to be number
			if (!AppUtils.isNumber(value))
			{
				strMsg = getReturnMsg(strName, resources.getString("app.warning.invalidvalue"));
				return strMsg;
			}
			try
			{
				int min = Integer.parseInt(mMinVal);
				int number = Integer.parseInt(value);
				// The bound is inclusive: with min-val "1", the value "1" passes and "0" fails.
				if (number < min)
				{
					strMsg = getReturnMsg(strName, resources.getString("app.warning.invalidvalue"));
					return strMsg;
				}
			}
			catch(NumberFormatException nfe)  {}
		}
		// Mirrors the minimum check; the maximum is also inclusive, so with max-val "10" the value
		// "10" passes and "11" fails.
		if (AppUtils.isNumber(mMaxVal))
		{
			// value is expected to be number
			if (!AppUtils.isNumber(value))
			{
				strMsg = getReturnMsg(strName, resources.getString("app.warning.invalidvalue"));
				return strMsg;
			}
			try
			{
				int max = Integer.parseInt(mMaxVal);
				int number = Integer.parseInt(value);
				if (number > max)
				{
					strMsg = getReturnMsg(strName, resources.getString("app.warning.invalidvalue"));
					return strMsg;
				}
			}
			catch(NumberFormatException nfe)  {}
		}
		if (mBlockedValues != null && mBlockedValues.length() > 0)
		{
			// Tokens are split on commas, are not trimmed and must match exactly. For example,
			// "root, admin" yields the token " admin", which does not block "admin".
			StringTokenizer stk = new StringTokenizer(mBlockedValues, ",");
			while(stk.hasMoreElements())
			{
				String blkToken = stk.nextToken();
				if (blkToken == null || blkToken.length() <= 0)
					continue;
				if (blkToken.equals(value))
				{
					strMsg = resources.getString("app.warning.blockedvalues");
					strMsg += " (" + mBlockedValues + ")";
					strMsg = getReturnMsg(strName, strMsg);
					return strMsg;
				}
			}
		}
		return strMsg;
	}

	private String getReturnMsg(String prefix, String msg)
	{
		// Produces the form "Label: message".
		String str = prefix + ": " + msg;
		return str;
	}

	/**
	 *	Returns the option for the given index
	 */
	public String getOption(int index)
	{
		String option = "";
		// An index out of range returns an empty string, not null.
		if (index >= 0 && index < mChoiceOptions.size())
			option = (String) mChoiceOptions.elementAt(index);
		return option;
	}

	public String getDependentOption(int index)
	{
		String opt = "";
		return opt;
	}

	/**
	 *	Returns the option lable for the given index
	 */
	public String getOptionLabel(int index)
	{
		String optionLabel = "";
		AppResources resources = AppResources.getInstance();
		if (index >= 0 && index < mChoiceOptions.size())
		{
			String option = (String) mChoiceOptions.elementAt(index);
			// Unlike validateValue, this key uses the name as written; for example, name "role"
			// and option "ro" give "app.attr.role.ro".
			optionLabel = resources.getString("app.attr." + mName + "." + option);
		}
		return optionLabel;
	}

	/**
	 *	Sets the attribute value
	 */
	public void setAttributeValue(String value)
	{
		// The value is only stored for later retrieval; validateValue does not read it.
		mAttrValue = value;
	}

	/**
	 *	Returns the value for the attribute
	 */
	public String getAttributeValue()
	{
		return mAttrValue;
	}

	public boolean hasDependencies()
	{
		return false;
	}

	public Vector getDependentAttributes(String optVal)
	{
		Vector attrs = new Vector();
		return attrs;
	}

	public Vector getAllDependentAttributes()
	{
		Vector attrs = new Vector();
		return attrs;
	}

	public void setDependentChoiceOptions(Vector opts)  {}

	public void setDependent(boolean flag)
	{
		mIsDependent = flag;
	}

	public boolean isDependent()
	{
		return mIsDependent;
	}

	public boolean isBoldFont()
	{
		boolean boldFont = false;
		// True only for a case-insensitive "bold".
		if (mFont != null && mFont.equalsIgnoreCase("bold"))
			boldFont = true;
		return boldFont;
	}

	public boolean isConfigMandatory()
	{
		boolean isMandatory = false;
		if (mConfigMandatory != null && mConfigMandatory.equalsIgnoreCase("yes"))
			isMandatory = true;
		return isMandatory;
	}

	public boolean isBlankTitle()
	{
		boolean isBlank = false;
		// True only when allow-blank-title is a case-insensitive "yes".
		if (mAllowBlankTitle != null && mAllowBlankTitle.equalsIgnoreCase("yes"))
			isBlank = true;
		return isBlank;
	}
}
