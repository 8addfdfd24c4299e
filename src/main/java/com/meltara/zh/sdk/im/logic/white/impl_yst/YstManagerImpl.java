package com.meltara.zh.sdk.im.logic.white.impl_yst;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.frame.aop.ZHManager;
import com.meltara.zh.sdk.im.aop.LoginAuth;
import com.meltara.zh.sdk.im.api.ext_yst.IQRGroup;
import com.meltara.zh.sdk.im.api.ext_yst.SessionTheme;
import com.meltara.zh.sdk.im.api.ext_yst.YSTManager;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.system.constant.LoginStatus;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.sdk.im.logic.black.service.api.ExternalMsgService;
import com.meltara.zh.sdk.im.logic.black.service.api.GroupService;
import com.meltara.zh.sdk.im.logic.black.service.api.SessionThemeService;
import com.meltara.zh.sdk.im.logic.black.service.api.StoreService;
import com.meltara.zh.sdk.im.logic.black.service.api.SystemService;
import com.meltara.zh.sdk.im.logic.black.service.api.UserService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;
import com.meltara.zh.sdk.im.logic.black.service.message.ZHMessage;
import com.meltara.zh.sdk.im.logic.white.ImAppClient;

import java.util.HashMap;
import java.util.List;

/**
 * Entry point for the YST calls. Each method checks its arguments, looks up a service through
 * ImAppClient.findService and forwards the call. Asynchronous calls wrap the caller's callback so
 * that service error codes are replaced by this API's own codes.
 */
@ZHManager
public class YstManagerImpl implements YSTManager {
    public YstManagerImpl() {

    }

    /**
     * 设置 会话主题
     * @param sessionTheme 主题信息
     * @return 结果
     */
    @Override
    @LoginAuth(needUser = true)
    public Result<Void> setSessionTheme(SessionTheme sessionTheme) {
        SessionThemeService service = ImAppClient.findService(SessionThemeService.class);
        // Returned unchanged, so a failure keeps the service's own code.
        return service.setSessionTheme(sessionTheme);
    }

    @Override
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    public void searchYSTUser(String searchContent, int searchCount, ResultCallback<List<IUser>> callback) {
        // A negative count is clamped to 0 rather than rejected.
        if (searchCount < 0) {
            searchCount = 0;
        }
        // Null or empty content fails with 205015 before any service call. A null callback means
        // the failure is only logged.
        if (TextUtils.isEmpty(searchContent)) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.USER_SUBTYPE_KEY_WORD_SEARCH).content("searchContent 为空"));
            if (null != callback) {
                callback.onFailed(205015, "searchContent 为空");
            }
            return;
        }
        UserService service = ImAppClient.findService(UserService.class);
        service.searchYSTUser(searchContent, searchCount, new UserSearchCallback(this, callback));
    }

    @Override
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    public void refreshYSTUserInfo(long uid, ResultCallback<IUser> callback) {
        // Zero and negative ids are both rejected with 205003.
        if (uid <= 0) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.USER_SUBTYPE_REFRESH_USER_INFO_BY_USERID).content("uid <= 0"));
            if (null != callback) {
                callback.onFailed(205003, "userID为空");
            }
            return;
        }
        UserService service = ImAppClient.findService(UserService.class);
        service.refreshODCZHUserInfo(uid, new UserRefreshCallback(this, callback));
    }

    @Override
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    public void joinGroup(long groupId, long sourceUserId, String sourceUserName, String selfName, ResultCallback<Void> callback) {
        // Only the group id is checked here, and this failure is not logged, unlike the other
        // checks.
        if (groupId <= 0L) {
            if (null != callback) {
                callback.onFailed(203028, "扫码加群参数不合法");
            }
        } else {
            GroupService service = ImAppClient.findService(GroupService.class);
            // The service takes selfName before the source user fields, so the argument order
            // differs from this method's.
            service.joinGroup(groupId, selfName, sourceUserId, sourceUserName, new JoinGroupCallback(this, callback));
        }
    }

    @Override
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    public void parseGroupQRInfo(String codeId, ResultCallback<IQRGroup> callback) {
        // With no callback the result has nowhere to go, so nothing is requested and the call is
        // only logged.
        if (callback == null) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_QR_CODE_PARSE).content("callback为空，二维码ID是" + codeId));
            return;
        }
        if (TextUtils.isEmpty(codeId)) {
            callback.onFailed(203001, "code id不应该为空");
            return;
        }
        GroupService service = ImAppClient.findService(GroupService.class);
        service.parseGroupQRInfo(codeId, new QrParseCallback(this, callback));
    }

    @Override
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    public void fetchGroupQR(long groupId, ResultCallback<String> callback) {
        // As in parseGroupQRInfo, nothing is requested without a callback.
        if (callback == null) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_QR_CODE_FETCH).content("call为空，群组ID为：" + groupId));
            return;
        }

        if (groupId <= 0) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_QR_CODE_FETCH).content("群组ID为空"));
            callback.onFailed(203001, "参数获取失败");
            return;
        }
        SystemService systemService = ImAppClient.findService(SystemService.class);
        // The QR request needs the logged-in user's id. If it can't be read, the call fails with
        // 206001 and nothing is sent.
        ZHResult<ZHUser> loginUserResult = systemService.getLoginZHUser();
        if (loginUserResult.isSuc()) {
            long userID = loginUserResult.result().getId();
            GroupService service = ImAppClient.findService(GroupService.class);
            service.fetchGroupQR(groupId, userID, new QrFetchCallback(this, callback));
        } else {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.BASIC_SUBTYPE_GET_LOGIN_USER).content("获取登录用户信息为空，群组ID为：" + groupId));
            callback.onFailed(206001, "获取用户ID失败");
        }
    }

    /**
     * 获取所有群类型
     *
     * @return 查询结果，失败时返回错误码 203030
     */
    @Override
    @LoginAuth(needUser = true)
    public Result<HashMap<Integer, Long>> getAllGroupTypes() {
        GroupService service = ImAppClient.findService(GroupService.class);
        Result<HashMap<Integer, Long>> result = service.getAllGroupTypes();
        // Any service failure is replaced by 203030, so the service's own code and message are not
        // passed on.
        if (!result.isSuc()) {
            result = new ZHResult<>(203030, "获取客户经理群数目失败");
        }
        return result;
    }

    @Override
    @LoginAuth(needUser = true)
    public Result<List<IMessage>> getExternalMessages() {
        ExternalMsgService session = ImAppClient.findService(ExternalMsgService.class);
        Result<List<ZHMessage>> result;
        result = session.getAllMessages();
        // Failure is returned as code -1. The clear and web position methods below follow the same
        // pattern.
        if (!result.isSuc()) {
            result = new ZHResult<>(-1, "查询透传消息失败！");
        }
        // The raw cast is needed because Java generics don't treat Result<List<ZHMessage>> as
        // Result<List<IMessage>>. The cast is unchecked.
        return (Result) result;
    }

    @Override
    @LoginAuth(needUser = true)
    public Result<Void> clearExternalMessages() {
        ExternalMsgService session = ImAppClient.findService(ExternalMsgService.class);
        Result<Void> result =  session.deleteAllMessages();
        if (!result.isSuc()) {
            result = new ZHResult<Void>(-1, "清除透传消息失败！");
        }
        return result;
    }

    @Override
    @LoginAuth(needUser = true)
    public Result<Integer> getWebPos(String url) {
        StoreService session = ImAppClient.findService(StoreService.class);
        Result<Integer> result =  session.getWebPos(url);
        if (!result.isSuc()) {
            result = new ZHResult<Integer>(-1, "获取网页连接阅读位置失败");
        }
        return result;
    }

    @Override
    @LoginAuth(needUser = true)
    public Result<Void> putWebPos(String url, int pos, long time) {
        StoreService session = ImAppClient.findService(StoreService.class);
        Result<Void> result =  session.putWebPos(url, pos, time);
        if (!result.isSuc()) {
            result = new ZHResult<Void>(-1, "存储网页阅读位置信息失败");
        }
        return result;
    }

    @Override
    @LoginAuth(needUser = true)
    public Result<Void> deleteWebPos(long deadTime) {
        StoreService session = ImAppClient.findService(StoreService.class);
        Result<Void> result = session.deleteWebPos(deadTime);
        if (!result.isSuc()) {
            result = new ZHResult<>(-1, "删除网页阅读位置信息失败");
        }
        return result;
    }

    /**
     * 获取会话主题
     * @param targetId 会话目标ID
     * @return 会话主题
     */
    @Override
    @LoginAuth(needUser = true)
    public Result<SessionTheme> getSessionTheme(long targetId) {
        SessionThemeService service = ImAppClient.findService(SessionThemeService.class);
        // Returned unchanged, like setSessionTheme.
        return service.getSessionThemeByTargetId(targetId);
    }

}
