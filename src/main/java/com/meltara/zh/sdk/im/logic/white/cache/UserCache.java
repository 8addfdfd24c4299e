/*
 * Keeps an in-memory map from user id to IUser in a lazily created singleton. On construction it
 * registers with GodsEye for CONNECT_SUCCESS login events, which empty the map, and for ZHUser
 * objects, which are stored under their id. getUser returns a cached entry or, on a miss, queries
 * UserService synchronously and caches only a successful result. getCachedUser never queries.
 */
package com.meltara.zh.sdk.im.logic.white.cache;

import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.im.api.system.constant.LoginStatus;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.sdk.im.logic.black.service.api.UserService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;
import com.meltara.zh.sdk.im.logic.black.service.system.event.LoginEvent;
import com.meltara.zh.sdk.im.logic.white.ImAppClient;

import java.util.HashMap;

import org.meltara.zhaohu.godseye.GodsEye;
import org.meltara.zhaohu.godseye.annotation.ActionToken;
import org.meltara.zhaohu.godseye.annotation.Observer;

@Observer("UserCache")
public class UserCache {

    private HashMap<Long, IUser> users = new HashMap<>();

    private UserCache(){
        // Both registrations are delivered through _Prophet_UserCache, which routes them to
        // clearCache and putUser.
        GodsEye.global().watch(GodsEye.focusOn(new LoginEvent(LoginStatus.CONNECT_SUCCESS))).assignTo(this);
        GodsEye.global().watch(GodsEye.focusOn(ZHUser.class)).assignTo(this);
    }

    @ActionToken(action = "*")
    synchronized void clearCache(LoginEvent loginEvent) {
        users.clear();
    }

    @ActionToken(action = "*")
    synchronized void putUser(ZHUser user) {
        users.put(user.getId(), user);
    }

    public static UserCache getInstance(){
        return SingletonHolder.instance;
    }

    /**
     * The instance is built on the first getInstance call, and the JVM's class initialisation
     * makes that creation happen once across threads.
     */
    private static class SingletonHolder{
        private static UserCache instance = new UserCache();
    }

    public synchronized IUser getCachedUser(long id) {
        return users.get(id);
    }

    public IUser getUser(long id){
        IUser user;
        synchronized (this) {
            user = users.get(id);
        }
        // The service query runs outside the lock, so other readers are not blocked. Two threads
        // missing the same id may both query, and the later put wins.
        if(user == null){
            ZHResult<ZHUser> result = ImAppClient.findService(UserService.class).queryZHUserById(id);
            if(result.isSuc()){
                synchronized (this) {
                    // Keyed by the id in the returned user, not by the id that was requested.
                    users.put(result.result().getId(), result.result());
                }
                user = result.result();
            }
        }

        return user;
    }
}
