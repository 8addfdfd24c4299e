/*
 * Sends a text search for users and turns each returned body into a ZHUser. createRequest carries
 * the caller's id twice, a fixed count and the search text. onResponseOk parses every body as a
 * nested message and fills one user per body from the header types listed in the constants, this
 * time taking the user id from the reply itself. The list keeps reply order and goes to
 * onGetCardOk even when empty, while non-ok replies reach onGetCardFailed with their code.
 */
package app.request;

import android.text.TextUtils;

import request.BaseRequest;

import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessageReader;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchUsersRequest extends BaseRequest {

    private static final byte HEADER_RCS_USERID = 64;// 字节类型 int64
    private static final byte HEADER_RCS_MOBILENUMBER = 65;//字节类型 string
    private static final byte HEADER_RCS_NAME = 66;//字节类型 string
    private static final byte HEADER_RCS_GEBNDER = 69;//字节类型 int64
    private static final byte HEADER_RCS_PORTRAIT_ID = 70;//字节类型 string
    private static final byte HEADER_RCS_EXTSYSID = 80;//字节类型 string
    private static final byte HEADER_RCS_EMAIL = 89;//字节类型 string
    private static final byte HEADER_RCS_DEPARTMENT = 117;//字节类型 string
    /**
     * The cast stores -125, since 131 does not fit in a byte; getType() must return -125 for this
     * case to match.
     */
    private static final byte HEADER_RCS_OFFICETEL = (byte) 131;//字节类型 string

    private static final int SEARCH_COUNT = 50;

    protected long userId;
    private String searchContent;
    private int searchCount;

    protected SearchUsersRequest(long userId, String searchContent, int searchCount) {
        this.userId = userId;
        this.searchCount = searchCount;
        this.searchContent = searchContent;
    }

    @Override
    public CinRequest createRequest() {
        CinRequest req = new CinRequest((byte) 15);
        req.addHeader(new CinHeader((byte) 13, (byte) 4));
        req.addHeader(new CinHeader((byte) 1, userId));
        req.addHeader(new CinHeader((byte) 2, userId));
        // Header 22 always carries SEARCH_COUNT, 50, as a 64-bit value.
        req.addHeader(new CinHeader((byte) 22, (long) SEARCH_COUNT));
        req.addHeader(new CinHeader((byte) 18, searchContent));
        return req;
    }

    @Override
    public void onResponseOk(CinResponse response) {
        List<ZHUser> users = new ArrayList<>();
        List<CinBody> bodys = response.getBodys();
        // A reply with no bodies yields an empty list, which is still delivered as success.
        if (bodys != null) {
            for (CinBody body : bodys) {
                byte[] value = body.getValue();
                // Bodies without a value are skipped, so the list can be shorter than the number
                // of bodies.
                if (value == null) {
                    ZLog.D("TakeYSTCardReq take card value is null");
                } else {
                    CinMessage parse = CinMessageReader.parse(value);

                    String name = null;
                    String portraitID = null;
                    String email = null;
                    String department = null;
                    // This local shadows the field userId; a body without header 64 yields a user
                    // with id 0.
                    long userId = 0;
                    // Stays -1 when the body has no gender header.
                    int gender = -1;
                    String extSysId = null;
                    String officeTel = null;
                    String mobileNumber = null;

                    List<CinHeader> headers = parse.getHeaders();

                    // Unlisted header types are ignored, and a repeated type keeps its last value.
                    for (CinHeader header : headers) {
                        switch (header.getType()) {
                            case HEADER_RCS_USERID:// 字节类型 int64
                                userId = header.getInt64();
                                break;
                            case HEADER_RCS_NAME:// 字节类型 string
                                name = header.getString();
                                // "Ann/Sales" becomes "Ann"; a leading slash leaves an empty name.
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
                    // The locals are declared inside the loop, so each user is built fresh and no
                    // field carries over from the previous body.
                    ZHUser takeCard = new ZHUser(userId, name, portraitID);
                    takeCard.setEmail(email);
                    takeCard.setDepartment(department);
                    takeCard.setExtSysId(extSysId);
                    takeCard.setGender(gender);
                    takeCard.setOfficeTel(officeTel);
                    takeCard.setMobileNumber(mobileNumber);
                    users.add(takeCard);
                }
            }
        }
        onGetCardOk(users);
    }

    @Override
    public void onRespNotOk(byte code, CinResponse response) {
        onGetCardFailed(code);
    }

    protected abstract void onGetCardOk(List<ZHUser> cards);

    protected abstract void onGetCardFailed(byte code);

}
