/*
 * Builds the list of apps whose push messages the user can switch, and keeps it in step with the
 * server. loadSettings gathers every config entry marked allowedMsgPush "Y" from eight sources
 * held by ApplicationData into items as AppInfoBean rows, then applies the on/off values parsed
 * from the intent's JSON. changePushSwitch sends one change through MoApi and, on a success reply,
 * updates the matching row and asks the view to redraw. Each server or parse failure hides the
 * progress indicator and shows a toast. The view reads rows through getItems, which returns the
 * same list the presenter changes.
 */
package app.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.AppInfoBean;
import com.meldenix.amoffice.model.bean.MsgPushChangeResponseBean;
import com.meldenix.amoffice.model.bean.MsgPushChangeResponseBean.MsgPushChangeResponseDataBean;
import com.meldenix.amoffice.model.bean.MsgPushSettingResponseBean.MsgPushSettingBean;
import com.meldenix.amoffice.ui.activity.MsgPushSettingActivity;
import com.meldenix.amofficebase.model.bean.AidDataBean;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;
import com.meldenix.amofficebase.utils.NetworkUtils2;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.util2.ConfigRepository;
import app.util2.ResponseParser;
import app.util2.SessionHelper;
import app.data.ApplicationData;
import avatar.MoApi;
import callback.ListContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MsgPushSettingPresenter implements ListContract.Presenter {

    private static final Logger logger = Logger
            .getLogger(MsgPushSettingActivity.class);

    /**
     * Rows in load order; the list is never cleared, so rows accumulate if loadSettings runs more
     * than once.
     */
    List<AppInfoBean> items;
    /**
     * Switch values from the intent; the list starts empty and keeps its previous value if the
     * JSON cannot be parsed.
     */
    List<MsgPushSettingBean> settings;
    private MainApplication app;
    private ListContract.View2 view;

    public MsgPushSettingPresenter(ListContract.View2 view) {
        this.items = new ArrayList<AppInfoBean>();
        this.settings = new ArrayList<MsgPushSettingBean>();
        this.app = MainApplication.getInstance();
        this.view = view;
    }

    @Override
    public void loadSettings(Intent intent) {
        String msgPushSettingData = intent.getStringExtra("msgPushSettingData");
        // A parse failure is only logged: rows are still built, just without switch values
        // applied.
        try {
            Gson gson = new Gson();
            settings = gson.fromJson(
                    msgPushSettingData, new TypeToken<List<MsgPushSettingBean>>() {
                    }.getType());
        } catch (Exception e) {
            logger.error(e);
        }
        // Fixed and stable configs are HashMaps, so their rows arrive in key iteration order,
        // which Java leaves undefined; the list sources keep their own order.
        HashMap<String, ConfigDataBean> fixedConfig = ApplicationData
                .getInstance().getFixedConfig(app);
        if (fixedConfig != null) {
            for (String key : fixedConfig.keySet()) {
                ConfigDataBean configDataBean = fixedConfig.get(key);
                if ("Y".equals(configDataBean
                        .getAllowedMsgPush())) {
                    // Every source uses the same copy: id to tenantId, imageUrl to appVersion,
                    // name to appName, webType to status and pushConfigUrl to channel; enabled is
                    // left for the settings pass at the end.
                    AppInfoBean appInfoBean = new AppInfoBean();
                    appInfoBean.setTenantId(configDataBean.getId());
                    appInfoBean.setAppVersion(configDataBean.getImageUrl());
                    appInfoBean.setAppName(configDataBean.getName());
                    appInfoBean.setStatus(configDataBean.getWebType());
                    appInfoBean.setChannel(configDataBean.getPushConfigUrl());
                    items.add(appInfoBean);
                }
            }
        }
        HashMap<String, ConfigDataBean> stableConfig = ApplicationData
                .getInstance().getStableConfig(app);
        if (stableConfig != null) {
            for (String key : stableConfig.keySet()) {
                ConfigDataBean configDataBean = stableConfig.get(key);
                if ("Y".equals(configDataBean
                        .getAllowedMsgPush())) {
                    AppInfoBean appInfoBean = new AppInfoBean();
                    appInfoBean.setTenantId(configDataBean.getId());
                    appInfoBean.setAppVersion(configDataBean.getImageUrl());
                    appInfoBean.setAppName(configDataBean.getName());
                    appInfoBean.setStatus(configDataBean.getWebType());
                    appInfoBean.setChannel(configDataBean.getPushConfigUrl());
                    items.add(appInfoBean);
                }
            }
        }
        // Common config adds only sub-items whose id is among the user's checked ids, in
        // chkSysDatas order: checked ["B","A"] with sub-items A and B both "Y" appends B, then A.
        List<ConfigDataBean> commonConfig = ApplicationData.getInstance()
                .getCommonConfig(app);
        List<ConfigDataBean> list = ConfigRepository.extractSubItems(
                commonConfig);
        List<String> chkSysDatas = SessionHelper.getCurrentUser()
                .getChkSysDatas();
        // With no checked ids, null or empty, common config adds nothing.
        if (chkSysDatas != null) {
            for (int i = 0; i < chkSysDatas.size(); i++) {
                for (int j = 0; j < list.size(); j++) {
                    ConfigDataBean configDataBean = list.get(j);
                    if (chkSysDatas.get(i).equals(configDataBean.getId())) {
                        if ("Y".equals(configDataBean
                                .getAllowedMsgPush())) {
                            AppInfoBean appInfoBean = new AppInfoBean();
                            appInfoBean.setTenantId(configDataBean.getId());
                            appInfoBean.setAppVersion(configDataBean
                                    .getImageUrl());
                            appInfoBean.setAppName(configDataBean.getName());
                            appInfoBean.setStatus(configDataBean.getWebType());
                            appInfoBean.setChannel(configDataBean
                                    .getPushConfigUrl());
                            items.add(appInfoBean);
                        }
                    }
                }
            }
        }
        // Aid entries are AidDataBean rather than ConfigDataBean but are copied field for field in
        // the same way.
        List<AidDataBean> aidConfig = ApplicationData.getInstance().getAidConfig(app);
        if (aidConfig != null) {
            for (int i = 0; i < aidConfig.size(); i++) {
                AidDataBean aidDataBean = aidConfig.get(i);
                if ("Y".equals(aidDataBean.getAllowedMsgPush())) {
                    AppInfoBean appInfoBean = new AppInfoBean();
                    appInfoBean.setTenantId(aidDataBean.getId());
                    appInfoBean.setAppVersion(aidDataBean.getImageUrl());
                    appInfoBean.setAppName(aidDataBean.getName());
                    appInfoBean.setStatus(aidDataBean.getWebType());
                    appInfoBean.setChannel(aidDataBean.getPushConfigUrl());
                    items.add(appInfoBean);
                }
            }
        }
        // Top, hot, recommend and quick lists follow in that order; an entry present in several
        // sources yields one row per source, as nothing removes repeats.
        List<ConfigDataBean> topConfig = ApplicationData.getInstance().getTopConfig(app);
        if (topConfig != null) {
            for (int i = 0; i < topConfig.size(); i++) {
                ConfigDataBean configDataBean = topConfig.get(i);
                if ("Y".equals(configDataBean
                        .getAllowedMsgPush())) {
                    AppInfoBean appInfoBean = new AppInfoBean();
                    appInfoBean.setTenantId(configDataBean.getId());
                    appInfoBean.setAppVersion(configDataBean.getImageUrl());
                    appInfoBean.setAppName(configDataBean.getName());
                    appInfoBean.setStatus(configDataBean.getWebType());
                    appInfoBean.setChannel(configDataBean.getPushConfigUrl());
                    items.add(appInfoBean);
                }
            }
        }
        List<ConfigDataBean> popularConfig = ApplicationData.getInstance().getHotConfig(app);
        if (popularConfig != null) {
            for (int i = 0; i < popularConfig.size(); i++) {
                ConfigDataBean configDataBean = popularConfig.get(i);
                if ("Y".equals(configDataBean
                        .getAllowedMsgPush())) {
                    AppInfoBean appInfoBean = new AppInfoBean();
                    appInfoBean.setTenantId(configDataBean.getId());
                    appInfoBean.setAppVersion(configDataBean.getImageUrl());
                    appInfoBean.setAppName(configDataBean.getName());
                    appInfoBean.setStatus(configDataBean.getWebType());
                    appInfoBean.setChannel(configDataBean.getPushConfigUrl());
                    items.add(appInfoBean);
                }
            }
        }
        List<ConfigDataBean> recommendConfig = ApplicationData.getInstance().getRecommendConfig(app);
        if (recommendConfig != null) {
            for (int i = 0; i < recommendConfig.size(); i++) {
                ConfigDataBean configDataBean = recommendConfig.get(i);
                if ("Y".equals(configDataBean
                        .getAllowedMsgPush())) {
                    AppInfoBean appInfoBean = new AppInfoBean();
                    appInfoBean.setTenantId(configDataBean.getId());
                    appInfoBean.setAppVersion(configDataBean.getImageUrl());
                    appInfoBean.setAppName(configDataBean.getName());
                    appInfoBean.setStatus(configDataBean.getWebType());
                    appInfoBean.setChannel(configDataBean.getPushConfigUrl());
                    items.add(appInfoBean);
                }
            }
        }
        List<ConfigDataBean> quickConfig = ApplicationData.getInstance().getQuickConfig(app);
        if (quickConfig != null) {
            for (int i = 0; i < quickConfig.size(); i++) {
                ConfigDataBean configDataBean = quickConfig.get(i);
                if ("Y".equals(configDataBean
                        .getAllowedMsgPush())) {
                    AppInfoBean appInfoBean = new AppInfoBean();
                    appInfoBean.setTenantId(configDataBean.getId());
                    appInfoBean.setAppVersion(configDataBean.getImageUrl());
                    appInfoBean.setAppName(configDataBean.getName());
                    appInfoBean.setStatus(configDataBean.getWebType());
                    appInfoBean.setChannel(configDataBean.getPushConfigUrl());
                    items.add(appInfoBean);
                }
            }
        }
        // Every row whose tenantId equals a setting's sysID gets that pushSwitch, so repeated rows
        // all match; if two settings share a sysID the later wins, and rows with no setting are
        // left unset by this pass.
        for (int i = 0; i < settings.size(); i++) {
            MsgPushSettingBean msgPushSettingDataBean = settings.get(i);
            for (int j = 0; j < items.size(); j++) {
                AppInfoBean appInfoBean = items.get(j);
                if (appInfoBean.getTenantId().equals(
                        msgPushSettingDataBean.getSysID())) {
                    appInfoBean.setEnabled(msgPushSettingDataBean
                            .getPushSwitch());
                }
            }
        }
    }

    @Override
    public List<AppInfoBean> getItems() {
        // Returns the live list, so changes made after a successful switch are visible to the view
        // without copying.
        return items;
    }

    @Override
    public void changePushSwitch(final String sysId, final String pushSwitch) {
        // An empty body counts as a server error and gets the generic toast; any body goes to
        // handleChangeResponse, which decides success from its content.
        Callback<String> callback = new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String body = SessionHelper.getResponseBody(response);
                if (!TextUtils.isEmpty(body)) {
                    handleChangeResponse(sysId, pushSwitch, body);
                } else {
                    view.dismissLoadProgress();
                    ToastUtil.showToast(MainApplication.getInstance(),
                            MainApplication.getInstance().getString(R.string.server_error_hint));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                view.dismissLoadProgress();
                ToastUtil.showToast(MainApplication.getInstance(),
                        MainApplication.getInstance().getString(R.string.server_error_hint));
            }
        };
        // When offline only a network hint is shown; no request is made and items stay as they
        // are.
        if (NetworkUtils2.isNetworkConnecting(MainApplication.getInstance())) {
            MoApi moApi = new MoApi();
            moApi.setMsgPushSetting(sysId, pushSwitch, callback);
        } else {
            ToastUtil.showToast(MainApplication.getInstance(),
                    MainApplication.getInstance().getString(R.string.check_network_hint));
        }
    }

    /**
     * Parses json as a MsgPushChangeResponseBean and routes the outcome to onSuccess, onFail or
     * onException; the return value is always null and the caller ignores it.
     */
    private String handleChangeResponse(final String sysId,
                                        final String pushSwitch, String json) {
        ResponseParser.parseResponse(json, MsgPushChangeResponseBean.class,
                new ResponseParser.DataCallback() {
                    @Override
                    public void onFail(Object data, String retCode,
                                       String retMsg) {
                        handleFailure((MsgPushChangeResponseDataBean) data,
                                retCode, retMsg);
                    }

                    @Override
                    public void onSuccess(Object data, String retCode,
                                          String retMsg) {
                        handleSuccess((MsgPushChangeResponseDataBean) data,
                                retCode, retMsg);
                    }

                    @Override
                    public void onException(Exception e) {
                        // A parse exception gets the same generic server error toast as a failed
                        // request.
                        view.dismissLoadProgress();
                        ToastUtil.showToast(MainApplication.getInstance(),
                                MainApplication.getInstance().getString(R.string.server_error_hint));
                    }

                    public void handleSuccess(
                            MsgPushChangeResponseDataBean responseDataBean,
                            String retCode, String retMsg) {
                        // Only the first row with this tenant id takes the new value; the progress
                        // is then hidden and updateView redraws from items.
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i).getTenantId().equals(sysId)) {
                                items.get(i).setEnabled(pushSwitch);
                                break;
                            }
                        }
                        view.dismissLoadProgress();
                        view.updateView();
                    }

                    public void handleFailure(
                            MsgPushChangeResponseDataBean responseDataBean,
                            String retCode, String retMsg) {
                        // The server's retMsg is shown as it is, and items stay unchanged.
                        view.dismissLoadProgress();
                        ToastUtil.showToast(MainApplication.getInstance(),
                                retMsg);
                    }
                });
        return null;
    }
}
