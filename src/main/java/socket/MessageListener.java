/*
 * Single callback through which SocketThread hands on each parsed incoming message.
 */
package socket;

import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;

public interface MessageListener {
    void onMessage(CinMessage msg);
}
