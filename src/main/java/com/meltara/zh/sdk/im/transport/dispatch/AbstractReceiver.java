/*
 * Each subclass instance registers itself in ReceiverRegistry under getType() during the base
 * constructor, so getType() must not rely on subclass fields, which are not yet set.
 */
package com.meltara.zh.sdk.im.transport.dispatch;

public abstract class AbstractReceiver implements ReceiverTypeProvider, RequestReceiver {

    public AbstractReceiver(){
        ReceiverRegistry.register(getType(), this);
    }
}
