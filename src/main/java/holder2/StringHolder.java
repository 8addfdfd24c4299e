/*
 * Holds one String in a static field shared across the whole process; it is null until setValue is
 * first called.
 */
package holder2;

public class StringHolder {
        private static String value;
        public static String getValue() {
            return value;
        }
        public static void setValue(String value) {
            StringHolder.value = value;
        }
}
