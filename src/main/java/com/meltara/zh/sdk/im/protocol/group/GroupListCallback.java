/*
 * Loads one page of a user's groups and reports the outcome through four abstract callbacks.
 * GroupListRequest is an inner, non-static class, so each request is created from a
 * GroupListCallback instance and calls that instance's methods. It sends the user id, page size
 * and index, and turns each reply body into a ZHGroup. On failure it picks a callback from header
 * 10 of the reply.
 */
package com.meltara.zh.sdk.im.protocol.group;

import request.BaseRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class GroupListCallback {
    public abstract void onGetGroupListOk(List<ZHGroup> list, int totalCount, boolean mayBeHasMore);
    public abstract void onGetGroupListFailed();
    public abstract void onIndexError();
    public abstract void onTypeError();

    public class GroupListRequest extends BaseRequest {
        int pageSize = 0;
        long userId;
        int index;
        public GroupListRequest(long userId,int index,int pageSize) {
            this.userId = userId;
            this.index=index;
            this.pageSize=pageSize;
        }

        @Override
        public CinRequest createRequest() {
            CinRequest request=new CinRequest((byte) 16);
            request.addHeader(new CinHeader((byte) 13, (byte) 84));
            request.addHeader(new CinHeader((byte) 1, userId));
            request.addHeader(new CinHeader((byte) 22,pageSize));
            request.addHeader(new CinHeader((byte) 10,index));
            return request;
        }

        @Override
        public void onResponseOk(CinResponse response) {
            // More pages are assumed unless header 19 is exactly 1.
            boolean hasMore=response.getHeader((byte) 19).getInt64()!=1;

            List<ZHGroup> group = new ArrayList<ZHGroup>();
            // tryCount counts every body, including those skipped below, so the totalCount given
            // to onGetGroupListOk can be larger than the list. For example, five bodies with one
            // unparseable give a list of four and a count of five.
            int tryCount = 0;
            for (CinBody tmp : response.getBodys()) {
                tryCount++;
                if (tmp == null || tmp.getValue() == null) {
                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_REFRESH_GROUP_LIST).content("群列表返回body为空或body为空"));
                    continue;
                }

                CinMessage cinMsg = CinHelper.parseMsgFromBody(tmp);
                if (cinMsg == null) {
                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.GROUP_SUBTYPE_REFRESH_GROUP_LIST)
                            .content("解析群列表返回body为空"));
                    continue;
                }
                // Each group reads headers 1 and 3 to 8 of the body's message: id, name, alias,
                // type, member count, avatar and owner.
                ZHGroup g = new ZHGroup();
                g.setId(cinMsg.getHeader((byte) 1).getInt64());
                g.setName(cinMsg.getHeader((byte) 3).getString());
                g.setAliasName(cinMsg.getHeader((byte) 4).getString());
                g.setGroupType((int) cinMsg.getHeader((byte) 5).getInt64());
                g.setMemberCount((int) cinMsg.getHeader((byte) 6).getInt64());
                g.setAvatarId(cinMsg.getHeader((byte) 7).getString());
                g.setOwnerId(cinMsg.getHeader((byte) 8).getInt64());
                group.add(g);
            }

            onGetGroupListOk(group, tryCount, hasMore);

        }

        @Override
        public void onRespNotOk(byte code, CinResponse response) {
            // Only a reply with code 1 and a header 10 is split further: 0 leads to onTypeError
            // and 12 to onIndexError. Every other value, a different code, or a missing response
            // or header leads to onGetGroupListFailed.
            if (code == 1 && response != null) {
                CinHeader headerProto = response.getHeader((byte) 10);
                if (headerProto != null) {
                    int errorCode = (int) headerProto.getInt64();
                    if (errorCode == 0) {
                        onTypeError();
                    } else if (errorCode == 12) {
                        onIndexError();
                    } else {
                        onGetGroupListFailed();
                    }
                } else {
                    onGetGroupListFailed();
                }
            } else {
                onGetGroupListFailed();
            }
        }
    }
}
