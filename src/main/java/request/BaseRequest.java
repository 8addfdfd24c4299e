package request;

import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;

import com.meltara.zh.sdk.im.logic.black.service.api.SystemService;

import app.context.ImClient;
import transaction.Transaction;
import transaction.TransactionListener;

/**
 * Base of every Cin request: the subclass builds the request, and the transaction's outcome comes
 * back as onResponseOk for status OK (-128) or onRespNotOk with a reason: 1 for a response whose
 * status is not OK, 3 for a timeout, 2 when the request could not be sent.
 */
public abstract class BaseRequest implements TransactionListener {

    public static final byte RESPONSE_OK = (byte) -128;

    public static final byte REASON_NOT_OK = 1;
    public static final byte REASON_SEND_FAILED = 2;
    public static final byte REASON_TIMEOUT = 3;

    /**
     * Expiry of this request's transaction in ms; 0 keeps the transaction's default.
     */
    private long timeOut;

    public abstract CinRequest createRequest();

    /**
     * Sends this request over the IM connection of this process; without one it fails at once as
     * not sent.
     */
    public void send() {
        SystemService service = ImClient.lookupService(SystemService.class);
        if (service == null) {
            onRespNotOk(REASON_SEND_FAILED, null);
            return;
        }
        service.sendRequest(this);
    }

    /**
     * Like send, but the transaction times out after timeOut ms instead of its default.
     */
    public void sendWithTimeOut(long timeOut) {
        this.timeOut = timeOut;
        send();
    }

    public long getTimeOut() {
        return timeOut;
    }

    public abstract void onResponseOk(CinResponse response);

    public abstract void onRespNotOk(byte statusCode, CinResponse response);

    @Override
    public void onResponseReceived(Transaction transaction) {
        CinResponse response = transaction.getResponse();
        if (response != null && response.isResponseCode(RESPONSE_OK)) {
            onResponseOk(response);
        } else {
            onRespNotOk(REASON_NOT_OK, response);
        }
    }

    /**
     * notify is false when the transaction is dropped on shutdown or cancel: nothing is reported
     * then.
     */
    @Override
    public void onTimeout(Transaction transaction, boolean notify) {
        if (notify) {
            onRespNotOk(REASON_TIMEOUT, null);
        }
    }

    @Override
    public void onSendFailed(Transaction transaction, String errcode) {
        onRespNotOk(REASON_SEND_FAILED, null);
    }
}
