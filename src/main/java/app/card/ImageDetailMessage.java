/*
 * Converts an image card between its fields and a CIN message: one image message carrying URL and
 * size headers, plus up to three action-bar groups, each with an optional text and an optional
 * link. parseMessage walks the outer bodies and routes each decoded inner message by its method
 * code, and buildRequest writes the same layout back. Parsing only overwrites fields it finds, so
 * an action-bar field not present on the wire keeps its earlier value.
 */
package app.card;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.im.aop.CinCheck;
import com.meltara.zh.sdk.im.aop.verify.RuleType;
import com.meltara.zh.sdk.im.protocol.message.CinException;
import com.meltara.zh.sdk.im.protocol.message.CustomMessageBase;
import com.meltara.zh.sdk.im.protocol.message.MessageInfo;

public class ImageDetailMessage extends CustomMessageBase {
    /**
     * Default name that lasts only until parseMessage reaches an image body, which sets it to
     * header 3 or to null when that header is absent.
     */
    public String imageName = "img.jpg";
    public String imageUrl;
    public long imageSize;
    public String thumbUrl;
    public long thumbSize;
    public String bigUrl;
    public long bigSize;

    public String firstText;

    public String secondText;

    public String thirdText;

    public String firstLink;

    public String secondLink;

    public String thirdLink;

    @Override
    public int getMessageType() {
        // Type code 0, distinct from the 12 returned by ImageTextDetailMessage.
        return 0;
    }

    @CinCheck(type = RuleType.IMAGE)
    @Override
    protected void parseMessage(MessageInfo info, CinMessage msg) throws CinException {
        // Bodies are handled in wire order; a body that CinHelper cannot decode into a message
        // yields null and is skipped.
        for (CinBody body : msg.getBodys()) {
            CinMessage innerMsg = CinHelper.parseMsgFromBody(body);
            if (null != innerMsg) {
                // 58, 59, 60: action bar groups, each holding a text (54) and a link (55)
                switch (innerMsg.getMethod()) {
                    case 58:
                        // Each decoded child with a body sets the text (method 54) or the link
                        // (55); a repeated child overwrites the earlier one, and a child without a
                        // body is ignored, leaving the field unchanged.
                        for (CinBody barBody : innerMsg.getBodys()) {
                            CinMessage internalInnerMsg = CinHelper.parseMsgFromBody(barBody);
                            if (internalInnerMsg != null && null != internalInnerMsg.getBody()) {
                                if (internalInnerMsg.getMethod() == 54) {
                                    firstText = internalInnerMsg.getBody().getString();
                                } else if (internalInnerMsg.getMethod() == 55) {
                                    firstLink = internalInnerMsg.getBody().getString();
                                }
                            }
                        }
                        break;
                    case 59:
                        // Same handling as the first group, filling the second text and link.
                        for (CinBody barBody : innerMsg.getBodys()) {
                            CinMessage internalInnerMsg = CinHelper.parseMsgFromBody(barBody);
                            if (internalInnerMsg != null && null != internalInnerMsg.getBody()) {
                                if (internalInnerMsg.getMethod() == 54) {
                                    secondText = internalInnerMsg.getBody().getString();
                                } else if (internalInnerMsg.getMethod() == 55) {
                                    secondLink = internalInnerMsg.getBody().getString();
                                }
                            }
                        }
                        break;
                    case 60:
                        // Same handling as the first group, filling the third text and link.
                        for (CinBody barBody : innerMsg.getBodys()) {
                            CinMessage internalInnerMsg = CinHelper.parseMsgFromBody(barBody);
                            if (internalInnerMsg != null && null != internalInnerMsg.getBody()) {
                                if (internalInnerMsg.getMethod() == 54) {
                                    thirdText = internalInnerMsg.getBody().getString();
                                } else if (internalInnerMsg.getMethod() == 55) {
                                    thirdLink = internalInnerMsg.getBody().getString();
                                }
                            }
                        }
                        break;
                    default:
                        // Any method other than 58 to 60 is read as the image message, including
                        // the method 2 message that buildRequest writes; absent headers give null
                        // or 0, and a later such body replaces all seven fields.
                        imageUrl = innerMsg.getStringHeader((byte) 1, null);
                        imageSize = innerMsg.getInt64Header((byte) 2, 0);
                        imageName = innerMsg.getStringHeader((byte) 3, null);
                        thumbUrl = innerMsg.getStringHeader((byte) 4, null);
                        thumbSize = innerMsg.getInt64Header((byte) 5, 0);
                        bigUrl = innerMsg.getStringHeader((byte) 6, null);
                        bigSize = innerMsg.getInt64Header((byte) 7, 0);
                        break;
                }
            }
        }
    }

    @Override
    protected CinRequest buildRequest(MessageInfo info, CinRequest request) {
        // Headers 1 and 2 are always written, so the image URL and size are sent even when unset.
        CinMessage imgMessage = new CinMessage((byte) 2);
        imgMessage.addHeader(new CinHeader((byte) 1, imageUrl));
        imgMessage.addHeader(new CinHeader((byte) 2, imageSize));
        // Header 3 is omitted for an empty name, and parsing then sets imageName to null, not back
        // to img.jpg.
        if (!CinHelper.isEmpty(imageName)) {
            imgMessage.addHeader(new CinHeader((byte) 3, imageName));
        }
        // A size header travels only with its URL; with thumbUrl empty neither 4 nor 5 is sent,
        // and the reader gets thumbSize 0 even if a size was set.
        if (!CinHelper.isEmpty(thumbUrl)) {
            imgMessage.addHeader(new CinHeader((byte) 4, thumbUrl));
            imgMessage.addHeader(new CinHeader((byte) 5, thumbSize));
        }
        if (!CinHelper.isEmpty(bigUrl)) {
            imgMessage.addHeader(new CinHeader((byte) 6, bigUrl));
            imgMessage.addHeader(new CinHeader((byte) 7, bigSize));
        }
        // The image message goes first, ahead of any action-bar groups.
        request.addBody(imgMessage.toBytes());

        CinMessage actionBarsMessage = new CinMessage((byte) 58);
        CinMessage textMessage = new CinMessage((byte) 54);
        // The group body is added only when text or link is non-empty. For example, firstText
        // "Buy" with an empty link yields a 58 body holding just a 54 child, so the reader sets
        // firstText and leaves firstLink as it was.
        if (!TextUtils.isEmpty(firstText) || !TextUtils.isEmpty(firstLink)) {
            if (!TextUtils.isEmpty(firstText)) {
                textMessage.addBody(new CinBody(firstText));
                actionBarsMessage.addBody(textMessage.toBytes());
            }
            CinMessage linkMessage = new CinMessage((byte) 55);
            if (!TextUtils.isEmpty(firstLink)) {
                linkMessage.addBody(new CinBody(firstLink));
                actionBarsMessage.addBody(linkMessage.toBytes());
            }
            request.addBody(actionBarsMessage.toBytes());
        }


        // Second group, method 59, built under the same rule as the first.
        actionBarsMessage = new CinMessage((byte) 59);
        textMessage = new CinMessage((byte) 54);
        if (!TextUtils.isEmpty(secondText) || !TextUtils.isEmpty(secondLink)) {
            if (!TextUtils.isEmpty(secondText)) {
                textMessage.addBody(new CinBody(secondText));
                actionBarsMessage.addBody(textMessage.toBytes());
            }
            CinMessage linkMessage = new CinMessage((byte) 55);
            if (!TextUtils.isEmpty(secondLink)) {
                linkMessage.addBody(new CinBody(secondLink));
                actionBarsMessage.addBody(linkMessage.toBytes());
            }
            request.addBody(actionBarsMessage.toBytes());
        }

        // Third group, method 60, built under the same rule.
        actionBarsMessage = new CinMessage((byte) 60);
        textMessage = new CinMessage((byte) 54);
        if (!TextUtils.isEmpty(thirdText) || !TextUtils.isEmpty(thirdLink)) {
            if (!TextUtils.isEmpty(thirdText)) {
                textMessage.addBody(new CinBody(thirdText));
                actionBarsMessage.addBody(textMessage.toBytes());
            }
            CinMessage linkMessage = new CinMessage((byte) 55);
            if (!TextUtils.isEmpty(thirdLink)) {
                linkMessage.addBody(new CinBody(thirdLink));
                actionBarsMessage.addBody(linkMessage.toBytes());
            }
            request.addBody(actionBarsMessage.toBytes());
        }
        // Returns the request it was given, with the image body and zero to three group bodies
        // appended.
        return request;
    }
}
