package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amoffice.ui.activity.gesture.LockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 考勤打卡's page asks the app by its JS APIs (ystmo://jsapi?schema=…) and reads each answer: who the user is,
 * the phone and its Wi-Fi, its sign-in, an installed app, the clipboard, its own stored values, the home's items,
 * the bar, the watermark, the screen kept on, the gesture check and the lock, the update, and closing itself.
 */
@RunWith(RobolectricTestRunner.class)
public class JsApiTest extends PageDriver {

    @Test
    public void pageAsksTheApp() throws Exception {
        Activity home = home("200001");
        WebViewActivity web = attendancePage(home);

        // GetUserInfo: the signed-in user
        JsonObject user = reply(web, "schema=GetUserInfo&asyncData=u1&callback=user", "user");
        assertEquals("u1", user.get("asyncData").getAsString());
        JsonObject data = user.getAsJsonObject("data");
        assertEquals("张伟", data.get("name").getAsString());
        assertEquals("80000001", data.get("sapId").getAsString());
        assertEquals("200001", data.get("ystId").getAsString());

        // GetDeviceInfo: the phone and the app's version
        data = reply(web, "schema=GetDeviceInfo&callback=device", "device").getAsJsonObject("data");
        assertEquals("android", data.get("osType").getAsString());
        assertEquals("1.0", data.get("appPublishVersion").getAsString());
        assertEquals("1", data.get("appBuildVersion").getAsString());
        assertFalse(data.get("deviceId").getAsString().isEmpty());

        // GetWiFiInfo: the network the phone is on, its name without the quotes
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("\"Office-5G\"");
        shadowOf(wifi).setBSSID("aa:bb:cc:dd:ee:ff");
        shadowOf((WifiManager) web.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        data = reply(web, "schema=GetWiFiInfo&callback=wifi", "wifi").getAsJsonObject("data");
        assertEquals("Office-5G", data.get("SSID").getAsString());
        assertEquals("aa:bb:cc:dd:ee:ff", data.get("BSSID").getAsString());

        // GetDataAndToken: the back end signs the user in to the page's app; no appId is refused
        assertRefused(web, "schema=GetDataAndToken&callback=noApp", "noApp", "参数 appId 不能为空");
        data = reply(web, "schema=GetDataAndToken&appId=CRMS&callback=token", "token").getAsJsonObject("data");
        assertFalse(data.get("token").getAsString().isEmpty());
        JsonObject signed = JsonParser.parseString(new String(Base64.decode(data.get("data").getAsString(), Base64.DEFAULT),
                StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals("CRMS", signed.get("appID").getAsString());
        assertEquals("200001", signed.get("ystID").getAsString());

        // CheckAppIsInstalled: another app on the phone, one not there; no name is refused
        HandOffTest.installOtherApp();
        assertRefused(web, "schema=CheckAppIsInstalled&callback=noPackage", "noPackage", "参数 packageName 不能为空");
        assertTrue(reply(web, "schema=CheckAppIsInstalled&packageName=com.meldenix.approval&callback=there", "there")
                .getAsJsonObject("data").get("isInstalled").getAsBoolean());
        assertFalse(reply(web, "schema=CheckAppIsInstalled&packageName=com.example.none&callback=absent", "absent")
                .getAsJsonObject("data").get("isInstalled").getAsBoolean());

        // CopyText: the text is on the clipboard; no text is refused
        assertRefused(web, "schema=CopyText&callback=noText", "noText", "参数 text 不能为空");
        reply(web, "schema=CopyText&text=%E5%B7%AE%E6%97%85%E6%8A%A5%E9%94%80&callback=copied", "copied");
        ClipboardManager clip = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("差旅报销", clip.getPrimaryClip().getItemAt(0).getText().toString());

        // KeyValueStorage: a value kept, read by key and by tag, deleted; a mode it has not is refused
        assertRefused(web, "schema=KeyValueStorage&mode=put&callback=badMode", "badMode",
                "参数错误：mode值必须为set/del/get/getByTag/fuzzyGet/fuzzyGetByTag/allKeys/truncate");
        reply(web, "schema=KeyValueStorage&mode=set&key=draft&tag=trip&value=%E4%B8%8A%E6%B5%B7&callback=set", "set");
        assertEquals("上海", reply(web, "schema=KeyValueStorage&mode=get&key=draft&callback=get", "get")
                .getAsJsonObject("data").get("value").getAsString());
        assertEquals("draft", reply(web, "schema=KeyValueStorage&mode=getByTag&tag=trip&callback=byTag", "byTag")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("key").getAsString());
        assertEquals("draft", reply(web, "schema=KeyValueStorage&mode=allKeys&callback=keys", "keys")
                .getAsJsonArray("data").get(0).getAsString());
        reply(web, "schema=KeyValueStorage&mode=del&key=draft&callback=del", "del");
        call(web, "schema=KeyValueStorage&mode=get&key=draft&callback=gone");
        JsonObject gone = JsonParser.parseString(answer(web, "gone", 5000)).getAsJsonObject();
        assertEquals(gone.toString(), "1", gone.get("retCode").getAsString());

        // SetIdleTimer: the screen kept on, then let go; a value not true/false is refused
        assertRefused(web, "schema=SetIdleTimer&disable=yes&callback=badIdle", "badIdle", "参数错误：disable值必须为false/true");
        reply(web, "schema=SetIdleTimer&disable=true&callback=keepOn", "keepOn");
        assertTrue((web.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        reply(web, "schema=SetIdleTimer&disable=false&callback=letGo", "letGo");
        assertEquals(0, web.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // NavigationBar: the page's title bar hidden, then shown again; a value not Y/N is refused
        View bar = web.findViewById(R.id.webview_nav_bar);
        assertRefused(web, "schema=NavigationBar&hidden=X&animate=N&callback=badBar", "badBar", "参数错误：hidden值必须为Y/N");
        reply(web, "schema=NavigationBar&hidden=Y&animate=N&callback=barHidden", "barHidden");
        assertEquals(View.GONE, bar.getVisibility());
        reply(web, "schema=NavigationBar&hidden=N&animate=N&callback=barShown", "barShown");
        assertTrue(bar.isShown());

        // webWaterMark: the user's name and number drawn behind the page, then taken away (no answer)
        View behind = web.findViewById(R.id.webviewbg);
        ImDriver.layout(web);
        call(web, "schema=webWaterMark&hidden=N");
        Set<String> words = drawn(behind);
        assertEquals(words.toString(), "张伟/80000001", words.iterator().next());
        call(web, "schema=webWaterMark&hidden=Y");
        assertTrue(drawn(behind).toString(), drawn(behind).isEmpty());

        // CheckGesturePwd: the lock screen asks for the pattern, the user draws it, the page hears true; a negative time is refused
        assertRefused(web, "schema=CheckGesturePwd&timeOut=-1&callback=badTime", "badTime", "参数错误：timeOut值必须为非负整数");
        call(web, "schema=CheckGesturePwd&timeOut=0&callback=checked");
        Activity check = follow(web, 5000);
        assertTrue(check instanceof LockActivity);
        drawPattern(check, LockTest.PATTERN);
        returnTo(web, check);
        JsonObject checked = JsonParser.parseString(answer(web, "checked", 5000)).getAsJsonObject();
        assertEquals(checked.toString(), "true", checked.getAsJsonObject("data").get("result").getAsString());

        // LockScreen: the app locks, the page hears it at once; the user's pattern lets the page back
        assertEquals("true", reply(web, "schema=LockScreen&callback=locked", "locked").getAsJsonObject("data").get("result").getAsString());
        Activity lock = follow(web, 5000);
        assertTrue(lock instanceof LockActivity);
        assertFalse(lock.isFinishing());
        drawPattern(lock, LockTest.PATTERN);
        assertTrue(lock.isFinishing());

        // AppUpgrade: the back end's newer version is offered over the page; the user cancels
        call(web, "schema=AppUpgrade");
        ImDriver.waitFor("the update's prompt", () -> ShadowDialog.getLatestDialog() != null
                && ImDriver.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发现新版本 1.1.0") != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        ImDriver.tap(ImDriver.shown(prompt.getWindow().getDecorView(), "取消"));
        ImDriver.waitFor("the prompt closed", () -> !prompt.isShowing());

        // CheckHomeItemAdded, AddOrRemoveHomeItem: 公文审批 (0102) is on the home, 会议室预订 (0201) can be; the page
        // adds 0201 and takes 0102 away; an operation not add/remove is refused
        data = reply(web, "schema=CheckHomeItemAdded&sysId=0102&callback=on", "on").getAsJsonObject("data");
        assertEquals("true", data.get("isAdded").getAsString());
        data = reply(web, "schema=CheckHomeItemAdded&sysId=0201&callback=off", "off").getAsJsonObject("data");
        assertEquals("false", data.get("isAdded").getAsString());
        assertEquals("true", data.get("canAdd").getAsString());
        data = reply(web, "schema=CheckHomeItemAdded&callback=noSysId", "noSysId").getAsJsonObject("data");
        assertEquals("false", data.get("canAdd").getAsString());
        assertRefused(web, "schema=AddOrRemoveHomeItem&sysId=0201&operation=move&callback=badOp", "badOp", "参数错误：operation值必须为add/remove");
        reply(web, "schema=AddOrRemoveHomeItem&sysId=0201&operation=add&callback=added", "added");
        reply(web, "schema=AddOrRemoveHomeItem&sysId=0102&operation=remove&callback=removed", "removed");
        assertEquals("true", reply(web, "schema=CheckHomeItemAdded&sysId=0201&callback=nowOn", "nowOn").getAsJsonObject("data").get("isAdded").getAsString());

        // the home under the page shows the page's choice of items
        ImDriver.waitFor("the home's items changed", () -> HomeEditTest.myApps(home).contains("会议室预订"));
        List<String> apps = HomeEditTest.myApps(home);
        assertTrue(apps.toString(), !apps.contains("公文审批"));

        // QuitSys: the page ends
        reply(web, "schema=QuitSys&callback=quit", "quit");
        assertTrue(web.isFinishing());

        // ClosePage: the page opened again closes itself
        WebViewActivity again = attendancePage(home);
        call(again, "schema=ClosePage");
        assertTrue(again.isFinishing());
    }

    /** The words the view draws on the screen, each once, in the order drawn. */
    private static Set<String> drawn(View view) throws Exception {
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        onMain(() -> view.draw(canvas));
        ShadowCanvas drawing = shadowOf(canvas);
        Set<String> words = new LinkedHashSet<>();
        for (int i = 0; i < drawing.getTextHistoryCount(); i++) {
            words.add(drawing.getDrawnTextEvent(i).text);
        }
        return words;
    }

    /** The page's call, answered with retCode 0: the answer. */
    static JsonObject reply(WebViewActivity web, String query, String callback) throws Exception {
        call(web, query);
        JsonObject reply = JsonParser.parseString(answer(web, callback, 10000)).getAsJsonObject();
        assertEquals(reply.toString(), "0", reply.get("retCode").getAsString());
        return reply;
    }

    /** The page's call, refused with retCode -1 and this message. */
    static void assertRefused(WebViewActivity web, String query, String callback, String message) throws Exception {
        call(web, query);
        JsonObject reply = JsonParser.parseString(answer(web, callback, 5000)).getAsJsonObject();
        assertEquals(reply.toString(), "-1", reply.get("retCode").getAsString());
        assertEquals(message, reply.get("retMsg").getAsString());
    }
}
