/*
 * Maps a received IMessage to the ForwardBase subclass that can send it again, choosing by payload
 * type and, for custom payloads, by subtype. Text and at-text messages are first checked for an
 * emotion match, so a matched emotion is forwarded as an emotion rather than as text.
 * createForward returns null for a null message, a message without an id, or any type or subtype
 * not handled here, so callers must check the result. Two helpers build image-text and merge
 * forwards directly.
 */
package com.meltara.zh.yst.common.forward;

import android.support.annotation.NonNull;

import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.IAtTextPayload;
import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IFileLinkPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IImagePayload;
import com.meltara.zh.sdk.im.api.message.payloads.IImageTextEntity;
import com.meltara.zh.sdk.im.api.message.payloads.IImageTextPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IPublicCardPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IPublicForwardPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IShortVideoPayload;
import com.meltara.zh.sdk.im.api.message.payloads.ITextPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IUserCardPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IVoicePayload;
import com.meltara.zh.sdk.im.api.message.payloads.IWebLinkPayload;
import com.meltara.zh.yst.chat.adapter.MessageListAdapter;
import com.meltara.zh.yst.chat.fragment.EmotionMatch;

import java.util.Map;

public class MessageForwardFactory {
    /**
     * A non-null entity selects which image-text item to forward; otherwise the message's first
     * item is used.
     */
    public static ForwardBase createForward(IMessage message,IImageTextEntity entity) {
        // A message with a null id is handled like a missing message and yields null.
        if(message != null && message.getId() != null) {
            switch(message.getPayload().getType()) {
                case PayloadTypeDef.TEXT: // text
                    String text = ((ITextPayload) (message.getPayload())).getContent();

                    // The emotion check runs before the text forward; on a match, the text read
                    // above is discarded and a ForwardEmotion is returned instead.
                    EmotionMatch match = MessageListAdapter.findEmotion(message,null);
                    if(match!= null && match.isMatched()) {
                        return new ForwardEmotion(match);
                    }
                    return new ForwardText(text);
                case PayloadTypeDef.IMAGE: // image
                    return new ForwardImage((IImagePayload) message.getPayload());
                case PayloadTypeDef.VOICE: // voice
                    return new ForwardVoice((IVoicePayload) message.getPayload());
                case PayloadTypeDef.IMAGE_TEXT: { // image text
                    // The fallback reads getList().get(0), so an empty list throws
                    // IndexOutOfBoundsException here.
                    return entity != null ? createImageTextForward(message.getSenderId(),entity) :
                            createImageTextForward(message.getSenderId(), ((IImageTextPayload) message.getPayload()).getList().get(0));
                }
                case PayloadTypeDef.USER_CARD: // user card
                    return new ForwardPersonCard((IUserCardPayload) message.getPayload());
                case PayloadTypeDef.PUBLIC_CARD: // public card
                    // Only the public account's name and id are carried over; the other three
                    // arguments are empty strings.
                    return new ForwardPublicCard(((IPublicCardPayload) (message
                        .getPayload())).getPublicName(), ((IPublicCardPayload) (message
                        .getPayload())).getPublicId(), "", "", "");
                case PayloadTypeDef.AT_TEXT: // at text
                    String atText = ((IAtTextPayload) message.getPayload()).getContent();
                    // Same emotion-first rule as the plain text case, applied to the at-text
                    // content.
                    EmotionMatch amatch = MessageListAdapter.findEmotion(message,null);
                    if(amatch!= null && amatch.isMatched()) {
                        return new ForwardEmotion(amatch);
                    }
                    return new ForwardText(atText);
                case PayloadTypeDef.FILE_LINK: // file link
                    IFileLinkPayload linkPayload = (IFileLinkPayload) message.getPayload();
                    // The file-link payload is flattened into title, size, url and type instead of
                    // being passed whole.
                    return new ForwardFileLink(linkPayload.getTitle(), linkPayload.getFileSize(),linkPayload.getUrl(), linkPayload.getFileType());
                case PayloadTypeDef.WEB_LINK: // web link
                    IWebLinkPayload webLinkPayload = (IWebLinkPayload) message.getPayload();
                    return new ForwardShareLink(webLinkPayload);
                case PayloadTypeDef.PUBLIC_FORWARD: // public forward
                    // Public-forward payloads reuse the image-text forward class.
                    return new ForwardImageText((IPublicForwardPayload) message.getPayload());
                case PayloadTypeDef.CUSTOM: // custom
                    ICustomPayload customPayload = (ICustomPayload) message.getPayload();
                    // Subtypes are compared one at a time, and any subtype not listed returns
                    // null, which marks the message as not forwardable.
                    if (customPayload.getSubType() == ICustomPayload.SUBTYPE_FILE) {
                        return new ForwardCustomFile(customPayload);
                    } else if (customPayload.getSubType() == ICustomPayload.SUBTYPE_CUSTOM_CARD) {
                        return new ForwardCustomCard(customPayload);
                    } else if (customPayload.getSubType() == ICustomPayload.SUBTYPE_FLUTTER_VOTE) {
                        return new ForwardCustomVote(customPayload);
                    } else if (customPayload.getSubType() == ICustomPayload.SUBTYPE_VOTE){
                        // SUBTYPE_VOTE maps to ForwardVote, while SUBTYPE_FLUTTER_VOTE above maps
                        // to a different class.
                        return new ForwardVote(customPayload);
                    }else if (customPayload.getSubType() == ICustomPayload.SUBTYPE_MEETING_CARD){
                        return new ForwardMeetingCard(customPayload);
                    }else {
                        return null;
                    }
                case PayloadTypeDef.MERGE: // merge
                    // Passes the flag as true here, while createMergeForward passes false to the
                    // same class.
                    return new ForwardMerge(message.getPayload(), true);
                case PayloadTypeDef.SHORT_VIDEO: // short video
                    return new ForwardShortVideo((IShortVideoPayload) message.getPayload());
                default:
                    return null;
            }
        }
        return null;
    }

    @NonNull
    public static ForwardBase createImageTextForward(long senderId, IImageTextEntity entity) {
        return new ForwardImageText(entity, senderId);
    }

    @NonNull
    public static ForwardBase createMergeForward(String name, Map<IMessage, String> mMergeMap) {
        return new ForwardMerge(name, mMergeMap, false);
    }
}
