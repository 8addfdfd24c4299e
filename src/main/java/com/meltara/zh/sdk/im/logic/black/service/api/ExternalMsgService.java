/*
 * Reads and deletes over external messages. Three calls return Result, while the id-list delete
 * returns ZHResult, so callers handle two result types.
 */
package com.meltara.zh.sdk.im.logic.black.service.api;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.im.logic.black.service.message.ZHMessage;

import java.util.List;

/**
 * 外部消息相关
 */
public interface ExternalMsgService {

    Result<Void> deleteAllMessages();

    ZHResult<Void> deleteExternalMessages(List<String> ids);

    Result<List<ZHMessage>> getAllMessages();

    Result<ZHMessage> getMsgById(String msgId);
}
