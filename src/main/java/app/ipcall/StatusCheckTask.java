package app.ipcall;

/**
 * Every 10 s while the module runs: keeps the SIP account registered and the login reconnecting
 * (SipHelper.reconnectIfNeeded), then schedules itself again.
 */
public class StatusCheckTask implements Runnable {
    public static final long INTERVAL = 10 * 1000;
    public final SipHelper helper;

    public StatusCheckTask(SipHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        if (helper.sdkInited) {
            helper.reconnectIfNeeded();
        }
        helper.mainHandler.postDelayed(this, INTERVAL);
    }
}
