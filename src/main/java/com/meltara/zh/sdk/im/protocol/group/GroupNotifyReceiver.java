/*
 * Handles group event notifications that arrive on the GRP_EVENT receiver channel. The code
 * switches on the request's event code, reads the group id from the From header and checks it,
 * then gathers event-specific headers or nested bodies. It forwards the parsed values to the
 * IGroupHandler obtained from ServiceRouter. Every handled event writes a business log entry
 * before the handler runs: result "0" before a CinException with BASE_LACK when validation fails,
 * and result "1" just before dispatch. Unrecognised event codes are ignored, and any path that
 * does not throw returns false.
 */
package com.meltara.zh.sdk.im.protocol.group;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.ZHUtils;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.im.api.message.MsgLogUtil;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHGroup;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.IGroupHandler;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.ServiceRouter;
import com.meltara.zh.sdk.im.protocol.message.CheckCode;
import com.meltara.zh.sdk.im.protocol.message.CinException;
import com.meltara.zh.sdk.im.transport.dispatch.AbstractReceiver;
import com.meltara.zh.sdk.im.transport.dispatch.ReceiverType;
import transaction.Transaction;

import java.util.HashMap;

/**
 * 群相关通知消息接收者
 */
public class GroupNotifyReceiver extends AbstractReceiver{

    /**
     * Callback shape for group events. The receiver below sends its events to IGroupHandler rather
     * than through this interface.
     */
    public interface GroupEventCallback{

        public void onGroupJoin(long groupId);

        public void onGroupNoticeChange(long groupId, String announcement, long opType);

        /**
         * 群名变化通知
         */
        public void onGroupInfoChange(long groupId, long operatorId, String oldGroupName, long groupVersion, int opType, String opParam, String avatarId, String dstUserId);

        /** 成员入群通知 */
        void onGroupBuddyEnter(long groupId, long groupVersion, long operatorId, String buddyName, HashMap<Long, String[]> buddys, boolean isLazyAdd);

        /**
         * people maps each leaving member's user id to the name kept before any "/".
         */
        public void onGroupBuddyLeave(long groupId, long groupVersion, long operatorId, String operatorName, HashMap<Long, String> people);

        /**
         * The group passed here carries only id, type, name, avatar id and owner id, as filled by
         * case 21.
         */
        public void onGroupCreate(long operatorId, ZHGroup group);

        void onGroupEnterApply(long groupId, String sourceName, long sourceId);

        /**
         * Declares the owner change as the new owner id plus a serial number and a group version.
         */
        public void onGroupOwnerChange(long groupId, long newOwnerId, long lastSerialNum, long groupVersion);

        /**
         * type is limited to 1 or 2 by the check in case 83 before this is reached.
         */
        public void onGroupApplyChange(long groupId, int type);
    }

    @Override
    public ReceiverType getType() {
        return ReceiverType.GRP_EVENT;
    }

    @Override
    public boolean onRequestReceived(Transaction transaction) throws CinException {
        CinRequest request = transaction.getRequest();
        // The event code is narrowed to int so it can drive the switch over the numeric cases
        // below.
        int event = (int)request.getEvent();//通知类型
        ZLog.I("TESTGROUP", "Group Receive:"+event);
        // These locals are shared by all cases. Each case assigns the ones it uses before reading
        // them, so no value carries over between events.
        long dstId, operatorId, groupId, serialNum, groupVersion, userId, opType;
        String dstName, operatorName, displayName;
        switch(event){

            case 16:// 被拉入群 0x10
            {
                // A missing From header becomes 0, and isGroupId then decides whether that id is
                // acceptable.
                groupId = request.From == null ? 0 : request.From.getInt64();
                // On failure the result "0" entry is logged and the throw stops processing, so the
                // handler never sees the event.
                if (!ZHUtils.isGroupId(groupId)) {
                    ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.NOTIFY_MSG).subType("01").target(String.valueOf(groupId))
                            .param(MsgLogUtil.NOTIFY_JOIN_GROUP).result("0"));
                    throw new CinException(CheckCode.BASE_LACK,"被拉入群通知,群ID非法，groupId="+groupId);
                }
                ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.NOTIFY_MSG).subType("01").target(String.valueOf(groupId))
                        .param(MsgLogUtil.NOTIFY_JOIN_GROUP).result("1"));
                ServiceRouter.getHandler(IGroupHandler.class).onGroupJoin(groupId);
            }
            break;

            case 17://群名变化通知  0x11
            {
                groupId = request.From == null ? 0 : request.From.getInt64();
                if (!ZHUtils.isGroupId(groupId)) {
                    ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.NOTIFY_MSG).subType("01").target(String.valueOf(groupId))
                            .param(MsgLogUtil.NOTIFY_NAME_CHANGE).result("0"));
                    throw new CinException(CheckCode.BASE_LACK,"群名变化通知,群ID非法，groupId="+groupId);
                }
                // Absent headers fall back to 0 or "", so missing fields reach the handler as
                // those defaults rather than as errors.
                dstId = request.getInt64Header((byte) 18,0);
                dstName = request.getStringHeader((byte) 23, "");
                groupVersion = request.getInt64Header((byte) 21, 0);
                operatorName = request.getStringHeader((byte) 25, "");
                opType = request.getInt64Header((byte) 19, 0);
                String oldGroupName = request.getStringHeader((byte) 22, "");
                // Only the text before the first "/" is kept. For example, "Team/abc" becomes
                // "Team", and "/abc" becomes "".
                if(!TextUtils.isEmpty(oldGroupName) && oldGroupName.contains("/")){
                    oldGroupName = oldGroupName.split("/", -1)[0];
                }
                // Header 70 is read through getHeader with a null check, giving "" when it is
                // absent.
                String avatarId = request.getHeader((byte) 70) == null ? "" : request.getHeader((byte) 70).getString();//头像id
                ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.NOTIFY_MSG).subType("01").target(String.valueOf(groupId))
                        .param(MsgLogUtil.NOTIFY_NAME_CHANGE).result("1"));
                ServiceRouter.getHandler(IGroupHandler.class).onGroupInfoChange(groupId, dstId, dstName, groupVersion, (int)opType, oldGroupName, operatorName, avatarId);
            }
            break;

            case 18:// 成员加入群 0x12
            {
                groupId = request.From == null ? 0 : request.From.getInt64();
                if (!ZHUtils.isGroupId(groupId)) {
                    ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.NOTIFY_MSG).subType("01").target(String.valueOf(groupId))
                            .param(MsgLogUtil.NOTIFY_BUDDY_ENTER).result("0"));
                    throw new CinException(CheckCode.BASE_LACK,"成员入群通知,群ID非法，groupId="+groupId);
                }
                groupVersion = request.getInt64Header((byte) 21, 0);//群版本号
                operatorId = request.getInt64Header((byte) 18, 0);
                operatorName = request.getStringHeader((byte) 23, "");
                if(!TextUtils.isEmpty(operatorName) && operatorName.contains("/")){
                    operatorName = operatorName.split("/", -1)[0];
                }
                // Maps each joined user id to {name, displayName}. If two bodies share a user id,
                // the later body's entry wins.
                HashMap<Long, String[]> buddys = new HashMap<>();
                CinMessage item;
                // Each body is one joining member. Empty bodies and bodies whose parse returns
                // null are logged and skipped.
                for(CinBody body : request.getBodys()){//body里面装的是加入群的成员信息
                    if(body == null || body.getValue() == null){
                        ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_MESSAGE_PARSE)
                                .content("解析消息体时消息体为空或者消息体值为空"));
                        continue;
                    }
                    item = CinHelper.parseMsgFromBody(body);
                    if(item != null){
                        dstId = item.getInt64Header((byte) 1, 0);
                        // A single invalid user id in any body throws, so the whole notification
                        // is discarded, including members already collected.
                        if(dstId <= 0 || !ZHUtils.isUserId(dstId)) {
                            ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.NOTIFY_MSG).subType("01").target(String.valueOf(groupId))
                                    .param(MsgLogUtil.NOTIFY_BUDDY_ENTER).result("0"));
                            throw new CinException(CheckCode.BASE_LACK,"成员入群通知,userId非法，userId="+dstId);
                        }
                        dstName = item.getStringHeader((byte) 2, "");//群成员名称
                        // The member name is trimmed at the first "/" in the same way as the
                        // operator name above.
                        if(!TextUtils.isEmpty(dstName) && dstName.contains("/")){
                            dstName = dstName.split("/", -1)[0];
                        }
                        // Header 71 gives the second array slot. It is "" when absent.
                        displayName = item.getStringHeader((byte) 71, "");
                        buddys.put(dstId, new String[]{dstName, displayName});
                    } else {
                        ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_MESSAGE_PARSE)
                                .content("接收群成员加入通知，解析群成员信息为空"));
                    }
                }
                // True only when header 10 equals exactly 1. An absent header reads as 0 and gives
                // false.
                boolean isLazyAdd = request.getInt64Header((byte) 10, 0) == 1;
                ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.NOTIFY_MSG).subType("01").target(String.valueOf(groupId))
                        .param(MsgLogUtil.NOTIFY_BUDDY_ENTER).result("1"));
                ServiceRouter.getHandler(IGroupHandler.class).onGroupBuddyEnter(groupId, groupVersion, operatorId, operatorName, buddys, isLazyAdd);
            }
            break;

            case 19:// 成员离开群  0x13
            {
                groupId = request.From == null ? 0 : request.From.getInt64();
                // Unlike the other cases, a non-positive id is rejected explicitly before
                // isGroupId is asked.
                if (groupId <= 0 || !ZHUtils.isGroupId(groupId)) {
                    ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.NOTIFY_MSG).subType("01").target(String.valueOf(groupId))
                            .param(MsgLogUtil.NOTIFY_BUDDY_LEAVE).result("0"));
                    throw new CinException(CheckCode.BASE_LACK,"群成员离开通知,群ID非法，groupId="+groupId);
                }
                groupVersion = request.getInt64Header((byte) 21, 0);//群版本号
                operatorId = request.getInt64Header((byte) 18, 0);
                operatorName = request.getStringHeader((byte) 23, "");
                if(!TextUtils.isEmpty(operatorName) && operatorName.contains("/")){
                    operatorName = operatorName.split("/", -1)[0];
                }
                HashMap<Long, String> people = new HashMap<Long, String>();
                CinMessage item;
                for(CinBody body : request.getBodys()){//body里面装的是离开群的成员信息
                    // Bodies are parsed without the null-body check used in case 18. A null parse
                    // result is logged and skipped.
                    item = CinHelper.parseMsgFromBody(body);
                    if(item != null){
                        dstId = item.getInt64Header((byte) 1, 0);//用户ID
                        // One bad member id aborts the whole leave notification, as in case 18.
                        if(dstId <= 0 || !ZHUtils.isUserId(dstId)) {
                            ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.NOTIFY_MSG).subType("01").target(String.valueOf(groupId))
                                    .param(MsgLogUtil.NOTIFY_BUDDY_LEAVE).result("0"));
                            throw new CinException(CheckCode.BASE_LACK,"群成员离开通知,用户ID非法，userId="+dstId);
                        }
                        dstName = item.getStringHeader((byte) 2, "");//成员名称
                        if(!TextUtils.isEmpty(dstName) && dstName.contains("/")){
                            dstName = dstName.split("/", -1)[0];
                        }
                        people.put(dstId, dstName);
                    } else {
                        ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_MESSAGE_PARSE)
                                .content("接收群成员离开通知，解析群成员信息为空"));
                    }
                }
                ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.NOTIFY_MSG).subType("01").target(String.valueOf(groupId))
                        .param(MsgLogUtil.NOTIFY_BUDDY_LEAVE).result("1"));
                ServiceRouter.getHandler(IGroupHandler.class).onGroupBuddyLeave(groupId, groupVersion, operatorId, operatorName, people);
            }
            break;

            case 21:// 新群创建  0x15
            {
                groupId = request.From == null ? 0 : request.From.getInt64();
                if (!ZHUtils.isGroupId(groupId)) {
                    ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.NOTIFY_MSG).subType("01").target(String.valueOf(groupId))
                            .param(MsgLogUtil.NOTIFY_GROUP_CREATE).result("0"));
                    throw new CinException(CheckCode.BASE_LACK,"建群通知,群ID非法，groupId="+groupId);
                }
                // The operator comes from header 2, while the owner is read separately from header
                // 18.
                operatorId = request.getInt64Header((byte) 2, 0);
                ZHGroup group = new ZHGroup(groupId);
                // Header -96 holds the group type as int64 and is narrowed to int.
                group.setGroupType((int)request.getInt64Header((byte) -96,0));
                group.setName(request.getStringHeader((byte) 23, ""));
                group.setAvatarId(request.getStringHeader((byte) 70, ""));
                group.setOwnerId(request.getInt64Header((byte) 18, 0));//群主id
                ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.NOTIFY_MSG).subType("01").target(String.valueOf(groupId))
                        .param(MsgLogUtil.NOTIFY_GROUP_CREATE).result("1"));
                ServiceRouter.getHandler(IGroupHandler.class).onGroupCreate(operatorId, group);
            }
            break;

            case 22://群主变更  0x16
            {
                groupId = request.From == null ? 0 : request.From.getInt64();
                if (!ZHUtils.isGroupId(groupId)) {
                    ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.NOTIFY_MSG).subType("01").target(String.valueOf(groupId))
                            .param(MsgLogUtil.NOTIFY_OWNER_CHANGE).result("0"));
                    throw new CinException(CheckCode.BASE_LACK,"群主变更通知,群ID非法，groupId="+groupId);
                }
                dstId = request.getInt64Header((byte) 18, 0);//群主id
                // The new owner id must pass isUserId. An absent header gives 0, which isUserId
                // then judges.
                if (!ZHUtils.isUserId(dstId)) {
                    ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.NOTIFY_MSG).subType("01").target(String.valueOf(groupId))
                            .param(MsgLogUtil.NOTIFY_OWNER_CHANGE).result("0"));
                    throw new CinException(CheckCode.BASE_LACK,"群主变更通知,群主ID非法，userId="+dstId);
                }
                serialNum = request.getInt64Header((byte) 21, 0);//群版本号
                // The version must be positive. An absent header defaults to 0 and is therefore
                // rejected.
                if(serialNum <= 0){
                    ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.NOTIFY_MSG).subType("01").target(String.valueOf(groupId))
                            .param(MsgLogUtil.NOTIFY_OWNER_CHANGE).result("0"));
                    throw new CinException(CheckCode.BASE_LACK,"群主变更通知,groupVersion非法，groupVersion="+serialNum);
                }
                // Header 10 is read as opType and handed to the handler together with the serial
                // number.
                opType = request.getInt64Header((byte) 10, 0);
                ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.NOTIFY_MSG).subType("01").target(String.valueOf(groupId))
                        .param(MsgLogUtil.NOTIFY_OWNER_CHANGE).result("1"));
                ServiceRouter.getHandler(IGroupHandler.class).onGroupOwnerChange(groupId, dstId, opType, serialNum);
            }
            break;

            case 83://群邀请开关通知  0x53
            {
                groupId = request.From == null ? 0 : request.From.getInt64();
                if (!ZHUtils.isGroupId(groupId)) {
                    ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.NOTIFY_MSG).subType("01").target(String.valueOf(groupId))
                            .param(MsgLogUtil.NOTIFY_APPLY_CHANGE).result("0"));
                    throw new CinException(CheckCode.BASE_LACK,"群邀请开关通知,群ID非法，groupId="+groupId);
                }
                // The value is cast to int and stored back in the long opType. Only 1 and 2 pass
                // the check below. For example, 0 (header absent) or 3 throws.
                opType = (int) request.getInt64Header((byte) 10,0);//开关类型
                if(opType != 1 && opType != 2) {
                    ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.NOTIFY_MSG).subType("01").target(String.valueOf(groupId))
                            .param(MsgLogUtil.NOTIFY_APPLY_CHANGE).result("0"));
                    throw new CinException(CheckCode.BASE_LACK,"群邀请开关通知,开关类型type不合法，type="+opType);
                }
                ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.NOTIFY_MSG).subType("01").target(String.valueOf(groupId))
                        .param(MsgLogUtil.NOTIFY_APPLY_CHANGE).result("1"));
                ServiceRouter.getHandler(IGroupHandler.class).onGroupApplyChange(groupId, (int)opType);
            }
            break;

            case 109: // 邀请审批通知 0x6d
            {
                groupId = request.From == null ? 0 : request.From.getInt64();
                if (!ZHUtils.isGroupId(groupId)) {
                    ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.NOTIFY_MSG).subType("01").target(String.valueOf(groupId))
                            .param(MsgLogUtil.NOTIFY_APPLY_NOTIFY).result("0"));
                    throw new CinException(CheckCode.BASE_LACK,"邀请审批通知,群ID非法，groupId="+groupId);
                }
                dstName = request.getStringHeader((byte) 23, "");
                // Header -5 holds the id of the user asking to join. It defaults to 0 when absent
                // and is not validated here.
                userId = request.getInt64Header((byte) -5, 0);//加群验证用户id
                ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.NOTIFY_MSG).subType("01").target(String.valueOf(groupId))
                        .param(MsgLogUtil.NOTIFY_APPLY_NOTIFY).result("1"));
                ServiceRouter.getHandler(IGroupHandler.class).onGroupEnterApply(groupId, dstName, userId);
            }
            break;

            // Events 110 and 111 share one handler path and both report an announcement change.
            case 110://  0x6e 群公告更新通知
            case 111://  0x6f
            {
                groupId = request.From == null ? 0 : request.From.getInt64();
                if (!ZHUtils.isGroupId(groupId)) {
                    ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.NOTIFY_MSG).subType("01").target(String.valueOf(groupId))
                            .param(MsgLogUtil.NOTIFY_ANNOUNCEMENT_CHANGE).result("0"));
                    throw new CinException(CheckCode.BASE_LACK,"群公告更新通知,群ID非法，groupId="+groupId);
                }
                // In these events header -5 is read as the group version and is passed as the
                // handler's third argument.
                groupVersion = request.getInt64Header((byte) -5, 0);
                // The announcement text is the request body as a string, or "" when there is none.
                String dstContent = request.getStringBody("");//公告内容
                ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.NOTIFY_MSG).subType("01").target(String.valueOf(groupId))
                        .param(MsgLogUtil.NOTIFY_ANNOUNCEMENT_CHANGE).result("1"));
                ServiceRouter.getHandler(IGroupHandler.class).onGroupNoticeChange(groupId, dstContent, groupVersion);
            }
            break;

            // Unknown event codes are neither logged nor rejected. They fall through to the return
            // below.
            default:
                break;
        }
        // Returns false for handled events too. Errors reach the caller only through the thrown
        // CinException.
        return false;
    }


}
