/*
 * Creates video meetings in two independent flows and reports the outcome through one of the two
 * nested callback interfaces. createVideoChat fills a VideoChatBean with the logged-in user's
 * details. It then either completes locally with random ids when no conference domain is
 * configured, or fetches an access token and POSTs the bean to the conference server.
 * createVideoChatCard sends a create request for a meeting card and parses the JSON reply into a
 * VideoChatCardData, unless RTCConst.enabled short-circuits it with fixed values. Both flows
 * finish by appending a Base64-encoded JSON blob to RTCConst.legacyUrlPrefix to form the meeting
 * or card URL.
 */
package app.rtc.meeting2;

import android.text.TextUtils;

import app.common.util.RandomStringUtil;
import app.meeting.CallBridge;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.utils.GlobalConf;
import com.meltara.zh.sdk.baselib.utils.android.Base64;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.frame.http.HttpHandler;
import com.meltara.zh.sdk.frame.http.IHttpResult;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.im.api.system.SystemManagerExt;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.sdk.pub.api.ConfigManager;
import com.meltara.zh.sdk.pub.api.constant.ConfigKey;
import com.meltara.zh.yst.rtc.meeting.model.MeetingCreateResModel;
import com.meltara.zh.yst.rtc.RTCConst;
import com.meltara.zh.yst.rtc.TokenManager;
import com.meltara.zh.yst.rtc.log.RtcLogUtil;
import com.meltara.zh.yst.rtc.model.CreateVideoChatData;
import com.meltara.zh.yst.rtc.model.VideoChatBean;
import com.meltara.zh.yst.rtc.model.VideoChatCardData;
import com.meltara.zh.yst.rtc.model.VideoCreateBean;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoChatCreator {
    /**
     * Each path in this method ends with a single call to onConferCreated or onConferFailed,
     * except a null callback, where nothing is reported. On success params is changed in place
     * (creator fields, channel id, conferId and url), so the caller can read the result from the
     * same object after onConferCreated.
     */
    public static void createVideoChat(VideoChatBean params, final CreateResultListener callback) {
        if (callback == null) {
            RtcLogUtil.logInfo("callback is null");
            return;
        }
        // Failures found before any network work report an empty error string.
        if (params == null) {
            RtcLogUtil.logInfo("params is null");
            callback.onConferFailed("");
            return;
        }
        // The app's channel id becomes the meeting's channelId in both the local and the server
        // path.
        String appId = GlobalConf.CHANNEL_ID;
        // A failed lookup and a successful lookup with no user are treated alike: both leave self
        // null and end in onConferFailed with an empty message.
        Result<IUser> userResult = ZHOpenSDK.getManager(SystemManager.class).getLoginUser();
        IUser self = null;
        if (userResult.isSuc()) {
            self = userResult.result();
        }
        if (self == null) {
            RtcLogUtil.logInfo("self is null");
            callback.onConferFailed("");
            return;
        }
        // An empty or missing ConferHttpDomain value selects the local path below; any non-empty
        // value becomes the base of the create URL.
        String strServerDomain = ZHOpenSDK.getManager(SystemManager.class).getServerConfig("ConferHttpDomain").result();
        if (TextUtils.isEmpty(strServerDomain)) {
            // No conference server configured: the meeting is set up locally
            params.setChannelKey(RandomStringUtil.randomAlphaNumeric(RTCConst.channelIdLength));
            params.setCreatorId(self.getOpenId());
            params.setCreatorName(self.getName());
            params.setChannelId(appId);
            params.setIsTransText(0);
            // The meeting id is a 9-character random alphanumeric string. It is stored on params
            // before buildMeetingUrl runs because the URL embeds it as meetingId.
            String strConferId = RandomStringUtil.randomAlphaNumeric(9);
            params.setConferId(strConferId);
            params.setUrl(buildMeetingUrl(params));
            // Reported directly on the caller's thread, whereas the server path reports from
            // inside the token and HTTP callbacks.
            callback.onConferCreated(strConferId);
            return;
        }
        // Unlike the local path, no channel key is set here, and conferId and url are left for the
        // server response to fill.
        final String url = strServerDomain + "/confer/creatConfer";
        params.setCreatorId(self.getOpenId());
        params.setCreatorName(self.getName());
        params.setChannelId(appId);
        params.setIsTransText(0);
        // The request JSON is captured now, before the token fetch, so the conferId and url set
        // after a successful response never appear in the body.
        final String requestBody = GSON.toJson(params);
        RtcLogUtil.logInfo(requestBody);
        // A token is obtained first. The create request is posted only from its success callback,
        // and a token failure passes its error message straight to onConferFailed.
        TokenManager.fetchToken(new ResultCallback() {
            @Override
            public void onSuccess(Object accessToken) {
                postCreateRequest((String) accessToken);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                callback.onConferFailed(errorMessage);
            }

            public void postCreateRequest(String accessToken) {
                // The Authorization header is the token behind an "app " prefix; for example,
                // token abc gives "app abc".
                HttpHandler.inst().postBody(url).addBody("application/json", requestBody).addHeader("Authorization", "app " + accessToken).enqueue(new IHttpResult() {
                    @Override
                    public void onFailed(String errStr) {
                        RtcLogUtil.logInfo("create video logic HttpHandler onFailed, errStr = " + errStr);
                        callback.onConferFailed(errStr);
                    }

                    @Override
                    public void onSuccess(ResponseBody responseBody, int code) {
                        String responseText = null;
                        try {
                            // string() reads the whole body; an I/O error while reading is
                            // reported with its message and stops processing.
                            responseText = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                            callback.onConferFailed(e.getMessage());
                            return;
                        }
                        RtcLogUtil.logInfo(responseText);
                        // A null parse result is reported as failure with an empty message.
                        MeetingCreateResModel resModel = (MeetingCreateResModel) GSON.fromJson(responseText, MeetingCreateResModel.class);
                        if (resModel == null) {
                            callback.onConferFailed("");
                            return;
                        }
                        int status = resModel.getStatus();
                        String des = resModel.getDes();
                        String conferId = resModel.getConferId();
                        // Success needs both status 0 and a non-empty conferId; otherwise the
                        // server's des text becomes the error. For example, status 0 with no
                        // conferId still fails and passes des on, possibly null.
                        if (status == 0 && !TextUtils.isEmpty(conferId)) {
                            // The server-assigned id replaces any earlier value before the URL is
                            // built, since buildMeetingUrl embeds it.
                            params.setConferId(conferId);
                            params.setUrl(VideoChatCreator.buildMeetingUrl(params));
                            callback.onConferCreated(conferId);
                            return;
                        }
                        callback.onConferFailed(des);
                    }
                });
            }
        });
    }

    /**
     * The URL is RTCConst.legacyUrlPrefix followed by the Base64 text from encodeBridgeInfo, which
     * reads only supplierId and conferId from params.
     */
    public static String buildMeetingUrl(VideoChatBean params) {
        return RTCConst.legacyUrlPrefix + encodeBridgeInfo(params);
    }

    // Base64 of the JSON meeting info appended to the meeting URL; null if the JSON cannot be built
    private static String encodeBridgeInfo(VideoChatBean params) {
        String strResult = null;
        JSONObject bridgeInfo = new JSONObject();
        try {
            bridgeInfo.put("supplierId", params.getSupplierId());
            bridgeInfo.put("meetingId", params.getConferId());
            // channelKey is a new random value on every call, independent of the channel key set
            // on params in the local path, so two URLs for the same meeting differ in this field.
            bridgeInfo.put("channelKey", RandomStringUtil.randomAlphaNumeric(RTCConst.channelIdLength));
        } catch (JSONException e) {
            RtcLogUtil.logInfo("JSONException = " + e.getMessage());
            return strResult;
        }
        String strParams = bridgeInfo.toString();
        try {
            // UTF-8 is a charset every Java platform must support, so this catch is not expected
            // to run; if it did, null would be returned.
            strResult = Base64.encode(strParams.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e2) {
            RtcLogUtil.logInfo("base64 encode info, = " + e2.getMessage());
        }
        return strResult;
    }

    /**
     * Reports through VideoCreateCallback: either onCreateSuccess with a filled VideoChatCardData
     * whose URL is set, or onCreateFailed with no detail. A null callback drops the request after
     * logging.
     */
    public static void createVideoChatCard(final CreateVideoChatData createVideoChatData, final VideoCreateCallback callback) {
        if (callback == null) {
            RtcLogUtil.logInfo("callback is null");
            return;
        }
        if (createVideoChatData == null) {
            RtcLogUtil.logInfo("params is null");
            callback.onCreateFailed();
            return;
        }
        String appid = GlobalConf.CHANNEL_ID;
        // When RTCConst.enabled is set, no user lookup or network call happens. A card with fixed
        // meeting, supplier and evaluation values is returned directly.
        if (RTCConst.enabled) {
            VideoChatCardData videoChatBean = new VideoChatCardData();
            String strMeetingId = new String("100");
            String strSupplierId = new String("JF");
            RtcLogUtil.logInfo("TEST_ENV, strMeetingId = " + strMeetingId + ", StrSupplierId = " + strSupplierId);
            videoChatBean.setmStrMeetingId(strMeetingId);
            videoChatBean.setmStrSupplierId(strSupplierId);
            videoChatBean.setmStrIsNeedEvaluate("1");
            videoChatBean.setmStrAtLeastEvaluateTime("5");
            // The card title is the subject followed by the date in parentheses; for example,
            // subject Sync and date D give "Sync(D)". The meeting subject adds the time on a
            // second line only when a time is given.
            videoChatBean.setmStrCardTitle(createVideoChatData.getStrVideoChatSubject() + "(" + createVideoChatData.getmStrVideoChatDate() + ")");
            if (!TextUtils.isEmpty(createVideoChatData.getmStrVideoChatTime())) {
                videoChatBean.setmStrMeetingSubject(createVideoChatData.getStrVideoChatSubject() + "\n" + createVideoChatData.getmStrVideoChatTime());
            } else {
                videoChatBean.setmStrMeetingSubject(createVideoChatData.getStrVideoChatSubject());
            }
            // buildCardUrl is an instance method, so a throwaway instance is created to call it.
            VideoChatCreator logicHandler = new VideoChatCreator();
            videoChatBean.setmStrURL(RTCConst.legacyUrlPrefix + logicHandler.buildCardUrl(videoChatBean));
            callback.onCreateSuccess(videoChatBean);
            RtcLogUtil.logInfo("TEST_ENV, set default datas return ");
            return;
        }
        String subject = createVideoChatData.getStrVideoChatSubject();
        String videoChatDate = createVideoChatData.getmStrVideoChatDate();
        String videoChatTime = createVideoChatData.getmStrVideoChatTime();
        Result<IUser> result = ZHOpenSDK.getManager(SystemManager.class).getLoginUser();
        IUser self = result.isSuc() ? result.result() : null;
        if (self == null) {
            RtcLogUtil.logInfo("self is null");
            callback.onCreateFailed();
            return;
        }
        // The URL and token are resolved in order. The configured URL and the login key come
        // first, and the token stays empty if the login key lookup fails. In staging the token is
        // replaced by RTCConst.encodedValue, and an empty URL falls back to
        // RTCConst.createMeetingUrl. Any URL still empty then falls back to a built-in default
        // address.
        String strVideoCreateUrl = ZHOpenSDK.getManager(ConfigManager.class).getConfig(ConfigKey.VIDEO_CHAT_CREATE_URL);
        String strToken = "";
        Result<String> loginKeyResult = ZHOpenSDK.getManager(SystemManagerExt.class).getLoginKey();
        if (loginKeyResult.isSuc()) {
            strToken = loginKeyResult.result();
        }
        RtcLogUtil.logInfo("getVideoChatCreateUrl address = " + strVideoCreateUrl);
        if (CallBridge.getInstance().isStaging()) {
            RtcLogUtil.logInfo("test environment ... ");
            strToken = RTCConst.encodedValue;
            if (TextUtils.isEmpty(strVideoCreateUrl)) {
                strVideoCreateUrl = RTCConst.createMeetingUrl;
            }
        }
        if (TextUtils.isEmpty(strVideoCreateUrl)) {
            strVideoCreateUrl = "https://videochat.example/conference/create.action";
        }
        VideoCreateBean createBean = new VideoCreateBean();
        if (TextUtils.isEmpty(subject)) {
            // An empty or null subject is sent as the literal placeholder no_confer_name.
            createBean.setConferName("no_confer_name");
        } else {
            createBean.setConferName(subject);
        }
        long id = self.getId();
        String strLocalVideoChatDate = videoChatDate;
        // Slashes are stripped from the date, so "a/b/c" becomes "abc", and the result is joined
        // to the time with a space. A null date or time appears as the text null in conferTime, by
        // Java string concatenation.
        if (!TextUtils.isEmpty(strLocalVideoChatDate)) {
            strLocalVideoChatDate = strLocalVideoChatDate.replaceAll("/", "");
        }
        createBean.setConferTime(strLocalVideoChatDate + " " + videoChatTime);
        createBean.setTotalPeople(RTCConst.videoFrameRate);
        createBean.setAudioVideoType(RTCConst.videoBitrateLevel);
        createBean.setResolutionRatio(RTCConst.videoResolution);
        String strNickName = self.getName();
        // The creator name falls back to the numeric user id as text when the user has no name.
        if (TextUtils.isEmpty(strNickName)) {
            strNickName = String.valueOf(id);
        }
        createBean.setCreatorName(strNickName);
        createBean.setCreatorUserId(String.valueOf(self.getId()));
        createBean.setChannelid(appid);
        createBean.setId(String.valueOf(id));
        createBean.setClientId(createVideoChatData.getmStrDeviceId());
        createBean.setCode(strToken);
        createBean.setSelectedSupplier(createVideoChatData.getUserSelectedSupplier());
        // The login key or staging value travels in the body as code; no Authorization header is
        // added here, unlike createVideoChat.
        final String requestBody = GSON.toJson(createBean);
        HttpHandler.inst().postBody(strVideoCreateUrl).addBody(requestBody).enqueue(new IHttpResult() {
            // Holds the card for the current response; onSuccess creates a new one each time, so
            // fields from an earlier response cannot carry over.
            VideoChatCardData videoChatBean;

            @Override
            public void onFailed(String errStr) {
                RtcLogUtil.logInfo("create video logic HttpHandler onFailed, errStr = " + errStr);
                callback.onCreateFailed();
            }

            @Override
            public void onSuccess(ResponseBody responseBody, int code) {
                this.videoChatBean = new VideoChatCardData();
                handleResult(responseBody);
            }

            // Reads the body and lets parseResult fill videoChatBean, then requires both a
            // supplier id and a meeting id before building the card URL. parseResult insists only
            // on the meeting id, so a reply without supplierId passes parsing but fails here.
            private void handleResult(ResponseBody responseBody) {
                String responseText = null;
                try {
                    responseText = responseBody.string();
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onCreateFailed();
                    return;
                }
                RtcLogUtil.logInfo("create onSuccess, result = " + responseText);
                if (!parseResult(responseText)) {
                    RtcLogUtil.logInfo("handleResult failed ");
                    callback.onCreateFailed();
                } else if (!TextUtils.isEmpty(this.videoChatBean.getmStrSupplierId()) && !TextUtils.isEmpty(this.videoChatBean.getmStrMeetingId())) {
                    VideoChatCreator creator = new VideoChatCreator();
                    // The URL is built after parsing, so it reflects the server's supplier and
                    // meeting ids and evaluation settings.
                    String strUrl = creator.buildCardUrl(this.videoChatBean);
                    String openDetailUrlPrefix = RTCConst.legacyUrlPrefix;
                    String cardUrl = openDetailUrlPrefix + strUrl;
                    this.videoChatBean.setmStrURL(cardUrl);
                    callback.onCreateSuccess(this.videoChatBean);
                } else {
                    RtcLogUtil.logInfo("strmeetingId or SupplyId is null ");
                    callback.onCreateFailed();
                }
            }

            // Fills videoChatBean from the server response; true only for result code 200 with a meeting id
            private boolean parseResult(String responseText) {
                RtcLogUtil.logInfo("strResult = " + responseText);
                JSONObject resultJson;
                try {
                    resultJson = new JSONObject(responseText);
                } catch (JSONException e) {
                    RtcLogUtil.logInfo("JSONException, return ");
                    return false;
                }
                try {
                    // resultCode must be present and equal the text 200; a missing code gives
                    // null, which fails the check.
                    String strResultCode = resultJson.has("resultCode") ? resultJson.getString("resultCode") : null;
                    if (!"200".equals(strResultCode)) {
                        RtcLogUtil.logInfo("strResultCode not 200 ");
                        return false;
                    }
                    // Optional fields are copied only when present, leaving the rest of the card
                    // unset; after the result code, meetingId is the one required field.
                    if (resultJson.has("supplierId")) {
                        this.videoChatBean.setmStrSupplierId(resultJson.getString("supplierId"));
                    }
                    if (!resultJson.has("meetingId")) {
                        RtcLogUtil.logInfo("no meeting id ");
                        return false;
                    }
                    this.videoChatBean.setmStrMeetingId(resultJson.getString("meetingId"));
                    if (resultJson.has("cardTitle")) {
                        this.videoChatBean.setmStrCardTitle(resultJson.getString("cardTitle"));
                    }
                    if (resultJson.has("conferName")) {
                        this.videoChatBean.setmStrMeetingSubject(resultJson.getString("conferName"));
                    }
                    if (resultJson.has("conferTime")) {
                        this.videoChatBean.setmStrMeetingTime(resultJson.getString("conferTime"));
                    }
                    if (resultJson.has("isNeedEvaluate")) {
                        this.videoChatBean.setmStrIsNeedEvaluate(resultJson.getString("isNeedEvaluate"));
                    }
                    if (resultJson.has("atleastEvaluateTime")) {
                        this.videoChatBean.setmStrAtLeastEvaluateTime(resultJson.getString("atleastEvaluateTime"));
                    }
                    if (resultJson.has("resolutionRatio")) {
                        this.videoChatBean.setmStrResolution(resultJson.getString("resolutionRatio"));
                    }
                    if (resultJson.has("encryType")) {
                        this.videoChatBean.setmStrEncryType(resultJson.getString("encryType"));
                    }
                    if (resultJson.has("frames")) {
                        this.videoChatBean.setmStrFrames(resultJson.getString("frames"));
                    }
                    // Meeting recording is copied from the request data to the card only when it
                    // is exactly "1"; either way parsing succeeds.
                    if ("1".equals(createVideoChatData.getEnableMeetingRecord())) {
                        this.videoChatBean.setEnableMeetingRecord(createVideoChatData.getEnableMeetingRecord());
                        return true;
                    }
                    return true;
                } catch (JSONException e) {
                    RtcLogUtil.logInfo("company or other params info, info = " + e.getMessage());
                    return false;
                }
            }
        });
    }

    // Base64 of the JSON card info appended to the card URL; null if the JSON cannot be built
    private String buildCardUrl(VideoChatCardData params) {
        String resultStr = null;
        JSONObject bridgeInfo = new JSONObject();
        try {
            bridgeInfo.put("supplierId", params.getmStrSupplierId());
            bridgeInfo.put("meetingId", params.getmStrMeetingId());
            // Evaluation and recording keys are added only when non-empty, so the encoded JSON
            // omits them rather than carrying empty strings. supplierId and meetingId are put
            // without a check.
            if (!TextUtils.isEmpty(params.getmStrIsNeedEvaluate())) {
                bridgeInfo.put("isNeedEvaluate", params.getmStrIsNeedEvaluate());
            }
            if (!TextUtils.isEmpty(params.getmStrAtLeastEvaluateTime())) {
                bridgeInfo.put("atleastEvaluateTime", params.getmStrAtLeastEvaluateTime());
            }
            if (!TextUtils.isEmpty(params.getEnableMeetingRecord())) {
                bridgeInfo.put("enableMeetingRecord", params.getEnableMeetingRecord());
            }
            // As in encodeBridgeInfo, channelKey is a fresh random value for each URL built.
            bridgeInfo.put("channelKey", RandomStringUtil.randomAlphaNumeric(RTCConst.channelIdLength));
        } catch (JSONException e) {
            RtcLogUtil.logInfo("JSONException = " + e.getMessage());
            return resultStr;
        }
        String strBridgeInfo = bridgeInfo.toString();
        try {
            resultStr = Base64.encode(strBridgeInfo.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e2) {
            RtcLogUtil.logInfo("base64 encode info, = " + e2.getMessage());
        }
        return resultStr;
    }

    /**
     * Result channel for createVideoChatCard; onCreateFailed carries no reason.
     */
    public interface VideoCreateCallback {
        void onCreateFailed();

        void onCreateSuccess(VideoChatCardData videoChatCardData);
    }

    /**
     * Result channel for createVideoChat. onConferFailed may receive an empty string, a token or
     * HTTP error text, or the server's des value.
     */
    public interface CreateResultListener {
        void onConferCreated(String conferId);

        void onConferFailed(String error);
    }
}
