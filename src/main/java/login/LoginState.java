package login;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.ipcall.cache.IpAccountStore;

/**
 * Login state of the IP-call module, kept current as its pages come and go: each time a page is
 * created or comes to the front, the stored IP account is read again. userType is 1 for a user
 * with an IP account, 0 for a guest; accountNo is that account.
 */
public class LoginState implements Application.ActivityLifecycleCallbacks {

    public int userType;
    public String accountNo;
    /** Pages started and not yet stopped: 0 while the app is in the background. */
    public int startedCount;

    private void refresh() {
        accountNo = IpAccountStore.getIpAccount();
        userType = IpAccountStore.hasIpAccount() ? 1 : 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        refresh();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        refresh();
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
