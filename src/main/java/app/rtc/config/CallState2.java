package app.rtc.config;

/**
 * How the meeting being joined was entered (status, e.g. 1 from a link card, 2 from the call
 * picker), and how many times in a row it was entered that way (retryCount), for the meeting log.
 */
public class CallState2 {
    private static int status;
    private static int retryCount;

    public static synchronized void setStatus(int newStatus) {
        if (newStatus == status) {
            retryCount++;
        } else {
            status = newStatus;
            retryCount = 0;
        }
    }

    public static synchronized int getStatus() {
        return status;
    }

    public static synchronized int getRetryCount() {
        return retryCount;
    }
}
