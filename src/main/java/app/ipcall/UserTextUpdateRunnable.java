/*
 * Main-thread step that shows a user found in the DAO. It sets the name and avatar only if the
 * text view still exists and its tag equals the task's number, so views reused for another number
 * are skipped.
 */
package app.ipcall;

import android.widget.TextView;

import com.meltara.ipcall.data.model.YstUser;
import com.meltara.ipcall.widget.TextImgView;

public class UserTextUpdateRunnable implements Runnable {

    public final UserLoadTask loadTask;
    public final YstUser user;

    public UserTextUpdateRunnable(final UserLoadTask loadTask, final YstUser user) {
        this.loadTask = loadTask;
        this.user = user;
    }

    public void run() {

        TextView textView = this.loadTask.textRef != null ? (TextView) this.loadTask.textRef.get() : null;
        if (textView != null && this.loadTask.number.equals(textView.getTag())) {
            textView.setText(this.user.getUserName());
            if (this.loadTask.imgRef != null) {
                // Uses the cache entry that UserLoadTask stored before posting this runnable.
                AvatarHelper.setAvatarFromText(YstUserLoader.userCache.get(this.loadTask.number).getUserName(), (TextImgView) this.loadTask.imgRef.get());
            }
        }
    }
}
