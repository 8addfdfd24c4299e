/*
 * Turns numeric error codes into display text in the current language. Both lookups choose a table
 * first: the US locale selects the English tables, TRADITIONAL_CHINESE selects the Traditional
 * Chinese tables, and any other locale uses the Simplified Chinese tables.
 */
package unnamed;

import java.util.Locale;

public class MessageLookup {
	/**
	 * Nothing shown reassigns this field. As set here, neither equals check matches, so the
	 * Simplified Chinese tables are used.
	 */
	private static Locale locale = Locale.CHINA;

	public static String getErrorMessage(int code){
		String[] errorMessages = SimplifiedChineseStrings.errorMessages;
		if(MessageLookup.locale.equals(Locale.US))
			errorMessages = EnglishStrings.errorMessages;
		else if(MessageLookup.locale.equals(Locale.TRADITIONAL_CHINESE))
			errorMessages = TraditionalChineseStrings.errorMessages;

		// The valid range is 1 to length minus 1, so 0 is excluded. Example: code 11 gives entry
		// 11, while code 0 or code 68 (past the 68-entry tables) gives errorLabels[1].
		return (code>0&&code<errorMessages.length) ? errorMessages[code] : MessageLookup.getErrorLabel(1);
	}

	public static String getErrorLabel(int code){
		String[] errorLables = SimplifiedChineseStrings.errorLabels;
		if(MessageLookup.locale.equals(Locale.US))
			errorLables = EnglishStrings.errorLabels;
		else if(MessageLookup.locale.equals(Locale.TRADITIONAL_CHINESE))
			errorLables = TraditionalChineseStrings.errorLabels;

		// Unlike getErrorMessage, this accepts index 0. An out-of-range index yields an empty
		// string instead of a fallback message.
		return (code>=0&&code<errorLables.length) ? errorLables[code] : "";
	}
}
