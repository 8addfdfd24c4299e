/*
 * Removes a list of members from a group and reports which ids were removed. createRequest encodes
 * each member as a small message holding id and display name, adds it to the request body and
 * keeps a copy in cinBodies. onResponseOk decodes those saved copies, not the reply, to build the
 * id list. createRequest must therefore run before onResponseOk, because cinBodies is null until
 * then.
 */
package com.meltara.zh.sdk.im.protocol.group;

import app.context.ImClient;

import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;

import java.util.ArrayList;
import java.util.List;

import request.BaseRequest;

/**
 * 踢出群成员
 */
public abstract class KickMembersProtocol extends BaseRequest {
    protected long groupId;
    private String selfName;
    /**
     * Filled only by createRequest and rebuilt on each call, so it matches the last request built.
     */
    private ArrayList<CinBody> cinBodies;
    private List<ZHUser> deleteMembers;

    protected KickMembersProtocol(long groupId, String name, List<ZHUser> deleteMembers) {
        this.groupId = groupId;
        this.selfName = name;
        this.deleteMembers = deleteMembers;
    }

    @Override
    public CinRequest createRequest() {
        cinBodies = new ArrayList<CinBody>();

        CinRequest cinRequest = new CinRequest((byte) 16);

        cinRequest.addHeader(new CinHeader((byte) 13, 3L));
        cinRequest.addHeader(new CinHeader((byte) 2,groupId));
        cinRequest.addHeader(new CinHeader((byte) 23, selfName));

        for (ZHUser user : deleteMembers) {
            CinMessage kickMsg = new CinMessage((byte) 1);

            kickMsg.addHeader(new CinHeader((byte) 1, user.getId()));

            // The display name is the nickname when the client config's isCmbMobile flag is set,
            // otherwise the user name.
            if(ImClient.getConfig().functionProfile.isCmbMobile){
                kickMsg.addHeader(new CinHeader((byte) 2, user.getNickName()));
            }else{
                kickMsg.addHeader(new CinHeader((byte) 2, user.getName()));
            }
            cinRequest.addBody(kickMsg.toBytes());
            // A second toBytes call produces the copy kept for decoding the ids later.
            cinBodies.add(new CinBody(kickMsg.toBytes()));
        }
        return cinRequest;
    }

    @Override
    public void onResponseOk(CinResponse response) {
        // 从请求消息体中取出被踢成员的id
        List<Long> kickIds = new ArrayList<Long>();
        for (CinBody body : cinBodies) {
            // Empty bodies are logged and skipped, so the id list can be shorter than
            // deleteMembers.
            if (body == null || body.getValue() == null) {
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_MESSAGE_PARSE).content("解析消息体时消息体为空或者消息体值为空"));
                continue;
            }

            CinMessage kickMsg = CinHelper.parseMsgFromBody(body);
            if (kickMsg != null) {
                // A message without header 1 contributes the id 0.
                kickIds.add(kickMsg.getInt64Header((byte) 1, 0L));
            }
        }

        long time = response.getLong((byte) 21);

        onKickOk(kickIds, time);
    }
    protected abstract void onKickOk(List<Long> kickIds, long time);
    protected abstract void onKickFailed();

    @Override
    public void onRespNotOk(byte errCode, CinResponse response) {
        // Failure ignores errCode and the response.
        onKickFailed();
    }
}
