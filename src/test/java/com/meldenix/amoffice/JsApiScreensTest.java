package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amoffice.ui.activity.addressbook.MainAddressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * 考勤打卡's page asks by its JS APIs for screens of the app and reads what it gets back: the route handed to a
 * map app, the text of a QR code and a business card's fields picked from the album by the scanner, the bank card
 * scanner's and the face check's answers (their engines are stand-ins that do not start), and the map's place;
 * an ID card's picture, the ailab face check left by its back arrow, people picked in the address book, and the
 * Bluetooth answers with no BLE, Bluetooth off and the device picker cancelled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AttendanceTest.PhoneGeocoder.class)
public class JsApiScreensTest extends PageDriver {

    @Test
    public void pageOpensScreens() throws Exception {
        Activity home = home("200001");
        WebViewActivity web = attendancePage(home);

        // MapDirection: the user picks 百度地图 of the menu; the route to the page's place goes to the map app; a
        // start with no latitude is refused
        JsApiTest.assertRefused(web, "schema=MapDirection&slon=114.05&dname=x&callback=noLat", "noLat", "参数 slat 不能为空");
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(web.getPackageManager()).installPackage(baidu);
        call(web, "schema=MapDirection&dlat=22.54&dlon=114.05&dname=%E7%A4%BA%E4%BE%8B%E5%A4%A7%E5%8E%A6&callback=route");
        Dialog menu = ShadowDialog.getLatestDialog();
        ImDriver.waitFor("the maps offered", () -> menu.isShowing() && ImDriver.shown(menu.getWindow().getDecorView(), "百度地图") != null);
        ImDriver.tap(ImDriver.shown(menu.getWindow().getDecorView(), "百度地图"));
        JsonObject routed = JsonParser.parseString(answer(web, "route", 5000)).getAsJsonObject();
        assertEquals(routed.toString(), "0", routed.get("retCode").getAsString());
        Intent map = started(web);
        assertEquals("baidumap://map/direction?destination=latlng:22.54,114.05|name:示例大厦&coord_type=gcj02&mode=driving&src=com.meldenix.amoffice",
                map.getData().toString());

        // GetCode: the scanner opens; the user picks a photo of a QR code from the album; the page gets its text;
        // a mode it has not is refused
        JsApiTest.assertRefused(web, "schema=GetCode&mode=face&callback=badMode", "badMode",
                "参数错误：mode值必须为qrCode/idCard/barCode/multCode/busiCard/qrCodeTY");
        call(web, "schema=GetCode&mode=multCode&callback=code");
        Activity scan = follow(web, 5000);
        SwitchAccountTest.pickFromAlbum(scan, SwitchAccountTest.qrPicture(web, "order.png", "PO-2026-0042"));
        returnTo(web, scan);
        assertEquals("PO-2026-0042", answer(web, "code", 5000));

        // TelvaViaRecognition: the scanner opens on its card tab; the user picks a business card's photo (its vCard
        // QR); the page gets the card's fields as recognised
        call(web, "schema=TelvaViaRecognition&callback=businessCard");
        Activity cards = follow(web, 5000);
        assertTrue(cards.findViewById(R.id.tv_tab_telvavia).isSelected());
        SwitchAccountTest.pickFromAlbum(cards, CardOcrTest.cardPicture(web, "BEGIN:VCARD\nVERSION:3.0\nFN:陈明\n"
                + "ORG:远景科技有限公司;市场部\nTITLE:市场总监\nTEL;TYPE=CELL:13912345678\nEMAIL:chenming@vista.example\nEND:VCARD"));
        JsonObject recognised = JsonParser.parseString(answer(web, "businessCard", 20000)).getAsJsonObject();
        assertEquals(recognised.toString(), "0", recognised.get("retCode").getAsString());
        assertTrue(recognised.toString(), recognised.get("data").toString().contains("陈明")
                && recognised.get("data").toString().contains("13912345678"));
        assertTrue(cards.isFinishing());

        // GetLocationInfo: the map opens where the phone's GPS puts it and shows the place; 发送 hands the page the
        // address and the map's snapshot; a zoom level that is no number is refused
        JsApiTest.assertRefused(web, "schema=GetLocationInfo&level=near&callback=noLevel", "noLevel", "地图缩放级别超出范围");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.5467);
        here.setLongitude(114.0530);
        here.setAccuracy(10);
        ShadowLocationManager gps = shadowOf((LocationManager) web.getSystemService(Context.LOCATION_SERVICE));
        gps.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        call(web, "schema=GetLocationInfo&level=16&callback=located");
        Activity mapScreen = follow(web, 5000);
        View place = mapScreen.findViewById(R.id.my_location);
        ImDriver.waitFor("the place shown", () -> {
            here.setTime(System.currentTimeMillis());
            gps.simulateLocation(here);
            Location near = new Location(here);
            near.setProvider(LocationManager.NETWORK_PROVIDER);
            gps.simulateLocation(near);
            return onMain(() -> place.isShown());
        });
        ImDriver.tap(mapScreen.findViewById(R.id.tv_sub_nb_right));
        ImDriver.waitFor("the map sent", () -> mapScreen.isFinishing());
        returnTo(web, mapScreen);
        JsonObject located = JsonParser.parseString(answer(web, "located", 5000)).getAsJsonObject();
        assertEquals(located.toString(), "0", located.get("retCode").getAsString());
        assertTrue(located.toString(), located.getAsJsonObject("data").get("address").getAsString().contains("示例大厦"));
        // the fix as played, in the map's coordinates (BD-09, within 0.02° of WGS-84 here)
        assertEquals(located.toString(), 22.5467, located.getAsJsonObject("data").get("latitude").getAsDouble(), 0.02);
        assertEquals(located.toString(), 114.0530, located.getAsJsonObject("data").get("longitude").getAsDouble(), 0.02);
        assertTrue(located.getAsJsonObject("data").get("snapshot").getAsString().length() > 0);
        // the map again, 发送 before the phone finds the place: the page hears it was not found, not the place before
        call(web, "schema=GetLocationInfo&level=16&callback=unlocated");
        Activity noFix = follow(web, 5000);
        ImDriver.tap(noFix.findViewById(R.id.tv_sub_nb_right));
        returnTo(web, noFix);
        assertEquals("-1", JsonParser.parseString(answer(web, "unlocated", 5000)).getAsJsonObject().get("retCode").getAsString());

        // ScanBankCard: the card scanner opens; its recogniser (a stand-in without the SDK's engine) fails, and
        // the page hears the scanner's error
        call(web, "schema=ScanBankCard&callback=bankCard");
        Activity bank = follow(web, 5000);
        ImDriver.waitFor("the scanner done", () -> bank.isFinishing());
        returnTo(web, bank);
        JsonObject card = JsonParser.parseString(answer(web, "bankCard", 5000)).getAsJsonObject();
        assertEquals(card.toString(), "-7", card.get("retCode").getAsString());
        assertEquals("识别 SDK 错误", card.get("retMsg").getAsString());

        // FaceRecognition: the face check opens; its detector (a stand-in without the engine) cannot start, the
        // user confirms, and the page hears the check failed
        call(web, "schema=FaceRecognition&callback=face");
        Activity face = follow(web, 5000);
        ImDriver.waitFor("the detector's failure", () -> onMain(() -> {
            List<String> shown = new ArrayList<>();
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                collect(d.getWindow().getDecorView(), shown);
            }
            return shown.contains("检测器初始化失败");
        }));
        ImDriver.dialogTap("确认");
        ImDriver.waitFor("the face check closed", () -> face.isFinishing());
        onMain(() -> ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(face));
        JsonObject checked = JsonParser.parseString(answer(web, "face", 5000)).getAsJsonObject();
        assertEquals(checked.toString(), "-1", checked.get("retCode").getAsString());
        assertEquals("活体检测已取消", checked.get("retMsg").getAsString());
        assertEquals("", checked.getAsJsonObject("data").get("faceImage").getAsString());

        // ScanIDCard: the scanner opens on its card tab; the user picks the ID card's photo from the album; the page
        // gets the card's picture (the recogniser's stand-in finds no card edges, so the photo itself, compressed)
        BufferedImage idImage = new BufferedImage(856, 540, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 856; x++) {
            for (int y = 0; y < 540; y++) {
                idImage.setRGB(x, y, x > 600 && x < 800 && y > 60 && y < 300 ? 0x303030 : 0xe8f0ff);
            }
        }
        File idPhoto = new File(web.getCacheDir(), "idcard.png");
        ImageIO.write(idImage, "png", idPhoto);
        call(web, "schema=ScanIDCard&callback=idCard");
        Activity idScan = follow(web, 5000);
        assertTrue(idScan.findViewById(R.id.tv_tab_telvavia).isSelected());
        SwitchAccountTest.pickFromAlbum(idScan, idPhoto);
        JsonObject idCard = JsonParser.parseString(answer(web, "idCard", 10000)).getAsJsonObject();
        assertEquals(idCard.toString(), "0", idCard.get("retCode").getAsString());
        byte[] picture = android.util.Base64.decode(idCard.get("image").getAsString(), android.util.Base64.NO_WRAP);
        android.graphics.Bitmap got = android.graphics.BitmapFactory.decodeByteArray(picture, 0, picture.length);
        assertEquals(856, got.getWidth());
        assertEquals(540, got.getHeight());
        assertTrue(idScan.isFinishing());

        // FaceRecognitionV2: a check for a named person without an ID number is refused; with it, the face check
        // opens, the user leaves it by its back arrow, and the page gets the check's status as the screen maps it
        JsApiTest.assertRefused(web, "schema=FaceRecognitionV2&os=android&appid=HR01&secret=s3&name=%E9%99%88%E6%98%8E&callback=noId",
                "noId", "参数 idcard 不能为空");
        call(web, "schema=FaceRecognitionV2&os=android&appid=HR01&secret=s3&name=%E9%99%88%E6%98%8E"
                + "&idcard=440301199001011234&liveness=2&callback=faceV2");
        Activity faceV2 = follow(web, 5000);
        ImDriver.layout(faceV2);
        ImDriver.tap(faceV2.findViewById(R.id.image_back));
        ImDriver.waitFor("the face check left", () -> faceV2.isFinishing());
        returnTo(web, faceV2);
        JsonObject faced = JsonParser.parseString(answer(web, "faceV2", 5000)).getAsJsonObject();
        assertEquals(faced.toString(), "0", faced.get("retCode").getAsString());
        assertEquals(faced.toString(), "707", faced.getAsJsonObject("data").get("status").getAsString());
        assertEquals("602", faced.getAsJsonObject("data").get("liveness").getAsString());
        assertEquals("", faced.getAsJsonObject("data").get("userimage").getAsString());

        // AddressBook: the address book opens as a picker; the user finds 李娜, picks her and taps 完成(1); the page
        // gets her as picked; a mode it has not is refused
        JsApiTest.assertRefused(web, "schema=AddressBook&mode=boss&callback=badPick", "badPick",
                "参数错误：mode值必须为dept/user/email/hail/hail_fwd/send_card/iptel");
        call(web, "schema=AddressBook&mode=user&callback=people");
        Activity picker = follow(web, 5000);
        assertTrue(picker instanceof MainAddressActivity);
        onMain(() -> ((EditText) picker.findViewById(R.id.filter_edit)).setText("李娜"));
        ListView found = picker.findViewById(R.id.search_result_lv);
        ImDriver.waitFor("李娜 found", () -> onMain(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0));
        ImDriver.layout(picker);
        ImDriver.tap(onMain(() -> found.getChildAt(0)));
        ImDriver.waitShown(picker, "完成(1)");
        ImDriver.tap(picker.findViewById(R.id.tv_sub_nb_right));
        ImDriver.waitFor("the picker closed", picker::isFinishing);
        returnTo(web, picker);
        JsonObject people = JsonParser.parseString(answer(web, "people", 5000)).getAsJsonObject();
        assertEquals(people.toString(), "0", people.get("retCode").getAsString());
        JsonObject picked = people.getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(people.toString(), 1, people.getAsJsonArray("data").size());
        assertEquals("李娜", picked.get("userName").getAsString());
        assertEquals("80000002", picked.get("sapId").getAsString());

        // BluetoothCommunication: a phone without Bluetooth LE is told so, one with Bluetooth off is asked to turn it
        // on; with it on, a connect without UI and without a name is refused; a connect with UI lists the devices
        // near (none) and 取消 tells the page the user cancelled
        call(web, "schema=BluetoothCommunication&operation=scan&dataFilter=AB&callback=ble");
        ImDriver.waitFor("no BLE told", () -> ShadowToast.showedToast("设备不支持低功耗蓝牙"));
        shadowOf(web.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        call(web, "schema=BluetoothCommunication&operation=scan&dataFilter=AB&callback=ble");
        ImDriver.waitFor("Bluetooth off told", () -> ShadowToast.showedToast("请开启蓝牙权限"));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        JsApiTest.assertRefused(web, "schema=BluetoothCommunication&operation=connect&needUI=false&callback=noName",
                "noName", "参数 name 不能为空");
        call(web, "schema=BluetoothCommunication&operation=connect&needUI=true&callback=ble");
        Dialog devices = ShadowDialog.getLatestDialog();
        ImDriver.waitFor("the devices offered", () -> devices.isShowing() && onMain(() -> {
            View cancel = ImDriver.shown(devices.getWindow().getDecorView(), "取消");
            return cancel != null && cancel.getGlobalVisibleRect(new android.graphics.Rect());
        }));
        assertEquals(0, ((ListView) devices.findViewById(R.id.lv_ble_devices)).getCount());
        ImDriver.tap(ImDriver.shown(devices.getWindow().getDecorView(), "取消"));
        JsonObject cancelled = JsonParser.parseString(answer(web, "ble", 5000)).getAsJsonObject();
        assertEquals(cancelled.toString(), "-3", cancelled.get("retCode").getAsString());
        assertEquals("取消", cancelled.get("retMsg").getAsString());
        assertTrue(!devices.isShowing());
    }

    /** The screen the activity has started, waited for. */
    static Intent started(Activity from) throws Exception {
        Intent next = null;
        for (long end = System.currentTimeMillis() + 5000; next == null && System.currentTimeMillis() < end; idle(100)) {
            next = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull(from.getClass().getSimpleName() + " started nothing", next);
        return next;
    }
}
