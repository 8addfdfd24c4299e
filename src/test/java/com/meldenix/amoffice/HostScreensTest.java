package com.meldenix.amoffice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.meldenix.amoffice.ui.activity.ImageFileSelectActivity;
import com.meldenix.amoffice.ui.activity.PersonDetailActivity;
import com.meldenix.amoffice.ui.activity.SnapshotActivity;
import com.meldenix.amoffice.ui.activity.SnapshotSettingActivity;
import com.meldenix.amoffice.ui.activity.UploadFileDialogActivity;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amoffice.ui.activity.addressbook.AddressSearchActivity;
import com.meldenix.amofficebase.utils.LocaleUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Screens of the host app as a user reaches them from the home: the address book's entries, the
 * snapshot camera's mode menu and its settings (a photo's watermark before and after 水印字号 大), a page's
 * file picker (FileSelector) with its filter, the phone's album and a photo of it (ticked and opened by a finger, handed back by 完成
 * and given to the page with its date), the page's upload of that photo (UploadFile: the file server keeps its
 * bytes and the page gets its answer), the page's other asks of the app (MakeCode, RecordWebLog,
 * ShowContactsUserInfo, SaveContact, PhoneSelector, ShareToWeChat, newFeedback), and the camera refused: each
 * shows its labels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SnapshotUploadTest.PhoneCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostScreensTest extends AppDriver {

    /** The phone's media store: one photo in its album Camera. */
    public static class PhoneAlbum extends ContentProvider {
        static File photo;
        /** A video of the album (3 s long), listed with the photo when set. */
        static File video;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            MatrixCursor rows = new MatrixCursor(projection);
            boolean isVideo = uri.getPath().contains("video");
            File file = isVideo ? video : photo;
            if (uri.getPath().contains("images") || isVideo && video != null) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case MediaStore.Images.Media._ID: row[i] = isVideo ? 2 : 1; break;
                        case MediaStore.Images.Media.DATA: row[i] = file.getPath(); break;
                        case MediaStore.Images.Media.DISPLAY_NAME: row[i] = file.getName(); break;
                        case MediaStore.Images.Media.SIZE: row[i] = file.length(); break;
                        case MediaStore.Images.Media.BUCKET_ID: row[i] = "1"; break;
                        case MediaStore.Images.Media.BUCKET_DISPLAY_NAME: row[i] = "Camera"; break;
                        case MediaStore.Images.Media.MIME_TYPE: row[i] = isVideo ? "video/mp4" : "image/jpeg"; break;
                        case MediaStore.Video.Media.DURATION: row[i] = 3000; break;
                        default: row[i] = file.lastModified() / 1000;
                    }
                }
                rows.addRow(row);
            }
            return rows;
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
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /** The phone's contacts provider: the picked phone row, 周敏's number as the contacts app keeps it. */
    public static class PhoneContact extends CardMenuTest.NoContacts {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
            c.addRow(new Object[]{"周敏", "139 1234 5678"});
            return c;
        }
    }

    @Test
    public void entriesMenusPickerAndRefusal() throws Exception {
        Activity home = AppDriver.home("200001");
        PhoneAlbum.photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_0001.jpg");
        PhoneAlbum.photo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", PhoneAlbum.photo);
        Robolectric.setupContentProvider(PhoneAlbum.class, MediaStore.AUTHORITY);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        // 通讯录: the search field and the entries under it
        home.findViewById(R.id.rv_contact).performClick();
        ImDriver.waitFor("the address book's entries", () -> home.findViewById(R.id.ll_contact_person) != null
                && shows(home.findViewById(R.id.ll_contact_person)).contains("个人通讯录"));
        assertEquals("搜索", ((TextView) home.findViewById(R.id.filter_edit)).getHint().toString());
        assertTrue(shows(home.findViewById(R.id.ll_contact_cmb)).contains("本行"));
        assertTrue(shows(home.findViewById(R.id.ll_contact_org)).contains("上级机构"));
        assertTrue(shows(home.findViewById(R.id.ll_contact_person)).contains("个人通讯录"));
        home.findViewById(R.id.rv_home).performClick();

        // 快拍: a photo of a grey wall, the watermark at its size 小; its mode menu, then 设置 with the row of each setting
        // and its value
        home.findViewById(R.id.iv_snapshot).performClick();
        Activity camera = AppDriver.follow(home, 5000);
        assertTrue(camera instanceof SnapshotActivity);
        BufferedImage greyWall = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        Graphics2D paint = greyWall.createGraphics();
        paint.setColor(new Color(0x808080));
        paint.fillRect(0, 0, 640, 480);
        SnapshotUploadTest.PhoneCamera.picture = new File(home.getCacheDir(), "wall.jpg");
        ImageIO.write(greyWall, "jpg", SnapshotUploadTest.PhoneCamera.picture);
        float small = watermarkLine(camera);
        camera.findViewById(R.id.iv_settings_menu).performClick();
        AdapterView<?> modes = camera.findViewById(R.id.mode_settings);
        List<String> modeTexts = new ArrayList<>();
        for (int i = 0; i < modes.getAdapter().getCount(); i++) {
            AppDriver.collect(modes.getAdapter().getView(i, null, modes), modeTexts);
        }
        assertEquals(Arrays.asList("裁边", "自动", "原图", "默认", "增强", "黑白", "灰度"), modeTexts);
        camera.findViewById(R.id.btn_settings).performClick();
        Activity settings = AppDriver.follow(camera, 5000);
        assertTrue(settings instanceof SnapshotSettingActivity);
        assertEquals(Arrays.asList("照片质量", "高"), shows(settings.findViewById(R.id.linear_quality_setting)));
        assertEquals(Arrays.asList("快门声音", "开启"), shows(settings.findViewById(R.id.linear_sound_setting)));
        assertEquals(Arrays.asList("水印字号", "小"), shows(settings.findViewById(R.id.linear_font_size_setting)));
        // a finger picks 照片质量 中 and 水印字号 大: the rows show them, and the screen opened again reads them kept
        ImDriver.layout(settings);
        ImDriver.tap(settings.findViewById(R.id.linear_quality_setting));
        pick("中");
        ImDriver.tap(settings.findViewById(R.id.linear_font_size_setting));
        pick("大");
        assertEquals(Arrays.asList("照片质量", "中"), shows(settings.findViewById(R.id.linear_quality_setting)));
        assertEquals(Arrays.asList("水印字号", "大"), shows(settings.findViewById(R.id.linear_font_size_setting)));
        settings.findViewById(R.id.btn_nav_back).performClick();
        assertTrue(settings.isFinishing());
        ImDriver.layout(camera);
        AppDriver.idle(400); // performClick records no touch: the user's pause
        ImDriver.tap(camera.findViewById(R.id.btn_settings));
        Activity again = AppDriver.follow(camera, 5000);
        assertEquals(Arrays.asList("照片质量", "中"), shows(again.findViewById(R.id.linear_quality_setting)));
        assertEquals(Arrays.asList("水印字号", "大"), shows(again.findViewById(R.id.linear_font_size_setting)));
        again.finish();
        // the next photo's watermark is 大: its letters twice as tall
        float large = watermarkLine(camera);
        assertTrue(small + " → " + large, large > small * 1.8f && large < small * 2.4f);
        camera.finish();

        // a page (考勤打卡) asks for photos: the picker's tabs, its local tab (the app's photos: the two 快拍 shots) and its filter
        WebViewActivity web = PageDriver.attendancePage(home);
        shadowOf(web.getWebview()).getWebViewClient().shouldOverrideUrlLoading(web.getWebview(),
                "ystmo://jsapi?schema=FileSelector&type=photo&maxCount=9&callback=onPick");
        Activity picker = AppDriver.follow(web, 5000);
        assertTrue(picker instanceof ImageFileSelectActivity);
        List<String> top = shows(picker.findViewById(R.id.rl_image_select_top));
        assertTrue(top.toString(), top.containsAll(Arrays.asList("取消", "本地相册", "系统相册", "确定")));
        GridView local = picker.findViewById(R.id.photo_wall);
        ImDriver.waitFor("the two 快拍 photos", () -> {
            ImDriver.layout(picker);
            return AppDriver.onMain(() -> photos(local)) == 2;
        });
        picker.findViewById(R.id.rl_image_filter).performClick();
        View filter = picker.findViewById(R.id.rl_filter_root);
        // (open once its slide has ended: a tap while it slides is ignored)
        ImDriver.waitFor("the filter open", () -> filter.getVisibility() == View.VISIBLE
                && picker.findViewById(R.id.view_filter_background).getAlpha() == 0.6f);
        assertTrue(shows(filter).containsAll(Arrays.asList("[地点]", "重置", "确定")));
        // a finger picks another start date, then closes the filter on its blank part without 确定: opened
        // again, the filter shows the dates in force (the photos' first and last day), not blank ones
        TextView start = picker.findViewById(R.id.tv_filter_start_date);
        TextView end = picker.findViewById(R.id.tv_filter_end_date);
        List<String> inForce = Arrays.asList(start.getText().toString(), end.getText().toString());
        ImDriver.layout(picker);
        ImDriver.tap(start);
        ImDriver.waitFor("the date picker", () -> ShadowDialog.getLatestDialog() instanceof android.app.DatePickerDialog
                && ShadowDialog.getLatestDialog().isShowing());
        android.app.DatePickerDialog date = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        AppDriver.onMain(() -> date.updateDate(2020, 0, 1));
        NotesTest.layoutDialog(date.getWindow().getDecorView());
        ImDriver.tap(date.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        ImDriver.waitFor("2020-01-01 picked", () -> "2020-01-01".equals(start.getText().toString()));
        ImDriver.layout(picker);
        ImDriver.tap(picker.findViewById(R.id.view_filter_blank));
        ImDriver.waitFor("the filter closed", () -> filter.getVisibility() == View.GONE);
        picker.findViewById(R.id.rl_image_filter).performClick();
        ImDriver.waitFor("the filter open again", () -> filter.getVisibility() == View.VISIBLE
                && picker.findViewById(R.id.view_filter_background).getAlpha() == 0.6f);
        assertEquals(inForce, Arrays.asList(start.getText().toString(), end.getText().toString()));
        picker.findViewById(R.id.tv_filter_confirm).performClick();
        ImDriver.waitFor("the filter closed", () -> filter.getVisibility() == View.GONE);

        // 系统相册: the phone's album; 选择相册 lists it by name and count, its photo opens large
        picker.findViewById(R.id.system_photo).performClick();
        ImDriver.waitFor("the phone's album", () -> {
            List<android.support.v4.app.Fragment> tabs = ((FragmentActivity) picker).getSupportFragmentManager().getFragments();
            GridView wall = tabs.size() > 1 && tabs.get(1).getView() != null ? tabs.get(1).getView().findViewById(R.id.photo_wall) : null;
            return wall != null && wall.getAdapter() != null && wall.getAdapter().getCount() > 0;
        });
        // (the album has a photo: its 暂无照片 stays hidden)
        assertFalse(shows(((FragmentActivity) picker).getSupportFragmentManager().getFragments().get(1).getView()).contains("暂无照片"));
        picker.findViewById(R.id.ll_select_album).performClick();
        Activity albums = AppDriver.follow(picker, 5000);
        ListView albumRows = albums.findViewById(R.id.lv_albums);
        List<String> album = new ArrayList<>();
        for (int i = 0; i < albumRows.getAdapter().getCount(); i++) {
            AppDriver.collect(albumRows.getAdapter().getView(i, null, albumRows), album);
        }
        assertEquals(Arrays.asList("所有照片", "1张", "Camera", "1张"), album);
        albums.finish();
        GridView system = (GridView) ((FragmentActivity) picker).getSupportFragmentManager().getFragments().get(1)
                .getView().findViewById(R.id.photo_wall);
        // a finger ticks the photo's box, then a finger on the photo opens it (once the tabs have
        // slid to 系统相册 as the screen is drawn)
        ImDriver.layout(picker);
        ImDriver.waitFor("系统相册 in view", () -> AppDriver.onMain(() -> {
            View screen = picker.getWindow().getDecorView();
            screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
            Rect shown = new Rect();
            return system.getGlobalVisibleRect(shown) && shown.width() == system.getWidth();
        }));
        ImDriver.tap(system.getChildAt(0).findViewById(R.id.photo_checkbox));
        ImDriver.layout(picker);
        ImDriver.tap(system.getChildAt(0).findViewById(R.id.photo));
        Activity gallery = AppDriver.follow(picker, 5000);
        View detail = gallery.findViewById(R.id.image);
        ImDriver.waitFor("the photo shown large", () -> detail.isShown() && gallery.findViewById(R.id.pb).getVisibility() == View.GONE);
        assertTrue(detail instanceof ImageView && detail.isShown());
        assertEquals(View.GONE, gallery.findViewById(R.id.pb).getVisibility());
        // 完成(1) hands the pick back as the back arrow does; 确定 gives it to the page, dated the day the photo was taken
        TextView done = gallery.findViewById(R.id.img_select_ok);
        assertEquals("完成(1)", done.getText().toString());
        ImDriver.layout(gallery);
        ImDriver.tap(done);
        PageDriver.returnTo(picker, gallery);
        ImDriver.tap(picker.findViewById(R.id.img_select_ok));
        ImDriver.waitFor("the picker closed", picker::isFinishing);
        PageDriver.returnTo(web, picker);
        String picked = PageDriver.answer(web, "onPick", 5000);
        assertTrue(picked, picked.contains("\"fileDate\":\"" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(PhoneAlbum.photo.lastModified()))));

        // the page uploads the phone's photo (JS API UploadFile, a file of the phone by its path) to its system's file
        // server: the upload screen lists it, sends it (signed in to the system) and closes; the page gets the server's
        // answer, whose address gives back the photo's bytes. An upload without an address is refused
        String upload = "[{\"id\":\"" + PhoneAlbum.photo.getPath() + "\",\"source\":\"1\",\"uploadUrl\":\"http://127.0.0.1:8090/files/upload?sysId=0101\"}]";
        shadowOf(web.getWebview()).getWebViewClient().shouldOverrideUrlLoading(web.getWebview(),
                "ystmo://jsapi?schema=UploadFile&source=1&callback=onUpload&data=" + URLEncoder.encode(upload, "UTF-8"));
        Activity uploads = AppDriver.follow(web, 5000);
        assertTrue(uploads instanceof UploadFileDialogActivity);
        ListView uploadRows = uploads.findViewById(R.id.uploadFileDialogLV);
        ImDriver.waitFor("the upload listed", () -> uploadRows.getAdapter() != null && uploadRows.getAdapter().getCount() > 0);
        List<String> listed = new ArrayList<>();
        AppDriver.collect(((ListView) uploads.findViewById(R.id.uploadFileDialogLV)).getAdapter().getView(0, null, uploads.findViewById(R.id.uploadFileDialogLV)), listed);
        assertTrue(listed.toString(), listed.contains("IMG_0001.jpg"));
        ImDriver.waitFor("the upload sent", uploads::isFinishing);
        PageDriver.returnTo(web, uploads);
        JsonObject uploaded = JsonParser.parseString(PageDriver.answer(web, "onUpload", 5000)).getAsJsonObject();
        assertEquals(uploaded.toString(), "0", uploaded.get("retCode").getAsString());
        JsonObject sent = uploaded.getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(sent.toString(), "1", sent.get("status").getAsString());
        JsonObject stored = JsonParser.parseString(sent.get("response").getAsString()).getAsJsonObject();
        try (InputStream in = new URL(stored.get("url").getAsString()).openStream()) {
            assertArrayEquals(Files.readAllBytes(PhoneAlbum.photo.toPath()), in.readAllBytes());
        }
        assertTrue(backendState().toString().contains("\"id\":\"" + stored.get("fileId").getAsString() + "\",\"ystId\":\"200001\",\"sysId\":\"0101\""));
        shadowOf(web.getWebview()).getWebViewClient().shouldOverrideUrlLoading(web.getWebview(), "ystmo://jsapi?schema=UploadFile&source=1&callback=onUploadBad&data="
                + URLEncoder.encode("[{\"id\":\"" + PhoneAlbum.photo.getPath() + "\"}]", "UTF-8"));
        assertTrue(PageDriver.answer(web, "onUploadBad", 5000).contains("\"retCode\":\"-1\""));
        pageAsksTheApp(web);
        web.finish();

        // the camera refused: 快拍 says which permission it needs, with 确定
        shadowOf(home.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        home.findViewById(R.id.iv_snapshot).performClick();
        Activity refused = AppDriver.follow(home, 5000);
        ShadowActivity.PermissionsRequest asked = shadowOf(refused).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        refused.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        ImDriver.waitFor("the refusal's dialog", () -> ShadowDialog.getLatestDialog() != null
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("相机"));
        List<String> dialog = shows(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(dialog.toString(), dialog.get(0).contains("相机") && dialog.contains("确定"));

        // the address search: nothing in the app starts it (only the manifest names it), so it is
        // opened as the system would; a name typed lists that colleague, under 返回
        home.startActivity(new Intent(home, AddressSearchActivity.class));
        Activity search = AppDriver.follow(home, 5000);
        assertEquals("返回", ((TextView) search.findViewById(R.id.search_cancel_btn)).getText().toString());
        ((TextView) search.findViewById(R.id.filter_edit)).setText("李娜");
        List<String> names = AddressBookTest.rows(search, R.id.search_result_lv, "李娜");
        assertTrue(names.toString(), names.contains("李娜/80000002"));
    }

    /**
     * 考勤打卡's page asks the app: MakeCode draws a QR code of its content, read back; RecordWebLog keeps its line
     * in the app's event log; ShowContactsUserInfo opens 李娜's card; SaveContact hands the phone's contact editor
     * the person's name, numbers, e-mail and company, and tells the page it was saved; PhoneSelector picks a
     * number from the phone's contacts, its spaces gone; ShareToWeChat hands WeChat the page's link with its title and
 * words, for a chat; newFeedback opens the feedback page for this system.
     * A wrong value each is refused.
     */
    private static void pageAsksTheApp(WebViewActivity web) throws Exception {
        PageDriver.call(web, "schema=MakeCode&callback=onCode&content=" + URLEncoder.encode("CMB-打卡-0101", "UTF-8"));
        JsonObject code = JsonParser.parseString(PageDriver.answer(web, "onCode", 5000)).getAsJsonObject();
        assertEquals(code.toString(), "0", code.get("retCode").getAsString());
        BufferedImage drawn = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(
                code.getAsJsonObject("data").get("image").getAsString().replaceAll("^data:[^,]*,|\\s", ""))));
        int[] pixels = drawn.getRGB(0, 0, drawn.getWidth(), drawn.getHeight(), null, 0, drawn.getWidth());
        assertEquals("CMB-打卡-0101", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(drawn.getWidth(), drawn.getHeight(), pixels)))).getText());
        PageDriver.call(web, "schema=MakeCode&callback=onCodeEmpty&content=");
        assertTrue(PageDriver.answer(web, "onCodeEmpty", 5000).contains("\"retCode\":\"-1\""));

        PageDriver.call(web, "schema=RecordWebLog&callback=onLog&logInfo=" + URLEncoder.encode("考勤页已打开", "UTF-8"));
        assertTrue(PageDriver.answer(web, "onLog", 5000).contains("\"retCode\":\"0\""));
        ImDriver.waitFor("the page's line in the event log", () -> logged(new File(LocaleUtils.getInstance().getLogDirectory()))
                .matches("(?s).*\"id\":\"WebLogInfo\"[^\\n]*考勤页已打开.*"));
        PageDriver.call(web, "schema=RecordWebLog&callback=onLogEmpty");
        assertTrue(PageDriver.answer(web, "onLogEmpty", 5000).contains("\"retCode\":\"-1\""));

        PageDriver.call(web, "schema=ShowContactsUserInfo&id=200002");
        Activity card = AppDriver.follow(web, 10000);
        assertTrue(card instanceof PersonDetailActivity);
        ImDriver.waitShown(card, "李娜");
        card.finish();
        PageDriver.call(web, "schema=ShowContactsUserInfo&callback=onCard&id=2000");
        assertTrue(PageDriver.answer(web, "onCard", 5000).contains("\"retCode\":\"-1\""));

        PageDriver.call(web, "schema=SaveContact&callback=onSaved&name=" + URLEncoder.encode("周敏", "UTF-8") + "&mobile=13912345678&tel=075588886666"
                + "&email=zhoumin%40example.com&company=" + URLEncoder.encode("深圳分行", "UTF-8") + "&position=" + URLEncoder.encode("经理", "UTF-8"));
        Intent editor = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, editor.getAction());
        assertEquals("周敏", editor.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("13912345678", editor.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        assertEquals("075588886666", editor.getStringExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE));
        assertEquals("zhoumin@example.com", editor.getStringExtra(ContactsContract.Intents.Insert.EMAIL));
        ContentValues org = editor.<ContentValues>getParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA).get(0);
        assertEquals("深圳分行", org.getAsString(ContactsContract.CommonDataKinds.Organization.COMPANY));
        assertEquals("经理", org.getAsString(ContactsContract.CommonDataKinds.Organization.TITLE));
        shadowOf(web).receiveResult(editor, Activity.RESULT_OK, new Intent());
        assertTrue(PageDriver.answer(web, "onSaved", 5000).contains("\"retCode\":\"0\""));

        Robolectric.setupContentProvider(PhoneContact.class, ContactsContract.AUTHORITY);
        PageDriver.call(web, "schema=PhoneSelector&callback=onPhone");
        Intent pick = shadowOf(web).getNextStartedActivity();
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, pick.getData());
        shadowOf(web).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "1")));
        JsonObject phone = JsonParser.parseString(PageDriver.answer(web, "onPhone", 5000)).getAsJsonObject();
        assertEquals(phone.toString(), "0", phone.get("retCode").getAsString());
        assertEquals("周敏", phone.getAsJsonObject("data").get("name").getAsString());
        assertEquals("13912345678", phone.getAsJsonObject("data").get("phone").getAsString());
        PageDriver.call(web, "schema=PhoneSelector&callback=onPhoneCancel");
        shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(PageDriver.answer(web, "onPhoneCancel", 5000).contains("\"retCode\":\"-1\""));

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(web.getPackageManager()).installPackage(weChat);
        PageDriver.call(web, "schema=ShareToWeChat&scene=0&title=" + URLEncoder.encode("差旅报销新规", "UTF-8") + "&description="
                + URLEncoder.encode("请查收", "UTF-8") + "&url=" + URLEncoder.encode("http://127.0.0.1:8090/web/notice", "UTF-8"));
        Intent shared = JsApiScreensTest.started(web);
        assertEquals("com.tencent.mm", shared.getComponent().getPackageName());
        assertEquals(SendMessageToWX.Req.WXSceneSession, shared.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertEquals("差旅报销新规", shared.getStringExtra("_wxobject_title"));
        assertEquals("请查收", shared.getStringExtra("_wxobject_description"));
        assertEquals("http://127.0.0.1:8090/web/notice", shared.getStringExtra("_wxwebpageobject_webpageUrl"));
        PageDriver.call(web, "schema=ShareToWeChat&scene=0&callback=onWeChatEmpty");
        assertTrue(PageDriver.answer(web, "onWeChatEmpty", 5000).contains("分享内容为空"));

        PageDriver.call(web, "schema=newFeedback");
        Activity feedback = AppDriver.follow(web, 10000);
        assertTrue(feedback instanceof WebViewActivity);
        android.webkit.WebView feedbackPage = ((WebViewActivity) feedback).getWebview();
        ImDriver.waitFor("the feedback page", () -> shadowOf(feedbackPage).getLastLoadedUrl() != null);
        assertEquals("http://127.0.0.1:8090/mobilefeedback/feedback/index.html?sysId=0101", shadowOf(feedbackPage).getLastLoadedUrl());
        feedback.finish();
    }

    /**
     * A finger on 快拍's shutter; once the photo is kept (its thumbnail is written after it), the height of its watermark's
     * lines at the top (the rows with red, from the first to the next without) against the photo's long side.
     */
    private static float watermarkLine(Activity camera) throws Exception {
        File dir = new File(camera.getFilesDir(), "200001/9999");
        List<String> before = dir.list() == null ? new ArrayList<>() : Arrays.asList(dir.list());
        ImDriver.layout(camera);
        ImDriver.tap(camera.findViewById(R.id.btn_photo));
        File[] taken = new File[1];
        ImDriver.waitFor("the photo kept", () -> {
            for (String name : dir.list() == null ? new String[0] : dir.list()) {
                if (name.endsWith("_thumb.jpg") && !before.contains(name)) {
                    taken[0] = new File(dir, name.replace("_thumb", ""));
                }
            }
            return taken[0] != null;
        });
        BufferedImage photo = ImageIO.read(taken[0]);
        int top = -1;
        int y = 0;
        for (boolean red = false; y < photo.getHeight() && (top < 0 || red); y++) {
            red = false;
            for (int x = 0; x < photo.getWidth() && !red; x++) {
                int c = photo.getRGB(x, y);
                red = (c >> 16 & 0xff) > 160 && (c >> 8 & 0xff) < 100;
            }
            top = red && top < 0 ? y : top;
        }
        return (float) (y - 1 - top) / Math.max(photo.getWidth(), photo.getHeight());
    }

    /** The photos the grid shows. */
    private static int photos(GridView grid) {
        int shown = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            View photo = grid.getChildAt(i).findViewById(R.id.photo);
            shown += photo != null && photo.isShown() ? 1 : 0;
        }
        return shown;
    }

    /** The text of the files under this directory. */
    private static String logged(File dir) throws Exception {
        StringBuilder text = new StringBuilder();
        File[] files = dir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            text.append(f.isDirectory() ? logged(f) : new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        }
        return text.toString();
    }

    /** A finger on this row of the latest dialog (a single-choice list); the dialog closes. */
    private static void pick(String row) throws Exception {
        ImDriver.waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View list = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        NotesTest.layoutWide(list);
        ImDriver.waitFor(row, () -> AppDriver.onMain(() -> ImDriver.shown(list, row)) != null);
        ImDriver.tap(AppDriver.onMain(() -> ImDriver.shown(list, row)));
        ImDriver.waitFor("the dialog closed", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static List<String> shows(View view) {
        List<String> texts = new ArrayList<>();
        AppDriver.collect(view, texts);
        return texts;
    }
}
