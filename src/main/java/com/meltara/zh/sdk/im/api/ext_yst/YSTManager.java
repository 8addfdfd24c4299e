/*
 * Declares YST extension operations. Synchronous calls return a Result for group types, per-token
 * web position counters, session themes and stored external messages. Callback-based calls handle
 * group QR parsing, joining and fetching, and remote user refresh and search.
 */
package com.meltara.zh.sdk.im.api.ext_yst;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.user.model.IUser;

import java.util.HashMap;
import java.util.List;

public interface YSTManager {

    Result<HashMap<Integer, Long>> getAllGroupTypes();

    Result<Integer> getWebPos(String systemToken);

    Result<Void> putWebPos(String systemToken, int counter, long lastModified);

    /**
     * Unlike putWebPos, this takes only a lastModified value and no systemToken.
     */
    Result<Void> deleteWebPos(long lastModified);

    Result<Void> setSessionTheme(SessionTheme sessionTheme);

    Result<SessionTheme> getSessionTheme(long userID);

    //群二维码扫描相关
    /**
     * 解析二维码返回群信息
     *
     * @param pass 二维码内容
     * @param cb   回调
     */
    void parseGroupQRInfo(String pass, ResultCallback<IQRGroup> cb);

    /**
     * 加入群聊
     */
    void joinGroup(long groupId, long inviterId, String inviterName, String groupName, ResultCallback<Void> cb);

    /**
     * 获取群二维码
     */
    void fetchGroupQR(long groupID, ResultCallback<String> callback);

    /**
     * Reports the refreshed IUser through the callback rather than through a returned Result.
     */
    void refreshYSTUserInfo(long userID,ResultCallback<IUser> callback);

    void searchYSTUser(String key, int count,ResultCallback<List<IUser>> callback);

    Result<List<IMessage>> getExternalMessages();

    Result<Void> clearExternalMessages();
}
