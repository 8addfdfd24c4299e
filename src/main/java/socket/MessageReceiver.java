/*
 * Splits parsed messages from SocketThread into requests and responses. Requests become
 * transactions and are dispatched on the socket thread itself. Responses are matched to their
 * pending transaction by key and handed to SocketHandlerPool, which processes them on a worker
 * thread.
 */
package socket;

import core.Logger2;
import core.NullLogger;
import core.Sdk;

import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessageType;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;

import transaction.Transaction;

public class MessageReceiver implements MessageListener {
    private MessageDispatcher dispatcher;
    private SocketThread socketThread;


    public MessageReceiver(SocketThread socketThread) {
        this.socketThread = socketThread;
    }

    public void setDispatcher(MessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void onMessage(CinMessage msg) {
        if (msg.isMessageType(CinMessageType.CinRequest)) {
            handleRequest(msg.toRequest());
        } else {
            handleResponse(msg.toResponse());
        }
    }

    /**
     * The transaction gets a null listener, so createTransaction does not register it; without a
     * dispatcher set, the request is logged and dropped with no reply.
     */
    private void handleRequest(CinRequest request) {
        Logger2 logger = Sdk.getLogger();
        if (!(logger instanceof NullLogger)) {
            logger.log("CinStack", "Receive Request\r\n" + request);
        }
        Transaction t = socketThread.getTransactionManager().createTransaction(request, null);
        if (dispatcher != null) {
            dispatcher.dispatch(t);
        }
    }

    /**
     * Any exception from the lookup or hand-off, such as SocketHandlerPool.initHandlers not having
     * been called yet, is logged and the response is dropped.
     */
    private void handleResponse(CinResponse response) {
        try {
            SocketHandlerPool.dispatchResponse(response, socketThread.getTransactionManager().getTransaction(response.getKey()));
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder
                    .create(ErrorCode.SYS_ENV_SUBTYPE_INTERNAL_INTERFACE)
                    .content(new StringBuilder().append("Socket接收返回值任务添加异常,").append("response=").
                            append((response == null) ? "" : response.toString()).toString())
                    .stack(e));
        }
    }
}
