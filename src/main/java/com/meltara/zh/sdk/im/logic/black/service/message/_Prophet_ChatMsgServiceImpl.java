/*
 * Registers ChatMsgServiceImpl with the GodsEye framework as an observer of InnerNotifyEvent. The
 * single actor declares through @Actor that action 0 is handled in Main watch mode, and act routes
 * that action to onGroupNotify.
 */
package com.meltara.zh.sdk.im.logic.black.service.message;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.im.logic.black.service.group.event.InnerNotifyEvent;

import org.meltara.zhaohu.godseye.WatchMode;
import org.meltara.zhaohu.godseye._Actor;
import org.meltara.zhaohu.godseye._Prophet;
import org.meltara.zhaohu.godseye.annotation.ActionHandle;
import org.meltara.zhaohu.godseye.annotation.Actor;

@Keep
public final class _Prophet_ChatMsgServiceImpl implements _Prophet {
    @Actor(type = InnerNotifyEvent.class, handlers = {
            @ActionHandle(handleName = "onGroupNotify", mode = WatchMode.Main, paramTypes = {InnerNotifyEvent.class}, actionId = 0),
    })
    private static final _Actor<ChatMsgServiceImpl, InnerNotifyEvent> actor0 = new _Actor<ChatMsgServiceImpl, InnerNotifyEvent>() {
        @Override
        public Class<?> observeType() {
            return InnerNotifyEvent.class;
        }

        @Override
        public void act(ChatMsgServiceImpl ob, InnerNotifyEvent evt, int action, Object[] args) {
            // Only action 0 is dispatched; any other action id is ignored.
            switch (action) {
                case 0:
                    ob.onGroupNotify(evt);
                    break;
                default:
                    break;
            }
        }

        @Override
        public int[] observedActions() {
            // Lists action id 0 followed by WatchMode.Main's value, matching the @ActionHandle
            // above.
            return new int[] { 0, WatchMode.Main.value() };
        }
    };

    @Override
    public _Actor[] getActors() {
        return new _Actor[] { actor0 };
    }
}
