/*
 * Declares the callback contracts used in message dispatch: batches of offline messages (flagged
 * as background or not), single online messages, history batches, read-state sync lists, and
 * message-receive events. The offline and history callbacks return string lists and the online
 * callback returns a boolean.
 */
package com.meltara.zh.sdk.im.logic.black.service.dispatch;

import com.meltara.zh.sdk.im.api.message.model.IMsgReadInfo;
import com.meltara.zh.sdk.im.logic.black.service.message.event.MsgReceiveEvent;
import com.meltara.zh.sdk.im.protocol.message.MessageInfo;

import java.util.List;

public class DispatchApi {

    public interface IMsgHandler {
        List<String> onMsgOffline(boolean isBgMessage, List<MessageInfo> messageInfos);
        boolean onMsgOnline(MessageInfo messageInfo);
    }

    public interface IHistoryHandler {
        List<String> onMsgHistory(List<MessageInfo> messageInfos);
    }

    public interface IReadSyncHandler {
        void onReadSync(List<IMsgReadInfo.ReadInfo> readList);
    }

    public interface IMsgReceiveListener {
        void onMsgReceive(MsgReceiveEvent event);
    }

}
