package com.meldenix.amoffice;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.meltara.zh.yst.session.SessionListSpecialGroupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

/** IM screens: the special-group folder of the session list, from the app's start (ImDriver). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ImSpecialGroupTest extends AppDriver {

    /**
     * 赵敏 is in the seed's special group 华南客户服务群 (type 2), whose owner wrote to it: 招呼 files it
     * under the folder the IM server's SPECIAL_GROUP_MENU names (重点客户) with its last text, and
     * the folder opens on the group's session.
     */
    @Test
    public void specialGroupFolder() throws Exception {
        Activity home = ImDriver.login("200004", "赵敏");
        AppDriver.click(home.findViewById(R.id.rv_hail));
        ListView sessions = home.findViewById(R.id.session_list);
        ImDriver.waitFor("the folder listed", () -> {
            List<String> shown = sessions.getAdapter() == null ? new ArrayList<>() : ImDriver.rows(sessions);
            return shown.contains("重点客户") && shown.contains("明天回访华南区客户") && !shown.contains("华南客户服务群");
        });
        List<String> rows = ImDriver.rows(sessions);
        assertTrue(rows.toString(), rows.contains("重点客户") && rows.contains("明天回访华南区客户") && !rows.contains("华南客户服务群"));

        Activity folder = ImDriver.openSpecialFolder(home, 2);
        assertTrue(folder instanceof SessionListSpecialGroupActivity);
        List<String> grouped = ImDriver.rows(folder.findViewById(R.id.session_list));
        assertTrue(grouped.toString(), grouped.contains("华南客户服务群") && grouped.contains("明天回访华南区客户"));
    }
}
