/*
 * A Runnable that walks a message list and hands each unknown-type or merged-type payload to the
 * matching reparse method on the service it was given. It holds only references to the service and
 * the list, so the work is done on whatever thread runs it.
 */
package com.meltara.zh.sdk.im.logic.black.service.message;

import java.util.List;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;

// Re-parses messages whose payload is of the unknown (511) or merged (271) type.
class ReparseMessagesTask implements Runnable {
    private final List mMessages;
    final ChatMsgServiceImpl service;

    ReparseMessagesTask(ChatMsgServiceImpl service, List messages) {
        this.service = service;
        this.mMessages = messages;
    }

    @Override
    public void run() {
        // The raw list is cast per element, so any entry that is not a ZHMessage throws
        // ClassCastException during the loop.
        for (ZHMessage msg : (List<ZHMessage>) mMessages) {
            // Each message goes to at most one reparse method, and every other payload type is
            // skipped.
            if (msg.getPayload().getType() == PayloadTypeDef.UNKNOWN) {
                service.reParseUnknown(msg);
            } else if (msg.getPayload().getType() == PayloadTypeDef.MERGE) {
                service.reParseMergedMessage(msg);
            }
        }
    }
}
