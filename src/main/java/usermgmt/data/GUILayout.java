/*
 * Keeps the shared UI palette and fonts in one instance that observers can watch for theme
 * changes. initialize builds the instance for a theme, and getInstance creates a default one
 * lazily if none exists. loadTheme overwrites COLOR_0 to COLOR_5 with the blue palette or the
 * other palette, then notifies observers. All other colors and all fonts come from field
 * initializers and are the same in every theme.
 */
package usermgmt.data;

import java.awt.Color;
import java.awt.Font;
import java.util.Observable;
import java.util.ResourceBundle;

/**
 *	Class to maintain the GUI Layout
 */
public class GUILayout extends Observable
{
	/**	Color 0 */
	public Color COLOR_0 = new Color(0x0, 0x0, 0x66);

	/**	Color 1 */
	public Color COLOR_1 = new Color(0x33, 0x56, 0x87);

	/**	Color 2 */
	public Color COLOR_2 = new Color(0x4d, 0x99, 0xb6);			// 77, 153, 182

	/**	Color 3 */
	public Color COLOR_3 = new Color(0xd6ce49);					// 214, 206, 73

	/**	Color 4 */
	public Color COLOR_4 = Color.white;

	/**	Color 5 */
	public Color COLOR_5 = Color.black;

	/**	Color 6 */
	public Color COLOR_6 = Color.gray;

	/**	Color 7 */
	public Color COLOR_7 = Color.lightGray;

	/**	Color 8 */
	public Color COLOR_8 = new Color(214, 214, 214);

	/**	Color 9 */
	public Color COLOR_9 = new Color(0, 150, 0);

	/**	Color 10 */
	public Color COLOR_10 = new Color(190, 0, 0);

	/**	Color 11 */
	public Color COLOR_11 = new Color(28, 31, 151);

	/** Color 12 */
	public Color COLOR_12 = new Color(255,255,255);				// white

	/** Color 13 */
	public Color COLOR_13 = new Color(238, 238, 238);

	/** Color 14 */
	public Color COLOR_14 = new Color(94, 0, 0);

	/** Color 15 */
	public Color COLOR_15 = new Color(255, 255, 239);

	/** Color 16 */
	public Color COLOR_16 = new Color(255, 255, 150);

	/**	Font Plain */
    public final Font FONT_PLAIN = new Font("Arial", Font.PLAIN, 12);

	/**	Font Bold */
    public final Font FONT_BOLD = new Font("Arial", Font.BOLD, 12);

	/**	Font Bold Big */
    public final Font FONT_BOLD_BIG = new Font("Arial", Font.BOLD, 16);

	/**	Font Courier */
    public final Font FONT_COURIER = new Font("Courier", Font.PLAIN, 12);

	public static final String THEME_BLUE = "blue";

	public static final String THEME_GRAY = "gray";

	private String mTheme = null;

	/**
	 * Replaced on every initialize call; observers added to an earlier instance do not carry over
	 * to the new one.
	 */
	private static GUILayout mGUI = null;

	private ResourceBundle mResourceBundle = null;

	public static void initialize(String theme)
	{
		mGUI = new GUILayout(theme);
	}

	/**
	 *	Constructs and initializes the GUI Layout
	 */
	private GUILayout(String theme)
	{
		mTheme = theme;
		loadTheme();
	}

	/**
	 *	Returns the instance for GUILayout
	 */
	public static GUILayout getInstance()
	{
		// The first call without a prior initialize gets the blue theme, because a null theme
		// falls back to blue in loadTheme.
		if (mGUI == null)
			initialize(null);
		return mGUI;
	}

	private void loadTheme()
	{
		if (mTheme == null)
			mTheme = THEME_BLUE;

		// Any theme other than exactly "blue", including "gray" and unknown names, gets the second
		// palette.
		if (mTheme.equals(THEME_BLUE))
		{
			COLOR_0 = new Color(0x00, 0x00, 0x66);
			COLOR_1 = new Color(0x00, 0x3f, 0x7d);
			COLOR_2 = new Color(0x00, 0x78, 0x8c);
			COLOR_3 = new Color(0xb7b700);
			COLOR_4 = Color.white;
			COLOR_5 = Color.black;
		}
		else
		{
			COLOR_0 = new Color(0x00, 0x3c, 0x00);
			COLOR_1 = new Color(0x00, 0x7d, 0x00);
			COLOR_2 = new Color(0x5c, 0xba, 0x87);
			COLOR_3 = new Color(0xdf7000);
			COLOR_4 = Color.white;
			COLOR_5 = Color.black;
		}
		// Observable.notifyObservers does nothing unless setChanged was called first. During
		// construction no observers are registered yet.
		setChanged();
		notifyObservers();
	}

	public void setTheme(String theme)
	{
		// The comparison is case-sensitive, and an unchanged theme sends no notification. Passing
		// null sets the theme to null, which loadTheme then turns into blue.
		if (!mTheme.equals(theme))
		{
			mTheme = theme;
			loadTheme();
		}
	}
}
