package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * 名片识别: from the home's 扫一扫 the user switches to the card tab, picks a card photo from the album,
 * sees the recognised fields (read off the vCard code on the card) in the card editor, and saves them,
 * also to the phone's contacts; the server then holds the task and the saved card (ocrfeedback).
 */
@RunWith(RobolectricTestRunner.class)
public class CardOcrTest extends AppDriver {

    /** The phone's contacts store: keeps the rows the app inserts. */
    public static class PhoneContacts extends ContentProvider {
        static final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }


    @Test
    public void scanCardEditAndSave() throws Exception {
        Activity home = AppDriver.home("200001");
        File photo = new File(home.getCacheDir(), "card.png");
        String vcard = "BEGIN:VCARD\nVERSION:3.0\nFN:陈明\nORG:远景科技有限公司;市场部\nTITLE:市场总监\n"
                + "TEL;TYPE=CELL:13912345678\nTEL;TYPE=WORK:010-88886666\nEMAIL:chenming@vista.example\nEND:VCARD";
        BitMatrix qr = new QRCodeWriter().encode(vcard, BarcodeFormat.QR_CODE, 400, 400,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        BufferedImage card = new BufferedImage(900, 540, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 900; x++) {
            for (int y = 0; y < 540; y++) {
                card.setRGB(x, y, x >= 450 && x < 850 && y >= 70 && y < 470 && qr.get(x - 450, y - 70) ? 0 : 0xffffff);
            }
        }
        ImageIO.write(card, "png", photo);

        home.findViewById(R.id.iv_scan).performClick();
        Activity scan = AppDriver.follow(home, 5000);
        scan.findViewById(R.id.tv_tab_telvavia).performClick();
        scan.findViewById(R.id.tv_album).performClick();
        // the album hands back the picked photo
        Intent pick = shadowOf(scan).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Activity edit = AppDriver.follow(scan, 20000);

        List<String> texts = new ArrayList<>();
        AppDriver.collect(edit.findViewById(R.id.ll_ocr), texts);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("姓名", "[陈明]", "手机", "[13912345678]",
                "工作电话", "[010-88886666]", "[chenming@vista.example]", "公司名称", "[远景科技有限公司]", "[市场部]", "[市场总监]")));
        // the back arrow shows; the first edit shows its guide, which a tap closes; 添加更多 offers the fields a card may add
        assertEquals(1, NotesTest.pictures(edit.findViewById(R.id.iv_sub_nb_left)));
        assertTrue(AppDriver.clickText(edit.getWindow().getDecorView(), "点击各项可修改识别结果，轻触此处关闭"));
        assertFalse(edit.findViewById(R.id.rl_ocr_edit_guide).isShown());
        assertTrue(AppDriver.clickText(edit.getWindow().getDecorView(), "添加更多"));
        AppDriver.idle(300);
        Dialog menu = ShadowDialog.getLatestDialog();
        texts.clear();
        AppDriver.collect(menu.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("传真", "微信号", "生日")));
        menu.dismiss();

        // the user corrects the title, then 保存, also to the phone's contacts
        android.view.ViewGroup rows = edit.findViewById(R.id.ll_ocr);
        // each field is laid out across the screen's width, 保存, its box for the phone's contacts and the back
        // arrow on the screen, where a finger reaches them
        android.view.View window = edit.getWindow().getDecorView();
        for (int i = 0; i < rows.getChildCount(); i++) {
            assertTrue("field " + i, laidOut(rows.getChildAt(i).findViewById(R.id.et_ocr_name), window, false));
        }
        for (int id : new int[] {R.id.tv_save, R.id.iv_save_to_contact, R.id.iv_sub_nb_left}) {
            assertTrue(edit.getResources().getResourceEntryName(id), laidOut(edit.findViewById(id), window, true));
        }
        for (int i = 0; i < rows.getChildCount(); i++) {
            android.widget.EditText value = rows.getChildAt(i).findViewById(R.id.et_ocr_name);
            if (value.getText().toString().equals("市场总监")) {
                value.setText("营销总监");
            }
        }
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        edit.findViewById(R.id.iv_save_to_contact).performClick();
        edit.findViewById(R.id.tv_save).performClick();
        ImDriver.waitFor("the card saved to the phone and its feedback sent", () -> PhoneContacts.rows.toString().contains("data1=陈明")
                && backendState().getAsJsonArray("ocrTasks").toString().contains("营销总监"));
        assertTrue(PhoneContacts.rows.toString(), PhoneContacts.rows.toString().contains("data1=远景科技有限公司")
                && PhoneContacts.rows.toString().contains("data1=13912345678") && PhoneContacts.rows.toString().contains("data1=陈明"));
        JsonObject task = null;
        for (JsonElement t : backendState().getAsJsonArray("ocrTasks")) {
            task = t.getAsJsonObject();
        }
        assertEquals("200001", task.get("ystID").getAsString());
        assertTrue(task.toString(), task.getAsJsonObject("feedback").toString().contains("营销总监"));
    }

    /** The view has a size and lies within the window's width, and (whole) within its height too. */
    private static boolean laidOut(android.view.View view, android.view.View window, boolean whole) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return view.getWidth() > 0 && view.getHeight() > 0 && at[0] >= 0 && at[0] + view.getWidth() <= window.getWidth()
                && (!whole || at[1] >= 0 && at[1] + view.getHeight() <= window.getHeight());
    }
}
