/*
 * Runs a paged text search for public entries and returns a count together with the decoded page.
 * createRequest sends these headers: caller id, target id, page size, start index, search text and
 * the global channel id. onResponseOk reads header 22 as a count and unwraps the nested bodies
 * into ZHPublic objects. onRespNotOk reduces any failure to one error string.
 */
package app.publicaccount2;

import request.BaseRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.GlobalConf;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHPublic;

import java.util.ArrayList;
import java.util.List;

public abstract class PublicSearchRequest extends BaseRequest {

    private long selfUserId;
    private long toUserId;
    /**
     * Sent as header 19. It is not checked for null or empty here.
     */
    private String content;
    private int indexStart;
    private int pageSize;

    public PublicSearchRequest(long selfUserId, long toUserId, String content, int indexStart, int pageSize){
        this.selfUserId = selfUserId;
        this.toUserId = toUserId;
        this.content = content;
        this.indexStart = indexStart;
        this.pageSize = pageSize;
    }
    @Override
    public CinRequest createRequest() {
        CinRequest request = new CinRequest((byte) 30);
        request.addHeader(new CinHeader((byte) 13, (byte) 4));
        request.addHeader(new CinHeader((byte) 1, selfUserId));
        request.addHeader(new CinHeader((byte) 2, toUserId));
        // pageSize goes out under header 18 and indexStart under header 22. The reply reuses
        // header 22 for its count.
        request.addHeader(new CinHeader((byte) 18, pageSize));
        request.addHeader(new CinHeader((byte) 22, indexStart));
        request.addHeader(new CinHeader((byte) 19, content));
        request.addHeader(new CinHeader((byte) 32, GlobalConf.CHANNEL_ID));
        return request;
    }

    @Override
    public void onResponseOk(CinResponse response) {
        // Read before the body is checked, so a count is reported even when no items parse. If the
        // header is absent, the count is 0.
        long count = response.getInt64Header((byte) 22, 0);

        List<ZHPublic> publicItemList = new ArrayList<>();
        if(response.getBody() != null && response.getBody().getValue() != null) {
            CinMessage message = CinHelper.parseMsgFromBody(response.getBody());
            if(message != null) {
                for (CinBody body : message.getBodys()) {
                    // Each inner body is one entry. Null or empty ones are logged and dropped, so
                    // the list can hold fewer entries than there are bodies.
                    if(body!=null && null != body.getValue()){
                        ZHPublic publicItem = new ZHPublic();
                        publicItem.parseFromMsg(CinHelper.parseMsgFromBody(body));

                        publicItemList.add(publicItem);
                    }else{
                        ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.PUBLIC_SUBTYPE_SEARCH_PUBLIC)
                                .content("解析搜索订阅号接口返回时有body为空"));
                    }
                }
            }else{
                // A body that is present but cannot be parsed is logged, and the search still
                // reports success with an empty list.
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.PUBLIC_SUBTYPE_SEARCH_PUBLIC)
                        .content("解析搜索订阅号接口返回时没有body"));
            }
        }
        onPublicSearchOk(count, publicItemList);
    }

    @Override
    public void onRespNotOk(byte status, CinResponse response) {

        // Starts as "", so a null response gives an empty message instead of the "Time out"
        // default used by several other requests here.
        String errMsg = "";

        if(response != null){
            errMsg = response.getErrMsg();

            // When getErrMsg returns null, the string of header 19 is used instead, or "" if that
            // header is absent.
            if(errMsg==null){
                if(response.getHeader((byte) 19) != null) {
                    errMsg = response.getHeader((byte) 19).getString();
                }else{
                    errMsg = "";
                }
            }
        }

        onPublicSearchFailed(errMsg);
    }

    public abstract void onPublicSearchFailed(String errMsg);

    public abstract void onPublicSearchOk(long count, List<ZHPublic> publics);

}
