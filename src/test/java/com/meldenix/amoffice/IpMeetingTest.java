package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

/**
 * IP phone: a phone meeting held from its 会议 tab (召开会议) with two colleagues picked in the address book
 * (the iptel picker); the conference server starts it and calls the creator, whose phone shows it; he ends
 * it (挂断 → 结束会议) and the tab lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class IpMeetingTest extends IpPhoneDriver {

    @Test
    public void meetingHeldWithTwoColleagues() throws Exception {
        Activity phone = openIpPhone(AppDriver.home("200001"));
        tab(phone, R.id.ri_meeting);
        AppDriver.click(phone.findViewById(R.id.ipcall_header_right));
        Activity hold = AppDriver.follow(phone, 5000);

        // the members grid's last cell → 企业通讯录: the address book picks 李娜 and 王强
        GridView members = hold.findViewById(R.id.grid_numbers);
        AppDriver.click(members.getChildAt(members.getChildCount() - 1));
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_yishitong));
        Activity picker = AppDriver.follow(hold, 5000);
        pick(picker, "李娜");
        pick(picker, "王强");
        AppDriver.click(picker.findViewById(R.id.tv_sub_nb_right));
        AppDriver.idle(1000);
        assertTrue(shows(members, "李娜") && shows(members, "王强"));
        assertTrue(shows(hold.getWindow().getDecorView(), "参会人（3/9）"));

        AppDriver.click(hold.findViewById(R.id.tv_hold_meeting));
        Activity details = followTo(hold, com.meltara.ipcall.view.meeting.HoldMeetingDetailsActivity.class);
        AppDriver.idle(2000);
        View screen = details.getWindow().getDecorView();
        assertTrue(shows(screen, "张伟的会议") && shows(screen, "参会人（3）") && shows(screen, "李娜") && shows(screen, "王强"));
        assertEquals(View.VISIBLE, details.findViewById(R.id.tv_timer).getVisibility());
        JsonObject meeting = AppDriver.backendState().getAsJsonObject("ipPhone").getAsJsonArray("conferences").get(0).getAsJsonObject();
        assertEquals("张伟的会议", meeting.get("subject").getAsString());
        Set<String> names = new HashSet<>();
        for (JsonElement p : meeting.getAsJsonArray("participators")) {
            names.add(p.getAsJsonObject().get("name").getAsString());
        }
        assertEquals(Set.of("张伟", "李娜", "王强"), names);

        // 挂断 → 结束会议: the server ends it, the phone lists it under 会议
        AppDriver.click(details.findViewById(R.id.ll_accept_hangup));
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dismiss_meeting));
        ended(details);
        meeting = AppDriver.backendState().getAsJsonObject("ipPhone").getAsJsonArray("conferences").get(0).getAsJsonObject();
        assertEquals("MEET_FINISHED", meeting.get("state").getAsString());
        View row = recyclerRow(phone, R.id.recycler_view, "张伟的会议");
        assertTrue(shows(row, "(3)"));
    }

    /** Finds the colleague by name in the picker and ticks her. */
    private static void pick(Activity picker, String name) throws Exception {
        ((EditText) picker.findViewById(R.id.filter_edit)).setText(name);
        tapRow(picker, R.id.search_result_lv, name + "/");
        AppDriver.idle(300);
    }
}
