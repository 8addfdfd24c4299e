/*
 * Fetches a group's summary for a user and delivers it as a QRGroup. A normal reply and a reply
 * with code -112 are both parsed by parseGroup from the response's own headers, with state 1 for
 * the first and 0 for the second. In the -112 case the locally stored group is also brought in
 * line with the server's name and member count. Any other failure reads a member id and name from
 * the response body, if there is one, and reports them with the code to onGetGroupInfoFailed.
 */
package com.meltara.zh.sdk.im.protocol.group;

import app.context.ImClient;
import request.BaseRequest;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessageReader;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;
import com.meltara.zh.sdk.im.logic.black.service.api.AvatarService;
import com.meltara.zh.sdk.im.logic.black.service.api.GroupService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHGroup;
import com.meltara.zh.sdk.im.logic.white.impl_yst.QRGroup;

import org.meltara.zhaohu.godseye.GodsEye;

public abstract class GroupInfoRequest extends BaseRequest {
    private long userId;
    protected long groupId;

    protected GroupInfoRequest(long userId, long groupId) {
        this.userId = userId;
        this.groupId = groupId;
    }

    @Override
    public CinRequest createRequest() {
        CinRequest request = new CinRequest((byte) 16);

        request.addHeader(new CinHeader((byte) 13, 7L));
        request.addHeader(new CinHeader((byte) 1, userId));
        request.addHeader(new CinHeader((byte) 2, groupId));

        return  request;
    }

    @Override
    public void onResponseOk(CinResponse response) {
        parseGroup(response, false);
    }

    @Override
    public void onRespNotOk(byte code, CinResponse response) {
        if (response != null) {
            // A -112 reply still carries group headers, so it is treated as a result with the
            // forbidden flag set rather than as a failure.
            if(response.isResponseCode((byte) -112)) {
                parseGroup(response, true);
                return;
            }
        }

        // Defaults of 0 and null reach the callback when there is no response, no body or an empty
        // body, or when the body lacks header 1 or 2.
        long memberId = 0;
        String memberName = null;
        if(response != null && response.getBody() != null) {
            byte[] msgBody = response.getBody().getValue();

            if(msgBody != null && msgBody.length > 0) {
                CinMessage msg = CinMessageReader.parse(msgBody);
                for (CinHeader header : msg.getHeaders()) {
                    switch ((int) header.getType()) {
                        case 1:
                            memberId = header.getInt64();
                            break;
                        case 2:
                            memberName = header.getString();
                            break;
                    }
                }
            }
        }

        onGetGroupInfoFailed(code, memberId, memberName);
    }

    private QRGroup parseGroupFromServer(CinMessage msg){
        QRGroup group=new QRGroup();
        // Only headers 2, 23, 19 and 70 are read; all others are ignored, and if a type repeats,
        // the last one wins.
        for(CinHeader header:msg.getHeaders()){
            switch ((int) header.getType()){
                case 2:
                    group.setId(header.getInt64());
                    break;
                case 23:
                    group.setName(header.getString());
                    break;
                case 19:
                    group.setMemberCount((int)header.getInt64());
                    break;
                case 70:
                    group.setAvatarId(header.getString());
                    break;
            }
        }
        return group;
    }

    private void parseGroup(CinResponse response, boolean isForbidden) {
        // The whole response is serialized and parsed back into a CinMessage so that
        // parseGroupFromServer can walk its headers.
        CinMessage msg = CinMessageReader.parse(response.toBytes());
        QRGroup group=parseGroupFromServer(msg);
        group.setState(isForbidden?0:1);
        if(isForbidden){
            // Sync name, member count and avatar of the locally stored group
            ZHResult<ZHGroup> result=ImClient.lookupService(GroupService.class).queryGroupById(group.getId());
            if(result.isSuc()){
                ZHGroup zhGroup=result.result();
                // The avatar update is fired with the avatar id stored locally, before any value
                // from the server is copied in.
                ImClient.lookupService(AvatarService.class).fireAvatarUpdate(zhGroup.getId(),zhGroup.getAvatarId(),null);
                boolean isUpdate=false;
                if(!group.getName().equals(zhGroup.getName())){
                    zhGroup.setName(group.getName());
                    isUpdate=true;
                }
                if(group.getMemberCount()!=zhGroup.getMemberCount()){
                    zhGroup.setMemberCount(group.getMemberCount());
                    isUpdate=true;
                }
                // A changed avatar id is copied into zhGroup but does not set isUpdate, so
                // updateZHGroup saves it only when the name or member count also changed.
                if (!group.getAvatarId().equals(zhGroup.getAvatarId())) {
                    zhGroup.setAvatarId(group.getAvatarId());
                }
                if(isUpdate){
                    ImClient.lookupService(GroupService.class).updateZHGroup(zhGroup);
                    GodsEye.global().publish(GodsEye.possessOn(zhGroup));
                }
            }
        }
        // The callback runs whether or not the local lookup succeeded.
        onGetGroupInfoOk(group);
    }

    protected abstract void onGetGroupInfoOk(QRGroup array);
    protected abstract void onGetGroupInfoFailed(byte res, long memberId, String memberName);

}
