package com.meltara.zh.sdk.im.logic.white;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.utils.ZHUtils;
import com.meltara.zh.sdk.frame.api.BaseObservation;
import com.meltara.zh.sdk.im.aop.LoginAuth;
import com.meltara.zh.sdk.im.aop.ReqMerge;
import com.meltara.zh.sdk.im.api.friend.FriendManager;
import com.meltara.zh.sdk.im.api.friend.model.ApplyDirection;
import com.meltara.zh.sdk.im.api.friend.model.ApplyFrom;
import com.meltara.zh.sdk.im.api.friend.model.FriendQueryParam;
import com.meltara.zh.sdk.im.api.friend.model.IFriendApply;
import com.meltara.zh.sdk.im.api.friend.model.IFriendApplyEvent;
import com.meltara.zh.sdk.im.api.system.constant.LoginStatus;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.sdk.im.api.user.model.UserRelation;
import com.meltara.zh.sdk.im.logic.black.service.api.FriendService;
import com.meltara.zh.sdk.im.logic.black.service.api.UserService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.FriendApply;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;
import com.meltara.zh.sdk.im.logic.black.service.friend.event.FriendApplyEvent;

import java.util.List;

import org.meltara.zhaohu.godseye.GodsEye;
import org.meltara.zhaohu.godseye.IWatching;
import org.meltara.zhaohu.godseye.annotation.ActionToken;
import org.meltara.zhaohu.godseye.annotation.Observer;

/**
 * Validates arguments, delegates to FriendService or UserService, and maps their outcomes to this
 * API's 213xxx codes. Queries return a Result directly; server operations report through a
 * callback, and a null callback means the outcome is dropped.
 */
public class FriendManagerImpl implements FriendManager {
    @Override
    @LoginAuth(needUser = true)
    public Result<List<IFriendApply>> queryFriendApplyList(FriendQueryParam param, int index, int size) {
        // Paging rule: index must be at least 0 and size from 1 to 100. Both checks share code
        // 213001, so only the message tells them apart.
        if (index < 0) {
            return new ZHResult<>(213001, "起始位置必须>=0");
        }
        if (size <= 0 || size > 100) {
            return new ZHResult<>(213001, "分页大小必须>0且<=100");
        }
        ZHResult<List<FriendApply>> ret =
                ImAppClient.findService(FriendService.class).queryFriendApplyList(param, index, size);
        if (ret.isSuc()) {
            // A successful but empty page becomes 213002 rather than a success with an empty list,
            // so callers must read 213002 as "no applies". The raw cast returns the service result
            // unchanged.
            return ret.result().isEmpty() ? new ZHResult<>(213002, "没有好友申请信息") : (Result) ret;
        }
        return new ZHResult<>(213003, "查询异常");
    }

    @Override
    @LoginAuth(needUser = true)
    public Result<Integer> queryFriendApplyCount(FriendQueryParam param) {
        ZHResult<Integer> ret = ImAppClient.findService(FriendService.class).queryFriendApplyCount(param);
        if (ret.isSuc()) {
            return ret;
        }
        // Only failures are remapped; any service failure code is replaced by 213011.
        return new ZHResult<>(213011, "查询好友申请数异常");
    }

    @Override
    public Result<Void> deleteFriendApply(long targetId) {
        if (!ZHUtils.isUserId(targetId)) {
            return new ZHResult<>(213121, "targetId值非法");
        }
        ZHResult<Void> ret = ImAppClient.findService(FriendService.class).deleteFriendApply(targetId);
        if (!ret.isSuc()) {
            // The service's description is kept and only the code is replaced.
            return new ZHResult<>(213122, ret.description());
        }
        return ret;
    }

    @Override
    @LoginAuth(needUser = true)
    public Result<List<IUser>> queryFriendList(UserRelation[] relations, int index, int size) {
        if (index < 0) {
            return new ZHResult<>(213021, "起始位置必须>=0");
        }
        if (size <= 0 || size > 100) {
            return new ZHResult<>(213021, "分页大小必须>0且<=100");
        }
        // A null or empty relations array leaves bs null, so the service receives null rather than
        // an empty array.
        Byte[] bs = null;
        if (relations != null && relations.length > 0) {
            bs = new Byte[relations.length];
            for (int i = 0; i < relations.length; i++) {
                // One null or DEFAULT entry rejects the whole request, even after earlier entries
                // were converted.
                if (relations[i] == null || relations[i] == UserRelation.DEFAULT) {
                    return new ZHResult<>(213021, "关系不能为null和DEFAULT");
                }
                bs[i] = relations[i].value();
            }
        }
        ZHResult<List<ZHUser>> ret =
                ImAppClient.findService(UserService.class).queryFriendList(bs, index, size);
        if (ret.isSuc()) {
            return ret.result().isEmpty() ? new ZHResult<>(213022, "本地不存在好友记录") : (Result) ret;
        }
        return new ZHResult<>(213023, "查询好友列表发生异常");
    }

    @Override
    @LoginAuth(needUser = true)
    public Result<IUser> fetchFriendInfo(long targetId) {
        if (!ZHUtils.isUserId(targetId)) {
            return new ZHResult<>(213031, "targetId值非法");
        }
        ZHResult<ZHUser> ret = ImAppClient.findService(UserService.class).queryZHUserById(targetId);
        if (ret.isSuc()) {
            return (Result) ret;
        }
        // Service code 205003 maps to 213032 (no local record). Every other failure maps to
        // 213033.
        return ret.code() == 205003 ? new ZHResult<>(213032, "本地不存在该好友信息") : new ZHResult<>(213033, "查询好友信息发生异常");
    }

    @Override
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    @ReqMerge
    public void refreshFriendInfo(long targetId, ResultCallback<IUser> callback) {
        // An invalid id fails at once through the callback, and the service is never called.
        if (!ZHUtils.isUserId(targetId)) {
            if (callback != null) {
                callback.onFailed(213041, "targetId值非法");
            }
            return;
        }
        ImAppClient.findService(FriendService.class).refreshFriendInfo(targetId, new RefreshFriendCallback(this, callback));
    }

    @Override
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    @ReqMerge
    public void addFriend(long targetId, String msg, ApplyFrom from, ResultCallback<Void> callback) {
        if (!ZHUtils.isUserId(targetId)) {
            if (callback != null) {
                callback.onFailed(213051, "targetId值非法");
            }
            return;
        }
        // msg must be non-empty and under 255 bytes in the platform default charset (UTF-8 on
        // Android). For example, 85 three-byte characters make 255 bytes and are rejected.
        if (TextUtils.isEmpty(msg) || msg.getBytes().length >= 255) {
            if (callback != null) {
                callback.onFailed(213051, "备注信息不可为空且不能超过255字节");
            }
            return;
        }
        // The source is required so the service never receives a null ApplyFrom.
        if (from == null) {
            if (callback != null) {
                callback.onFailed(213051, "添加好友来源必填");
            }
            return;
        }
        ImAppClient.findService(FriendService.class).addFriend(targetId,msg, from, new AddFriendCallback(this, callback));
    }

    @Override
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    @ReqMerge
    public void syncFriendListFromServer(ResultCallback<Void> callback) {
        ImAppClient.findService(FriendService.class).syncFriendListFromServer(new SyncFriendListCallback(this, callback));
    }

    @Override
    @LoginAuth(needUser = true)
    public Result<Void> readAllFriendApply() {
        ZHResult ret = ImAppClient.findService(FriendService.class).readAllFriendApply();
        if (!ret.isSuc()) {
            // The service description is passed through under code 213071.
            return new ZHResult<>(213071, ret.description());
        }
        return ret;
    }

    @Override
    @LoginAuth(needUser = true)
    public Result<Void> readFriendApply(long targetId, ApplyDirection direction) {
        // targetId and direction are passed to the service without validation here.
        ZHResult ret = ImAppClient.findService(FriendService.class).readFriendApply(targetId, direction);
        if (!ret.isSuc()) {
            return new ZHResult<>(213132, ret.description());
        }
        return ret;
    }

    @Override
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    @ReqMerge
    public void agreeFriendApply(long targetId, ResultCallback<Void> callback) {
        if (!ZHUtils.isUserId(targetId)) {
            if (callback != null) {
                callback.onFailed(213081, "targetId值非法");
            }
            return;
        }
        ImAppClient.findService(FriendService.class).agreeFriendApply(targetId, new AgreeFriendApplyCallback(this, callback));
    }

    @Override
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    @ReqMerge
    public void removeFriend(long targetId, ResultCallback<Void> callback) {
        if (!ZHUtils.isUserId(targetId)) {
            if (callback != null) {
                callback.onFailed(213091, "targetId值非法");
            }
            return;
        }
        ImAppClient.findService(FriendService.class).removeFriend(targetId, new RemoveFriendCallback(this, callback));
    }

    @Override
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    @ReqMerge
    public void updateRemark(long targetId, String remark, ResultCallback<Void> callback) {
        if (!ZHUtils.isUserId(targetId)) {
            if (callback != null) {
                callback.onFailed(213101, "targetId值非法");
            }
            return;
        }
        // Unlike addFriend, an empty or null remark is allowed. Only a non-empty remark of 255
        // bytes or more is rejected.
        if (!TextUtils.isEmpty(remark) && remark.getBytes().length >= 255) {
            if (callback != null) {
                callback.onFailed(213101, "备注信息不能超过255字节");
            }
            return;
        }
        ImAppClient.findService(FriendService.class).updateRemark(targetId, remark, new UpdateRemarkCallback(this, callback));
    }

    @Override
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    @ReqMerge
    public void setDnd(long targetId, boolean isDnd, ResultCallback<Void> callback) {
        if (!ZHUtils.isUserId(targetId)) {
            if (callback != null) {
                callback.onFailed(213111, "targetId值非法");
            }
            return;
        }
        ImAppClient.findService(FriendService.class).setDnd(targetId, isDnd, new FriendSetDndCallback(this, callback));
    }

    @Override
    public Observation<IFriendApplyEvent> observeFriendApply(long targetId) {
        FriendApplyObservation observation;
        // A non-positive targetId observes friend applies of every user.
        if (targetId <= 0L) {
            observation = new FriendApplyObservation(
                    GodsEye.global().watch(GodsEye.focusOn(FriendApplyEvent.class)).assignTo(null));
        } else {
            // Watching an event instance that carries targetId, instead of the event class, limits
            // the observation to that target.
            FriendApplyEvent event = new FriendApplyEvent();
            event.setTargetId(targetId);
            observation = new FriendApplyObservation(GodsEye.global().watch(GodsEye.focusOn(event)).assignTo(null));
        }
        return observation;
    }

    /**
     * Forwards every FriendApplyEvent action ("*") to the observers of the returned Observation.
     */
    @Observer("FriendApplyObv")
    static class FriendApplyObservation extends BaseObservation<IFriendApplyEvent> {
        public FriendApplyObservation(IWatching watching) {
            super(watching);
        }

        @ActionToken(action = "*")
        void onFriendApplyEvent(FriendApplyEvent event) {
            notify(event);
        }
    }
}
