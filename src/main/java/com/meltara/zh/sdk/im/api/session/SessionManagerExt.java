package com.meltara.zh.sdk.im.api.session;

import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.im.api.message.model.IMsgReadInfo;
import com.meltara.zh.sdk.im.api.session.model.IReadReceiptEvent;

import java.util.List;

/**
 * 会话同步相关接口
 */
public interface SessionManagerExt {
    /**
     * 监听消息已读
     *
     * @return 已读结果
     */
    Observation<IMsgReadInfo> observeSesReadSync();

    /**
     * 监听会话已读回执
     *
     * @return 会话已读回执
     */
    Observation<List<IReadReceiptEvent>> observeSesReadReceipt();
}
