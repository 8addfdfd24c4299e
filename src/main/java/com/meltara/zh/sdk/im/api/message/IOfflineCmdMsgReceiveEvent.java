/*
 * Parcelable batch of offline command messages, with a flag telling whether another pull round
 * follows.
 */
package com.meltara.zh.sdk.im.api.message;

import android.os.Parcelable;

import java.util.List;

public interface IOfflineCmdMsgReceiveEvent extends Parcelable {


    /**
     * 是否还有下一轮拉取<br>
     */
    boolean isHasNext();


    /**
     * 获取消息列表<br>
     *
     * @return 命令消息集合
     */
    List<ICmdMsg> getMsgList();
}
