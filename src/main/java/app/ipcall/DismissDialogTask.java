/*
 * Closes the helper's progress dialog on the main thread once a conference query has succeeded.
 */
package app.ipcall;

public class DismissDialogTask implements Runnable {
    public final MeetingHelper.ConfQueryCallback owner;

    public DismissDialogTask(MeetingHelper.ConfQueryCallback confQueryCallback) {
        this.owner = confQueryCallback;
    }

    @Override
    public void run() {
        owner.helper.progressDlg.dismiss();
    }
}
