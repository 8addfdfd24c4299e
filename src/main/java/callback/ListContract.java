/*
 * Pairs a presenter that loads settings from an Intent, exposes AppInfoBean items and changes a
 * push switch per system id with a view that offers refresh and progress dismissal.
 */
package callback;

import android.content.Intent;

import com.meldenix.amoffice.model.bean.AppInfoBean;

import java.util.List;

public class ListContract {
    public interface View2 {
        void updateView();
        void dismissLoadProgress();
    }

    public interface Presenter {
        void loadSettings(Intent intent);
        List<AppInfoBean> getItems();
        void changePushSwitch(String sysId, String pushSwitch);
    }
}
