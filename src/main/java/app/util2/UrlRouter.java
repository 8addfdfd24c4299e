/*
 * Routes a link string to an in-app destination. handleUrl parses the URI and its query. An
 * http-style scheme opens a web page, sysId showContactDetail opens a person screen, and other
 * sysIds go to addHomeItem or openService depending on source and operation. openService decodes
 * the optional webConfig, treats sysId 0000 as a direct web page, and otherwise looks up a stored
 * configuration, checks its host, and hands it to dispatchItem, which acts by item type. The
 * returned codes are -1 (error toast shown), 0 (opened) and 1 (install dialog shown), and
 * handleUrl uses them to decide whether to finish the host activity.
 */
package app.util2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.model.bean.ConfigListHolder;
import com.meldenix.amoffice.model.bean.SimpleConfigDataBean;
import com.meldenix.amoffice.ui.activity.AuthorizeLoginActivity;
import com.meldenix.amoffice.ui.activity.PersonDetailActivity;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amoffice.zxing.activity.CaptureActivity;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;
import com.meldenix.amofficebase.ui.customview.MaterialDialog;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.meldenix.ystnote.ui.activity.NoteListActivity;

import java.net.URI;
import java.util.HashMap;
import java.util.List;

public class UrlRouter {

    /** The shortcut screen opens a link under this name; it is handleUrl. */
    public static void open(int source, Activity hostActivity, String url) {
        handleUrl(source, hostActivity, url);
    }

    /**
     * source controls how the host is closed afterwards: 2 finishes a CaptureActivity host, 3
     * finishes the host only when quitPage is Y and the service opened at once, and any other
     * value just opens the service.
     */
    public static void handleUrl(int source, Activity hostActivity, String url) {
        URI uri = SessionHelper.toUri(url);
        if (uri == null) {
            ToastUtil.showToast(hostActivity, hostActivity.getString(R.string.url_error));
            return;
        }
        HashMap<String, String> dataMap = SessionHelper.parseQueryParams(uri.getRawQuery());
        String sysId = SessionHelper.getMapValue(dataMap, "sysId");
        String operation = SessionHelper.getMapValue(dataMap, "operation");
        String quitPage = SessionHelper.getMapValue(dataMap, "quitPage");

        // The scheme check is case-insensitive and matches by prefix, so http, https and HTTP all
        // open the whole original url as a web page; the parsed query keys are ignored on this
        // path.
        if (uri.getScheme() != null && uri.getScheme().toLowerCase().startsWith("http")) {
            SimpleConfigDataBean simpleConfig = new SimpleConfigDataBean();
            simpleConfig.setWebUrl(url);
            PushHelper.openWebPage(hostActivity, simpleConfig, null, null);
        } else if (TextUtils.isEmpty(sysId)) {
            ToastUtil.showToast(hostActivity, hostActivity.getString(R.string.url_error));
        } else if ("showContactDetail".equals(sysId)) {
            openContactDetail(hostActivity, dataMap);
        } else {
            if (2 == source) {
                // 添加至主页：operation=addHomeItem
                if (!TextUtils.isEmpty(operation) && "addHomeItem".equals(operation)) {
                    addHomeItem(hostActivity, sysId);
                    if (hostActivity instanceof CaptureActivity) {
                        hostActivity.finish();
                    }
                } else {
                    // 打开对应业务
                    if (openService(source, hostActivity, sysId, dataMap) <= 0 && hostActivity instanceof CaptureActivity) {
                        hostActivity.finish();
                    }
                }
            } else if (3 == source) {
                // Only an immediate open (0) honours quitPage here; for the dialog case (1),
                // quitPage is handled by the dialog's positive button.
                if (openService(source, hostActivity, sysId, dataMap) == 0) {
                    if ("Y".equals(quitPage)) {
                        hostActivity.finish();
                    }
                }
            } else {
                openService(source, hostActivity, sysId, dataMap);
            }
        }
    }

    /**
     * Copies the query's ystId and userName into the person detail screen's extras under the keys
     * ystId and UserName, together with a fixed fromView value.
     */
    private static void openContactDetail(Activity activity, HashMap<String, String> dataMap) {
        String ystId = SessionHelper.getMapValue(dataMap, "ystId");
        String userName = SessionHelper.getMapValue(dataMap, "userName");

        Intent intent = new Intent();
        intent.setClass(activity, PersonDetailActivity.class);
        intent.putExtra("fromView", "Hello");
        intent.putExtra("ystId", ystId);
        intent.putExtra("UserName", userName);
        activity.startActivity(intent);
    }

    /**
     * Returns -1 after an error toast, 0 when a target was opened, or 1 passed through from
     * dispatchItem when the install prompt is shown.
     */
    public static int openService(int source, Activity activity, String sysId, HashMap<String, String> dataMap) {
        String params = SessionHelper.getMapValue(dataMap, "params");
        String webConfig = SessionHelper.getMapValue(dataMap, "webConfig");
        String quitPage = SessionHelper.getMapValue(dataMap, "quitPage");

        SimpleConfigDataBean simpleConfig = null;

        if (!TextUtils.isEmpty(webConfig)) {
            try {
                // webConfig is first treated as Base64 text, decoded with the platform default
                // charset. If decoding or parsing that text throws, the raw string is parsed
                // instead, and only a second failure ends with -1.
                byte[] deData = Base64.decode(webConfig, Base64.NO_WRAP);
                simpleConfig = ResponseParser.parseSimpleConfig(new String(deData));
            } catch (Exception e) {
                // 先解码,再尝试不解码
                try {
                    simpleConfig = ResponseParser.parseSimpleConfig(webConfig);
                } catch (Exception e2) {
                    ToastUtil.showToast(activity, activity.getString(R.string.url_error));
                    return -1;
                }
            }
        }

        // Sys id 0000 means a page described wholly by webConfig, so it needs a non-empty webUrl
        // there; no stored configuration is looked up on this path.
        if ("0000".equals(sysId)) {
            if (simpleConfig == null) {
                ToastUtil.showToast(activity, activity.getString(R.string.url_error));
                return -1;
            } else if (TextUtils.isEmpty(simpleConfig.getWebUrl())) {
                ToastUtil.showToast(activity, activity.getString(R.string.url_error));
                return -1;
            } else {
                PushHelper.openWebPage(activity, simpleConfig, null, params);
                return 0;
            }
        } else {
            // 通过SysId得到ConfigDataBean信息
            ConfigDataBean configDataBean = ConfigRepository.findAnyConfig(sysId);

            if (configDataBean == null) {
                ToastUtil.showToast(activity, activity.getString(R.string.biz_no_exist));
                return -1;
            } else {
                // 取webUrl的host，与配置中的webUrl的host做对比
                if (simpleConfig != null && !TextUtils.isEmpty(simpleConfig.getWebUrl())) {
                    Uri uriIn = Uri.parse(simpleConfig.getWebUrl());
                    Uri uriDb = Uri.parse(configDataBean.getWebUrl());
                    if (uriIn != null && uriDb != null) {
                        if (!TextUtils.equals(uriIn.getHost(), uriDb.getHost())) {
                            ToastUtil.showToast(activity, activity.getString(R.string.url_error));
                            return -1;
                        }
                    }
                }
                return dispatchItem(source, activity, configDataBean, simpleConfig, params, quitPage);
            }
        }
    }

    /**
     * Chooses the action by the item type string: 0 for native modules, 1 for a web page, 2 for an
     * external app, 3 for the SDK web view, and anything else gives an unsupported toast. result
     * stays -1 unless a branch opens something (0) or shows the install dialog (1).
     */
    private static int dispatchItem(int source, Activity activity, ConfigDataBean configDataBean, SimpleConfigDataBean simpleConfig, String params, String quitPage) {
        // 2：Scheme Url，外部APP跳转。
        // 3：ZhaoHu，统一应用跳转。
        int result = -1;
        if ("0".equals(configDataBean.getItemType())) {
            // Among native items only YstNote opens a screen. Id 0008 and every other id show a
            // toast and leave result at -1.
            if (configDataBean.getId().equals("0008")) {
                ToastUtil.showToast(activity, activity.getString(R.string.not_support_open_zhaohu));
            } else if ("YstNote".equals(configDataBean.getId())) {
                NoteListActivity.startActivity(activity);
                result = 0;
            } else {
                // 当前版本暂无法适配
                ToastUtil.showToast(activity, activity.getString(R.string.version_unsupport));
            }
        } else if ("1".equals(configDataBean.getItemType())) {
            // simpleConfig is null here when the link had no webConfig; it is passed with the
            // stored entry and params, and the web page helper gets both sources.
            PushHelper.openWebPage(activity, simpleConfig, configDataBean, params);
            result = 0;
        } else if ("2".equals(configDataBean.getItemType())) {
            // 外部APP跳转， 判断APP是否安装
            String packageID = configDataBean.getPackageID();
            String scheme = configDataBean.getScheme();
            // Both the package name and the scheme must be present in the stored entry before
            // installation is checked.
            if (TextUtils.isEmpty(packageID) || TextUtils.isEmpty(scheme)) {
                // 配表里没有配置包名、scheme等信息的情况
                ToastUtil.showToast(activity, activity.getString(R.string.out_app_no_config));
            } else if (!AppUtils.isPackageInstalled(activity, packageID)) {
                // The dialog is shown and the method returns 1 at once. Closing the host is left
                // to the buttons, so the page stays open while the user chooses.
                final MaterialDialog dialog = new MaterialDialog(activity);
                dialog.setTitle(R.string.alert_tips);
                dialog.setMessage(R.string.download_app);
                dialog.setPositiveButton(R.string.record_yes, view -> {
                    // 未安装，推荐网页下载
                    dialog.dismiss();
                    // The download page receives the configuration entry. fromView is added only
                    // when the host implements LogInfo.
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    if (activity instanceof LogInfo) {
                        intent.putExtra("fromView", ((LogInfo) activity).getLogViewId());
                    }
                    intent.putExtra("ConfigDataBean", configDataBean);
                    activity.startActivity(intent);
                    if (3 == source) {
                        if ("Y".equals(quitPage)) {
                            activity.finish();
                        }
                    } else if (2 == source && activity instanceof CaptureActivity) {
                        activity.finish();
                    }
                });

                dialog.setNegativeButton(R.string.record_no, view -> {
                    dialog.dismiss();
                    if (2 == source && activity instanceof CaptureActivity) {
                        activity.finish();
                    }
                });
                dialog.show();
                result = 1;
            } else if (!AppUtils.isAppAvailable(activity, packageID, scheme)) {
                ToastUtil.showToast(activity, activity.getString(R.string.out_app_scheme_error));
            } else {
                // 单点登录，打开应用
                Intent intent = new Intent(activity, AuthorizeLoginActivity.class);
                if (activity instanceof LogInfo) {
                    intent.putExtra("fromView", ((LogInfo) activity).getLogViewId());
                    intent.putExtra("mode", "passive");
                }
                intent.putExtra("ConfigDataBean", configDataBean);

                WebApiUtils.openBusinessSys(activity, configDataBean.getSafeLevel(),
                        configDataBean.getTimeOut(), intent, true, 102);
                result = 0;
            }
        } else if ("3".equals(configDataBean.getItemType())) {
            // 需要先判断登录态，未登录不允许打开
            if (!SDKApi.inst().isLogged()) {
                ToastUtil.showToast(activity, activity.getString(R.string.hail_not_login));
            } else {
                String webURL = configDataBean.getWebUrl();
                SDKApi.inst().openZHWebView(webURL, configDataBean.getName());
                result = 0;
            }
        } else {
            //不支持的类型
            ToastUtil.showToast(activity, activity.getString(R.string.version_unsupport));
        }
        return result;
    }

    private static void addHomeItem(Activity activity, String sysId) {
        //英文版不支持增加业务到首页
        if (!HailStateHelper.isOptionDisabled(activity)) {
            ToastUtil.showToast(activity, activity.getString(R.string.en_version_not_add_biz));
            return;
        }
        ConfigDataBean configDataBean = ConfigRepository.findConfigOrSubItem(sysId);
        if (configDataBean == null) {
            ToastUtil.showToast(activity, activity.getString(R.string.biz_not_exist_to_add));
            return;
        }
        // Existence is checked against the primary id list, but insertion goes into the primary
        // config list. Inserting at size minus 1 keeps the old last entry last: with 5 entries the
        // new item lands at index 4. An empty list gives index -1, which add rejects with an
        // exception.
        boolean isExist = ConfigListHolder.getInstance().getPrimaryIds().contains(sysId);
        List<ConfigDataBean> primaryConfigs = ConfigListHolder.getInstance().getPrimaryConfigs();
        if (!isExist) {
            // 业务不存在
            // 插入到最后一位之前
            primaryConfigs.add(primaryConfigs.size() - 1, configDataBean);
            ToastUtil.showToast(activity, activity.getString(R.string.url_add_success));
        } else {
            // 业务已存在
            ToastUtil.showToast(activity, activity.getString(R.string.biz_is_exist));
        }
        // 判断来源是扫描页面还是业务页面
        if (activity instanceof CaptureActivity) {
            // 如果来自扫描页面，新增项位于倒数第二位
            int position = primaryConfigs.size() - 2;
            Intent intent = new Intent();
            intent.putExtra("index", position);
            intent.putExtra("configDataBean", configDataBean);
            intent.putExtra("isExist", isExist);
            activity.setResult(103, intent);
            // CaptureActivity finish 在调用方处理
        } else {
            // 如果来自业务页面，那么广播刷新数据即可
            Intent intent = new Intent("update_home_item_action");
            // setPackage limits the broadcast to this app's own receivers, which refresh the home
            // list from the updated holder.
            intent.setPackage(activity.getPackageName());
            activity.sendBroadcast(intent);
        }
    }
}
