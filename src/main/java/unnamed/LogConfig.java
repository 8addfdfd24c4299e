/*
 * Holds static logging settings: a log path under external storage, a level, a tag and flags.
 * getEnabled returns the enabled flag, which starts true and gates Config's permission check.
 */
package unnamed;

import android.os.Environment;

public class LogConfig
{

	public final static String logFilePath = Environment
			.getExternalStorageDirectory().getPath()
			+ "/msc/msc.log";

	private static LogLevel logLevel = LogLevel.none;

	private static String logTag = logFilePath;

	private static boolean fileOutput = true;

	private static boolean debugMode = false;

	private static boolean enabled = true;

	public static boolean getEnabled()
	{
		return enabled;
	}
}
