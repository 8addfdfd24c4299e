/*
 * Base class for the avatar requests. It holds the requesting user id and an optional callback. It
 * reads the raw body bytes out of a message and passes each result on to the callback, doing
 * nothing when no callback was given.
 */
package app.avatar;

import android.support.annotation.NonNull;

import request.BaseRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;

public abstract class AvatarTask extends BaseRequest {

    protected final long userId;

    private final AvatarCallback callback;

    AvatarTask(long userId, AvatarCallback callback) {
        this.userId = userId;
        this.callback = callback;
    }

    /**
     * Returns null when either the message or its body is missing, so subclasses treat both cases
     * as incomplete data.
     */
    protected byte[] extractBody(CinMessage target) {
        CinBody body = target == null ? null : target.getBody();
        return body != null ? body.getValue() : null;
    }

    protected void notifySuccess(@NonNull String key, byte[] data) {
        if (callback != null) {
            callback.onSuccess(userId, key, data);
        }
    }

    protected void notifyFail(int errorCode, String errorMessage) {
        if (callback != null) {
            callback.onFail(errorCode, errorMessage);
        }
    }

}
