package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The 通讯录 tab's pinned contacts, as the directory keeps them (updtopuser) across the app's calls. */
@RunWith(RobolectricTestRunner.class)
public class ContactPinTest extends AppDriver {

    /** Contacts pinned one after the other from their cards all stay pinned on the 通讯录 tab. */
    @Test
    public void pinsFromCardsAddUp() throws Exception {
        Activity home = AppDriver.home("200001");
        for (String name : new String[]{"李娜", "王强"}) {
            home.findViewById(R.id.rv_contact).performClick();
            cell(home, name).findViewById(R.id.ll_contact_recommend).performClick();
            Activity card = AppDriver.follow(home, 5000);
            card.findViewById(R.id.iv_sub_nb_right).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.menu_add_to_no_group).performClick();
            waitVisible(card.findViewById(R.id.img_contact_top));
            card.findViewById(R.id.iv_sub_nb_left).performClick();
            home.findViewById(R.id.rv_home).performClick();
        }
        // the tab shows the app's own copy, then the list the directory holds
        home.findViewById(R.id.rv_contact).performClick();
        AppDriver.idle(2000);
        assertEquals(View.VISIBLE, waitVisible(cell(home, "李娜").findViewById(R.id.img_contact_top)));
        assertEquals(View.VISIBLE, waitVisible(cell(home, "王强").findViewById(R.id.img_contact_top)));
    }

    /** The cell of the recommended contact, once the grid shows it (or after 10 s). */
    static View cell(Activity home, String name) throws Exception {
        RecyclerView grid = home.findViewById(R.id.rv_contact_recommend);
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; AppDriver.idle(100)) {
            for (int i = 0; i < grid.getChildCount(); i++) {
                View c = grid.getChildAt(i);
                if (name.contentEquals(((TextView) c.findViewById(R.id.contact_recommend_name)).getText())) {
                    return c;
                }
            }
        }
        throw new AssertionError(name);
    }

    /** The view's visibility once it is visible (or after 5 s). */
    private static int waitVisible(View view) throws Exception {
        for (long end = System.currentTimeMillis() + 5000; view.getVisibility() != View.VISIBLE
                && System.currentTimeMillis() < end; ) {
            AppDriver.idle(100);
        }
        return view.getVisibility();
    }
}
