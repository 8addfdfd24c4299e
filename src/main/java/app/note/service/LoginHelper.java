/*
 * Obtains a session for the note service. checkLogin asks the config bean for credentials under
 * the name "YstNote" and exchanges the returned account and code for tokens. refreshAccessToken
 * trades the stored refresh token for new ones, and both token calls finish through
 * AccessTokenCallback.
 */
package app.note.service;

import com.meldenix.amofficebase.utils.LocaleUtils;

import app.data.AppHost;
import app.network.callback.AccessTokenCallback;
import app.network.callback.ApiCallback;
import session2.SessionManager2;

public class LoginHelper {

    public static void checkLogin(final ApiCallback callback) {
        LocaleUtils.getConfigBean().requestConfig(new AppHost.Callback2(){
            @Override
            public void onLoggedOut() {
                // No credentials are available, so the caller gets an error with empty code and
                // message.
                callback.onError("","");
            }

            @Override
            public void onResult(String account, String code) {
                loginWithCredentials(account, code,callback);
            }
        }, "YstNote");
    }

    private static void loginWithCredentials(String account, String code,ApiCallback callback) {
        network2.NoteApi.getInstance().getAccessToken(account, code, new AccessTokenCallback(callback));
    }

    public static void refreshAccessToken(final ApiCallback callback) {
        network2.NoteApi.getInstance().refreshAccessToken(SessionManager2.getInstance().getRefreshToken(), new AccessTokenCallback(callback));
    }

}
