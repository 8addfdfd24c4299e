package com.meltara.zh.sdk.im.api.message.payloads;

import com.meltara.zh.sdk.im.api.message.constant.MsgAlertType;
import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;

import java.util.List;

/**
 *
 * 文本消息内容
 */
public interface IAtTextPayload extends IMsgPayload {
    /**
     * 获取消息内容
     *
     * @return 消息内容
     */
    String getContent();

    /**
     * Alert type and value can only be read here; content, the @ user list and the @-everyone flag
     * are the parts this interface lets callers set.
     */
    MsgAlertType getMsgAlertType();

    String getMsgAlertValue();

    /**
     * 设置消息内容
     *
     * @param text 消息内容
     */
    void setContent(String text);

    /**
     * 添加@的用户id
     * @param atUserId 需要@的用户id
     */
    void addAtUserId(long atUserId);

    /**
     * 获取@的用户列表
     * @return 返回用户数据
     */
    List<Long> getAtUsers();

    /**
     * 判断用户是否被@
     * @param userId 用户id
     * @return
     */
    boolean isAtUser(long userId);

    /**
     * 设置是否@所有人
     * @param isAll
     */
    void setAtUserAll(boolean isAll);
}
