package app.presenter;

import static org.junit.Assert.assertEquals;

import android.content.pm.ApplicationInfo;

import com.meldenix.amoffice.ui.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Turning on web debugging adds FLAG_DEBUGGABLE and keeps the app's other flags (without
 * FLAG_INSTALLED no activity of the app can start).
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewHelperTest {

    @Test
    public void enableDebuggingKeepsTheAppsFlags() {
        ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
        info.flags = ApplicationInfo.FLAG_INSTALLED | ApplicationInfo.FLAG_HAS_CODE;
        new WebViewHelper(Robolectric.buildActivity(WebViewActivity.class).get()).enableDebugging();
        assertEquals(ApplicationInfo.FLAG_INSTALLED | ApplicationInfo.FLAG_HAS_CODE | ApplicationInfo.FLAG_DEBUGGABLE, info.flags);
    }
}
