package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;

/** IM screens: the session list's shortcuts, from the app's start with 张伟 (200001) logged in (ImDriver). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ImShortcutsTest extends AppDriver {

    /** 招呼's shortcuts: @我的, 文件 and 收藏 open their lists. */
    @Test
    public void sessionListShortcuts() throws Exception {
        Activity home = ImDriver.login();
        AppDriver.click(home.findViewById(R.id.rv_hail));
        RecyclerView direct = home.findViewById(R.id.zh_direct);
        ImDriver.waitFor("招呼's shortcuts", () -> direct.getAdapter() != null && direct.getAdapter().getItemCount() == 3);
        assertEquals(3, direct.getAdapter().getItemCount());
        AppDriver.onMain(() -> direct.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST)));
        AppDriver.onMain(() -> direct.layout(0, 0, 1000, 200));
        String[] screens = {"AtDirectActivity", "FileDirectActivity", "FavoriteListActivity"};
        for (int i = 0; i < 3; i++) {
            AppDriver.click(direct.getChildAt(i));
            Activity list = AppDriver.follow(home, 5000);
            assertEquals(screens[i], list.getClass().getSimpleName());
            AppDriver.onMain(list::finish);
        }
    }
}
