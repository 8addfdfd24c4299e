/*
 * Declares a view that shows an exception dialog with a given message.
 */
package app.snapshot;

public class SnapshotDialogContract {

    public interface SnapshotExceptionView {

        public void showExceptionDialog(String message);


    }
}
