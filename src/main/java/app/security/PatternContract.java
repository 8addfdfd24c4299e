/*
 * Declares an empty pattern listener and a presenter. The presenter turns a password string into
 * lock pattern cells, checks a timeout against the last wrong-password time, records login time,
 * logs out, and reports the user or whether several users exist.
 */
package app.security;

import com.meldenix.amoffice.ui.customview.LockPatternView;
import com.meldenix.amofficebase.model.bean.CacheDataBean;

import java.util.List;

public class PatternContract {

    public interface PatternListener{

    }

    /**
     * 对数据操作的顶层抽象 提供接口
     */
    public interface PatternPresenter{
        public CacheDataBean.UserDataBean getUser();
        public List<LockPatternView.Cell> toPatternList(String pwd);
        public boolean isTimedOut(long lastErrorPwdTime);
        public void saveLoginTime();
        public void logout();
        public boolean hasMultipleUsers();
    }
}
