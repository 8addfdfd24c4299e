package app.security;

import com.meldenix.amoffice.ui.customview.LockPatternView;
import com.meldenix.amofficebase.model.bean.CacheDataBean;

import java.util.List;

public class GesturePasswordContract {

    /**
     * The view is handed the user data it needs to set up its controls.
     */
    public interface GestureView{

        public void initControls(CacheDataBean.UserDataBean userData);
    }

    /**
     * Keeps the retry count, lock state, start time and stored password used when checking a
     * gesture.
     */
    public interface GesturePresenter{
        public CacheDataBean.UserDataBean getUserData();

        public boolean isEnabled();

        public boolean isLocked();

        public int getRetryCount();

        public void setRetryCount(int retryCount);

        public List<LockPatternView.Cell> getPatternPoints();

        public void cancelVerify();

        public void startTimer();

        public void saveState();

        public void reset();

        public String getPassword();

        public void setPassword(String passwordSalt);

        public long getStartTime();

        public int getMaxRetry();
    }
}
