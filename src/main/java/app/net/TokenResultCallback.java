/*
 * Receives the token from AuthManager.fetchAuthToken, or an error message.
 */
package app.net;

public interface TokenResultCallback {

    void onSuccess(String token);

    void onFailed(String error);
}
