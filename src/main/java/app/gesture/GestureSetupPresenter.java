/*
 * Drives gesture setup and verification. loadUser reads the current user, passes it to the view
 * and resets the step. The pattern is read from and written to that user's gesture password, and
 * the cache data is saved after a change. Wrong attempts are counted, and the count plus the time
 * of the fifth error are stored in shared preferences under per-user keys, so restoreErrors can
 * recover them. isLockExpired and getTimeSinceError measure from that stored time. Methods that
 * need a user do nothing, or return "" or null, until one is loaded.
 */
package app.gesture;

import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.ui.customview.LockPatternView;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.utils.SharedPrefUtils;

import app.data.ApplicationData;
import app.security.GesturePasswordContract;
import app.util2.SessionHelper;

import java.util.List;

public class GestureSetupPresenter implements GesturePasswordContract.GesturePresenter {
    private GesturePasswordContract.GestureView view;
    public int patternStep = 0;
    private int errorCount = 0;
    public long lastErrorTime = 0;
    private CacheDataBean.UserDataBean user;
    private MainApplication app = MainApplication.getInstance();

    public GestureSetupPresenter(GesturePasswordContract.GestureView view) {
        this.view = view;
    }

    @Override
    public void loadUser() {
        user = SessionHelper.getCurrentUser();
        // The view is initialised with the user before the step is reset to 0.
        view.initControls(user);
        patternStep = 0;
    }

    @Override
    public void setPatternStep(int step) {
        patternStep = step;
    }

    @Override
    public int getPatternStep() {
        return patternStep;
    }

    @Override
    public boolean isLockExpired() {
        long times = System.currentTimeMillis() - lastErrorTime;
        // The limit is 7,200,000 ms, or two hours; with lastErrorTime still 0 this returns true,
        // so no lock applies.
        return times >= (2*60*60*1000);

    }

    @Override
    public CacheDataBean.UserDataBean getUser() {
        user = SessionHelper.getCurrentUser();
        return user;
    }

    @Override
    public String getUserLabel() {
        // Example: name "A" and SAP ID "100" give "A/100"; with no user the label is "".
        return user != null ? user.getName() + "/" + user.getSapID() : "";
    }

    @Override
    public List<LockPatternView.Cell> getPatternPoints() {
        // The stored password string is decoded cell by cell through GesturePatternCodec.
        return user != null ? GesturePatternCodec.toPatternPoints(user.getGesturePwd().getBytes()) : null;
    }

    @Override
    public void setGesturePwd(String pwd) {
        if (user != null) {
            user.setGesturePwd(pwd);
            // The new password is set on the user object and then the application cache data is
            // saved.
            ApplicationData.getInstance().saveCacheData(app);
        }
    }

    @Override
    public int getErrorCount() {
        return errorCount;
    }

    @Override
    public void incrementErrors() {
        errorCount++;
    }

    @Override
    public void resetErrors() {
        // The zeroed count and time are also written out, so restoreErrors later reads 0 and not
        // an older value.
        errorCount = 0;
        lastErrorTime = 0;
        if (user != null) {
            SharedPrefUtils.putSharedPreference(app, user.getYstID() + "_inputPwdErrorTimes", errorCount);
            SharedPrefUtils.putSharedPreference(app, user.getYstID() + "_mostErrorTime", lastErrorTime);
        }
    }

    @Override
    public void restoreErrors() {
        if(user != null){
            // The defaults 0 and 0L apply when nothing is stored, and the casts match the int and
            // long values written.
            errorCount = (int) SharedPrefUtils.getSharedPreference(app, user.getYstID() + "_inputPwdErrorTimes",0);
            lastErrorTime = (long) SharedPrefUtils.getSharedPreference(app, user.getYstID() + "_mostErrorTime",0L);
        }
    }

    @Override
    public boolean checkErrorLimit() {
        boolean res = false;

        // incrementErrors must run before this check. Counts 1–4 only store the count. Reaching 5
        // caps the count at 5, stamps lastErrorTime with now and stores both, which starts the
        // two-hour lock.
        if (errorCount >= 5) {
            res = true;
            errorCount = 5;
            lastErrorTime = System.currentTimeMillis();
            if (user != null) {
                SharedPrefUtils.putSharedPreference(app, user.getYstID() + "_inputPwdErrorTimes", errorCount);
                SharedPrefUtils.putSharedPreference(app,user.getYstID()+ "_mostErrorTime", lastErrorTime);
            }
        } else {
            if (user != null) {
                SharedPrefUtils.putSharedPreference(app, user.getYstID() + "_inputPwdErrorTimes", errorCount);
            }
        }

        return res;
    }

    @Override
    public long getTimeSinceError() {
        // Measured from lastErrorTime; while that is 0 the result is the whole current epoch time.
        return System.currentTimeMillis()-lastErrorTime;
    }
}
