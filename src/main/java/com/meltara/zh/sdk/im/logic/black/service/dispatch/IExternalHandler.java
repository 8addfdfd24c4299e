package com.meltara.zh.sdk.im.logic.black.service.dispatch;

/**
 * 外部消息处理类
 */
public interface IExternalHandler extends DispatchApi.IMsgHandler, IHandler {
}
