/*
 * Fetches a single user's avatar. createRequest puts the user id and the optional account name
 * into an inner message, and that message's bytes become the request body. onResponseOk reverses
 * this: it parses the response body as an inner message, then takes the avatar bytes from that
 * message's body and the key from its header 2. Both outcomes reach the callback through
 * AvatarTask.
 */
package app.avatar;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessageReader;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;

public class UserAvatarTask extends AvatarTask {

    private final String accountName;

    public UserAvatarTask(long userId, String accountName, AvatarCallback callback) {
        super(userId, callback);
        this.accountName = accountName;
    }

    @Override
    public CinRequest createRequest() {
        CinRequest cinRequest = new CinRequest((byte) 1);

        cinRequest.addHeader(new CinHeader((byte) 13, 10L));
        cinRequest.addHeader(new CinHeader((byte) 2, userId));

        // The identifying fields go into a nested message rather than into request headers. The
        // group request, by contrast, sends them as headers.
        CinMessage userCinMessage = new CinMessage((byte) 1);

        userCinMessage.addHeader(new CinHeader((byte) 1, userId));

        // A null or empty account name is left out, and then only the user id identifies the user.
        if (!TextUtils.isEmpty(accountName)) {
            userCinMessage.addHeader(new CinHeader((byte) 2, accountName));
        }

        cinRequest.addBody(userCinMessage.toBytes());

        return cinRequest;
    }

    @Override
    public void onResponseOk(CinResponse target) {
        byte[] data = extractBody(target);
        if (data != null) {
            CinMessage cinMessage = CinMessageReader.parse(data);
            byte[] avatarData = extractBody(cinMessage);
            if (avatarData != null) {
                // Header 2 is read from the parsed inner message, not from the outer response. A
                // missing or empty key is treated the same as missing bytes.
                CinHeader header = cinMessage.getHeader((byte) 2);
                if (header != null) {
                    String key = header.getString();
                    if (!TextUtils.isEmpty(key)) {
                        notifySuccess(key, avatarData);
                        return;
                    }
                }
            }
        }
        notifyFail(214001, "获取用户头像失败-响应数据不全");
    }

    @Override
    public void onRespNotOk(byte code, CinResponse response) {
        // Unlike the group task, this message does not include the server's failure code.
        notifyFail(214002, "获取用户头像失败");
    }

}
