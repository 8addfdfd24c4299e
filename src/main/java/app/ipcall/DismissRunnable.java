/*
 * When run, it dismisses the progress dialog of the helper that the given query callback holds.
 */
package app.ipcall;

public class DismissRunnable implements Runnable {
   public final MeetingHelper.ConfQueryCallback owner;

   public DismissRunnable(MeetingHelper.ConfQueryCallback owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      this.owner.helper.progressDlg.dismiss();
   }
}
