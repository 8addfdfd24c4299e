/*
 * Pairs a view that shows score proportions keyed by name with a presenter that loads config
 * sub-items grouped by int key, filters and searches them, and adds or removes items.
 */
package callback;

import android.util.SparseArray;

import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;

import java.util.HashMap;
import java.util.List;

public class ScoreContract {

    public interface View2 {
        void updateViewWithScore(HashMap<String,Double>scoreProportion);
        void updateContainer();
    }

    public interface Presenter {
        SparseArray<List<ConfigDataBean>> loadSubItems();
        /**
         * Takes a grouped map and returns one of the same shape, so its result can be counted like
         * loadSubItems output.
         */
        SparseArray<List<ConfigDataBean>> filterInScope(SparseArray<List<ConfigDataBean>> data);
        int getTotalSubItems();
        int getTotalInScope();
        List<ConfigDataBean> searchItems(String name);
        /**
         * isDeal chooses between adding and removing the given item.
         */
        void addOrRemoveItem(boolean isDeal, ConfigDataBean configDataBean);
        void loadScores();
        CacheDataBean.UserDataBean getUserData();
    }
}
