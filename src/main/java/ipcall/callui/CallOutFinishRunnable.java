/*
 * Runnable that finishes the given CallOutActivity when run, so closing the screen can be posted
 * or scheduled as a task.
 */
package ipcall.callui;

import com.meltara.ipcall.view.call.CallOutActivity;

public class CallOutFinishRunnable implements Runnable {
    public final CallOutActivity activity;

    public CallOutFinishRunnable(CallOutActivity callOutActivity) {
        this.activity = callOutActivity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
