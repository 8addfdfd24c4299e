/*
 * Asks the server for one group's applications that are still waiting for a decision, for the
 * given user, and turns the reply into a list of ZHGroupApply. The user id and group id set in the
 * constructor go into the request headers, and the group id is also stamped on every parsed apply.
 * Subclasses supply the two abstract hooks. One receives the parsed list on success and the other
 * receives the server's error text on failure.
 */
package com.meltara.zh.sdk.im.protocol.group;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.im.api.message.constant.GroupApplyStatus;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHGroupApply;

import java.util.ArrayList;
import java.util.List;

public abstract class GroupApplyListRequest extends request.BaseRequest{

    /** 未确认 */
    private static final int APPLY_UNCHECK = 2;
    /**
     * Sent in header 1, and otherwise unused after the request is built.
     */
    protected long userId;
    /**
     * Sent in header 2 and copied into every ZHGroupApply, because the reply bodies do not carry a
     * group id.
     */
    protected long groupId;

    protected GroupApplyListRequest(long userId, long groupId){
        this.userId = userId;
        this.groupId = groupId;
    }

    @Override
    public CinRequest createRequest() {
        // Headers 1 and 2 identify the user and group. The type header sends APPLY_UNCHECK so the
        // query filters on the unconfirmed status.
        CinRequest req = new CinRequest((byte) 16);
        req.addHeader(new CinHeader((byte) 13, 81L));//消息id
        req.addHeader(new CinHeader((byte) 1, userId));
        req.addHeader(new CinHeader((byte) 2, groupId));
        req.addHeader(new CinHeader((byte) 10, APPLY_UNCHECK));//type
        return req;
    }

    @Override
    public void onResponseOk(CinResponse response) {
        List<ZHGroupApply> invites = new ArrayList<>();
        // Each body wraps a nested message for one apply. A null body or a body with no value is
        // logged and skipped, so the list can be shorter than the body count, or empty.
        for(CinBody body : response.getBodys()){
            if(body == null || body.getValue() == null){
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_APPLY_LIST_REFRESH)
                        .content("解析消息体时消息体为空或者消息体值为空"));
                continue;
            }
            CinMessage subMsg = CinHelper.parseMsgFromBody(body);
            ZHGroupApply invite = new ZHGroupApply();
            // A throw while reading any header drops only this apply, not the whole list. That
            // includes a null result from parseMsgFromBody, which makes the first getHeader call
            // throw.
            try {
                invite.setGroupId(groupId);
                invite.setInviteId(subMsg.getHeader((byte) 1).getInt64());//邀请者id
                invite.setInviteName(subMsg.getHeader((byte) 2).getString());//邀请者name
                invite.setSourceId(subMsg.getHeader((byte) 3).getInt64());//被邀请者id
                invite.setSourceName(subMsg.getHeader((byte) 4).getString());//被邀请者name
                invite.setPotraitURL(subMsg.getHeader((byte) 5).getString());//头像地址
                invite.setTime(subMsg.getHeader((byte) 6).getInt64());//群邀请加群的时间
                invite.setSourceOpenId(subMsg.getHeader((byte) 119).getString());//被邀请者openid
                // The status arrives as int64, is narrowed to int, and is mapped through
                // GroupApplyStatus.typeOfValue.
                invite.setStatus(GroupApplyStatus.typeOfValue((int)subMsg.getHeader((byte) 7).getInt64()));//验证结果(邀请)
            } catch (Exception e){
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_APPLY_LIST_REFRESH)
                        .content("解析消息体时消息体值异常").stack(e));
                continue;
            }
            invites.add(invite);
        }

        // Runs even when every body was skipped, so the success hook can get an empty list.
        onFetchGroupApplyListOk(invites);
    }

    @Override
    public void onRespNotOk(byte returnVal, CinResponse response) {

        // Stays null when there is no response or its error text is empty, so the failure hook
        // must accept null.
        String errMsg = null;
        if(response != null && !TextUtils.isEmpty(response.getErrMsg())){
            errMsg = response.getErrMsg();
        }
        onFetchGroupApplyListFailed(errMsg);

    }

    /**
     * Exactly one of these two hooks is called per response, from onResponseOk or onRespNotOk.
     */
    protected abstract void onFetchGroupApplyListOk(List<ZHGroupApply> applies);

    protected abstract void onFetchGroupApplyListFailed(String errorMsg);
}
