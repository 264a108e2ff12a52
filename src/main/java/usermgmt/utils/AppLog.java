package usermgmt.utils;

import java.io.FileWriter;
import java.io.IOException;

import usermgmt.data.AppConstants;

/**
 * Application log. A message is written when its level is at or under the configured level: to
 * the console when JAVA_CONSOLE_OUTPUT is set and, when a log file is set, to the end of that file.
 */
public class AppLog implements AppConstants
{
	/** Current level; until init is called only errors are written */
	private static int mLogLevel = LOG_ERROR;

	/** Log file, or null for none */
	private static String mLogFile = null;

	/**
	 * Sets the level and the file. The level is a number (LOG_NONE to LOG_INFO) or a level name
	 * such as DEBUG; an absent or unknown level keeps the current one. An absent or empty file
	 * name turns file output off.
	 */
	public static synchronized void init(String logLevel, String logFile)
	{
		if (logLevel != null)
		{
			logLevel = logLevel.trim();
			if (AppUtils.isNumber(logLevel))
			{
				mLogLevel = Integer.parseInt(logLevel);
			}
			else
			{
				for (int level = LOG_ERROR; level <= LOG_INFO; level++)
				{
					if (getLevelName(level).equalsIgnoreCase(logLevel))
						mLogLevel = level;
				}
			}
		}
		mLogFile = null;
		if (logFile != null && logFile.trim().length() > 0)
			mLogFile = logFile.trim();
	}

	public static synchronized void log(int level, String text)
	{
		if (level < LOG_ERROR || level > mLogLevel)
			return;
		String line = getLevelName(level) + ": " + text;
		if (JAVA_CONSOLE_OUTPUT)
			System.out.println(line);
		if (mLogFile != null)
		{
			try
			{
				FileWriter writer = new FileWriter(mLogFile, true);
				writer.write(line + System.lineSeparator());
				writer.close();
			}
			catch (IOException e)
			{
				System.out.println(ERROR_STR + ": cannot write log file " + mLogFile + ": " + e);
			}
		}
	}

	private static String getLevelName(int level)
	{
		String name = INFO_STR;
		if (level == LOG_ERROR)
			name = ERROR_STR;
		else if (level == LOG_WARNING)
			name = WARNING_STR;
		else if (level == LOG_DEBUG)
			name = DEBUG_STR;
		return name;
	}
}
