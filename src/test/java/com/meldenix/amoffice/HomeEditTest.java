/*
 * Edits the home's grid of the user's apps. It adds 会议室预订 from the add screen and removes 公文审批 in
 * edit mode. It then starts again through the lock and checks the grid and the back end's
 * pushConfigs for 200001. myApps reads the grid's names, and beside finds a control in the same
 * item as a label, so the test can press that item's 添加 or delete mark.
 */
package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.meldenix.amoffice.ui.activity.AddMyApplicationActivity;
import com.meldenix.amoffice.ui.activity.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The home's apps: one added through 添加, another removed through 编辑; both hold after a new start. */
@RunWith(RobolectricTestRunner.class)
public class HomeEditTest extends AppDriver {

    /** The names the home's grid of the user's apps shows. */
    static List<String> myApps(Activity home) throws Exception {
        // Views are read on the main thread.
        return onMain(() -> {
            List<String> names = new ArrayList<>();
            RecyclerView grid = home.findViewById(R.id.recycler_my_config);
            // Only the grid's attached children are read, so items it has not laid out are not
            // counted; hidden items are skipped.
            for (int i = 0; i < grid.getChildCount(); i++) {
                View item = grid.getChildAt(i);
                if (item.getVisibility() == View.VISIBLE) {
                    names.add(((TextView) item.findViewById(R.id.tv_config_name)).getText().toString());
                }
            }
            return names;
        });
    }

    /** The view of this id beside the text (in the same item) somewhere under root. */
    static View beside(View root, String text, int id) {
        // A TextView whose text matches exactly starts a walk up its parents; the nearest ancestor
        // holding the id supplies the result. For example, a name label and its button in one row
        // yield that row's button.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            for (View p = root; p.getParent() instanceof View; p = (View) p.getParent()) {
                if (p.findViewById(id) != null) {
                    return p.findViewById(id);
                }
            }
        }
        // Otherwise the search goes depth-first through the children, and the first match in child
        // order wins; with no match anywhere the result is null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = beside(((ViewGroup) root).getChildAt(i), text, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void addOneRemoveAnotherAndKeepBoth() throws Exception {
        Activity home = home("200001");
        assertTrue(myApps(home).contains("公文审批"));
        assertTrue(!myApps(home).contains("会议室预订"));

        // 添加 → 会议室预订's 添加
        assertTrue(onMain(() -> clickText(home.findViewById(R.id.recycler_my_config), "添加")));
        Activity add = follow(home, 5000);
        assertTrue(add instanceof AddMyApplicationActivity);
        View addButton = beside(add.findViewById(R.id.lv), "会议室预订", R.id.add_or_remove);
        assertEquals("添加", ((TextView) addButton).getText().toString());
        click(addButton);
        // The button's label flips to 移除 at once, before the screen is closed.
        assertEquals("移除", ((TextView) addButton).getText().toString());
        click(add.findViewById(R.id.iv_sub_nb_right));
        assertTrue(add.isFinishing());
        // The add screen's result is handed to the home by hand, as the system would deliver it.
        shadowOf(home).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        idle(500);
        assertTrue(myApps(home).contains("会议室预订"));

        // 编辑, then the delete mark of 公文审批
        click(home.findViewById(R.id.btn_edit_config));
        idle(300);
        View delete = beside(home.findViewById(R.id.recycler_my_config), "公文审批", R.id.btn_delete);
        assertTrue(delete.isShown() && ((ImageView) delete).getDrawable() != null);
        click(delete);
        idle(300);
        click(home.findViewById(R.id.btn_edit_config));
        idle(300);
        assertTrue(!myApps(home).contains("公文审批"));

        // a new start: the home shows both choices, which the back end holds too
        Activity lock = LockTest.laterStart(home);
        drawPattern(lock, LockTest.PATTERN);
        Activity again = follow(lock, 5000);
        assertTrue(again instanceof ContainerActivity);
        // The pause gives the new home time to fill its grid before it is read.
        idle(2000);
        List<String> apps = myApps(again);
        assertTrue(apps.toString(), apps.contains("会议室预订") && !apps.contains("公文审批"));
        List<String> held = new ArrayList<>();
        for (JsonElement e : backendState().getAsJsonObject("pushConfigs").getAsJsonObject("200001").getAsJsonArray("configList")) {
            held.add(e.getAsJsonObject().get("sysId").getAsString());
        }
        // These are the sysIds the test pairs with the two apps: 0201 added, 0102 removed.
        assertTrue(held.toString(), held.contains("0201") && !held.contains("0102"));
    }
}
