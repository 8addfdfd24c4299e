/*
 * Fetches a user's list of public entries page by page, starting from an offset, and decodes each
 * entry header by header into a ZHPublic. The outer abstract class holds the two result callbacks.
 * The inner non-static PublicListRequest can only be created from a callback instance, as
 * callback.new PublicListRequest(userId, start), and it reports to that instance. Header 22
 * carries the start offset in the request. In the reply, header 22 comes back as a flag, and a
 * value of 1 is passed on as isListEnd.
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
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHPublic;

import java.util.ArrayList;
import java.util.List;

public abstract class PublicListCallback {

    public abstract void onPublicListOk(List<ZHPublic> publicItemList,boolean isListEnd);

    public abstract void onPublicListFailed();

    /**
     * A non-static inner class, so it can call the enclosing callback's methods. onPublicListOk is
     * called unqualified, while onRespNotOk goes through PublicListCallback.this.
     */
    public class PublicListRequest extends BaseRequest {

        long userId;
        /**
         * The 0 initializer is always overwritten by the constructor.
         */
        int indexStart = 0;//开始增量下标

        public PublicListRequest(long userId, int indexStart) {
            this.userId = userId;
            this.indexStart = indexStart;
        }

        @Override
        public CinRequest createRequest() {
            CinRequest request = new CinRequest((byte) 30);

            request.addHeader(new CinHeader((byte) 13, (byte) 17));
            request.addHeader(new CinHeader((byte) 1, userId));
            // The offset goes out under header 22, the same key the reply uses for its end flag.
            request.addHeader(new CinHeader((byte) 22, indexStart));

            return request;
        }

        @Override
        public void onResponseOk(CinResponse response) {
            // Only a value of exactly 1 gives true; 0 or any other value gives false.
            boolean isEnd = response.getHeader((byte) 22).getInt64() == 1;
            List<ZHPublic> publicItemList = new ArrayList<>();
            // Unlike the other list requests here, entries are read directly from the response's
            // own bodies, not from a message nested inside a single body.
            List<CinBody> bodhyList = response.getBodys();
            for(CinBody body:bodhyList){
                if(body!=null && null != body.getValue()){
                    CinMessage message = CinHelper.parseMsgFromBody(body);
                    // A body that fails to parse is logged and skipped with continue, so later
                    // entries are still read.
                    if(message == null) {
                        ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.PUBLIC_SUBTYPE_REFRESH_PUBLIC_MENU)
                                .content("解析订阅号列表返回body为空"));
                        continue;
                    }
                    ZHPublic publicItem = new ZHPublic();
                    publicItem.setId(message.getInt64Header((byte) 1, 0));
                    publicItem.setName(message.getStringHeader((byte) 2, ""));
                    publicItem.setAvatarId(message.getStringHeader((byte) 3, ""));
                    publicItem.setAvatarUrl(message.getStringHeader((byte) 27, ""));
                    // Three flags are not plain "== 1" tests. Receive-message is true unless
                    // header 5 is 1. Fold is true unless header 19 is 1. DND-show is true for any
                    // non-zero header 10. Every other flag is true only when its header equals 1,
                    // and a missing header counts as 0.
                    publicItem.setReceiveMsg(message.getInt64Header((byte) 5, 0) != 1);
                    publicItem.setReceiveMsgShow(message.getInt64Header((byte) 9,0)==1);
                    publicItem.setDND(message.getInt64Header((byte) 11,0)==1);
                    publicItem.setDNDShow(message.getInt64Header((byte) 10,0)!=0);
                    publicItem.setFollow(message.getInt64Header((byte) 6,0)==1);
                    publicItem.setFollowShow(message.getInt64Header((byte) 12,0)==1);
                    publicItem.setSystemTop(message.getInt64Header((byte) 21,0)==1);
                    publicItem.setSecret(message.getInt64Header((byte) 13,0)==1);
                    publicItem.setForwardControl(message.getInt64Header((byte) 17, 0) == 1);
                    publicItem.setFold(message.getInt64Header((byte) 19,0)!=1);
                    publicItem.setShowHistory(message.getInt64Header((byte) 14, 0) == 1);
                    publicItem.setWelcome(message.getInt64Header((byte) 26, 0) == 1);

                    // The description sits two levels deep: the entry's body is itself a message,
                    // and that message's body holds the string. If either level is missing,
                    // setDescription is never called.
                    if(message.getBody() != null) {
                        CinMessage message1 = CinHelper.parseMsgFromBody(message.getBody());
                        if(message1 != null && message1.getBody() != null){
                            publicItem.setDescription(message1.getBody().getString());
                        }
                    }

                    publicItemList.add(publicItem);
                }else{
                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.PUBLIC_SUBTYPE_REFRESH_PUBLIC_MENU)
                            .content("订阅号列表返回body为空或body为空"));
                }
            }

            // Called even when every body was skipped, in which case the list is empty.
            onPublicListOk(publicItemList,isEnd);
        }

        @Override
        public void onRespNotOk(byte status, CinResponse response) {
            // The failure callback receives neither the status nor any error text.
            PublicListCallback.this.onPublicListFailed();
        }
    }
}
