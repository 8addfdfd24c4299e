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
        public boolean isPatternSet();

        public void loadPattern();

        public void savePattern();

        /**
         * Takes the time of the last failed attempt as a long.
         */
        public boolean isTimeLocked(long failedTime);

        public CacheDataBean.UserDataBean getUserData();

        /**
         * Turns a stored pattern string into LockPatternView cells.
         */
        public List<LockPatternView.Cell> convertPattern(String pattern);
    }
}
