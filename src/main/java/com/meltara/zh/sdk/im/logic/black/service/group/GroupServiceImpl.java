/*
 * Keeps the local group table, the group-to-member mapping table and the GroupKeeper cache in step
 * with server pushes, and offers group queries and user actions over them. Pushes arrive through
 * the IGroupHandler callbacks. These read the group with queryGroupById, write changes through
 * updateZHGroup or the member insert and delete methods, and publish group, member or notice
 * events on GodsEye.global(). Several callbacks apply a change only when the pushed version is
 * exactly one past the stored one; a gap or failed lookup posts the group id to GroupRefresher
 * instead. User actions check ids and the login user, then hand off to GroupWorker with the
 * caller's callback. Most local reads and writes report failures as ZHResult codes rather than
 * throwing.
 */
package com.meltara.zh.sdk.im.logic.black.service.group;

import java.lang.annotation.Annotation;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import com.meltara.zh.sdk.im.aop.ReqMergeAspect;
import com.meltara.zh.sdk.baselib.aop.SpyAspect;
import app.context.ImClient;

import app.db.ProviderDbOps;

import app.db.schema.GroupMappingTable;
import app.db.schema.RcsGroupTable;
import app.db.schema.ProviderQuery;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.aop.SpyTime;
import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.aop.ZHService;
import com.meltara.zh.sdk.im.aop.ReqMerge;
import com.meltara.zh.sdk.im.api.group.constant.GroupChangeType;
import com.meltara.zh.sdk.im.api.group.constant.MemberChangeType;
import com.meltara.zh.sdk.im.api.group.model.IGroup;
import com.meltara.zh.sdk.im.api.message.constant.NotifyTypeDef;
import com.meltara.zh.sdk.im.logic.black.service.api.AvatarService;
import com.meltara.zh.sdk.im.logic.black.service.api.GroupService;
import com.meltara.zh.sdk.im.logic.black.service.api.SessionService;
import com.meltara.zh.sdk.im.logic.black.service.api.SystemService;
import com.meltara.zh.sdk.im.logic.black.service.api.UserService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHGroup;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHGroupApply;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHSession;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.IGroupHandler;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.ServiceRouter;
import com.meltara.zh.sdk.im.logic.black.service.group.cache.GroupKeeper;
import com.meltara.zh.sdk.im.logic.black.service.group.event.GroupChangeEvent;
import com.meltara.zh.sdk.im.logic.black.service.group.event.GroupChangeEventList;
import com.meltara.zh.sdk.im.logic.black.service.group.event.GroupMemberChangeEventList;
import com.meltara.zh.sdk.im.logic.black.service.group.event.InnerNotifyEvent;
import com.meltara.zh.sdk.im.logic.black.service.group.event.MemberChangeResultImpl;
import com.meltara.zh.sdk.im.logic.black.service.message.model.ApplyInfo;
import com.meltara.zh.sdk.im.logic.black.service.message.model.NoticeInfo;
import com.meltara.zh.sdk.im.logic.white.impl_yst.QRGroup;
import com.meltara.zh.sdk.im.protocol.message.model.info.GroupDetail;
import com.meltara.zh.sdk.im.protocol.message.model.info.IEntityDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.meltara.zhaohu.godseye.GodsEye;

/**
 * Serves both as the GroupService used by callers and as the IGroupHandler that receives pushes;
 * the constructor path registers this same object with ServiceRouter, so both roles share one
 * instance.
 */
@ZHService
public class GroupServiceImpl implements GroupService, IGroupHandler {


    /**
     * Constructor-execution descriptor, built once in the static block below and used for every
     * JoinPoint made when an instance is constructed.
     */
    private static org.aspectj.lang.JoinPoint.StaticPart ctorPart_w;

    static {
        // The Factory is bound to this class and file name; makeSJP records the constructor
        // signature so the JoinPoint given to the advice describes this constructor.
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("GroupServiceImpl.java", GroupServiceImpl.class);
        ctorPart_w = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "com.meltara.zh.sdk.im.logic.black.service.group.GroupServiceImpl", "", "", ""), 60);
    }

    public GroupServiceImpl() {
        try {
            // Construction does not register directly: the body is wrapped in a closure and handed
            // to ZHAspect.aroundInitService, so the registration in init$_aroundBody0 runs only if
            // that advice proceeds.
            org.aspectj.lang.JoinPoint point = org.aspectj.runtime.reflect.Factory.makeJP(ctorPart_w, this, this);
            com.meltara.zh.sdk.frame.aop.ZHAspect.aspectOf().aroundInitService(new GroupServiceImpl$AjcClosure1(new Object[]{this, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // A constructor cannot declare Throwable, so anything the advice throws, checked or
            // not, is passed on unchanged through sneakyThrow_w.
            throw GroupServiceImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Original constructor body, run by ZHAspect's init advice.
     */
    static final void init$_aroundBody0(GroupServiceImpl self, org.aspectj.lang.JoinPoint point) {
        // This instance becomes the handler registered under IGroupHandler, so pushes and
        // GroupService calls reach the same object.
        ServiceRouter.registerHandler(IGroupHandler.class, self);
    }

    /**
     * Merges a pushed GroupDetail into the stored group. Each field is copied only when the pushed
     * value is set (positive number or non-empty text) and differs, so a partial detail never
     * blanks stored data. Example: stored name "A" and owner 7, detail with name "B" and ownerId
     * 0: only the name changes, and the group is published once after updateZHGroup succeeds.
     */
    @Override
    public void onInfo(IEntityDetail infoDetail) {
        // The cast expects a GroupDetail; any other IEntityDetail throws ClassCastException here,
        // before anything is stored.
        GroupDetail detail = ((GroupDetail) infoDetail);
        // The avatar update fires before the lookup, so it happens even when the group is not
        // known locally.
        ImClient.lookupService(AvatarService.class).fireAvatarUpdate(detail.id, detail.avatarId, null);
        // The lookup goes through queryGroupById, so a cached group is used when present, and its
        // error code decides the else branch below.
        ZHResult<ZHGroup> result = queryGroupById(detail.id);
        if (result.isSuc()) {
            ZHGroup qg = GodsEye.possessOn(result.result());
            boolean isChanged = false;
            if (detail.ownerId > 0 && detail.ownerId != qg.getOwnerId()) {
                qg.setOwnerId(detail.ownerId);
                isChanged = true;
            }
            if (!TextUtils.isEmpty(detail.name) && !detail.name.equals(qg.getName())) {
                qg.setName(detail.name);
                isChanged = true;
            }
            if (detail.type > 0 && detail.type != qg.getGroupType()) {
                qg.setGroupType(detail.type);
                isChanged = true;
            }
            if (!TextUtils.isEmpty(detail.alias) && !detail.alias.equals(qg.getAliasName())) {
                qg.setAliasName(detail.alias);
                isChanged = true;
            }
            if (detail.memCount > 0 && detail.memCount != qg.getMemberCount()) {
                qg.setMemberCount(detail.memCount);
                isChanged = true;
            }

            // A differing version does not stop the merge above; it only schedules a full refresh
            // through GroupRefresher, so fields this detail does not carry are fetched again.
            if (detail.version > 0 && detail.version != qg.getVersion()) {
                GroupRefresher.inst().post(detail.id);
            }
            // The group is published only when a field changed and the row update succeeded; a
            // failed update is neither retried nor refreshed here.
            if (isChanged && updateZHGroup(qg).isSuc()) {
                GodsEye.global().publish(qg);
            }
        } else {
            // 203040 is the code queryGroupById returns when neither the cache nor the table holds
            // the group; a bad id or a database exception gives other codes and goes straight to a
            // refresh.
            if (result.code() == 203040) {
                // A group can be created from the detail alone only when it carries a positive
                // type, which ZHGroup is constructed with; otherwise the whole record is fetched
                // through GroupRefresher.
                if (detail.type > 0) {
                    ZHGroup qg = new ZHGroup(detail.id, detail.type);
                    qg.setName(detail.name);
                    qg.setAliasName(detail.alias);
                    qg.setAvatarId(detail.avatarId);
                    qg.setOwnerId(detail.ownerId);
                    qg.setMemberCount(detail.memCount);
                    // Only a successful insert publishes the CREATE event; insertZHGroup has also
                    // put the new group into GroupKeeper by then.
                    if (insertZHGroup(qg).isSuc()) {
                        //更新群信息
                        GroupChangeEventList qgcelist = new GroupChangeEventList();
                        qgcelist.add(new GroupChangeEvent(qg, GroupChangeType.CREATE));
                        GodsEye.global().publish(GodsEye.possessOn(qgcelist));
                    }
                } else {
                    GroupRefresher.inst().post(detail.id);
                }
            } else {
                GroupRefresher.inst().post(detail.id);
            }
        }
    }

    /**
     * Removes each listed group locally and publishes one DELETE event list for all of them. Each
     * event carries a bare ZHGroup with only the id, and it is added even when deleteGroup fails,
     * for example when the row was already gone. An empty list publishes nothing.
     */
    @Override
    public void onGroupQuit(List<Long> groupList) {
        GroupChangeEventList qgcelist = new GroupChangeEventList();
        for (Long group : groupList) {
            deleteGroup(group);
            ZHGroup zg = new ZHGroup(group);
            qgcelist.add(new GroupChangeEvent(zg, GroupChangeType.DELETE));
        }
        if (qgcelist.getList().size() > 0) {
            GodsEye.global().publish(GodsEye.possessOn(qgcelist));
        }
    }

    /**
     * Each apply record is replayed through onGroupEnterApply in list order, so each one raises
     * its own notice with its own time.
     */
    @Override
    public void onApplyInfo(List<ApplyInfo> applys) {
        for (ApplyInfo applyInfo : applys) {
            onGroupEnterApply(applyInfo.groupId, applyInfo.name, applyInfo.time);
        }
    }

    /**
     * Each notice record is replayed through onGroupNoticeChange, so only the last record for a
     * group decides the stored announcement.
     */
    @Override
    public void onNoticeInfo(List<NoticeInfo> notices) {
        for (NoticeInfo noticeInfo : notices) {
            onGroupNoticeChange(noticeInfo.groupId, noticeInfo.content, noticeInfo.time);
        }
    }

    /**
     * A join starts a full refresh with version 0 rather than the stored version that
     * refreshGroupTotalInfo$original looks up, and bypasses the ReqMerge advice; EMPTY_CALLBACK
     * discards the result.
     */
    @Override
    public void onGroupJoin(final long groupId) {
        GroupWorker.refreshGroupTotalInfo(groupId, 0L, ResultCallback.EMPTY_CALLBACK);
    }

    /**
     * Applies a group-info push. The rename notice is decided from the stored name before any
     * version check, so it goes out even for an out-of-order push. Fields are applied only when
     * stored version + 1 equals the pushed version: stored 4 with push 5 updates and publishes;
     * stored 4 with push 7 skips the write and posts a refresh. A failed updateZHGroup also ends
     * in a refresh.
     */
    @Override
    public void onGroupInfoChange(final long groupId, long operatorId, final String newName, final long version, int max, String creatorName, String alias, String portraitId) {

        ImClient.lookupService(AvatarService.class).fireAvatarUpdate(groupId, portraitId, null);

        ZHResult<ZHGroup> result = queryGroupById(groupId);
        if (result.isSuc()) {
            ZHGroup g = result.result();
            // The rename notice is raised only for type 1 groups and only when the pushed name
            // differs from the stored one.
            if (!TextUtils.isEmpty(newName) && !newName.equals(g.getName()) && g.getGroupType() == 1) {
                String name = newName;
                String notice;
                // With the isCmbMobile profile the actor in the notice is a fixed label instead of
                // creatorName.
                if (ImClient.getConfig().functionProfile.isCmbMobile) {
                    notice = String.format("%1$s更改群名称为%2$s", "群主", "\"" + name + "\"");
                } else {
                    notice = String.format("%1$s更改群名称为%2$s", "\"" + creatorName + "\"", "\"" + name + "\"");
                }

                // The notice goes out as an InnerNotifyEvent of type GROUP_NAME_CHANGE for this
                // group id.
                InnerNotifyEvent event = new InnerNotifyEvent(groupId, notice, NotifyTypeDef.GROUP_NAME_CHANGE);
                GodsEye.global().publish(GodsEye.possessOn(event));
            }
            if (g.getVersion() + 1 == version) {
                g.setVersion(version);

                // max, name, alias and portrait are each applied only when set, so a push carrying
                // only some fields keeps the others as stored.
                if (max > 0) {
                    g.setMaxMemberCount(max);
                }

                if (!TextUtils.isEmpty(newName)) {
                    g.setName(newName);
                }

                if (!TextUtils.isEmpty(alias)) {
                    g.setAliasName(alias);
                }

                if (!TextUtils.isEmpty(portraitId)) {
                    g.setAvatarId(portraitId);
                }

                if (updateZHGroup(g).isSuc()) {
                    GodsEye.global().publish(GodsEye.possessOn(g));
                } else {
                    // Clearing g lets the null check below send every failed path to a single
                    // GroupRefresher post.
                    g = null;
                }
            } else {
                // 已落后
                g = null;
            }
            if (g == null) {
                GroupRefresher.inst().post(groupId);
            }
        } else {
            GroupRefresher.inst().post(groupId);
        }
    }

    /**
     * Applies a members-joined push. The map values are name arrays: index 0 is read on every path
     * and index 1 only on the isCmbMobile path for groups whose type is not 2, so a shorter array
     * throws. A missing name is logged and replaced by the local user's show name, or by a ZHUser
     * built from the id when that lookup fails.
     */
    @Override
    public void onGroupBuddyEnter(long groupId, long version, long operator, String operatorName, HashMap<Long, String[]> memberIdMap, boolean isInvite) {
        // An empty map is only logged; no refresh is posted and no notice is raised.
        if (memberIdMap.size() <= 0) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.GROUP_SUBTYPE_PERSON_JOIN)
                    .content("群成员加入通知没有成员信息！"));
        } else {
            ZHResult<ZHGroup> groupResult = queryGroupById(groupId);
            if (groupResult.isSuc()) {
                List<Long> memberIds = new ArrayList<>();
                StringBuilder sb = new StringBuilder();
                // Each entry adds its id to memberIds and appends a quoted name followed by the
                // separator 、 to sb; the trailing separator is cut when the notice is built.
                for (Map.Entry<Long, String[]> me : memberIdMap.entrySet()) {
                    long memberId = me.getKey();
                    String[] names = me.getValue();
                    memberIds.add(memberId);

                    if (ImClient.getConfig().functionProfile.isCmbMobile) {
                        // On the isCmbMobile path, type 2 groups show names[0] and other types
                        // names[1], and the member id is written into the text next to the name.
                        if (groupResult.result().getGroupType() == 2) {
                            if (TextUtils.isEmpty(names[0])) {
                                ZhLog.error(ZhLog.ErrBuilder
                                        .create(ErrorCode.GROUP_SUBTYPE_PERSON_JOIN)
                                        .content("成员入群通知缺失用户名，groupId=" + groupId));
                                // The user found here is used only to fill the display name;
                                // nothing is saved for that user.
                                ZHResult<ZHUser> r = ImClient.lookupService(UserService.class).queryZHUserById(memberId);
                                ZHUser u = r.isSuc() ? r.result() : new ZHUser(memberId);
                                sb.append(" \"").append(u.getShowName()).append("[").append("<").append(memberId).append(" \"").append("、");
                            } else {
                                sb.append(" \"").append(names[0]).append("[").append("<").append(memberId).append(" \"").append("、");
                            }
                        } else {
                            // 1的显示agentname 2的name显示name
                            if (TextUtils.isEmpty(names[1])) {
                                ZhLog.error(ZhLog.ErrBuilder
                                        .create(ErrorCode.GROUP_SUBTYPE_PERSON_JOIN)
                                        .content("成员入群通知缺失昵称，groupId=" + groupId));
                                ZHResult<ZHUser> r = ImClient.lookupService(UserService.class).queryZHUserById(memberId);
                                ZHUser u = r.isSuc() ? r.result() : new ZHUser(memberId);
                                sb.append(" \"").append(u.getShowName()).append("[").append("<").append(memberId).append(" \"").append("、");
                            } else {
                                sb.append(" \"").append(names[1]).append("[").append("<").append(memberId).append(" \"").append("、");
                            }
                        }
                    } else {
                        if (TextUtils.isEmpty(names[0])) {
                            ZhLog.error(ZhLog.ErrBuilder
                                    .create(ErrorCode.GROUP_SUBTYPE_PERSON_JOIN)
                                    .content("成员入群通知缺失用户名，groupId=" + groupId));
                            ZHResult<ZHUser> r = ImClient.lookupService(UserService.class).queryZHUserById(memberId);
                            ZHUser u = r.isSuc() ? r.result() : new ZHUser(memberId);
                            sb.append("\"").append(u.getShowName()).append("\"").append("、");
                        } else {
                            sb.append("\"").append(names[0]).append("\"").append("、");
                        }
                    }
                }
                ZLog.D("加入 " + groupId + " : " + sb.toString());
                ZHGroup g = groupResult.result();
                // Members and count are written only for the next version. Example: stored version
                // 9 and count 10, push version 10 with 3 members: the mapping rows are inserted,
                // JOIN events go out for the 3 ids, and the group is saved with version 10 and
                // count 13. Any other version posts a refresh, yet the notice below is still
                // published.
                if (g.getVersion() + 1 == version) {
                    // If inserting the mapping rows fails, the version and count stay as they were
                    // and no refresh is posted from this branch.
                    ZHResult<Void> result = insertMembers(groupId, memberIds);
                    if (result.isSuc()) {
                        GroupMemberChangeEventList changeEventList = new GroupMemberChangeEventList();
                        changeEventList.setGroupId(groupId);
                        for (Long id : memberIds) {
                            changeEventList.add(new MemberChangeResultImpl(id, MemberChangeType.JOIN));
                        }
                        GodsEye.global().publish(GodsEye.possessOn(changeEventList));
                        // Version and count are set only after the JOIN events went out; the group
                        // itself is published again only if updateZHGroup succeeds.
                        g.setVersion(version);
                        g.setMemberCount(g.getMemberCount() + memberIds.size());
                        if (updateZHGroup(g).isSuc()) {
                            GodsEye.global().publish(GodsEye.possessOn(g));
                        }
                    }
                } else {
                    GroupRefresher.inst().post(groupId);
                }
                if (memberIds.size() > 0) {
                    String name = sb.toString();
                    // Drops the trailing separator: for members A and B on the default path sb
                    // holds "A"、"B"、 and name becomes "A"、"B".
                    if (sb.length() > 0) {
                        name = sb.substring(0, sb.length() - 1);
                    }

                    String notice;
                    // isInvite picks between the invitation wording and the QR-code wording; the
                    // event type is GROUP_BUDDY_ENTER either way.
                    if (isInvite) {
                        // 被邀请加入群组
                        notice = name + "被\"" + operatorName + "\"邀请加入了群";

                        // When invite confirmation is open and the login user is the operator, the
                        // notice is rewritten from that user's point of view.
                        if (g.isGroupApplyOpen()) {
                            //开启群聊邀请确认时, 邀请方为当前登录用户
                            Result<ZHUser> loginUser = ImClient.lookupService(SystemService.class).getLoginZHUser();
                            if (loginUser.isSuc() && loginUser.result().getId() == operator) {
                                notice = "你邀请" + name + "加入了群";
                            }
                        }
                    } else {
                        // 利用直接分享二维码加入群组
                        if (TextUtils.isEmpty(operatorName)) {
                            notice = name + "加入了群聊";
                        } else {
                            notice = name + "通过\"" + operatorName + "\"分享的二维码加入了群";
                        }
                    }

                    InnerNotifyEvent event = new InnerNotifyEvent(groupId, notice, NotifyTypeDef.GROUP_BUDDY_ENTER);
                    GodsEye.global().publish(GodsEye.possessOn(event));
                } else {
                    ZhLog.error(ZhLog.ErrBuilder
                            .create(ErrorCode.GROUP_SUBTYPE_PERSON_JOIN)
                            .content("成员入群通知缺失成员信息，groupId=" + groupId));
                }
            } else {
                GroupRefresher.inst().post(groupId);
            }
        }
    }

    /**
     * Applies a members-left push, covering both removal by someone else and leaving on one's own:
     * a non-empty map is handled as a kick, an empty map as operator leaving. If the login user is
     * among the removed ids, the whole group is deleted locally with a DELETE event and the method
     * stops. Without a login user nothing happens at all, not even a refresh.
     */
    @Override
    public void onGroupBuddyLeave(long groupId, long version, long operator, String operatorName, HashMap<Long, String> memberIdMap) {
        ZHResult<ZHGroup> result = queryGroupById(groupId);
        if (result.isSuc()) {
            List<Long> memberIds;
            String notice;
            boolean isKick;
            ZHGroup g = result.result();
            // The login user is needed to spot self-removal, so all processing below sits inside
            // this check.
            Result<ZHUser> loginUser = ImClient.lookupService(SystemService.class).getLoginZHUser();
            if (loginUser.isSuc()) {
                long userId = loginUser.result().getId();
                // This adds to the caller's own map. The result is a kick of the login user, which
                // then reaches the self-removal branch and deletes the group.
                if (userId == operator && memberIdMap.isEmpty()) {
                    //本人操作且无成员信息时, 将本人计入离开成员
                    memberIdMap.put(operator, operatorName);
                }
                memberIds = new ArrayList<>();
                if (memberIdMap.size() > 0) {
                    //踢人
                    isKick = true;
                    StringBuilder sb = new StringBuilder();
                    for (Map.Entry<Long, String> me : memberIdMap.entrySet()) {
                        long memberId = me.getKey();
                        // Show names come only from the pushed map values; no user lookup is made
                        // for leaving members.
                        ZHUser user = new ZHUser(memberId, me.getValue(), null);//拿到的是name
                        memberIds.add(memberId);
                        sb.append("\"").append(user.getShowName()).append("\"").append("、");
                    }
                    if (memberIds.contains(userId)) {
                        deleteGroup(groupId);
                        ZHGroup zg = new ZHGroup(groupId);
                        // The DELETE event keeps the stored group type, unlike onGroupQuit, which
                        // sends only the id.
                        zg.setGroupType(g.getGroupType());
                        GroupChangeEvent qgce = new GroupChangeEvent(zg, GroupChangeType.DELETE);
                        GroupChangeEventList qgcelist = new GroupChangeEventList();
                        qgcelist.add(qgce);
                        GodsEye.global().publish(GodsEye.possessOn(qgcelist));
                        return;
                    }
                    // Member rows are removed before the version check, so even a stale push
                    // updates the mapping table and publishes LEAVE events.
                    deleteMembers(groupId, memberIds);
                    ZLog.D("踢出 " + groupId + " : " + sb.toString());
                    String name = sb.toString();
                    if (name.length() > 0) {
                        name = name.substring(0, name.length() - 1);
                    }
                    notice = name;
                } else {
                    //退群
                    isKick = false;
                    // With an empty map the operator is the only leaving member, shown by
                    // operatorName.
                    memberIds.add(operator);
                    deleteMembers(groupId, memberIds);
                    ZLog.D("退出 " + groupId + " : " + operator);
                    notice = "\"" + operatorName + "\"";
                }

                // LEAVE events go out for every removed id before the count is checked, so
                // listeners see the departure even when the count update is left to a refresh.
                if (memberIds.size() > 0) {
                    GroupMemberChangeEventList changeEventList = new GroupMemberChangeEventList();
                    changeEventList.setGroupId(groupId);
                    for (Long id : memberIds) {
                        changeEventList.add(new MemberChangeResultImpl(id, MemberChangeType.LEAVE));
                    }
                    GodsEye.global().publish(GodsEye.possessOn(changeEventList));
                }

                // Example: stored version 3 and count 10, push version 4 with 2 members leaving:
                // the update goes ahead only if the mapping table now holds 7 rows, and the group
                // is saved with version 4 and count 8. A failed count query, a different row
                // count, a failed update or a version gap each post a refresh.
                if (g.getVersion() + 1 == version) {
                    ZHResult<Integer> memberCountResult = getMemberCounts(groupId);
                    // 本地成员数需等于原成员数减去自己和离开的成员数
                    if (memberCountResult.isSuc() && memberCountResult.result() == g.getMemberCount() - 1 - memberIds.size()) {

                        g.setVersion(version);
                        g.setMemberCount(g.getMemberCount() - memberIds.size());
                        if (updateZHGroup(g).isSuc()) {
                            GodsEye.global().publish(GodsEye.possessOn(g));
                        } else {
                            GroupRefresher.inst().post(groupId);
                        }
                    } else {
                        GroupRefresher.inst().post(groupId);
                    }
                } else {
                    GroupRefresher.inst().post(groupId);
                }
                // Kick and quit notices are raised for type 1 groups only, and they go out even
                // when the version check above failed.
                if (g.getGroupType() == 1) {
                    if (isKick) {
                        String showNotice = String.format("%s被移出了群", notice);
                        InnerNotifyEvent event = new InnerNotifyEvent(groupId, showNotice, NotifyTypeDef.GROUP_BUDDY_KICKED);
                        GodsEye.global().publish(GodsEye.possessOn(event));
                    } else {
                        String showNotice = String.format("%s退出了群", notice);
                        InnerNotifyEvent event = new InnerNotifyEvent(groupId, showNotice, NotifyTypeDef.GROUP_BUDDY_QUIT);
                        GodsEye.global().publish(GodsEye.possessOn(event));
                    }
                }
            }
        } else {
            GroupRefresher.inst().post(groupId);
        }
    }

    /**
     * Handles a group-created push. With isCreateGroupNotify on, a push whose operator is not the
     * login user is logged and dropped without any refresh; when no login user is available the
     * operator is taken to be the login user. A tip goes out only for type 1 groups owned by the
     * operator. Every path that is not dropped ends in a full refresh with version 0.
     */
    @Override
    public void onGroupCreate(long operatorId, final ZHGroup group) {
        if (ImClient.getConfig().functionProfile.isCreateGroupNotify) {
            Result<ZHUser> loginUser = ImClient.lookupService(SystemService.class).getLoginZHUser();
            boolean isOwner = true;
            if (loginUser.isSuc()) {
                long userId = loginUser.result().getId();
                isOwner = userId == operatorId;
            }
            if (isOwner) {
                if (group.getOwnerId() == operatorId && group.getGroupType() == 1) {
                    String tip = "你已成功创建" + "\"" + group.getName() + "\"";
                    InnerNotifyEvent event = new InnerNotifyEvent(group.getId(), tip, NotifyTypeDef.GROUP_CREATE);
                    GodsEye.global().publish(GodsEye.possessOn(event));
                }
            } else {
                ZhLog.error(ZhLog.ErrBuilder
                        .create(ErrorCode.GROUP_SUBTYPE_CREATE)
                        .content("建群通知内容错误，非本人"));
                return;
            }
        }
        GroupWorker.refreshGroupTotalInfo(group.getId(), 0L, ResultCallback.EMPTY_CALLBACK);
    }

    /**
     * Applies an owner change without any version check; oldId and version are not read. The
     * queried group gets the new owner first, and updateOwner then writes the column and patches
     * GroupKeeper; the group is published only if that succeeds, otherwise a refresh is posted.
     * For type 1 groups a notice follows whenever a login user exists, naming the login user, the
     * looked-up new owner, or generic text when that lookup fails.
     */
    @Override
    public void onGroupOwnerChange(long groupId, long oldId, long newId, long version) {
        ZHResult<ZHGroup> result = queryGroupById(groupId);
        if (result.isSuc()) {
            ZHGroup g = result.result();
            g.setOwnerId(newId);
            // updateOwner writes only the owner column, so other fields of g are not saved on this
            // path.
            if (updateOwner(groupId, newId).isSuc()) {
                GodsEye.global().publish(GodsEye.possessOn(g));
            } else {
                GroupRefresher.inst().post(groupId);
            }
            if (g.getGroupType() == 1) {
                String notice;
                Result<ZHUser> loginUser = ImClient.lookupService(SystemService.class).getLoginZHUser();
                if (loginUser.isSuc()) {
                    if (loginUser.result().getId() == newId) {
                        notice = "您已成为本群群主";
                    } else {
                        Result<ZHUser> newOwner = ImClient.lookupService(UserService.class).queryZHUserById(newId);
                        if (newOwner.isSuc()) {
                            if (ImClient.getConfig().functionProfile.isCmbMobile) {
                                notice = "\"" + newOwner.result().getShowName() + " " + newId + "\"" + "已成为新群主";
                            } else {
                                notice = "\"" + newOwner.result().getShowName() + "\"" + "已成为新群主";
                            }
                        } else {
                            notice = "群主发生变更";
                        }
                    }

                    InnerNotifyEvent event = new InnerNotifyEvent(groupId, notice, NotifyTypeDef.GROUP_OWNER_CHANGE);
                    GodsEye.global().publish(GodsEye.possessOn(event));
                }
            }
        } else {
            GroupRefresher.inst().post(groupId);
        }
    }

    /**
     * Stores the pushed apply type on the group and publishes the group when the save succeeds.
     * For type 1 groups the notice event is built whether or not the save succeeded; type 1 and
     * type 2 each have their own wording.
     */
    @Override
    public void onGroupApplyChange(long groupId, final int type) {
        ZHResult<ZHGroup> result = queryGroupById(groupId);
        if (result.isSuc()) {
            ZHGroup g = result.result();
            g.setGroupApplyType(type);
            if (updateZHGroup(g).isSuc()) {
                GodsEye.global().publish(GodsEye.possessOn(g));
            }
            if (g.getGroupType() == 1) {
                String notice = null;
                if (type == 1) {
                    notice = "群主已启用\u201c群聊邀请确认\u201d, 群成员需群主确认才能邀请朋友进群";
                } else if (type == 2) {
                    notice = "群主已恢复默认进群方式";
                }

                InnerNotifyEvent event = new InnerNotifyEvent(groupId, notice, NotifyTypeDef.GROUP_APPLY_SWITCH);
                GodsEye.global().publish(GodsEye.possessOn(event));
            }
        } else {
            GroupRefresher.inst().post(groupId);
        }
    }

    /**
     * Only type 1 groups raise the invite-request notice, and the event carries the pushed time
     * instead of the time of handling.
     */
    @Override
    public void onGroupEnterApply(long groupId, final String name, long time) {
        ZHResult<ZHGroup> result = queryGroupById(groupId);
        if (result.isSuc()) {
            ZHGroup g = result.result();
            if (g.getGroupType() == 1) {
                String notice = "\"" + name + "\"" + "想邀请1位朋友加入群聊";
                InnerNotifyEvent event = new InnerNotifyEvent(groupId, time, notice, NotifyTypeDef.GROUP_ENTER_APPLY);
                GodsEye.global().publish(GodsEye.possessOn(event));
            }
        } else {
            GroupRefresher.inst().post(groupId);
        }
    }

    /**
     * Unlike the other callbacks, this one queries and saves through
     * ImClient.lookupService(GroupService.class) instead of its own methods. The notice is
     * published only after the announcement is saved; a failed save posts a refresh instead.
     */
    @Override
    public void onGroupNoticeChange(long groupId, String announcement, long action_time) {
        GroupService service = ImClient.lookupService(GroupService.class);
        ZHResult<ZHGroup> result = service.queryGroupById(groupId);
        if (result.isSuc()) {
            ZHGroup g = result.result();
            g.setAnnouncement(announcement);
            if (service.updateZHGroup(g).isSuc()) {
                GodsEye.global().publish(GodsEye.possessOn(g));
                String notice = "群主更新了群公告";
                InnerNotifyEvent event = new InnerNotifyEvent(groupId, action_time, notice, NotifyTypeDef.GROUP_NOTICE_CHANGE);
                GodsEye.global().publish(GodsEye.possessOn(event));
            } else {
                GroupRefresher.inst().post(groupId);
            }
        } else {
            GroupRefresher.inst().post(groupId);
        }
    }

    /**
     * Reads one group, cache first. Ids at or below 0 are logged and rejected with 230001. On a
     * cache miss the group table is queried by group_id, and the first row goes through
     * createZHGroup, which also fills GroupKeeper so the next call is served from memory. No row
     * yields 203040, which onInfo tests for; a database exception yields 203041.
     */
    @Override
    public ZHResult<ZHGroup> queryGroupById(long groupId) {
        if (groupId <= 0) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.GROUP_SUBTYPE_FETCH_GROUP_TOTAL_INFO)
                    .content("获取群组参数异常：groupId=" + groupId));
            return new ZHResult<>(230001, "查询群组参数错误");
        }
        // 先从缓存获取
        ZHGroup g = GroupKeeper.inst().get(groupId);
        if (g != null) {
            return new ZHResult<>(g);
        }
        ProviderQuery query = new ProviderQuery(RcsGroupTable.getUri());
        query.addEquals("group_id", new String[]{String.valueOf(groupId)});
        ZHResult<ZHGroup> result;
        // Try-with-resources closes the cursor on every path, including when createZHGroup throws.
        try (Cursor cursor = query.query()) {
            if (cursor.moveToNext()) {
                g = createZHGroup(cursor);
                result = new ZHResult<>(g);
            } else {
                result = new ZHResult<>(203040, "获取群组无结果");
            }
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.GROUP_SUBTYPE_FETCH_GROUP_TOTAL_INFO)
                    .content("获取群组DB异常：groupId=" + groupId)
                    .stack(e));
            result = new ZHResult<>(203041, "查询群组异常");
        }
        return result;
    }

    /**
     * Pages member ids of one group from the mapping table. A pageSize of 0 or a negative groupId
     * is rejected with 203046; a negative pageSize returns every member and ignores offset.
     * Example: pageSize 20 and offset 40 skip 40 matching rows and return up to the next 20. An
     * empty page is failure 203042, so a caller paging past the end gets an error code rather than
     * an empty list.
     */
    @Override
    public ZHResult<List<Long>> queryLocalGroupMemberIdsPage(long groupId, int pageSize, int offset) {
        if (groupId < 0 || pageSize == 0) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.GROUP_SUBTYPE_FETCH_GROUP_MEMBERS)
                    .content("查询群成员id集合异常 groupId:" + groupId + " size:" + pageSize));
            return new ZHResult<>(203046, "获取群成员id参数异常");
        }
        ProviderQuery query = new ProviderQuery(GroupMappingTable.getUri());
        ProviderQuery pageQuery = pageSize > 0
                ? query.addEquals("group_id", new String[]{String.valueOf(groupId)}).limit(pageSize).offset(offset)
                : query.addEquals("group_id", new String[]{String.valueOf(groupId)});
        List<Long> memberIds = new ArrayList<>();
        ZHResult<List<Long>> result;
        try (Cursor cursor = pageQuery.query()) {
            while (cursor.moveToNext()) {
                memberIds.add(cursor.getLong(cursor.getColumnIndex("user_id")));
            }
            if (memberIds.size() > 0) {
                result = new ZHResult<>(memberIds);
            } else {
                result = new ZHResult<>(203042, "获取群成员id列表为空");
            }
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.GROUP_SUBTYPE_FETCH_GROUP_MEMBERS)
                    .content("查询群成员id集合异常 groupId:" + groupId)
                    .stack(e));
            result = new ZHResult<>(203043, "获取本地群成员id异常");
        }
        return result;
    }

    /**
     * Same as queryLocalGroupMemberIdsPage without an offset: limit 0 is rejected, a negative
     * limit returns all member ids, and a positive one returns at most that many.
     */
    @Override
    public ZHResult<List<Long>> queryLocalGroupMemberIds(long groupId, int limit) {
        if (groupId < 0 || limit == 0) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.GROUP_SUBTYPE_FETCH_GROUP_MEMBERS)
                    .content("查询群成员id集合异常 groupId:" + groupId + " size:" + limit));
            return new ZHResult<>(203046, "获取群成员id参数异常");
        }
        ProviderQuery query = new ProviderQuery(GroupMappingTable.getUri());
        ProviderQuery limitQuery = limit > 0
                ? query.addEquals("group_id", new String[]{String.valueOf(groupId)}).limit(limit)
                : query.addEquals("group_id", new String[]{String.valueOf(groupId)});
        List<Long> memberIds = new ArrayList<>();
        ZHResult<List<Long>> result;
        try (Cursor cursor = limitQuery.query()) {
            while (cursor.moveToNext()) {
                memberIds.add(cursor.getLong(cursor.getColumnIndex("user_id")));
            }
            if (memberIds.size() > 0) {
                result = new ZHResult<>(memberIds);
            } else {
                result = new ZHResult<>(203042, "获取群成员id列表为空");
            }
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.GROUP_SUBTYPE_FETCH_GROUP_MEMBERS)
                    .content("查询群成员id集合异常 groupId:" + groupId)
                    .stack(e));
            result = new ZHResult<>(203043, "获取本地群成员id异常");
        }
        return result;
    }


    /**
     * Builds a ZHGroup from the cursor's current row and puts it into GroupKeeper, so every list
     * query that goes through here also refreshes the cache. A group_message_type of 2 reads as
     * DND on, matching createContentValues and updateMsgSetType.
     */
    private ZHGroup createZHGroup(Cursor cursor) {
        long groupId = cursor.getLong(cursor.getColumnIndex("group_id"));
        int groupType = cursor.getInt(cursor.getColumnIndex("group_type"));
        ZHGroup g = new ZHGroup(groupId, groupType);
        g.setName(cursor.getString(cursor.getColumnIndex("group_name")));
        g.setOwnerId(cursor.getLong(cursor.getColumnIndex("group_creator_id")));
        g.setMaxMemberCount(cursor.getInt(cursor.getColumnIndex("group_max_count")));
        g.setMemberCount(cursor.getInt(cursor.getColumnIndex("group_counts")));
        g.setVersion(cursor.getLong(cursor.getColumnIndex("group_version")));
        g.setAliasName(cursor.getString(cursor.getColumnIndex("group_alias")));
        g.setDND(cursor.getInt(cursor.getColumnIndex("group_message_type")) == 2);
        g.setIntroduction(cursor.getString(cursor.getColumnIndex("group_intro")));
        g.setAvatarId(cursor.getString(cursor.getColumnIndex("group_portrait_id")));
        g.setGroupApplyType(cursor.getInt(cursor.getColumnIndex("group_apply_type")));
        g.setAnnouncement(cursor.getString(cursor.getColumnIndex("group_announcement")));
        GroupKeeper.inst().put(g);
        return g;
    }

    /**
     * Inverse of createZHGroup: every stored column is written, so updateZHGroup overwrites the
     * whole row from the in-memory group. DND on is stored as 2 and off as 1; apply open as 1 and
     * closed as 2.
     */
    private ContentValues createContentValues(ZHGroup group) {
        ContentValues values = new ContentValues();
        values.put("group_id", group.getId());
        values.put("group_name", group.getName());
        values.put("group_max_count", group.getMaxMemberCount());
        values.put("group_version", group.getVersion());
        values.put("group_creator_id", group.getOwnerId());
        values.put("group_message_type", group.isDND() ? 2 : 1);
        values.put("group_intro", group.getIntroduction());
        values.put("group_alias", group.getAliasName());
        values.put("group_type", group.getGroupType());
        values.put("group_portrait_id", group.getAvatarId());
        values.put("group_counts", group.getMemberCount());
        values.put("group_apply_type", group.isGroupApplyOpen() ? 1 : 2);
        values.put("group_announcement", group.getAnnouncement());
        return values;
    }

    /**
     * Loads full user records for every member. The mapping rows are read first, then each id is
     * resolved through UserService one by one; if any single lookup fails the whole call returns
     * 203046 and the users found so far are dropped. A groupId of 0 passes the check here, unlike
     * in queryGroupById.
     */
    @Override
    public ZHResult<List<ZHUser>> queryLocalGroupMembers(long groupId) {
        if (groupId < 0) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.GROUP_SUBTYPE_FETCH_GROUP_MEMBERS)
                    .content("获取群组参数异常：groupId=" + groupId));
            return new ZHResult<>(203046, "查询群组参数错误");
        } else {
            String[] selectionArgs = new String[]{String.valueOf(groupId)};
            List<Long> memberIdList = new ArrayList<>();
            List<ZHUser> memberList = new ArrayList<>();
            ZHResult<List<ZHUser>> result;
            try (Cursor cursor = ProviderDbOps.queryRows(GroupMappingTable.getUri(), null,
                    "group_id =? ", selectionArgs, null)) {
                while (cursor.moveToNext()) {
                    memberIdList.add(cursor.getLong(cursor.getColumnIndex("user_id")));
                }
                if (memberIdList.size() == 0) {
                    result = new ZHResult<>(203044, "群成员列表空");
                } else {
                    for (long memberId : memberIdList) {
                        Result<ZHUser> ret = ImClient.lookupService(UserService.class).queryZHUserById(memberId);
                        if (ret.isSuc()) {
                            memberList.add(ret.result());
                        } else {
                            ZhLog.error(ZhLog.ErrBuilder
                                    .create(ErrorCode.GROUP_SUBTYPE_FETCH_GROUP_MEMBERS)
                                    .content("查询群成员集合失败 groupId:" + groupId));
                            return new ZHResult<>(203046, "获取群成员失败");
                        }
                    }
                    result = new ZHResult<>(memberList);
                }
            } catch (Exception e) {
                ZhLog.error(ZhLog.ErrBuilder
                        .create(ErrorCode.GROUP_SUBTYPE_FETCH_GROUP_MEMBERS)
                        .content("查询群成员集合异常 groupId:" + groupId)
                        .stack(e));
                result = new ZHResult<>(203045, "查询群成员集合异常");
            }
            return result;
        }
    }

    /**
     * Checks the id and the login user, then delegates to GroupWorker.refreshGroupInfo. Every
     * failure is reported through callback, not a return value, so a null callback throws
     * NullPointerException on those paths.
     */
    @Override
    public void refreshGroupInfo(long groupId, final ResultCallback<QRGroup> callback) {
        if (groupId <= 0) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.GROUP_SUBTYPE_REFRESH_GROUP_TOTAL_INFO)
                    .content("刷新群信息参数错误 groupId:" + groupId));
            callback.onFailed(203010, "刷新群信息参数错误 ");
        } else {
            Result<ZHUser> loginUser = ImClient.lookupService(SystemService.class).getLoginZHUser();
            if (loginUser.isSuc()) {
                GroupWorker.refreshGroupInfo(loginUser.result().getId(), groupId, callback);
            } else {
                ZhLog.error(ZhLog.ErrBuilder
                        .create(ErrorCode.BASIC_SUBTYPE_GET_LOGIN_USER)
                        .content("刷新群信息用户未登录 groupId:" + groupId));
                callback.onFailed(205002, "用户未登录");
            }
        }
    }

    /**
     * Body that refreshGroupTotalInfo reaches through the ReqMerge advice. The stored version, or
     * 0 when the group is not found locally, is passed to GroupWorker.refreshGroupTotalInfo;
     * onGroupJoin and onGroupCreate call GroupWorker with 0 directly and skip this lookup and the
     * advice.
     */
    private void refreshGroupTotalInfo$original(long groupId, ResultCallback<ZHGroup> callback) {
        if (groupId <= 0) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.GROUP_SUBTYPE_REFRESH_GROUP_TOTAL_INFO)
                    .content("刷新群全量信息参数错误 groupId:" + groupId));
            callback.onFailed(203011, "刷新群全量信息参数错误 ");
        } else {
            long version = 0;
            ZHResult<ZHGroup> result = queryGroupById(groupId);
            if (result.isSuc()) {
                version = result.result().getVersion();
            }
            GroupWorker.refreshGroupTotalInfo(groupId, version, callback);
        }
    }

    /**
     * Only the id is checked here; creatorName reaches GroupWorker.quitGroup as given, and the
     * outcome comes through callback.
     */
    @Override
    public void quitGroup(long groupId, String creatorName, final ResultCallback<Void> callback) {
        if (groupId <= 0) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.GROUP_SUBTYPE_QUIT)
                    .content("刷新群信息参数错误 groupId:" + groupId));
            callback.onFailed(203012, "刷新群信息参数错误 ");
        } else {
            GroupWorker.quitGroup(groupId, creatorName, callback);
        }
    }

    /**
     * Needs a positive id and a login user; both the login user's id and operatorId are passed on
     * to GroupWorker.updateGroupPortrait.
     */
    @Override
    public void updateGroupPortrait(String portraitId, long operatorId, long groupId, final ResultCallback<Void> callback) {
        if (groupId <= 0) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.GROUP_SUBTYPE_FETCH_AVATAR)
                    .content("刷新群信息参数错误 groupId:" + groupId));
            callback.onFailed(203012, "刷新群信息参数错误 ");
        } else {
            Result<ZHUser> loginUser = ImClient.lookupService(SystemService.class).getLoginZHUser();
            if (loginUser.isSuc()) {
                GroupWorker.updateGroupPortrait(loginUser.result().getId(), portraitId, operatorId, groupId, callback);
            } else {
                ZhLog.error(ZhLog.ErrBuilder
                        .create(ErrorCode.GROUP_SUBTYPE_FETCH_AVATAR)
                        .content("主动退群用户未登录 groupId:" + groupId));
                callback.onFailed(203666, "用户未登录");
            }
        }
    }

    /**
     * Passes every argument straight to GroupWorker.createGroup with no local checks.
     */
    @Override
    public void createGroup(ZHUser loginUser, String name, String alias, long yBizType, List<String> bIds, List<ZHUser> members, final ResultCallback<CreateGroupReqResult> cb) {
        GroupWorker.createGroup(loginUser, name, alias, yBizType, bIds, members, cb);
    }

    /**
     * Passes the id and ts straight to GroupWorker.getGroupQrCodeID with no local checks.
     */
    @Override
    public void fetchGroupQR(long groupId, long ts, final ResultCallback<String> callback) {
        GroupWorker.getGroupQrCodeID(groupId, ts, callback);
    }

    /**
     * Needs a login user, whose id is sent along with the QR code id; failure is reported only
     * through callback.
     */
    @Override
    public void parseGroupQRInfo(String qrCodeId, final ResultCallback<QRGroup> callback) {
        Result<ZHUser> loginUser = ImClient.lookupService(SystemService.class).getLoginZHUser();
        if (loginUser.isSuc()) {
            GroupWorker.parseGroupQRInfo(qrCodeId, loginUser.result().getId(), callback);
        } else {
            callback.onFailed(203666, "用户未登录");
        }
    }

    /**
     * The login user's id and name go to GroupWorker.changeGroupName as the operator, together
     * with the new name and a null last argument.
     */
    @Override
    public void changeGroupName(long groupId, String name, final ResultCallback<Void> callback) {
        if (groupId <= 0) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.GROUP_SUBTYPE_NAME_MODIFY)
                    .content("更换群名参数错误 groupId:" + groupId));
            callback.onFailed(203013, "更换群名参数错误 ");
        } else {
            Result<ZHUser> loginUser = ImClient.lookupService(SystemService.class).getLoginZHUser();
            if (loginUser.isSuc()) {
                ZHUser user = loginUser.result();
                GroupWorker.changeGroupName(user.getId(), groupId, user.getName(), name, null, callback);
            } else {
                ZhLog.error(ZhLog.ErrBuilder
                        .create(ErrorCode.BASIC_SUBTYPE_GET_LOGIN_USER)
                        .content("更换群名用户未登录 groupId:" + groupId));
                callback.onFailed(203666, "用户未登录");
            }
        }
    }

    /**
     * Both ids must be positive; the login user's id is passed along with newOwnerId to
     * GroupWorker.changeOwner.
     */
    @Override
    public void changeOwner(long groupId, long newOwnerId, final ResultCallback<Void> callback) {
        if (groupId <= 0 || newOwnerId <= 0) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.GROUP_SUBTYPE_OWNER_TRANSFER)
                    .content("更换群名参数错误 groupId:" + groupId + " newOwnerId:" + newOwnerId));
            callback.onFailed(203048, "更换群主参数错误");
        } else {
            Result<ZHUser> loginUser = ImClient.lookupService(SystemService.class).getLoginZHUser();
            if (loginUser.isSuc()) {
                GroupWorker.changeOwner(groupId, loginUser.result().getId(), newOwnerId, callback);
            } else {
                ZhLog.error(ZhLog.ErrBuilder
                        .create(ErrorCode.BASIC_SUBTYPE_GET_LOGIN_USER)
                        .content("更换群主用户未登录 groupId:" + groupId));
                callback.onFailed(203666, "用户未登录");
            }
        }
    }

    /**
     * A non-positive id and a null or empty list are both rejected with 203049; on success
     * GroupWorker.deleteMembers receives the login user's name, not the id.
     */
    @Override
    public void kickMembers(long groupId, List<ZHUser> deleteMembers, final ResultCallback<List<Long>> callback) {
        if (groupId <= 0) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.GROUP_SUBTYPE_MEMBERS_KICK)
                    .content("群主踢人参数错误 groupId:" + groupId));
            callback.onFailed(203049, "群主踢人参数错误");
        } else if (deleteMembers == null || deleteMembers.isEmpty()) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.GROUP_SUBTYPE_MEMBERS_KICK)
                    .content("群主踢人参数错误 groupId:" + groupId + ",deleteMembers empty"));
            callback.onFailed(203049, "群主踢人参数错误");
        } else {
            Result<ZHUser> loginUser = ImClient.lookupService(SystemService.class).getLoginZHUser();
            if (loginUser.isSuc()) {
                GroupWorker.deleteMembers(groupId, loginUser.result().getName(), deleteMembers, callback);
            } else {
                callback.onFailed(203666, "用户未登录");
            }
        }
    }

    /**
     * A non-positive id and a null or empty list are both rejected with 203050; on success the
     * whole login ZHUser and source are passed to GroupWorker.inviteMembers.
     */
    @Override
    public void inviteGroupMembers(long groupId, List<ZHUser> invited, int source, final ResultCallback<List<ZHUser>> callback) {
        if (groupId <= 0) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.GROUP_SUBTYPE_MEMBERS_INVITE)
                    .content("邀人入群参数错误 groupId:" + groupId));
            callback.onFailed(203050, "邀人入群参数错误");
        } else if (invited == null || invited.isEmpty()) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.GROUP_SUBTYPE_MEMBERS_INVITE)
                    .content("邀人入群参数错误 groupId:" + groupId + ",invited members empty"));
            callback.onFailed(203050, "邀人入群参数错误");
        } else {
            Result<ZHUser> loginUser = ImClient.lookupService(SystemService.class).getLoginZHUser();
            if (loginUser.isSuc()) {
                GroupWorker.inviteMembers(groupId, loginUser.result(), invited, source, callback);
            } else {
                callback.onFailed(203666, "用户未登录");
            }
        }
    }

    /**
     * Keyset paging over the group table in group_id order: only groups with an id greater than
     * lastId are returned. type 0 means every type; limit -1 means no limit, and any other
     * non-zero limit is applied as given. Example: lastId 0 and limit 50 return the first 50
     * groups, and the next page passes the id of the last group returned. An empty page yields
     * 203036, and each row also refreshes GroupKeeper through createZHGroup.
     */
    @Override
    public ZHResult<List<ZHGroup>> queryLocalGroupListByType(int type, long lastId, int limit) {
        if (type < 0) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.GROUP_SUBTYPE_FETCH_GROUP_LIST)
                    .content("获取群组列表 群类型参数错误 type:" + type));
            return new ZHResult<>(203051, "获取群组列表 群类型参数错误");
        } else if (lastId < 0) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.GROUP_SUBTYPE_FETCH_GROUP_LIST)
                    .content("获取群组列表 groupId错误 groupId:" + lastId));
            return new ZHResult<>(203051, "获取群组列表 groupId错误");
        } else if (limit == 0) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.GROUP_SUBTYPE_FETCH_GROUP_LIST)
                    .content("获取群组列表 分页大小错误 pageSize: 0"));
            return new ZHResult<>(203051, "获取群组列表 分页大小错误");
        } else {
            ProviderQuery query = new ProviderQuery(RcsGroupTable.getUri());
            if (type != 0) {
                query.addEquals("group_type", new String[]{String.valueOf(type)})
                        .and().addGreaterThan("group_id", lastId);
            } else {
                query.addGreaterThan("group_id", lastId);
            }
            if (limit == -1) {
                query.orderBy("group_id");
            } else {
                query.orderBy("group_id").limit(limit);
            }
            List<ZHGroup> groups = new ArrayList<>();
            ZHResult<List<ZHGroup>> result;
            try (Cursor cursor = query.query()) {
                while (cursor.moveToNext()) {
                    ZHGroup g = createZHGroup(cursor);
                    groups.add(g);
                }
                if (groups.size() > 0) {
                    result = new ZHResult<>(groups);
                } else {
                    result = new ZHResult<>(203036, "获取本地群组列表为空");
                }
            } catch (Exception e) {
                ZhLog.error(ZhLog.ErrBuilder
                        .create(ErrorCode.GROUP_SUBTYPE_FETCH_GROUP_LIST)
                        .content("获取群组列表异常").stack(e));
                result = new ZHResult<>(203037, "获取群组列表异常");
            }
            return result;
        }
    }

    /**
     * The page number and the login user's id go to GroupWorker.refreshGroupList; the outcome
     * arrives through callback.
     */
    @Override
    public void refreshGroupList(int page, final ResultCallback<Integer> callback) {
        Result<ZHUser> loginUser = ImClient.lookupService(SystemService.class).getLoginZHUser();
        if (loginUser.isSuc()) {
            GroupWorker.refreshGroupList(loginUser.result().getId(), page, callback);
        } else {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.BASIC_SUBTYPE_GET_LOGIN_USER)
                    .content("刷新群列表信息时用户未登录"));
            callback.onFailed(203666, "刷新群列表信息时用户未登录");
        }
    }

    /**
     * Unlike the other actions, the failures here go to callback.onFailed without a log entry
     * first.
     */
    @Override
    public void dissolveGroup(long groupId, final ResultCallback<Long> callback) {
        if (groupId <= 0) {
            callback.onFailed(203073, "群组id非法");
        } else {
            Result<ZHUser> loginUser = ImClient.lookupService(SystemService.class).getLoginZHUser();
            if (!loginUser.isSuc()) {
                callback.onFailed(203074, "锁定群组时用户未登录");
            } else {
                GroupWorker.dissolveGroup(groupId, loginUser.result().getId(), callback);
            }
        }
    }

    /**
     * Counts groups in the local table. Only 0, 1 and 2 are accepted; 0 counts every row, whatever
     * its type.
     */
    @Override
    public ZHResult<Integer> getGroupSize(int type) {
        if (type != 0 && type != 1 && type != 2) {
            return new ZHResult<>(203038, "Invalid groupType, must be 0/1/2.");
        } else {
            ProviderQuery query = new ProviderQuery(RcsGroupTable.getUri());
            if (type != 0) {
                query.addEquals("group_type", new String[]{String.valueOf(type)});
            }
            ZHResult<Integer> result;
            try {
                // count() can throw; the exception is logged and turned into 203039, the same code
                // getAllGroupTypes uses.
                result = new ZHResult<>(query.count());
            } catch (Exception e) {
                ZhLog.error(ZhLog.ErrBuilder
                        .create(ErrorCode.GROUP_SUBTYPE_FETCH_GROUP_LIST)
                        .content("获取群组数量异常").stack(e));
                result = new ZHResult<>(203039, "获取群组数量异常");
            }
            return result;
        }
    }

    /**
     * Counts mapping rows for this group and user pair; neither id is checked, and any count above
     * zero means true.
     */
    @Override
    public ZHResult<Boolean> isMemberInGroup(long userId, long groupId) {
        ProviderQuery query = new ProviderQuery(GroupMappingTable.getUri());
        query.addEquals("group_id", new Long[]{groupId}).and()
                .addEquals("user_id", new Long[]{userId});

        ZHResult<Boolean> result;
        try {
            result = query.count() > 0 ? new ZHResult<>(true) : new ZHResult<>(false);
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_FETCH_PART_INFO)
                    .content("判断群成员是否在群中异常")
                    .stack(e));
            result = new ZHResult<>(203101, "判断群成员是否在群中异常");
        }
        return result;
    }

    /**
     * Builds a map from group type to number of groups with one grouped count query. Columns are
     * read by position, 0 for the type and 1 for the count alias. A table with no groups returns
     * an empty map as success.
     */
    @Override
    public ZHResult<HashMap<Integer, Long>> getAllGroupTypes() {
        ProviderQuery query = new ProviderQuery(RcsGroupTable.getUri());
        ZHResult<HashMap<Integer, Long>> result;

        HashMap<Integer, Long> typeGroupCountMap = new HashMap<>();
        try (Cursor cursor = query.groupBy("group_type")
                .orderBy("group_type")
                .query(new String[]{"group_type", "count(*) as group_count"})) {
            while (cursor.moveToNext()) {
                int groupType = cursor.getInt(0);
                long groupCount = cursor.getLong(1);
                typeGroupCountMap.put(groupType, groupCount);
            }
            result = new ZHResult<>(typeGroupCountMap);
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.GROUP_SUBTYPE_FETCH_GROUP_LIST)
                    .content("获取特殊群组数量异常").stack(e));
            result = new ZHResult<>(203039, "获取特殊群组数量异常");
        }
        return result;
    }

    /**
     * DND on is sent to GroupWorker as 2 and off as 1, the same values kept in group_message_type.
     */
    @Override
    public void setDND(long groupId, boolean isDnd, final ResultCallback<Void> callback) {
        if (groupId <= 0) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.GROUP_SUBTYPE_DND_SET)
                    .content("设置/取消免打扰 参数错误 groupId:" + groupId));
            callback.onFailed(203052, "设置/取消免打扰 参数错误");
        } else {
            GroupWorker.setDND(groupId, isDnd ? 2 : 1, callback);
        }
    }

    /**
     * Loads all groups, or one type when type is positive; 0 or a negative type returns every
     * group. No rows yields 203008, and each row refreshes GroupKeeper through createZHGroup.
     */
    @Override
    public ZHResult<List<ZHGroup>> queryGroupListByType(int type) {
        List<ZHGroup> groups = new ArrayList<>();
        ProviderQuery query = new ProviderQuery(RcsGroupTable.getUri());
        if (type > 0) {
            query.addEquals("group_type", new Integer[]{type});
        }
        ZHResult<List<ZHGroup>> result;
        try (Cursor cursor = query.query()) {
            while (cursor.moveToNext()) {
                ZHGroup g = createZHGroup(cursor);
                groups.add(g);
            }
            if (groups.size() > 0) {
                result = new ZHResult<>(groups);
            } else {
                result = new ZHResult<>(203008, "本地群列表为空");
            }
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.GROUP_SUBTYPE_FETCH_GROUP_LIST)
                    .content("获取所有群信息异常").stack(e));
            result = new ZHResult<>(203009, "获取所有群信息异常");
        }
        return result;
    }

    /**
     * Matches groups whose name contains keyword, narrowed to one type when type is positive. No
     * rows yields 203008, and each match refreshes GroupKeeper through createZHGroup.
     */
    @Override
    public ZHResult<List<ZHGroup>> searchGroupListByType(int type, String keyword) {
        List<ZHGroup> groups = new ArrayList<>();
        ProviderQuery query = new ProviderQuery(RcsGroupTable.getUri())
                .addContains("group_name", new String[]{keyword});
        if (type > 0) {
            query.and().addEquals("group_type", new Integer[]{type});
        }
        ZHResult<List<ZHGroup>> result;
        try (Cursor cursor = query.query()) {
            while (cursor.moveToNext()) {
                ZHGroup g = createZHGroup(cursor);
                groups.add(g);
            }
            if (groups.size() > 0) {
                result = new ZHResult<>(groups);
            } else {
                result = new ZHResult<>(203008, "没有找到匹配的群");
            }
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.GROUP_SUBTYPE_FETCH_GROUP_LIST)
                    .content("搜索群列表异常").stack(e));
            result = new ZHResult<>(203009, "搜索群列表发生异常");
        }
        return result;
    }

    /**
     * Deletes group rows by id in one query. Only the group table is touched: mapping rows and
     * GroupKeeper entries for these ids stay as they are, unlike deleteGroup.
     */
    @Override
    public ZHResult<Void> deleteGroupList(List<Long> removed) {
        if (removed == null || removed.isEmpty()) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.GROUP_SUBTYPE_GROUP_DELETE)
                    .content("批量移除群列表失败：removed为空"));
            return new ZHResult<>(203008, "删除群列表参数异常");
        }
        ProviderQuery query = new ProviderQuery(RcsGroupTable.getUri());
        query.addEquals("group_id", removed.toArray());
        try {
            query.delete();
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.GROUP_SUBTYPE_GROUP_DELETE)
                    .content("批量删除群组异常").stack(e));
        }
        return new ZHResult<>(null);
    }

    /**
     * Deletes all mapping rows of one group. Zero rows deleted counts as failure 203014, so a
     * group with no local members reports failure.
     */
    @Override
    public ZHResult<Void> deleteAllMembers(long groupId) {
        if (groupId <= 0) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.GROUP_SUBTYPE_DISSOLVE)
                    .content("根据群id删除联系人参数错误：groupId=" + groupId));
            return new ZHResult<>(203059, "删除群联系人参数错误");
        }
        ZHResult<Void> result;
        String[] selectionArgs = new String[]{String.valueOf(groupId)};
        try {
            int ret = ProviderDbOps.deleteRows(GroupMappingTable.getUri(), "group_id=?", selectionArgs);
            if (ret > 0) {
                result = new ZHResult<>(null);
            } else {
                result = new ZHResult<>(203014, "根据群id删除联系人失败");
            }
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.GROUP_SUBTYPE_DISSOLVE)
                    .content("根据群id删除联系人异常：groupId=" + groupId).stack(e));
            result = new ZHResult<>(203015, "根据群id删除联系人异常");
        }
        return result;
    }

    /**
     * Counts mapping rows only; onGroupBuddyLeave compares this count against the stored member
     * count before saving a new count.
     */
    @Override
    public ZHResult<Integer> getMemberCounts(long groupId) {
        if (groupId <= 0) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.GROUP_SUBTYPE_FETCH_PART_INFO)
                    .content("根据群id获取群成员数量参数错误：groupId=" + groupId));
            return new ZHResult<>(203060, "根据群id获取群成员数量参数错误");
        }
        ZHResult<Integer> result;
        ProviderQuery query = new ProviderQuery(GroupMappingTable.getUri());
        query.addEquals("group_id", new Long[]{groupId});
        try {
            int count = query.count();
            result = new ZHResult<>(count);
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.GROUP_SUBTYPE_FETCH_PART_INFO)
                    .content("查询群成员数量数据库异常：groupId = " + groupId).stack(e));
            result = new ZHResult<>(203019, "查询群成员数量异常");
        }
        return result;
    }

    /**
     * Writes the whole group row from the in-memory object, then refreshes GroupKeeper and keeps
     * the session name equal to the group name. When no row matches, nothing is inserted and
     * 203020 is returned, so a new group must go through insertZHGroup first.
     */
    @Override
    public ZHResult<Void> updateZHGroup(ZHGroup group) {
        ZHResult<Void> result;
        if (group == null) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.GROUP_SUBTYPE_TOTAL_INFO_UPDATE)
                    .content("更新群组参数为空"));
            result = new ZHResult<>(203061, "更新群组参数为空");
        } else if (group.getId() <= 0) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.GROUP_SUBTYPE_TOTAL_INFO_UPDATE)
                    .content("更新群组,群组id为负"));
            result = new ZHResult<>(203061, "更新群组参数错误 groupId：" + group.getId());
        } else {
            String[] selectionArgs = new String[]{String.valueOf(group.getId())};
            try {
                int ret = ProviderDbOps.updateRows(RcsGroupTable.getUri(), createContentValues(group),
                        "group_id=?", selectionArgs);
                // ret is the number of rows matched; only a positive count touches the cache and
                // the session.
                if (ret > 0) {
                    GroupKeeper.inst().put(group);
                    // the group's session shows the group's name
                    ZHResult<ZHSession> session = ImClient.lookupService(SessionService.class).querySessionById(group.getId());
                    // TextUtils.equals treats two nulls as equal, so a group and session that both
                    // lack a name are left alone; otherwise the session takes the group's name.
                    if (session.isSuc() && !TextUtils.equals(group.getName(), session.result().getName())) {
                        session.result().setName(group.getName());
                        ImClient.lookupService(SessionService.class).updateSession(session.result());
                    }
                    result = new ZHResult<>(null);
                } else {
                    ZhLog.error(ZhLog.ErrBuilder
                            .create(ErrorCode.GROUP_SUBTYPE_TOTAL_INFO_UPDATE)
                            .content("更新群信息失败:groupId=" + group.getId()));
                    result = new ZHResult<>(203020, "更新群信息失败");
                }
            } catch (Exception e) {
                ZhLog.error(ZhLog.ErrBuilder
                        .create(ErrorCode.GROUP_SUBTYPE_TOTAL_INFO_UPDATE)
                        .content("更新群信息数据库错误失败:groupId=" + group.getId()).stack(e));
                result = new ZHResult<>(203021, "更新群信息失败");
            }
        }
        return result;
    }

    /**
     * Writes only group_creator_id and then patches the cached entry through
     * GroupKeeper.updateOwner instead of replacing it.
     */
    @Override
    public ZHResult<Void> updateOwner(long groupId, long newOwner) {
        ZHResult<Void> result;
        if (groupId <= 0) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.GROUP_SUBTYPE_PART_INFO_UPDATE)
                    .content("更新群主，群组ID错误：" + groupId));
            result = new ZHResult<>(205076, "更新群主，群组ID错误");
        } else if (newOwner <= 0) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.GROUP_SUBTYPE_PART_INFO_UPDATE)
                    .content("更新群主，新群主ID错误：" + newOwner));
            result = new ZHResult<>(205076, "更新群主，新群主ID错误");
        } else {
            String[] selectionArgs = new String[]{String.valueOf(groupId)};
            ContentValues values = new ContentValues();
            values.put("group_creator_id", newOwner);
            try {
                int ret = ProviderDbOps.updateRows(RcsGroupTable.getUri(), values, "group_id=?", selectionArgs);
                if (ret > 0) {
                    GroupKeeper.inst().updateOwner(groupId, newOwner);
                    result = new ZHResult<>(null);
                } else {
                    ZhLog.error(ZhLog.ErrBuilder
                            .create(ErrorCode.GROUP_SUBTYPE_PART_INFO_UPDATE)
                            .content("更新群主失败，groupId=" + groupId + ",re=" + ret));
                    result = new ZHResult<>(205077, "更新群主失败，re=" + ret);
                }
            } catch (Exception e) {
                ZhLog.error(ZhLog.ErrBuilder
                        .create(ErrorCode.GROUP_SUBTYPE_PART_INFO_UPDATE)
                        .content("更新群主异常：groupId=" + groupId + ",ownerId=" + newOwner).stack(e));
                result = new ZHResult<>(205078, "更新群主异常");
            }
        }
        return result;
    }

    /**
     * No existence check is made here, unlike insertContactsWhileInvite. A bulk insert error is
     * logged and reported as a failure.
     */
    @Override
    public ZHResult<Void> insertMembers(long groupId, List<Long> userId) {
        // One ContentValues per id is built in list order and all go in one bulkInsert call;
        // duplicate ids in the list are all sent.
        ZHResult<Void> result;
        if (groupId <= 0 || userId == null || userId.isEmpty()) {
            result = new ZHResult<>(203063, "插入群成员参数错误 groupID:" + groupId);
        } else {
            ContentValues values[] = new ContentValues[userId.size()];
            for (int i = 0; i < userId.size(); i++) {
                values[i] = new ContentValues();
                values[i].put("group_id", groupId);
                values[i].put("user_id", userId.get(i));
            }
            ProviderQuery query = new ProviderQuery(GroupMappingTable.getUri());
            try {
                query.bulkInsert(values);
                result = new ZHResult<>(null);
            } catch (Exception e) {
                ZhLog.error(ZhLog.ErrBuilder
                        .create(ErrorCode.GROUP_SUBTYPE_MEMBERS_INVITE)
                        .content("批量插入群成员异常")
                        .stack(e));
                result = new ZHResult<>(203063, "批量插入群成员异常 groupID:" + groupId);
            }
        }
        return result;
    }

    /**
     * insertZHGroup treats a positive value from insertRow as success and only then caches the
     * group. There is no existence check, so an id that already has a row depends on how the
     * provider treats a repeat insert.
     */
    @Override
    public ZHResult<Void> insertZHGroup(ZHGroup group) {
        ZHResult<Void> result;
        if (group == null) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.GROUP_SUBTYPE_DATA_INSERT)
                    .content("插入群组参数为空："));
            result = new ZHResult<>(203064, "插入参数为空");
        } else if (group.getId() <= 0) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.GROUP_SUBTYPE_DATA_INSERT)
                    .content("插入群组,群组id为负："));
            result = new ZHResult<>(203065, "插入群组参数错误 groupId：" + group.getId());
        } else {
            try {
                long ret = ProviderDbOps.insertRow(RcsGroupTable.getUri(), createContentValues(group));
                if (ret > 0) {
                    GroupKeeper.inst().put(group);
                    result = new ZHResult<>(null);
                } else {
                    ZhLog.error(ZhLog.ErrBuilder
                            .create(ErrorCode.GROUP_SUBTYPE_DATA_INSERT)
                            .content("插入群信息失败:groupId=" + group.getId()));
                    result = new ZHResult<>(203022, "插入群信息失败");
                }
            } catch (Exception e) {
                ZhLog.error(ZhLog.ErrBuilder
                        .create(ErrorCode.GROUP_SUBTYPE_DATA_INSERT)
                        .content("插入群信息数据库异常:groupId=" + group.getId()).stack(e));
                result = new ZHResult<>(203023, "插入群信息异常");
            }
        }
        return result;
    }


    /**
     * Deletes the group row first; only when a row was removed are the member rows deleted and the
     * cache entry evicted. A failure in deleting members, which includes a group with no member
     * rows, is logged but still returns success. When no row matched, members and cache are left
     * untouched.
     */
    @Override
    public ZHResult<Void> deleteGroup(long groupID) {
        ZHResult<Void> result;
        if (groupID <= 0) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.GROUP_SUBTYPE_GROUP_DELETE)
                    .content("删除群组 群组id错误"));
            result = new ZHResult<>(203026, "删除群组 群组id错误");
        } else {
            final String[] selectionArgs = new String[]{String.valueOf(groupID)};
            try {
                int ret = ProviderDbOps.deleteRows(RcsGroupTable.getUri(), "group_id=?", selectionArgs);
                if (ret > 0) {
                    final ZHResult<Void> deleteMembersResult = deleteAllMembers(groupID);
                    if (!deleteMembersResult.isSuc()) {
                        ZhLog.error(ZhLog.ErrBuilder
                                .create(ErrorCode.GROUP_SUBTYPE_GROUP_DELETE)
                                .content("删除群组时，删除群成员失败：groupId = " + groupID));
                    }
                    GroupKeeper.inst().remove(groupID);
                    result = new ZHResult<>(null);
                } else {
                    ZhLog.error(ZhLog.ErrBuilder
                            .create(ErrorCode.GROUP_SUBTYPE_GROUP_DELETE)
                            .content("删除群组失败：groupId = " + groupID));
                    result = new ZHResult<>(203026, "删除群信息失败");
                }
            } catch (Exception e) {
                ZhLog.error(ZhLog.ErrBuilder
                        .create(ErrorCode.GROUP_SUBTYPE_GROUP_DELETE)
                        .content("删除群组异常：groupId = " + groupID).stack(e));
                result = new ZHResult<>(203027, "删除群信息异常");
            }
        }
        return result;
    }

    /**
     * Only 1 and 2 are stored, and 2 is what createZHGroup reads as DND. After the row update the
     * cached group is patched through GroupKeeper.updateMsgType.
     */
    @Override
    public ZHResult<Void> updateMsgSetType(long groupId, int type) {
        ZHResult<Void> result;
        if (groupId <= 0) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.GROUP_SUBTYPE_PART_INFO_UPDATE)
                    .content(" 更新群组消息设置 群组id错误：" + groupId));
            result = new ZHResult<>(203068, "更新群组消息设置 群组id错误");
        } else if (type != 1 && type != 2) {
            result = new ZHResult<>(203069, "更新群组消息设置 设置类型错误 type:" + type);
        } else {
            String[] selectionArgs = new String[]{String.valueOf(groupId)};
            ContentValues values = new ContentValues();
            values.put("group_message_type", type);
            try {
                int ret = ProviderDbOps.updateRows(RcsGroupTable.getUri(), values, "group_id=?", selectionArgs);
                if (ret > 0) {
                    GroupKeeper.inst().updateMsgType(groupId, type);
                    result = new ZHResult<>(null);
                } else {
                    ZhLog.error(ZhLog.ErrBuilder
                            .create(ErrorCode.GROUP_SUBTYPE_DND_SET)
                            .content("更新群消息设置失败：groupId = " + groupId + ",type = " + type));
                    result = new ZHResult<>(203030, "更新群消息设置失败");
                }
            } catch (Exception e) {
                ZhLog.error(ZhLog.ErrBuilder
                        .create(ErrorCode.GROUP_SUBTYPE_DND_SET)
                        .content("更新群消息设置异常：groupId = " + groupId + ",type = " + type).stack(e));
                result = new ZHResult<>(203070, "更新群消息设置失败");
            }
        }
        return result;
    }

    /**
     * Adds invited users to the mapping table, skipping the login user, ids at or below 0 and
     * pairs already present. The login user's id is removed from the caller's own list, first
     * occurrence only. Each remaining id costs one isExist query before the single bulkInsert;
     * nothing is written until that call, so the checks see only rows that existed before.
     */
    @Override
    public ZHResult<Void> insertContactsWhileInvite(long groupId, List<Long> contacts) {
        ZHResult<Void> result;
        if (groupId <= 0 || contacts == null || contacts.isEmpty()) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.GROUP_SUBTYPE_DATA_INSERT)
                    .content("插入群组联系人参数错误"));
            result = new ZHResult<>(203071, "插入群组联系人参数错误");
        } else {
            //先判断邀请的人中有没有自己，有的话要移除掉
            Result<ZHUser> loginUser = ImClient.lookupService(SystemService.class).getLoginZHUser();
            if (loginUser.isSuc()) {
                long userId = loginUser.result().getId();
                for (int i = 0; i < contacts.size(); ++i) {
                    // contacts.get(i) is unboxed for the comparison with the long id, so values
                    // are compared, not Long objects.
                    if (contacts.get(i) == userId) {
                        contacts.remove(i);
                        break;
                    }
                }
            } else {
                ZhLog.error(ZhLog.ErrBuilder
                        .create(ErrorCode.GROUP_SUBTYPE_DATA_INSERT)
                        .content("拉人进群时插入联系人信息，不存在登录用户"));
            }
            List<ContentValues> valuesList = new ArrayList<>();
            ProviderQuery query;
            for (int i = 0; i < contacts.size(); i++) {
                long userId = contacts.get(i);
                // Example: contacts [5, 7, 0] with login user 5 and user 7 not yet in the group: 5
                // was already removed above, 7 is queued, and 0 is skipped by the id check.
                if (userId > 0 && !isExist(groupId, userId)) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("group_id", groupId);
                    contentValues.put("user_id", userId);
                    valuesList.add(contentValues);
                }
            }
            if (valuesList.size() > 0) {
                ContentValues[] values = new ContentValues[valuesList.size()];
                valuesList.toArray(values);
                query = new ProviderQuery(GroupMappingTable.getUri());
                try {
                    query.bulkInsert(values);
                } catch (Exception e) {
                    ZhLog.error(ZhLog.ErrBuilder
                            .create(ErrorCode.GROUP_SUBTYPE_MEMBERS_INVITE)
                            .content("批量插入群成员异常")
                            .stack(e));
                }
                result = new ZHResult<>(null);
            } else {
                // An empty batch after filtering, for example when every invitee is already a
                // member, returns 203032.
                result = new ZHResult<>(203032, "批量插入联系人失败");
            }
        }
        return result;
    }

    /**
     * The cursor is null-checked before use, and any query error is logged and yields false.
     */
    private boolean isExist(long groupId, long userId) {
        boolean isExist = false;
        String[] selectArgs = new String[]{String.valueOf(groupId), String.valueOf(userId)};
        try (Cursor cursor = ProviderDbOps.queryRows(GroupMappingTable.getUri(), null,
                "group_id=? and user_id=?", selectArgs, null)) {
            if (cursor != null && cursor.moveToNext()) {
                isExist = true;
            }
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.GROUP_SUBTYPE_DATA_INSERT)
                    .content("判断群组是否存在某一成员失败：groupId = " + groupId + ",userId = " + userId).stack(e));
        }
        return isExist;
    }

    /**
     * Deletes the listed members of one group in a single query; the cached group and its stored
     * member count are not changed here.
     */
    @Override
    public ZHResult<Void> deleteMembers(long groupId, List<Long> deleteMembers) {
        ZHResult<Void> result;
        if (groupId <= 0) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.GROUP_SUBTYPE_MEMBERS_DELETE)
                    .content("删除群成员群组id参数错误：groupId = " + groupId));
            result = new ZHResult<>(203066, "删除群成员群组id错误");
        } else if (deleteMembers == null || deleteMembers.isEmpty()) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.GROUP_SUBTYPE_MEMBERS_DELETE)
                    .content("删除群成员群成员参数错误：groupId = " + groupId));
            result = new ZHResult<>(203066, "删除群成员群成员参数错误");
        } else {
            // group_id is matched with a one-element array and user_id with the whole list, joined
            // by and.
            final ProviderQuery query = new ProviderQuery(GroupMappingTable.getUri())
                    .addEquals("group_id", new Long[]{groupId}).and().addEquals("user_id", deleteMembers.toArray());
            try {
                query.delete();
            } catch (final Exception e) {
                ZhLog.error(ZhLog.ErrBuilder
                        .create(ErrorCode.GROUP_SUBTYPE_MEMBERS_DELETE)
                        .content("批量删除群成员异常").stack(e));
            }
            result = new ZHResult<>(null);
        }
        return result;
    }

    /**
     * The callback is null-checked only on the invalid-id path; otherwise it goes to
     * GroupWorker.joinGroup as given.
     */
    @Override
    public void joinGroup(long groupId, String rcsName, long yBId, String qrCodeId, final ResultCallback<Void> callback) {
        if (groupId <= 0) {
            if (null != callback) {
                callback.onFailed(203072, "参数错误");
            }
        } else {
            GroupWorker.joinGroup(groupId, rcsName, yBId, qrCodeId, callback);
        }
    }

    /**
     * Reads the groups in one query by id list. Rows go through convertCursorToGroups, not
     * createZHGroup, so GroupKeeper is not filled here. Ids with no row are simply missing from
     * the list; only a wholly empty result is error 205074, and a null or empty id list returns
     * code -1.
     */
    @Override
    public ZHResult<List<ZHGroup>> queryGroupsByIds(List<Long> groupIds) {
        ZHResult<List<ZHGroup>> result;
        if (null != groupIds && !groupIds.isEmpty()) {
            List<ZHGroup> groups = new ArrayList<>();
            ProviderQuery query = new ProviderQuery(RcsGroupTable.getUri()).addEquals("group_id", groupIds.toArray());
            try (Cursor cursor = query.query()) {
                convertCursorToGroups(cursor, groups);
                if (groups.size() > 0) {
                    result = new ZHResult<>(groups);
                } else {
                    ZhLog.error(ZhLog.ErrBuilder
                            .create(ErrorCode.GROUP_SUBTYPE_FETCH_GROUP_LIST)
                            .content("批量获取群组失败，" + groupIds));
                    result = new ZHResult<>(205074, "批量获取群组失败");
                }
            } catch (Exception e) {
                ZhLog.error(ZhLog.ErrBuilder
                        .create(ErrorCode.GROUP_SUBTYPE_FETCH_GROUP_LIST)
                        .content("批量获取群组发生异常，" + groupIds).stack(e));
                result = new ZHResult<>(205075, "批量获取群组发生异常");
            }
        } else {
            result = new ZHResult<>(-1, "groupIds list null");
        }
        return result;
    }


    /**
     * Maps rows like createZHGroup but does not read group_apply_type or group_announcement, so
     * those fields keep whatever a new ZHGroup starts with, and nothing is cached.
     */
    private void convertCursorToGroups(Cursor cursor, List<ZHGroup> groups) {
        while (cursor.moveToNext()) {
            long groupId = cursor.getLong(cursor.getColumnIndex("group_id"));
            int groupType = cursor.getInt(cursor.getColumnIndex("group_type"));
            ZHGroup g = new ZHGroup(groupId, groupType);
            g.setName(cursor.getString(cursor.getColumnIndex("group_name")));
            g.setOwnerId(cursor.getLong(cursor.getColumnIndex("group_creator_id")));
            g.setMaxMemberCount(cursor.getInt(cursor.getColumnIndex("group_max_count")));
            g.setMemberCount(cursor.getInt(cursor.getColumnIndex("group_counts")));
            g.setVersion(cursor.getLong(cursor.getColumnIndex("group_version")));
            g.setAliasName(cursor.getString(cursor.getColumnIndex("group_alias")));
            g.setDND(cursor.getInt(cursor.getColumnIndex("group_message_type")) == 2);
            g.setIntroduction(cursor.getString(cursor.getColumnIndex("group_intro")));
            g.setAvatarId(cursor.getString(cursor.getColumnIndex("group_portrait_id")));
            groups.add(g);
        }
    }

    /**
     * open maps to 1 and closed to 2, the values kept in group_apply_type and read by
     * createZHGroup.
     */
    @Override
    public void setApply(long groupId, boolean open, final ResultCallback<Void> callback) {
        if (groupId <= 0) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.GROUP_SUBTYPE_APPLY_SET)
                    .content("更改群聊邀请设置参数错误 groupId:" + groupId));
            callback.onFailed(203087, "更改群聊邀请设置参数错误");
        } else {
            Result<ZHUser> loginUser = ImClient.lookupService(SystemService.class).getLoginZHUser();
            if (loginUser.isSuc()) {
                int type = open ? 1 : 2;
                GroupWorker.setApply(loginUser.result().getId(), groupId, type, callback);
            } else {
                ZhLog.error(ZhLog.ErrBuilder
                        .create(ErrorCode.BASIC_SUBTYPE_GET_LOGIN_USER)
                        .content("更改群聊邀请设置用户未登录 groupId:" + groupId));
                callback.onFailed(203666, "用户未登录");
            }
        }
    }

    /**
     * Same shape as updateMsgSetType but for group_apply_type; the cached group is patched through
     * GroupKeeper.updateApplyType.
     */
    @Override
    public ZHResult<Void> updateGroupApplyType(long groupId, int type) {
        ZHResult<Void> result;
        if (groupId <= 0) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.GROUP_SUBTYPE_APPLY_SET)
                    .content("更新群聊邀请设置 群组id错误"));
            result = new ZHResult<>(205083, "更新群聊邀请设置 群组id错误");
        } else if (type != 1 && type != 2) {
            result = new ZHResult<>(203084, "更新群聊邀请设置 设置类型错误 type:" + type);
        } else {
            String[] selectionArgs = new String[]{String.valueOf(groupId)};
            ContentValues values = new ContentValues();
            values.put("group_apply_type", type);
            try {
                int ret = ProviderDbOps.updateRows(RcsGroupTable.getUri(), values, "group_id=?", selectionArgs);
                if (ret > 0) {
                    GroupKeeper.inst().updateApplyType(groupId, type);
                    result = new ZHResult<>(null);
                } else {
                    ZhLog.error(ZhLog.ErrBuilder
                            .create(ErrorCode.GROUP_SUBTYPE_APPLY_SET)
                            .content("更新群聊邀请设置失败：groupId = " + groupId + ",type = " + type));
                    result = new ZHResult<>(203085, "更新群聊邀请设置失败");
                }
            } catch (Exception e) {
                ZhLog.error(ZhLog.ErrBuilder
                        .create(ErrorCode.GROUP_SUBTYPE_APPLY_SET)
                        .content("更新群聊邀请设置失败：groupId = " + groupId + ",type = " + type));
                result = new ZHResult<>(203086, "更新群聊邀请设置失败");
            }
        }
        return result;
    }

    /**
     * Requires an apply record with positive group, invitee and source ids, plus a login user.
     * Each failure path writes a business log entry with sub type 03 and result 0 besides calling
     * callback.onFailed; the success path writes no log entry here and leaves the outcome to
     * GroupWorker.checkApply.
     */
    @Override
    public void checkApply(long groupId, ZHGroupApply zhGroupApply, final ResultCallback<Void> callback) {
        if (null == zhGroupApply) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.GROUP_SUBTYPE_APPLY_CHECK)
                    .content("群主审批参数为空"));
            callback.onFailed(203087, "群主审批参数错误");
            ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.GROUP).subType("03").target("0").param(groupId + "|0").result("0"));
        } else {
            final long inviteeId = zhGroupApply.getInviteId();
            final long applyId = zhGroupApply.getSourceId();
            final String inviteeName = zhGroupApply.getInviteName();
            final String applyName = zhGroupApply.getSourceName();
            if (groupId <= 0 || inviteeId <= 0 || applyId <= 0) {
                ZhLog.error(ZhLog.ErrBuilder
                        .create(ErrorCode.GROUP_SUBTYPE_APPLY_CHECK)
                        .content("群主审批参数错误 groupId:" + groupId + "inviteId:" + inviteeId + "sourceId" + applyId));
                callback.onFailed(203087, "群主审批参数错误");
                ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.GROUP).subType("03").target(String.valueOf(applyId)).
                        param(groupId + "|" + inviteeId).result("0"));
            } else {
                Result<ZHUser> loginUser = ImClient.lookupService(SystemService.class).getLoginZHUser();
                if (loginUser.isSuc()) {
                    GroupWorker.checkApply(loginUser.result().getId(), groupId, inviteeId, applyId, inviteeName, applyName, callback);
                } else {
                    ZhLog.error(ZhLog.ErrBuilder
                            .create(ErrorCode.BASIC_SUBTYPE_GET_LOGIN_USER)
                            .content("群主审批用户未登录 groupId:" + groupId));
                    ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.GROUP).subType("03").target(String.valueOf(applyId)).
                            param(groupId + "|" + inviteeId).result("0"));
                    callback.onFailed(203666, "用户未登录");
                }
            }
        }
    }

    /**
     * Finds, per group, the members whose rcs_name contains keyWords by joining the mapping table
     * to rcs_contact on user_id. The result maps group id to matching names in cursor order, and a
     * member in several groups appears under each. An empty keyword returns an empty map at once;
     * a database error is logged and whatever was collected before it is returned as success.
     */
    private ZHResult<Map<Long, List<String>>> searchMembers$original(String keyWords) {
        Map<Long, List<String>> map = new HashMap<>(1);
        ZHResult<Map<Long, List<String>>> result;
        if (TextUtils.isEmpty(keyWords)) {
            result = new ZHResult<>(map);
            return result;
        }
        ProviderQuery query = new ProviderQuery(GroupMappingTable.getUri())
                .innerJoin("rcs_contact")
                .addEqualColumn("rcs_contact.user_id", "group_mapping.user_id")
                .and().addContains("rcs_contact.rcs_name", new String[]{keyWords});

        try (Cursor cursor = query.query(new String[]{"group_id", "rcs_name"})) {
            while (cursor.moveToNext()) {
                long groupId = cursor.getLong(0);
                // A group gets its list on the first matching row; later rows for the same group
                // append to that list.
                List<String> list = map.get(groupId);
                if (list == null) {
                    list = new ArrayList<>();
                    map.put(groupId, list);
                }
                list.add(cursor.getString(1));
            }
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_FETCH_GROUP_MEMBERS)
                    .content("搜索表连接搜索数据库失败")
                    .stack(e));
        }
        result = new ZHResult<>(map);
        return result;
    }

    /**
     * Both ids must be positive; the answer comes from isExist, which reports query errors as
     * false.
     */
    @Override
    public ZHResult<Boolean> checkExist(long groupId, long yBId) {
        ZHResult<Boolean> result;
        if (groupId <= 0 || yBId <= 0) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.GROUP_SUBTYPE_APPLY_CHECK)
                    .content("校验群成员是否存在参数错误：groupId=" + groupId + ",userId=" + yBId));
            result = new ZHResult<>(203092, "校验群成员是否存在参数错误");
        } else {
            boolean exist;
            try {
                exist = isExist(groupId, yBId);
            } catch (Exception e) {
                result = new ZHResult<>(205093, "校验群成员是否存在失败");
                return result;
            }
            result = new ZHResult<>(exist);
        }
        return result;
    }

    /**
     * A null content becomes an empty string and the text is trimmed before
     * GroupWorker.publishNotice, so whitespace-only content is sent as empty.
     */
    @Override
    public void publishAnnouncement(long groupId, String content, final ResultCallback<Void> callback) {
        if (groupId <= 0) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.GROUP_SUBTYPE_ANNOUNCEMENT_PUBLISH)
                    .content("校验群公告参数错误：groupId=" + groupId));
            callback.onFailed(205094, "校验群公告参数错误");
        } else {
            Result<ZHUser> loginUser = ImClient.lookupService(SystemService.class).getLoginZHUser();
            if (loginUser.isSuc()) {
                content = content == null ? "" : content;
                GroupWorker.publishNotice(groupId, loginUser.result().getId(), content.trim(), callback);
            } else {
                ZhLog.error(ZhLog.ErrBuilder
                        .create(ErrorCode.BASIC_SUBTYPE_GET_LOGIN_USER)
                        .content("发布群公告用户未登录 groupId:" + groupId));
                callback.onFailed(205095, "用户未登录");
            }
        }
    }

    /**
     * Both ids must be positive; there is no login check, and yBId is passed to
     * GroupWorker.getNotice as given.
     */
    @Override
    public void getAnnouncement(long groupId, long yBId, final ResultCallback<IGroup> callback) {
        if (groupId <= 0 || yBId <= 0) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.GROUP_SUBTYPE_ANNOUNCEMENT_GET)
                    .content("校验获取群公告参数错误：groupId=" + groupId));
            callback.onFailed(205096, "校验获取群公告参数错误");
        } else {
            GroupWorker.getNotice(groupId, yBId, callback);
        }
    }

    /**
     * Needs a positive id and a login user, whose id is sent with the group id to
     * GroupWorker.fetchApplyList.
     */
    @Override
    public void refreshGroupApplyList(long groupId, final ResultCallback<List<ZHGroupApply>> callback) {
        if (groupId <= 0) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.GROUP_SUBTYPE_APPLY_LIST_REFRESH)
                    .content("获取群聊邀请待审批列表参数错误 groupId:" + groupId));
            callback.onFailed(203089, "获取群聊邀请待审批列表参数错误");
        } else {
            Result<ZHUser> loginUser = ImClient.lookupService(SystemService.class).getLoginZHUser();
            if (loginUser.isSuc()) {
                GroupWorker.fetchApplyList(loginUser.result().getId(), groupId, callback);
            } else {
                ZhLog.error(ZhLog.ErrBuilder
                        .create(ErrorCode.GROUP_SUBTYPE_APPLY_LIST_REFRESH)
                        .content("获取群聊邀请待审批列表用户未登录 groupId:" + groupId));
                callback.onFailed(203666, "用户未登录");
            }
        }
    }

    // Join point descriptors of the woven methods below.
    private static JoinPoint.StaticPart refreshGroupTotalInfoPart_0;
    /**
     * Annotation fields start null and are filled on first use by reflection, so later calls skip
     * the getDeclaredMethod lookup.
     */
    private static Annotation refreshGroupTotalInfoReqMergeAnn_0;
    private static JoinPoint.StaticPart searchMembersPart_1;
    private static Annotation searchMembersSpyTimeAnn_1;

    static {
        Factory factory = new Factory("GroupServiceImpl.java", GroupServiceImpl.class);
        // These signatures name the public refreshGroupTotalInfo and searchMembers, so the
        // JoinPoint given to the advice describes those methods, not the $original bodies.
        refreshGroupTotalInfoPart_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "refreshGroupTotalInfo", "com.meltara.zh.sdk.im.logic.black.service.group.GroupServiceImpl", "long:ResultCallback", "groupId:callback", "", "void"), 100);
        searchMembersPart_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "searchMembers", "com.meltara.zh.sdk.im.logic.black.service.group.GroupServiceImpl", "String", "keyWords", "", "com.meltara.zh.sdk.baselib.api.ZHResult"), 101);
    }

    /**
     * Public entry for a full group refresh. The call is packaged as a JoinPoint plus closure and
     * handed to ReqMergeAspect.aroundRequest with its ReqMerge annotation; the work in
     * refreshGroupTotalInfo$original runs through refreshGroupTotalInfo_aroundBody2 only when that
     * advice proceeds. groupId is boxed with Conversions.longObject for the argument arrays.
     */
    @Override
    @ReqMerge
    public void refreshGroupTotalInfo(long groupId, ResultCallback<ZHGroup> callback) {
        try {
            JoinPoint point = Factory.makeJP(refreshGroupTotalInfoPart_0, this, this, new Object[]{Conversions.longObject(groupId), callback});
            Object[] state = {this, Conversions.longObject(groupId), callback, point};
            ProceedingJoinPoint pjp = new GroupServiceImpl$AjcClosure3(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = refreshGroupTotalInfoReqMergeAnn_0;
            if (annotation == null) {
                // getDeclaredMethod needs the exact parameter types; renaming this method or
                // changing its parameters makes it throw NoSuchMethodException, which is rethrown
                // unchanged below.
                annotation = GroupServiceImpl.class.getDeclaredMethod("refreshGroupTotalInfo", long.class, ResultCallback.class).getAnnotation(ReqMerge.class);
                refreshGroupTotalInfoReqMergeAnn_0 = annotation;
            }
            // If the advice does not proceed, refreshGroupTotalInfo$original does not run and
            // nothing here calls the callback.
            ReqMergeAspect.aspectOf().aroundRequest(pjp, (ReqMerge) annotation);
        } catch (Throwable thrown) {
            throw GroupServiceImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Forwards the unboxed arguments to refreshGroupTotalInfo$original; the JoinPoint argument is
     * not used.
     */
    static final void refreshGroupTotalInfo_aroundBody2(GroupServiceImpl self, long groupId, ResultCallback<ZHGroup> callback, JoinPoint point) {
        self.refreshGroupTotalInfo$original(groupId, callback);
    }

    /**
     * Same wrapping as refreshGroupTotalInfo, but the advice is SpyAspect.aroundCallMethod with
     * the SpyTime annotation, and its Object result is cast back; only the raw ZHResult type is
     * checked by that cast, not the map type inside.
     */
    @SpyTime
    @Override
    public ZHResult<Map<Long, List<String>>> searchMembers(String keyWords) {
        try {
            JoinPoint point = Factory.makeJP(searchMembersPart_1, this, this, new Object[]{keyWords});
            Object[] state = {this, keyWords, point};
            ProceedingJoinPoint pjp = new GroupServiceImpl$AjcClosure5(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = searchMembersSpyTimeAnn_1;
            if (annotation == null) {
                annotation = GroupServiceImpl.class.getDeclaredMethod("searchMembers", String.class).getAnnotation(SpyTime.class);
                searchMembersSpyTimeAnn_1 = annotation;
            }
            return (ZHResult<Map<Long, List<String>>>) SpyAspect.aspectOf().aroundCallMethod(pjp, (SpyTime) annotation);
        } catch (Throwable thrown) {
            throw GroupServiceImpl.<RuntimeException>sneakyThrow_w(thrown);
        }
    }

    /**
     * Forwards keyWords to searchMembers$original and returns its result unchanged; the JoinPoint
     * argument is not used.
     */
    static final ZHResult<Map<Long, List<String>>> searchMembers_aroundBody4(GroupServiceImpl self, String keyWords, JoinPoint point) {
        return self.searchMembers$original(keyWords);
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException sneakyThrow_w(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so any Throwable, checked ones included, leaves
        // through callers that declare none.
        throw (T) thrown;
    }
}
