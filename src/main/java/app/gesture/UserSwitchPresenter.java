/*
 * Answers two questions for the lock screen: who the current user is, read from SessionHelper on
 * every call, and whether the application cache data holds more than one user.
 */
package app.gesture;

import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amofficebase.model.bean.CacheDataBean;

import app.data.ApplicationData;
import app.security.LockContract;
import app.util2.SessionHelper;

public class UserSwitchPresenter implements LockContract.LockPresenter {
    private LockContract.LockListener view;
    public UserSwitchPresenter(LockContract.LockListener view) {
        this.view = view;
    }

    @Override
    public CacheDataBean.UserDataBean getUser() {
        CacheDataBean.UserDataBean user= SessionHelper.getCurrentUser();
        return user;
    }

    @Override
    public boolean hasMultipleUsers() {
        CacheDataBean ca = ApplicationData.getInstance().getCacheData(MainApplication.getInstance());
        boolean isMultiUser = false;
        // True only when two or more users are cached.
        if(ca.getUserdatas().size() > 1){
            isMultiUser = true;
        }
        return isMultiUser;
    }
}
