/*
 * Pairs a view with a presenter. The view shows and dismisses loading and opens push settings with
 * a given settings list. The presenter reads config data for an entity, returns the current user,
 * and starts the user-info refresh and the settings request.
 */
package app.msgpush;

import com.meldenix.amoffice.model.bean.MsgPushSettingResponseBean;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;

import java.util.List;

public class MsgPushContract {

    public interface MsgPushView {

        public void showLoadProgress();

        public void turnToMsgPushSetting(List<MsgPushSettingResponseBean.MsgPushSettingBean> msgPushSettings);

        public void dismissLoadDialog();

    }

    public interface MsgPushPresenter{

        public ConfigDataBean getConfigData(String entity);

        public CacheDataBean.UserDataBean getCurrentUser();

        /**
         * refreshUserInfo and requestMsgPushSetting return nothing to the caller.
         */
        public void refreshUserInfo();

        public void requestMsgPushSetting();

    }
}
