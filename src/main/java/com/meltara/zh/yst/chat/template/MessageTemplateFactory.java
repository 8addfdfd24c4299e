package com.meltara.zh.yst.chat.template;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.model.ReceiptContent;
import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;

/**
 * Builds the content view of template messages.
 * <ul>
 * <li>{@link #TYPE_RECEIPT} (0): a receipt (custom payload whose content is a
 * {@link ReceiptContent} JSON), shown by {@link ReceiptTemplateView};</li>
 * <li>{@link #TYPE_CUSTOM} (1): a custom template (emphasized, long text, …) shown by
 * {@link CustomTemplateView}.</li>
 * </ul>
 * A message that cannot be read gives an empty text view, so holders always get a view.
 */
public final class MessageTemplateFactory {

    public static final int TYPE_RECEIPT = 0;
    public static final int TYPE_CUSTOM = 1;

    /** Colours used when a receipt brings no style of its own. */
    private static final String DEFAULT_RECEIPT_STYLE = "{"
            + "\"title\":{\"color\":\"#333333\"},"
            + "\"content\":{\"color\":\"#666666\"},"
            + "\"clicktext\":{\"color\":\"#FFFFFF\"},"
            + "\"viewtext\":{\"color\":\"#2D7BF2\"}}";

    private MessageTemplateFactory() {
    }

    public static View create(int type, Context context, IMessage message) {
        try {
            if (type == TYPE_RECEIPT) {
                return createReceipt(context, message);
            }
            if (type == TYPE_CUSTOM) {
                return new CustomTemplateView(context, message).buildView();
            }
        } catch (RuntimeException e) {
            // unreadable content: fall through to the empty view
        }
        return new TextView(context);
    }

    public static View createTemplate(int type, Context context, IMessage message) {
        return create(type, context, message);
    }

    private static View createReceipt(Context context, IMessage message) {
        ICustomPayload payload = (ICustomPayload) message.getPayload();
        ReceiptContent content = GSON.fromJson(payload.getContent(), ReceiptContent.class);
        if (content == null) {
            return new TextView(context);
        }
        TemplateStyleJsonBean style = GSON.fromJson(DEFAULT_RECEIPT_STYLE, TemplateStyleJsonBean.class);
        return new ReceiptTemplateView(context, message, content, style).getView();
    }
}
