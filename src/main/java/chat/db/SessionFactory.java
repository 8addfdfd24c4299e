/*
 * Builds a Session from a peer id and session type, logging both values first.
 */
package chat.db;

import com.meltara.zh.sdk.baselib.utils.log.ZLog;

public class SessionFactory {

    public static Session create(long peerId, int sessionType) {
        ZLog.D(peerId + " " + sessionType);
        Session session = new Session(peerId, sessionType);
        return session;
    }
}
