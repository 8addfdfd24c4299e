/*
 * Static entry points for group operations. Most methods build one request object from their
 * arguments and the caller's callback and call send(); the result reaches the caller only through
 * that callback. refreshGroupList and refreshGroupTotalInfo work differently. Each builds an
 * AspectJ join point and a closure and hands both to ReqMergeAspect.aroundRequest, which decides
 * when the matching ...Body method runs. The join-point static parts those two methods need are
 * prepared once in the static initializer. inviteMembers filters the invitee list against local
 * data before any request is sent.
 */
package com.meltara.zh.sdk.im.logic.black.service.group;

import app.context.ImClient;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.im.aop.ReqMerge;
import com.meltara.zh.sdk.im.aop.ReqMergeAspect;
import com.meltara.zh.sdk.im.api.group.model.IGroup;
import com.meltara.zh.sdk.im.logic.black.service.api.GroupService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHGroup;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHGroupApply;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;
import com.meltara.zh.sdk.im.logic.white.impl_yst.QRGroup;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class GroupWorker {

    /**
     * Values of the type argument of inviteMembers. 1 builds each invite body from the numeric
     * user id, 2 builds it from the open id string.
     */
    private static final int REQUEST_TYPE_LONG = 1;
    private static final int REQUEST_TYPE_STRING = 2;
    /**
     * Cached ReqMerge annotations, looked up by reflection on the first call of each advised
     * method and reused after that.
     */
    private static Annotation refreshGroupListAnno;
    /**
     * Static join-point parts for the two advised methods, assigned in initJoinPoints;
     * Factory.makeJP needs them on every call.
     */
    private static JoinPoint.StaticPart refreshGroupListPoint;
    private static Annotation refreshGroupTotalInfoAnno;
    private static JoinPoint.StaticPart refreshGroupTotalInfoPoint;

    static {
        // Runs before any static method of the class, so both static parts are set before
        // refreshGroupList or refreshGroupTotalInfo builds a join point.
        initJoinPoints();
    }

    /**
     * 群头像修改
     */
    static void updateGroupPortrait(final long groupId,
                                    final String filePath,
                                    long userId,
                                    long version,
                                    final ResultCallback<Void> callback) {
        new GroupPortraitUpdateReq(groupId, filePath, userId, version, callback).send();
    }

    static void createGroup(ZHUser holder, String groupName, String description,
                            long groupType, List<String> members,
                            List<ZHUser> uiZHUsers,
                            ResultCallback<CreateGroupReqResult> callback) {
        new CreateGroupReq(holder, groupName, description, groupType, members, uiZHUsers, callback).send();
    }

    static void getGroupQrCodeID(long groupId, long mVersion,
                                 ResultCallback<String> callback) {
        new FetchGroupQRReq(groupId, mVersion, callback).send();
    }

    static void parseGroupQRInfo(final String groupQRCode, long groupId,
                                 ResultCallback<QRGroup> callback) {
        new ParseGroupQRReq(groupId, groupQRCode, callback).send();
    }

    public static void changeGroupName(long groupId, long version, final String newName, String userToken,
                                       String oldName, ResultCallback<Void> callback) {
        new ChangeGroupNameReq(groupId, version, newName, userToken, oldName, callback).send();
    }

    /**
     * 刷新群数据
     */
    public static void refreshGroupInfo(long groupID, long mVersion,
                                        ResultCallback<QRGroup> callback) {
        new GroupInfoReq(groupID, mVersion, callback).send();
    }

    public static void dissolveGroup(long groupID, long version,
                                     ResultCallback<Long> callback) {
        new DissolveGroupReq(groupID, version, callback).send();
    }

    // Woven around advice: the request body runs through ReqMergeAspect.
    @ReqMerge
    public static void refreshGroupList(long userId, int groupType, ResultCallback<Integer> callback) {
        try {
            // Arguments are boxed into Object[] because join points and closures carry them as
            // Objects. RefreshGroupListClosure reads state[0] to state[3] in exactly this order:
            // userId, groupType, callback, joinPoint.
            JoinPoint joinPoint = Factory.makeJP(refreshGroupListPoint, null, null,
                    new Object[]{Conversions.longObject(userId), Conversions.intObject(groupType), callback});
            ReqMergeAspect aspect = ReqMergeAspect.aspectOf();
            // When the aspect proceeds, the closure's run method calls refreshGroupListBody with
            // these bindings. If the advice never proceeds, no request is made.
            ProceedingJoinPoint closure = new RefreshGroupListClosure(
                    new Object[]{Conversions.longObject(userId), Conversions.intObject(groupType), callback, joinPoint})
                    .linkClosureAndJoinPoint(65536);
            Annotation annotation = refreshGroupListAnno;
            if (annotation == null) {
                // The parameter types must match the declared signature exactly; otherwise
                // getDeclaredMethod throws NoSuchMethodException, which is rethrown unchanged
                // below.
                annotation = GroupWorker.class.getDeclaredMethod("refreshGroupList", Long.TYPE, Integer.TYPE, ResultCallback.class)
                        .getAnnotation(ReqMerge.class);
                refreshGroupListAnno = annotation;
            }
            aspect.aroundRequest(closure, (ReqMerge) annotation);
        } catch (Throwable undeclared) {
            // Any throwable from the lookup, the advice or the body leaves this method as is,
            // checked ones included, without being wrapped.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Holds the real work of refreshGroupList and is reached only through
     * RefreshGroupListClosure.run.
     */
    final static void refreshGroupListBody(long userId, int groupType, ResultCallback callback, JoinPoint joinpoint) {
        // Unlike the other operations, this request is started with start() rather than send().
        new GroupListByPageReq(userId, groupType, callback).start();
    }

    // Woven around advice: the request body runs through ReqMergeAspect.
    @ReqMerge
    public static void refreshGroupTotalInfo(long groupID,
                                             long version,
                                             ResultCallback<ZHGroup> callback) {
        try {
            // Same routing as refreshGroupList. The bindings hold groupID, version, callback and
            // joinPoint, in the order RefreshGroupTotalInfoClosure reads them.
            JoinPoint joinPoint = Factory.makeJP(refreshGroupTotalInfoPoint, null, null,
                    new Object[]{Conversions.longObject(groupID), Conversions.longObject(version), callback});
            ReqMergeAspect aspect = ReqMergeAspect.aspectOf();
            ProceedingJoinPoint closure = new RefreshGroupTotalInfoClosure(
                    new Object[]{Conversions.longObject(groupID), Conversions.longObject(version), callback, joinPoint})
                    .linkClosureAndJoinPoint(65536);
            Annotation annotation = refreshGroupTotalInfoAnno;
            if (annotation == null) {
                annotation = GroupWorker.class.getDeclaredMethod("refreshGroupTotalInfo", Long.TYPE, Long.TYPE, ResultCallback.class)
                        .getAnnotation(ReqMerge.class);
                refreshGroupTotalInfoAnno = annotation;
            }
            aspect.aroundRequest(closure, (ReqMerge) annotation);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Reached only through RefreshGroupTotalInfoClosure.run; it sends one total-info request with
     * the given version.
     */
    final static void refreshGroupTotalInfoBody(long groupID, long version, ResultCallback callback, JoinPoint joinpoint) {
        new GroupTotalInfoReq(groupID, version, callback).send();
    }

    public static void changeOwner(long groupID,
                            long orginOwnerId,
                            long destOwnerId, ResultCallback<Void> callback) {
        new ChangeOwnerReq(groupID, orginOwnerId, destOwnerId, callback).send();
    }

    public static void publishNotice(long groupId,
                                     long version,
                                     String content, ResultCallback<Void> callback) {
        new PublishNoticeReq(groupId, version, content, callback).send();
    }

    public static void getNotice(long groupId, long version, ResultCallback<IGroup> callback) {
        new GetNoticeReq(groupId, version, callback).send();
    }

    public static void quitGroup(long groupID,
                          String token, ResultCallback<Void> callback) {
        new QuitGroupReq(groupID, token, callback).send();
    }

    public static void inviteMembers(long groupID, ZHUser inviter, List<ZHUser> choose, int type, ResultCallback<List<ZHUser>> callback) {
        ArrayList<CinBody> cinBodies = new ArrayList<>();
        // Local member ids of the group are used to skip users who are already members. A result
        // code of 203043 ends the call at once with that same code, and nothing is sent.
        Result<List<Long>> queryResult = ImClient.lookupService(GroupService.class).queryLocalGroupMemberIds(groupID, -1);
        if (queryResult.code() == 203043) {
            callback.onFailed(203043, "邀人入群失败");
            return;
        }
        // A null result turns off the membership filter, so only the inviter is removed below.
        List<Long> existGroupMembers = null;
        if (queryResult.result() != null) {
            existGroupMembers = queryResult.result();
        }

        // An explicit iterator lets entries be removed while looping. The caller's choose list is
        // changed in place, and the trimmed list is passed to InviteMemberReq.
        Iterator<ZHUser> iterable = choose.iterator();
        while (iterable.hasNext()) {
            ZHUser next = iterable.next();
            long id = next.getId();
            // The inviter never invites themself; this entry is dropped and builds no body.
            if (id == inviter.getId()) {

                iterable.remove();
                continue;
            }
            // The long id is autoboxed for contains, which compares Long values by equals.
            if (existGroupMembers != null && existGroupMembers.contains(id)) {

                iterable.remove();
                continue;
            }

            CinBody cinBody = null;
            switch (type) {
                case REQUEST_TYPE_LONG:
                    cinBody = buildInviteBodyWithUserId(next.getId(), next.getName());
                    break;
                case REQUEST_TYPE_STRING:
                    cinBody = buildInviteBodyWithOpenId(next.getOpenId(), next.getName());
                    break;
            }
            cinBodies.add(cinBody);
        }

        // Example: choose holds only the inviter and one existing member, so both are removed and
        // no body is built. The call then fails with 203031 and no request goes out.
        if (cinBodies.isEmpty()) {
            callback.onFailed(203031, "邀人入群失败");
            return;
        }
        new InviteMemberReq(groupID, inviter.getName(), cinBodies, choose, callback).send();
    }

    private static CinBody buildInviteBodyWithUserId(long userId, String userName) {

        // Each invite body is a CinMessage with header 1 holding the user identifier and header 2
        // holding the name, serialized to bytes. The two builders differ only in the type of
        // header 1's value.
        CinMessage cinMessage = new CinMessage((byte) 16);
        cinMessage.addHeader(new CinHeader((byte) 1, userId));
        cinMessage.addHeader(new CinHeader((byte) 2, userName));
        return new CinBody(cinMessage.toBytes());
    }

    private static CinBody buildInviteBodyWithOpenId(String openId, String userName) {

        CinMessage cinMessage = new CinMessage((byte) 16);
        cinMessage.addHeader(new CinHeader((byte) 1, openId));
        cinMessage.addHeader(new CinHeader((byte) 2, userName));
        return new CinBody(cinMessage.toBytes());
    }

    public static void deleteMembers(long groupId, String owner,
                                     List<ZHUser> expelListZHUser,
                                     ResultCallback<List<Long>> callback) {

        DeleteMemberReq deleteMemberReq = new DeleteMemberReq(groupId, owner, expelListZHUser, callback);
        deleteMemberReq.send();

    }

    public static void setDND(long groupID, int dndcode, ResultCallback<Void> callback) {
        new DNDReq(groupID, dndcode, callback).send();
    }

    public static void joinGroup(long groupId, String userName, long inviterId,
                                 String inviterName, ResultCallback<Void> callback) {
        new JoinGroupReq(groupId, userName, inviterId, inviterName, callback).send();

    }

    public static void setApply(long groupID, long version,
                                int applySign, ResultCallback<Void> callback) {
        new ApplySetReq(groupID, version, applySign, callback).send();
    }

    public static void fetchApplyList(long groupID, long version,
                                      ResultCallback<List<ZHGroupApply>> callback) {

        new GroupApplyListReq(groupID, version, callback).send();
    }

    public static void checkApply(long groupID, long version, long applyID,
                                  long userId, String userName, String groupVersion, ResultCallback<Void> callback) {
        new ApplyCheckReq(groupID, version, applyID, userId, userName, groupVersion, callback).send();
    }

    private static void initJoinPoints() {
        // Builds the static parts for both advised methods. Each signature names the method, the
        // declaring class, the parameter types and the parameter names, matching the methods
        // above.
        Factory factory = new Factory("GroupWorker.java", GroupWorker.class);

        refreshGroupListPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "refreshGroupList", "com.meltara.zh.sdk.im.logic.black.service.group.GroupWorker",
                "long:int:com.meltara.zh.sdk.baselib.api.ResultCallback", "userId:groupType:callback", "", "void"), 81);

        refreshGroupTotalInfoPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "refreshGroupTotalInfo", "com.meltara.zh.sdk.im.logic.black.service.group.GroupWorker",
                "long:long:com.meltara.zh.sdk.baselib.api.ResultCallback", "groupId:version:callback", "", "void"), 87);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the throwable is thrown as is. The RuntimeException
        // return type is never produced; it only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
