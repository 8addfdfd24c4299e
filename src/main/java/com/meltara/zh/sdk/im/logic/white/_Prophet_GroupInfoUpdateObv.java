/*
 * Connects ZHGroup updates to GroupManagerImpl.GroupInfoObservation: the one static actor invokes
 * onGroupInfoChanged with the ZHGroup it receives. Its annotation and its observedActions and
 * observeType methods state the same type, action id and mode, and getActors hands the actor out
 * in a one-element array.
 */
package com.meltara.zh.sdk.im.logic.white;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHGroup;

import org.meltara.zhaohu.godseye.WatchMode;
import org.meltara.zhaohu.godseye._Actor;
import org.meltara.zhaohu.godseye._Prophet;
import org.meltara.zhaohu.godseye.annotation.ActionHandle;
import org.meltara.zhaohu.godseye.annotation.Actor;

//WHITE
@Keep
public final class _Prophet_GroupInfoUpdateObv implements _Prophet {

    /**
     * Routes ZHGroup to GroupManagerImpl.GroupInfoObservation, on the main thread.
     */
    @Actor(type = ZHGroup.class, handlers = {
            @ActionHandle(actionId = 0, paramTypes = ZHGroup.class, mode = WatchMode.Main, handleName = "onGroupInfoChanged")
    })
    private static final _Actor<GroupManagerImpl.GroupInfoObservation, ZHGroup> actor0 = new _Actor<GroupManagerImpl.GroupInfoObservation, ZHGroup>() {
        @Override
        public void act(GroupManagerImpl.GroupInfoObservation target, ZHGroup event, int actionId, Object[] params) {
            // Dispatch is by action id alone; ids other than 0 fall out of the switch and the
            // target is never called.
            switch (actionId) {
                case 0: {
                    target.onGroupInfoChanged(event);
                    break;
                }
            }
        }

        @Override
        public int[] observedActions() {
            return new int[]{0, WatchMode.Main.value()};
        }

        @Override
        public Class<?> observeType() {
            // Must match the annotation's type and the actor's second type argument.
            return ZHGroup.class;
        }
    };

    @Override
    public _Actor[] getActors() {
        return new _Actor[] {
                actor0
        };
    }
}
