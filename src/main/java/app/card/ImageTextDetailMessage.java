/*
 * Converts an image-and-text card between a rank-sorted list of items plus a footer and a CIN
 * message. parseMessage accepts only messages whose header 22 is 1 or missing, decodes each body
 * into an item from its headers and nested content messages, then sorts the items by rank.
 * buildRequest writes header 22 as 1, one method 2 body per item with its content children, and
 * the footer in header 37. That way its own output passes the type check in parseMessage.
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
import com.meltara.zh.sdk.im.protocol.message.CheckCode;
import com.meltara.zh.sdk.im.protocol.message.CinException;
import com.meltara.zh.sdk.im.protocol.message.CustomMessageBase;
import com.meltara.zh.sdk.im.protocol.message.MessageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 图文消息
 */
public class ImageTextDetailMessage extends CustomMessageBase {
    public List<ImageTextItem> items;
    public String footerText;

    @Override
    public int getMessageType() {
        // Type code 12, distinct from the 0 returned by ImageDetailMessage.
        return 12;
    }

    @CinCheck(type = RuleType.IMG_TEXT)
    @Override
    protected void parseMessage(MessageInfo info, CinMessage msg) throws CinException {
        // A missing header 22 defaults to 1 and is accepted; any other value, such as 2, throws
        // FORMAT_FAILED before items is replaced.
        if (1L != msg.getInt64Header((byte) 22, 1L)) {
            throw new CinException(CheckCode.FORMAT_FAILED, "Only deal with type 1");
        }
        ArrayList<CinBody> subMsgs = msg.getBodys();
        // Capacity is the body count, but bodies that fail to decode are skipped, so the list can
        // end up shorter.
        items = new ArrayList<ImageTextItem>(subMsgs.size());
        for (CinBody body : subMsgs) {
            CinMessage subMsg = CinHelper.parseMsgFromBody(body);
            if (null != subMsg) {
                ImageTextItem item = new ImageTextItem();
                item.name = subMsg.getStringHeader((byte) 1, null);
                item.code = subMsg.getStringHeader((byte) 2, null);
                item.startTime = subMsg.getInt64Header((byte) 3, 0);
                item.endTime = subMsg.getInt64Header((byte) 4, 0);
                // Narrowing casts keep only the low bits: a level header of 300 becomes the byte
                // 44.
                item.rank = (int) subMsg.getInt64Header((byte) 6, 0);
                item.level = (byte) subMsg.getInt64Header((byte) 7, 0);
                item.category = (int) subMsg.getInt64Header((byte) 8, 0);
                item.tag = subMsg.getStringHeader((byte) 11, null);
                CinHeader itemIdHeader = subMsg.getHeader((byte) 9);
                if (itemIdHeader != null) {
                    // The numeric item id is kept as decimal text, and it stays null when header 9
                    // is absent.
                    item.itemId = itemIdHeader.getInt64() + "";
                }
                item.extraTag = subMsg.getStringHeader((byte) 16, null);
                ArrayList<CinBody> contentMsgs = subMsg.getBodys();
                if (contentMsgs != null && !contentMsgs.isEmpty()) {
                    for (CinBody contentBody : contentMsgs) {
                        CinMessage contentSubMsg = CinHelper.parseMsgFromBody(contentBody);
                        // Content children that fail to decode or carry no body are skipped.
                        if (contentSubMsg == null || contentSubMsg.getBody() == null) {
                            continue;
                        }
                        // Unknown methods are ignored, and for a repeated method the last child
                        // wins.
                        switch (contentSubMsg.getMethod()) {
                            case 1:
                                item.title = contentSubMsg.getBody().getString();
                                break;
                            case 2:
                                item.summary = contentSubMsg.getBody().getString();
                                break;
                            case 3:
                                item.subtitle = contentSubMsg.getBody().getString();
                                break;
                            case 4:
                                item.extraText = contentSubMsg.getBody().getString();
                                break;
                            case 5:
                                // key is read from header 5, falling back to header 1 as written when building
                                item.extraKey = contentSubMsg.getStringHeader((byte) 5,
                                        contentSubMsg.getStringHeader((byte) 1, null));
                                item.extraValue = contentSubMsg.getBody().getString();
                                break;
                            case 54:
                                item.textContent = contentSubMsg.getBody().getString();
                                break;
                            case 55:
                                item.linkUrl = contentSubMsg.getBody().getString();
                                break;
                        }
                    }
                }
                items.add(item);
            }
        }
        // Collections.sort is stable and uses compareTo, so ranks 3, 1, 3 become 1, 3, 3 with the
        // two rank 3 items in wire order.
        Collections.sort(items);
        // The footer falls back to an empty string, not null, when header 37 is absent.
        footerText = msg.getStringHeader((byte) 37, "");
    }

    @Override
    protected CinRequest buildRequest(MessageInfo info, CinRequest request) {
        // Marks the message as type 1, the only type parseMessage accepts.
        request.addHeader(new CinHeader((byte) 22, 1L));
        CinMessage subMsg;
        CinMessage contentSubMsg;
        // items must be non-null, since iterating a null list throws NullPointerException.
        for (ImageTextItem item : items) {
            subMsg = new CinMessage((byte) 2);

            subMsg.addHeader(new CinHeader((byte) 1, item.name));
            subMsg.addHeader(new CinHeader((byte) 2, item.code));
            subMsg.addHeader(new CinHeader((byte) 3, item.startTime));
            subMsg.addHeader(new CinHeader((byte) 4, item.endTime));
            subMsg.addHeader(new CinHeader((byte) 6, item.rank));
            subMsg.addHeader(new CinHeader((byte) 7, item.level));
            subMsg.addHeader(new CinHeader((byte) 8, item.category));
            // Header 9 is written only for an itemId, as parseMessage leaves it null without one. It
            // must hold a decimal long, since Long.parseLong throws NumberFormatException on any
            // non-numeric text.
            if (!TextUtils.isEmpty(item.itemId)) {
                subMsg.addHeader(new CinHeader((byte) 9, Long.parseLong(item.itemId)));
            }
            subMsg.addHeader(new CinHeader((byte) 16, item.extraTag));
            subMsg.addHeader(new CinHeader((byte) 11, item.tag));

            // Title and summary children are always written; the optional children that follow are
            // written only when non-empty.
            contentSubMsg = new CinMessage((byte) 1);
            contentSubMsg.addBody(new CinBody(item.title));
            subMsg.addBody(new CinBody(contentSubMsg.toBytes()));

            contentSubMsg = new CinMessage((byte) 2);
            contentSubMsg.addBody(new CinBody(item.summary));
            subMsg.addBody(new CinBody(contentSubMsg.toBytes()));

            if (!TextUtils.isEmpty(item.subtitle)) {
                contentSubMsg = new CinMessage((byte) 3);
                contentSubMsg.addBody(new CinBody(item.subtitle));
                subMsg.addBody(new CinBody(contentSubMsg.toBytes()));
            }

            if (!TextUtils.isEmpty(item.extraText)) {
                contentSubMsg = new CinMessage((byte) 4);
                contentSubMsg.addBody(new CinBody(item.extraText));
                subMsg.addBody(new CinBody(contentSubMsg.toBytes()));
            }

            // The extra pair is written only when key and value are both non-empty, so either one
            // alone is dropped.
            if (!TextUtils.isEmpty(item.extraKey) && !TextUtils.isEmpty(item.extraValue)) {
                contentSubMsg = new CinMessage((byte) 5);
                contentSubMsg.addHeader(new CinHeader((byte) 1, item.extraKey));
                contentSubMsg.addBody(new CinBody(item.extraValue));
                subMsg.addBody(new CinBody(contentSubMsg.toBytes()));
            }

            if (!TextUtils.isEmpty(item.textContent)) {
                contentSubMsg = new CinMessage((byte) 54);
                contentSubMsg.addBody(new CinBody(item.textContent));
                subMsg.addBody(new CinBody(contentSubMsg.toBytes()));
            }

            if (!TextUtils.isEmpty(item.linkUrl)) {
                contentSubMsg = new CinMessage((byte) 55);
                contentSubMsg.addBody(new CinBody(item.linkUrl));
                subMsg.addBody(new CinBody(contentSubMsg.toBytes()));
            }

            // Items go out in list order; the reader re-sorts by rank, so this order affects ties
            // only.
            request.addBody(new CinBody(subMsg.toBytes()));
        }
        request.addHeader(new CinHeader((byte) 37, footerText));
        return request;
    }

    /**
     * The raw Comparable has compareTo cast its argument, so comparing with anything other than an
     * ImageTextItem throws ClassCastException.
     */
    public static class ImageTextItem implements Comparable {
        public String itemId;
        public String extraTag;
        public String subtitle;
        public int category;
        public String name;
        public String code;
        public long startTime;
        public long endTime;
        public byte level;
        public int rank;
        public String title;
        public String summary;
        public String linkUrl;
        public String textContent;
        public String tag;
        public String extraText;
        public String extraKey;
        public String extraValue;

        public int compareRank(ImageTextItem item) {
            // The sign of the difference orders items: rank 2 against rank 5 gives -3, so rank 2
            // sorts first.
            return this.rank - item.rank;
        }

        @Override
        public int compareTo(Object object) {
            return compareRank((ImageTextItem) object);
        }
    }
}
