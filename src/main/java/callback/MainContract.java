/*
 * Pairs a main-screen view, which toggles config loading and opens sessions, sharing and user
 * switching, with a presenter that loads configs, contacts and user data and reports counts.
 */
package callback;

import android.os.Handler;

import com.meltara.zh.yst.session.cache.SessionCache;
import com.meldenix.amofficebase.model.bean.CacheDataBean;

public class MainContract {
    public interface View2 {
        void showMyConfigLoading();
        void hideMyConfigLoading();
        void openSessionDetail();
        void turnToChangeCurrentUser();
        void openThirdShare();
        void turnToGestureLogin();
        void updateIptelEntrance();
        void updateHailMsgCnt();
    }

    public interface Presenter {
        void setUnReadListener(SessionCache.UnReadCountChangeListener listener);
        /**
         * attach is the only member taking a View2, so the view reaches the presenter here
         * together with a Handler.
         */
        void attach(View2 view, Handler handler);
        void fetchConfig(boolean autoUpdateApp);
        void fetchUserInfo();
        void fetchLatestConfig();
        void loadConfig(boolean shouldGetLatestConfig);
        void fetchContacts();
        /**
         * Returns the session's user data bean; getCurrentUser returns the same type.
         */
        CacheDataBean.UserDataBean initSession();
        void detach();
        int getMsgCount();
        CacheDataBean.UserDataBean getCurrentUser();
        void refreshConfigs();
        void checkFileOverdue();
        int countDesktopItems();
        int countQuickItems();
        void resumeLogin();
    }
}
