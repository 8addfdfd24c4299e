/*
 * Delivers GroupMemberChangeEventList events to a GroupManagerImpl.GroupMemberChangeObservation
 * through onGroupMemberChanged. One static actor holds the routing, described twice: declaratively
 * in the @Actor annotation and at run time by observedActions and observeType. getActors returns
 * that actor, and @Keep keeps code shrinkers from removing the class.
 */
package com.meltara.zh.sdk.im.logic.white;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.im.logic.black.service.group.event.GroupMemberChangeEventList;

import org.meltara.zhaohu.godseye.WatchMode;
import org.meltara.zhaohu.godseye._Actor;
import org.meltara.zhaohu.godseye._Prophet;
import org.meltara.zhaohu.godseye.annotation.ActionHandle;
import org.meltara.zhaohu.godseye.annotation.Actor;

//WHITE
@Keep
public final class _Prophet_GroupMembersUpdateObv implements _Prophet {

    /**
     * Routes GroupMemberChangeEventList to GroupManagerImpl.GroupMemberChangeObservation, on the main thread.
     */
    @Actor(type = GroupMemberChangeEventList.class, handlers = {
            @ActionHandle(actionId = 0, paramTypes = GroupMemberChangeEventList.class, mode = WatchMode.Main, handleName = "onGroupMemberChanged")
    })
    private static final _Actor<GroupManagerImpl.GroupMemberChangeObservation, GroupMemberChangeEventList> actor0 = new _Actor<GroupManagerImpl.GroupMemberChangeObservation, GroupMemberChangeEventList>() {
        // Called with the observer and the event; for action 0 the event object is forwarded as
        // is.
        @Override
        public void act(GroupManagerImpl.GroupMemberChangeObservation target, GroupMemberChangeEventList event, int actionId, Object[] params) {
            switch (actionId) {
                case 0: {
                    target.onGroupMemberChanged(event);
                    break;
                }
            }
        }

        @Override
        public int[] observedActions() {
            // Two entries, action id 0 and then WatchMode.Main.value(); changing the annotation's
            // mode without changing this pair leaves them disagreeing.
            return new int[]{0, WatchMode.Main.value()};
        }

        @Override
        public Class<?> observeType() {
            return GroupMemberChangeEventList.class;
        }
    };

    @Override
    public _Actor[] getActors() {
        // A new array is built per call, but it always holds the same static actor instance.
        return new _Actor[] {
                actor0
        };
    }
}
