/*
 * Avatar handle over AvatarInfo exposing openId, actor id and local path; it can be observed with
 * observe or refreshed through a callback.
 */
package com.meltara.zh.sdk.im.api.avatar;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHObj;

public interface AvatarObj extends ZHObj<AvatarInfo> {
    String localPath();
    String openId();
    long actorId();

    AvatarObservation observe(boolean refreshOnSet);

    void refresh(ResultCallback<AvatarInfo> callback);

}
