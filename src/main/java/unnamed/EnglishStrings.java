/*
 * Holds the English UI, status and error text, read by MessageLookup when its locale equals
 * Locale.US. The entries are grouped into plain string arrays, and each array is read by position.
 * Each array must keep the same length and order as the matching arrays in
 * SimplifiedChineseStrings. If it does not, one code would map to different meanings in different
 * languages.
 */
package unnamed;

public class EnglishStrings {
	/**
	 * Fourteen dialog strings. The first entry holds HTML anchor markup, and the second repeats
	 * the same link target as plain text.
	 */
	public static String[] dialogTexts = new String[]{
			"Powered by <a href=\"http://dev.voicecloud.cn/msc/help.html\">iFLYTEK</a> ",
			"http://dev.voicecloud.cn/msc/help.html",
			"I know",
			"Details",
			"Cancel",
			"Done",
			"Settings",
			"More",
			"Restart",
			"Retry",

			"Replay",
			"Request result",
			"1.Please keep moderate speech\n2.Away from mic about 10 centimeters\n3.Please use it in a relative quiet environment\n4.Severel words can be once",
			"1.Please keep moderate speech\n2.Away from mic about 10 centimeters\n3.Please use it in a relative quiet environment\n"
	};

	public static String[] statusTexts = new String[] {
			"Help",
			"Connecting server...",
			"Speak now",
			"Getting result...",
			"Getting audio...",
			"Error",
			"iFLYTEK TTS",
			"Uploading data"
	};

	/**
	 * Indexed directly by error code in MessageLookup.getErrorMessage. There are 68 entries, so
	 * only codes 1 to 67 resolve. Index 0 is never returned, because code 0 falls back to
	 * errorLabels[1]. To add a code, append to the end of this array and of the Simplified Chinese
	 * array together.
	 */
	public static String[] errorMessages = new String[] {
			"",//0
			"Network failure",//1
			"Connect timeout",//2
			"Invalid network connection",//3
			"Permission denied",//4
			"Invalid result",//5
			"Connect to server failed",//6
			"Invalid parameter",
			"Unexpected error",//8
			"Recording failed",//9
			"No match",
			"No speech detected",//11
			"Coding error",//12
			"Invalid text",//13
			"Open file failed",//14
			"Audioplayer error",//15
			"Out of memory",
			"Text overflow",
			"Login check failed",//18
			"Network is busy",
			"Invalid data",//20
			"Invalid grammar",//21
			"Local resource failed",
			"invalid user",
			"invalid password",
			"Permission denied VoiceApp",//25
			"Browser not installed",
			"engine busy,please wait",
			"engine init fail",
			"engine not installed",
			"local engine error", // 30
			"script error", // 31
			"invalid authorization",
			"No picture detected",
			"Picture no content",
			"Silent or low volume",
			"Noisy or short audio",//36
			"Not paper data",//37
			"Wrong paper content",//38
			"Wrong audio format",//39
			"Other data exception",//40
			"Wrong paper format",//41
			"Exist unlisted word",//42

			"Face not detected",
			"Face inclined to left",
			"Face inclined to right",
			"Face clockwise rotated",
			"Face anti-clockwise rotated",
			"Wrong image size",
			"Abnormal illumination",
			"Face occultation",

			"Invalid model",
			"Illegal input type",
			"Incomplete input",
			"Too much input data",
			"Kernel exception",
			"Rgn exceeded 9",//56

			"Truncated sonic wave",
			"Too much noise",
			"Low volume",
			"Zero audio",
			"Short audio",//61
			"Mismatching audio",
			"No enough audio",
			"No model found in hbase",
			"Model not found",
			"Model already existed",
			"Model is training"
	};

	/**
	 * Index 1 is the fallback text MessageLookup.getErrorMessage returns for an unknown code.
	 * Index 0 is a caption word.
	 */
	public static String[] errorLabels = new String[] {
			"Error code","Unexpected error"
	};
}
