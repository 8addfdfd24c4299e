/*
 * Implements the friend API on top of FriendService and UserService, which are looked up through
 * ImAppClient on every call. In each aspect-wrapped method, the public method packs its arguments
 * into a JoinPoint and a closure and hands them to LoginAuthAspect. For @ReqMerge methods, a
 * static request* helper hands a second closure, built on the same JoinPoint, to ReqMergeAspect,
 * and a static do* helper calls the matching private $original method. Those methods validate
 * arguments, call the service and remap failures into this manager's 213xxx codes; async results
 * go through one callback class per operation. deleteFriendApply and observeFriendApply run
 * without aspects.
 */
package com.meltara.zh.sdk.im.logic.white;

import java.lang.annotation.Annotation;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import com.meltara.zh.sdk.im.aop.LoginAuthAspect;
import com.meltara.zh.sdk.im.aop.ReqMergeAspect;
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
 * Keeps no instance fields. The only shared state is static: the join point descriptors built once
 * in the static block and the annotation caches filled on first use.
 */
public class FriendManagerImpl implements FriendManager {
    /**
     * Paged query of friend applies. Both bounds are checked before the service is called: index 0
     * with size 100 passes, while index -1, size 0 or size 101 each return 213001 with no service
     * call.
     */
    private Result<List<IFriendApply>> queryFriendApplyList$original(FriendQueryParam param, int index, int size) {
        if (index < 0) {
            return new ZHResult<>(213001, "起始位置必须>=0");
        }
        if (size <= 0 || size > 100) {
            return new ZHResult<>(213001, "分页大小必须>0且<=100");
        }
        // A fresh service lookup is made on every call; this class caches nothing.
        ZHResult<List<FriendApply>> ret =
                ImAppClient.findService(FriendService.class).queryFriendApplyList(param, index, size);
        if (ret.isSuc()) {
            // A successful but empty page is turned into failure 213002, so a success here always
            // carries at least one apply. A non-empty result object is returned itself through a
            // raw cast.
            return ret.result().isEmpty() ? new ZHResult<>(213002, "没有好友申请信息") : (Result) ret;
        }
        // Any service failure becomes 213003, and the service's own code and description are
        // dropped.
        return new ZHResult<>(213003, "查询异常");
    }

    /**
     * Only failures are rewritten, to 213011. A successful count, zero included, is returned
     * exactly as the service produced it.
     */
    private Result<Integer> queryFriendApplyCount$original(FriendQueryParam param) {
        ZHResult<Integer> ret = ImAppClient.findService(FriendService.class).queryFriendApplyCount(param);
        if (ret.isSuc()) {
            return ret;
        }
        return new ZHResult<>(213011, "查询好友申请数异常");
    }

    @Override
    public Result<Void> deleteFriendApply(long targetId) {
        if (!ZHUtils.isUserId(targetId)) {
            return new ZHResult<>(213121, "targetId值非法");
        }
        ZHResult<Void> ret = ImAppClient.findService(FriendService.class).deleteFriendApply(targetId);
        if (!ret.isSuc()) {
            return new ZHResult<>(213122, ret.description());
        }
        return ret;
    }

    /**
     * Paged query of friends filtered by relation. It uses the same rules as the apply list (index
     * at least 0, size 1 to 100) but reports every argument error as 213021.
     */
    private Result<List<IUser>> queryFriendList$original(UserRelation[] relations, int index, int size) {
        if (index < 0) {
            return new ZHResult<>(213021, "起始位置必须>=0");
        }
        if (size <= 0 || size > 100) {
            return new ZHResult<>(213021, "分页大小必须>0且<=100");
        }
        // bs stays null when relations is null or has no entries, and the service then receives
        // null.
        Byte[] bs = null;
        if (relations != null && relations.length > 0) {
            bs = new Byte[relations.length];
            for (int i = 0; i < relations.length; i++) {
                // One bad entry rejects the whole call. For a two-element array whose second entry
                // is null, the loop fails on the second entry and no service call is made.
                if (relations[i] == null || relations[i] == UserRelation.DEFAULT) {
                    return new ZHResult<>(213021, "关系不能为null和DEFAULT");
                }
                bs[i] = relations[i].value();
            }
        }
        ZHResult<List<ZHUser>> ret =
                ImAppClient.findService(UserService.class).queryFriendList(bs, index, size);
        if (ret.isSuc()) {
            // An empty success becomes 213022; any other service failure becomes 213023 below.
            return ret.result().isEmpty() ? new ZHResult<>(213022, "本地不存在好友记录") : (Result) ret;
        }
        return new ZHResult<>(213023, "查询好友列表发生异常");
    }

    /**
     * Reads one friend by id through UserService; an invalid id returns 213031 without a service
     * call.
     */
    private Result<IUser> fetchFriendInfo$original(long targetId) {
        if (!ZHUtils.isUserId(targetId)) {
            return new ZHResult<>(213031, "targetId值非法");
        }
        ZHResult<ZHUser> ret = ImAppClient.findService(UserService.class).queryZHUserById(targetId);
        if (ret.isSuc()) {
            return (Result) ret;
        }
        // Only service code 205003 is singled out and mapped to 213032; every other failure
        // becomes 213033.
        return ret.code() == 205003 ? new ZHResult<>(213032, "本地不存在该好友信息") : new ZHResult<>(213033, "查询好友信息发生异常");
    }

    /**
     * Asynchronous. An argument error is reported through the callback before returning, and
     * everything else arrives later through RefreshFriendCallback. A null callback is allowed and
     * simply hears nothing.
     */
    private void refreshFriendInfo$original(long targetId, ResultCallback<IUser> callback) {
        if (!ZHUtils.isUserId(targetId)) {
            if (callback != null) {
                callback.onFailed(213041, "targetId值非法");
            }
            return;
        }
        ImAppClient.findService(FriendService.class).refreshFriendInfo(targetId, new RefreshFriendCallback(this, callback));
    }

    /**
     * Checks run in a fixed order and only the first failing one is reported, all with code
     * 213051: target id, then message, then source.
     */
    private void addFriend$original(long targetId, String msg, ApplyFrom from, ResultCallback<Void> callback) {
        if (!ZHUtils.isUserId(targetId)) {
            if (callback != null) {
                callback.onFailed(213051, "targetId值非法");
            }
            return;
        }
        // isEmpty comes first, so a null msg never reaches getBytes. The limit counts bytes in the
        // platform default charset, so 254 bytes pass and 255 fail; for example, 85 characters of
        // three bytes each already make 255.
        if (TextUtils.isEmpty(msg) || msg.getBytes().length >= 255) {
            if (callback != null) {
                callback.onFailed(213051, "备注信息不可为空且不能超过255字节");
            }
            return;
        }
        if (from == null) {
            if (callback != null) {
                callback.onFailed(213051, "添加好友来源必填");
            }
            return;
        }
        // The caller's callback is wrapped so that AddFriendCallback can re-code the service's
        // failures.
        ImAppClient.findService(FriendService.class).addFriend(targetId,msg, from, new AddFriendCallback(this, callback));
    }

    /**
     * No argument checks; the callback is the only parameter and may be null.
     */
    private void syncFriendListFromServer$original(ResultCallback<Void> callback) {
        ImAppClient.findService(FriendService.class).syncFriendListFromServer(new SyncFriendListCallback(this, callback));
    }

    /**
     * A failure keeps the service's description under code 213071; a success is returned as the
     * service's own result object.
     */
    private Result<Void> readAllFriendApply$original() {
        ZHResult ret = ImAppClient.findService(FriendService.class).readAllFriendApply();
        if (!ret.isSuc()) {
            return new ZHResult<>(213071, ret.description());
        }
        return ret;
    }

    /**
     * Neither targetId nor direction is checked here, so an invalid id or a null direction reaches
     * the service as is. A failure is re-coded 213132 with the service's description.
     */
    private Result<Void> readFriendApply$original(long targetId, ApplyDirection direction) {
        ZHResult ret = ImAppClient.findService(FriendService.class).readFriendApply(targetId, direction);
        if (!ret.isSuc()) {
            return new ZHResult<>(213132, ret.description());
        }
        return ret;
    }

    /**
     * Validates the id (failing with 213081), then calls the service with AgreeFriendApplyCallback
     * wrapping the caller's callback.
     */
    private void agreeFriendApply$original(long targetId, ResultCallback<Void> callback) {
        if (!ZHUtils.isUserId(targetId)) {
            if (callback != null) {
                callback.onFailed(213081, "targetId值非法");
            }
            return;
        }
        ImAppClient.findService(FriendService.class).agreeFriendApply(targetId, new AgreeFriendApplyCallback(this, callback));
    }

    /**
     * Same shape as agreeFriendApply: an invalid id fails with 213091; otherwise
     * RemoveFriendCallback re-codes the service's failures.
     */
    private void removeFriend$original(long targetId, ResultCallback<Void> callback) {
        if (!ZHUtils.isUserId(targetId)) {
            if (callback != null) {
                callback.onFailed(213091, "targetId值非法");
            }
            return;
        }
        ImAppClient.findService(FriendService.class).removeFriend(targetId, new RemoveFriendCallback(this, callback));
    }

    /**
     * Unlike addFriend's message, a null or empty remark is accepted and forwarded. Only a
     * non-empty remark of 255 bytes or more is rejected, with 213101.
     */
    private void updateRemark$original(long targetId, String remark, ResultCallback<Void> callback) {
        if (!ZHUtils.isUserId(targetId)) {
            if (callback != null) {
                callback.onFailed(213101, "targetId值非法");
            }
            return;
        }
        if (!TextUtils.isEmpty(remark) && remark.getBytes().length >= 255) {
            if (callback != null) {
                callback.onFailed(213101, "备注信息不能超过255字节");
            }
            return;
        }
        ImAppClient.findService(FriendService.class).updateRemark(targetId, remark, new UpdateRemarkCallback(this, callback));
    }

    /**
     * Only targetId is validated (213111); isDnd is forwarded unchanged.
     */
    private void setDnd$original(long targetId, boolean isDnd, ResultCallback<Void> callback) {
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
            // For a positive id, an event instance carrying that id is passed to focusOn in place
            // of the event class.
            FriendApplyEvent event = new FriendApplyEvent();
            event.setTargetId(targetId);
            observation = new FriendApplyObservation(GodsEye.global().watch(GodsEye.focusOn(event)).assignTo(null));
        }
        return observation;
    }

    /**
     * Static nested class, so an observation holds no reference to the manager. The handler is
     * marked with action token "*" and hands each event it receives to BaseObservation.notify.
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

    // Join point descriptors of the woven methods below.
    private static JoinPoint.StaticPart queryFriendApplyListPart_0;
    /**
     * The annotation caches start null and are filled by reflection on the first call to the
     * matching public method.
     */
    private static Annotation queryFriendApplyListLoginAuthAnn_0;
    private static JoinPoint.StaticPart queryFriendApplyCountPart_1;
    private static Annotation queryFriendApplyCountLoginAuthAnn_1;
    private static JoinPoint.StaticPart queryFriendListPart_2;
    private static Annotation queryFriendListLoginAuthAnn_2;
    private static JoinPoint.StaticPart fetchFriendInfoPart_3;
    private static Annotation fetchFriendInfoLoginAuthAnn_3;
    private static JoinPoint.StaticPart refreshFriendInfoPart_4;
    private static Annotation refreshFriendInfoLoginAuthAnn_4;
    private static Annotation refreshFriendInfoReqMergeAnn_4;
    private static JoinPoint.StaticPart addFriendPart_5;
    private static Annotation addFriendLoginAuthAnn_5;
    private static Annotation addFriendReqMergeAnn_5;
    private static JoinPoint.StaticPart syncFriendListFromServerPart_6;
    private static Annotation syncFriendListFromServerLoginAuthAnn_6;
    private static Annotation syncFriendListFromServerReqMergeAnn_6;
    private static JoinPoint.StaticPart readAllFriendApplyPart_7;
    private static Annotation readAllFriendApplyLoginAuthAnn_7;
    private static JoinPoint.StaticPart readFriendApplyPart_8;
    private static Annotation readFriendApplyLoginAuthAnn_8;
    private static JoinPoint.StaticPart agreeFriendApplyPart_9;
    private static Annotation agreeFriendApplyLoginAuthAnn_9;
    private static Annotation agreeFriendApplyReqMergeAnn_9;
    private static JoinPoint.StaticPart removeFriendPart_10;
    private static Annotation removeFriendLoginAuthAnn_10;
    private static Annotation removeFriendReqMergeAnn_10;
    private static JoinPoint.StaticPart updateRemarkPart_11;
    private static Annotation updateRemarkLoginAuthAnn_11;
    private static Annotation updateRemarkReqMergeAnn_11;
    private static JoinPoint.StaticPart setDndPart_12;
    private static Annotation setDndLoginAuthAnn_12;
    private static Annotation setDndReqMergeAnn_12;

    static {
        // Builds one StaticPart per aspect-wrapped public method. Running in the static
        // initializer guarantees they exist before any makeJP call reads them. Each signature
        // gives modifiers ("1" matches Modifier.PUBLIC), name, declaring type, colon-separated
        // parameter types and names, exceptions and return type. It is kept in step with the real
        // declaration only by hand, so changing a parameter list means editing it here too.
        Factory factory = new Factory("FriendManagerImpl.java", FriendManagerImpl.class);
        queryFriendApplyListPart_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "queryFriendApplyList", "com.meltara.zh.sdk.im.logic.white.FriendManagerImpl", "FriendQueryParam:int:int", "param:index:size", "", "com.meltara.zh.sdk.baselib.api.Result"), 100);
        queryFriendApplyCountPart_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "queryFriendApplyCount", "com.meltara.zh.sdk.im.logic.white.FriendManagerImpl", "FriendQueryParam", "param", "", "com.meltara.zh.sdk.baselib.api.Result"), 101);
        queryFriendListPart_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "queryFriendList", "com.meltara.zh.sdk.im.logic.white.FriendManagerImpl", "UserRelation[]:int:int", "relations:index:size", "", "com.meltara.zh.sdk.baselib.api.Result"), 102);
        fetchFriendInfoPart_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "fetchFriendInfo", "com.meltara.zh.sdk.im.logic.white.FriendManagerImpl", "long", "targetId", "", "com.meltara.zh.sdk.baselib.api.Result"), 103);
        refreshFriendInfoPart_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "refreshFriendInfo", "com.meltara.zh.sdk.im.logic.white.FriendManagerImpl", "long:ResultCallback", "targetId:callback", "", "void"), 104);
        addFriendPart_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addFriend", "com.meltara.zh.sdk.im.logic.white.FriendManagerImpl", "long:String:ApplyFrom:ResultCallback", "targetId:msg:from:callback", "", "void"), 105);
        syncFriendListFromServerPart_6 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "syncFriendListFromServer", "com.meltara.zh.sdk.im.logic.white.FriendManagerImpl", "ResultCallback", "callback", "", "void"), 106);
        readAllFriendApplyPart_7 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "readAllFriendApply", "com.meltara.zh.sdk.im.logic.white.FriendManagerImpl", "", "", "", "com.meltara.zh.sdk.baselib.api.Result"), 107);
        readFriendApplyPart_8 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "readFriendApply", "com.meltara.zh.sdk.im.logic.white.FriendManagerImpl", "long:ApplyDirection", "targetId:direction", "", "com.meltara.zh.sdk.baselib.api.Result"), 108);
        agreeFriendApplyPart_9 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "agreeFriendApply", "com.meltara.zh.sdk.im.logic.white.FriendManagerImpl", "long:ResultCallback", "targetId:callback", "", "void"), 109);
        removeFriendPart_10 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "removeFriend", "com.meltara.zh.sdk.im.logic.white.FriendManagerImpl", "long:ResultCallback", "targetId:callback", "", "void"), 110);
        updateRemarkPart_11 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "updateRemark", "com.meltara.zh.sdk.im.logic.white.FriendManagerImpl", "long:String:ResultCallback", "targetId:remark:callback", "", "void"), 111);
        setDndPart_12 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setDnd", "com.meltara.zh.sdk.im.logic.white.FriendManagerImpl", "long:boolean:ResultCallback", "targetId:isDnd:callback", "", "void"), 112);
    }

    /**
     * The login check runs through LoginAuthAspect before the paged query body is reached.
     */
    @Override
    @LoginAuth(needUser = true)
    public Result<List<IFriendApply>> queryFriendApplyList(FriendQueryParam param, int index, int size) {
        try {
            // The int arguments are boxed through Conversions so they fit the JoinPoint's Object
            // array.
            JoinPoint point = Factory.makeJP(queryFriendApplyListPart_0, this, this, new Object[]{param, Conversions.intObject(index), Conversions.intObject(size)});
            // The closure state lists the instance, each argument in declaration order, and the
            // JoinPoint last.
            Object[] state = {this, param, Conversions.intObject(index), Conversions.intObject(size), point};
            ProceedingJoinPoint pjp = new FriendLogicQueryClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = queryFriendApplyListLoginAuthAnn_0;
            // A null field means the annotation has not been read yet. Two threads making their
            // first call may both read it; each stores the annotation of the same method, so the
            // race only repeats work.
            if (annotation == null) {
                // getDeclaredMethod matches by exact parameter types. Renaming the method or
                // changing its parameters without updating this call makes it throw
                // NoSuchMethodException, which then escapes through the catch below.
                annotation = FriendManagerImpl.class.getDeclaredMethod("queryFriendApplyList", FriendQueryParam.class, int.class, int.class).getAnnotation(LoginAuth.class);
                queryFriendApplyListLoginAuthAnn_0 = annotation;
            }
            // The aspect returns Object, which is cast back to the declared return type here.
            return (Result<List<IFriendApply>>) LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            // Any throwable, checked ones included, is rethrown unchanged. The leading throw only
            // lets the method end here, since sneakyThrow_w never returns.
            throw FriendManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Static bridge to the paged query body: self is the instance, and point is not used.
     */
    static final Result<List<IFriendApply>> doQueryFriendApplyList(FriendManagerImpl self, FriendQueryParam param, int index, int size, JoinPoint point) {
        return self.queryFriendApplyList$original(param, index, size);
    }

    @Override
    @LoginAuth(needUser = true)
    public Result<Integer> queryFriendApplyCount(FriendQueryParam param) {
        try {
            // Only the query parameter is packed, so no boxing is needed.
            JoinPoint point = Factory.makeJP(queryFriendApplyCountPart_1, this, this, new Object[]{param});
            Object[] state = {this, param, point};
            ProceedingJoinPoint pjp = new FriendQueryClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = queryFriendApplyCountLoginAuthAnn_1;
            if (annotation == null) {
                annotation = FriendManagerImpl.class.getDeclaredMethod("queryFriendApplyCount", FriendQueryParam.class).getAnnotation(LoginAuth.class);
                queryFriendApplyCountLoginAuthAnn_1 = annotation;
            }
            return (Result<Integer>) LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw FriendManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Static bridge to the count body; point is not used.
     */
    static final Result<Integer> doQueryFriendApplyCount(FriendManagerImpl self, FriendQueryParam param, JoinPoint point) {
        return self.queryFriendApplyCount$original(param);
    }

    @Override
    @LoginAuth(needUser = true)
    public Result<List<IUser>> queryFriendList(UserRelation[] relations, int index, int size) {
        try {
            // The relations array goes into the JoinPoint's arguments as a single element, not
            // spread out; a null array is stored as null.
            JoinPoint point = Factory.makeJP(queryFriendListPart_2, this, this, new Object[]{relations, Conversions.intObject(index), Conversions.intObject(size)});
            Object[] state = {this, relations, Conversions.intObject(index), Conversions.intObject(size), point};
            ProceedingJoinPoint pjp = new UserRelationQueryClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = queryFriendListLoginAuthAnn_2;
            if (annotation == null) {
                annotation = FriendManagerImpl.class.getDeclaredMethod("queryFriendList", UserRelation[].class, int.class, int.class).getAnnotation(LoginAuth.class);
                queryFriendListLoginAuthAnn_2 = annotation;
            }
            return (Result<List<IUser>>) LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw FriendManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Static bridge to the friend list body; point is not used.
     */
    static final Result<List<IUser>> doQueryFriendList(FriendManagerImpl self, UserRelation[] relations, int index, int size, JoinPoint point) {
        return self.queryFriendList$original(relations, index, size);
    }

    @Override
    @LoginAuth(needUser = true)
    public Result<IUser> fetchFriendInfo(long targetId) {
        try {
            // The long id is boxed through Conversions.longObject, both for the JoinPoint and for
            // the closure state.
            JoinPoint point = Factory.makeJP(fetchFriendInfoPart_3, this, this, new Object[]{Conversions.longObject(targetId)});
            Object[] state = {this, Conversions.longObject(targetId), point};
            ProceedingJoinPoint pjp = new FriendIdQueryClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = fetchFriendInfoLoginAuthAnn_3;
            if (annotation == null) {
                annotation = FriendManagerImpl.class.getDeclaredMethod("fetchFriendInfo", long.class).getAnnotation(LoginAuth.class);
                fetchFriendInfoLoginAuthAnn_3 = annotation;
            }
            return (Result<IUser>) LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw FriendManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Static bridge to the single-friend read; point is not used.
     */
    static final Result<IUser> doFetchFriendInfo(FriendManagerImpl self, long targetId, JoinPoint point) {
        return self.fetchFriendInfo$original(targetId);
    }

    @Override
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    @ReqMerge
    public void refreshFriendInfo(long targetId, ResultCallback<IUser> callback) {
        try {
            JoinPoint point = Factory.makeJP(refreshFriendInfoPart_4, this, this, new Object[]{Conversions.longObject(targetId), callback});
            Object[] state = {this, Conversions.longObject(targetId), callback, point};
            ProceedingJoinPoint pjp = new FriendLogicInfoCallbackClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = refreshFriendInfoLoginAuthAnn_4;
            if (annotation == null) {
                annotation = FriendManagerImpl.class.getDeclaredMethod("refreshFriendInfo", long.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                refreshFriendInfoLoginAuthAnn_4 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw FriendManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    static final void requestRefreshFriendInfo(FriendManagerImpl self, long targetId, ResultCallback<IUser> callback, JoinPoint point) {
        try {
            ProceedingJoinPoint pjp = new FriendLongCallClosure(new Object[]{self, Conversions.longObject(targetId), callback, point}).linkClosureAndJoinPoint(69648);
            Annotation annotation = refreshFriendInfoReqMergeAnn_4;
            if (annotation == null) {
                // Looks up the same method as the @LoginAuth lookup, but reads ReqMerge this time.
                annotation = FriendManagerImpl.class.getDeclaredMethod("refreshFriendInfo", long.class, ResultCallback.class).getAnnotation(ReqMerge.class);
                refreshFriendInfoReqMergeAnn_4 = annotation;
            }
            ReqMergeAspect.aspectOf().aroundRequest(pjp, (ReqMerge) annotation);
        } catch (Throwable thrown) {
            throw FriendManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Argument errors and service results reach the caller through callback; nothing is returned.
     */
    static final void doRefreshFriendInfo(FriendManagerImpl self, long targetId, ResultCallback<IUser> callback, JoinPoint point) {
        self.refreshFriendInfo$original(targetId, callback);
    }

    @Override
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    @ReqMerge
    public void addFriend(long targetId, String msg, ApplyFrom from, ResultCallback<Void> callback) {
        try {
            // msg, from and callback go into the JoinPoint as they are; only targetId needs
            // boxing.
            JoinPoint point = Factory.makeJP(addFriendPart_5, this, this, new Object[]{Conversions.longObject(targetId), msg, from, callback});
            Object[] state = {this, Conversions.longObject(targetId), msg, from, callback, point};
            ProceedingJoinPoint pjp = new ApplyFromClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = addFriendLoginAuthAnn_5;
            if (annotation == null) {
                annotation = FriendManagerImpl.class.getDeclaredMethod("addFriend", long.class, String.class, ApplyFrom.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                addFriendLoginAuthAnn_5 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw FriendManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    static final void requestAddFriend(FriendManagerImpl self, long targetId, String msg, ApplyFrom from, ResultCallback<Void> callback, JoinPoint point) {
        try {
            ProceedingJoinPoint pjp = new FriendLogicApplyClosure(new Object[]{self, Conversions.longObject(targetId), msg, from, callback, point}).linkClosureAndJoinPoint(69648);
            Annotation annotation = addFriendReqMergeAnn_5;
            if (annotation == null) {
                annotation = FriendManagerImpl.class.getDeclaredMethod("addFriend", long.class, String.class, ApplyFrom.class, ResultCallback.class).getAnnotation(ReqMerge.class);
                addFriendReqMergeAnn_5 = annotation;
            }
            ReqMergeAspect.aspectOf().aroundRequest(pjp, (ReqMerge) annotation);
        } catch (Throwable thrown) {
            throw FriendManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Static bridge to the add-friend checks and service call; point is not used.
     */
    static final void doAddFriend(FriendManagerImpl self, long targetId, String msg, ApplyFrom from, ResultCallback<Void> callback, JoinPoint point) {
        self.addFriend$original(targetId, msg, from, callback);
    }

    @Override
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    @ReqMerge
    public void syncFriendListFromServer(ResultCallback<Void> callback) {
        try {
            // The JoinPoint carries the callback as its single argument.
            JoinPoint point = Factory.makeJP(syncFriendListFromServerPart_6, this, this, new Object[]{callback});
            Object[] state = {this, callback, point};
            ProceedingJoinPoint pjp = new AroundCallbackIdClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = syncFriendListFromServerLoginAuthAnn_6;
            if (annotation == null) {
                annotation = FriendManagerImpl.class.getDeclaredMethod("syncFriendListFromServer", ResultCallback.class).getAnnotation(LoginAuth.class);
                syncFriendListFromServerLoginAuthAnn_6 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw FriendManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    static final void requestSyncFriendListFromServer(FriendManagerImpl self, ResultCallback<Void> callback, JoinPoint point) {
        try {
            ProceedingJoinPoint pjp = new AroundCallbackClosure(new Object[]{self, callback, point}).linkClosureAndJoinPoint(69648);
            Annotation annotation = syncFriendListFromServerReqMergeAnn_6;
            if (annotation == null) {
                annotation = FriendManagerImpl.class.getDeclaredMethod("syncFriendListFromServer", ResultCallback.class).getAnnotation(ReqMerge.class);
                syncFriendListFromServerReqMergeAnn_6 = annotation;
            }
            ReqMergeAspect.aspectOf().aroundRequest(pjp, (ReqMerge) annotation);
        } catch (Throwable thrown) {
            throw FriendManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Static bridge to the sync body; point is not used.
     */
    static final void doSyncFriendListFromServer(FriendManagerImpl self, ResultCallback<Void> callback, JoinPoint point) {
        self.syncFriendListFromServer$original(callback);
    }

    @Override
    @LoginAuth(needUser = true)
    public Result<Void> readAllFriendApply() {
        try {
            // With no arguments, the JoinPoint gets an empty array and the state holds only the
            // instance and the JoinPoint.
            JoinPoint point = Factory.makeJP(readAllFriendApplyPart_7, this, this, new Object[]{});
            Object[] state = {this, point};
            ProceedingJoinPoint pjp = new AroundReturnClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = readAllFriendApplyLoginAuthAnn_7;
            if (annotation == null) {
                // getDeclaredMethod with no parameter types finds the no-argument method.
                annotation = FriendManagerImpl.class.getDeclaredMethod("readAllFriendApply").getAnnotation(LoginAuth.class);
                readAllFriendApplyLoginAuthAnn_7 = annotation;
            }
            return (Result<Void>) LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw FriendManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Static bridge to the mark-all-read body; point is not used.
     */
    static final Result<Void> doReadAllFriendApply(FriendManagerImpl self, JoinPoint point) {
        return self.readAllFriendApply$original();
    }

    @Override
    @LoginAuth(needUser = true)
    public Result<Void> readFriendApply(long targetId, ApplyDirection direction) {
        try {
            JoinPoint point = Factory.makeJP(readFriendApplyPart_8, this, this, new Object[]{Conversions.longObject(targetId), direction});
            // direction is an object and goes into the arrays as is; only the id is boxed.
            Object[] state = {this, Conversions.longObject(targetId), direction, point};
            ProceedingJoinPoint pjp = new ApplyDirectionClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = readFriendApplyLoginAuthAnn_8;
            if (annotation == null) {
                annotation = FriendManagerImpl.class.getDeclaredMethod("readFriendApply", long.class, ApplyDirection.class).getAnnotation(LoginAuth.class);
                readFriendApplyLoginAuthAnn_8 = annotation;
            }
            return (Result<Void>) LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw FriendManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Static bridge to the single-apply read body; point is not used.
     */
    static final Result<Void> doReadFriendApply(FriendManagerImpl self, long targetId, ApplyDirection direction, JoinPoint point) {
        return self.readFriendApply$original(targetId, direction);
    }

    @Override
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    @ReqMerge
    public void agreeFriendApply(long targetId, ResultCallback<Void> callback) {
        try {
            // Same login status check and @ReqMerge structure as the other asynchronous write
            // operations.
            JoinPoint point = Factory.makeJP(agreeFriendApplyPart_9, this, this, new Object[]{Conversions.longObject(targetId), callback});
            Object[] state = {this, Conversions.longObject(targetId), callback, point};
            ProceedingJoinPoint pjp = new AroundLongCallbackIdClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = agreeFriendApplyLoginAuthAnn_9;
            if (annotation == null) {
                annotation = FriendManagerImpl.class.getDeclaredMethod("agreeFriendApply", long.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                agreeFriendApplyLoginAuthAnn_9 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw FriendManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    static final void requestAgreeFriendApply(FriendManagerImpl self, long targetId, ResultCallback<Void> callback, JoinPoint point) {
        try {
            ProceedingJoinPoint pjp = new AroundLongCallbackClosure(new Object[]{self, Conversions.longObject(targetId), callback, point}).linkClosureAndJoinPoint(69648);
            Annotation annotation = agreeFriendApplyReqMergeAnn_9;
            if (annotation == null) {
                annotation = FriendManagerImpl.class.getDeclaredMethod("agreeFriendApply", long.class, ResultCallback.class).getAnnotation(ReqMerge.class);
                agreeFriendApplyReqMergeAnn_9 = annotation;
            }
            ReqMergeAspect.aspectOf().aroundRequest(pjp, (ReqMerge) annotation);
        } catch (Throwable thrown) {
            throw FriendManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Static bridge to the agree body; point is not used.
     */
    static final void doAgreeFriendApply(FriendManagerImpl self, long targetId, ResultCallback<Void> callback, JoinPoint point) {
        self.agreeFriendApply$original(targetId, callback);
    }

    @Override
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    @ReqMerge
    public void removeFriend(long targetId, ResultCallback<Void> callback) {
        try {
            // The id is boxed and the callback is passed through for the removal request.
            JoinPoint point = Factory.makeJP(removeFriendPart_10, this, this, new Object[]{Conversions.longObject(targetId), callback});
            Object[] state = {this, Conversions.longObject(targetId), callback, point};
            ProceedingJoinPoint pjp = new FriendLoadClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = removeFriendLoginAuthAnn_10;
            if (annotation == null) {
                annotation = FriendManagerImpl.class.getDeclaredMethod("removeFriend", long.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                removeFriendLoginAuthAnn_10 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw FriendManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    static final void requestRemoveFriend(FriendManagerImpl self, long targetId, ResultCallback<Void> callback, JoinPoint point) {
        try {
            ProceedingJoinPoint pjp = new AroundLongCallbackTargetClosure(new Object[]{self, Conversions.longObject(targetId), callback, point}).linkClosureAndJoinPoint(69648);
            Annotation annotation = removeFriendReqMergeAnn_10;
            if (annotation == null) {
                annotation = FriendManagerImpl.class.getDeclaredMethod("removeFriend", long.class, ResultCallback.class).getAnnotation(ReqMerge.class);
                removeFriendReqMergeAnn_10 = annotation;
            }
            ReqMergeAspect.aspectOf().aroundRequest(pjp, (ReqMerge) annotation);
        } catch (Throwable thrown) {
            throw FriendManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Static bridge to the removal body; point is not used.
     */
    static final void doRemoveFriend(FriendManagerImpl self, long targetId, ResultCallback<Void> callback, JoinPoint point) {
        self.removeFriend$original(targetId, callback);
    }

    @Override
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    @ReqMerge
    public void updateRemark(long targetId, String remark, ResultCallback<Void> callback) {
        try {
            // The remark string, possibly null, is packed unchanged.
            JoinPoint point = Factory.makeJP(updateRemarkPart_11, this, this, new Object[]{Conversions.longObject(targetId), remark, callback});
            Object[] state = {this, Conversions.longObject(targetId), remark, callback, point};
            ProceedingJoinPoint pjp = new FriendStringOpClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = updateRemarkLoginAuthAnn_11;
            if (annotation == null) {
                annotation = FriendManagerImpl.class.getDeclaredMethod("updateRemark", long.class, String.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                updateRemarkLoginAuthAnn_11 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw FriendManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    static final void requestUpdateRemark(FriendManagerImpl self, long targetId, String remark, ResultCallback<Void> callback, JoinPoint point) {
        try {
            ProceedingJoinPoint pjp = new FriendStringCallClosure(new Object[]{self, Conversions.longObject(targetId), remark, callback, point}).linkClosureAndJoinPoint(69648);
            Annotation annotation = updateRemarkReqMergeAnn_11;
            if (annotation == null) {
                annotation = FriendManagerImpl.class.getDeclaredMethod("updateRemark", long.class, String.class, ResultCallback.class).getAnnotation(ReqMerge.class);
                updateRemarkReqMergeAnn_11 = annotation;
            }
            ReqMergeAspect.aspectOf().aroundRequest(pjp, (ReqMerge) annotation);
        } catch (Throwable thrown) {
            throw FriendManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Static bridge to the remark body; point is not used.
     */
    static final void doUpdateRemark(FriendManagerImpl self, long targetId, String remark, ResultCallback<Void> callback, JoinPoint point) {
        self.updateRemark$original(targetId, remark, callback);
    }

    @Override
    @LoginAuth(statusEq = LoginStatus.CONNECT_SUCCESS)
    @ReqMerge
    public void setDnd(long targetId, boolean isDnd, ResultCallback<Void> callback) {
        try {
            // The boolean flag is boxed through Conversions.booleanObject next to the boxed id.
            JoinPoint point = Factory.makeJP(setDndPart_12, this, this, new Object[]{Conversions.longObject(targetId), Conversions.booleanObject(isDnd), callback});
            Object[] state = {this, Conversions.longObject(targetId), Conversions.booleanObject(isDnd), callback, point};
            ProceedingJoinPoint pjp = new FriendBoolOpClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = setDndLoginAuthAnn_12;
            if (annotation == null) {
                annotation = FriendManagerImpl.class.getDeclaredMethod("setDnd", long.class, boolean.class, ResultCallback.class).getAnnotation(LoginAuth.class);
                setDndLoginAuthAnn_12 = annotation;
            }
            LoginAuthAspect.aspectOf().aroundInvoke(pjp, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw FriendManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    static final void requestSetDnd(FriendManagerImpl self, long targetId, boolean isDnd, ResultCallback<Void> callback, JoinPoint point) {
        try {
            ProceedingJoinPoint pjp = new FriendBoolCallClosure(new Object[]{self, Conversions.longObject(targetId), Conversions.booleanObject(isDnd), callback, point}).linkClosureAndJoinPoint(69648);
            Annotation annotation = setDndReqMergeAnn_12;
            if (annotation == null) {
                annotation = FriendManagerImpl.class.getDeclaredMethod("setDnd", long.class, boolean.class, ResultCallback.class).getAnnotation(ReqMerge.class);
                setDndReqMergeAnn_12 = annotation;
            }
            ReqMergeAspect.aspectOf().aroundRequest(pjp, (ReqMerge) annotation);
        } catch (Throwable thrown) {
            throw FriendManagerImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Static bridge to the do-not-disturb body; point is not used.
     */
    static final void doSetDnd(FriendManagerImpl self, long targetId, boolean isDnd, ResultCallback<Void> callback, JoinPoint point) {
        self.setDnd$original(targetId, isDnd, callback);
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException sneakyThrow_w(Throwable thrown) throws T {
        // At run time the cast to T is erased and checks nothing, so a checked exception passes
        // through without being wrapped. Callers bind T to RuntimeException, so they need no
        // throws clause.
        throw (T) thrown;
    }
}
