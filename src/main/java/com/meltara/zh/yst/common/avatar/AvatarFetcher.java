/*
 * Shared instance whose fetchAvatar binds the delegate's ImageView to an id's avatar through
 * AvatarBinder, using the delegate's default image.
 */
package com.meltara.zh.yst.common.avatar;

/**
 * 相关头像获取类
 */
@Deprecated
public class AvatarFetcher {

    private static final AvatarFetcher instance = new AvatarFetcher();

    public static AvatarFetcher inst() {
        return instance;
    }

    public void fetchAvatar(int type, long id, final AvatarLoaderDelegate delegate) {
        AvatarBinder.create(delegate.getTarget()).setDefaultRes(delegate.defaultRes()).bind(id);
    }
}
