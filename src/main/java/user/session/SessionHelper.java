/*
 * Processes session-related server replies and shows the forced sign-out dialogs.
 * fetchEncryptIvKey and refreshSessionId parse a JSON reply, store the new key or session fields
 * through app.util2.SessionHelper, and report success through a static flag that each call resets
 * first. dispatchErrorCode routes failures to one of five ErrorHandler callbacks by return code.
 * updateAppConfig stores five configuration sections only when the reply's code is "1". The three
 * dialog methods each call SDKApi logout and set the hasLogout preference first; if the activity
 * is still usable, they then show a non-cancelable dialog whose buttons open a re-binding or
 * user-switching screen, and log a UserStatusRemind event.
 */
package user.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.model.bean.ConfigResponseDataBeanV2;
import com.meldenix.amoffice.model.bean.Get3DesIvKeyResponseBean;
import com.meldenix.amoffice.model.bean.RefreshSessionIdResponseBean;
import com.meldenix.amoffice.model.bean.ResponseMetaBean;
import com.meldenix.amoffice.ui.activity.ChangeCurrentUser;
import com.meldenix.amoffice.ui.activity.gesture.LockActivity;
import com.meldenix.amoffice.ui.activity.gesture.LockSetupActivity;
import com.meldenix.amoffice.zxing.activity.CaptureActivity;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.ui.customview.MaterialDialog;
import com.meldenix.amofficebase.utils.ActivityStack;
import com.meldenix.amofficebase.utils.DateUtil;
import com.meldenix.amofficebase.utils.SharedPrefUtils;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.google.gson.Gson;

import app.data.ApplicationData;
import app.util2.AppLogUtils;
import app.util2.HailStateHelper;
import app.util2.LogInfo;
import app.util2.ResponseParser;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class SessionHelper {
    private static Logger logger = Logger.getLogger(SessionHelper.class);
    /**
     * Outcome of the last fetchEncryptIvKey call. It is static, so all callers share it, and each
     * call clears it before parsing.
     */
    static boolean ivKeyLoaded = false;
    /**
     * Outcome of the last refreshSessionId call, likewise cleared at the start of each call.
     */
    static boolean sessionRefreshed;
    static boolean pendingFlag=false;

    /**
     * Returns true only when the reply carried errCode "0", the key was stored, and the success
     * callback ran before parseResponse returned. A failure reply shows the same toast whichever
     * error category applies and is logged either way. An exception shows a generic toast.
     */
    public static boolean fetchEncryptIvKey(final Context context, String iVKeyInfo) {
        // Reset first so a success from an earlier call is never reported for this one.
        ivKeyLoaded=false;
        ResponseParser.parseResponse(iVKeyInfo, Get3DesIvKeyResponseBean.class, new ResponseParser.DataCallback() {
            @Override
            public void onSuccess(Object data, String errCode, String errMsg) {
                handleSuccess((Get3DesIvKeyResponseBean.Get3DesIvKeyResponseDataBean) data, errCode, errMsg);
            }

            private void handleSuccess(Get3DesIvKeyResponseBean.Get3DesIvKeyResponseDataBean data, String errCode, String errMsg) {
                if ("0".equals(errCode)){
                    // Fully qualified because this class has the same simple name as the class
                    // that stores the key.
                    app.util2.SessionHelper.updateIvKey(data);
                    ivKeyLoaded = true;
                }
            }

            @Override
            public void onFail(Object data, String errCode, String errMsg) {
                handleFailure((Get3DesIvKeyResponseBean.Get3DesIvKeyResponseDataBean) data,errCode,errMsg);
            }

            private void handleFailure(Get3DesIvKeyResponseBean.Get3DesIvKeyResponseDataBean data, String errCode, String errMsg) {
                // A code outside the table in dispatchErrorCode, such as "-9", triggers no
                // callback, so no toast appears, but the error is still logged below.
                dispatchErrorCode(errCode, errMsg, new ErrorHandler() {
                            @Override
                            public void onAuthFailed(String errCode, String errMsg) {
                                ToastUtil.showLongToast(context,context.getString(R.string.get_iv_key_error_info, errMsg));
                            }

                            @Override
                            public void onServerBusy(String errCode, String errMsg) {
                                ToastUtil.showLongToast(context,context.getString(R.string.get_iv_key_error_info, errMsg));
                            }

                            @Override
                            public void onNetworkError(String errCode, String errMsg) {
                                ToastUtil.showLongToast(context,context.getString(R.string.get_iv_key_error_info, errMsg));
                            }

                            @Override
                            public void onParamError(String errCode, String errMsg) {
                                ToastUtil.showLongToast(context,context.getString(R.string.get_iv_key_error_info, errMsg));
                            }

                            @Override
                            public void onUnknownError(String errCode, String errMsg) {
                                ToastUtil.showLongToast(context,context.getString(R.string.get_iv_key_error_info, errMsg));
                            }
                        }
                );

                logger.error(context.getString(R.string.get_iv_key_error_info, context.getString(R.string.errCodeMsg,errCode,errMsg)));
            }

            @Override
            public void onException(Exception e) {
                ToastUtil.showLongToast(context,context.getString(R.string.get_encrypt_iv_key_failed));
                // The toast omits the exception message, while the log keeps both the message and
                // the stack trace.
                logger.error(context.getString(R.string.get_iv_key_error_info, e.getMessage()), e);
            }
        });

        return ivKeyLoaded;
    }

    /**
     * Stores the desktop, banner, hot, recommend and English desktop sections only when retCode is
     * "1". Any other code, null included, changes nothing, but the log line is written for every
     * call at error level.
     */
    public static void updateAppConfig(ConfigResponseDataBeanV2 data) {
        String retCode = data.getRetCode();
        ConfigResponseDataBeanV2.ConfigBanner configBanner = data.getBannerConfig();
        ConfigResponseDataBeanV2.ConfigDesk configDeskTop = data.getDeskTopConfig();
        ConfigResponseDataBeanV2.Config configHot = data.getHotConfig();
        ConfigResponseDataBeanV2.Config configRecommend = data.getRecommendConfig();
        ConfigResponseDataBeanV2.ConfigDesk configDeskTopEn = data.getDeskTopEnConfig();

        logger.error("更新了应用配置，retCode:"+retCode);
        if ("1".equals(retCode)) {
            app.util2.SessionHelper.updateDeskConfig(configDeskTop);
            app.util2.SessionHelper.updateBannerConfig(configBanner);
            app.util2.SessionHelper.updateHotConfig(configHot);
            app.util2.SessionHelper.updateRecommendConfig(configRecommend);
            app.util2.SessionHelper.updateDeskConfigEn(configDeskTopEn);
        }
    }

    /**
     * Parses the refresh reply and copies its non-empty session fields onto the cached user named
     * by the reply's ystID, then saves the cache. It returns true for any numeric retCode of zero
     * or more. Example: retCode "0" with an unknown ystID still returns true without touching the
     * cache, while retCode "-2" goes to errorHandler.onAuthFailed and returns false.
     */
    public static boolean refreshSessionId(final Context context, String getSessionInfo,final ErrorHandler errorHandler) {
        // Cleared first; only the success branch below sets it.
        sessionRefreshed=false;
        try {
            final RefreshSessionIdResponseBean sessionIdResponseBean = new Gson().fromJson(getSessionInfo, RefreshSessionIdResponseBean.class);
            // A missing data or meta block counts as a malformed reply: the exception thrown below
            // is caught at the end, shown as a toast and logged.
            if (sessionIdResponseBean != null && sessionIdResponseBean.getData() != null && sessionIdResponseBean.getMeta() != null) {
                RefreshSessionIdResponseBean.RefreshSessionIdResponseDateBean bodyBean = sessionIdResponseBean.getData();
                if (bodyBean != null) {
                    String retCode = bodyBean.getRetCode();
                    String retMsg = bodyBean.getRetMsg();
                    // A null or non-numeric retCode makes parseInt throw NumberFormatException.
                    // That lands in the same catch block, so such a reply fails with a toast
                    // instead of reaching the error handler.
                    if (Integer.parseInt(retCode) >= 0) {
                        // 更新缓存中对应用户的会话信息
                        ResponseMetaBean meta = sessionIdResponseBean.getMeta();
                        // The meta block's ystID picks which cached user receives the new session;
                        // an empty value skips the cache update entirely.
                        String ystID = meta.getYstID();
                        if (!TextUtils.isEmpty(ystID)) {
                            CacheDataBean.UserDataBean userData = app.util2.SessionHelper.findUserByYstId(ystID);
                            if (userData != null) {
                                String loginTime = bodyBean.getLoginTime();
                                String sessionExpire = bodyBean.getSessionExpire();
                                String sessionID = bodyBean.getSessionID();
                                String sessionIDSM = bodyBean.getSessionIDSM();

                                // Each field is copied only when non-empty, so a partial reply
                                // keeps the cached values it does not carry.
                                if (!TextUtils.isEmpty(loginTime)) {
                                    userData.setLoginTime(loginTime);
                                }
                                if (!TextUtils.isEmpty(sessionExpire)) {
                                    userData.setSessionExpire(sessionExpire);
                                }
                                if (!TextUtils.isEmpty(sessionID)) {
                                    userData.setSessionID(sessionID);
                                }
                                if (!TextUtils.isEmpty(sessionIDSM)) {
                                    userData.setSessionIDSM(sessionIDSM);
                                }
                                // Saved only when a matching cached user was found and updated.
                                ApplicationData.getInstance().saveCacheData(context);
                            }
                        }
                        // Set even when ystID is empty or matches no cached user, so true means
                        // the server accepted the refresh, not that a cached user changed.
                        sessionRefreshed = true;
                    }else {
                        // The handler is optional here; without one, a negative code is only
                        // logged and shows no toast.
                        if (errorHandler!=null) {
                            dispatchErrorCode(retCode,retMsg,errorHandler);
                        }
                        logger.error(context.getString(R.string.refreshSessionIdFailed, context.getString(R.string.errCodeMsg, retCode, retMsg)));
                    }

                }
            } else {
                throw new Exception("返回报文格式异常");
            }
        } catch (Exception e) {
            ToastUtil.showLongToast(context,context.getString(R.string.refreshSessionIdFailed,e.getMessage()));
            logger.error(context.getString(R.string.refreshSessionIdFailed,e.getMessage()), e);
        }

        return sessionRefreshed;
    }

    /**
     * Codes are matched as exact strings, so "-02" or " -2" reach no callback. Codes not listed,
     * and null, call nothing, while a listed code with a null errorHandler throws
     * NullPointerException.
     */
    public static void dispatchErrorCode(String retCode, String retMsg, ErrorHandler errorHandler) {
        if ("-99".equals(retCode)) {
            errorHandler.onUnknownError(retCode,retMsg);
            } else if ("-1".equals(retCode)) {
            errorHandler.onParamError(retCode,retMsg);
            } else if ("-10".equals(retCode)) {
            errorHandler.onNetworkError(retCode,retMsg);
            } else if ("-2".equals(retCode) || "-7".equals(retCode) || "-8".equals(retCode)) {
            errorHandler.onAuthFailed(retCode,retMsg);
            } else if ("-3".equals(retCode) || "-4".equals(retCode) || "-5".equals(retCode) || "-6".equals(retCode)) {
            errorHandler.onServerBusy(retCode,retMsg);
            }
    }

    /**
     * Receives one of five categories per dispatched code; fetchEncryptIvKey implements all five
     * with the same toast.
     */
    public interface ErrorHandler{
        void onAuthFailed(String retCode, String retMsg);

        void onServerBusy(String retCode, String retMsg);
        void onNetworkError(String retCode, String retMsg);
        void onParamError(String retCode, String retMsg);
        void onUnknownError(String retCode, String retMsg);
    }

    /**
     * Logout and the hasLogout flag are written before the activity check, so the session ends
     * even when no dialog can be shown. Both buttons add fromView only when the activity
     * implements LogInfo.
     */
    public static void showRebindDialog(final Activity activity, final String logMark, String msg) {
        // Start time for the UserStatusRemind event that is logged after the dialog is shown.
        String serverTime = DateUtil.formatServerTimeWithMillis(activity);

        // Event attributes; userStatus tells this rebind case apart from the delete and logout
        // dialogs.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userStatus", "rebind");
        SDKApi.inst().logout(null);
        // 标记已退出登录
        SharedPrefUtils.putSharedPreference(activity, "hasLogout", true);

        if (activity == null || activity.isFinishing()) {
            return;
        }
        final MaterialDialog dialog = new MaterialDialog(activity).setTitle(activity.getResources().getString(R.string.alert_tips)).setMessage(msg);
        dialog.setCancelable(false);// 不可按返回键取消
        // The positive button opens the QR capture screen in re-bind mode.
        dialog.setPositiveButton(activity.getString(R.string.alert_bind),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        Intent intent = new Intent(activity, CaptureActivity.class);
                        intent.putExtra("qr_title", activity.getResources().getString(R.string.qr_bind));
                        intent.putExtra("qr_hint", activity.getResources().getString(R.string.qr_bind_hint));
                        intent.putExtra("reBindUser", true);
                        if (activity instanceof LogInfo) {
                            intent.putExtra("fromView", ((LogInfo) activity).getLogViewId());
                        }
                        activity.startActivity(intent);
                        // The whole activity stack is finished unless the dialog was raised from
                        // either lock screen, in which case the stack is left in place.
                        if (!(activity instanceof LockActivity) && !(activity instanceof LockSetupActivity)) {
                            ActivityStack.finishAll();
                        }
                    }
                });
        // The verify-code binding alternative is added only when HailStateHelper.isOptionDisabled
        // returns true for this activity.
        if (HailStateHelper.isOptionDisabled(activity)) {
            dialog.setNeutralButton(activity.getString(R.string.verify_code_binding),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Opens ChangeCurrentUser with both reBindUser and verifyCodeBind set,
                            // unlike the QR path, which sets only reBindUser.
                            Intent intent = new Intent(activity, ChangeCurrentUser.class);
                            intent.putExtra("reBindUser", true);
                            intent.putExtra("verifyCodeBind", true);
                            if (activity instanceof LogInfo) {
                                intent.putExtra("fromView", ((LogInfo) activity).getLogViewId());
                            }
                            activity.startActivity(intent);
                            if (!(activity instanceof LockActivity) && !(activity instanceof LockSetupActivity)) {
                                ActivityStack.finishAll();
                            }
                        }
                    });
        }
        // Shown before logging, so the event is logged only once the dialog is on screen, and only
        // for LogInfo activities.
        dialog.show();
        if (activity instanceof LogInfo) {
            AppLogUtils.getInstance().logEventWithStart(activity, "UserStatusRemind", ((LogInfo) activity).getLogViewId(), serverTime, map);
        }
    }

    /**
     * 用户状态：delete
     */
    public static void showDeleteDialog(final Activity activity, final String logMark, String msg) {
        String serverTime = DateUtil.formatServerTimeWithMillis(activity);

        Map<String, String> map = new HashMap<String, String>();
        map.put("userStatus", "delete");
        SDKApi.inst().logout(null);
        // 标记已退出登录
        SharedPrefUtils.putSharedPreference(activity, "hasLogout", true);

        // Unlike the rebind and logout cases, the delete case also refreshes the current user.
        // This runs before the activity check, so it happens even when no dialog can be shown.
        app.util2.SessionHelper.refreshCurrentUser();

        if (activity == null || activity.isFinishing()) {
            return;
        }

        MaterialDialog dialog = new MaterialDialog(activity).setTitle(activity.getResources().getString(R.string.alert_tips)).setMessage(msg);
        dialog.setCancelable(false);// 不可按返回键取消
        // Final copy so the click listener can dismiss the dialog it belongs to.
        final MaterialDialog finalDialog = dialog;
        dialog.setPositiveButton(activity.getString(com.meldenix.ystnote.R.string.alert_confirm),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finalDialog.dismiss();
                        Intent intent = new Intent(activity, com.meldenix.amoffice.ui.activity.ChangeCurrentUser.class);
                        if (activity instanceof LogInfo) {
                            intent.putExtra("fromView", ((LogInfo) activity).getLogViewId());
                        }
                        activity.startActivity(intent);
                        // Unlike the rebind dialog, this finishes the stack unconditionally, lock
                        // screens included.
                        ActivityStack.finishAll();
                    }
                }).show();

        if (activity instanceof LogInfo) {
            AppLogUtils.getInstance().logEventWithStart(activity, "UserStatusRemind", ((LogInfo) activity).getLogViewId(), serverTime, map);
        }
    }

    /**
     * 用户状态：logout
     */
    public static void showLogoutDialog(final Activity activity, final String logMark, String msg) {
        // Follows showDeleteDialog except that it does not refresh the current user, and it logs
        // the event with userStatus "logout".
        String serverTime = DateUtil.formatServerTimeWithMillis(activity);

        Map<String, String> map = new HashMap<String, String>();
        map.put("userStatus", "logout");
        SDKApi.inst().logout(null);
        // 标记已退出登录
        SharedPrefUtils.putSharedPreference(activity, "hasLogout", true);

        if (activity == null || activity.isFinishing()) {
            return;
        }
        MaterialDialog dialog = new MaterialDialog(activity).setTitle(activity.getResources().getString(R.string.alert_tips)).setMessage(msg);
        dialog.setCancelable(false);// 不可按返回键取消
        final MaterialDialog finalDialog = dialog;
        dialog.setPositiveButton(activity.getString(com.meldenix.ystnote.R.string.alert_confirm),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finalDialog.dismiss();
                        Intent intent = new Intent(activity, com.meldenix.amoffice.ui.activity.ChangeCurrentUser.class);
                        if (activity instanceof LogInfo) {
                            intent.putExtra("fromView", ((LogInfo) activity).getLogViewId());
                        }
                        activity.startActivity(intent);
                        ActivityStack.finishAll();
                    }
                }).show();


        if (activity instanceof LogInfo) {
            AppLogUtils.getInstance().logEventWithStart(activity, "UserStatusRemind", ((LogInfo) activity).getLogViewId(), serverTime, map);
        }
    }
}
