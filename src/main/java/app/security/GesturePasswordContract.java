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
     * The steps of drawing a new gesture, the count of wrong gestures with the time of the last
     * lock, and the user whose gesture password is changed.
     */
    public interface GesturePresenter{
        public void loadUser();

        public void setPatternStep(int step);

        public int getPatternStep();

        public boolean isLockExpired();

        public CacheDataBean.UserDataBean getUser();

        public String getUserLabel();

        public List<LockPatternView.Cell> getPatternPoints();

        public void setGesturePwd(String pwd);

        public int getErrorCount();

        public void incrementErrors();

        public void resetErrors();

        public void restoreErrors();

        public boolean checkErrorLimit();

        public long getTimeSinceError();
    }
}
