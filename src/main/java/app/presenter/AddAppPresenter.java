/*
 * Presents the configured applications a user can add to their primary list, with in-scope
 * filtering, name search and per-system scores. loadSubItems reads the common config and groups
 * each entry's sub-items under that entry's list position, counting them into totalSubItems.
 * filterInScope narrows that grouping to items flagged "Y" and recounts into totalInScope, so both
 * getters report the most recent call. addOrRemoveItem edits the primary list held by
 * ConfigListHolder, refreshes the view, then saves the changed ids on the current user. loadScores
 * fetches scores over the network, falls back to the last cached response, and hands a
 * sysId-to-score map to the view.
 */
package app.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.ConfigListHolder;
import com.meldenix.amoffice.ui.activity.AddMyApplicationActivity;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;
import com.meldenix.amofficebase.utils.SharedPrefUtils;
import com.meldenix.amofficebase.utils.ToastUtil;

import app.data.ApplicationData;
import app.util2.ConfigRepository;
import app.util2.SessionHelper;
import avatar.MoApi;
import callback.ScoreContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddAppPresenter implements ScoreContract.Presenter {
    private ScoreContract.View2 view;

    private Logger logger = Logger.getLogger(AddAppPresenter.class);
    /**
     * Serves as the Context for reading the common config, saving the cache and looking up
     * strings.
     */
    MainApplication application = MainApplication.getInstance();


    /**
     * Recomputed by each loadSubItems call and zero until the first one.
     */
    public int totalSubItems;

    /**
     * Recomputed by each filterInScope call, so it reflects whichever grouping was filtered last.
     */
    public int totalInScope;

    public AddAppPresenter(final ScoreContract.View2 view) {
        this.view = view;
    }

    @Override
    public SparseArray<List<ConfigDataBean>> loadSubItems() {
        // Reset first so that repeated loads do not add to the previous total.
        totalSubItems = 0;

        SparseArray<List<ConfigDataBean>> data = new SparseArray<List<ConfigDataBean>>();


        List<ConfigDataBean> list = ApplicationData.getInstance().getCommonConfig(application);
        if (list == null || list.size() <= 0) {
            return data;
        }

        // Keys are the parent's position in the common config, so parents without sub-items leave
        // gaps: parents at 0, 1 and 2 where 1 has none give keys 0 and 2.
        for (int ij = 0; ij < list.size(); ij++) {
            List<ConfigDataBean> subItems = list.get(ij).getSubItems();
            if (subItems == null || subItems.size() == 0) {
                continue;
            }

            data.put(ij, subItems);
            totalSubItems += subItems.size();
        }
        return data;
    }

    @Override
    public SparseArray<List<ConfigDataBean>> filterInScope(SparseArray<List<ConfigDataBean>> data) {
        totalInScope = 0;
        SparseArray<List<ConfigDataBean>> list = new SparseArray<List<ConfigDataBean>>();
        if (data == null || data.size() <= 0) {
            return list;
        }

        // Each value in data must be non-null; groupings built by loadSubItems meet this because
        // empty or null sub-lists are never stored.
        for (int i = 0; i < data.size(); i++) {
            List<ConfigDataBean> configs = data.valueAt(i);
            List<ConfigDataBean> temp = new ArrayList<ConfigDataBean>();
            for (int j = 0; j < configs.size(); j++) {
                // The match ignores case, so "y" also counts, and a null flag never matches
                // because equalsIgnoreCase(null) is false.
                if ("Y".equalsIgnoreCase(configs.get(j).getIsInModuleScope())) {
                    temp.add(configs.get(j));

                }
            }
            // Original keys are kept and emptied groups are dropped: a group of 3 with one "Y"
            // item stays under its key with one item and adds 1 to totalInScope.
            if (temp.size() > 0) {
                list.put(data.keyAt(i), temp);

                totalInScope += temp.size();
            }

        }

        return list;
    }

    @Override
    public int getTotalSubItems() {
        return totalSubItems;
    }

    @Override
    public int getTotalInScope() {
        return totalInScope;
    }


    @Override
    public List<ConfigDataBean> searchItems(String name) {
        List<ConfigDataBean> listTmp = new ArrayList<ConfigDataBean>();

        listTmp.clear();
        try {
            // Searches the flattened sub-items with a case-insensitive substring test in the
            // default locale; an empty name matches every item.
            List<ConfigDataBean> configs = ConfigRepository.extractSubItems(ApplicationData.getInstance().getCommonConfig(application));
            for (ConfigDataBean bean : configs) {
                String title = bean.getName();
                if (title.toLowerCase(Locale.getDefault())
                        .contains(name.toLowerCase(Locale.getDefault()))) {
                    listTmp.add(bean);
                }
            }
        } catch (Exception e) {
            logger.error(application.getString(R.string.query_error,
                    e.getMessage()), e);
            listTmp = null;
        }
        return listTmp;
    }

    @Override
    public void addOrRemoveItem(boolean isDeal, ConfigDataBean configDataBean) {
        if (configDataBean == null) {
            logger.error(AddMyApplicationActivity.class.getSimpleName() + "dealOrDelItem 参数ConfigDataBean 为空");
            return;
        }

        // This is the shared primary list, so the edits below are seen by everything that reads it
        // from ConfigListHolder.
        List<ConfigDataBean> addItems = ConfigListHolder.getInstance().getPrimaryConfigs();
        if (addItems != null && addItems.size() > 0) {
            int index = -1;
            for (int i = 0; i < addItems.size(); i++) {
                ConfigDataBean bean = addItems.get(i);
                if (bean != null) {
                    // Entries match by id, not by object identity; the argument's id must be
                    // non-null.
                    if (configDataBean.getId().equals(bean.getId())) {
                        index = i;
                        break;
                    }
                }
            }
            if (isDeal) {
                if (index == -1) {
                    // Inserting before the current last element keeps that element at the end: [A,
                    // B, L] becomes [A, B, X, L]. An id already present is not added twice.
                    addItems.add(addItems.size() - 1, configDataBean);
                }

            } else {
                if (index != -1) {
                    addItems.remove(index);
                }
            }
        }

        // Runs even when the list was null or empty and nothing changed.
        view.updateContainer();


        List<String> list = ConfigListHolder.getInstance().getPrimaryIds();
        // The "add" id is removed before comparing and saving, so it is never stored among the
        // user's chosen ids.
        if (list.contains("add")) {
            list.remove(list.indexOf("add"));
        }
        CacheDataBean.UserDataBean userDataBean = SessionHelper.getCurrentUser();
        // Writing only when the ids differ means a no-op edit leaves the modify time, the modified
        // flag and the cache file untouched.
        if (!list.equals(userDataBean.getChkSysDatas())) {
            userDataBean.setChkSysDatas(list);
            userDataBean.setConfigModifyTime(System.currentTimeMillis());
            userDataBean.setConfigModified(true);
            ApplicationData.getInstance().saveCacheData(application);
        }

    }

    @Override
    public void loadScores() {
        // Both callbacks run after the request completes, not inside loadScores.
        Callback<String> callback = new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String result = SessionHelper.getResponseBody(response);
                // An empty body is ignored here; it does not trigger the cached fallback.
                if (!TextUtils.isEmpty(result)) {
                    saveScores(result);
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // The view must be a Context, as the casts here and in saveScores require.
                ToastUtil.showToast((Context) view,
                        ((Context) view).getResources()
                                .getString(R.string.update_score_failed));

                // Falls back to the last stored response; with nothing stored the default is "",
                // which fails to parse in saveScores, so the view is not updated.
                String result = (String) SharedPrefUtils.getSharedPreference((Context) view,
                        "websys_score",
                        "");
                saveScores(result);
            }
        };

        MoApi apiService = new MoApi();
        apiService.getWebSysScore(callback);

    }


    private void saveScores(String result) {
        // The raw text is stored before parsing, so a response that later fails to parse still
        // replaces the cached copy.
        SharedPrefUtils.putSharedPreference((Context) view, "websys_score",
                result);
        HashMap<String, Double> scoreMap = new HashMap<String, Double>();
        try {
            // Expects {"data": [{"sysId": ..., "score": ...}, ...]}; a repeated sysId keeps the
            // later score, and any parse error skips updateViewWithScore, discarding the partial
            // map.
            JSONObject resultobj = new JSONObject(result);
            JSONArray dataArray = resultobj
                    .getJSONArray("data");

            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject temp = dataArray.getJSONObject(i);
                String id = temp
                        .getString("sysId");
                double score = temp
                        .getDouble("score");
                scoreMap.put(id, score);
            }
            view.updateViewWithScore(scoreMap);
        } catch (Exception e) {
            logger.error(e);
        }
    }

    @Override
    public CacheDataBean.UserDataBean getUserData() {
        return SessionHelper.getCurrentUser();
    }
}
