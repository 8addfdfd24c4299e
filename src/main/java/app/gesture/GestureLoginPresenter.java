/*
 * Supports the gesture login screen. It reads the current user and turns a stored gesture string
 * into pattern cells through GesturePatternCodec. It also reports whether two hours have passed
 * since the last wrong entry, records today's login date, logs out, and says whether the cached
 * data holds several users. saveLoginTime depends on getUser having run first, because only
 * getUser sets the user field.
 */
package app.gesture;

import android.text.TextUtils;

import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.ui.customview.LockPatternView;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.utils.DateUtil;
import com.meldenix.amofficebase.utils.SharedPrefUtils;

import app.data.ApplicationData;
import app.security.PatternContract;
import app.util2.SessionHelper;

import java.util.List;

public class GestureLoginPresenter implements PatternContract.PatternPresenter {
    private PatternContract.PatternListener view;
    private CacheDataBean.UserDataBean user;
    private MainApplication app = MainApplication.getInstance();

    public GestureLoginPresenter(PatternContract.PatternListener view) {
        this.view = view;
    }

    @Override
    public CacheDataBean.UserDataBean getUser() {
        user = SessionHelper.getCurrentUser();
        return user;
    }

    @Override
    public List<LockPatternView.Cell> toPatternList(String pwd) {
        List<LockPatternView.Cell> ls = null;
        // A null or empty string returns null, not an empty list.
        if(TextUtils.isEmpty(pwd)){
            return ls;
        }
        return GesturePatternCodec.toPatternPoints(pwd.getBytes());
    }

    @Override
    public boolean isTimedOut(long lastErrorPwdTime) {
        long times = System.currentTimeMillis() - lastErrorPwdTime;
        // 2*60*60*1000 is 7,200,000 ms, or two hours. Example: an error three hours ago returns
        // true and one an hour ago returns false; a time of 0 always returns true.
        return times >= (2*60*60*1000);

    }

    /**
     * Writes nothing until getUser has stored a user. The key is per user ID.
     */
    @Override
    public void saveLoginTime() {
        if(user  != null){
            SharedPrefUtils.putSharedPreference(app,user.getYstID() + "_gestureLoginTime", DateUtil.getCurrentDate());
        }
    }

    @Override
    public void logout() {
        // Logs out of the SDK, then stores "hasLogout" as true.
        SDKApi.inst().logout(null);
        SharedPrefUtils.putSharedPreference(app, "hasLogout", true);
    }

    @Override
    public boolean hasMultipleUsers() {
        CacheDataBean ca = ApplicationData.getInstance().getCacheData(app);
        boolean isMultiUser = false;
        // True only when two or more users are cached.
        if(ca.getUserdatas().size() > 1){
            isMultiUser = true;
        }
        return isMultiUser;
    }
}
