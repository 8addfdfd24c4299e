/*
 * Lets another flow insert an app into the shared primary list held by ConfigListHolder and
 * persist the resulting ids for the current user. addItemToList changes only the in-memory list,
 * so saveUserConfig must be called afterwards to write the change to the cache.
 */
package app.presenter;

import android.content.Context;

import com.meldenix.amoffice.model.bean.ConfigListHolder;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;

import app.data.ApplicationData;
import app.util2.SessionHelper;

import java.util.List;

public class BDVoiceOpenBizPresenter {
    private Context context;

    public BDVoiceOpenBizPresenter(Context context) {
        this.context = context;
    }

    /**
     * 将app插入到列表最后一项之前
     */
    public void addItemToList(ConfigDataBean configDataBean) {
        List<ConfigDataBean> addItems = ConfigListHolder.getInstance()
                .getPrimaryConfigs();
        if (addItems != null && addItems.size() > 0) {
            // The item goes before the current last element, [A, L] becoming [A, X, L]; no id
            // check is made, so two calls insert it twice, and a null or empty list is left
            // unchanged.
            addItems.add(addItems.size() - 1, configDataBean);
        }

    }

    /**
     * 保存用户配置信息
     */
    public void saveUserConfig() {
        CacheDataBean.UserDataBean userDataBean = SessionHelper
                .getCurrentUser();
        List<String> list = ConfigListHolder.getInstance().getPrimaryIds();
        // The "add" id is stripped so it is never saved among the user's chosen ids.
        if (list.contains("add")) {
            list.remove(list.indexOf("add"));
        }
        // With no current user, or with ids equal to those already stored, nothing is written.
        if (userDataBean != null) {
            if (!list.equals(userDataBean.getChkSysDatas())) {
                userDataBean.setChkSysDatas(list);
                userDataBean.setConfigModifyTime(System.currentTimeMillis());
                userDataBean.setConfigModified(true);
                ApplicationData.getInstance().saveCacheData(context);
            }
        }


    }

}
