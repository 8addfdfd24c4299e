package com.meltara.zh.sdk.im.logic.black.service.api;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.im.api.user.model.UserRelation;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;
import com.meltara.zh.sdk.im.logic.black.service.user.UserInfoReqResult;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * ZHUser service
 */
public interface UserService {

    /**
     * Get contacts by openId
     *
     * @param openIdList openId list
     * @return contacts
     */
    ZHResult<List<ZHUser>> getContactsByOpenIds(List<String> openIdList);

    /**
     * get users by openId and UID
     *
     * @param openIdList list
     * @return user maps
     */
    ZHResult<Map<String, ZHUser>> getUserMapByOpenIds(List<String> openIdList);

    /**
     * Refresh user info
     *
     * @param openId   openId
     * @param callback callback
     */
    void refreshZHUserInfo(String openId, ResultCallback<ZHUser> callback);

    /**
     * Refresh user info
     *
     * @param users    user info list
     * @param callback callback
     */
    void refreshZHUserInfos(List<String> users, ResultCallback<UserInfoReqResult> callback);

    /**
     * 根据openId 获取用户信息
     *
     * @param openId user openId
     * @return query result
     */
    ZHResult<ZHUser> queryZHUserByOpenId(String openId);

    /**
     * 刷新海外用户信息
     *
     * @param uid      uid
     * @param callback callback
     */
    void refreshODCZHUserInfo(long uid, ResultCallback<ZHUser> callback);

    /**
     * Insert or replace ZHFriendInfo
     *
     * @param user zh Friend info
     * @return query result
     */
    ZHResult<Void> insertOrReplaceFriendInfo(ZHUser user);

    /**
     * Insert or replace ZHUser
     *
     * @param user zh User info
     * @return query result
     */
    ZHResult<Void> insertOrReplaceZHUser(ZHUser user);

    /**
     * Update ZH user tab
     *
     * @param friend zh User info
     * @return
     */
    ZHResult<Void> updateZHUser(ZHUser friend);

    /**
     * 批量插入ZHUser
     *
     * @param zhUsers user list
     * @return result
     */
    ZHResult<Void> insertZHUserList(List<ZHUser> zhUsers);

    /**
     * 根据 userId 获取指定 ZHUser
     *
     * @param userId user id
     * @return query result
     */
    ZHResult<ZHUser> queryZHUserById(long userId);

    /**
     * 更新会话消息设置
     *
     * @param userId userId
     * @param msgSet msgSet
     * @return result
     */
    ZHResult<Void> updateMsgSet(long userId, int msgSet);

    /**
     * queryZHUserList
     *
     * @param friendGroup
     * @return query result
     */
    ZHResult<List<ZHUser>> queryFriendList(Byte[] friendGroup, int offset, int limit);

    /**
     * Get all Users
     *
     * @return query result
     */
    ZHResult<List<ZHUser>> queryAllUser();

    /**
     * getUserInfoByIds
     *
     * @return query result
     */
    ZHResult<Map<Long, ZHUser>> getUserMapByIds(Collection<Long> ids);

    /**
     * 修改好友关系
     *
     * @param id    user id
     * @param value value
     * @return data
     */
    ZHResult<Void> updateRelation(long id, UserRelation value);

    /**
     * 更新好友Remark
     *
     * @param remark  remark
     * @param ownerId friend id
     * @return data
     */
    ZHResult<Void> updateRemark(long ownerId, String remark);

    /**
     * 模糊搜索平台托管用户
     *
     * @param keyword  检索关键字 DB_NICKNAME 或者 OPEN_ID DB_CUST_NICKNAME like keyword 或者 OPEN_ID like keyword
     * @param limit    查询数量限制
     * @param callback callback
     */
    void searchYSTUser(String keyword, int limit, ResultCallback<List<ZHUser>> callback);

    /**
     * 获取我自动回复状态
     *
     * @param targetId user id
     * @param callback callback
     */
    void getAutoReplyStatus(long targetId, ResultCallback<Boolean> callback);

    /**
     * 设置我自动回复状态
     *
     * @param targetId user id
     * @param status   是否自动回复
     * @param callback callback
     */
    void setAutoReplyStatus(long targetId, boolean status, ResultCallback<Void> callback);


    /**
     * 更新Profile
     *
     * @param nickName     nickName
     * @param listener listener
     */
    void updateSelfName(String nickName, ResultCallback<Void> listener);

    /**
     * 更新Profile
     *
     * @param portrait     portrait
     * @param listener listener
     */
    void updateSelfPortrait(String portrait, ResultCallback<Void> listener);

}
