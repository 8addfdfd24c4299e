/*
 * Avatar operations are keyed by user id. The local query returns a ZHResult, update and refresh
 * hand a ZHAvatarInfo to a callback, and changes can be observed through an EventObserver set on
 * the service.
 */
package com.meltara.zh.sdk.im.logic.black.service.api;

import com.meltara.zh.sdk.baselib.api.EventObserver;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.im.logic.black.service.avatar.ZHAvatarInfo;

/**
 * 用户头像相关
 */
public interface AvatarService {

    ZHResult<ZHAvatarInfo> queryInfo(long userId);

    void updateInfo(long userId, String url, ResultCallback<ZHAvatarInfo> callback);

    void fireAvatarUpdate(long userId, String token, String path);

    void refreshInfo(long userId, String path, ResultCallback<ZHAvatarInfo> callback);

    void setAvatarUpdateObserver(EventObserver<ZHAvatarInfo> observer);
}
