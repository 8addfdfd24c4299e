/*
 * Orders two strings by the part before the first '/'. At each position where the characters
 * differ, it compares their lowercase spellings from CharacterParser; if no position decides, the
 * longer name wins, then plain string order breaks the tie. The sign of the result follows the
 * Comparator convention.
 */
package app.blockcanary;

import com.meltara.zh.sdk.baselib.utils.lang.CharacterParser;

public class PinyinComparator {
    /**
     * Returns the difference of the two char codes, so only its sign matters; 'a' against 'c'
     * gives -2.
     */
    private static int compareChars(char src, char app) {
        return src - app;
    }
    public static int compare(String source, String app) {
        CharacterParser characterParser = CharacterParser.getInstance();
        int result = 0;
        // Nulls sort first: two nulls are equal, a null source is less, and a null app is greater.
        if (source == null && app == null) {
            result = 0;
        }
        else if (source == null) {
            result = -1;
        }
        else if (app == null) {
            result = 1;
        }
        else {
            // Only the text before the first '/' is compared, so "Li/123" and "Li/456" come out
            // equal.
            String[] srcInfos = source.split("/");
            String[] appInfos = app.split("/");
            String srcName = srcInfos[0];
            String appName = appInfos[0];
            if (srcName.equals(appName)) {
                result = 0;
            }
            else {
                int minLength = srcName.length();
                int appLength = appName.length();
                if (minLength > appLength) {
                    minLength = appLength;
                }
                // Walks only the shared prefix of the two names; positions with identical
                // characters are skipped.
                for (int i = 0; i < minLength; ++i) {
                    String srcStr = srcName.substring(i,i + 1);
                    String appStr = appName.substring(i, i + 1);
                    // When two different characters have the same spelling, neither return fires
                    // and the scan moves on to the next position.
                    if (!srcStr.equals(appStr)) {
                        String srcSpelling = characterParser.getSelling(srcStr).toLowerCase();
                        String appSpelling = characterParser.getSelling(appStr).toLowerCase();
                        int minSpellingLength = srcSpelling.length();
                        int appSpellingLength = appSpelling.length();
                        if (minSpellingLength > appSpellingLength) {
                            minSpellingLength = appSpellingLength;
                        }
                        // The first spelling letter that differs decides. Example: for spellings
                        // "zhang" and "zhao", index 3 holds 'n' and 'o', so the method returns -1.
                        for (int j = 0; j < minSpellingLength; ++j) {
                            int compare = compareChars(srcSpelling.charAt(j), appSpelling.charAt(j));
                            if (compare != 0) {
                                return compare;
                            }
                        }
                        // When one spelling is a prefix of the other, the longer spelling sorts
                        // after the shorter one.
                        if (srcSpelling.length() != appSpelling.length()) {
                            return srcSpelling.length() > appSpelling.length() ? 1 : -1;
                        }
                    }
                }

                // Reached only when no position decided. The longer name is greater; for equal
                // lengths String.compareTo settles it, so names whose differing characters share
                // spellings still get a stable order.
                if (srcName.length() != appName.length()) {
                    result = srcName.length() > appName.length() ? 1 : -1;
                } else {
                    result = srcName.compareTo(appName);
                }
            }
        }
        return result;
    }
}
