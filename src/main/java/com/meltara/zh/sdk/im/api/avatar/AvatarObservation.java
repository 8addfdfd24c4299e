/*
 * Observation of AvatarInfo tied to one AvatarObj; callers attach an EventObserver to it together
 * with an observeComplete flag.
 */
package com.meltara.zh.sdk.im.api.avatar;

import com.meltara.zh.sdk.baselib.api.EventObserver;
import com.meltara.zh.sdk.baselib.api.Observation;

public interface AvatarObservation extends Observation<AvatarInfo> {
    AvatarObj avatar();

    void setObserver(EventObserver<AvatarInfo> observer, boolean observeComplete);
}
