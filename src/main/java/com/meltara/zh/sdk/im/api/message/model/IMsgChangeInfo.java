package com.meltara.zh.sdk.im.api.message.model;

import android.os.Parcelable;

/**
 * 消息变更事件 Object 基础类型
 */
public interface IMsgChangeInfo extends Parcelable {
}
