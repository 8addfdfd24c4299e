/*
 * Requests cards for a list of ids in one call and turns the reply into user objects.
 * createRequest sends one header 22 per requested id. On success, onResponseOk collects the ids
 * echoed back in header 22, then parses each body as a nested message describing one user and
 * fills a ZHUser from its headers and from the first nested message of method 2. The echoed id
 * list and the id-keyed user map both go to onGetCardsOk, while failures are mapped to numeric
 * error ids and messages for onGetCardsFailed.
 */
package app.request;

import android.text.TextUtils;

import request.BaseRequest;

import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class GetContactsRequest extends BaseRequest {

    protected long userId;
    protected List<String> ids;

    protected GetContactsRequest(long userId, List<String> ids) {
        this.userId = userId;
        this.ids = ids;
    }

    @Override
    public CinRequest createRequest() {
        CinRequest req = new CinRequest((byte) 15);
        req.addHeader(new CinHeader((byte) 2, userId));
        req.addHeader(new CinHeader((byte) 13, (byte) 3));
        // ids must be non-null because the loop dereferences it; an empty list sends the request
        // with no id headers.
        for (String id : ids) {
            req.addHeader(new CinHeader((byte) 22, id));
        }
        return req;
    }

    @Override
    public void onResponseOk(CinResponse resp) {
        //返回了ID header
        List<String> validIds = new ArrayList<>();
        // Null headers are skipped; the list keeps the reply's order and any duplicate ids.
        List<CinHeader> headers = resp.getHeaders((byte) 22);
        if (headers != null && headers.size() > 0) {
            for (CinHeader header : headers) {
                if (header != null) {
                    validIds.add(header.getString());
                }
            }
        }

        List<CinBody> bodys = resp.getBodys();
        Map<Long, ZHUser> usersMap = new HashMap<>();
        if (bodys != null && bodys.size() > 0) {
            for (CinBody body : bodys) {
                //帮忙解析用户的各个字段
                final CinMessage cinMessage = CinHelper.parseMsgFromBody(body);
                // A body that does not parse as a message is dropped without affecting the others.
                if (cinMessage == null) {
                    continue;
                }
                ZHUser cImUser = new ZHUser();
                // A missing id header gives 0, so several such users would all land under key 0 in
                // the map.
                cImUser.setId(cinMessage.getInt64Header((byte) 64, 0x0L));
                cImUser.setOpenId(cinMessage.getStringHeader((byte) 65, ""));
                String nickname = cinMessage.getStringHeader((byte) 66, "");
                // The same trimming as the other card requests: "Li/Dev" is stored as "Li".
                if (!TextUtils.isEmpty(nickname) && nickname.contains("/")) {
                    nickname = nickname.split("/", -1)[0];
                }
                cImUser.setName(nickname);
                cImUser.setNickName(cinMessage.getStringHeader((byte) 71, ""));
                cImUser.setAvatarId(cinMessage.getStringHeader((byte) 70, ""));
                cImUser.setDetailUrl(cinMessage.getStringHeader((byte) 103, ""));
                cImUser.setAvatarHash(cinMessage.getStringHeader((byte) -106, ""));
                // The 64-bit header value is narrowed to int, keeping only its low 32 bits.
                cImUser.setVersion((int) cinMessage.getInt64Header((byte) -105, 0x0L));

                List<CinBody> userBodys = cinMessage.getBodys();

                // the first nested message with method 2 carries the avatar url
                for (CinBody userBody : userBodys) {
                    CinMessage userBodyMSG = CinHelper.parseMsgFromBody(userBody);
                    if (userBodyMSG != null && userBodyMSG.isMethod((byte) 2)) {
                        cImUser.setAvatarUrl(userBodyMSG.getBody().getString());
                        break;
                    }
                }

                // A later body with the same id replaces the earlier user in the map.
                usersMap.put(cImUser.getId(), cImUser);
            }
        }

        // Runs even when both collections are empty, so an ok reply always ends in the success
        // callback.
        onGetCardsOk(validIds, usersMap);
    }

    @Override
    public void onRespNotOk(byte code, CinResponse resp) {
        // A null response, code -126 and any other unhandled code report 205022; -124 reports 205021.
        if (resp == null) {
            onGetCardsFailed(205022, "获取联系人失败");
        } else if (resp.isResponseCode((byte) -126)) {
            onGetCardsFailed(205022, "获取联系人失败");
        } else if (resp.isResponseCode((byte) -124)) {
            onGetCardsFailed(205021, "获取联系人无结果");
        } else {
            onGetCardsFailed(205022, "获取联系人失败");
        }
    }

    protected abstract void onGetCardsOk(List<String> validIds, Map<Long, ZHUser> users);

    protected abstract void onGetCardsFailed(int errorId, String errorMsg);
}
