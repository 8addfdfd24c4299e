/*
 * Avatar data that exposes a local file path and the owning actor id.
 */
package com.meltara.zh.sdk.im.api.avatar;

import com.meltara.zh.sdk.baselib.api.ZHInfo;

public interface AvatarInfo extends ZHInfo {
    String localPath();

    long actorId();
}
