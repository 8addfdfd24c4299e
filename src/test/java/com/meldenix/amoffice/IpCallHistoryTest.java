package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * IP phone: the call history's row of a colleague who called: a tap on it calls her back (the call
 * choices, AI电话); its details icon opens her details with the list of her calls, the one she made and
 * the one made back; a swipe to the left shows its 删除, which removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class IpCallHistoryTest extends IpPhoneDriver {

    @Test
    public void historyRowCallsBackAndListsTheCalls() throws Exception {
        Activity phone = openIpPhone(AppDriver.home("200001"));
        // 李娜 (8002) calls; the call is answered and ended
        Activity ringing = callIn(phone, "8002");
        AppDriver.click(ringing.findViewById(R.id.linear_agree));
        ImDriver.waitFor("the call connected", () -> ringing.findViewById(R.id.tv_timer).getVisibility() == View.VISIBLE);
        AppDriver.click(ringing.findViewById(R.id.linear_hang_up));
        ended(ringing);

        // a tap on her row calls her back
        View row = recyclerRow(phone, R.id.list_view, "李娜");
        AppDriver.click(row.findViewById(R.id.ll_content));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), "李娜:8002"));
        AppDriver.click(dialog.findViewById(R.id.tv_ai_call));
        Activity call = followTo(phone, com.meltara.ipcall.view.call.CallOutActivity.class);
        ImDriver.waitFor("the call connected", () -> call.findViewById(R.id.tv_timer).getVisibility() == View.VISIBLE);
        AppDriver.click(call.findViewById(R.id.linear_hang_up));
        ended(call);
        JsonObject held = lastCall();
        assertEquals("8001", held.get("from").getAsString());
        assertEquals("8002", held.get("to").getAsString());

        // her details list both calls
        AppDriver.click(recyclerRow(phone, R.id.list_view, "李娜").findViewById(R.id.ic_warning));
        Activity details = AppDriver.follow(phone, 5000);
        RecyclerView calls = details.findViewById(R.id.recycler_view);
        assertEquals(2, calls.getChildCount());
        assertTrue(shows(calls.getChildAt(0), "李娜") && shows(calls.getChildAt(1), "李娜"));
        AppDriver.click(details.findViewById(R.id.iv_back));
        ended(details);

        // a swipe to the left on her row shows 删除, which removes it from the history
        RecyclerView history = phone.findViewById(R.id.list_view);
        View swiped = recyclerRow(phone, R.id.list_view, "李娜");
        View delete = swiped.findViewById(R.id.tv_del);
        assertTrue(delete.getLeft() >= swiped.getWidth());
        swipeLeft(history, swiped);
        assertTrue(delete.getLeft() + swiped.getLeft() < history.getWidth());
        AppDriver.click(delete);
        View asked = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(shows(asked, "确定") && shows(asked, "取消"));
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm));
        ImDriver.waitFor("the row removed", () -> history.getAdapter().getItemCount() == 0);
        assertEquals(0, history.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, phone.findViewById(R.id.ll_empty_call_log).getVisibility());
    }

    /** The user drags the row to the left across the list. */
    private static void swipeLeft(RecyclerView list, View row) throws Exception {
        float y = row.getTop() + row.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, action, list.getWidth() - 10 - i * (list.getWidth() - 20) / 10f, y, 0);
            AppDriver.onMain(() -> list.dispatchTouchEvent(e));
        }
        AppDriver.idle(1000);
    }
}
