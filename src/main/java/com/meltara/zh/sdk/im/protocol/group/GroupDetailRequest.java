/*
 * Fetches one group's details and builds a ZHGroup from the reply. createRequest sends the group
 * id and the caller's version, and onResponseOk reads the group fields from the reply's headers. A
 * reply whose version header is zero or missing yields only the basic fields, passed to the
 * one-argument onInitOk. Any other reply also gets the full fields, and each response body becomes
 * one member entry, reported through the six-argument onInitOk. Failures go to onInitFailed.
 */
package com.meltara.zh.sdk.im.protocol.group;

import request.BaseRequest;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class GroupDetailRequest extends BaseRequest {
    protected long groupId;
    private long version;

    protected GroupDetailRequest(long groupId,  long version) {
        this.groupId = groupId;
        this.version = version;
    }

    @Override
    public CinRequest createRequest() {
        CinRequest request = new CinRequest((byte) 16);

        request.addHeader(new CinHeader((byte) 13, 4L));
        request.addHeader(new CinHeader((byte) 2, groupId));
        // The version passed to the constructor is sent as header 21, the same header that
        // onResponseOk reads the reply's version from.
        request.addHeader(new CinHeader((byte) 21, version));

        return  request;
    }

    @Override
    public void onResponseOk(CinResponse response) {
        ZHGroup group = new ZHGroup(groupId);
        group.setVersion(response.getInt64Header((byte) 21, 0L));
        group.setAvatarId(response.getStringHeader((byte) 70, null));
        group.setMemberCount((int) response.getInt64Header((byte) 11, 0L));
        // When header 73 is missing, the apply type falls back to 2, not 0.
        group.setGroupApplyType((int) response.getInt64Header((byte) 73, 2L));
        // DND is true only when header 10 equals exactly 2; a missing header reads as 0 and gives
        // false.
        group.setDND((int) response.getInt64Header((byte) 10, 0L) == 2);

        // Without a version only the basic info is sent
        if (group.getVersion() <= 0) {
            onInitOk(group);
            return;
        }

        group.setName(response.getStringHeader((byte) 23, null));
        group.setMaxMemberCount((int) response.getInt64Header((byte) 19, 0L));
        group.setOwnerId(response.getInt64Header((byte) 22, 0L));
        group.setAliasName(response.getStringHeader((byte) 25, null));
        group.setGroupType((int) response.getInt64Header((byte) 18, 0L));
        group.setIntroduction(response.getStringHeader((byte) 7, null));

        // The five lists are filled in step, one element each per parsed body, so index i in every
        // list describes the same member. A body that is null or fails to parse adds nothing to
        // any list.
        List<Long> userIds = new ArrayList<Long>();
        List<String> ids = new ArrayList<String>();
        List<String> userNames = new ArrayList<String>();
        List<String> aliasNames = new ArrayList<String>();
        List<String> avatarIds = new ArrayList<String>();
        for (CinBody body : response.getBodys()) {
            if (body == null || body.getValue() == null) {
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_REFRESH_GROUP_TOTAL_INFO).content("解析群成员信息时body空"));
                continue;
            }
            CinMessage cinMsg = CinHelper.parseMsgFromBody(body);
            if (cinMsg == null) {
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_MESSAGE_PARSE)
                        .content("解析群成员信息时body转cinMsg为空"));
                continue;
            }
            userIds.add(cinMsg.getInt64Header((byte) 1, 0L));
            String username = cinMsg.getStringHeader((byte) 2, "");
            if (!TextUtils.isEmpty(username)) {
                // Only the text before the first slash is kept, so "abc/xyz" becomes "abc". With
                // limit -1 the split always returns at least one element, so index 0 exists.
                username = username.split("/", -1)[0];
            } else {
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_REFRESH_GROUP_TOTAL_INFO)
                        .content("服务端返回username为空，userId:" + cinMsg.getInt64Header((byte) 1, 0L)));
            }
            // A missing username is still added, as an empty string, so userNames stays aligned
            // with userIds.
            userNames.add(username);
            avatarIds.add(cinMsg.getStringHeader((byte) 71, ""));
            aliasNames.add(cinMsg.getStringHeader((byte) 3, null));
            ids.add(cinMsg.getStringHeader((byte) 119, null));
        }

        onInitOk(group, userIds, ids, userNames, avatarIds, aliasNames);
    }

    @Override
    public void onRespNotOk(byte code, CinResponse response) {
        // With no response the prompt is null and forbidden is false; forbidden is true only when
        // the response carries code -124.
        onInitFailed(response != null ? response.getErrMsg() : null,
                response != null && response.isResponseCode((byte) -124));
    }

    protected abstract void onInitOk(ZHGroup group);
    protected abstract void onInitOk(ZHGroup group, List<Long> ids, List<String> uniqueIds, List<String> names, List<String> avatarIds, List<String> aliasName);
    protected abstract void onInitFailed(String errorPrompt, boolean forbidden);

}
