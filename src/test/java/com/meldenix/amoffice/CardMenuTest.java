package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.meltara.zh.yst.common.forward.ForwardPersonCard;
import com.meltara.zh.yst.session.share.SelectForShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A colleague's card (李娜, from the 通讯录 tab) and its 更多 menu, with 张伟 logged in to IM: the
 * menu's rows carry their labels; 保存到手机 opens the phone's contact editor filled with her card
 * (the phone holds no contact with her e-mail yet); 分享名片 opens the share picker with her card.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CardMenuTest extends AppDriver {

    /** The phone's contacts, as the system holds them: none. */
    public static class NoContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return new MatrixCursor(projection);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void saveToPhoneAndShareCard() throws Exception {
        AppDriver.offerImService();
        Activity home = AppDriver.home("200001");
        AppDriver.onMain(() -> Robolectric.setupContentProvider(NoContacts.class, ContactsContract.AUTHORITY));
        for (long end = System.currentTimeMillis() + 20000; !imState().contains("\"name\":\"张伟\",\"openId\":\"h2000010000000000000000000000000\",\"online\":true"); ) {
            assertTrue("张伟 not online", System.currentTimeMillis() < end);
            AppDriver.idle(200);
        }
        Activity card = openCard(home, "李娜");

        // 更多: the rows a colleague's card offers, each labelled
        assertEquals(List.of("添加为常用联系人", "分享名片", "保存到手机", "取消"), menu(card));
        // the user lets the app write and read the phone's contacts
        shadowOf(card.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS);
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.menu_save_to_device));
        Intent editor = JsApiScreensTest.started(card);
        assertEquals(Intent.ACTION_INSERT, editor.getAction());
        assertEquals("李娜/80000002", editor.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("13800000002", editor.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        assertEquals("lina@corp.example", editor.getStringExtra(ContactsContract.Intents.Insert.EMAIL));

        menu(card);
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.menu_share_card));
        Intent share = JsApiScreensTest.started(card);
        assertEquals(SelectForShareActivity.class.getName(), share.getComponent().getClassName());
        ForwardPersonCard shared = share.getParcelableExtra("iForward");
        assertEquals("李娜", shared.getCardName());
        assertTrue(shared.toString(), shared.toString().contains("cardOpenId=h2000020000000000000000000000000"));
    }

    /** 更多 on the card: the texts of the menu's rows that show. */
    private static List<String> menu(Activity card) throws Exception {
        AppDriver.click(card.findViewById(R.id.iv_sub_nb_right));
        List<String> rows = new ArrayList<>();
        AppDriver.collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), rows);
        return rows;
    }

    /** 通讯录 → the recommended colleague's cell → the card. */
    static Activity openCard(Activity home, String name) throws Exception {
        AppDriver.click(home.findViewById(R.id.rv_contact));
        RecyclerView grid = home.findViewById(R.id.rv_contact_recommend);
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; AppDriver.idle(100)) {
            for (int i = 0; i < grid.getChildCount(); i++) {
                View c = grid.getChildAt(i);
                if (name.contentEquals(((TextView) c.findViewById(R.id.contact_recommend_name)).getText())) {
                    AppDriver.click(c.findViewById(R.id.ll_contact_recommend));
                    // A tap while the grid awaits its redraw (the vacation marks arriving) opens nothing, as on a phone: the user taps again.
                    if (shadowOf(home).peekNextStartedActivity() != null) {
                        return AppDriver.follow(home, 5000);
                    }
                }
            }
        }
        throw new AssertionError(name);
    }

    private static String imState() throws Exception {
        return new String(new URL("http://127.0.0.1:8087/_imserver/state").openStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
