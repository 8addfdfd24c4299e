/*
 * Callback that handles one incoming Transaction; each implementation decides what its boolean
 * result means and when it throws CinException.
 */
package com.meltara.zh.sdk.im.transport.dispatch;

import com.meltara.zh.sdk.im.protocol.message.CinException;

import transaction.Transaction;

public interface RequestReceiver {
    boolean onRequestReceived(Transaction request) throws CinException;
}
