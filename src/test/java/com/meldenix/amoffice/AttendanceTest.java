package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.FaceDetector;
import android.view.SurfaceView;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldenix.ailab.face.library.activity.FaceActivity;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.talnolin.ipsa.punchtheclock.activity.AttendanceCircleMapActivity;
import com.talnolin.ipsa.punchtheclock.activity.FaceShowPicActivity;
import com.talnolin.ipsa.punchtheclock.activity.MapActivity;
import com.talnolin.ipsa.punchtheclock.bean.RouterInfo;
import com.talnolin.ipsa.punchtheclock.view.DialogAlert;
import com.talnolin.ipsa.punchtheclock.view.DialogCheckSucc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

/**
 * 考勤打卡: the user opens the home's attendance app (web app 0101, which the host signs in with data and
 * token), whose page asks where the phone is (JS API GetGpsInfo: the address, then the places listed and
 * one picked); the punch page MapActivity gets that sign-in as its RouterInfo "info" (nothing in the host hands
 * it over: the test does what the module's entry asks), loads the clock info, the user taps 立即打卡 where
 * the phone stands inside point P0001, sees the punch, and the server keeps it for the next clock info.
 * From the punch page then: 考勤点 lists the points and shows the picked one on the map; a punch far from
 * P0001 on its router's Wi-Fi is kept with the router's BSSID; with the face check on, the user enrols a
 * face (camera, 上传; 重拍's storage request goes unanswered, the page behind the photo's note takes a recorded
 * video) before the punch goes to the liveness check, whose front camera's frames show the user's face
 * (none at first: 未检测到人脸) and the punch is kept with its picture; 提醒 sets the check-in reminder's time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AttendanceTest.PhoneGeocoder.class, LicenceTest.PreviewCamera.class, LicenceTest.PlatformYuvImage.class,
        AttendanceTest.PhoneFaceDetector.class})
public class AttendanceTest extends AppDriver {

    /** The phone's geocoder: the street where the user stands and its places, 示例大厦 the nearest. */
    @Implements(Geocoder.class)
    public static class PhoneGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            List<Address> found = new ArrayList<>();
            for (String[] place : new String[][]{{"示例大厦", "8号"}, {"示例广场", "10号"}}) {
                Address a = new Address(Locale.CHINA);
                a.setAdminArea("广东省");
                a.setLocality("深圳市");
                a.setSubLocality("福田区");
                a.setThoroughfare("示例大道");
                a.setFeatureName(place[0]);
                a.setAddressLine(0, "广东省深圳市福田区示例大道" + place[1]);
                found.add(a);
            }
            return found.subList(0, Math.min(max, found.size()));
        }
    }


    /**
     * The phone's face detector (android.media.FaceDetector, the system's native part): it finds the face by its eyes,
     * the two dark spots of the frame it is given, and answers their midpoint and distance.
     */
    @Implements(FaceDetector.class)
    public static class PhoneFaceDetector {
        @RealObject
        private FaceDetector real;

        @Implementation
        protected void __constructor__(int width, int height, int maxFaces) {
        }

        @Implementation
        protected int findFaces(Bitmap bitmap, FaceDetector.Face[] faces) {
            List<int[]> dark = new ArrayList<>();
            long sumX = 0;
            for (int y = 0; y < bitmap.getHeight(); y++) {
                for (int x = 0; x < bitmap.getWidth(); x++) {
                    int c = bitmap.getPixel(x, y);
                    if ((299 * ((c >> 16) & 0xff) + 587 * ((c >> 8) & 0xff) + 114 * (c & 0xff)) / 1000 < 80) {
                        dark.add(new int[]{x, y});
                        sumX += x;
                    }
                }
            }
            if (dark.size() < 4) {
                return 0;
            }
            // the eyes: the dark pixels left and right of their middle, each eye at its pixels' centre
            float[] eye = new float[6];
            for (int[] p : dark) {
                int side = p[0] * dark.size() < sumX ? 0 : 3;
                eye[side] += p[0];
                eye[side + 1] += p[1];
                eye[side + 2]++;
            }
            if (eye[2] == 0 || eye[5] == 0) {
                return 0;
            }
            float lx = eye[0] / eye[2], ly = eye[1] / eye[2], rx = eye[3] / eye[5], ry = eye[4] / eye[5];
            FaceDetector.Face face = ReflectionHelpers.callConstructor(FaceDetector.Face.class, ClassParameter.from(FaceDetector.class, real));
            ReflectionHelpers.setField(face, "mConfidence", 0.6f);
            ReflectionHelpers.setField(face, "mMidPointX", (lx + rx) / 2);
            ReflectionHelpers.setField(face, "mMidPointY", (ly + ry) / 2);
            ReflectionHelpers.setField(face, "mEyesDist", (float) Math.hypot(rx - lx, ry - ly));
            faces[0] = face;
            return 1;
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the liveness check reads the camera's frames' pixels
    @Config(qualifiers = "w360dp-h640dp") // a phone's size: the punch button lies 760 dp down the screen, the user scrolls to it
    public void punchInsideThePoint() throws Exception {
        Activity home = AppDriver.home("200001");
        WebViewActivity web = PageDriver.attendancePage(home);
        // the phone's GPS fix: WGS84, about 100 m from P0001 once the app takes it to its map's coordinates
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.5467);
        here.setLongitude(114.0530);
        here.setAccuracy(10);
        here.setTime(System.currentTimeMillis());
        ShadowLocationManager gps = shadowOf((LocationManager) web.getSystemService(Context.LOCATION_SERVICE));
        // the same place as the network locates it
        Location near = new Location(here);
        near.setProvider(LocationManager.NETWORK_PROVIDER);
        gps.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        // the page asks where the phone is (JS API GetGpsInfo): the street and the nearest place there
        PageDriver.call(web, "schema=GetGpsInfo&callback=where");
        gps.simulateLocation(here);
        gps.simulateLocation(near);
        JsonObject where = JsonParser.parseString(PageDriver.answer(web, "where", 10000)).getAsJsonObject();
        assertEquals(where.toString(), "广东省深圳市福田区示例大道8号示例大厦", where.getAsJsonObject("data").get("address").getAsString());
        // type 2: the places there are listed, the user picks 示例广场 and confirms
        PageDriver.call(web, "schema=GetGpsInfo&type=2&callback=picked");
        gps.simulateLocation(here);
        gps.simulateLocation(near);
        Dialog places = ShadowDialog.getLatestDialog();
        ListView list = places.findViewById(R.id.lv);
        ImDriver.waitFor("the places listed", () -> list.isShown() && ImDriver.shown(list, "示例广场") != null);
        assertTrue(ImDriver.rows(list).toString(), ImDriver.rows(list).containsAll(Arrays.asList(
                "示例大厦", "广东省深圳市福田区示例大道8号", "示例广场", "广东省深圳市福田区示例大道10号")));
        ImDriver.tap(ImDriver.shown(list, "示例广场"));
        // the list takes the tap once the row's pressed state is over: the tick moves to 示例广场
        ImDriver.waitFor("示例广场 ticked", () -> ((View) ImDriver.shown(list, "示例广场").getParent().getParent()).findViewById(R.id.checked).isShown());
        ImDriver.tap(places.findViewById(R.id.ok));
        JsonObject picked = JsonParser.parseString(PageDriver.answer(web, "picked", 5000)).getAsJsonObject();
        assertEquals(picked.toString(), "广东省深圳市福田区示例大道10号示例广场", picked.getAsJsonObject("data").get("address").getAsString());

        Uri page = Uri.parse(shadowOf(web.getWebview()).getLastLoadedUrl());
        RouterInfo info = new RouterInfo();
        info.rootUrl = page.getScheme() + "://" + page.getAuthority();
        info.token = page.getQueryParameter("token");
        info.userData = page.getQueryParameter("data");
        info.uuid = "device-200001";
        info.applicationId = web.getPackageName(); // the face photo's FileProvider is "<applicationId>.fileprovider"
        Intent punch = new Intent(web, MapActivity.class).putExtra("info", info);

        MapActivity map = (MapActivity) AppDriver.show(punch);
        ImDriver.waitFor("the clock info", () -> !text(map, R.id.just_sign_tv).isEmpty());
        AppDriver.print(map);
        assertEquals("上班打卡", text(map, R.id.just_sign_tv));
        punchAt(map, R.id.just_sign, here, gps);
        ImDriver.waitFor("the punch's result", () -> !((FragmentActivity) map).getSupportFragmentManager().getFragments().isEmpty()
                && !text(map, R.id.moring_time_tv).isEmpty());

        Fragment result = ((FragmentActivity) map).getSupportFragmentManager().getFragments().get(0);
        assertTrue(result instanceof DialogCheckSucc);
        assertEquals("上班打卡成功", ((TextView) result.getView().findViewById(R.id.tvTips)).getText().toString());
        String time = ((TextView) result.getView().findViewById(R.id.tvTime)).getText().toString();
        assertEquals(time, text(map, R.id.moring_time_tv));
        assertEquals("广东省深圳市福田区示例大道", text(map, R.id.tv_sign_address));

        JsonArray held = backendState().getAsJsonObject("punches").getAsJsonArray("200001");
        assertEquals(1, held.size());
        assertEquals("P0001", held.get(0).getAsJsonObject().get("AttenceGroupPointID").getAsString());

        // opened again, the clock info holds the morning punch and the next one is the evening's
        MapActivity again = (MapActivity) AppDriver.show(punch);
        ImDriver.waitFor("the clock info", () -> !text(again, R.id.just_sign_tv).isEmpty());
        assertEquals(time, text(again, R.id.moring_time_tv));
        assertEquals("下班打卡", text(again, R.id.just_sign_tv));

        // 考勤点: the clock info's points listed (P0001 and its network), and the picked one's label shown on the map
        ImDriver.layout(again);
        ImDriver.tap(again.findViewById(R.id.switch_ll));
        Activity circles = AppDriver.follow(again, 5000);
        ImDriver.layout(circles);
        List<String> listed = new ArrayList<>();
        AppDriver.onMain(() -> AppDriver.collect(circles.findViewById(R.id.recyclerView), listed));
        assertEquals(Arrays.asList("总部大楼", "深圳市福田区示例大道100号", "CorpWiFi"), listed);
        ImDriver.tap(ImDriver.shown(circles.getWindow().getDecorView(), "总部大楼"));
        AttendanceCircleMapActivity drawn = (AttendanceCircleMapActivity) AppDriver.follow(circles, 5000);
        ImDriver.layout(drawn);
        assertTrue(ImDriver.shown(drawn.bMapView, "总部大楼") != null);

        // the mistake: after 立即打卡 the phone's GPS finds no position (it reports 0,0), again and again: told so, the screen
        // is free again, and its 刷新 then only shows where the phone is: no punch is made
        MapActivity unfound = (MapActivity) AppDriver.show(punch);
        ImDriver.waitFor("the clock info", () -> !text(unfound, R.id.just_sign_tv).isEmpty());
        Location nowhere = new Location(here);
        nowhere.setLatitude(0);
        nowhere.setLongitude(0);
        punchAt(unfound, R.id.just_sign, nowhere, gps);
        for (int i = 1; i < 3; i++) {
            nowhere.setTime(nowhere.getTime() + 1000);
            nowhere.setElapsedRealtimeNanos(nowhere.getElapsedRealtimeNanos() + 1000_000_000L);
            gps.simulateLocation(nowhere);
        }
        DialogAlert unlocated = (DialogAlert) waitDialog(unfound, DialogAlert.class);
        assertFalse("the screen free again", AppDriver.onMain(() -> unfound.findViewById(R.id.loadView).isShown()));
        tapInDialog(unlocated.getDialog(), unlocated.getView().findViewById(R.id.btnRight));
        View refresh = unfound.findViewById(R.id.fresh_ll);
        View screen = unfound.getWindow().getDecorView();
        for (int i = 0; i < 3 && !AppDriver.onMain(() -> ImDriver.wholeOnScreen(refresh)); i++) {
            ImDriver.drag(screen, new float[]{screen.getWidth() / 2f, screen.getHeight() * 0.6f}, new float[]{screen.getWidth() / 2f, screen.getHeight() * 0.95f});
            ImDriver.layout(unfound);
        }
        Object located = unfound.mLocationClient;
        ImDriver.tap(refresh);
        ImDriver.waitFor("the location asked", () -> unfound.mLocationClient != located && unfound.mLocationClient.isStarted());
        here.setTime(System.currentTimeMillis());
        gps.simulateLocation(here);
        ImDriver.waitFor("the location shown", () -> !unfound.mLocationClient.isStarted());
        assertFalse(AppDriver.onMain(() -> unfound.findViewById(R.id.loadView).isShown()));
        assertEquals(1, backendState().getAsJsonObject("punches").getAsJsonArray("200001").size());

        // Wi-Fi punch: 2 km from P0001, joined to the company network CorpWiFi (P0001's router)
        WifiManager wifi = (WifiManager) web.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setConnectionInfo(network("CorpWiFi", "00:11:22:33:44:55"));
        Location away = new Location(here);
        away.setLatitude(22.5647);
        // and a second office (分部大楼) whose point asks for its own router, listed first
        backendControl("attendance", "{\"points\": [{\"id\": \"P0002\", \"name\": \"分部大楼\", \"address\": \"深圳市福田区示例大道200号\", "
                + "\"longitude\": \"114.0580\", \"latitude\": \"22.5972\", \"range\": 300, \"isRoute\": true, "
                + "\"routes\": [{\"name\": \"BranchWiFi\", \"bssid\": \"66:77:88:99:aa:bb\"}]}, "
                + "{\"id\": \"P0001\", \"name\": \"总部大楼\", \"address\": \"深圳市福田区示例大道100号\", \"longitude\": \"114.0579\", "
                + "\"latitude\": \"22.5431\", \"range\": 500, \"isRoute\": false, \"routes\": [{\"name\": \"CorpWiFi\", \"bssid\": \"00:11:22:33:44:55\"}]}]}");
        MapActivity byWifi = (MapActivity) AppDriver.show(punch);
        ImDriver.waitFor("the clock info", () -> !text(byWifi, R.id.just_sign_tv).isEmpty());
        assertEquals("您已连接公司\"CorpWiFi\"", text(byWifi, R.id.notify_tv));
        // the mistake: the phone on another network (Office) that is no point's router, out of range: refused
        shadowOf(wifi).setConnectionInfo(network("Office", "a4:56:02:7b:10:01"));
        punchAt(byWifi, R.id.just_sign, away, gps);
        DialogAlert refused = (DialogAlert) waitDialog(byWifi, DialogAlert.class);
        assertEquals("不在考勤范围内,无法打卡", ((TextView) refused.getView().findViewById(R.id.tvMessage)).getText().toString());
        assertEquals(1, backendState().getAsJsonObject("punches").getAsJsonArray("200001").size());
        tapInDialog(refused.getDialog(), refused.getView().findViewById(R.id.btnRight));
        // back on CorpWiFi: the evening punch is kept with the router's BSSID
        shadowOf(wifi).setConnectionInfo(network("CorpWiFi", "00:11:22:33:44:55"));
        punchAt(byWifi, R.id.just_sign, away, gps);
        DialogCheckSucc evening = (DialogCheckSucc) waitDialog(byWifi, DialogCheckSucc.class);
        assertEquals("下班打卡成功", ((TextView) evening.getView().findViewById(R.id.tvTips)).getText().toString());
        held = backendState().getAsJsonObject("punches").getAsJsonArray("200001");
        assertEquals(2, held.size());
        JsonObject kept = held.get(1).getAsJsonObject();
        assertEquals("00:11:22:33:44:55", kept.get("MacAddress").getAsString());
        assertEquals("P0001", kept.get("AttenceGroupPointID").getAsString());
        assertEquals(((TextView) evening.getView().findViewById(R.id.tvTime)).getText().toString(), text(byWifi, R.id.night_time_tv));
        // the mistake: at 分部大楼 on the Office network, not its router: told to join it, the screen free again, no punch
        shadowOf(wifi).setConnectionInfo(network("Office", "a4:56:02:7b:10:01"));
        Location branch = new Location(here);
        branch.setLatitude(22.6000);
        punchAt(byWifi, R.id.lvReCheckOut, branch, gps);
        DialogAlert joinRouter = (DialogAlert) waitDialog(byWifi, DialogAlert.class);
        assertEquals("请打开wifi,并且连接对应的打卡wifi", ((TextView) joinRouter.getView().findViewById(R.id.tvMessage)).getText().toString());
        assertFalse("the screen free again", AppDriver.onMain(() -> byWifi.findViewById(R.id.loadView).isShown()));
        assertEquals(2, backendState().getAsJsonObject("punches").getAsJsonArray("200001").size());
        shadowOf(wifi).setConnectionInfo(network("CorpWiFi", "00:11:22:33:44:55"));

        // 人脸: the group's administrator turns the face check on; 再次打卡 first asks the user to enrol a face
        backendControl("attendance", "{\"isFace\": true}");
        // the phone's shared storage: its public folders (Pictures) under the external storage, as on a phone
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        MapActivity byFace = (MapActivity) AppDriver.show(punch);
        ImDriver.waitFor("the clock info", () -> byFace.findViewById(R.id.lvReCheckOut).isShown());
        punchAt(byFace, R.id.lvReCheckOut, away, gps);
        DialogAlert enrol = (DialogAlert) waitDialog(byFace, DialogAlert.class);
        assertEquals("张伟,您还没有录入人脸,请先录入人脸", ((TextView) enrol.getView().findViewById(R.id.tvMessage)).getText().toString());
        tapInDialog(enrol.getDialog(), enrol.getView().findViewById(R.id.btnRight));
        // the camera writes its picture where the app asked and hands it back; the picture is shown
        Intent shot = JsApiScreensTest.started(byFace);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        try (OutputStream out = byFace.getContentResolver().openOutputStream(shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            ImageIO.write(face(480, 640, true), "jpg", out);
        }
        AppDriver.onMain(() -> shadowOf(byFace).receiveResult(shot, Activity.RESULT_OK, null));
        FaceShowPicActivity photo = (FaceShowPicActivity) AppDriver.follow(byFace, 5000);
        android.graphics.Bitmap shown = ((BitmapDrawable) photo.face.getDrawable()).getBitmap();
        assertEquals(480, shown.getWidth());
        assertEquals(640, shown.getHeight());
        ImDriver.layout(photo);
        // 重拍 with storage not allowed: the system's request is interrupted, no answer given: refused, the screen stays
        shadowOf(photo.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ImDriver.tap(photo.findViewById(R.id.repeat));
        ImDriver.waitFor("the storage asked for", () -> shadowOf(photo).getLastRequestedPermission() != null);
        int asked = shadowOf(photo).getLastRequestedPermission().requestCode;
        AppDriver.onMain(() -> photo.onRequestPermissionsResult(asked, new String[0], new int[0]));
        shadowOf(photo).clearNextStartedActivities(); // the system's permission screen, closed
        shadowOf(photo.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DialogAlert noStorage = (DialogAlert) waitDialog(photo, DialogAlert.class);
        assertEquals("需要获取您SD卡权限,关闭权限不能进行人脸上传", ((TextView) noStorage.getView().findViewById(R.id.tvMessage)).getText().toString());
        tapInDialog(noStorage.getDialog(), noStorage.getView().findViewById(R.id.btnRight));
        // the page behind 照片仅用于考勤人脸比对: its upload field takes a video the camera records (录制视频)
        ImDriver.tap(photo.findViewById(R.id.declare));
        Activity feedback = AppDriver.follow(photo, 5000);
        assertNull("the page stays: no punch page opens over it", shadowOf(feedback).peekNextStartedActivity());
        WebView field = feedback.findViewById(R.id.fk_wv);
        List<Uri[]> uploaded = new ArrayList<>();
        AppDriver.onMain(() -> shadowOf(field).getWebChromeClient().onShowFileChooser(field, uploaded::add, null));
        View chooser = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ImDriver.waitFor("the chooser's 录制视频", () -> {
            NotesTest.layoutDialog(chooser);
            View item = ImDriver.shown(chooser, "录制视频");
            return item != null && AppDriver.onMain(() -> item.getGlobalVisibleRect(new android.graphics.Rect()));
        });
        ImDriver.tap(ImDriver.shown(chooser, "录制视频"));
        Intent record = JsApiScreensTest.started(feedback);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, record.getAction());
        Uri video = Uri.parse("content://media/external/video/media/7");
        AppDriver.onMain(() -> shadowOf(feedback).receiveResult(record, Activity.RESULT_OK, new Intent().setData(video)));
        assertEquals(1, uploaded.size());
        assertEquals(Arrays.asList(video), Arrays.asList(uploaded.get(0)));
        // 上传: the back end keeps the face, the punch page hears it is enrolled
        ImDriver.tap(photo.findViewById(R.id.done));
        PageDriver.returnTo(byFace, photo);
        assertEquals("人脸上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue(backendState().getAsJsonObject("faceLib").get("200001").getAsString().length() > 0);
        // 再次打卡 now goes to the face check (its liveness screen, mode 1); left by its back arrow, no punch is kept
        punchAt(byFace, R.id.lvReCheckOut, away, gps);
        Activity check = AppDriver.follow(byFace, 10000);
        assertTrue(check instanceof FaceActivity);
        assertEquals(1, check.getIntent().getIntExtra("mode", -1));
        ImDriver.layout(check);
        ImDriver.tap(check.findViewById(R.id.image_back));
        PageDriver.returnTo(byFace, check);
        DialogAlert unchecked = (DialogAlert) waitDialog(byFace, DialogAlert.class);
        tapInDialog(unchecked.getDialog(), unchecked.getView().findViewById(R.id.btnRight));
        assertEquals(2, backendState().getAsJsonObject("punches").getAsJsonArray("200001").size());
        // 再次打卡 again: the front camera's preview shows first no one (未检测到人脸), then the enrolled face: the check passes
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
        punchAt(byFace, R.id.lvReCheckOut, away, gps);
        Activity liveness = AppDriver.follow(byFace, 10000);
        ImDriver.layout(liveness);
        PageDriver.surfaceUp((SurfaceView) liveness.findViewById(R.id.record_surfaceView));
        byte[] noOne = faceFrame(false);
        ImDriver.waitFor("未检测到人脸", () -> {
            AppDriver.onMain(() -> LicenceTest.PreviewCamera.callback.onPreviewFrame(noOne, LicenceTest.PreviewCamera.camera));
            return ImDriver.shown(liveness.getWindow().getDecorView(), "未检测到人脸") != null;
        });
        byte[] user = faceFrame(true);
        ImDriver.waitFor("the face checked", () -> AppDriver.onMain(() -> {
            if (LicenceTest.PreviewCamera.callback != null) { // the camera previews until the check closes it
                LicenceTest.PreviewCamera.callback.onPreviewFrame(user, LicenceTest.PreviewCamera.camera);
            }
            return liveness.isFinishing();
        }));
        PageDriver.returnTo(byFace, liveness);
        DialogCheckSucc checked = (DialogCheckSucc) waitDialog(byFace, DialogCheckSucc.class);
        assertEquals("下班打卡成功", ((TextView) checked.getView().findViewById(R.id.tvTips)).getText().toString());
        String checkedAt = ((TextView) checked.getView().findViewById(R.id.tvTime)).getText().toString();
        ImDriver.waitFor("the evening punch shown", () -> checkedAt.equals(text(byFace, R.id.night_time_tv)));
        held = backendState().getAsJsonObject("punches").getAsJsonArray("200001");
        assertEquals(3, held.size());
        // the punch is kept with the check's picture: the camera's frame, square, the user's eyes dark where they were
        String picture = JsonParser.parseString(holder2.StringHolder.getValue()).getAsJsonObject().get("image").getAsString();
        assertEquals(HeadPhotoTest.md5(picture), held.get(2).getAsJsonObject().get("FaceImg").getAsString());
        BufferedImage taken = ImageIO.read(new ByteArrayInputStream(java.util.Base64.getDecoder().decode(picture)));
        int side = taken.getWidth();
        assertEquals(side, taken.getHeight());
        assertTrue((taken.getRGB(side / 2 - side * 19 / 160, side / 2) & 0xff) < 80);
        assertTrue((taken.getRGB(side / 2, side / 2) & 0xff) > 200);

        // 提醒: the check-in reminder set to 09:30 by a finger on the system's time picker (typed in its keyboard mode)
        ImDriver.tap(byFace.findViewById(R.id.fk_ll));
        Activity alert = AppDriver.follow(byFace, 5000);
        ImDriver.layout(alert);
        assertEquals("08:50", text(alert, R.id.tvCeckinTime));
        ImDriver.tap(alert.findViewById(R.id.lvCheckIn));
        ImDriver.waitFor("the time picker", () -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog && ShadowDialog.getLatestDialog().isShowing());
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        tapInDialog(picker, picker.findViewById(systemId(picker, "toggle_mode")));
        EditText hour = picker.findViewById(systemId(picker, "input_hour"));
        EditText minute = picker.findViewById(systemId(picker, "input_minute"));
        ImDriver.waitFor("the typed time's fields", () -> hour.isShown() && minute.isShown());
        AppDriver.onMain(() -> {
            hour.setText("9");
            minute.setText("30");
        });
        tapInDialog(picker, picker.getButton(DialogInterface.BUTTON_POSITIVE));
        ImDriver.waitFor("09:30 shown", () -> "09:30".equals(text(alert, R.id.tvCeckinTime)));
        // the mistake: 下班打卡提醒 is off, so its row opens no picker; 保存 closes the screen
        ImDriver.tap(alert.findViewById(R.id.lvCheckOut));
        ImDriver.tap(alert.findViewById(R.id.btnSave));
        ImDriver.waitFor("保存成功", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(alert.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog() == picker);
        assertEquals("18:00", text(alert, R.id.tvCeckoutTime));
    }

    /**
     * The front camera's preview frame (NV21) of the user's face (eyes 38/160 of the frame apart, in its middle) or of
     * no one; the sensor sees the screen turned by 270°.
     */
    private static byte[] faceFrame(boolean someone) {
        Camera.Size size = LicenceTest.PreviewCamera.camera.getParameters().getPreviewSize();
        int w = size.width;
        int h = size.height;
        BufferedImage upright = face(h, w, someone);
        byte[] nv21 = new byte[w * h * 3 / 2];
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                nv21[y * w + x] = (byte) (upright.getRGB(y, w - 1 - x) & 0xff);
            }
        }
        Arrays.fill(nv21, w * h, nv21.length, (byte) 128);
        return nv21;
    }

    /** The user's face as the camera sees it upright (grey): light, with dark eyes, in the top square of the picture. */
    private static BufferedImage face(int width, int height, boolean someone) {
        BufferedImage picture = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(new Color(190, 190, 190));
        g.fillRect(0, 0, width, height);
        if (someone) {
            int eyes = width * 38 / 160;
            int mid = width / 2;
            g.setColor(new Color(235, 235, 235));
            g.fillOval(mid - eyes * 11 / 10, mid - eyes * 13 / 10, eyes * 22 / 10, eyes * 3);
            g.setColor(new Color(30, 30, 30));
            for (int x : new int[]{mid - eyes / 2, mid + eyes / 2}) {
                g.fillOval(x - eyes / 8, mid - eyes / 10, eyes / 4, eyes / 5);
            }
        }
        g.dispose();
        return picture;
    }

    /** The id of the framework's own view of this name (in the system's dialogs). */
    private static int systemId(Dialog dialog, String name) {
        return dialog.getContext().getResources().getIdentifier(name, "id", "android");
    }

    /**
     * The user's finger drags the page up until the punch button shows whole, and taps it; once the page asks where the
     * phone is, the phone's fix at this place.
     */
    private static void punchAt(MapActivity screen, int button, Location where, ShadowLocationManager gps) throws Exception {
        Object asked = screen.mLocationClient;
        View punch = screen.findViewById(button);
        ImDriver.dragUntilWhole(screen, punch);
        ImDriver.tap(punch);
        ImDriver.waitFor("the location asked", () -> screen.mLocationClient != asked && screen.mLocationClient.isStarted());
        where.setTime(System.currentTimeMillis());
        gps.simulateLocation(where);
    }

    /** The connection to the network of this name and router the phone reports. */
    private static WifiInfo network(String ssid, String bssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        return info;
    }

    /** Waits until the screen shows a dialog of this type, and returns it. */
    private static Fragment waitDialog(FragmentActivity screen, Class<?> type) throws Exception {
        Fragment[] found = new Fragment[1];
        ImDriver.waitFor(type.getSimpleName(), () -> AppDriver.onMain(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.isAdded() && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        }));
        return found[0];
    }

    /** Lays the dialog's window out at the display's size and taps the view in it, a user's pause after the click before. */
    private static void tapInDialog(Dialog dialog, View view) throws Exception {
        NotesTest.layoutDialog(dialog.getWindow().getDecorView());
        ImDriver.tap(view);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
