/*
 * Outcome callbacks a Transaction makes, at most one per transaction.
 */
package transaction;

public interface TransactionListener {
    void onResponseReceived(Transaction transaction);
    void onTimeout(Transaction transaction, boolean notify);
    void onSendFailed(Transaction transaction, String errcode);
}
