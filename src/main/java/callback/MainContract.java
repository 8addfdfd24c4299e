package callback;

import android.os.Handler;

import com.meltara.zh.yst.session.cache.SessionCache;
import com.meldenix.amofficebase.model.bean.CacheDataBean;

/**
 * Contract between the main screen and its presenter.
 */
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
        /**
         * Two user accessors exist: getCurrentUser and getLoginUser.
         */
        CacheDataBean.UserDataBean getCurrentUser();
        void refreshHailMsg();
        /**
         * The view is attached together with a Handler.
         */
        void attachView(View2 view2,Handler handler);
        void setAutoRefresh(boolean isAutoRefresh);
        void setGestureEnabled(boolean isGestureEnable);
        void checkUpdate();
        void refreshConfig();
        void loadIptelEntrance();
        void init();
        /**
         * The listener hears unread count changes from SessionCache.
         */
        void registerUnReadListener(SessionCache.UnReadCountChangeListener unReadListener);
        CacheDataBean.UserDataBean getLoginUser();
        /**
         * Message, hail and unread counts each have their own getter.
         */
        int     getMsgCount();
        int     getHailMsgCount();
        int     getUnReadCount();
        /**
         * Lifecycle calls forwarded from the view.
         */
        void onPause();
        void onDestroy();
    }
}
