/*
 * Routes two event types to a SystemServiceImpl instance: a ZHUser calls onSelfInfo and a NetEvent
 * calls onNetEvent. Each uses action id 0 with WatchMode.Main, as declared in its @Actor
 * annotation. Each actor's act ignores actionParams and any other action id, and getActors returns
 * both actors in a new array.
 */
package com.meltara.zh.sdk.im.logic.black.service.system;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.frame.event.NetEvent;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;

import org.meltara.zhaohu.godseye.WatchMode;
import org.meltara.zhaohu.godseye._Actor;
import org.meltara.zhaohu.godseye._Prophet;
import org.meltara.zhaohu.godseye.annotation.ActionHandle;
import org.meltara.zhaohu.godseye.annotation.Actor;

/**
 * 这个类的存在是用来告诉你(使用者)，它观察的事件，和处理过程，
 * 如果修改任何这里面的内容，请一定要知道你在干什么。
 *
 */
@Keep
public final class _Prophet_SystemServiceImpl implements _Prophet {
    @Actor(type = ZHUser.class, handlers = { @ActionHandle(actionId = 0, handleName = "onSelfInfo", paramTypes = { ZHUser.class }, mode = WatchMode.Main) })
    private static final _Actor<SystemServiceImpl, ZHUser> userActor = new _Actor<SystemServiceImpl, ZHUser>() {
        @Override
        public Class<?> observeType() {
            return ZHUser.class;
        }

        @Override
        public void act(SystemServiceImpl thiz, ZHUser param, int actionId, Object[] actionParams) {
            switch (actionId) {
                case 0:
                    thiz.onSelfInfo(param);
                    break;

                default:
                    break;
            }
        }

        @Override
        public int[] observedActions() {
            return new int[] { 0,  WatchMode.Main.value()};
        }
    };

    @Actor(type = NetEvent.class, handlers = { @ActionHandle(actionId = 0, handleName = "onNetEvent", paramTypes = { NetEvent.class }, mode = WatchMode.Main) })
    private static final _Actor<SystemServiceImpl, NetEvent> netEventActor = new _Actor<SystemServiceImpl, NetEvent>() {
        @Override
        public Class<?> observeType() {
            return NetEvent.class;
        }

        @Override
        public void act(SystemServiceImpl thiz, NetEvent param, int actionId, Object[] actionParams) {
            switch (actionId) {
                case 0:
                    thiz.onNetEvent(param);
                    break;

                default:
                    break;
            }
        }

        @Override
        public int[] observedActions() {
            // Same id and mode pair as userActor's observedActions; each pair must stay consistent
            // with the annotation above its own field.
            return new int[] { 0,  WatchMode.Main.value()};
        }
    };

    @Override
    public _Actor[] getActors() {
        // A new array per call, listing netEventActor before userActor.
        return new _Actor[] { netEventActor, userActor };
    }

}
