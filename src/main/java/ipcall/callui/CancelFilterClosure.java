package ipcall.callui;

import com.meltara.ipcall.data.model.IpCallLog;
import com.meltara.ipcall.data.model.YstUser;

import app.dao.CallLogDao;
import app.dao.YstUserDao;
import app.ipcall.YstUserLoader;

/**
 * Finishes a call log of the choose-call dialog whose number no cached user has: a user found for
 * the number gives the log its name and id (and is cached); the log is saved either way.
 */
public class CancelFilterClosure implements YstUserLoader.UserFetchListener {
    public final ChooseCallDialog dialog;
    public final IpCallLog log;
    public final String callNo;

    public CancelFilterClosure(ChooseCallDialog dialog, IpCallLog log, String callNo) {
        this.dialog = dialog;
        this.log = log;
        this.callNo = callNo;
    }

    @Override
    public void onUserLoaded(YstUser user) {
        if (user != null) {
            YstUserDao.getInstance().saveYstUser(user);
            log.setDisplayName(user.getUserName());
            log.setYstId(user.getUserId());
        }
        CallLogDao.getInstance().insertLogAsync(log);
    }

    @Override
    public void onFailure(int error) {
        CallLogDao.getInstance().insertLogAsync(log);
    }
}
