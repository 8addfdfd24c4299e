package com.meltara.zh.sdk.im.logic.black.service.dispatch;

import com.meltara.zh.sdk.im.protocol.message.DataRequestHandler;

/**
 * 数据变更的回调处理类
 */
public interface IDataHandler extends DataRequestHandler.DataListener, IHandler {
}
