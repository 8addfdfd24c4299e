/*
 * Dispatch table for the event framework: it declares that LogUploader observes AppStateEvent and
 * routes action id 0 to LogUploader.onAppState in the Main watch mode. getActors exposes the
 * single actor, and act calls the handler on the observer instance that the framework passes in.
 */
package com.meltara.zh.sdk.baselib.log.ctrl;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.event.AppStateEvent;

import org.meltara.zhaohu.godseye.WatchMode;
import org.meltara.zhaohu.godseye._Actor;
import org.meltara.zhaohu.godseye._Prophet;
import org.meltara.zhaohu.godseye.annotation.ActionHandle;
import org.meltara.zhaohu.godseye.annotation.Actor;

@Keep
public final class _Prophet_LogUploader implements _Prophet {

    @Actor(type = AppStateEvent.class, handlers = {
            @ActionHandle(actionId = 0, handleName = "onAppState", mode = WatchMode.Main, paramTypes = {AppStateEvent.class})
    })
    private static final _Actor<LogUploader, AppStateEvent> actor0 = new _Actor<LogUploader, AppStateEvent>() {
        @Override
        public Class<?> observeType() {
            return AppStateEvent.class;
        }

        @Override
        public void act(LogUploader observer, AppStateEvent event, int actionId, Object[] params) {
            switch (actionId) {
                case 0:
                    observer.onAppState(event);
                    break;
            }
        }

        @Override
        public int[] observedActions() {
            // Returns action id 0 followed by the value of the Main mode, matching the
            // @ActionHandle declaration above.
            return new int[]{0, WatchMode.Main.value()};
        }
    };

    @Override
    public _Actor[] getActors() {
        return new _Actor[]{
                actor0
        };
    }
}
