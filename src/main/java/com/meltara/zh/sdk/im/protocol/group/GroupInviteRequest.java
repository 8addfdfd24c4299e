package com.meltara.zh.sdk.im.protocol.group;

import request.BaseRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Invites users to a group. cinBodies is sent as the request body, and inviteUsers is used only to
 * work out who was added.
 */
public abstract class GroupInviteRequest extends BaseRequest {
    protected long groupId;
    private String selfName;
    private ArrayList<CinBody> cinBodies;
    private List<ZHUser> inviteUsers;

    protected GroupInviteRequest(long groupId, String selfName, ArrayList<CinBody> cinBodies, List<ZHUser> inviteUsers) {
        this.groupId = groupId;
        this.selfName = selfName;
        this.cinBodies = cinBodies;

        this.inviteUsers = inviteUsers;
    }

    @Override
    public CinRequest createRequest() {
        CinRequest request = new CinRequest((byte) 16);

        request.addHeader(new CinHeader((byte) 13, 2L));
        request.addHeader(new CinHeader((byte) 2, groupId));
        request.addHeader(new CinHeader((byte) 23, selfName));
        request.addBodys(cinBodies);

        return  request;
    }

    @Override
    public void onResponseOk(CinResponse response) {
        // The new group version comes from header 21 on both success paths.
        long version = response.getLong((byte) 21);
        List<ZHUser> addedUsers = new ArrayList<ZHUser>();
        // When header 10 is 1 or more, every invitee counts as added, without checking the
        // returned ids.
        if ((int) response.getInt64Header((byte) 10, 0L) >= 1) {
            addedUsers.addAll(inviteUsers);
            onInviteOk(addedUsers, version);
        } else {
            // The invited users whose ids the server returns are the ones added, as the callers
            // read the list
            Map<Long, ZHUser> usersMap = new HashMap<Long, ZHUser>();
            // Users with the same id collapse into one entry. addedUsers follows the server's
            // order.
            for (ZHUser u : inviteUsers) {
                usersMap.put(u.getId(), u);
            }
            for (CinHeader tmpHeader : response.getHeaders((byte) 23)) {
                ZHUser added = usersMap.remove(tmpHeader.getInt64());
                if (added != null) {
                    addedUsers.add(added);
                }
            }
            onInviteOk(addedUsers, version);
        }
    }

    @Override
    public void onRespNotOk(byte code, CinResponse response) {
        // timeout is true only when there is no response at all.
        onInviteFailed(response != null ? response.getErrMsg() : null,
                response == null);
    }

    protected abstract void onInviteOk(List<ZHUser> addedUsers, long groupVersion);
    protected abstract void onInviteFailed(String errorPrompt, boolean timeout);
}
