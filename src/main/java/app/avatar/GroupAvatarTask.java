/*
 * Fetches a group member's avatar. createRequest sends the user id, the group id and, when one is
 * known, the avatar key as headers. onResponseOk reports a success only when the reply has both
 * body bytes and a non-empty key in header 70. Any other reply becomes an error passed to the
 * callback through AvatarTask.
 */
package app.avatar;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;

public class GroupAvatarTask extends AvatarTask {

    private final long groupId;
    private final String avatarKey;

    public GroupAvatarTask(long groupId, long userId, String avatarKey, AvatarCallback callback) {
        super(userId, callback);
        this.groupId = groupId;
        this.avatarKey = avatarKey;
    }

    @Override
    public CinRequest createRequest() {
        CinRequest cinRequest = new CinRequest((byte) 16);

        cinRequest.addHeader(new CinHeader((byte) 13, 51L));
        cinRequest.addHeader(new CinHeader((byte) 2, userId));
        cinRequest.addHeader(new CinHeader((byte) 1, groupId));
        // A null key leaves header 70 out of the request, and the other headers are still sent.
        if (avatarKey != null)
            cinRequest.addHeader(new CinHeader((byte) 70, avatarKey));

        return cinRequest;
    }

    @Override
    public void onResponseOk(CinResponse target) {
        // Reaching the final notifyFail call means the body, header 70 or its string was missing
        // or empty, and all of these give error 214001.
        byte[] avatarData = extractBody(target);
        if (avatarData != null) {
            CinHeader header = target.getHeader((byte) 70);
            if (header != null) {
                String key = header.getString();
                if (!TextUtils.isEmpty(key)) {
                    notifySuccess(key, avatarData);
                    return;
                }
            }
        }
        notifyFail(214001, "获取用户头像失败-响应数据不全");
    }

    @Override
    public void onRespNotOk(byte code, CinResponse response) {
        // The server's failure code is appended to the message, so the caller can tell one server
        // failure from another.
        notifyFail(214002, "获取群头像失败,failType=" + code);
    }

}
