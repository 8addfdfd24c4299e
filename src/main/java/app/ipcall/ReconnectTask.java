/*
 * Reconnects SIP if needed and turns on the toolkit login's auto-reconnect when a login manager
 * exists. It is posted immediately from a creation error, ahead of the delayed retry.
 */
package app.ipcall;

import com.jm.toolkit.JMToolkit;

public class ReconnectTask implements Runnable {
    public ReconnectTask(MeetingHelper.ConfCreateCallback confCreateCallback) {
    }

    @Override
    public void run() {
        SipHelper.getInstance().reconnectIfNeeded();
        if(JMToolkit.instance().getLoginManager() != null) {
            JMToolkit.instance().getLoginManager().setAutoReconnect(true);
        }
    }
}
