/*
 * Copies the contacts from LocalContactCache into the search page's list. run() takes a snapshot
 * on this thread and then hands the activity's list update to the UI thread.
 */
package closure;

import com.meltara.ipcall.view.address.SearchContactActivity;

import app.ipcall.LocalContactCache;

/**
 * Loads the device contacts for the contact search page off the main thread.
 */
public class CancelEditOuterUserClosure extends Thread {
    public final SearchContactActivity activity;

    public CancelEditOuterUserClosure(SearchContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        // The ArrayList copy gives the UI-thread task its own list, separate from the cache's
        // list.
        final java.util.List<com.meltara.ipcall.data.model.LocalContact> contacts =
                new java.util.ArrayList<>(LocalContactCache.getInstance().getContacts());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing first means the page's list is replaced rather than appended to.
                activity.contacts.clear();
                activity.contacts.addAll(contacts);
            }
        });
    }
}
