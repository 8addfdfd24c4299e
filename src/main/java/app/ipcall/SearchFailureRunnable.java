/*
 * Main-thread fallback for a search response that failed to parse. It reports code -1 to the
 * listener, which it casts to IpDialFragment's SearchCallback.
 */
package app.ipcall;

import com.meltara.ipcall.view.call.IpDialFragment;

public class SearchFailureRunnable implements Runnable {

    public final YstUserLoader.SearchCallbackHolder callback;

    public SearchFailureRunnable(final YstUserLoader.SearchCallbackHolder callback) {
        this.callback = callback;
    }

    public void run() {
        ((IpDialFragment.SearchWatcher.SearchCallback) callback.listener).onSearchFailed(-1);
    }
}
