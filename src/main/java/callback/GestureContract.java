/*
 * Pairs a routing view with a presenter. The presenter reads the launch Intent and deep links,
 * prepares device and config caches, clears stored data and picks the next screen. The view's
 * default methods map each route name onto a screen the view opens.
 */
package callback;

import android.content.Intent;

public class GestureContract {

    public interface View2  {
        void goToChangeUser();
        void goToLockSetup();
        void goToGestureLock();
        void goToHome();
        void goToQrRebind();
        void uploadCrashLog(String path);
        void finish();

        // The presenter routes by these names; each goes to the screen the view opens for it.
        default void gotoLogin() { goToChangeUser(); }
        default void gotoSetPassword() { goToLockSetup(); }
        default void gotoLoggedOut() { goToChangeUser(); }
        default void gotoMain() { goToGestureLock(); }
        default void onCacheDecryptFailed() { goToQrRebind(); }
        default void onCrashFileFound(String path) { uploadCrashLog(path); }
    }

    public interface Presenter {
        void handleIntent(Intent intent);
        void logIntentExtras(Intent intent);
        boolean handleDeepLink(Intent intent);
        void upgradeEncryption();
        void initDeviceCache();
        void clearConfigCache();
        void checkSdcardFile();
        void clearPasswords();
        void routeNextScreen();
    }

}
