/*
 * Sorts strings for English lists. Null or empty strings come first, then strings starting with
 * '!', then strings starting with an ASCII letter, then all others. Strings in the same group are
 * ordered by String.compareTo.
 */
package com.meltara.zh.yst.common.viewsupport;

import android.text.TextUtils;

import java.util.Comparator;

public class CommonComparator {
    public static ENComparator englishComparator = new ENComparator();

    private static class ENComparator implements Comparator<String> {
        @Override
        public int compare(String lhs, String rhs) {
            if (TextUtils.isEmpty(lhs) && TextUtils.isEmpty(rhs)) {
                return 0;
            }
            if (TextUtils.isEmpty(lhs)) {
                return -1;
            }
            if (TextUtils.isEmpty(rhs)) {
                return 1;
            }
            // The first character is uppercased only to pick the group. The final compareTo is
            // case-sensitive on the original strings: for "b" vs "Z", 'b' (98) is greater than 'Z'
            // (90), so "Z" sorts first.
            char preLetter = lhs.toUpperCase().charAt(0);
            char aferLetter = rhs.toUpperCase().charAt(0);

            if (preLetter == '!' && aferLetter != '!') {
                return -1;
            }
            if (preLetter != '!' && aferLetter == '!') {
                return 1;
            }
            if (isLetter(preLetter) && !isLetter(aferLetter)) {
                return -1;
            }
            if (!isLetter(preLetter) && isLetter(aferLetter)) {
                return 1;
            }
            return lhs.compareTo(rhs);
        }
    }

    /**
     * Tests ASCII ranges only, so accented letters and CJK characters count as non-letters.
     */
    public static boolean isLetter(char preLetter) {
        return (preLetter >= 'a' && preLetter <= 'z') || (preLetter >= 'A' && preLetter <= 'Z');
    }
}
