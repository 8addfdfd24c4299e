package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import com.meldenix.amoffice.ui.activity.OcrBusinessCardSelectActivity;
import com.meldenix.amoffice.ui.activity.QRScanResultActivity;
import com.meldenix.amoffice.ui.activity.QRScanVCardResultActivity;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * 名片识别: from the home's 扫一扫 the user switches to the card tab, picks a card photo from the album,
 * sees the recognised fields (read off the vCard code on the card) in the card editor, and saves them,
 * also to the phone's contacts; the server then holds the task and the saved card (ocrfeedback). Before that, the
 * QR tab reads album codes: plain text (扫描结果, 复制), a link (asked, then opened in the web view) and the card's
 * vCard (名片信息, 保存 → the phone's contact editor); in the card editor a field's label is picked anew (传真), and a
 * 生日 is added, which the phone's contacts keep as a birthday.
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
            return new android.database.MatrixCursor(p);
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
        String vcard = "BEGIN:VCARD\nVERSION:3.0\nFN:陈明\nORG:远景科技有限公司;市场部\nTITLE:市场总监\n"
                + "TEL;TYPE=CELL:13912345678\nTEL;TYPE=WORK:010-88886666\nEMAIL:chenming@vista.example\nEND:VCARD";
        File photo = cardPicture(home, vcard);
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);

        // 扫一扫 → 相册, a code of plain text: 扫描结果 shows the text, 复制 puts it on the clipboard
        String text = "会议室 A-301 密码 2468";
        Activity result = scanAlbum(home, SwitchAccountTest.qrPicture(home, "text.png", text));
        assertTrue(result instanceof QRScanResultActivity);
        assertEquals(text, ((android.widget.TextView) result.findViewById(R.id.et_scan_result)).getText().toString());
        ImDriver.layout(result);
        ImDriver.tap(ImDriver.shown(result.getWindow().getDecorView(), "复制"));
        android.content.ClipboardManager clip = (android.content.ClipboardManager) result.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        ImDriver.waitFor("the text copied", clip::hasPrimaryClip);
        assertEquals(text, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(ShadowToast.showedToast("已复制到剪贴板"));
        AppDriver.onMain(result::finish);
        // a link of a host the app does not know: it asks first, showing the link; 打开 opens it in the web view
        String link = "http://127.0.0.1:8090/notice?id=7";
        Activity asking = scanAlbum(home, SwitchAccountTest.qrPicture(home, "link.png", link));
        assertNull(shadowOf(asking).getNextStartedActivity());
        List<String> asked = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(asked.toString(), asked.containsAll(java.util.Arrays.asList("是否打开以下链接？", link)));
        ImDriver.dialogTap("打开");
        Intent opened = JsApiScreensTest.started(asking);
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        ConfigDataBean bean = (ConfigDataBean) opened.getSerializableExtra("ConfigDataBean");
        assertEquals(link, bean.getWebUrl());
        assertEquals("0", bean.getWebType());
        assertTrue(asking.isFinishing());
        // a card's vCard code: 名片信息 shows its fields; 保存 opens the phone's contact editor with them
        result = scanAlbum(home, SwitchAccountTest.qrPicture(home, "vcard.png", vcard));
        assertTrue(result instanceof QRScanVCardResultActivity);
        assertEquals(java.util.Arrays.asList("名片信息", "陈明", "13912345678", "010-88886666", "chenming@vista.example", "远景科技有限公司"),
                java.util.Arrays.asList(((android.widget.TextView) result.findViewById(R.id.tv_sub_nb_center)).getText().toString(),
                        text(result, R.id.tv_vcard_name), text(result, R.id.tv_vcard_mobile), text(result, R.id.tv_vcard_workphone),
                        text(result, R.id.tv_vcard_email), text(result, R.id.tv_vcard_organ)));
        ImDriver.layout(result);
        ImDriver.tap(result.findViewById(R.id.vcard_save));
        Activity saving = result;
        ImDriver.waitFor("the contact editor", () -> shadowOf(saving).peekNextStartedActivity() != null);
        Intent editor = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, editor.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, editor.getData());
        assertEquals(java.util.Arrays.asList("陈明", "13912345678", "010-88886666", "chenming@vista.example"), java.util.Arrays.asList(
                editor.getStringExtra(ContactsContract.Intents.Insert.NAME), editor.getStringExtra(ContactsContract.Intents.Insert.PHONE),
                editor.getStringExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE), editor.getStringExtra(ContactsContract.Intents.Insert.EMAIL)));
        ContentValues organ = editor.<ContentValues>getParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA).get(0);
        assertEquals("远景科技有限公司", organ.getAsString(ContactsContract.CommonDataKinds.Organization.COMPANY));
        AppDriver.onMain(result::finish);

        home.findViewById(R.id.iv_scan).performClick();
        Activity scan = AppDriver.follow(home, 5000);
        scan.findViewById(R.id.tv_tab_telvavia).performClick();
        AppDriver.idle(400); // performClick takes no pause of its own: the user's pause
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
        AppDriver.idle(400); // clickText takes no pause of its own: the user's pause
        assertTrue(AppDriver.clickText(edit.getWindow().getDecorView(), "添加更多"));
        AppDriver.idle(300);
        Dialog menu = ShadowDialog.getLatestDialog();
        texts.clear();
        AppDriver.collect(menu.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("传真", "微信号", "生日")));
        menu.dismiss();

        // a finger on the label 工作电话 offers the labels a field may take, 工作电话 ticked; 传真 picked renames that field
        // (the user scrolls the card's photo up until that field shows)
        android.view.View phoneLabel = ImDriver.shown(edit.getWindow().getDecorView(), "工作电话");
        ImDriver.dragUntilWhole(edit, phoneLabel);
        ImDriver.tap(phoneLabel);
        Activity labels = AppDriver.follow(edit, 5000);
        assertTrue(labels instanceof OcrBusinessCardSelectActivity);
        android.view.ViewGroup offered = labels.findViewById(R.id.ll_select);
        List<String> names = new ArrayList<>();
        String ticked = null;
        for (int i = 0; i < offered.getChildCount(); i++) {
            android.view.View name = offered.getChildAt(i).findViewById(R.id.tv_select_name);
            if (name != null) {
                names.add(((android.widget.TextView) name).getText().toString());
                ticked = offered.getChildAt(i).findViewById(R.id.checked).isShown() ? names.get(names.size() - 1) : ticked;
            }
        }
        assertEquals(java.util.Arrays.asList("手机", "工作电话", "邮箱", "传真", "网址", "公司地址", "微信号", "生日", "纪念日"), names);
        assertEquals("工作电话", ticked);
        ImDriver.layout(labels);
        assertTrue("the labels' back arrow", laidOut(labels.findViewById(R.id.iv_sub_nb_left), labels.getWindow().getDecorView(), true));
        ImDriver.tap(ImDriver.shown(labels.getWindow().getDecorView(), "传真"));
        PageDriver.returnTo(edit, labels);
        ImDriver.waitFor("the field renamed 传真", () -> texts(edit.findViewById(R.id.ll_ocr)).contains("传真"));
        ImDriver.layout(edit);
        texts.clear();
        AppDriver.collect(edit.findViewById(R.id.ll_ocr), texts);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("传真", "[010-88886666]")) && !texts.contains("工作电话"));
        assertEquals(texts.indexOf("传真") + 1, texts.indexOf("[010-88886666]"));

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
        // and adds the birthday the card gives: 生日 from 添加更多, its date picked
        AppDriver.idle(400);
        assertTrue(AppDriver.clickText(edit.getWindow().getDecorView(), "添加更多"));
        AppDriver.idle(300);
        android.widget.ListView more = ShadowDialog.getLatestDialog().findViewById(R.id.lv_bottom_menu);
        AppDriver.onMain(() -> more.performItemClick(null, 7, 7)); // 生日, the menu's eighth row
        AppDriver.idle(600);
        AppDriver.onMain(() -> {
            android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(1990, 4, 1);
            picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        });
        // then 微信号 from 添加更多: the fields are laid anew, and 生日 still reads the picked date
        AppDriver.idle(400);
        assertTrue(AppDriver.clickText(edit.getWindow().getDecorView(), "添加更多"));
        AppDriver.idle(300);
        android.widget.ListView again = ShadowDialog.getLatestDialog().findViewById(R.id.lv_bottom_menu);
        AppDriver.onMain(() -> again.performItemClick(null, 6, 6)); // 微信号, the menu's seventh row
        AppDriver.idle(600);
        List<String> added = texts(edit.findViewById(R.id.ll_ocr_extra));
        assertEquals(added.toString(), added.indexOf("生日") + 1, added.indexOf("1990-05-01"));
        edit.findViewById(R.id.iv_save_to_contact).performClick();
        AppDriver.idle(400); // performClick takes no pause of its own: the user's pause
        edit.findViewById(R.id.tv_save).performClick();
        ImDriver.waitFor("the card saved to the phone and its feedback sent", () -> PhoneContacts.rows.toString().contains("data1=陈明")
                && backendState().getAsJsonArray("ocrTasks").toString().contains("营销总监"));
        assertTrue(PhoneContacts.rows.toString(), PhoneContacts.rows.toString().contains("data1=远景科技有限公司")
                && PhoneContacts.rows.toString().contains("data1=13912345678") && PhoneContacts.rows.toString().contains("data1=陈明"));
        // the birthday is the contact's birthday (an event), not a number
        assertTrue(PhoneContacts.rows.toString(), PhoneContacts.rows.stream().anyMatch(r -> "1990-05-01".equals(r.getAsString("data1"))
                && ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE.equals(r.getAsString(ContactsContract.Data.MIMETYPE))));
        JsonObject task = null;
        for (JsonElement t : backendState().getAsJsonArray("ocrTasks")) {
            task = t.getAsJsonObject();
        }
        assertEquals("200001", task.get("ystID").getAsString());
        assertTrue(task.toString(), task.getAsJsonObject("feedback").toString().contains("营销总监"));
    }

    /** A business card's photo in the app's cache (card.png): the vCard's QR code on the right of a white card. */
    static File cardPicture(Activity home, String vcard) throws Exception {
        BitMatrix qr = new QRCodeWriter().encode(vcard, BarcodeFormat.QR_CODE, 400, 400,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        BufferedImage card = new BufferedImage(900, 540, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 900; x++) {
            for (int y = 0; y < 540; y++) {
                card.setRGB(x, y, x >= 450 && x < 850 && y >= 70 && y < 470 && qr.get(x - 450, y - 70) ? 0 : 0xffffff);
            }
        }
        File photo = new File(home.getCacheDir(), "card.png");
        ImageIO.write(card, "png", photo);
        return photo;
    }

    /** 扫一扫 on the home, 相册, the photo picked: the screen the scanner opens, or the scanner where it opens none. */
    private static Activity scanAlbum(Activity home, File photo) throws Exception {
        ImDriver.layoutHome(home);
        ImDriver.tap(home.findViewById(R.id.iv_scan));
        Activity scan = AppDriver.follow(home, 5000);
        Dialog before = ShadowDialog.getLatestDialog();
        SwitchAccountTest.pickFromAlbum(scan, photo);
        ImDriver.waitFor("the album's code decoded", () -> shadowOf(scan).peekNextStartedActivity() != null
                || ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && ImDriver.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "打开") != null);
        return shadowOf(scan).peekNextStartedActivity() != null ? AppDriver.follow(scan, 1000) : scan;
    }

    private static String text(Activity screen, int id) {
        return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
    }

    private static List<String> texts(android.view.View root) {
        List<String> texts = new ArrayList<>();
        AppDriver.collect(root, texts);
        return texts;
    }

    /** The view has a size and lies within the window's width, and (whole) within its height too. */
    private static boolean laidOut(android.view.View view, android.view.View window, boolean whole) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return view.getWidth() > 0 && view.getHeight() > 0 && at[0] >= 0 && at[0] + view.getWidth() <= window.getWidth()
                && (!whole || at[1] >= 0 && at[1] + view.getHeight() <= window.getHeight());
    }
}
