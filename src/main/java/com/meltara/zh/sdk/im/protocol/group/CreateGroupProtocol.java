/*
 * Creates a group from the current user, a name, an optional portrait and a list of invitee ids
 * that are either numeric user ids or string open ids. The constructor inspects the first id once
 * to fix createType. createRequest and onResponseOk both switch on that value, so the ids are
 * encoded and the invalid members decoded with the same type, and the matching success callback
 * fires. Failures pass only the server's error text, or null when there is no response.
 */
package com.meltara.zh.sdk.im.protocol.group;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;
import com.meltara.zh.sdk.baselib.utils.ZHUtils;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;

import java.util.ArrayList;
import java.util.List;

import request.BaseRequest;

public abstract class CreateGroupProtocol extends BaseRequest  {

    /**
     * These are the values createType can take. Its default of 0 means the list was null or empty,
     * or its first id matched neither check.
     */
    private static final int CREATE_ID_TYPE_LONG = 1;
    private static final int CREATE_ID_TYPE_STRING = 2;

    protected ZHUser self;      // 当前用户信息
    protected String groupName; // 群名称
    protected String portraitID;
    protected long portraitSize;

    private List<String> userIds; // 被邀请的群成员id
    // 用户ID（来自不同的接口，存在两种类型）
    private int createType;

    public abstract void onCreateGroupWithUserIdOk(long time, int portrait, long groupId, List<Long> invalidMembers);
    public abstract void onCreateGroupWithOpenIdOk(long time, int portrait, long groupId, List<String> invalidMembers);
    public abstract void onCreateGroupFailed(String errMsg);

    protected CreateGroupProtocol(ZHUser self, String groupName, String portraitID, long portraitSize, List<String> userIds) {
        this.self = self;
        this.groupName = groupName;
        this.userIds = userIds;
        this.portraitID = portraitID;
        this.portraitSize = portraitSize;

        // 判断类型
        if (userIds != null && userIds.size() > 0) {
            // Only the first id decides the type for the whole list. An id that is neither an open
            // id nor numeric makes Long.valueOf throw NumberFormatException, and a numeric one
            // rejected by isUserId leaves createType at 0.
            String firstUserId = userIds.get(0);
            if (ZHUtils.isOpenId(firstUserId)) {
                createType = CREATE_ID_TYPE_STRING;
            } else if (ZHUtils.isUserId(Long.valueOf(firstUserId))) {
                createType = CREATE_ID_TYPE_LONG;
            }
        }
    }

    @Override
    public CinRequest createRequest() {
        CinRequest cinRequest = new CinRequest((byte) 16);
        // header
        cinRequest.addHeader(new CinHeader((byte) 2, self.getId()));
        cinRequest.addHeader(new CinHeader((byte) 23, this.groupName));
        cinRequest.addHeader(new CinHeader((byte) 10, self.getName()));
        // Portrait id and size are sent together, and only when the id is non-empty.
        if(!TextUtils.isEmpty(portraitID)){
            cinRequest.addHeader(new CinHeader((byte) 70, portraitID));
            cinRequest.addHeader(new CinHeader((byte) 71, portraitSize));
        }

        // 群成员
        long userIdLong = 0l;
        // With type LONG each id is parsed again as a long, so ["1001","1002"] gives two header-22
        // entries, 1001 and 1002, and a later non-numeric id would throw here. With type STRING
        // the texts go as they are. With type 0 no member headers are added.
        switch (createType) {
            case CREATE_ID_TYPE_LONG:
                for (String userId : this.userIds) {
                    userIdLong = Long.parseLong(userId);
                    cinRequest.addHeader(new CinHeader((byte) 22, userIdLong));
                }
                break;
            case CREATE_ID_TYPE_STRING:
                for (String userId : this.userIds) {
                    cinRequest.addHeader(new CinHeader((byte) 22, userId));
                }
                break;
            default:
                break;
        }
        return cinRequest;
    }

    @Override
    public void onRespNotOk(byte errCode, CinResponse response) {
        String errMsg = null;
        if (response != null) {
            errMsg = response.getErrMsg();
        }
        onCreateGroupFailed(errMsg);
    }

    @Override
    public void onResponseOk(CinResponse response) {
        // Time, portrait and group id come from headers 18, 19 and 21, and the portrait long is
        // narrowed to int.
        long time = response.getLong((byte) 18);
        int portraitId = (int) response.getLong((byte) 19);
        long groupId = response.getLong((byte) 21);
        List<CinHeader> cinHeaders = null;
        // The success callback gets the invalid members for the chosen id type, an empty list when
        // every member was added.
        switch (createType) {
            case CREATE_ID_TYPE_LONG:
                cinHeaders = response.getHeaders((byte) 23);
                List<Long> invalidIds = new ArrayList<Long>();
                if (cinHeaders != null && cinHeaders.size() > 0) {
                    for (CinHeader newCh : cinHeaders) {
                        invalidIds.add(newCh.getInt64());
                    }
                }
                onCreateGroupWithUserIdOk(time, portraitId, groupId, invalidIds);
                break;
            case CREATE_ID_TYPE_STRING:
                cinHeaders = response.getHeaders((byte) 119);
                List<String> invalidUserIds = new ArrayList<String>();
                if (cinHeaders != null && cinHeaders.size() > 0) {
                    for (CinHeader newCh: cinHeaders) {
                        invalidUserIds.add(newCh.getString());
                    }
                }
                onCreateGroupWithOpenIdOk(time, portraitId, groupId, invalidUserIds);
                break;
            default:
                // With type 0 the user-id callback still fires, with an empty list, so a success
                // reply always produces exactly one success call.
                onCreateGroupWithUserIdOk(time, portraitId, groupId, new ArrayList<Long>());
                break;
        }
    }
}
