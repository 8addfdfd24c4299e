/*
 * Command messages are sent with the outcome reported through a callback, and call-history
 * messages are inserted or updated with an Integer result.
 */
package com.meltara.zh.sdk.im.logic.black.service.api;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.im.logic.black.service.message.ZHMessage;

/**
 * 消息相关
 */
public interface CmdMsgService {

    void sendCmdMsg(ZHMessage zhMessage, ResultCallback<Void> result);

    ZHResult<Integer> insertOrUpdateCallHistoryMsg(ZHMessage zhMessage);
}
