/*
 * Holds the current access and refresh tokens in one process-wide instance, created on the first
 * getInstance call.
 */
package session2;

/**
 * <p>
 * 单例模式，会话信息类，主要用于存储access token和refresh token
 * </p>
 */
public class SessionManager2 {
    private static SessionManager2 instance = null;
    private String accessToken;
    private String refreshToken;

    private SessionManager2() {

    }

    /**
     * Only creation is synchronized; the token getters and setters are not.
     */
    public synchronized static SessionManager2 getInstance() {
        if (instance == null) {
            instance = new SessionManager2();
        }
        return instance;
    }

    /**
     * Null until set; while it is null or empty, NoteApi omits the accesstoken header.
     */
    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

}
