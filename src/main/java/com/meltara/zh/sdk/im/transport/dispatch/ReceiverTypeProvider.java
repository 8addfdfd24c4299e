/*
 * Supplies the ReceiverType under which AbstractReceiver registers an instance in
 * ReceiverRegistry.
 */
package com.meltara.zh.sdk.im.transport.dispatch;

public interface ReceiverTypeProvider {
    ReceiverType getType();
}
