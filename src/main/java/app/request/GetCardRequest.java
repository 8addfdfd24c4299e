/*
 * Builds a request that fetches one user's card and decodes the reply. createRequest packs the
 * user id and a caller-supplied version into headers. On success, onResponseOk reads the returned
 * version and a changed flag, parses the body as a nested message to pull out the name and
 * portrait id, and hands all four values to the subclass through onGetCardOk. A non-ok reply
 * reaches onGetCardFailed with only its code, so subclasses supply just the two callbacks.
 */
package app.request;

import android.text.TextUtils;

import request.BaseRequest;

import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessageReader;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;

import java.util.List;

/**
 * <p>
 * Description 获取名片请求
 * <p>
 */
public abstract class GetCardRequest extends BaseRequest {

    private static final byte HEADER_RCS_NAME = 66;
    private static final byte HEADER_RCS_PORTRAIT_ID = 70;

    protected long userId;
    protected long version;

    protected GetCardRequest(long userId, long version) {
        this.userId = userId;
        this.version = version;
    }

    @Override
    public CinRequest createRequest() {
        CinRequest req = new CinRequest((byte) 15);
        req.addHeader(new CinHeader((byte) 13, (byte) 1));
        req.addHeader(new CinHeader((byte) 2, userId));
        // Header 21 is read back from the reply in onResponseOk as the returned version.
        req.addHeader(new CinHeader((byte) 21, version));
        return req;
    }

    @Override
    public void onResponseOk(CinResponse response) {

        long version = response.getLong((byte) 21);
        // Only an exact value of 1 counts as changed; 0 or any other number gives false.
        boolean changed = (response.getLong((byte) 19) == 1);

        byte[] value = null;
        if (response.getBody() != null) {
            value = response.getBody().getValue();
        }
        String name = null;
        String portraitID = null;
        // With no body, name and portrait id stay null but onGetCardOk still runs, so the callback
        // must accept nulls.
        if (value == null) {
            ZLog.D("take card value is null");
        } else {
            CinMessage parse = CinMessageReader.parse(value);
            ZLog.D("take card : " + parse.toString());

            List<CinHeader> headers = parse.getHeaders();

            for (CinHeader header : headers) {
                // Header types other than the two constants are ignored; if a type repeats, its
                // last value wins.
                switch (header.getType()) {
                    case HEADER_RCS_NAME:// 字节类型 string
                        name = header.getString();
                        // Keeps only the text before the first slash, so "Ann/Sales" becomes
                        // "Ann", while a name starting with "/" becomes an empty string.
                        if (!TextUtils.isEmpty(name) && name.contains("/")) {
                            name = name.split("/", -1)[0];
                        }
                        break;
                    case HEADER_RCS_PORTRAIT_ID:// 字节类型 string
                        portraitID = header.getString();
                        break;
                }
            }
        }

        onGetCardOk(version, changed, name, portraitID);
    }

    @Override
    public void onRespNotOk(byte code, CinResponse response) {
        onGetCardFailed(code);
    }

    protected abstract void onGetCardOk(long version, boolean changed, String name, String avatarId);

    protected abstract void onGetCardFailed(byte code);

}
