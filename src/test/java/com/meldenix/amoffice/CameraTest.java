package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldenix.amoffice.ui.activity.CustomCamera;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amoffice.ui.service.AsynServiceTime;
import com.meldenix.amofficebase.utils.SharedPrefUtils;

import app.data.ApplicationData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * The camera of a web page (考勤打卡's JS API CameraYst): a numbered photo with the user and the date
 * printed on it goes back to the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SnapshotUploadTest.PhoneCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraTest extends PageDriver {

    @Test
    public void photoWithWatermark() throws Exception {
        Activity home = home("200001");
        // what the camera sees: a grey wall
        BufferedImage wall = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 640; x++) {
            for (int y = 0; y < 480; y++) {
                wall.setRGB(x, y, 0x808080);
            }
        }
        SnapshotUploadTest.PhoneCamera.picture = new File(home.getCacheDir(), "wall.jpg");
        ImageIO.write(wall, "jpg", SnapshotUploadTest.PhoneCamera.picture);

        // the home has asked for the server's time, which the photo's date is: the back end's clock, an hour behind the
        // phone's, kept with the phone's
        backendControl("clock", "{\"offsetSeconds\": -3600}");
        long behind = 3600 * 1000;
        long asked = System.currentTimeMillis();
        runStartedServices(home, AsynServiceTime.class);
        ImDriver.waitFor("the server's time kept", () -> ApplicationData.getInstance().getServiceTime(home) > 0);
        long server = ApplicationData.getInstance().getServiceTime(home);
        long phone = ApplicationData.getInstance().getPhoneTime(home);
        assertTrue(server + " asked at " + asked, server > asked - behind - 1000 && server <= phone - behind);
        assertEquals(server, SharedPrefUtils.getSharedPreference(home, "serviceTime", -1L));
        // the user sets the phone's clock: the system's TIME_SET has the time asked again
        onMain(() -> home.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED)));
        ImDriver.waitFor("the server's time asked again", () -> {
            runStartedServices(home, AsynServiceTime.class);
            return ApplicationData.getInstance().getPhoneTime(home) > phone && ApplicationData.getInstance().getServiceTime(home) >= server;
        });
        WebViewActivity web = attendancePage(home);
        call(web, "schema=CameraYst&mode=photo&start=1&end=2&returnType=1&recordDate=true&recordUserInfo=true&callback=photoTaken");
        Activity camera = follow(web, 5000);
        assertTrue(camera instanceof CustomCamera);
        surfaceUp(camera.findViewById(R.id.mySurfaceView));
        click(camera.findViewById(R.id.btn_photo));
        idle(500);
        click(camera.findViewById(R.id.btn_save));
        JsonObject reply = JsonParser.parseString(answer(web, "photoTaken", 10000)).getAsJsonObject();
        print(camera);
        assertEquals(reply.toString(), "0", reply.get("retCode").getAsString());
        JsonObject data = reply.getAsJsonObject("data");
        assertEquals("张伟/80000001", data.get("userInfo").getAsString());
        assertTrue(data.get("thumbnail").getAsString().length() > 0);

        // the photo kept for the page carries the red watermark the wall has not
        File saved = new File(web.getFilesDir(), "200001/0101/" + data.get("id").getAsString() + ".jpg");
        BufferedImage photo = ImageIO.read(saved);
        int red = 0;
        for (int x = 0; x < photo.getWidth(); x++) {
            for (int y = 0; y < photo.getHeight(); y++) {
                int c = photo.getRGB(x, y);
                red += (c >> 16 & 0xff) > 160 && (c >> 8 & 0xff) < 100 ? 1 : 0;
            }
        }
        assertTrue("no watermark on " + saved, red > 50);
    }
}
