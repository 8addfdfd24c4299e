/*
 * Handles the network result for a UserLoadTask whose number had no stored user. It saves the user
 * to the DAO and the memory cache. The name and avatar go into the text view only if that view is
 * still alive and still tagged with this number, so a view reused for another number is left
 * alone.
 */
package app.ipcall;

import android.widget.TextView;

import app.dao.YstUserDao;

import com.meltara.ipcall.data.model.YstUser;
import com.meltara.ipcall.widget.TextImgView;

public class UserLoadListener implements YstUserLoader.UserFetchListener {

    public final UserLoadTask loadTask;

    public UserLoadListener(UserLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void onUserLoaded(YstUser user) {

        // For numbers that PhoneLookup treats as unknown, the SIP account is set to the looked-up
        // number before saving.
        if (PhoneLookup.isUnknownNumber(this.loadTask.number)) {
            user.setSipAccount(this.loadTask.number);
        }

        YstUserDao.getInstance().saveYstUser(user);
        YstUserLoader.userCache.put(this.loadTask.number, user);
        if (this.loadTask.textRef.get() != null && this.loadTask.number.equals(((TextView) this.loadTask.textRef.get()).getTag())) {
            ((TextView) this.loadTask.textRef.get()).setText(user.getUserName());
            if (this.loadTask.imgRef != null) {
                // Reads the cache entry put just above, which holds this same user.
                AvatarHelper.setAvatarFromText(YstUserLoader.userCache.get(this.loadTask.number).getUserName(), (TextImgView) this.loadTask.imgRef.get());
            }
        }
    }

    @Override
    public void onFailure(int error) {
        AppLog.error(YstUserLoader.logTag, "get yst user failure:" + error);
    }
}
