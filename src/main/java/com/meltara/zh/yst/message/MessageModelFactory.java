/*
 * Builds and caches display models (MessageMarker) for custom-payload messages. getMessageModel
 * first checks that the payload is custom with one of five accepted sub types. It then serves a
 * model from a small LRU cache keyed by message id, or builds one from the payload's JSON content:
 * intent lists through IntentParser, rich text through a RichTextBean, and comments straight into
 * CommentMessage. filterIntents separately trims an intent list to the entries that can be shown.
 */
package com.meltara.zh.yst.message;

import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.utils.cache.LruCache;
import com.meltara.zh.sdk.baselib.utils.lang.ListUtils;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;
import com.meltara.zh.yst.commutil.SystemUtils2;
import com.meltara.zh.yst.model.CommentMessage;
import com.meltara.zh.yst.model.IntentEntity;
import com.meltara.zh.yst.model.IntentMessage;
import com.meltara.zh.yst.model.RichTextMessage;
import com.meltara.zh.yst.model.base.MessageMarker;
import com.meltara.zh.yst.model.json.RichTextBean;

import java.util.ArrayList;
import java.util.List;

public class MessageModelFactory {
    /**
     * Shared by all callers and created with a size of 10, so older models are evicted and rebuilt
     * from the payload when they are needed again.
     */
    private static LruCache<String, MessageMarker> messageCache;
    static {
        messageCache = new LruCache<>(10);
    }

    private static void cacheMessage(String messageId, MessageMarker message) {
        messageCache.put(messageId, message);
    }

    public static MessageMarker getMessageModel(IMessage message) {

        if (!isCustomMessage(message)) {
            return null;
        }

        MessageMarker cache = messageCache.get(message.getId());
        if (cache == null) {
            cache = createMessageModel(message);
            // Null models are not cached: the inputting and welcome sub types pass the check but
            // have no case in createMessageModel, so each call for them runs the builder again and
            // returns null.
            if (cache != null) {
                cacheMessage(message.getId(), cache);
            }
        }
        return cache;
    }

    // Custom payload (type 272) with a sub type between 11 and 15.
    private static boolean isCustomMessage(IMessage message) {
        // The payload type is tested first, so && stops before the ICustomPayload casts when the
        // payload is not custom.
        return message != null && message.getPayload() != null && message.getPayload().getType() == PayloadTypeDef.CUSTOM
                && (((ICustomPayload) message.getPayload()).getSubType() == ICustomPayload.SUBTYPE_INTENT
                || ((ICustomPayload) message.getPayload()).getSubType() == ICustomPayload.SUBTYPE_RICH_TEXT
                || ((ICustomPayload) message.getPayload()).getSubType() == ICustomPayload.SUBTYPE_INPUTTING
                || ((ICustomPayload) message.getPayload()).getSubType() == ICustomPayload.SUBTYPE_WELCOME
                || ((ICustomPayload) message.getPayload()).getSubType() == ICustomPayload.SUBTYPE_COMMENT);
    }

    private static MessageMarker createMessageModel(IMessage message) {
        ICustomPayload customPayload = (ICustomPayload) message.getPayload();
        switch (customPayload.getSubType()) {
            case ICustomPayload.SUBTYPE_INTENT:
                List<IntentEntity> intentList = IntentParser.parseIntentList(customPayload.getContent());
                return new IntentMessage(intentList);
            case ICustomPayload.SUBTYPE_RICH_TEXT:
                RichTextBean jsonBean = GSON.fromJson(customPayload.getContent(), RichTextBean.class);
                RichTextMessage richTextMessage = new RichTextMessage();
                // Gson fills a RichTextBean, and the new RichTextMessage then takes its content
                // from that bean.
                richTextMessage.fromJsonBean(jsonBean);
                return richTextMessage;
            case ICustomPayload.SUBTYPE_COMMENT:
                // Parsed directly: the JSON maps onto CommentMessage, which is returned as a
                // MessageMarker without further conversion.
                return GSON.fromJson(customPayload.getContent(), CommentMessage.class);
            default:
                break;
        }
        return null;
    }


    /**
     * Returns a new list that keeps the input order and is empty for a null or empty input.
     */
    public static List<IntentEntity> filterIntents(List<IntentEntity> originIntentList) {
        List<IntentEntity> filterList = new ArrayList<>();
        if (!ListUtils.isNullorEmpty(originIntentList)) {
            for (IntentEntity entity : originIntentList) {
                // An entry is kept only with non-blank text and value and a type of 1, 2 or 3; for
                // example, an entry with type 0 or 4 is skipped.
                if (SystemUtils2.isBlank(entity.getText()) || entity.getType() > 3 || entity.getType() < 1 ||
                        SystemUtils2.isBlank(entity.getValue())) {
                    continue;
                }
                filterList.add(entity);
                // Stops after the fifth kept entry, so with seven valid inputs the first five are
                // returned.
                if (filterList.size() >= 5) {
                    break;
                }
            }
        }
        return filterList;
    }

}
