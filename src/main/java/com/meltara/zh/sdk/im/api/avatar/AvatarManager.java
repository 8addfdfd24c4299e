/*
 * Looks up avatars in two ways: synchronously by actor id, declared never null, or asynchronously
 * by openId through a callback.
 */
package com.meltara.zh.sdk.im.api.avatar;

import android.support.annotation.NonNull;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

public interface AvatarManager {

    @NonNull
    AvatarObj getAvatar(long actorId);

    void getAvatar(String openId, ResultCallback<AvatarObj> callback);

}
