/*
 * Sleeps the current thread for the given milliseconds, swallowing interruptions.
 */
package util;

public class ThreadUtils {
    public static void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
