/*
 * Pairs an empty lock listener with a presenter that reports whether several users exist and
 * returns the user.
 */
package app.security;

import com.meldenix.amofficebase.model.bean.CacheDataBean;

public class LockContract {

    public interface LockListener {

    }

    public interface LockPresenter{
        public boolean hasMultipleUsers();

        public CacheDataBean.UserDataBean getUser();
    }
}
