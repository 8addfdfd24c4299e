/*
 * Encodes a PC's login code as a QR image, lets the scanner read it from the album, and checks
 * that the IM server then holds the PC online. The code is a CinMessage with two headers whose
 * bytes, Base64-encoded, are the QR's text. The PNG goes into the app's cache, and its file Uri is
 * handed back as the album's result. The test then waits for the server state and the session
 * list's banner. The banner's screen logs the PC out, and the server's list of online PCs must end
 * up empty.
 */
package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.meltara.zh.sdk.baselib.cinmessage.CinBase64;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** IM screens: an IM QR code: the PC login, from the app's start with 张伟 (200001) logged in (ImDriver). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ImPcLoginTest extends AppDriver {

    /**
     * 扫一扫 → 相册: the PC's login code (a web IM code) is authorised, the
     * server holds the PC online, the session list shows it and its screen sends the PC offline.
     */
    @Test
    public void pcLoginByQrCode() throws Exception {
        Activity home = ImDriver.login();
        CinMessage code = new CinMessage((byte) 0x20);
        code.addHeader(new CinHeader((byte) 1, "pc-browser-1"));
        code.addHeader(new CinHeader((byte) 2, "k7"));
        File photo = new File(home.getCacheDir(), "pc-login.png");
        // The QR is a 400 × 400 module matrix, drawn one pixel per module.
        BitMatrix qr = new QRCodeWriter().encode(CinBase64.encode(code.toBytes()), BarcodeFormat.QR_CODE, 400, 400);
        BufferedImage image = new BufferedImage(480, 480, BufferedImage.TYPE_INT_RGB);
        // The 480 × 480 image leaves a white border of 40 pixels on every side. Pixel (40, 40)
        // reads qr(0, 0), and pixel (439, 439) reads qr(399, 399).
        for (int x = 0; x < 480; x++) {
            for (int y = 0; y < 480; y++) {
                image.setRGB(x, y, x >= 40 && x < 440 && y >= 40 && y < 440 && qr.get(x - 40, y - 40) ? 0 : 0xffffff);
            }
        }
        // The photo is written to the cache dir, so the app can open it through a file Uri.
        ImageIO.write(image, "png", photo);
        AppDriver.click(home.findViewById(R.id.iv_scan));
        Activity scan = AppDriver.follow(home, 5000);
        AppDriver.click(scan.findViewById(R.id.tv_album));
        // The album tap only records the picker's intent. The test answers that intent itself with
        // the photo's Uri.
        Intent pick = shadowOf(scan).getNextStartedActivity();
        AppDriver.onMain(() -> shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo))));
        // the app authorises the PC's login with the IM server and closes the scanner
        ImDriver.waitFor("the PC online", () -> ImDriver.state().contains("\"pcOnline\":\"[100000001]\""));
        assertTrue(scan.isFinishing());
        // This opens the session list, where the PC banner shows.
        AppDriver.click(home.findViewById(R.id.rv_hail));
        View banner = home.findViewById(R.id.showPcStatus);
        ImDriver.waitFor("the PC banner", () -> banner.isShown()
                && "电脑已登录".equals(((TextView) home.findViewById(R.id.pc_state_tip)).getText().toString()));
        assertTrue(banner.isShown());
        assertEquals("电脑已登录", ((TextView) home.findViewById(R.id.pc_state_tip)).getText().toString());
        AppDriver.click(banner);
        Activity pc = AppDriver.follow(home, 5000);
        AppDriver.click(pc.findViewById(R.id.bt_logout));
        // Logging out asks for confirmation first.
        ImDriver.dialogTap("确定");
        ImDriver.waitFor("the PC offline", () -> ImDriver.state().contains("\"pcOnline\":\"[]\""));
    }
}
