package com.meltara.zh.sdk.im.api.session;

import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.im.api.message.constant.MsgActorType;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.model.IMsgActor;
import com.meltara.zh.sdk.im.api.session.model.ISession;

import java.util.List;

/**
 * Session 管理器接口
 */
public interface SessionManager {

    /**
     * 查询会话列表
     *
     * @return
     */
    Result<List<ISession>> getAllSessions();

    /**
     * 根据类型查询会话列表
     *
     * @param list
     * @return
     */
    Result<List<ISession>> getSessionsByTargetType(List<MsgActorType> list);

    /**
     * 获取全部未读数
     *
     * @return
     */
    Result<Integer> getAllUnreadCount();

    /**
     * 获取会话
     *
     * @param targetId
     * @return
     */
    Result<ISession> getSession(long targetId);

    /**
     * 创建会话
     *
     * @param type    会话对象
     * @param content 会话草稿文本信息
     * @return
     */
    Result<ISession> createSession(IMsgActor type, String content);

    /**
     * 删除会话
     *
     * @param targetId
     * @return
     */
    Result<Void> deleteSession(long targetId);

    /**
     * 删除会话
     *
     * @param targetIds
     * @return
     */
    Result<Void> deleteSessions(List<Long> targetIds);

    /**
     * 清理未读数
     *
     * @param targetId
     * @return
     */
    Result<Void> clearUnreadCount(long targetId);

    /**
     * 保存会话草稿
     *
     * @param message
     * @return
     */
    Result<Void> saveToDraft(IMessage message);

    /**
     * 清理草稿
     *
     * @param targetId
     * @return
     */
    Result<Void> clearDraft(long targetId);

    /**
     * 更新会话状态
     *
     * @param session 会话对象
     * @return Result对象
     */
    Result<Void> updateSessionTag(ISession session);

    /**
     * 批量更新会话分组状态
     *
     * @param sessions 会话对象
     * @return Result对象
     */
    Result<Void> updateSessionsTag(List<ISession> sessions);

    /**
     * 清空会话下消息
     *
     * @param targetId
     * @return
     */
    Result<Void> clearSessionMsg(long targetId);

    /**
     * 监听会话列表变化
     *
     * @return 变化的会话列表
     */
    Observation<List<SessionChangeResult>> observeSessionListChange();

    /**
     * 监听session变化
     *
     * @return
     */
    Observation<List<ISession>> observeSessionUpdate(long targetId);
}
