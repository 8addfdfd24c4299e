package com.meltara.zh.sdk.im.logic.black.service.api;

import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.im.api.message.constant.MsgActorType;
import com.meltara.zh.sdk.im.api.session.model.ISession;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHSession;
import com.meltara.zh.sdk.im.logic.black.service.message.ZHMessage;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * ChatSession service
 *
 */
public interface SessionService {

    /**
     * 全更新Session
     *
     * @param sessions session
     * @return result
     */
    ZHResult<Void> insertSessions(List<ZHSession> sessions);

    /**
     * 更新Session
     *
     * @param session session
     * @return result
     */
    ZHResult<Void> updateSession(ZHSession session);

    /**
     * 批量更新Session
     *
     * @param sessions session list
     * @return result
     */
    ZHResult<Void> updateSessions(List<ZHSession> sessions);

    /**
     * 根据sessionId 更新会话标签
     * @param sessionId
     * @param sessionTag
     * @return
     */
    ZHResult<Void> updateSessionTag(long sessionId, String sessionTag);

    /**
     * 批量根据密聊session 更新会话标签
     * @param sessions
     * @return
     */
    ZHResult<Void> updateSessionsTag(List<ISession> sessions);

    /**
     * 更新Session草稿
     *
     * @param session session
     * @return result
     */
    ZHResult<Void> updateSessionDraft(ZHSession session, ZHMessage msg);

    /**
     * 更新Session lastMsg
     *
     * @param msgId msgId
     * @return result
     */
    ZHResult<Void> updateLastMsg(long msgId);

    /**
     * 根据ChatMsg 更新Session lastMsg
     *
     * @param lastMsg last msg
     * @return result
     */
    ZHResult<Void> updateSessionByMsg(ZHMessage lastMsg);

    /**
     * create session
     *
     * @param session
     * @return
     */
    ZHResult<Void> createSession(ZHSession session);

    /**
     * delete session
     *
     * @param id id
     * @return
     */
    ZHResult<Void> deleteSessionById(long id);

    /**
     * 查询所有聊天未读数
     *
     * @return 未读数
     **/
    ZHResult<Integer> queryAllSessionsUnreadCount();

    /**
     * 纠正会话未读数
     *
     * @return
     **/
    ZHResult<Void> correctUnreadCount(long sessionId);

    /**
     * 清除会话未读数
     *
     * @return
     **/
    ZHResult<Void> clearUnreadCount(long sessionId);

    /**
     * 清除会话消息
     *
     * @param sessionId 会话id
     * @return
     **/
    ZHResult<Void> clearLastMsg(long sessionId);

    /**
     * 根据 SessionId 获取指定 Chat Session
     *
     * @param sessionId
     * @return
     */
    ZHResult<ZHSession> querySessionById(long sessionId);

    /**
     * Get all sessions
     *
     * @return
     */
    ZHResult<List<ZHSession>> queryAllSessions();

    /**
     * 查询sessions
     *
     * @param ids
     * @return ZHSession mapped by id
     */
    ZHResult<Map<Long, ZHSession>> queryBatchSessions(Collection<Long> ids);

    /**
     * 根据TargetId批量删除 Session
     *
     * @param chatIds
     * @return
     */
    ZHResult<Void> deleteSessions(List<Long> chatIds);

    /**
     * 查询特定会话来源类型会话列表
     * @param types MsgActorType 类型
     * @return List<ZHSession>
     */
    ZHResult<List<ZHSession>> querySessionsByType(List<MsgActorType> types);
}
