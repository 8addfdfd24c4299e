/*
 * Fetches the user for the current IP account. If the account still exists and the user has a
 * non-empty id, the user is stamped with the SIP account and saved both as JSON in IpAccountStore
 * and through YstUserDao. Fetch failures are ignored.
 */
package app.ipcall.cache;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.meltara.ipcall.data.model.YstUser;

import app.dao.YstUserDao;
import app.ipcall.AppLog;
import app.ipcall.YstUserLoader;

public final class RefreshYstUserTask implements Runnable {
    @Override
    public void run() {
        YstUserLoader.fetchYstUser(IpAccountStore.getIpAccount(), new YstUserLoader.UserFetchListener() {
            @Override
            public void onUserLoaded(YstUser ystUser) {
                if (IpAccountStore.hasIpAccount()) {
                    ystUser.setSipAccount(IpAccountStore.getIpAccount());
                    if (!TextUtils.isEmpty(ystUser.getUserId())) {
                        IpAccountStore.setYstUser(JSON.toJSONString(ystUser));
                        YstUserDao.getInstance().saveYstUser(ystUser);
                    }
                } else {
                    AppLog.error(IpAccountStore.cacheTag, "refreshYstUser account null");
                }
            }
        
            @Override
            public void onFailure(int errorCode) {
            
            }
        });
        // Retry until a user has been cached
        if (IpAccountStore.getYstUser() == null) {
            // Reposts itself every 3000 ms on the main thread while no user is cached. The check
            // runs as soon as fetchYstUser returns, whether or not onUserLoaded has run by then.
            IpAccountStore.mainHandler.postDelayed(this, 3000);
        }
    }
}
