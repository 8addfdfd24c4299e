/*
 * Read-only, parcelable view of a favorited message: its id, time, size, sync status and the
 * wrapped IMessage.
 */
package com.meltara.zh.sdk.im.api.favorite.model;

import android.os.Parcelable;

import com.meltara.zh.sdk.im.api.message.model.IMessage;

/**
 * <p>
 * 收藏IM消息
 */
public interface IFavoriteMsg extends Parcelable {

    /**
     * The sync codes and the change codes overlap, since 1 and 2 each appear in both sets.
     */
    int STATUS_NOT_SYNC  = 0x0002;// 未同步
    int STATUS_SYNCED    = 0x0001;// 已同步
    int STATUS_ADD       = 0x0001;// 创建
    int STATUS_MODI      = 0x0002;// 修改
    int STATUS_DELETE    = 0x0003;// 删除

    long getSyncStatus();

    String getId();

    long getDateTime();

    int getSize();

    IMessage getMsg();
}
