package com.meltara.zh.sdk.im.logic.black.service.dispatch;

import app.login.SysEventReceiver;

/**
 * 系统变更的回调处理类
 */
public interface ISysHandler extends SysEventReceiver.SysEventHandler, IHandler {

}
