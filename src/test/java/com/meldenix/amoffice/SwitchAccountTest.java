package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.meldenix.amoffice.ui.activity.ChangeCurrentUser;
import com.meldenix.amoffice.ui.activity.ContainerActivity;
import com.meldenix.amoffice.zxing.activity.CaptureActivity;
import com.meldenix.amofficebase.utils.SecureCipher;
import com.meldenix.amofficebase.utils.SharedPrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;

import javax.imageio.ImageIO;

import app.util2.BarcodeUtil;
import app.util2.SessionHelper;

/**
 * Two accounts bound on one phone: 李娜 binds by scanning her bind QR code (绑定新用户, the scanner's album), the lock
 * screen's 切换用户, 删除 of one and 登录 of the other bound account; then 张伟's project account binds by SMS code.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchAccountTest extends AppDriver {

    @Test
    public void switchBackToAnotherBoundAccount() throws Exception {
        Activity home = home("200001");
        // 李娜 binds this phone too: 切换用户 on the lock screen of a later start, 绑定新用户, and her bind QR code
        // (the back end's page shows it) picked from the album; a QR code that is no bind code is refused first
        Activity lock = LockTest.laterStart(home);
        ImDriver.layout(lock);
        ImDriver.tap(lock.findViewById(R.id.right_switch_user_text_tx));
        Activity login = follow(lock, 5000);
        assertTrue(login instanceof ChangeCurrentUser);
        // (the screen first asks, over it, for the language of a phone set to English: 使用中文)
        LanguageTest.dialogReads("检测到系统语言为英文，是否切换为英文版？", "使用中文");
        ImDriver.layout(login);
        ImDriver.tap(login.findViewById(R.id.bindUser));
        Activity scan = follow(login, 5000);
        scanFromAlbum(scan, qrPicture(home, "oa.png", "https://oa.company.example/mobileoa/index?id=1"));
        PageDriver.returnTo(login, scan);
        ImDriver.waitFor("the code refused", () -> ShadowToast.showedToast("该二维码不是绑定二维码"));
        ImDriver.tap(login.findViewById(R.id.bindUser));
        scan = follow(login, 5000);
        assertTrue(scan instanceof CaptureActivity);
        assertEquals("扫码绑定", ((TextView) scan.findViewById(R.id.tv_qr_title)).getText().toString());
        scanFromAlbum(scan, qrPicture(home, "bind.png", bindQr("200002")));
        PageDriver.returnTo(login, scan);
        home = setPattern(follow(login, 20000));
        assertEquals("200002", SessionHelper.getCurrentUser().getYstID());
        assertEquals("李娜", SessionHelper.getCurrentUser().getName());

        // the next start is hers; she hands the phone back to 张伟, who picks his account and logs in
        lock = LockTest.laterStart(home);
        assertEquals("李娜/80000002", ((TextView) lock.findViewById(R.id.login_user_info)).getText().toString());
        ImDriver.layout(lock);
        ImDriver.tap(lock.findViewById(R.id.right_switch_user_text_tx));
        login = follow(lock, 5000);
        assertTrue(login instanceof ChangeCurrentUser);
        ViewPager accounts = login.findViewById(R.id.viewpager);
        assertEquals(2, accounts.getAdapter().getCount());
        // her account is shown; he deletes it (确定 twice), which leaves his and clears what the dialog says: her
        // database, her work bench's 头条 (HOT_200002) and her entry among the accounts the phone keeps
        Application phone = login.getApplication();
        assertTrue(phone.getDatabasePath("amoffice_db_200002").exists());
        assertNotEquals("", SharedPrefUtils.getSharedPreference(phone, "HOT_200002", ""));
        assertTrue(storedUsers(phone).contains("\"200002\""));
        ImDriver.layout(login);
        ImDriver.tap(login.findViewById(R.id.delUser));
        LanguageTest.dialogReads("确定删除用户 李娜（80000002）吗？");
        LanguageTest.dialogReads("删除后用户 李娜（80000002）的本地数据将被清除，确定删除吗？");
        ImDriver.waitFor("her account gone", () -> accounts.getAdapter().getCount() == 1);
        assertFalse(phone.getDatabasePath("amoffice_db_200002").exists());
        assertEquals("", SharedPrefUtils.getSharedPreference(phone, "HOT_200002", ""));
        assertFalse(storedUsers(phone).contains("\"200002\""));
        assertTrue(storedUsers(phone).contains("\"200001\""));
        ImDriver.layout(login);
        ImDriver.tap(login.findViewById(R.id.login));
        lock = follow(login, 5000);
        assertEquals("张伟/80000001", ((TextView) lock.findViewById(R.id.login_user_info)).getText().toString());
        drawPattern(lock, LockTest.PATTERN);
        assertTrue(follow(lock, 5000) instanceof ContainerActivity);
        assertEquals("200001", SessionHelper.getCurrentUser().getYstID());

        // 张伟's project account (virtual 290001) binds by SMS code: 绑定新用户 → the scanner's 验证码绑定 → 虚拟账号 with
        // his SAP id and his ID card's last 6 characters (a wrong one is refused), 获取验证码 → 确认手机号码 → the code
        // the back end sent by SMS → 验证码绑定
        lock = LockTest.laterStart(home);
        ImDriver.layout(lock);
        ImDriver.tap(lock.findViewById(R.id.right_switch_user_text_tx));
        login = follow(lock, 5000);
        ImDriver.layout(login);
        ImDriver.tap(login.findViewById(R.id.bindUser));
        scan = follow(login, 5000);
        ImDriver.layout(scan);
        ImDriver.tap(scan.findViewById(R.id.tv_verify_code_bind));
        PageDriver.returnTo(login, scan);
        Activity form = login;
        ImDriver.waitFor("验证码绑定's form", () -> onMain(form.findViewById(R.id.authCodeBind)::isShown));
        ImDriver.layout(login);
        ImDriver.tap(login.findViewById(R.id.btn_virtual_account));
        ImDriver.waitFor("the virtual account's form", () -> onMain(form.findViewById(R.id.edt_virtual_id)::isShown));
        onMain(() -> {
            ((EditText) form.findViewById(R.id.edt_virtual_id)).setText("290001");
            ((EditText) form.findViewById(R.id.sapidOrYstid)).setText("80000001");
            ((EditText) form.findViewById(R.id.edt_identity)).setText("010022");
        });
        ImDriver.layout(login);
        ImDriver.tap(login.findViewById(R.id.btn_get_verify_code));
        LanguageTest.dialogReads("身份信息校验失败", "重试");
        onMain(() -> ((EditText) form.findViewById(R.id.edt_identity)).setText("010011"));
        ImDriver.tap(login.findViewById(R.id.btn_get_verify_code));
        LanguageTest.dialogReads("我们将发送验证码短信到下面的号码：138****0001");
        ImDriver.waitFor("the SMS code sent", () -> ShadowToast.showedToast("验证码已发送至138****0001"));
        assertTrue(((TextView) login.findViewById(R.id.btn_get_verify_code)).getText().toString().endsWith("秒后重试"));
        JsonArray sms = JsonParser.parseString(new String(new URL("http://127.0.0.1:8090/_backend/sms").openStream().readAllBytes(),
                StandardCharsets.UTF_8)).getAsJsonArray();
        JsonObject sent = sms.get(sms.size() - 1).getAsJsonObject();
        assertEquals("290001", sent.get("ystId").getAsString());
        assertEquals("13800000001", sent.get("mobile").getAsString());
        onMain(() -> ((EditText) form.findViewById(R.id.captcha)).setText(sent.get("code").getAsString()));
        ImDriver.tap(login.findViewById(R.id.captchaBind));
        home = setPattern(follow(login, 20000));
        assertEquals("290001", SessionHelper.getCurrentUser().getYstID());
        assertEquals("张伟(项目账号)", SessionHelper.getCurrentUser().getName());
        assertEquals("V9000001", SessionHelper.getCurrentUser().getSapID());
    }

    /**
     * The text of this account's bind QR code, as the back end's bind page (FakeQRCode.ashx) shows it. zxing's detector
     * misses about one in a hundred of these codes as qrPicture draws them (a FormatException: the code's time and
     * verify code differ each time), so the page is asked for a new code then, as its user would, up to five times.
     */
    static String bindQr(String ystId) throws Exception {
        String text;
        boolean read;
        int asked = 0;
        do {
            text = new String(new URL("http://127.0.0.1:8090/MobileOA/Test/FakeQRCode.ashx?ystid=" + ystId).openStream().readAllBytes(),
                    StandardCharsets.UTF_8);
            BufferedImage image = qrImage(text);
            int side = image.getWidth();
            Bitmap picture = Bitmap.createBitmap(image.getRGB(0, 0, side, side, null, 0, side), side, side, Bitmap.Config.ARGB_8888);
            read = BarcodeUtil.decodeBitmap(picture, true) != null;
        } while (!read && ++asked < 5);
        return text;
    }

    /** The accounts the phone keeps (its stored, encrypted cacheData), as their JSON. */
    private static String storedUsers(Application phone) {
        return new SecureCipher(phone).decryptSm4(String.valueOf(SharedPrefUtils.getSharedPreference(phone, "cacheData", "")));
    }

    /** A photo of a QR code of this text (error correction M), in the app's cache. */
    static File qrPicture(Activity home, String name, String text) throws Exception {
        File photo = new File(home.getCacheDir(), name);
        ImageIO.write(qrImage(text), "png", photo);
        return photo;
    }

    private static BufferedImage qrImage(String text) throws Exception {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400, hints);
        BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 400; y++) {
                image.setRGB(x, y, qr.get(x, y) ? 0 : 0xffffff);
            }
        }
        return image;
    }

    /** On the scanner: the photo picked from the album; the code is read. */
    static void scanFromAlbum(Activity scan, File photo) throws Exception {
        pickFromAlbum(scan, photo);
        ImDriver.waitFor("the code read", scan::isFinishing);
    }

    /** On the scanner: its guide closed by a tap where it shows, 相册, and the album hands back the photo. */
    static void pickFromAlbum(Activity scan, File photo) throws Exception {
        ImDriver.layout(scan);
        if (scan.findViewById(R.id.fl_scan_guide).isShown()) {
            ImDriver.tap(scan.findViewById(R.id.fl_scan_guide));
            ImDriver.waitFor("the scanner's guide closed", () -> onMain(() -> !scan.findViewById(R.id.fl_scan_guide).isShown()));
        }
        ImDriver.tap(scan.findViewById(R.id.tv_album));
        Intent pick = JsApiScreensTest.started(scan);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        onMain(() -> shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo))));
    }
}
