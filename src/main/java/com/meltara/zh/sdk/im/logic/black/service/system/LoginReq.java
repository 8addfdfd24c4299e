/*
 * Runs the two-step IM login. startLogin sends a challenge; onChallengeOk fills a ProfileInfo with
 * the active account's credentials, device data and push tokens, then sends the logon request.
 * Results reach the caller's callback with codes 206007 for challenge failures, 206008 for logon
 * failure and 206009 for the other rejections. A successful logon also saves the zone and the
 * server heartbeat interval.
 */
package com.meltara.zh.sdk.im.logic.black.service.system;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.context.ImClient;
import app.login.LogonCallback;
import app.profile.ProfileInfo;
import app.profile.SyncSettings;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.utils.ZHConst;
import com.meltara.zh.sdk.baselib.utils.android.DeviceUtil;
import com.meltara.zh.sdk.baselib.utils.lang.LocationUtil;
import com.meltara.zh.sdk.im.api.system.model.ZHAccount;
import com.meltara.zh.sdk.im.logic.black.database.setting.ImComSet;
import com.meltara.zh.sdk.im.logic.black.service.api.UserAccountService;
import com.meltara.zh.sdk.im.logic.black.service.setting.model.Config.Com;
import com.meltara.zh.sdk.im.utils.ZoneHelper;

public class LoginReq extends LogonCallback {
    private ResultCallback<SyncSettings> callback;
    private ProfileInfo user = new ProfileInfo();
    private long requestStartTime;

    /**
     * The given time is sent as the profile's last-updated value.
     */
    public LoginReq(long ConfigTime, ResultCallback<SyncSettings> callback) {
        user.setLastUpdated(ConfigTime);
        this.callback = callback;
    }

    public void startLogin() {
        // setGender(1) must precede the challenge request, which is sent with this same profile.
        user.setGender(1);
        new LogonCallback.ChallengeRequest(user).send();
    }

    @Override
    public void onChallengeOk(byte[] commitment) {
        Context context = ImClient.getContext();
        ZHResult<ZHAccount> result = ImClient.lookupService(UserAccountService.class).getActiveUser();
        if (result.isSuc()) {
            // The ProfileInfo fields carry the login data: the account token, pwd and device id go
            // into avatarUrl, nickname and department, and the hex of the commitment goes into
            // company.
            user.setAvatarUrl(result.result().getToken());
            user.setNickname(result.result().getPwd());
            user.setDepartment(result.result().getDeviceId());
            // The raw token bytes are kept in CinHelper.token so other code can use them after
            // this call.
            CinHelper.token = CinHelper.toByteArray(result.result().getToken());
            user.setCompany(CinHelper.bytes2Hex(commitment));

            // 宿主app中deviceType用于判断设备,IM sdk中用于标示IM client
            if (ImClient.getConfig().functionProfile.isCmbMobile) {
                user.setLevel(DeviceUtil.DeviceType.DEVICE_TYPE_ANDROID.value());
            } else {
                user.setLevel(DeviceUtil.getDeviceType(ImClient.getContext()).value());
            }

            user.setSignature("9.0.02");
            user.setLoginTime(100001L);
            // The system device id is used only if the account had none.
            if (TextUtils.isEmpty(user.getDepartment())) {
                user.setDepartment(DeviceUtil.getDeviceId(context));
            }
            // Push tokens are read from the "push" preferences; a missing one reads as "".
            SharedPreferences push = context.getSharedPreferences("push", Context.MODE_PRIVATE);
            user.setZipCode(push.getString("hwToken", ""));
            user.setWebsite(push.getString("xmToken", ""));
            String oppoToken = push.getString("oppoToken", "");
            String mzToken = push.getString("mzToken", "");
            String vivoToken = push.getString(ZHConst.VIVO_TOKEN, "");
            // Only the first non-empty token among OPPO, Meizu and vivo is sent, in that order.
            // The email field names the channel, and the manufacturer is used when none is set.
            if (!TextUtils.isEmpty(oppoToken)) {
                user.setEmail("oppopush");
                user.setOccupation(oppoToken);
            } else if (!TextUtils.isEmpty(mzToken)) {
                user.setEmail("meizupush");
                user.setRemark(mzToken);
            } else if (!TextUtils.isEmpty(vivoToken)) {
                user.setEmail("vivopush");
                user.setBio(vivoToken);
            } else {
                user.setEmail(DeviceUtil.getManufacturer());
            }

            user.setProvince(LocationUtil.getLocation(context));
            user.setCity(DeviceUtil.getModel());
            user.setAddress(DeviceUtil.getRelease());
            user.setPhone(DeviceUtil.getIMEI(context));

            // The send time is recorded so onLogonOk can store it in setting.endTime.
            requestStartTime = System.currentTimeMillis();
            new LogonCallback.LogonRequest(user).send();
        } else {
            callback.onFailed(206007, "Challenge失败，无法获取到鉴权信息");
        }
    }

    @Override
    public void onChallengeFailed() {
        callback.onFailed(206007, "Challenge请求失败");
    }

    @Override
    public void onLogonOk(SyncSettings setting) {
        setting.endTime = requestStartTime;
        ZoneHelper.saveZone(setting.name);
        if (setting.count > 0) {
            // 缓存服务器返回的心跳间隔，保证最大不超过300
            long interval = (setting.count >= 300)? 110L:setting.count;
            ImComSet.getInstance(ImComSet.ComModule.System).put(Com.BEAT_INTERVAL, String.valueOf(interval * 1000));
        }
        callback.onSuccess(setting);
    }

    @Override
    public void onLogonFailed(String msg) {
        callback.onFailed(206008, TextUtils.isEmpty(msg) ? "Logon请求失败" : msg);
    }

    @Override
    public void onNotAvailable(String msg) {
        callback.onFailed(206009, msg);
    }

    @Override
    public void onError(String msg) {
        callback.onFailed(206009, msg);
    }

    @Override
    public void onNotExist(String msg) {
        callback.onFailed(206009, msg);
    }

    @Override
    public void onNotSupport(String msg) {
        callback.onFailed(206009, msg);
    }
}
