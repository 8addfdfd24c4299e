package com.meldenix.amoffice;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.meldenix.amoffice.ui.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An account bound second on the phone has its apps: 李娜's 邮件 opens her mail page. */
@RunWith(RobolectricTestRunner.class)
public class SecondAccountMailTest extends AppDriver {

    @Test
    public void secondAccountOpensItsMail() throws Exception {
        Activity home = home("200001");
        // 李娜 binds this phone too: 切换用户 on the lock screen of a later start
        Activity lock = LockTest.laterStart(home);
        click(lock.findViewById(R.id.right_switch_user_text_tx));
        Activity hers = bind(follow(lock, 5000), "200002");
        for (long end = System.currentTimeMillis() + 10000; textView(hers.getWindow().getDecorView(), "邮件") == null; ) {
            assertTrue("no 邮件 on her home", System.currentTimeMillis() < end);
            idle(200);
        }
        onMain(() -> openApp(hers, "邮件"));
        Activity page = follow(hers, 10000);
        ImDriver.waitFor("the page loaded", () -> !(page instanceof WebViewActivity)
                || shadowOf(((WebViewActivity) page).getWebview()).getLastLoadedUrl() != null);
        assertTrue(page.toString(), page instanceof WebViewActivity);
        String url = shadowOf(((WebViewActivity) page).getWebview()).getLastLoadedUrl();
        assertTrue(url, url.contains("/web/app/0001"));
    }
}
