/*
 * Carries a text message that mentions users, sent as message type 55. parseMessage walks every
 * body of the incoming message: a body that parses to an inner method-2 message supplies the
 * comma-separated id string, and any other body supplies the text. buildRequest writes them back
 * in that order, with the text body first and then the id string wrapped in a method-2 inner
 * message. getAtUserIds and setAtUserIds convert between that stored string and a list of longs,
 * where 0 stands for everyone.
 */
package app.card;

import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessageReader;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.im.aop.CinCheck;
import com.meltara.zh.sdk.im.aop.verify.RuleType;
import com.meltara.zh.sdk.im.protocol.message.CinException;
import com.meltara.zh.sdk.im.protocol.message.CustomMessageBase;
import com.meltara.zh.sdk.im.protocol.message.MessageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 艾特文本消息
 */
public class AtTextDetail extends CustomMessageBase {
    public String text;
    /**
     * Stays null until a method-2 body is parsed or setAtUserIds gets a non-null list; while null,
     * getAtUserIds returns an empty list.
     */
    private String atUserIdList = null;

    @CinCheck(type = RuleType.AT_TEXT)
    @Override
    protected void parseMessage(MessageInfo info, CinMessage messageAccessor) throws CinException {
        for (CinBody body : messageAccessor.getBodys()) {
            CinMessage m = CinMessageReader.parse(body.getValue());

            // Each body is checked in turn, so if several bodies match the same branch, the last
            // one wins.
            if (m.getMethod() == 2) {
                //有@id列表的
                CinBody cinBody = m.getBody();
                if (cinBody != null) {
                    this.atUserIdList = cinBody.getString();
                }
            } else {
                //文字的部分
                this.text = body.getString();
            }
        }
    }

    @Override
    protected CinRequest buildRequest(MessageInfo info, CinRequest request) {
        request.addBody(new CinBody(this.text));
        CinMessage msg = new CinMessage((byte) 2);
        msg.addBody(new CinBody(atUserIdList));
        request.addBody(new CinBody(msg.toBytes()));
        return request;
    }

    @Override
    public int getMessageType() {
        return 55;
    }

    /**
     * 获取@用户列表，如果@all,返回{0}
     */
    public List<Long> getAtUserIds() {
        if (null == atUserIdList) {
            return Collections.emptyList();
        } else {
            // Entries that fail to parse are skipped after their stack trace is printed, so
            // "12,,34" yields [12, 34] and "" yields an empty list.
            String[] idArr = atUserIdList.split(",");
            List<Long> idList = new ArrayList<>();
            for (String sid : idArr) {
                try {
                    long id = Long.parseLong(sid, 10);
                    idList.add(id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return idList;
        }
    }

    /**
     * 设置@用户，所有人@设置为{0}
     */
    public void setAtUserIds(List<Long> atUserIds) {
        if (null != atUserIds) {
            // A single 0 anywhere makes the whole list "0", so [5, 0, 7] is stored as "0".
            if (atUserIds.contains(0L)) {
                this.atUserIdList = "0";
            } else {
                StringBuilder sb = new StringBuilder();
                for (Long l : atUserIds) {
                    if (l != null) {
                        sb.append(l.toString());
                    }
                    // The comma is appended even for a null element, so [1, null, 2] becomes
                    // "1,,2", and getAtUserIds reads that back as [1, 2].
                    sb.append(',');
                }
                // Drops the trailing comma. An empty list gives "" rather than null.
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                this.atUserIdList = sb.toString();
            }
        }
    }
}
