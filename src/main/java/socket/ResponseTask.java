/*
 * Pairs a received response with its transaction so a SocketHandlerThread can deliver it later.
 */
package socket;

import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;

import transaction.Transaction;

public class ResponseTask {
    CinResponse response;
    Transaction transaction;

    public ResponseTask(CinResponse response, Transaction transaction) {
        this.response = response;
        this.transaction = transaction;
    }


}
