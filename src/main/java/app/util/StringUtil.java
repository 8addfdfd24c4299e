/*
 * Small string helpers: one joins values with a pipe separator and one formats elapsed
 * milliseconds as text.
 */
package app.util;

public class StringUtil {
    public static String defaultCode = "07";

    public static final String join(String... arr) {
        StringBuilder sb = new StringBuilder();
        if (arr != null) {
            // Adds a separator after every element but the last, so ("a","b","c") gives "a|b|c".
            // Null or empty input gives "", and a null element appears as "null".
            for (int i = 0; i < arr.length - 1; i++) {
                sb.append(arr[i]).append("|");
            }
            if (arr.length > 0) {
                sb.append(arr[arr.length - 1]);
            }
        }
        return sb.toString();
    }

    /**
     * 返回自 start 起的耗时（毫秒）
     */
    public static final String elapsedSince(long start) {
        // Uses wall-clock time, so a clock change between the two readings can make the result
        // negative.
        return String.valueOf(System.currentTimeMillis() - start);
    }
}
