package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import people.com.wifiauth.AuthenOkActivity;
import people.com.wifiauth.TokePhtoActivity;
import people.com.wifiauth.WiFiAuThActivity;

/**
 * 无线网络认证: from the home the user opens the Wi-Fi list, taps the open company network, takes a face
 * photo (the camera and the crop page hand back their pictures), submits it, and after the
 * faceauth/auth/*.do round sees the success page; the server holds the user's network as online.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiAuthTest extends AppDriver {

    @Test
    public void authenticateOpenNetworkWithFace() throws Exception {
        Activity home = AppDriver.home("200001");
        // the phone: storage mounted, an open and a locked network in reach
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WifiManager wifi = (WifiManager) home.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("CorpWiFi", "00:11:22:33:44:55", "[ESS]", -50, 2412),
                ShadowScanResult.newInstance("Office", "00:11:22:33:44:66", "[WPA2-PSK-CCMP][ESS]", -40, 2437)));

        assertTrue(clickText(home.getWindow().getDecorView(), "无线网络认证"));
        WiFiAuThActivity list = (WiFiAuThActivity) AppDriver.follow(home, 5000);
        RecyclerView rows = list.findViewById(R.id.recy_list_wifi);
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("CorpWiFi", ((TextView) row.findViewById(R.id.tv_item_wifi_name)).getText().toString());
        AppDriver.click(row);
        TokePhtoActivity face = (TokePhtoActivity) AppDriver.follow(list, 5000);
        // the open network is joined
        assertEquals("\"CorpWiFi\"", wifi.getConfiguredNetworks().get(0).SSID);
        // the camera permission's request interrupted, no answer given: refused (授权失败), the screen stays
        AppDriver.onMain(() -> face.onRequestPermissionsResult(3, new String[0], new int[0]));
        assertEquals("授权失败", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_msg)).getText().toString());

        // 拍照, the dialog's 拍照: the camera writes its picture where the app asked, then the crop page
        AppDriver.click(face.findViewById(R.id.take_phtoe_btn));
        AppDriver.onMain(() -> ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        AppDriver.idle(500);
        ShadowActivity shadow = shadowOf(face);
        for (String action : new String[]{MediaStore.ACTION_IMAGE_CAPTURE, "com.android.camera.action.CROP"}) {
            Intent shot = shadow.getNextStartedActivityForResult().intent;
            assertEquals(action, shot.getAction());
            assertEquals(shot, shadow.getNextStartedActivity());
            // the file behind the uri (content: the app's FileProvider under its external cache; file: the path)
            Uri to = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            File file = "file".equals(to.getScheme()) ? new File(to.getPath()) : new File(face.getExternalCacheDir(), to.getLastPathSegment());
            ImageIO.write(new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB), "jpg", file);
            AppDriver.onMain(() -> shadow.receiveResult(shot, Activity.RESULT_OK, null));
        }

        AppDriver.click(face.findViewById(R.id.bt_commit));
        Activity ok = AppDriver.follow(face, 15000);
        assertTrue(ok instanceof AuthenOkActivity);
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        List<String> seen = new ArrayList<>();
        AppDriver.collect(ok.getWindow().getDecorView(), seen);
        assertTrue(seen.toString(), seen.contains("认证成功，可以上网了"));

        JsonArray held = backendState().getAsJsonObject("wifiAuth").getAsJsonArray("200001");
        assertEquals(1, held.size());
        JsonObject s = held.get(0).getAsJsonObject();
        assertEquals("CorpWiFi", s.get("ssid").getAsString());
        assertEquals("online", s.get("state").getAsString());
    }
}
