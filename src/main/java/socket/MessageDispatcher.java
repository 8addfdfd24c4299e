/*
 * Routes each incoming request transaction to a ReceiverRegistry receiver, chosen by the request's
 * method and, for some methods, by its event or a header. The receiver's boolean result decides
 * the reply: true means it was handled and nothing more is sent here. False, or a method with no
 * case, sends a -128 response. A throwable raised while routing sends -126 instead and skips the
 * -128 path.
 */
package socket;

import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.im.protocol.message.CinException;
import com.meltara.zh.sdk.im.transport.dispatch.ReceiverRegistry;
import com.meltara.zh.sdk.im.transport.dispatch.ReceiverType;

import transaction.Transaction;



public class MessageDispatcher {

    public void dispatch(Transaction trans) {
        boolean responeSuc = false;
        try {
            switch (trans.getRequest().getMethod()) {
                case 31: {
                    CinHeader header = trans.getRequest().getHeader((byte) 10);
                    // The break sits inside this if, so only a match leaves the switch here; a
                    // null header or any other value falls through into the MSG cases.
                    if (header != null && header.getInt64() == 32L) {
                        responeSuc = ReceiverRegistry.getReceiver(ReceiverType.PUB_EVENT).onRequestReceived(trans);
                        break;
                    }
                }
                // not a PUB_EVENT notification: handled as a message
                case 2:
                case 17:
                case 86:
                    responeSuc = ReceiverRegistry.getReceiver(ReceiverType.MSG).onRequestReceived(trans);
                    break;
                case 7:
                case 91:
                    responeSuc = ReceiverRegistry.getReceiver(ReceiverType.SYS_EVENT).onRequestReceived(trans);
                    break;
                case 10:
                    // Events 107 and 108 go to SYS_EVENT, 109 to 111 go to GRP_EVENT, and any
                    // other event under method 10 goes to MSG_EVENT.
                    if (trans.getRequest().isEvent(107L) || trans.getRequest().isEvent(108L)) {
                        responeSuc = ReceiverRegistry.getReceiver(ReceiverType.SYS_EVENT).onRequestReceived(trans);
                    } else if (trans.getRequest().isEvent(109L)
                            || trans.getRequest().isEvent(110L)
                            || trans.getRequest().isEvent(111L)) {
                        responeSuc = ReceiverRegistry.getReceiver(ReceiverType.GRP_EVENT).onRequestReceived(trans);
                    } else {
                        responeSuc = ReceiverRegistry.getReceiver(ReceiverType.MSG_EVENT).onRequestReceived(trans);
                    }
                    break;
                case 16:
                    responeSuc = ReceiverRegistry.getReceiver(ReceiverType.GRP_EVENT).onRequestReceived(trans);
                    break;
                case 21:
                    responeSuc = ReceiverRegistry.getReceiver(ReceiverType.DATA).onRequestReceived(trans);
                    break;
                case 98:
                    // Under method 98, events 115, 116 and 117 go to MSG_EVENT and any other event
                    // goes to FRI_EVENT.
                    if (trans.getRequest().isEvent(115L)
                            || trans.getRequest().isEvent(117L)
                            || trans.getRequest().isEvent(116L)) {
                        responeSuc = ReceiverRegistry.getReceiver(ReceiverType.MSG_EVENT).onRequestReceived(trans);
                    } else {
                        responeSuc = ReceiverRegistry.getReceiver(ReceiverType.FRI_EVENT).onRequestReceived(trans);
                    }
                    break;
                // An unknown method is logged and leaves responeSuc false, so it also gets the
                // -128 reply below; for example method 99 produces one error log and one -128
                // response.
                default:
                    ZhLog.error(ZhLog.ErrBuilder
                            .create(ErrorCode.SYS_DATA_SUBTYPE_CIN)
                            .content("收到未知消息，Method=" + trans.getRequest().getMethod()));
                    break;
            }
        } catch (Throwable e) {
            // Throwable is caught rather than only Exception, so errors raised inside a receiver
            // still get a -126 reply; a CinException is answered but not logged.
            trans.respondWithCode((byte) -126);
            if (!(e instanceof CinException)) {
                StringBuilder builder = new StringBuilder("【消息解析失败】");
                String transInfo = (trans.getRequest() != null) ? trans.getRequest().toString() : "";
                builder.append("接收服务端消息异常，trans = ").append(transInfo);
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_DATA_SUBTYPE_CIN).content(builder.toString()).stack(e));
            }
            // Returning here keeps a failed dispatch from also sending the -128 reply.
            return;
        }
        if (responeSuc) {
            return;
        }

        trans.respondWithCode((byte) -128);
    }
}
