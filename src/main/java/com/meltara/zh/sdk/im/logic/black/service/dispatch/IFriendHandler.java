package com.meltara.zh.sdk.im.logic.black.service.dispatch;

import com.meltara.zh.sdk.im.logic.black.service.friend.FriendEventReceiver;

/**
 * 好友变更的回调处理类
 */
public interface IFriendHandler extends IHandler, FriendEventReceiver.FriendEventListener {
}
