/*
 * Binds ConfigEvent notifications to ConfigManagerImpl.ConfigEventObservation. Its single actor
 * declares action 0 handled in main watch mode. When act is called, it casts its untyped arguments
 * and routes action 0 to onConfigEvent. getActors returns this actor as the only entry.
 */
package com.meltara.zh.sdk.pub;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.pub.model.ConfigEvent;

import org.meltara.zhaohu.godseye.WatchMode;
import org.meltara.zhaohu.godseye._Actor;
import org.meltara.zhaohu.godseye._Prophet;
import org.meltara.zhaohu.godseye.annotation.ActionHandle;
import org.meltara.zhaohu.godseye.annotation.Actor;

@Keep
public final class _Prophet_ConfigObv implements _Prophet {
    @Actor(
        type = ConfigEvent.class,
        handlers = {
            @ActionHandle(actionId = 0, handleName = "onConfigUpdate", mode = WatchMode.Main, paramTypes = ConfigEvent.class)
        }
    )
    private static final _Actor<ConfigManagerImpl.ConfigEventObservation, ConfigEvent> actor0 = new _Actor() {
        public  void dispatchAction(ConfigManagerImpl.ConfigEventObservation observation, ConfigEvent event, int actionId, Object[] args) {
            // Action ids other than 0 are ignored, and args is never read.
            switch(actionId) {
                case 0:
                    observation.onConfigEvent(event);
                default:
            }
        }

        @Override public Class<?> observeType() {
            return ConfigEvent.class;
        }

        // The casts throw ClassCastException if the objects passed are not of these types.
        @Override public void act(Object observation, Object event, int actionId, Object[] args) {
            this.dispatchAction((ConfigManagerImpl.ConfigEventObservation) observation, (ConfigEvent) event, actionId, args);
        }

        @Override public int[] observedActions() {
            // Lists action id 0 followed by the main watch mode value, matching the annotation
            // above.
            return new int[]{0, WatchMode.Main.value()};
        }
    };

    @Override public _Actor[] getActors() {
        return new _Actor[]{actor0};
    }
}
