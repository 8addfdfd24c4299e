/*
 * Text message holder that reuses MessageItemHolder_TYPE_TEXT unchanged and only registers
 * long-click function code 513 when constructed.
 */
package com.meltara.zh.yst.chat.holder;

import android.content.Context;

import com.meltara.zh.sdk.im.api.message.model.IMessage;

public class TextHolder extends MessageItemHolder_TYPE_TEXT {

    private TextHolder() {
        this(null, null);
    }

    public TextHolder(Context context, IMessage msg) {
        super(context, msg);
        setMsgOnLongClickFunction(513);
    }
}
