/*
 * Builds and sends the app's network requests: JSON envelopes for a shared service endpoint,
 * query-string requests to a directory query endpoint, push-server calls, text query GETs, and the
 * splash-screen picture cache. Most JSON requests pair a meta block with a data block, serialise
 * the pair with Gson and post it with a UTF-8 JSON content type. The meta block starts in
 * buildRequestMeta and is then filled with session and user IDs by buildMetaWithSession (from the
 * cached user) or buildMetaWithIds (from caller-supplied IDs). Directory lookups go through
 * buildQueryUrl or buildQueryUrl2, which put the session tokens in the URL. Every request is
 * enqueued asynchronously, and results reach only the caller's Callback. MoApi itself holds no
 * fields, so all shared state is read at call time from SessionHelper, ApplicationData and the
 * application instance.
 */
package avatar;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.BaseMoResponseBean;
import com.meldenix.amoffice.model.bean.BindDeviceRequestBean;
import com.meldenix.amoffice.model.bean.CaptchaBindReqBean;
import com.meldenix.amoffice.model.bean.CaptchaBindReqDataBean;
import com.meldenix.amoffice.model.bean.ChkSysDataBean;
import com.meldenix.amoffice.model.bean.ConfigRequestBean;
import com.meldenix.amoffice.model.bean.ConfigRequestBeanV2;
import com.meldenix.amoffice.model.bean.ConfigResponseDataBeanV2;
import com.meldenix.amoffice.model.bean.DefaultRequestBean;
import com.meldenix.amoffice.model.bean.GetBigHeadPhotoRequestBean;
import com.meldenix.amoffice.model.bean.GetSmallHeadPhotoRequestBean;
import com.meldenix.amoffice.model.bean.ListConfigRequestBean;
import com.meldenix.amoffice.model.bean.LogForSsoLoginRequestBean;
import com.meldenix.amoffice.model.bean.MoVersionResponseDataBean;
import com.meldenix.amoffice.model.bean.MsgPushChangeRequestBean;
import com.meldenix.amoffice.model.bean.MsgPushSettingRequestBean;
import com.meldenix.amoffice.model.bean.OcrDatasBean;
import com.meldenix.amoffice.model.bean.OcrFeedBackRequestBean;
import com.meldenix.amoffice.model.bean.OcrQryRequestBean;
import com.meldenix.amoffice.model.bean.OcrRequestBean;
import com.meldenix.amoffice.model.bean.OwnUserBean;
import com.meldenix.amoffice.model.bean.PushImgRequestBean;
import com.meldenix.amoffice.model.bean.PushMsgRequestBean;
import com.meldenix.amoffice.model.bean.QryVacationStatusBean;
import com.meldenix.amoffice.model.bean.RequestCommonDataBean;
import com.meldenix.amoffice.model.bean.RequestMetaBean;
import com.meldenix.amoffice.model.bean.SSOLoginRepDataBeanV2;
import com.meldenix.amoffice.model.bean.SSOLoginRequestBean2;
import com.meldenix.amoffice.model.bean.SetHeadPhotoRequestBean;
import com.meldenix.amoffice.model.bean.UploadConfigRequestBean;
import com.meldenix.amoffice.model.bean.UserInfoResponseDataBean;
import com.meldenix.amoffice.model.bean.UserNameListBean;
import com.meldenix.amoffice.model.bean.VersionRequestBean;
import com.meldenix.amoffice.model.bean.WifiRequestBean;
import com.meldenix.amoffice.model.bean.WifiResponseDataBean;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.model.bean.splash.SplashDataBean;
import com.meldenix.amofficebase.model.bean.splash.SplashResponseBean;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.BitmapUtil;
import com.meldenix.amofficebase.utils.DateUtil;
import com.meldenix.amofficebase.utils.DeviceUtils;
import com.meldenix.amofficebase.utils.Sm3Utils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import api.MoServiceApi;
import api.MoServiceFactory;
import api.QueryApiFactory;
import api.VacationStatusApi;
import app.data.ApplicationData;
import app.util2.SessionHelper;
import callback2.SuccessCallback;
import http.FormApi;
import network.GetService;
import network.PostService;
import network.RetrofitProvider;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each call reads the current user and session when it runs, so a request reflects whichever user
 * is cached at that moment; an instance can be created wherever needed.
 */
public class MoApi {

    /**
     * Issues a GET to the address from buildQrUrl, which appends bundleId as the ystid value; the
     * callback receives whatever GetService.getText yields.
     */
    public void fetchByYstId(String bundleId, Callback callback) {
        String url = buildQrUrl(bundleId);
        RetrofitProvider.get("https://app.corp.example/MobileOA/Test/FakeQRCode.ashx").create(GetService.class).getText(url).enqueue(callback);
    }

    /**
     * Posts the device-binding JSON from buildBindDeviceBody to the address given by tag. The bean
     * supplies the IDs and verify code, while device details and cached hashes are read inside the
     * builder.
     */
    public void bindUserDevice(String tag, UserNameListBean bean, Callback callback) {
        String reqString = buildBindDeviceBody(bean);
        // The body is typed as UTF-8 JSON, the same media type every JSON post in this class uses.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), reqString);
        RetrofitProvider.get("https://app.corp.example/MobileOA/Test/FakeQRCode.ashx").create(PostService.class).postBody(tag, body).enqueue(callback);

    }

    /**
     * Asks the service for the mobile number tied to a user. userID is sorted by length into the
     * meta: six characters fill the ystId slot, eight fill the sapId slot, and any other length
     * leaves both empty. For example, "12345678" gives sapId "12345678" and ystId "". userID must
     * be non-null because its length is read. personalId doubles as inuseId and selects type "0"
     * when empty and "1" otherwise, while captcha travels in the identityCard field.
     */
    public void requestMobileNumber(String userID, String personalId, String captcha, Callback callback) {
        RequestMetaBean requestMetaBean = buildMetaWithIds("getmobilenumber", userID.length() == 6 ? userID : "", userID.length() == 8 ? userID : "", personalId);
        CaptchaBindReqDataBean captchaBindReqDataBean = new CaptchaBindReqDataBean();
        captchaBindReqDataBean.setType(TextUtils.isEmpty(personalId) ? "0" : "1");
        captchaBindReqDataBean.setIdentityCard(captcha);
        CaptchaBindReqBean bindReqBean = new CaptchaBindReqBean();
        bindReqBean.setMeta(requestMetaBean);
        bindReqBean.setData(captchaBindReqDataBean);
        String ret = new Gson().toJson(bindReqBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), ret);
        RetrofitProvider.get("https://app.corp.example/MobileOA/Test/FakeQRCode.ashx").create(PostService.class)
                .postBody("https://app.corp.example/mobileOA/MoService/MoServiceV2.ashx", body).enqueue(callback);
    }

    /**
     * Same envelope and length rule as requestMobileNumber but with action sendlogincode, so the
     * two requests differ only in the action the service sees.
     */
    public void sendLoginCode(String userID, String personalId, String captcha, Callback callback) {
        RequestMetaBean requestMetaBean = buildMetaWithIds("sendlogincode", userID.length() == 6 ? userID : "", userID.length() == 8 ? userID : "", personalId);
        CaptchaBindReqDataBean captchaBindReqDataBean = new CaptchaBindReqDataBean();
        captchaBindReqDataBean.setType(TextUtils.isEmpty(personalId) ? "0" : "1");
        captchaBindReqDataBean.setIdentityCard(captcha);
        CaptchaBindReqBean bindReqBean = new CaptchaBindReqBean();
        bindReqBean.setMeta(requestMetaBean);
        bindReqBean.setData(captchaBindReqDataBean);
        String ret = new Gson().toJson(bindReqBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), ret);
        RetrofitProvider.get("https://app.corp.example/MobileOA/Test/FakeQRCode.ashx").create(PostService.class)
                .postBody("https://app.corp.example/mobileOA/MoService/MoServiceV2.ashx", body).enqueue(callback);

    }

    /**
     * Same as sendLoginCode with action getqrbindinginfo, plus qcodeInfo carried as the binding
     * code; all three methods post to the same JSON service endpoint.
     */
    public void getQrBindingInfo(String userID, String personalId, String captcha, String qcodeInfo, Callback callback) {
        RequestMetaBean requestMetaBean = buildMetaWithIds("getqrbindinginfo", userID.length() == 6 ? userID : "", userID.length() == 8 ? userID : "", personalId);
        CaptchaBindReqDataBean captchaBindReqDataBean = new CaptchaBindReqDataBean();
        captchaBindReqDataBean.setType(TextUtils.isEmpty(personalId) ? "0" : "1");
        captchaBindReqDataBean.setIdentityCard(captcha);
        captchaBindReqDataBean.setBindingCode(qcodeInfo);
        CaptchaBindReqBean bindReqBean = new CaptchaBindReqBean();
        bindReqBean.setMeta(requestMetaBean);
        bindReqBean.setData(captchaBindReqDataBean);
        String ret = new Gson().toJson(bindReqBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), ret);
        RetrofitProvider.get("https://app.corp.example/MobileOA/Test/FakeQRCode.ashx").create(PostService.class)
                .postBody("https://app.corp.example/mobileOA/MoService/MoServiceV2.ashx", body).enqueue(callback);
    }


    /**
     * Asks for the latest app version, sending this build's version code and name plus the current
     * user's path ID. The path ID is empty when no user is cached or the user has none.
     */
    public void checkAppVersion(Callback<BaseMoResponseBean<MoVersionResponseDataBean>> callback) {
        VersionRequestBean bean = new VersionRequestBean();
        RequestMetaBean meta = buildMetaWithSession("getLatestVersion");
        bean.setMeta(meta);
        VersionRequestBean.VersionRequestDataBean data = bean.new VersionRequestDataBean();
        data.setRand(SessionHelper.generateUpperUuid());
        data.setBuildVersion(String.valueOf(DeviceUtils.getAppVersionCode(MainApplication.getInstance())));
        data.setPubVersion(DeviceUtils.getAppVersionName(MainApplication.getInstance()));

        String pathId = "";

        CacheDataBean.UserDataBean userDataBean = SessionHelper.getCurrentUser();

        if (userDataBean != null && !TextUtils.isEmpty(userDataBean.getPathID())) {
            pathId = userDataBean.getPathID();
        }

        data.setPathID(pathId);

        bean.setData(data);
        // Goes through MoServiceFactory, whose service takes the bean directly and hands the
        // callback a parsed response bean instead of raw text.
        MoServiceFactory.create().create(MoServiceApi.class).getVersion(bean).enqueue(callback);

    }

    /**
     * Requests five config sections (desktop, banner, recommend, hot, deskTopEn), each paired with
     * the hash of the copy the client already holds. With force set, or with no cached user, every
     * hash stays empty, so the request claims no cached copy of any section. Otherwise each
     * section sends its stored hash, or an empty one when nothing is stored.
     */
    public void getLatestConfig(Callback<BaseMoResponseBean<ConfigResponseDataBeanV2>> callback, boolean force) {
        ConfigRequestBeanV2 bean = new ConfigRequestBeanV2();
        RequestMetaBean meta = buildMetaWithSession("getLatestConfigV2");
        bean.setMeta(meta);
        ConfigRequestBeanV2.ConfigRequestDataBeanV2 data = bean.new ConfigRequestDataBeanV2();
        String configHash = "";
        String bannerConfigHash = "";
        String recommentConfigHash = "";
        String hotConfigHash = "";
        String deskTopEnConfigHash = "";
        CacheDataBean.UserDataBean dataBean = SessionHelper.getCurrentUser();
        if (!force && dataBean != null) {
            if (!TextUtils.isEmpty(dataBean.getConfigHash_deskTop())) {
                configHash = dataBean.getConfigHash_deskTop();
            }

            if (!TextUtils.isEmpty(dataBean.getConfigHash_banner())) {
                bannerConfigHash = dataBean.getConfigHash_banner();
            }

            if (!TextUtils.isEmpty(dataBean.getConfigHash_recommend())) {
                recommentConfigHash = dataBean.getConfigHash_recommend();
            }

            if (!TextUtils.isEmpty(dataBean.getConfigHash_hot())) {
                hotConfigHash = dataBean.getConfigHash_hot();
            }

            if (!TextUtils.isEmpty(dataBean.getConfigHash_deskTopEn())) {
                deskTopEnConfigHash = dataBean.getConfigHash_deskTopEn();
            }
        }
        // Each section gets its own Config instance created through the outer bean, because Config
        // is an inner class of ConfigRequestBeanV2.
        ConfigRequestBeanV2.Config deskTopConfig = bean.new Config();
        deskTopConfig.setConfigHash(configHash);
        ConfigRequestBeanV2.Config bannerConfig = bean.new Config();
        bannerConfig.setConfigHash(bannerConfigHash);
        ConfigRequestBeanV2.Config recommendConfig = bean.new Config();
        recommendConfig.setConfigHash(recommentConfigHash);
        ConfigRequestBeanV2.Config hotConfig = bean.new Config();
        hotConfig.setConfigHash(hotConfigHash);
        ConfigRequestBeanV2.Config deskTopEnConfig = bean.new Config();
        deskTopEnConfig.setConfigHash(deskTopEnConfigHash);
        data.setDeskTopConfig(deskTopConfig);
        data.setBannerConfig(bannerConfig);
        data.setRecommendConfig(recommendConfig);
        data.setHotConfig(hotConfig);
        data.setDeskTopEnConfig(deskTopEnConfig);
        bean.setData(data);
        MoServiceFactory.create().create(MoServiceApi.class).getConfigV2(bean).enqueue(callback);

    }

    /**
     * Fetches the user's profile, sending the cached small photo hash, or an empty hash when no
     * user is cached or no hash is stored.
     */
    public void getUserInfo(Callback<BaseMoResponseBean<UserInfoResponseDataBean>> callback) {
        ConfigRequestBean bean = new ConfigRequestBean();
        RequestMetaBean meta = buildMetaWithSession("getuserinfo");
        bean.setMeta(meta);
        ConfigRequestBean.ConfigRequestDataBean data = bean.new ConfigRequestDataBean();
        data.setRand(SessionHelper.generateUpperUuid());
        CacheDataBean.UserDataBean dataBean = SessionHelper.getCurrentUser();
        String smallHash = "";
        if (dataBean != null && !TextUtils.isEmpty(dataBean.getSmallPhotoHash())) {
            smallHash = dataBean.getSmallPhotoHash();
        }

        data.setSmallPhotoHash(smallHash);

        bean.setData(data);

        MoServiceFactory.create().create(MoServiceApi.class).getUserInfo(bean).enqueue(callback);
    }

    /**
     * Requests Wi-Fi info; apart from the session meta, the data block carries only a fresh random
     * value.
     */
    public void getWifiInfo(Callback<BaseMoResponseBean<WifiResponseDataBean>> callback) {
        WifiRequestBean bean = new WifiRequestBean();
        RequestMetaBean meta = buildMetaWithSession("getwifiinfo");
        bean.setMeta(meta);
        WifiRequestBean.WifiReqDataBean data = bean.new WifiReqDataBean();
        data.setRand(SessionHelper.generateUpperUuid());
        bean.setData(data);
        MoServiceFactory.create().create(MoServiceApi.class).getWifi(bean).enqueue(callback);
    }

    /**
     * Posts the config-list request to the push server through postJson. A cached user with no
     * check-config hash sends an empty hash, while with no cached user the hash is never set on
     * the data bean.
     */
    public void listConfig(Callback<String> callback) {
        ListConfigRequestBean bean = new ListConfigRequestBean();
        RequestMetaBean meta = buildMetaWithSession("listConfig");
        bean.setMeta(meta);
        ListConfigRequestBean.ListConfigRequestDataBean data = bean.new ListConfigRequestDataBean();

        CacheDataBean.UserDataBean dataBean = SessionHelper.getCurrentUser();

        if (dataBean != null) {
            String hash = dataBean.getChkConfigHash();
            if (TextUtils.isEmpty(hash)) {
                hash = "";
            }
            data.setConfigHash(hash);
        }

        bean.setData(data);
        Gson gson = new Gson();
        String reqString = gson.toJson(bean);
        postJson("https://push.corp.example/sys/config/list", reqString, callback);

    }

    /**
     * Uploads push settings: every system ID stored for the current user becomes one
     * ChkSysDataBean with its push switch on. For example, IDs [a, b] give two entries, both with
     * pushSwitch true. If there is no user, or the list is null or empty, the config list is left
     * unset.
     */
    public void uploadConfig(Callback<String> callback) {
        UploadConfigRequestBean bean = new UploadConfigRequestBean();
        RequestMetaBean meta = buildMetaWithSession("uploadConfig");
        bean.setMeta(meta);
        UploadConfigRequestBean.UploadConfigRequestDataBean data = bean.new UploadConfigRequestDataBean();

        CacheDataBean.UserDataBean dataBean = SessionHelper.getCurrentUser();

        if (dataBean != null) {
            List<String> ids = dataBean.getChkSysDatas();
            if (ids != null && ids.size() > 0) {
                List<ChkSysDataBean> subData = new ArrayList<>();
                for (String sysID : ids) {
                    ChkSysDataBean sysDataBean = new ChkSysDataBean();
                    sysDataBean.setSysId(sysID);
                    sysDataBean.setPushSwitch(true);
                    subData.add(sysDataBean);
                }
                data.setConfigList(subData);
            }
        }

        bean.setData(data);
        Gson gson = new Gson();
        String reqString = gson.toJson(bean);
        postJson("https://push.corp.example/sys/config/upload"
                , reqString, callback);

    }




    /**
     * Shorthand for postJson aimed at the shared JSON service endpoint; the OCR requests use it
     * because they hand the Call back to their callers.
     */
    private Call<String> postMoService(String bodyString, Callback<String> callback) {
        return postJson("https://app.corp.example/mobileOA/MoService/MoServiceV2.ashx", bodyString, callback);
    }

    /**
     * Wraps the JSON string in a UTF-8 JSON body, posts it to tag and enqueues it before
     * returning. The returned Call is therefore already running and can be used for cancelling or
     * checking state, but not for executing again.
     */
    private Call<String> postJson(String tag, String bodyString, Callback<String> callback) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"),
                bodyString);
        PostService service = RetrofitProvider.get("https://app.corp.example/MobileOA/Test/FakeQRCode.ashx").create(PostService.class);
        Call<String> call = service.postBody(tag, body);
        call.enqueue(callback);
        return call;
    }

    /**
     * Sends a text query as a GET. The pairs p1, ystId, sessionid, edit and sessionidsm are
     * appended in that order as key=value, each value written exactly as passed, so a null
     * argument becomes the text "null".
     */
    public void sendNlpQuery(Callback<String> callback, String query, String userid, String
            sessionId, String sessionIdSM, String edit) {
        String tag = "https://bot.corp.example/";
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(tag).append('?')
                .append("p1").append('=').append(query)
                .append('&').append("ystId").append('=').append(userid)
                .append('&').append("sessionid").append('=').append(sessionId)
                .append('&').append("edit").append('=').append(edit)
                .append('&').append("sessionidsm").append('=').append(sessionIdSM);

        RetrofitProvider.get("https://app.corp.example/MobileOA/Test/FakeQRCode.ashx").create(GetService.class).getText(urlBuilder.toString()).enqueue(callback);

    }

    /**
     * Like sendNlpQuery but sent to the QA address, with projectId as cid, defaultAnswer as nfw
     * and qaOnly as keyboard; the int values are written in decimal. The intent pair is added last
     * and only when tag is non-empty, so for example tag "leave" ends the URL with &intent=leave.
     */
    public void sendNlpQaQuery(Callback<String> callback, String tag, String query, String projectId, int defaultAnswer, int qaOnly, String sessionId, String sessionIdSM) {
        String nlpServerUrl = "https://answers.corp.example/qa/";
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(nlpServerUrl).append('?')
                .append("p1").append('=').append(query)
                .append('&').append("cid").append('=').append(projectId)
                .append('&').append("nfw").append('=').append(defaultAnswer)
                .append('&').append("sessionid").append('=').append(sessionId)
                .append('&').append("keyboard").append('=').append(qaOnly)
                .append('&').append("sessionidsm").append('=').append(sessionIdSM);
        if (!TextUtils.isEmpty(tag)) {
            urlBuilder.append('&').append("intent").append("=").append(tag);
        }
        RetrofitProvider.get("https://app.corp.example/MobileOA/Test/FakeQRCode.ashx").create(GetService.class).getText(urlBuilder.toString()).enqueue(callback);
    }

    /**
     * Lists users with the getopsnuser op; for this op buildQueryUrl also adds includeContact=true
     * ahead of the caller's params.
     */
    public void getOpsnUsers(Callback<String> callback, HashMap<String, String> params) {
        RetrofitProvider.get("https://app.corp.example/MobileOA/Test/FakeQRCode.ashx").create(GetService.class).getText(buildQueryUrl("getopsnuser", params)).enqueue(callback);
    }

    /**
     * Same request as getSubOrgsByMap, but it accepts an untyped map.
     */
    public void getSubOrgs(Callback<String> callback, HashMap params) {
        RetrofitProvider.get("https://app.corp.example/MobileOA/Test/FakeQRCode.ashx").create(GetService.class).getText(buildQueryUrl("getsuborg", params)).enqueue(callback);
    }


    /**
     * Looks up the logged-in user by ystId. getCurrentUser() is dereferenced without a check, so
     * this must only be called while a user is cached.
     */
    public void getCurrentUser(Callback<String> callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", SessionHelper.getCurrentUser().getYstID());
        String url = buildQueryUrl("getuser", map);
        RetrofitProvider.get("https://app.corp.example/MobileOA/Test/FakeQRCode.ashx").create(GetService.class).getText(url).enqueue(callback);
    }


    /**
     * Same getuser lookup for any ID; userId is appended to the URL as passed.
     */
    public void getUserById(Callback<String> callback, String userId) {

        HashMap<String, String> map = new HashMap<>();
        map.put("id", userId);
        String url = buildQueryUrl("getuser", map);
        RetrofitProvider.get("https://app.corp.example/MobileOA/Test/FakeQRCode.ashx").create(GetService.class).getText(url).enqueue(callback);
    }

    /**
     * Searches with the searchfromes op and returns the already enqueued Call, so the caller can
     * cancel it.
     */
    public  retrofit2.Call<String> searchFromEs(Callback<String> callback, HashMap<String, String> params) {

        String url = buildQueryUrl("searchfromes", params);
        Call<String> call = RetrofitProvider.get("https://app.corp.example/MobileOA/Test/FakeQRCode.ashx").create(GetService.class).getText(url);
        call.enqueue(callback);
        return call;
    }

    /**
     * Same as searchFromEs but with the searchfromorg op.
     */
    public  retrofit2.Call<String> searchFromOrg(Callback<String> callback, HashMap<String, String> params) {

        String url = buildQueryUrl("searchfromorg", params);
        Call<String> call = RetrofitProvider.get("https://app.corp.example/MobileOA/Test/FakeQRCode.ashx").create(GetService.class).getText(url);
        call.enqueue(callback);
        return call;
    }






    /**
     * Runs the getsuborg op; the caller's params follow the op and tokens in the URL.
     */
    public void getSubOrgsByMap(Callback<String> callback, HashMap<String, String> params) {
        RetrofitProvider.get("https://app.corp.example/MobileOA/Test/FakeQRCode.ashx").create(GetService.class).getText(buildQueryUrl("getsuborg", params)).enqueue(callback);
    }




    /**
     * Runs the getopsn op with no extra params, so the URL holds only op and the session tokens.
     */
    public void getOpsnGroup(Callback<String> callback) {

        String url = buildQueryUrl("getopsn");
        RetrofitProvider.get("https://app.corp.example/MobileOA/Test/FakeQRCode.ashx").create(GetService.class).getText(url).enqueue(callback);
    }


    /**
     * Builds the same URL as getOpsnUsers, including the includeContact flag.
     */
    public void getOpsnUserList(Callback<String> callback, HashMap<String, String> params) {
        String url = buildQueryUrl("getopsnuser", params);
        RetrofitProvider.get("https://app.corp.example/MobileOA/Test/FakeQRCode.ashx").create(GetService.class).getText(url).enqueue(callback);
    }

    /**
     * Runs the getsubgroup op with the caller's params appended to the URL.
     */
    public void getSubGroup(Callback<String> callback, HashMap<String, String> params) {
        String url = buildQueryUrl("getsubgroup", params);
        RetrofitProvider.get("https://app.corp.example/MobileOA/Test/FakeQRCode.ashx").create(GetService.class).getText(url).enqueue(callback);
    }

    /**
     * Puts op and tokens in the URL but sends params as a form body instead of query pairs, so
     * those values stay out of the URL.
     */
    public void getUserByHailOpenId(Callback<String> callback, HashMap<String, String> params) {
        String url = buildQueryUrl("getuserbyhailopenid");
        RetrofitProvider.get("https://app.corp.example/MobileOA/Test/FakeQRCode.ashx").create(PostService.class).postForm(url, params).enqueue(callback);

    }

    /**
     * Same request as getUserByHailOpenId, sent through MoServiceFactory's FormApi so the reply
     * arrives parsed as OwnUserBean instead of text.
     */
    public void getOwnUserByHailOpenId(Callback<OwnUserBean> callback, HashMap<String, String> params) {
        String url = buildQueryUrl("getuserbyhailopenid");
        MoServiceFactory.create().create(FormApi.class).postForm(url, params).enqueue(callback);
    }

    /**
     * Runs the getuser op with the lookup params in a form body, whereas getUserDetail puts them
     * in the URL.
     */
    public void getUserPost(Callback<String> callback, HashMap<String, String> params) {
        String url = buildQueryUrl("getuser");
        RetrofitProvider.get("https://app.corp.example/MobileOA/Test/FakeQRCode.ashx").create(PostService.class).postForm(url, params).enqueue(callback);
    }

    /**
     * Uses buildQueryUrl2, so params must carry the op entry itself and must not be null.
     */
    public void getUserQuery(Callback<String> callback, HashMap<String, String> params) {
        String url = buildQueryUrl2(params);
        RetrofitProvider.get("https://app.corp.example/MobileOA/Test/FakeQRCode.ashx").create(GetService.class).getText(url).enqueue(callback);
    }

    /**
     * Queries a status for sapId by passing the param map to VacationStatusApi.query, and returns
     * the Call already enqueued. Because addAuthParams runs while the map has no op entry, only
     * its token step applies here. The id pair is added only when a user is cached.
     */
    public  retrofit2.Call<QryVacationStatusBean> getVacationStatus(SuccessCallback<QryVacationStatusBean> callback, String sapId) {
        HashMap<String, String> params = new HashMap<>();
        addAuthParams(params);
        params.put("op", "getsapstatus");
        params.put("sapid", sapId);

        CacheDataBean.UserDataBean dataBean = SessionHelper.getCurrentUser();
        if (dataBean != null) {
            params.put("id", dataBean.getYstID());
        }

        Call<QryVacationStatusBean> callRet ;
         callRet= QueryApiFactory.create().create(VacationStatusApi.class).query(params);
        callRet.enqueue(callback);

        return callRet;
    }

    /**
     * Adds the URL-encoded session ID as token when a cached user has a session. It also adds
     * includeContact=true when op is already getopsnuser, so op must be put into the map before
     * this call for that step to apply.
     */
    private void addAuthParams(HashMap<String, String> params) {
        if (SessionHelper.getCurrentUser() != null && !TextUtils.isEmpty(SessionHelper.getCurrentUser().getSessionID())) {
            params.put("token", URLEncoder.encode(SessionHelper.getCurrentUser().getSessionID()));
        }
        if ("getopsnuser".equals(params.get("op"))) {
            params.put("includeContact", "true");
        }
    }




    /**
     * Builds a getrecentuserformo query for the current user. A cached user is required, because
     * getCurrentUser() is dereferenced without a check.
     */
    public void getRecentUsers(Callback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("op", "getrecentuserformo");
        params.put("id", SessionHelper.getCurrentUser().getYstID());
        String url = buildQueryUrl2(params);
        RetrofitProvider.get("https://app.corp.example/MobileOA/Test/FakeQRCode.ashx").create(GetService.class).getText(url).enqueue(callback);
    }

    /**
     * Same as getUserById, but the caller builds the params, which may carry more than id.
     */
    public void getUserDetail(Callback<String> callback, HashMap<String, String> params) {
        String url = buildQueryUrl("getuser", params);
        RetrofitProvider.get("https://app.corp.example/MobileOA/Test/FakeQRCode.ashx").create(GetService.class).getText(url).enqueue(callback);
    }


    /**
     * Uploads both photo sizes in one JSON body to the directory image endpoint;
     * buildSetHeadPhotoBody assembles the payload.
     */
    public void setHeadPhoto(Callback<String> callback, String smallData, String bigData) {
        String reqString = buildSetHeadPhotoBody(smallData, bigData);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), reqString);
        RetrofitProvider.get("https://app.corp.example/MobileOA/Test/FakeQRCode.ashx").create(PostService.class)
                .postBody("https://directory.corp.example/MobileAddress/web/ImageProvider.ashx", body).enqueue(callback);
    }

    /**
     * Requests SSO login data for appId with a fresh random value; the callback receives the
     * parsed response bean.
     */
    public void ssoLogin(Callback<BaseMoResponseBean<SSOLoginRepDataBeanV2>> callback, String appId) {


        SSOLoginRequestBean2 bean = new SSOLoginRequestBean2();
        RequestMetaBean meta = buildMetaWithSession("ssoLoginV2");
        bean.setMeta(meta);
        SSOLoginRequestBean2.SSOLoginRequestDataBean2 data = bean.new SSOLoginRequestDataBean2();
        data.setRand(SessionHelper.generateUpperUuid());
        data.setAppID(appId);
        bean.setData(data);
        MoServiceFactory.create().create(MoServiceApi.class).ssoLogin(bean).enqueue(callback);
    }

    /**
     * Posts the get3desivkey action with a session meta and a random value; the reply arrives as
     * raw text for the caller to parse.
     */
    public void get3desIvKey(Callback<String> callback) {
        DefaultRequestBean bean = new DefaultRequestBean();
        RequestMetaBean meta = buildMetaWithSession("get3desivkey");
        bean.setMeta(meta);
        RequestCommonDataBean data = new RequestCommonDataBean();
        data.setRand(SessionHelper.generateUpperUuid());
        bean.setData(data);
        Gson gson = new Gson();
        String reqString = gson.toJson(bean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), reqString);
        RetrofitProvider.get("https://app.corp.example/MobileOA/Test/FakeQRCode.ashx").create(PostService.class)
                .postBody("https://app.corp.example/mobileOA/MoService/MoServiceV2.ashx", body).enqueue(callback);
    }

    /**
     * Fetches one user's small photo, sending the hash the caller already holds, or an empty one.
     */
    public void fetchSmallHeadPhoto(Callback<String> callback, String userId, String smallHash) {
        String reqString = buildSmallHeadPhotoBody(userId, smallHash);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), reqString);
        RetrofitProvider.get("https://app.corp.example/MobileOA/Test/FakeQRCode.ashx").create(PostService.class)
                .postBody("https://directory.corp.example/MobileAddress/web/ImageProvider.ashx", body).enqueue(callback);

    }

    /**
     * Same as fetchSmallHeadPhoto, but for the large photo.
     */
    public void fetchBigHeadPhoto(Callback<String> callback, String userId, String bigHash) {
        String reqString = buildBigHeadPhotoBody(userId, bigHash);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), reqString);
        RetrofitProvider.get("https://app.corp.example/MobileOA/Test/FakeQRCode.ashx").create(PostService.class)
                .postBody("https://directory.corp.example/MobileAddress/web/ImageProvider.ashx", body).enqueue(callback);
    }

    /**
     * Opens a notice with a GET on the caller's noticeUrl plus extra pairs: v=1 always, sysid when
     * given, and userid and sapid from the cached user when non-empty. The noticeUrl entry must be
     * present, because a null would fail in the StringBuilder constructor. For example,
     * "page?id=5" with sysid "7" becomes "page?id=5&v=1&sysid=7" followed by the user pairs.
     */
    public void openNoticeUrl(Callback<String> callback, HashMap<String, String> params) {
        // noticeUrl v=1  sysid  userid  sapid
        StringBuilder buildUrl = new StringBuilder(params.get("noticeUrl"));

        // A URL that already has a query string gets &v=1, and one without a query string gets
        // ?v=1, so every later & pair follows a ?.
        if (buildUrl.indexOf("?") > -1) {
            buildUrl.append("&v=1");
        } else if (buildUrl.indexOf("?") == -1) {
            buildUrl.append("?v=1");
        }

        String sysId = params.get("sysid");
        if (!TextUtils.isEmpty(sysId)) {
            buildUrl.append("&").append("sysid").append("=").append(sysId);
        } 
        String userId = "";
        String sapId = "";
        CacheDataBean.UserDataBean dataBean = SessionHelper.getCurrentUser();
        if (dataBean != null) {
            userId = dataBean.getYstID();
            sapId = dataBean.getSapID();
        }

        if (!TextUtils.isEmpty(userId)) {
            buildUrl.append("&").append("userid").append("=").append(userId);
        }

        if (!TextUtils.isEmpty(sapId)) {
            buildUrl.append("&").append("sapid").append("=").append(sapId);
        }

        RetrofitProvider.get("https://app.corp.example/MobileOA/Test/FakeQRCode.ashx").create(GetService.class).getText(buildUrl.toString()).enqueue(callback);
    }

    /**
     * Asks for the unread reply count. The base address already ends in ?, so the first branch
     * runs and the URL continues with ?&v=1, followed by userid and sapid from the cached user
     * when they are present.
     */
    public void queryMsgCount(Callback<String> callback) {
        StringBuilder buildUrl = new StringBuilder("https://app.corp.example/MobileFeedBack/MoService/GetUnreadReplyCount.ashx?");

        if (buildUrl.indexOf("?") > -1) {
            buildUrl.append("&v=1");
        } else if (buildUrl.indexOf("?") == -1) {
            buildUrl.append("?v=1");
        }

        String userId = "";
        String sapId = "";
        CacheDataBean.UserDataBean dataBean = SessionHelper.getCurrentUser();
        if (dataBean != null) {
            userId = dataBean.getYstID();
            sapId = dataBean.getSapID();
        }

        if (!TextUtils.isEmpty(userId)) {
            buildUrl.append("&").append("userid").append("=").append(userId);
        }

        if (!TextUtils.isEmpty(sapId)) {
            buildUrl.append("&").append("sapid").append("=").append(sapId);
        }

        RetrofitProvider.get("https://app.corp.example/MobileOA/Test/FakeQRCode.ashx").create(GetService.class).getText(buildUrl.toString()).enqueue(callback);
    }

    /**
     * Requests a pushed image by its token; the push server base and the push/img path are joined
     * by plain string concatenation.
     */
    public void loadPicture(Callback<String> callback, String imgToken) {
        PushImgRequestBean bean = new PushImgRequestBean();
        RequestMetaBean meta = buildMetaWithSession("pushImg");
        bean.setMeta(meta);
        PushImgRequestBean.PushImgRequestDataBean data = bean.new PushImgRequestDataBean();
        data.setImgId(imgToken);
        bean.setData(data);
        Gson gson = new Gson();
        String reqString = gson.toJson(bean);
        String tag = "https://push.corp.example/";
        tag = tag + "push/img";
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), reqString);
        RetrofitProvider.get("https://app.corp.example/MobileOA/Test/FakeQRCode.ashx").create(PostService.class).postBody(tag, body).enqueue(callback);
    }

    /**
     * Same as loadPicture but for a message: linkId is sent as msgId to push/msg.
     */
    public void pushMsg(Callback<String>callback, String linkId) {
        PushMsgRequestBean bean = new PushMsgRequestBean();
        RequestMetaBean meta = buildMetaWithSession("pushMsg");
        bean.setMeta(meta);
        PushMsgRequestBean.PushMsgRequestDataBean data = bean.new PushMsgRequestDataBean();
        data.setMsgId(linkId);
        bean.setData(data);
        Gson gson = new Gson();
        String reqString = gson.toJson(bean);
        String tag = "https://push.corp.example/";
        tag = tag + "push/msg";
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), reqString);
        RetrofitProvider.get("https://app.corp.example/MobileOA/Test/FakeQRCode.ashx").create(PostService.class).postBody(tag, body).enqueue(callback);

    }


    /**
     * Requests the server time with a session meta and a random value; the reply is raw text.
     */
    public void getTimestamp(Callback<String> callback) {
        DefaultRequestBean bean = new DefaultRequestBean();
        RequestMetaBean meta = buildMetaWithSession("gettimestamp");
        bean.setMeta(meta);
        RequestCommonDataBean data = new RequestCommonDataBean();
        data.setRand(SessionHelper.generateUpperUuid());
        bean.setData(data);
        Gson gson = new Gson();
        String reqString = gson.toJson(bean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), reqString);
        RetrofitProvider.get("https://app.corp.example/MobileOA/Test/FakeQRCode.ashx").create(PostService.class)
                .postBody("https://app.corp.example/mobileOA/MoService/MoServiceV2.ashx", body).enqueue(callback);
    }

    /**
     * Asks for a fresh session ID, reporting the app version, OS version, device model and a root
     * flag. The flag is Y when DeviceUtils reports the device as rooted and N otherwise.
     */
    public void refreshSessionId(Callback<String> callback) {
        ConfigRequestBean bean = new ConfigRequestBean();
        RequestMetaBean meta = buildMetaWithSession("refreshsessionid");
        bean.setMeta(meta);
        ConfigRequestBean.ConfigRequestDataBean data = bean.new ConfigRequestDataBean();
        data.setRand(SessionHelper.generateUpperUuid());
        data.setPubVersion(DeviceUtils.getAppVersionName(MainApplication.getInstance()));
        int jail = DeviceUtils.isDeviceRooted() ? 1 : 0;
        String jailBroken = jail == 1 ? "Y" : "N";
        data.setJailBroken(jailBroken);
        data.setOsVersion(DeviceUtils.getOsVersion());
        data.setDeviceModel(DeviceUtils.getDeviceModel());
        bean.setData(data);
        Gson gson = new Gson();
        String reqString = gson.toJson(bean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), reqString);
        RetrofitProvider.get("https://app.corp.example/MobileOA/Test/FakeQRCode.ashx").create(PostService.class)
                .postBody("https://app.corp.example/mobileOA/MoService/MoServiceV2.ashx", body).enqueue(callback);

    }

    // Requests the splash screen config and caches its pictures locally.
    public void downloadSplashScreen() {
        // The request sends the hash of the splash config already stored (empty when there is
        // none) and the device kind: Pad for tablets, Phone otherwise. responseBean is read before
        // the call so that the callback can reuse the stored config.
        Gson gson = new Gson();
        JsonObject obj = new JsonObject();
        Context context = MainApplication.getInstance();
        RequestMetaBean metaBean = buildMetaWithSession("getscreenpictureinfo");
        obj.add("meta", gson.toJsonTree(metaBean));

        SplashResponseBean responseBean = ApplicationData.getInstance().getSplashConfig(context);

        String type = AppUtils.isTablet(context) ? "Pad" : "Phone";
        String hash = "";
        if (responseBean != null && !TextUtils.isEmpty(responseBean.getHash())) {
            hash = responseBean.getHash();
        }
        JsonObject dataObj = new JsonObject();
        dataObj.addProperty("configHash", hash);
        dataObj.addProperty("type", type);
        obj.add("data", dataObj);

        String reqString = gson.toJson(obj);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), reqString);
        RetrofitProvider.get("https://app.corp.example/MobileOA/Test/FakeQRCode.ashx").create(PostService.class)
                .postBody("https://app.corp.example/mobileOA/MoService/MoServiceV2.ashx", body).enqueue(new Callback<String>() {

            // Directory holding the cached pictures, one file per picture, named by the hash of
            // its URL plus .0. cacheSplashImages lists this directory and downloadSplashPicture
            // writes into it.
            private File cacheDir = new File(MainApplication.getInstance().getFilesDir() + File.separator + "9998" + File.separator);

            // Handles the reply. An empty body, unparseable JSON or a missing data object ends
            // silently. retCode 0 keeps the stored config and re-syncs its pictures, so any file
            // missing from the cache is fetched again. retCode 1 stores the new config and syncs
            // its pictures. Any other code changes nothing.
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                SplashResponseBean localSs = responseBean;
                String responseString = SessionHelper.getResponseBody(response);
                if (!TextUtils.isEmpty(responseString)) {
                    SplashResponseBean netSs = null;
                    try {
                        // The envelope is first parsed as a generic JsonObject so that only its
                        // data member is mapped to SplashResponseBean. A missing data member
                        // yields null and is handled like no reply.
                        JsonObject jsonObj = gson.fromJson(responseString, JsonObject.class);
                        netSs = gson.fromJson(jsonObj.get("data"), SplashResponseBean.class);
                        if (netSs == null) {
                            return;
                        }
                    } catch (Exception e) {
                        return;
                    }
                    if ("0".equals(netSs.getRetCode())) {
                        if (localSs != null) {
                            List<SplashDataBean> list = localSs.getSplashConfigs();
                            cacheSplashImages(list);
                        }
                    } else if ("1".equals(netSs.getRetCode())) {
                        ApplicationData.getInstance().setSplashConfig(context, netSs, true);
                        List<SplashDataBean> list = netSs.getSplashConfigs();
                        cacheSplashImages(list);
                    }
                }
            }

            // On a failed request, the stored config and the cached pictures are left as they
            // were.
            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }



            // Makes the cache directory match the list: pictures whose hashed file is missing are
            // downloaded, and files that no listed URL maps to are deleted. Entries without a
            // picUrl are skipped. For example, with h1.0 and h3.0 cached and a list whose URLs
            // hash to h1 and h2, h1 is kept, h2 is downloaded and h3.0 is deleted.
            private void cacheSplashImages(List<SplashDataBean> netSplashList) {
                if (netSplashList == null || netSplashList.isEmpty()) {
                    return;
                }

                Set<String> cacheFilePathSet = null;
                String[] cacheFilePaths = cacheDir.list();
                if (cacheFilePaths != null && cacheFilePaths.length > 0) {
                    cacheFilePathSet = new HashSet<>(Arrays.asList(cacheFilePaths));
                }

                // With no listing or an empty directory there is nothing to reuse, so every entry
                // is downloaded and nothing is deleted.
                if (cacheFilePathSet == null || cacheFilePathSet.isEmpty()) { // 无缓存，全部download
                    for (SplashDataBean splashDataBean : netSplashList) {
                        if (TextUtils.isEmpty(splashDataBean.getPicUrl())) {
                            continue;
                        }
                        // File names come from Sm3Utils.hashString of the URL, so the same URL
                        // maps to the same cached file name on every run.
                        String fileName = Sm3Utils.hashString(splashDataBean.getPicUrl());
                        downloadSplashPicture(splashDataBean, fileName);
                    }
                } else {
                    for (SplashDataBean netSplashData : netSplashList) {
                        if (TextUtils.isEmpty(netSplashData.getPicUrl())) {
                            continue;
                        }

                        String fileName = Sm3Utils.hashString(netSplashData.getPicUrl());
                        // remove both tests for the file and consumes its name, so after the loop
                        // the set holds only files that no current entry uses. Downloads started
                        // here finish later and were never in the set, so they are not deleted.
                        if (cacheFilePathSet.remove(fileName + ".0")) {
                            // 已下载过
                            continue;
                        } else {
                            // download
                            downloadSplashPicture(netSplashData, fileName);
                        }
                    }

                    // Each leftover name is resolved against cacheDir before it is deleted.
                    if (!cacheFilePathSet.isEmpty()) { // 删除图片任务
                        for (String removeFilePath : cacheFilePathSet) {
                            File removeFile = new File(cacheDir, removeFilePath);
                            removeFile.delete();
                        }
                    }
                }
            }

            // Downloads the picture with Glide's downloadOnly, then moves Glide's file into
            // cacheDir as fileName plus .0, the name cacheSplashImages looks for. An empty URL or
            // name returns without downloading.
            private void downloadSplashPicture(SplashDataBean dataBean, final String fileName) {
                if (TextUtils.isEmpty(dataBean.getPicUrl()) || TextUtils.isEmpty(fileName)) {
                    return;
                }
                Glide.with(context)
                        .load(dataBean.getPicUrl())
                        .downloadOnly(new SimpleTarget() {
                            @Override
                            public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                                saveSplashFile((File) resource, glideAnimation);
                            }

                            public void saveSplashFile(File resource, GlideAnimation<? super File> glideAnimation) {
                                // mkdirs runs before every rename because the directory may not
                                // exist yet on the first download.
                                cacheDir.mkdirs();
                                File renameFile = new File(cacheDir, fileName + ".0");
                                resource.renameTo(renameFile);
                            }
                        });
            }

        });

    }

    /**
     * Sends, under the getWPSLatestVersion action, the version code and name of a fixed external
     * package when it is installed; when it is absent, both version fields are empty strings.
     */
    public void getWpsLatestVersion(Context context, Callback<String> callback) {
        VersionRequestBean bean = new VersionRequestBean();
        RequestMetaBean meta = buildMetaWithSession("getWPSLatestVersion");
        bean.setMeta(meta);
        VersionRequestBean.VersionRequestDataBean data = bean.new VersionRequestDataBean();
        data.setRand(SessionHelper.generateUpperUuid());

        if (AppUtils.isPackageInstalled(context, "com.kingsoft.moffice_pro")) {
            data.setBuildVersion(String.valueOf(AppUtils.getVersionCode(context, "com.kingsoft.moffice_pro")));
            data.setPubVersion(AppUtils.getVersionName(context, "com.kingsoft.moffice_pro"));
        } else {
            data.setBuildVersion("");
            data.setPubVersion("");
        }
        bean.setData(data);
        String reqString = new Gson().toJson(bean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), reqString);
        RetrofitProvider.get("https://app.corp.example/MobileOA/Test/FakeQRCode.ashx").create(PostService.class)
                .postBody("https://app.corp.example/mobileOA/MoService/MoServiceV2.ashx", body).enqueue(callback);
    }

    /**
     * Logs an SSO login, sending appId as sysID together with the app version, OS version and
     * device model; the reply is raw text.
     */
    public void logSsoLogin(Callback<String>callback, String appId) {
        LogForSsoLoginRequestBean bean = new LogForSsoLoginRequestBean();
        RequestMetaBean meta = buildMetaWithSession("log4SsoLogin");
        bean.setMeta(meta);
        LogForSsoLoginRequestBean.LogForSsoLoginRequestDataBean data = bean.new LogForSsoLoginRequestDataBean();
        data.setRand(SessionHelper.generateUpperUuid());
        data.setSysID(appId);
        data.setPubVersion(DeviceUtils.getAppVersionName(MainApplication.getInstance()));
        data.setOsVersion(DeviceUtils.getOsVersion());
        data.setDeviceModel(DeviceUtils.getDeviceModel());
        bean.setData(data);
        String reqString = new Gson().toJson(bean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), reqString);
        RetrofitProvider.get("https://app.corp.example/MobileOA/Test/FakeQRCode.ashx").create(PostService.class)
                .postBody("https://app.corp.example/mobileOA/MoService/MoServiceV2.ashx", body).enqueue(callback);

    }


    /**
     * Appends bundleId as the ystid value to the fixed base address, and the result is used as a
     * full GET address.
     */
    private String buildQrUrl(String bundleId) {
        StringBuffer buffer = new StringBuffer("https://app.corp.example/MobileOA/Test/FakeQRCode.ashx");
        buffer.append("?ystid=").append(bundleId);
        return buffer.toString();
    }

    /**
     * Builds the bindinguserdevicev2 body. The meta IDs come from the bean through
     * buildMetaWithIds, while the session IDs still come from any cached user. The data block adds
     * a random value, the verify code, the app version and device details.
     */
    private String buildBindDeviceBody(UserNameListBean bean) {

        BindDeviceRequestBean requestBean = new BindDeviceRequestBean();
        RequestMetaBean meta = buildMetaWithIds("bindinguserdevicev2", bean.getYstID(), bean.getSapID(),
                bean.getInuseID());
        requestBean.setMeta(meta);

        BindDeviceRequestBean.BindDeviceRequestDataBean dataBean = requestBean.new BindDeviceRequestDataBean();
        dataBean.setRand(SessionHelper.generateUpperUuid());
        dataBean.setVerifyCodeSM(bean.getVerifyCodeSM());
        dataBean.setPubVersion(DeviceUtils.getAppVersionName(MainApplication.getInstance()));

        int jail = DeviceUtils.isDeviceRooted() ? 1 : 0;
        String jailBroken = jail == 1 ? "Y" : "N";
        dataBean.setJailBroken(jailBroken);
        dataBean.setOsVersion(DeviceUtils.getOsVersion());
        dataBean.setMac(DeviceUtils.getWifiMacAddress(MainApplication.getInstance()));
        dataBean.setDeviceModel(DeviceUtils.getDeviceModel());

        // The cached desktop config hash and small photo hash are sent along, each empty when no
        // user is cached or the hash is missing.
        String configHash = "";
        String smallImageHash = "";
        CacheDataBean.UserDataBean userDataBean = SessionHelper.getCurrentUser();
        if (userDataBean != null) {

            if (!TextUtils.isEmpty(userDataBean.getConfigHash_deskTop())) {
                configHash = userDataBean.getConfigHash_deskTop();
            }

            if (!TextUtils.isEmpty(userDataBean.getSmallPhotoHash())) {
                smallImageHash = userDataBean.getSmallPhotoHash();
            }

        }
        dataBean.setConfigHash(configHash);
        dataBean.setSmallPhotoHash(smallImageHash);
        // existUsers lists the IDs of all cached users, or is null when there are none;
        // getExistUserIds builds it.
        dataBean.setExistUsers(getExistUserIds());

        requestBean.setData(dataBean);
        Gson gson = new Gson();
        return gson.toJson(requestBean);
    }

    /**
     * Shared base of every meta block: action, app version code, the current ISO timestamp, a
     * fresh ID from generateUpperUuid as request ID, the platform type and the stored device ID.
     * Language is zh when the stored setting is "0", and en for any other value, including null.
     */
    private RequestMetaBean buildRequestMeta(String action) {
        RequestMetaBean bean = new RequestMetaBean();

        bean.setAction(action);
        bean.setVersion(String.valueOf(DeviceUtils.getAppVersionCode(MainApplication.getInstance())));
        bean.setTimestamp(DateUtil.getIsoDateTimeNow());
        bean.setReqID(SessionHelper.generateUpperUuid());
        bean.setPlatform(DeviceUtils.getDeviceType(MainApplication.getInstance()));
        bean.setDeviceID(ApplicationData.getInstance().getDeviceId(MainApplication.getInstance()));

        bean.setLanguage("0".equals(ApplicationData.getInstance().getLanguage(MainApplication.getInstance())) ? "zh" :
                "en");

        return bean;
    }

    /**
     * Joins the ystIDs of all cached users with commas. Each ID is appended after a comma, then
     * the leading comma is cut, so users A and B give ",A,B" and then "A,B". Returns null when
     * there is no cache data or no users.
     */
    private String getExistUserIds() {

        StringBuffer buffer = new StringBuffer();

        CacheDataBean cacheDataBean = ApplicationData.getInstance().getCacheData(MainApplication.getInstance());
        if (cacheDataBean != null) {
            List<CacheDataBean.UserDataBean> data = cacheDataBean.getUserdatas();
            if (data != null && data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    buffer.append(",").append(data.get(i).getYstID());
                }

            }

            if (!TextUtils.isEmpty(buffer.toString())) {
                return buffer.toString().substring(1);
            }

        }

        return null;
    }

    /**
     * Form of buildQueryUrl with only an op and no extra params.
     */
    private String buildQueryUrl(String op) {
        return buildQueryUrl(op, null);
    }

    /**
     * Builds a directory query address in this order: op, the URL-encoded session ID as token,
     * tokensm only when an SM session ID exists, includeContact=true for getopsnuser, then each
     * param as key=value. Params follow the map's iteration order, which HashMap does not fix. For
     * example, op getuser with {id=42} gives ?op=getuser&token=<session>&id=42, plus tokensm when
     * present.
     */
    private String buildQueryUrl(String op, HashMap<String, String> params) {
        StringBuilder builder = new StringBuilder();
        String tag = "https://directory.corp.example/MobileAddress/web/QueryProvider.ashx";
        builder.append(tag).append("?").append("op").append("=").append(op);

        // The session ID is URL-encoded because it sits inside the query string; the one-argument
        // URLEncoder.encode uses the platform default charset.
        builder.append("&").append("token").append("=").append(URLEncoder.encode(SessionHelper
                .getSessionId()));
        if (!TextUtils.isEmpty(SessionHelper.getSessionIdSM())) {
            builder.append("&").append("tokensm").append("=").append(URLEncoder.encode(SessionHelper
                    .getSessionIdSM()));
        }
        if ("getopsnuser".equals(op)) {
            builder.append("&includeContact=true");
        }
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                builder.append("&").append(key).append("=").append(params.get(key));
            }
        }

        return builder.toString();
    }
    /**
     * Like buildQueryUrl, but the op comes from params and is written among them in map order, so
     * the URL starts with token. params must not be null, because its op entry is read before the
     * size check.
     */
    private String buildQueryUrl2(HashMap<String, String> params) {
        StringBuilder builder = new StringBuilder();
        String tag = "https://directory.corp.example/MobileAddress/web/QueryProvider.ashx";
        builder.append(tag).append("?");

        builder.append("token").append("=").append(URLEncoder.encode(SessionHelper
                .getSessionId()));
        if (!TextUtils.isEmpty(SessionHelper.getSessionIdSM())) {
            builder.append("&").append("tokensm").append("=").append(URLEncoder.encode(SessionHelper
                    .getSessionIdSM()));
        }
        if ("getopsnuser".equals(params.get("op"))) {
            builder.append("&includeContact=true");
        }
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                builder.append("&").append(key).append("=").append(params.get(key));
            }
        }

        return builder.toString();
    }

    /**
     * Meta for requests made as the cached user. The session IDs, ystId, sapId and inuseId each
     * come from the current user, and any missing or empty value, or a missing user, becomes an
     * empty string, so these five fields are never set to null.
     */
    private RequestMetaBean buildMetaWithSession(String action) {
        RequestMetaBean meta = this.buildRequestMeta(action);

        String sessionIdSM = "";
        String sessionID = "";
        String userId = "";
        String sapId = "";
        String inuseId = "";
        CacheDataBean.UserDataBean userDataBean = SessionHelper.getCurrentUser();
        if (userDataBean != null) {

            if (!TextUtils.isEmpty(userDataBean.getSessionIDSM())) {
                sessionIdSM = userDataBean.getSessionIDSM();
            }

            if (!TextUtils.isEmpty(userDataBean.getSessionID())) {
                sessionID = userDataBean.getSessionID();
            }

            if (!TextUtils.isEmpty(userDataBean.getYstID())) {
                userId = userDataBean.getYstID();
            }

            if (!TextUtils.isEmpty(userDataBean.getSapID())) {
                sapId = userDataBean.getSapID();
            }

            if (!TextUtils.isEmpty(userDataBean.getInuseID())) {
                inuseId = userDataBean.getInuseID();
            }
        }

        meta.setSessionID(sessionID);
        meta.setSessionIDSM(sessionIdSM);
        meta.setYstID(userId);
        meta.setSapID(sapId);
        meta.setInuseID(inuseId);

        return meta;
    }

    /**
     * Meta for requests that name a user explicitly. The session IDs come from the cached user
     * (empty if there is none), ystId and sapId are stored exactly as passed, and a null or empty
     * inuseId becomes an empty string.
     */
    private RequestMetaBean buildMetaWithIds(String action, String ystId, String sapId, String inuseId) {
        RequestMetaBean meta = buildRequestMeta(action);
        String sessionIdSM = "";
        String sessionID = "";
        CacheDataBean.UserDataBean userDataBean = SessionHelper.getCurrentUser();
        if (userDataBean != null) {
            if (!TextUtils.isEmpty(userDataBean.getSessionIDSM())) {
                sessionIdSM = userDataBean.getSessionIDSM();
            }
            if (!TextUtils.isEmpty(userDataBean.getSessionID())) {
                sessionID = userDataBean.getSessionID();
            }
        }
        meta.setSessionID(sessionID);
        meta.setSessionIDSM(sessionIdSM);
        meta.setYstID(ystId);
        meta.setSapID(sapId);
        meta.setInuseID(TextUtils.isEmpty(inuseId) ? "" : inuseId);
        return meta;
    }

    /**
     * Body for setheadphoto, holding both photo payloads exactly as the caller passed them, plus a
     * random value.
     */
    private String buildSetHeadPhotoBody(String smallData, String bigData) {
        SetHeadPhotoRequestBean bean = new SetHeadPhotoRequestBean();
        RequestMetaBean meta = buildMetaWithSession("setheadphoto");
        bean.setMeta(meta);
        SetHeadPhotoRequestBean.SetHeadPhotoRequestDataBean data = bean.new SetHeadPhotoRequestDataBean();
        data.setRand(SessionHelper.generateUpperUuid());
        data.setBigPhotoData(bigData);
        data.setSmallPhotoData(smallData);
        bean.setData(data);
        Gson gson = new Gson();
        return gson.toJson(bean);
    }

    /**
     * Body for getBigHeadPhoto. userId names the user whose photo is wanted, while the meta still
     * identifies the cached user; a null or empty hash is sent as empty.
     */
    public String buildBigHeadPhotoBody(String userId, String bigHash) {
        GetBigHeadPhotoRequestBean bean = new GetBigHeadPhotoRequestBean();
        RequestMetaBean meta = buildMetaWithSession("getBigHeadPhoto");
        bean.setMeta(meta);
        GetBigHeadPhotoRequestBean.GetBigHeadPhotoRequestDataBean data = bean.new GetBigHeadPhotoRequestDataBean();
        data.setRand(SessionHelper.generateUpperUuid());
        data.setBigPhotoHash(TextUtils.isEmpty(bigHash) ? "" : bigHash);
        data.setYstID(userId);
        bean.setData(data);
        Gson gson = new Gson();
        return gson.toJson(bean);
    }

    /**
     * Body for getSmallHeadPhoto, built the same way as the large-photo body, with a null or empty
     * hash sent as empty.
     */
    public String buildSmallHeadPhotoBody(String userId, String smallHash) {
        GetSmallHeadPhotoRequestBean bean = new GetSmallHeadPhotoRequestBean();
        RequestMetaBean meta = buildMetaWithSession("getSmallHeadPhoto");
        bean.setMeta(meta);
        GetSmallHeadPhotoRequestBean.GetSmallHeadPhotoRequestDataBean data = bean.new GetSmallHeadPhotoRequestDataBean();
        data.setRand(SessionHelper.generateUpperUuid());
        data.setSmallPhotoHash(TextUtils.isEmpty(smallHash) ? "" : smallHash);
        data.setYstID(userId);
        bean.setData(data);
        Gson gson = new Gson();
        return gson.toJson(bean);
    }


    /**
     * Reads the push settings; no data fields are set, so only the session meta identifies the
     * user.
     */
    public void getMsgPushSetting(Callback<String> callback) {
        MsgPushSettingRequestBean bean = new MsgPushSettingRequestBean();
        RequestMetaBean meta = buildMetaWithSession("getMsgPushSetting");
        bean.setMeta(meta);
        MsgPushSettingRequestBean.MsgPushSettingRequestDataBean data = bean.new MsgPushSettingRequestDataBean();
        bean.setData(data);
        Gson gson = new Gson();
        String reqString = gson.toJson(bean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), reqString);
        RetrofitProvider.get("https://app.corp.example/MobileOA/Test/FakeQRCode.ashx").create(PostService.class)
                .postBody("https://app.corp.example/mobileOA/MoService/MoServiceV2.ashx", body).enqueue(callback);

    }

    /**
     * Changes the push switch for one system ID; pushSwitch is sent as the given string.
     */
    public void setMsgPushSetting(String sysId, String pushSwitch, Callback<String> callback) {
        MsgPushChangeRequestBean bean = new MsgPushChangeRequestBean();
        RequestMetaBean meta = buildMetaWithSession("setMsgPushSetting");
        bean.setMeta(meta);
        MsgPushChangeRequestBean.MsgPushChangeRequestDataBean data = bean.new MsgPushChangeRequestDataBean();
        data.setSysID(sysId);
        data.setPushSwitch(pushSwitch);
        bean.setData(data);
        Gson gson = new Gson();
        String reqString = gson.toJson(bean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), reqString);
        RetrofitProvider.get("https://app.corp.example/MobileOA/Test/FakeQRCode.ashx").create(PostService.class)
                .postBody("https://app.corp.example/mobileOA/MoService/MoServiceV2.ashx", body).enqueue(callback);

    }

    /**
     * Plain GET with no session or user parameters added.
     */
    public void getWebSysScore(Callback<String> callback) {
        Call<String> call = RetrofitProvider.get("https://app.corp.example/MobileOA/Test/FakeQRCode.ashx").create(GetService.class)
                .getText("https://app.corp.example/MobileFeedBack/MoService/GetWebSysScore.ashx");
        call.enqueue(callback);
    }


    /**
     * Posts data without extra headers by delegating with a null header map.
     */
    public void updateTopUser(Callback<String> callback, String data) {
        updateTopUserWithMap(callback, null, data);
    }

    /**
     * Posts data, a JSON string, to an updtopuser query address built by buildQueryUrl2. With
     * headers null it uses postBody; otherwise postWithHeaders sends the given headers as well.
     */
    public void updateTopUserWithMap(Callback<String> callback, @Nullable Map<String, String> headers, String data) {
        HashMap<String, String> map = new HashMap<>();
        map.put("op", "updtopuser");
        String url = buildQueryUrl2(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), data);
        PostService service = RetrofitProvider.get("https://app.corp.example/MobileOA/Test/FakeQRCode.ashx").create(PostService.class);
        Call<String> call = null;
        if (headers == null) {
            call = service.postBody(url, body);
        } else {
            call = service.postWithHeaders(url, headers, body);
        }
        call.enqueue(callback);

    }

    /**
     * Sends the image bytes Base64-encoded, labelled as jpg with process code BUSCARD, and returns
     * the already enqueued Call.
     */
    public Call<String> recognizeBusCard(Callback<String> callback, byte[] data) {
        OcrRequestBean bean = new OcrRequestBean();
        RequestMetaBean meta = buildMetaWithSession("ocrrequest");
        bean.setMeta(meta);

        OcrRequestBean.OcrRequestDataBean dataBean = bean.new OcrRequestDataBean();
        dataBean.setImageData(BitmapUtil.encodeBase64(data));
        dataBean.setImageType("jpg");
        dataBean.setPrcCode("BUSCARD");
        dataBean.setRand(SessionHelper.generateUpperUuid());
        bean.setData(dataBean);
        Gson gson = new Gson();
        return postMoService(gson.toJson(bean), callback);
    }

    /**
     * Asks for the result of a recognition task by taskId with process code QUERY, returning the
     * enqueued Call so the caller can cancel it.
     */
    public Call<String> queryOcr(Callback<String> body, String taskId) {
        OcrQryRequestBean bean = new OcrQryRequestBean();
        RequestMetaBean meta = buildMetaWithSession("ocrquery");
        bean.setMeta(meta);

        OcrQryRequestBean.OcrQryRequestDataBean dataBean = bean.new OcrQryRequestDataBean();
        dataBean.setTaskID(taskId);
        dataBean.setPrcCode("QUERY");
        dataBean.setRand(SessionHelper.generateUpperUuid());
        bean.setData(dataBean);
        Gson gson = new Gson();
        return postMoService(gson.toJson(bean), body);
    }

    /**
     * Sends the corrected fields for taskId with process code FEEDBACK. extraMap is serialised by
     * Gson along with the rest, and the Call returned by postMoService is not kept.
     */
    public void submitOcrFeedback(Callback<String> body, String taskId, List<OcrDatasBean> list, HashMap<String,
            Object> extraMap) {
        OcrFeedBackRequestBean bean = new OcrFeedBackRequestBean();
        RequestMetaBean meta = buildMetaWithSession("ocrfeedback");
        bean.setMeta(meta);

        OcrFeedBackRequestBean.OcrFeedBackRequestDataBean dataBean = bean.new OcrFeedBackRequestDataBean();
        dataBean.setTaskID(taskId);
        dataBean.setPrcCode("FEEDBACK");
        dataBean.setRand(SessionHelper.generateUpperUuid());
        dataBean.setOcrDatas(list);
        dataBean.setExtra(extraMap);
        bean.setData(dataBean);
        Gson gson = new Gson();
        postMoService(gson.toJson(bean), body);
    }

}
