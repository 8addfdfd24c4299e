/*
 * Main-thread report of failure code -1 when a single-user lookup response cannot be parsed.
 */
package app.ipcall;

public class UserLookupFailureRunnable implements Runnable {

    public final YstUserLoader.UserLookupHolder callback;

    public UserLookupFailureRunnable(final YstUserLoader.UserLookupHolder callback) {
        this.callback = callback;
    }

    public void run() {
        callback.listener.onFailure(-1);
    }
}
