/*
 * Reads a quote message from an incoming request into public fields; buildRequest returns null, so
 * nothing is built to send. parseMessage reads three negative-numbered headers and the source from
 * the top level, then scans the bodies as nested messages for title, content, summary and a
 * fallback source.
 */
package app.card;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.im.protocol.message.CinException;
import com.meltara.zh.sdk.im.protocol.message.CustomMessageBase;
import com.meltara.zh.sdk.im.protocol.message.MessageInfo;

public class QuoteDetail extends CustomMessageBase {
    public long seq;
    public long flags;
    public String sessionId;
    public String source;
    public String title4;
    public String summary;
    public String content;

    public QuoteDetail() {
    }

    @Override
    public int getMessageType() {
        return 65;
    }

    @Override
    protected CinRequest buildRequest(MessageInfo msg, CinRequest request) {
        return null;
    }

    @Override
    protected void parseMessage(MessageInfo msg, CinMessage request) throws CinException {
        this.seq = request.getInt64Header((byte) -123, 0L);
        this.flags = request.getInt64Header((byte) -127, 0L);
        this.sessionId = request.getStringHeader((byte) -125, null);
        // source takes header 37 only while still empty, and a method-3 body fills it only if that
        // header gave nothing.
        if (TextUtils.isEmpty(this.source)) {
            this.source = request.getStringHeader((byte) 37, null);
        }

        for (CinBody body : request.getBodys()) {
            if (body != null && body.getValue() != null) {
                CinMessage inner = CinHelper.parseMsgFromBody(body);
                if (inner == null) {
                    continue;
                }
                // Method 2 sets title4 from header 1 and content from its body, each defaulting to
                // an empty string. Later method-2 or method-16 bodies overwrite earlier ones.
                if (inner.getMethod() == 2) {
                    this.title4 = inner.containsHeader((byte) 1) ? inner.getHeader((byte) 1).getString() : "";
                    this.content = inner.getBody() != null ? inner.getBody().getString() : "";
                } else if (inner.getMethod() == 16) {
                    this.summary = inner.getBody() != null ? inner.getBody().getString() : "";
                } else if (inner.getMethod() == 3 && TextUtils.isEmpty(this.source)) {
                    this.source = inner.getStringBody("");
                }
            }
        }

    }
}
