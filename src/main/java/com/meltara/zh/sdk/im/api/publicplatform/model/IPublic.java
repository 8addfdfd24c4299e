package com.meltara.zh.sdk.im.api.publicplatform.model;

import com.meltara.zh.sdk.im.api.message.model.IMsgActor;
import com.meltara.zh.sdk.im.api.publicplatform.PublicMsgTimeLimitDef;

/**
 * A public platform seen as a message actor. Several flags come in pairs: one says whether a
 * switch may be shown (isReceiveMsgShown, isDNDShown, isFollowShown), the other holds its current
 * state (isReceiveMsg, isDND, isFollowed).
 */
public interface IPublic extends IMsgActor {
    /**
     * 公共号介绍
     *
     * @return
     */
    String getIntroduction();

    /**
     * 精选状态，0：非精选，其他值：精选
     *
     * @return
     */
    boolean isFold();

    /**
     * 精选状态，0：不可关注，其他值：可关注
     *
     * @return
     */
    boolean isFollowShown();

    /**
     * 获取当前用户是否关注公共号
     *
     * @return
     */
    boolean isFollowed();

    /**
     * 是否系统级置顶
     *
     * @return
     */
    boolean isSystemTop();

    /**
     * 接收消息权限状态，0：禁止显示开关， 1：允许显示开关
     *
     * @return
     */
    boolean isReceiveMsgShown();

    /**
     * 接收消息状态，0：不接收，其他值：接收
     *
     * @return
     */
    boolean isReceiveMsg();

    /**
     * 免打扰权限状态，0：不允许免打扰，其他值：允许免打扰
     *
     * @return
     */
    boolean isDNDShown();

    /**
     * 免打扰状态
     *
     * @return
     */
    boolean isDND();

    /**
     * 获取公共号描述
     *
     * @return
     */
    String getDescription();

    /**
     * 0:秘书；1：非秘书
     *
     * @return
     */
    boolean isSecret();

    /**
     * 行外可见消息时限
     *
     * @return
     */
    PublicMsgTimeLimitDef getMsgTimeLimit();

    /**
     * 是否为允许用户查看历史消息
     *
     * @return
     */
    boolean isShowHistory();

    /**
     * 是否为欢迎类型公众号
     *
     * @return
     */
    boolean isWelcome();

    /**
     * 获取是否可以被转发
     *
     * @return
     */
    boolean isForwardControl();
}
