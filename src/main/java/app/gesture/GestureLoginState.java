/*
 * Holds gesture-login screen state in public fields and wraps the current user. getUser loads the
 * user lazily, saveLoginTime stores today's date under a per-user key, and the is-methods compare
 * the user's gesture setup flag with the values 0 to 4. Those flag checks read the user field
 * directly, so getUser or loadUser must run before them.
 */
package app.gesture;

import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.ui.customview.LockPatternView;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.utils.DateUtil;
import com.meldenix.amofficebase.utils.SharedPrefUtils;

import app.util2.SessionHelper;

import java.util.List;

public class GestureLoginState {

    private CacheDataBean.UserDataBean user;

    public boolean verified = false;

    public int gestureState;

    public long lastLoginTime;

    private MainApplication app;

    public boolean inStealthMode;

    public List<LockPatternView.Cell> patternPoints;

    public GestureLoginState(){
        app = MainApplication.getInstance();
    }

    public void loadUser() {
        user = SessionHelper.getCurrentUser();
    }

    public CacheDataBean.UserDataBean getUser() {
        // Loading happens only while the field is null, so a null result is retried on the next
        // call.
        if (user == null) {
            loadUser();
        }
        return user;
    }

    public void saveLoginTime(){
        if (user != null) {
            // This uses the same "_gestureLoginTime" key as GestureLoginPresenter, so either class
            // can write the date.
            SharedPrefUtils.putSharedPreference(app, user.getYstID() + "_gestureLoginTime", DateUtil.getCurrentDate());
        }
    }

    public boolean isGestureUnset() {
        // Each flag check dereferences user and needs a loaded user.
        return user.getGestureSetupFlag() == 0;
    }

    public boolean isGestureSet() {
        return 1 ==
                user.getGestureSetupFlag();
    }

    public boolean isFlagTwo() {
        return 2 ==
                user.getGestureSetupFlag();
    }

    public boolean isFlagFour() {
        return 4 ==
                user.getGestureSetupFlag();
    }

    public boolean isFlagThree() {
        return 3 ==
                user.getGestureSetupFlag();
    }

}
