package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** IM screens: the session list's shortcuts, from the app's start with 张伟 (200001) logged in (ImDriver). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ImShortcutsTest extends AppDriver {

    /**
     * 招呼's shortcuts: @我的, 文件 and 收藏 open their lists; a chat's + → 收藏 sends a favourite; 收藏's delete
     * button takes the favourite off the list; a text and a GIF another app shares go to the session picked.
     */
    @Test
    public void sessionListShortcuts() throws Exception {
        Activity home = ImDriver.login();
        AppDriver.click(home.findViewById(R.id.rv_hail));
        String[] screens = {"AtDirectActivity", "FileDirectActivity", "FavoriteListActivity"};
        for (int i = 0; i < 3; i++) {
            ImDriver.tapShortcut(home, i);
            Activity list = AppDriver.follow(home, 5000);
            assertEquals(screens[i], list.getClass().getSimpleName());
            AppDriver.onMain(list::finish);
        }

        // a chat with 李娜: a text kept as a favourite (its menu's 收藏); + → 收藏 lists it, a finger on its row → 发送
        // sends her a copy
        Activity chat = ImDriver.openChat(home, ImDriver.LINA);
        ListView rows = AppDriver.onMain(() -> chat.findViewById(R.id.chat_msg_list));
        ImDriver.send(chat, "季度报表已上传");
        ImDriver.waitFor("the text kept for 李娜", () -> ImDriver.offline(ImDriver.LINA) == 1);
        ImForwardTest.menu(chat, rows, "收藏");
        AppDriver.click(AppDriver.onMain(() -> chat.findViewById(R.id.chat_bottom_photo)));
        ImDriver.waitShown(chat, "收藏");
        AppDriver.idle(400); // the app drops a tap that comes within 300 ms of the last one (ZHClickListener)
        assertTrue(AppDriver.onMain(() -> AppDriver.clickText(chat.getWindow().getDecorView(), "收藏")));
        Activity favourites = AppDriver.follow(chat, 5000);
        ListView kept = favourites.findViewById(R.id.favorite_msg_list);
        ImDriver.waitFor("the favourite listed", () -> kept.getAdapter() != null && kept.getAdapter().getCount() == 2);
        ImDriver.layout(favourites);
        ImDriver.tap(AppDriver.onMain(() -> kept.getChildAt(1)));
        ImDriver.dialogTap("发送");
        ImDriver.waitFor("the copy kept for 李娜", () -> ImDriver.offline(ImDriver.LINA) == 2);

        // 招呼's 收藏 lists the favourite; a finger on its row's delete button takes it off the list, and the toast says so
        AppDriver.onMain(favourites::finish);
        AppDriver.onMain(chat::finish);
        ImDriver.tapShortcut(home, 2);
        Activity kept2 = AppDriver.follow(home, 5000);
        ListView saved = kept2.findViewById(R.id.favorite_msg_list);
        ImDriver.waitFor("the favourite listed", () -> saved.getAdapter() != null && ImDriver.rows(saved).contains("季度报表已上传"));
        ImDriver.layout(kept2);
        ImDriver.tap(AppDriver.onMain(() -> {
            for (int i = 0; i < saved.getChildCount(); i++) {
                List<String> texts = new ArrayList<>();
                AppDriver.collect(saved.getChildAt(i), texts);
                if (texts.contains("季度报表已上传")) {
                    return saved.getChildAt(i).findViewById(R.id.item_favorite_msg_del_btn);
                }
            }
            throw new AssertionError("no row of the favourite");
        }));
        ImDriver.waitFor("the favourite off the list", () -> !ImDriver.rows(saved).contains("季度报表已上传"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        AppDriver.onMain(kept2::finish);
        // 收藏 opened again lists what the store keeps, once it lists its rows: not the deleted favourite
        ImDriver.tapShortcut(home, 2);
        ListView again = AppDriver.follow(home, 5000).findViewById(R.id.favorite_msg_list);
        ImDriver.waitFor("the favourites listed again", () -> again.getAdapter() != null && again.getAdapter().getCount() > 0);
        assertTrue(ImDriver.rows(again).toString(), !ImDriver.rows(again).contains("季度报表已上传"));
        AppDriver.onMain(((Activity) again.getContext())::finish);

        // another app shares a text (ACTION_SEND, text/plain), and the app the system finds for it is the session
        // picker: 李娜's session → 发送 sends her the text, which 招呼 shows as the session's last message
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "下周一例会改到十点");
        ResolveInfo taker = home.getPackageManager().queryIntentActivities(send, 0).stream()
                .filter(r -> r.activityInfo.packageName.equals(home.getPackageName())).findFirst().get();
        Activity select = AppDriver.show(send.setClassName(taker.activityInfo.packageName, taker.activityInfo.name));
        ImDriver.pickSession(select, 100000002L);
        ImDriver.waitFor("the shared text kept for 李娜", () -> ImDriver.offline(ImDriver.LINA) == 3);
        ImDriver.waitFor("the shared text in 招呼", () -> ImDriver.sessionRow(home, "李娜").equals("下周一例会改到十点"));

        // it shares a GIF of one frame that names no delay (ACTION_SEND, image/gif): the picker lists the sessions and
        // 李娜's session → 发送 sends her the picture
        File dot = new File(home.getExternalCacheDir(), "dot.gif");
        Files.write(dot.toPath(), new byte[]{'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, -1, -1, -1, 0, 0, 0,
                ',', 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 'D', 1, 0, ';'});
        Intent gif = new Intent(Intent.ACTION_SEND).setType("image/gif").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(dot));
        ImDriver.pickSession(AppDriver.show(gif.setClassName(taker.activityInfo.packageName, taker.activityInfo.name)), 100000002L);
        ImDriver.waitFor("the shared GIF kept for 李娜", () -> ImDriver.offline(ImDriver.LINA) == 4);
    }
}
