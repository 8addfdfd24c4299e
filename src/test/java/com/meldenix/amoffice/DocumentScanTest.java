package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldenix.amoffice.ui.activity.SysCamera;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amoffice.ui.service.AsynServiceTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * A document photographed for a web page (考勤打卡's JS API Camera with an enhance mode): the document
 * scanner refuses the app's licence (识别组件初始化失败), and the photo still goes back to the page. A later
 * call with the camera not allowed yet: the camera asks for it and, allowed, shows its shutter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SnapshotUploadTest.PhoneCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentScanTest extends PageDriver {

    @Test
    public void scanRefusedPhotoReturned() throws Exception {
        Activity home = home("200001");
        // what the camera sees: a white sheet on a dark desk
        BufferedImage desk = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 640; x++) {
            for (int y = 0; y < 480; y++) {
                desk.setRGB(x, y, x > 160 && x < 480 && y > 60 && y < 420 ? 0xffffff : 0x303030);
            }
        }
        SnapshotUploadTest.PhoneCamera.picture = new File(home.getCacheDir(), "sheet.jpg");
        ImageIO.write(desk, "jpg", SnapshotUploadTest.PhoneCamera.picture);
        runStartedServices(home, AsynServiceTime.class);

        WebViewActivity web = attendancePage(home);
        call(web, "schema=Camera&mode=photo&returnType=1&crop=true&enhanceMode=blackAndWhite&callback=scanned");
        Activity camera = follow(web, 5000);
        assertTrue(camera instanceof SysCamera);
        ImDriver.waitFor("识别组件初始化失败", () -> ShadowToast.showedToast("识别组件初始化失败"));
        assertTrue(ShadowToast.showedToast("识别组件初始化失败"));
        surfaceUp(camera.findViewById(R.id.mySurfaceView));
        click(camera.findViewById(R.id.btn_photo));
        idle(1000);
        print(camera);
        click(camera.findViewById(R.id.btn_save));
        JsonObject reply = JsonParser.parseString(answer(web, "scanned", 10000)).getAsJsonObject();
        assertEquals(reply.toString(), "0", reply.get("retCode").getAsString());
        File saved = new File(web.getFilesDir(), "200001/0101/" + reply.getAsJsonObject("data").get("id").getAsString() + ".jpg");
        assertTrue(saved + " not kept", saved.length() > 0);

        // the camera not allowed yet: the page's Camera call opens the camera, which asks for it; the
        // user allows it and the camera shows its shutter
        shadowOf(home.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        call(web, "schema=Camera&mode=photo&returnType=1&callback=shot");
        Activity asking = follow(web, 5000);
        assertTrue(asking instanceof SysCamera);
        ShadowActivity.PermissionsRequest asked = shadowOf(asking).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        onMain(() -> asking.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED}));
        idle(500);
        assertTrue(!asking.isFinishing() && onMain(() -> asking.findViewById(R.id.btn_photo).isShown()));
    }
}
