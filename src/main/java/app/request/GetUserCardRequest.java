/*
 * Fetches the full card of one searched user and delivers it as a ZHUser. createRequest sends the
 * caller's own id in two headers plus the searched id. onResponseOk reads the returned version and
 * changed flag, then parses the single body as a nested message and picks out name, portrait id,
 * email, department, external system id, gender, office phone and mobile number by header type.
 * The built user goes to onGetCardOk together with the version and flag, and a non-ok reply
 * reaches onGetCardFailed with its code.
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
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;

import java.util.List;

/**
 * <p>
 * Description 获取名片请求
 * <p>
 */
public abstract class GetUserCardRequest extends BaseRequest {

    protected long userId;

    protected long searchUserId;

    private static final byte HEADER_RCS_MOBILENUMBER = 65;//字节类型 string
    private static final byte HEADER_RCS_NAME = 66;//字节类型 string
    private static final byte HEADER_RCS_GEBNDER = 69;//字节类型 int64
    private static final byte HEADER_RCS_PORTRAIT_ID = 70;//字节类型 string
    private static final byte HEADER_RCS_EXTSYSID = 80;//字节类型 string
    private static final byte HEADER_RCS_EMAIL = 89;//字节类型 string
    private static final byte HEADER_RCS_DEPARTMENT = 117;//字节类型 string
    /**
     * The cast is needed because 131 is outside the byte range; it stores -125, which is the value
     * header.getType() must return for this case to match.
     */
    private static final byte HEADER_RCS_OFFICETEL = (byte) 131;//字节类型 string

    protected GetUserCardRequest(long userId, long searchUserId) {
        this.userId = userId;
        this.searchUserId = searchUserId;
    }

    @Override
    public CinRequest createRequest() {
        CinRequest req = new CinRequest((byte) 15);
        req.addHeader(new CinHeader((byte) 13, (byte) 6));
        req.addHeader(new CinHeader((byte) 1, userId));
        req.addHeader(new CinHeader((byte) 2, userId));
        // The searched id goes out as a 64-bit value and is reused as the returned user's id,
        // rather than any id taken from the reply.
        req.addHeader(new CinHeader((byte) 22, searchUserId));
        return req;
    }

    @Override
    public void onResponseOk(CinResponse response) {

        long version = response.getLong((byte) 21);
        // Only an exact 1 marks the card as changed.
        boolean changed = (response.getLong((byte) 19) == 1);

        byte[] value = null;
        if (response.getBody() != null) {
            value = response.getBody().getValue();
        }
        String name = null;
        String portraitID = null;
        String email = null;
        String department = null;
        // Stays -1 when no gender header arrives, which keeps it apart from the int default of 0.
        int gender = -1;
        String extSysId = null;
        String officeTel = null;
        String mobileNumber = null;
        // Without a body the user is still built, carrying only the searched id and gender -1,
        // with every string null.
        if (value == null) {
            ZLog.D("TakeYSTCardReq take card value is null");
        } else {
            CinMessage parse = CinMessageReader.parse(value);
            ZLog.D("TakeYSTCardReq take card : " + parse.toString());

            List<CinHeader> headers = parse.getHeaders();

            // Header types not listed in the constants are ignored, and a repeated type keeps its
            // last value.
            for (CinHeader header : headers) {
                switch (header.getType()) {
                    case HEADER_RCS_NAME:// 字节类型 string
                        name = header.getString();
                        // "Ann/Sales" is kept as "Ann"; a name without a slash is left as it is.
                        if (!TextUtils.isEmpty(name) && name.contains("/")) {
                            name = name.split("/", -1)[0];
                        }
                        break;
                    case HEADER_RCS_PORTRAIT_ID:// 字节类型 string
                        portraitID = header.getString();
                        break;
                    case HEADER_RCS_EMAIL:  //字节类型 string
                        email = header.getString();
                        break;
                    case HEADER_RCS_DEPARTMENT://字节类型 string
                        department = header.getString();
                        break;
                    case HEADER_RCS_EXTSYSID://字节类型 string
                        extSysId = header.getString();
                        break;
                    case HEADER_RCS_GEBNDER://字节类型 int64
                        // The 64-bit value is narrowed to int, keeping its low 32 bits.
                        gender = (int) header.getInt64();
                        break;
                    case HEADER_RCS_OFFICETEL: //字节类型 string
                        officeTel = header.getString();
                        break;
                    case HEADER_RCS_MOBILENUMBER: //字节类型 string
                        mobileNumber = header.getString();
                        break;
                }
            }

        }
        // The id comes from the request, not the reply, so it is filled in even when the body is
        // absent.
        ZHUser takeCard = new ZHUser(searchUserId, name, portraitID);
        takeCard.setEmail(email);
        takeCard.setDepartment(department);
        takeCard.setExtSysId(extSysId);
        takeCard.setGender(gender);
        takeCard.setOfficeTel(officeTel);
        takeCard.setMobileNumber(mobileNumber);
        onGetCardOk(version, changed, takeCard);
    }

    @Override
    public void onRespNotOk(byte code, CinResponse response) {
        onGetCardFailed(code);
    }

    protected abstract void onGetCardOk(long version, boolean changed, ZHUser user);

    protected abstract void onGetCardFailed(byte code);

}
