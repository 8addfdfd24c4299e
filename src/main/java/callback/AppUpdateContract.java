/*
 * Describes an upgrade view that inherits LoadProgressView's members, supplies a Context and shows
 * an upgrade from a version response bean.
 */
package callback;

import android.content.Context;

import app.loading.LoadProgressView;

import com.meldenix.amoffice.model.bean.MoVersionResponseDataBean;

public class AppUpdateContract {
    public interface View2 extends LoadProgressView {

        Context getContext();

        void showAppUpgrade(MoVersionResponseDataBean dataBean);

        void refreshAppUpdateRed();
    }
}
