/*
 * Declares the contract for message operations: a view that only supplies an activity context, and
 * a presenter bound to it that adds favorites and forwards merged messages.
 */
package com.meltara.zh.yst.chat.activity;

import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.base.mvpbase.ActorAware;

/**
 * 消息操作协议
 */
public interface MessageOperateContract {

    interface View2 extends ActivityContextProvider {

    }

    interface Presenter extends ActorAware<View2> {
        void addFavorite(IMessage message);

        void forwardMergedMessage(IMessage message);
    }
}
