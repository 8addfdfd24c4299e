package com.zebra.ASCII_SDK;

/**
 * <p>
 * A set of utilities to support converting between hex-encoded strings and
 * sequences of bytes
 * </p>
 * 
 */
class HexUtils {
	/**
	 * Converts each hex digit of a string to one byte holding the digit's value.
	 * 
	 * @param hexString
	 *            a hex-encoded string
	 * @return a byte array with one byte per digit
	 */

	static byte[] hexToBytes(String hexString) {
		// For example, "1F" gives {1, 15}. A non-hex character gives Character.digit's -1, stored
		// as byte -1.
		int len = hexString.length();
		byte[] b = new byte[len];

		for (int i = 0; i < len; i++) {
			char chr = hexString.charAt(i);
			b[i] = (byte) Character.digit(chr, 16);

		}
		return b;
	}

	/**
	 * Converts a byte array to a hex string without zero-padding each byte.
	 * 
	 * @param byteArray
	 *            a byte array (sequence of bytes)
	 * @return a hex-encoded string
	 */
	static String bytesToHex(byte[] byteArray) {

		// Use a StringBuffer to build the hexadecimal string.
		StringBuffer strBuffer = new StringBuffer(byteArray.length);

		// Bytes are not zero-padded, so {0x0A, 0xFF} and {0xAF, 0x0F} both give "AFF".
		for (int i = 0; i < byteArray.length; i++) {
			// Use Java's built-in hex conversion
			strBuffer.append(Integer.toHexString(byteArray[i] & 0xFF));
		}

		return strBuffer.toString().toUpperCase();
	}
	
	/**
	 * Always writes two digits per byte, so {0x0A, 0xFF} gives "0AFF".
	 */
	static String bytesToHexNibbles(byte[] byteArray) {

		// Use a StringBuffer to build the hexadecimal string.
		StringBuffer strBuffer = new StringBuffer(byteArray.length * 2);

		for (int i = 0; i < byteArray.length; i++) {
			// Use Java's built-in hex conversion
			strBuffer.append(Integer.toHexString((byteArray[i] & 0xF0) >> 4));
			strBuffer.append(Integer.toHexString(byteArray[i] & 0xF));
		}

		return strBuffer.toString().toUpperCase();
	}


	/**
	 * The result is a byte[] typed as Object, so callers must cast it.
	 */
	public static Object hexStringToBytes(String hexString) {
		/*
		 * Converts a hex string to an array of bytes, two digits per byte. A
		 * string of odd length is padded with a trailing '0'.
		 */

		StringBuffer hexStringBuffer = new StringBuffer(hexString);

		// For example, "ABC" becomes "ABC0" and yields {0xAB, 0xC0}.
		if ((hexString.length() % 2) != 0) {
			hexStringBuffer.append('0');
		}

		int length = hexStringBuffer.length();

		byte[] byteArray = new byte[length / 2];

		for (int i = 0; i < length; i += 2) {
			// A non-hex character contributes -1 to the sum instead of a digit value.
			byteArray[i / 2] = (byte) ((Character.digit(hexStringBuffer
					.charAt(i), 16) << 4) + Character.digit(hexStringBuffer
					.charAt(i + 1), 16));
		}
		return byteArray;
	}

	/**
	 * Splits each byte into high and low nibbles, for example {0xAB} gives {0x0A, 0x0B}. The
	 * result is a byte[] typed as Object.
	 */
	public static Object bytesToNibbles(byte[] inputBytes) {
		byte[] nibblesArray = new byte[inputBytes.length * 2];
		int k = 0;

		for (int i = 0; i < inputBytes.length; i++) {
			nibblesArray[k++] = (byte) ((inputBytes[i] & 0xF0) >> 4);
			nibblesArray[k++] = (byte) (inputBytes[i] & 0xF);
		}

		return nibblesArray;
	}
}
