package people.com.wifiauth.bean;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Settings of the Wi-Fi list: showAllWifi false lists only open networks; a non-null ssidPrefix
 * lists only the names starting with it.
 */
public class WifiAuthConfig {
    public static boolean showAllWifi = false;
    public static String ssidPrefix = null;

    /**
     * Shows the page's own title bar under a translucent status bar (Android 4.4 and later), hides
     * it before.
     */
    public static class HeaderBuilder {
        private Activity activity;
        private FrameLayout header;

        public HeaderBuilder attach(Activity activity, FrameLayout header) {
            this.activity = activity;
            this.header = header;
            return this;
        }

        public void build() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Window win = activity.getWindow();
                WindowManager.LayoutParams winParams = win.getAttributes();
                winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                win.setAttributes(winParams);
                header.setVisibility(View.VISIBLE);
            } else {
                header.setVisibility(View.GONE);
            }
        }
    }
}
