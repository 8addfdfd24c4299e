package com.meldenix.amoffice;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AbsListView;

import com.meltara.zh.yst.common.view.SearchEdit;
import com.meltara.zh.yst.session.search.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

/** IM screens: search across chats (SearchActivity's main page), from the app's start (ImDriver). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ImSearchTest extends AppDriver {

    /**
     * The special-group folder's search (the only start of the main search page) looks through the
     * folder's chats: 赵敏 types 回访 and finds the group's text that holds it.
     */
    @Test
    public void searchAcrossChats() throws Exception {
        Activity home = ImDriver.login("200004", "赵敏");
        AppDriver.click(home.findViewById(R.id.rv_hail));
        Activity folder = ImDriver.openSpecialFolder(home, 2);
        AppDriver.click(folder.findViewById(R.id.nav_bar_action_right_btn_2));
        Activity search = AppDriver.follow(folder, 10000);
        assertTrue(search instanceof SearchActivity);
        AppDriver.onMain(() -> ((SearchEdit) search.findViewById(R.id.search_view)).setSearchInput("回访"));
        AbsListView results = search.findViewById(R.id.list_search_results);
        ImDriver.waitFor("the search's results", () -> results.getAdapter() != null
                && ImDriver.rows(results).contains("华南客户服务群") && ImDriver.rows(results).contains("明天回访华南区客户"));
        List<String> found = ImDriver.rows(results);
        assertTrue(found.toString(), found.contains("华南客户服务群") && found.contains("明天回访华南区客户"));
    }
}
