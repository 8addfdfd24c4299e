package app.util2;

import android.text.TextUtils;

/**
 * Phone number and coordinate helpers for the address book, the dialer and the map pages.
 */
public class PhoneUtil {

    private static final double EPSILON = 1e-7;

    private static final String[] DIAL_PREFIXES = {"+86", "0086", "17951", "12593", "17911", "17909"};

    /**
     * True when the two values differ by less than 1e-7, e.g. a coordinate still at its
     * Double.MIN_VALUE "unset" mark.
     */
    public static boolean isNearlyEqual(double a, double b) {
        return Math.abs(a - b) < EPSILON;
    }

    /**
     * A number field may hold several numbers separated by commas, semicolons, slashes or blanks;
     * the first one is dialled. Personal contacts (type "C") are typed in by hand, so everything
     * but digits, '+', '*' and '#' is dropped from their number as well.
     */
    public static String parseFirstNumber(String userType, String number) {
        if (TextUtils.isEmpty(number)) {
            return number;
        }
        String first = number.trim();
        for (String part : first.split("[,;，；/、|\\s]+")) {
            if (!TextUtils.isEmpty(part)) {
                first = part;
                break;
            }
        }
        if ("C".equals(userType)) {
            first = first.replaceAll("[^0-9+*#]", "");
        }
        return first;
    }

    /**
     * Removes blanks and dashes, then a country code or IP dial prefix, so that an incoming
     * number matches the number stored in the address book: "+86 138-0000-0000" gives
     * "13800000000".
     */
    public static String stripPrefix(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return phoneNumber;
        }
        String number = phoneNumber.replaceAll("[\\s-]", "");
        for (String prefix : DIAL_PREFIXES) {
            if (number.startsWith(prefix) && number.length() > prefix.length()) {
                number = number.substring(prefix.length());
                break;
            }
        }
        if (number.startsWith("86") && number.length() == 13) {
            number = number.substring(2);
        }
        return number;
    }
}
