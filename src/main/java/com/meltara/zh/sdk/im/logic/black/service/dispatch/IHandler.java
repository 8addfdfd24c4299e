package com.meltara.zh.sdk.im.logic.black.service.dispatch;

/**
 * 消息处理接口根类
 */
public interface IHandler {
}
