package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * IP phone: its 通讯录 tab lists the phone's own contacts (the system's contacts provider, played here) in
 * the order of their names' spelling, each once after a call from the dial pad; a contact's row offers the call
 * choices for its number, whose 手机呼叫 has the phone's dialer call it and whose 全呼 has the CTI server call both
 * back; 搜索 finds the contacts by what is typed.
 */
@RunWith(RobolectricTestRunner.class)
public class IpLocalContactsTest extends IpPhoneDriver {

    /** The phone's contacts, as the system's provider answers their phone numbers. */
    public static class PhoneContacts extends CardMenuTest.NoContacts {
        /** Its rows: id, contact, raw contact, name, photo, number, type. */
        Object[][] rows() {
            return new Object[][]{{1, "11", "21", "周敏", null, "139 1234 5678", 2}, {2, "12", "22", "陈静", null, "137-0000-1111", 2}};
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            for (Object[] row : rows()) {
                MatrixCursor.RowBuilder b = c.newRow();
                for (String column : projection) {
                    b.add(column, row[java.util.Arrays.asList(ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                            ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.PHOTO_ID, ContactsContract.CommonDataKinds.Phone.NUMBER,
                            ContactsContract.CommonDataKinds.Phone.TYPE).indexOf(column)]);
                }
            }
            return c;
        }
    }

    @Test
    public void deviceContactsListed() throws Exception {
        Activity home = AppDriver.home("200001");
        AppDriver.onMain(() -> Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY));
        Activity phone = openIpPhone(home);
        // a number typed on the dial pad (its matches among the contacts are looked up) and called first
        Activity call = dialPadCall(phone, "8002", R.id.tv_8, R.id.tv_0, R.id.tv_0, R.id.tv_2);
        AppDriver.click(call.findViewById(R.id.linear_hang_up));
        ended(call);
        tab(phone, R.id.ri_address);
        // each contact once, listed by the spelling of their names (the provider orders them by the characters' codes)
        View row = recyclerRow(phone, R.id.recv_content, "陈静");
        List<String> texts = new ArrayList<>();
        AppDriver.collect(phone.findViewById(R.id.recv_content), texts);
        assertEquals(List.of("陈", "陈静", "13700001111", "周", "周敏", "13912345678"), texts);
        AppDriver.click(row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), "陈静:13700001111"));

        // the choices' 手机呼叫: the phone's own dialer is asked to call her number
        tap(ImDriver.shown(dialog.getWindow().getDecorView(), "手机呼叫"));
        android.content.Intent dialed = null;
        for (long end = System.currentTimeMillis() + 5000; (dialed == null || !android.content.Intent.ACTION_CALL.equals(dialed.getAction()))
                && System.currentTimeMillis() < end; AppDriver.idle(100)) {
            dialed = org.robolectric.Shadows.shadowOf(phone).getNextStartedActivity();
        }
        assertEquals(android.content.Intent.ACTION_CALL, dialed.getAction());
        assertEquals("tel:13700001111", dialed.getDataString());

        // 搜索 above the list: the contacts whose number holds what is typed; 搜索 with nothing typed asks for it
        tap(ImDriver.shown(phone.getWindow().getDecorView(), "搜索"));
        Activity search = followTo(phone, com.meltara.ipcall.view.address.SearchContactActivity.class);
        ImDriver.layout(search);
        tap(ImDriver.shown(search.getWindow().getDecorView(), "搜索"));
        ImDriver.waitFor("the key asked for", () -> org.robolectric.shadows.ShadowToast.showedToast("请输入搜索关键字"));
        EditText key = search.findViewById(R.id.tv_search_key);
        AppDriver.onMain(() -> key.setText("1370"));
        View found = recyclerRow(search, R.id.recycler_view, "陈静");
        assertEquals(1, ((android.support.v7.widget.RecyclerView) search.findViewById(R.id.recycler_view)).getChildCount());
        assertTrue(shows(found, "13700001111"));
        AppDriver.onMain(() -> key.setText("555"));
        ImDriver.waitShown(search, "没有搜索到结果");

        // her row found again: a tap offers the call choices for her number
        AppDriver.onMain(() -> key.setText("陈"));
        ImDriver.layout(search);
        tap(recyclerRow(search, R.id.recycler_view, "陈静"));
        ImDriver.waitFor("her call choices", () -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog choices = ShadowDialog.getLatestDialog();
        assertTrue(shows(choices.getWindow().getDecorView(), "陈静:13700001111"));

        // the choices' 全呼 (张伟 has the landline 8001): the CTI server is asked to call him back at his mobile and her
        tap(choices.findViewById(R.id.tv_all_call));
        ImDriver.waitFor("the call-back asked", () -> org.robolectric.shadows.ShadowToast.showedToast("全呼请求已发送，请留意来电"));
        com.google.gson.JsonArray asked = AppDriver.backendState().getAsJsonObject("ipPhone").getAsJsonArray("callRequests");
        assertEquals("[{\"from\":\"13800000001\",\"to\":\"13700001111\"}]", asked.toString());
        assertTrue(!choices.isShowing());
    }

    /** A finger taps the view once its window shows it. */
    static void tap(View view) throws Exception {
        ImDriver.waitFor("the view shown", () -> AppDriver.onMain(() -> view.getGlobalVisibleRect(new android.graphics.Rect())));
        ImDriver.tap(view);
    }
}
