/*
 * Background lookup of a user by number, queued by bindUserName. A stored DAO record is cached and
 * its name posted to the main thread; otherwise a network fetch starts, and UserLoadListener
 * handles its result. The views are held weakly so a pending task does not keep them alive.
 */
package app.ipcall;

import android.os.Handler;
import android.os.Looper;

import app.dao.YstUserDao;

import com.meltara.ipcall.data.model.YstUser;

import java.lang.ref.WeakReference;

public final class  UserLoadTask implements Runnable {
    public final String number;
    public final WeakReference textRef;
    public final WeakReference imgRef;

    public UserLoadTask(String number, WeakReference textRef, WeakReference imgRef) {
        this.number = number;
        this.textRef = textRef;
        this.imgRef = imgRef;
    }

    @Override
    public void run() {

        YstUser user = YstUserDao.getInstance().getYstUserByNumber(this.number);
        if (user != null) {
            YstUserLoader.userCache.put(this.number, user);
            new Handler(Looper.getMainLooper()).post(new UserTextUpdateRunnable(this, user));
        } else {
            YstUserLoader.fetchYstUser(this.number, new UserLoadListener(this));
        }
    }
}
