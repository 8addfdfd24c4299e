/*
 * Main-thread delivery of a single-user lookup. It passes the first user of a non-empty list to
 * the listener, ignores any further users, and reports -1 for a null or empty list.
 */
package app.ipcall;

import com.meltara.ipcall.data.model.YstUser;

import java.util.List;

public class UserListCallbackRunnable implements Runnable {

    public final YstUserLoader.UserLookupHolder callback;

    public final List users;

    public UserListCallbackRunnable(final YstUserLoader.UserLookupHolder callback, final List users) {
        this.callback = callback;
        this.users = users;
    }

    public void run() {

        if (users != null && users.size() > 0) {
            callback.listener.onUserLoaded((YstUser) users.get(0));
        } else {
            callback.listener.onFailure(-1);
            AppLog.error(YstUserLoader.logTag, "getYstNUser error callback user list empty");
        }
    }
}
