/*
 * Drives the device-binding login page: a bind QR string (scanned, fetched by employee id, or
 * returned after an SMS code check) is parsed into a UserNameListBean and sent to the bind
 * service. On success the response data is kept in boundData until saveLoginUser writes it into
 * the shared cache as the current user. Network replies arrive through Retrofit callbacks, and
 * each one returns early once cancelLogin has cleared the view. Cache reads and writes go through
 * the ApplicationData singleton, and obtainCacheData fills in a missing cache, global bean or user
 * list before any write.
 */
package app.presenter;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.BindDeviceResponseBeanV2;
import com.meldenix.amoffice.model.bean.CaptchaBindRepBean;
import com.meldenix.amoffice.model.bean.UserNameListBean;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meldenix.amofficebase.utils.SharedPrefUtils;

import org.apache.log4j.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.data.ApplicationData;
import app.util2.SessionHelper;
import avatar.MoApi;
import callback.LoginContract;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 登录（设备绑定）页的 Presenter：解析绑定二维码、绑定设备、短信验证码绑定、维护已绑定的用户列表
 */
public class QrLoginHandler implements LoginContract.Presenter {

    private static final Logger logger = Logger.getLogger(QrLoginHandler.class);

    private static final String MO_SERVICE_URL = "https://app.corp.example/mobileOA/MoService/MoServiceV2.ashx";

    private LoginContract.View2 view;
    private final MainApplication app = MainApplication.getInstance();
    private final MoApi moApi = new MoApi();

    /** 最近一次绑定成功的应答数据，saveLoginUser 据此保存用户 */
    private BindDeviceResponseBeanV2.BindDeviceResponseDataBeanV2 boundData;

    public QrLoginHandler(LoginContract.View2 view) {
        this.view = view;
    }

    /**
     * 绑定二维码为带查询参数的地址：ystID、sapID、name、emailID、timestamp、verifyCodeSM、inuseID；
     * 无法解析或缺少 ystID 时返回 null
     */
    @Override
    public UserNameListBean parseUserBean(String qrResult) {
        // An empty or null string yields null, the same as a string without ystID, so callers only
        // need to test the result for null.
        if (TextUtils.isEmpty(qrResult)) {
            return null;
        }
        Uri uri = Uri.parse(qrResult);
        // The raw encoded query goes to SessionHelper.parseQueryParams; any of the six optional
        // keys it lacks leaves that field of the bean null, and other keys are ignored.
        HashMap<String, String> params = SessionHelper.parseQueryParams(uri.getEncodedQuery());
        String ystID = params.get("ystID");
        if (TextUtils.isEmpty(ystID)) {
            return null;
        }
        UserNameListBean user = new UserNameListBean();
        user.setYstID(ystID);
        user.setSapID(params.get("sapID"));
        user.setName(params.get("name"));
        user.setEmailID(params.get("emailID"));
        user.setTimestamp(params.get("timestamp"));
        user.setVerifyCodeSM(params.get("verifyCodeSM"));
        user.setInuseID(params.get("inuseID"));
        return user;
    }

    /**
     * 以二维码中的用户信息绑定本设备（bindinguserdevicev2）
     */
    @Override
    public void loginWithUser(UserNameListBean user) {
        Callback<String> callback = new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A reply that arrives after cancelLogin finds view null and is dropped, a success
                // included, so boundData is not set by it.
                if (view == null) {
                    return;
                }
                String body = SessionHelper.getResponseBody(response);
                BindDeviceResponseBeanV2 bean = null;
                // A body that is not JSON of the expected shape is logged and then handled like an
                // empty reply by the check below.
                try {
                    bean = new Gson().fromJson(body, BindDeviceResponseBeanV2.class);
                } catch (Exception e) {
                    logger.error("绑定应答解析失败", e);
                }
                if (bean == null || bean.getData() == null) {
                    view.updataLoginingProgress(app.getString(R.string.response_data_error));
                    return;
                }
                BindDeviceResponseBeanV2.BindDeviceResponseDataBeanV2 data = bean.getData();
                // isSuccess counts any retCode of zero or more as success; for example "0" binds,
                // while "-2" shows retMsg on the page.
                if (isSuccess(data.getRetCode())) {
                    // Stored before the view is told, since saveLoginUser reads this field rather
                    // than taking the data as an argument; a later successful bind overwrites it.
                    boundData = data;
                    view.scanUserLogin();
                } else {
                    view.updataLoginingProgress(data.getRetMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                logger.error("绑定设备失败", t);
                if (view != null) {
                    view.updataLoginingProgress(app.getString(R.string.server_error_hint));
                }
            }
        };
        moApi.bindUserDevice(MO_SERVICE_URL, user, callback);
    }

    /**
     * 输入员工号登录：取得该员工的绑定二维码内容，再按二维码绑定
     */
    @Override
    public void loginByQrCode(String ystId, boolean isReBindUser) {
        // Two requests in a row: the fetched body is itself a bind QR string, parsed by
        // parseUserBean and then bound through loginWithUser, whose own callbacks report the
        // outcome.
        moApi.fetchByYstId(ystId, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (view == null) {
                    return;
                }
                UserNameListBean user = parseUserBean(SessionHelper.getResponseBody(response));
                if (user == null) {
                    view.updataLoginingProgress(app.getString(R.string.parse_error));
                } else {
                    loginWithUser(user);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                logger.error("获取绑定信息失败", t);
                if (view != null) {
                    view.updataLoginingProgress(app.getString(R.string.server_error_hint));
                }
            }
        });
    }

    /**
     * 查询用于接收验证码的手机号（getmobilenumber）
     */
    @Override
    public void fetchPhoneNumber(String userId, String sapId, String identity) {
        // Outcome handling is shared through CaptchaCallback, which calls onSuccess only with a
        // view present and a non-negative retCode, so view is not checked again here.
        moApi.requestMobileNumber(userId, sapId, identity, new CaptchaCallback() {
            @Override
            void onSuccess(CaptchaBindRepBean.CaptchaBindRepDataBean data) {
                view.onGetTelSuccess(data.getPhoneNum());
            }
        });
    }

    /**
     * 发送登录验证码短信（sendlogincode）
     */
    @Override
    public void sendVerifyCode(String userId, String sapId, String identity) {
        moApi.sendLoginCode(userId, sapId, identity, new CaptchaCallback() {
            @Override
            void onSuccess(CaptchaBindRepBean.CaptchaBindRepDataBean data) {
                view.onSendVerifyCodeSuccess(data.getRetMsg());
            }
        });
    }

    /**
     * 以短信验证码换取绑定二维码内容（getqrbindinginfo），再按二维码绑定
     */
    @Override
    public void verifySmsCode(String userId, String sapId, String identity, String verifyCode) {
        // The success data carries a bind QR string; an unparsable one is reported through
        // onServerVerifyError, while a parsed one continues as loginWithUser, whose errors go to
        // updataLoginingProgress instead.
        moApi.getQrBindingInfo(userId, sapId, identity, verifyCode, new CaptchaCallback() {
            @Override
            void onSuccess(CaptchaBindRepBean.CaptchaBindRepDataBean data) {
                UserNameListBean user = parseUserBean(data.getQRBindingInfo());
                if (user == null) {
                    view.onServerVerifyError(app.getString(R.string.parse_error));
                } else {
                    loginWithUser(user);
                }
            }
        });
    }

    /**
     * 将最近绑定成功的用户写入缓存并设为当前用户。重新绑定（忘记密码）时清除原有的手势和数字密码，
     * 否则保留已绑定用户的密码。
     */
    @Override
    public CacheDataBean.UserDataBean saveLoginUser(boolean isReBindUser) {
        // Requires a prior successful loginWithUser, since the data comes only from boundData.
        BindDeviceResponseBeanV2.BindDeviceResponseDataBeanV2 data = boundData;
        CacheDataBean cacheData = obtainCacheData();
        List<CacheDataBean.UserDataBean> users = cacheData.getUserdatas();

        CacheDataBean.UserDataBean old = null;
        // Matches by ystID without breaking, so if the list held duplicates the last match would
        // be the entry replaced; a null ystID in the response matches nothing and the account is
        // simply added.
        for (CacheDataBean.UserDataBean u : users) {
            if (data.getYstID() != null && data.getYstID().equals(u.getYstID())) {
                old = u;
            }
        }
        // A fresh entry replaces any old one rather than updating it, so fields not copied below
        // start empty; only the two passwords carry over, and only when not rebinding.
        CacheDataBean.UserDataBean user = cacheData.new UserDataBean();
        if (old != null) {
            if (!isReBindUser) {
                user.setGesturePwd(old.getGesturePwd());
                user.setNumPwd(old.getNumPwd());
            }
            // Removing then adding moves the account to the end of the list and keeps a single
            // entry per ystID.
            users.remove(old);
        }
        user.setYstID(data.getYstID());
        user.setSapID(data.getSapID());
        user.setName(data.getName());
        user.setEmailID(data.getEmailID());
        user.setOrgID(data.getOrgID());
        user.setOrgName(data.getOrgName());
        user.setPathID(data.getPathID());
        user.setPathName(data.getPathName());
        user.setSessionID(data.getSessionID());
        user.setSessionIDSM(data.getSessionIDSM());
        user.setSessionExpire(data.getSessionExpire());
        user.setLoginTime(data.getLoginTime());
        // no desk hash yet: it names stored desk lists (SessionHelper.updateDeskConfig keeps both), and none
        // are stored for this account, so its first getLatestConfigV2 must ask for them all
        user.setSmallPhotoHash(data.getSmallPhotoHash());
        user.setHailNo(data.getHailNo());
        user.setHailPwd(data.getHailPwd());
        user.setHailOpenID(data.getHailOpenId());
        user.setHailOpenIdPwd(data.getHailOpenIdPwd());
        user.setInuseID(data.getInuseID());
        user.setInuseName(data.getInuseName());
        user.setIsWhiteList(data.getIsWhiteList());
        user.setvAccountNum(data.getvAccountNum());
        user.setIpTelUid(data.getIpTelUid());
        user.setIpTelPwd(data.getIpTelPwd());
        user.setIpTelExt(data.getIpTelExt());
        user.setIpTel(data.getIpTel());
        user.setIpTelStatus(data.getIpTelStatus());
        user.setIpPhone(data.getIpPhone());
        users.add(user);

        // The new account becomes the last-login user and the SSID and BSSID from the response are
        // stored globally, all before the cache is saved in one write.
        cacheData.getGlobal().setLastLoginUserID(user.getYstID());
        cacheData.getGlobal().setSSID(data.getSSID());
        cacheData.getGlobal().setBSSID(data.getBSSID());
        ApplicationData.getInstance().saveCacheData(app);
        // Clears the logged-out flag so the account counts as logged in again; clearLoginRecord
        // sets the same flag the same way.
        SharedPrefUtils.putSharedPreference(app, "hasLogout", false);
        return user;
    }

    @Override
    public List<CacheDataBean.UserDataBean> getUserDataList() {
        // With no cache yet this gives null, not an empty list; unlike obtainCacheData, this read
        // creates nothing.
        CacheDataBean cacheData = ApplicationData.getInstance().getCacheData(app);
        return cacheData == null ? null : cacheData.getUserdatas();
    }

    @Override
    public String getLastLoginUserId() {
        CacheDataBean cacheData = ApplicationData.getInstance().getCacheData(app);
        if (cacheData == null || cacheData.getGlobal() == null) {
            return null;
        }
        return cacheData.getGlobal().getLastLoginUserID();
    }

    @Override
    public void setLastLoginUserId(String ystId) {
        // obtainCacheData guarantees a global bean, so this works even on a first run with no
        // cache.
        CacheDataBean cacheData = obtainCacheData();
        cacheData.getGlobal().setLastLoginUserID(ystId);
        ApplicationData.getInstance().saveCacheData(app);
    }

    /**
     * 选中用户进入解锁/设置密码前：结束退出登录状态，并清除该用户上次解锁的时间，使其重新解锁
     */
    @Override
    public void clearLoginRecord(String ystId) {
        SharedPrefUtils.putSharedPreference(app, "hasLogout", false);
        // The key joins the ystID and a fixed suffix, e.g. user 1001 gives 1001_gestureLoginTime.
        SharedPrefUtils.removeSharedPreference(app, ystId + "_gestureLoginTime");
    }

    /**
     * 删除该用户的缓存与本地数据，并保存用户列表
     */
    @Override
    public void persistUser(CacheDataBean.UserDataBean user) {
        // removeUserData drops the account and saveCacheData then writes the changed cache, so
        // both calls are needed for the deletion to be stored.
        SessionHelper.removeUserData(user);
        ApplicationData.getInstance().saveCacheData(app);
    }

    /**
     * 退出即时通讯账号
     */
    @Override
    public void logout() {
        SDKApi.inst().logout(null);
    }

    /**
     * 页面销毁：之后到达的应答不再回调页面
     */
    @Override
    public void cancelLogin() {
        // Only the reference is dropped; requests already sent still complete, and their callbacks
        // return early on the null view.
        view = null;
    }

    /**
     * Builds whatever part of the cache is missing (the cache itself, registered with
     * ApplicationData, its global bean and its user list) so callers can write without null
     * checks; nothing is saved here.
     */
    private CacheDataBean obtainCacheData() {
        ApplicationData data = ApplicationData.getInstance();
        CacheDataBean cacheData = data.getCacheData(app);
        if (cacheData == null) {
            cacheData = new CacheDataBean();
            data.setCacheData(cacheData);
        }
        if (cacheData.getGlobal() == null) {
            cacheData.setGlobal(cacheData.new GlobalDataBean());
        }
        if (cacheData.getUserdatas() == null) {
            cacheData.setUserdatas(new ArrayList<CacheDataBean.UserDataBean>());
        }
        return cacheData;
    }

    /**
     * Parses retCode as an int: "0" and "3" succeed, "-1" fails, and null or non-numeric text such
     * as "ok" makes Integer.parseInt throw NumberFormatException, read as failure.
     */
    private static boolean isSuccess(String retCode) {
        try {
            return Integer.parseInt(retCode) >= 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 验证码绑定相关接口的应答：retCode 大于等于 0 为成功，否则把 retMsg 交给页面
     */
    private abstract class CaptchaCallback implements Callback<String> {

        /**
         * Called only after the null-view, parse and retCode checks in onResponse have all passed.
         */
        abstract void onSuccess(CaptchaBindRepBean.CaptchaBindRepDataBean data);

        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            if (view == null) {
                return;
            }
            CaptchaBindRepBean bean = null;
            try {
                bean = new Gson().fromJson(SessionHelper.getResponseBody(response), CaptchaBindRepBean.class);
            } catch (Exception e) {
                logger.error("验证码接口应答解析失败", e);
            }
            // Every failure path of these three requests goes to onServerVerifyError, unlike the
            // bind request, which reports through updataLoginingProgress.
            if (bean == null || bean.getData() == null) {
                view.onServerVerifyError(app.getString(R.string.response_data_error));
            } else if (isSuccess(bean.getData().getRetCode())) {
                onSuccess(bean.getData());
            } else {
                view.onServerVerifyError(bean.getData().getRetMsg());
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            logger.error("验证码接口请求失败", t);
            if (view != null) {
                view.onServerVerifyError(app.getString(R.string.server_error_hint));
            }
        }
    }
}
