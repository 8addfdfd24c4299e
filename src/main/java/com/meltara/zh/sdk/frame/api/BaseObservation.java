/*
 * Holds at most one EventObserver and passes data to it through notify. Setting an observer
 * assigns this object to the IWatching, and clearing it assigns null. A static count shared by all
 * instances goes up on each set and down on each clear.
 */
package com.meltara.zh.sdk.frame.api;

import com.meltara.zh.sdk.baselib.api.EventObserver;
import com.meltara.zh.sdk.baselib.api.Observation;

import org.meltara.zhaohu.godseye.IWatching;

public class BaseObservation<T> implements Observation<T>{

    private static int mCount = 0;

    private EventObserver<T> observer;
    private final IWatching watching;

    public BaseObservation(IWatching watching) {
        this.watching = watching;
    }

    @Override
    public void setObserver(EventObserver<T> observer) {
        // Clearing an observer that was never set returns early, so the count does not drop below
        // the number of sets.
        if(this.observer == null && observer == null) { // 都等于null,不做任何事情
            return;
        } else if(observer == null){ // 该类unRegister
            mCount -= 1;
            watching.assignTo(null);
            this.observer = null;
        } else { // 该类Register
            this.observer = observer;
            mCount += 1;
            watching.assignTo(this);
        }
    }

    protected void notify(T data) {
        // The field is read once into a local, so the null check and the call use the same
        // observer even if another thread clears it in between.
        EventObserver<T> current = observer;
        if(current != null) {
            current.onEvent(data);
        }
    }
}
