package com.meltara.zh.sdk.im.logic.black.service.dispatch;

/**
 * 通讯消息处理类
 */
public interface ISignalHandler extends DispatchApi.IMsgHandler, IHandler {
}
