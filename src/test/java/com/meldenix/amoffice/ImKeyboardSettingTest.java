/*
 * Drives the app under Robolectric to check that a page's keyboard menu reaches a chat's panel and
 * the keyboard settings screen. After login, ten soft-deleted keyboard rows are written straight
 * into the keyboard-item table. Next, the addKeyBoardMenu request goes through SDKApi's
 * openZHHandle, and its reply must carry response code 200. A single chat is then opened and its
 * panel expanded, and panelItem walks the view tree to find the settings item. Tapping that item
 * must open KeyboardSettingActivity, whose texts must include the menu's title. UI work goes
 * through AppDriver.onMain, and polling goes through ImDriver.waitFor.
 */
package com.meldenix.amoffice;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.chat.activity.KeyboardSettingActivity;
import com.meltara.zh.yst.chat.fragment.BoardMenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/** IM screens: the chat panel's keyboard settings, from the app's start (ImDriver). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ImKeyboardSettingTest extends AppDriver {

    /**
     * A page adds a menu to the single chats' panel (JS API addKeyBoardMenu): the chat's panel (+)
     * then shows it and the keyboard settings (键盘设置), which list it; rows that refreshes soft-deleted
     * do not count against the limit of ten menus.
     */
    @Test
    public void keyboardSettingsListAPagesMenu() throws Exception {
        Activity home = ImDriver.login();
        ImDriver.loginUserCard();
        // A blank 40×40 RGB image, encoded as PNG and then as Base64, gives the menu's icon field
        // real image bytes.
        BufferedImage icon = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(icon, "png", png);
        String menu = "{\"sysId\":\"0102\",\"inputParam\":{\"zhFunc\":\"addKeyBoardMenu\",\"params\":{\"systemID\":\"0102\",\"menuID\":\"M1\",\"title\":\"公文\","
                + "\"targetUrl\":\"exampleapp://open?sysId=0102\",\"sessionType\":\"10\",\"icon\":\""
                + Base64.getEncoder().encodeToString(png.toByteArray()) + "\"}}}";
        // Earlier refreshes of a group's plugins left ten rows soft-deleted: they count as no menus.
        AppDriver.onMain(() -> {
            // Each of these rows has deleteTag 1 and systemID 9001. If soft-deleted rows counted
            // toward the limit of ten, the addKeyBoardMenu call below would be refused and the
            // response-code assertion would fail.
            for (int i = 1; i <= 10; i++) {
                android.content.ContentValues dead = new android.content.ContentValues();
                dead.put("title", "旧插件");
                dead.put("menuID", String.valueOf(i));
                dead.put("systemID", "9001");
                dead.put("deleteTag", 1);
                // The rows are written through the provider URI on the main thread before the JS
                // call, so they are already in the table when the menu is added.
                app.db.ProviderDbOps.insertRow(app.db.schema.KeyboardItemTable.getUri(), dead);
            }
        });
        // The future completes with the bridge's callback string. If no reply comes within 10
        // seconds, get throws a TimeoutException and the test fails.
        CompletableFuture<String> reply = new CompletableFuture<>();
        AppDriver.onMain(() -> SDKApi.inst().openZHHandle(menu, home, reply::complete));
        // The second get returns the value that has already completed, and the whole reply becomes
        // the failure message.
        assertTrue(reply.get(10, TimeUnit.SECONDS), reply.get().contains("\"responseCode\":\"200\""));

        AppDriver.onMain(() -> SDKApi.inst().intoChat(home, ImDriver.LINA));
        Activity chat = AppDriver.follow(home, 10000);
        AppDriver.click(AppDriver.onMain(() -> chat.findViewById(R.id.chat_bottom_photo)));
        List<BoardMenuItem> items = new ArrayList<>();
        // Each poll lays out the chat again and clears items, so the list holds only what the
        // latest walk saw.
        ImDriver.waitFor("the panel's keyboard settings", () -> {
            ImDriver.layout(chat);
            items.clear();
            return AppDriver.onMain(() -> panelItem(chat.getWindow().getDecorView(), items)) != null;
        });
        // After the wait succeeds, a second walk returns the view; the number of items seen serves
        // as the failure message.
        View settings = AppDriver.onMain(() -> panelItem(chat.getWindow().getDecorView(), items));
        assertTrue(String.valueOf(items.size()), settings != null);
        List<String> named = new ArrayList<>();
        AppDriver.collect(settings, named);
        assertTrue(named.toString(), named.contains("键盘设置"));
        AppDriver.click(settings);
        Activity keyboard = AppDriver.follow(chat, 5000);
        assertTrue(keyboard instanceof KeyboardSettingActivity);
        List<String> texts = new ArrayList<>();
        ImDriver.waitFor("the page's menu listed", () -> {
            ImDriver.layout(keyboard);
            texts.clear();
            AppDriver.onMain(() -> AppDriver.collect(keyboard.getWindow().getDecorView(), texts));
            return texts.contains("公文");
        });
        android.support.v7.widget.RecyclerView tabs = keyboard.findViewById(R.id.columnsView);
        // The adapter's count, the child count and the height are added to the message to tell an
        // empty list apart from one that was never laid out.
        assertTrue(texts + " " + tabs.getAdapter().getItemCount() + " " + tabs.getChildCount() + " " + tabs.getHeight(), texts.contains("公文"));
    }

    /** The panel's keyboard-settings item (type 9), collecting every item seen. */
    private static View panelItem(View v, List<BoardMenuItem> seen) {
        // The walk is depth-first and visits a view before its children. Every tagged view is
        // added to seen, whether or not it matches.
        if (v.getTag() instanceof BoardMenuItem) {
            seen.add((BoardMenuItem) v.getTag());
            if (((BoardMenuItem) v.getTag()).menuType == 9) {
                return v;
            }
        }
        // The loop's condition checks instanceof, so a view that is not a ViewGroup skips the
        // loop. The first match returns at once, so seen misses the views after it.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = panelItem(((ViewGroup) v).getChildAt(i), seen);
            if (found != null) {
                return found;
            }
        }
        // The walk returns null when no tagged view in the subtree has menuType 9.
        return null;
    }
}
