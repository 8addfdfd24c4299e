/*
 * Supplies the dispatch table that delivers a GroupChangeEventList to a
 * GroupManagerImpl.GroupListObservation by calling its onGroupListChanged. The single static actor
 * carries the event type, action id and watch mode in both its annotation and its methods, and
 * getActors exposes it. @Keep stops code shrinking from removing or renaming the class.
 */
package com.meltara.zh.sdk.im.logic.white;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.im.logic.black.service.group.event.GroupChangeEventList;

import org.meltara.zhaohu.godseye.WatchMode;
import org.meltara.zhaohu.godseye._Actor;
import org.meltara.zhaohu.godseye._Prophet;
import org.meltara.zhaohu.godseye.annotation.ActionHandle;
import org.meltara.zhaohu.godseye.annotation.Actor;

//WHITE
@Keep
public final class _Prophet_GroupChangeListObv implements _Prophet {

    /**
     * Routes GroupChangeEventList to GroupManagerImpl.GroupListObservation, on the main thread.
     */
    @Actor(type = GroupChangeEventList.class, handlers = {
            @ActionHandle(actionId = 0, paramTypes = GroupChangeEventList.class, mode = WatchMode.Main, handleName = "onGroupListChanged")
    })
    private static final _Actor<GroupManagerImpl.GroupListObservation, GroupChangeEventList> actor0 = new _Actor<GroupManagerImpl.GroupListObservation, GroupChangeEventList>() {
        @Override
        public void act(GroupManagerImpl.GroupListObservation target, GroupChangeEventList event, int actionId, Object[] params) {
            // Only action id 0 is handled; any other id returns without calling the target.
            switch (actionId) {
                case 0: {
                    target.onGroupListChanged(event);
                    break;
                }
            }
        }

        @Override
        public int[] observedActions() {
            // Action id 0 followed by the Main mode value, mirroring the @ActionHandle annotation,
            // so both must change together.
            return new int[]{0, WatchMode.Main.value()};
        }

        @Override
        public Class<?> observeType() {
            return GroupChangeEventList.class;
        }
    };

    @Override
    public _Actor[] getActors() {
        return new _Actor[] {
                actor0
        };
    }
}
