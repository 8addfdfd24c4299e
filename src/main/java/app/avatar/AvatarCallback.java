/*
 * Carries the result of an avatar fetch: user, key and bytes, or an error.
 */
package app.avatar;

public interface AvatarCallback {

    void onSuccess(long userId, String avatarKey, byte[] avatarData);

    void onFail(int errorCode, String errorMessage);

}
