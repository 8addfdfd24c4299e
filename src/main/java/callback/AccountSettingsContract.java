/*
 * Pairs a view with a presenter. The presenter fetches config, user info and login state. The view
 * receives a config URL or failure, per-user delete, logout and rebind notices, and supplies a
 * Context.
 */
package callback;

import android.content.Context;

public class AccountSettingsContract {
    public interface View2 {
        void showUserDelete(String userId);
        void getConfigSuccess(String url);
        void getConfigFailed();
        void turnToGestureLogin();
        Context getContext();
        void showUserLogout(String userId);
        void showUserRebind(String userId);


    }

    public interface Presenter {
        void fetchConfig(boolean isSetting);
        void checkLoginState();
        void syncLocalConfig();
        void fetchUserInfo();
        void checkFileOverdue();
        int getTotalFileCount();
    }
}
