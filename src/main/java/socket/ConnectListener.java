/*
 * Callbacks SocketThread fires at most once: on connection success or failure.
 */
package socket;

public interface ConnectListener {


    void connectSuc();

    void connectFailed();
}
