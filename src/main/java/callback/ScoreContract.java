package callback;

import android.util.SparseArray;

import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;

import java.util.HashMap;
import java.util.List;

/**
 * Contract between the score screen and its presenter.
 */
public class ScoreContract {

    public interface View2 {
        /**
         * Each String key maps to a Double proportion.
         */
        void updateViewWithScore(HashMap<String,Double>scoreProportion);
        void updateContainer();
    }

    public interface Presenter {
        void loadConfigs();
        int getMaxCount();
        int getColumnCount();
        CacheDataBean.UserDataBean getCurrentUser();
        /**
         * Configs are grouped in a SparseArray under int keys. mergeConfigs takes and returns that
         * same shape.
         */
        SparseArray<List<ConfigDataBean>> getConfigs();
        SparseArray<List<ConfigDataBean>> mergeConfigs(SparseArray<List<ConfigDataBean>> configs);
        List<ConfigDataBean> getConfigsByType(final String type);
        void setConfigEnabled(boolean enabled,ConfigDataBean item);
    }
}
