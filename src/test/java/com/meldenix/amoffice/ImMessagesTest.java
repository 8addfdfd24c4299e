package com.meldenix.amoffice;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltara.zh.ui.lib.album.model.PictureInfo;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.api.zhnative.ZhOpenApi;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.session.cache.UISession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * 张伟 (200001) chats with 李娜 (200002) on one phone, through the app's own login and the IM
 * server (as ImChatTest): what he sends shows in his chat and reaches her when she logs in.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ImMessagesTest extends AppDriver {

    private static final String LINA = "h2000020000000000000000000000000";

    /** A face from the emoticon panel and a picture from the album reach 李娜, readable. */
    @Test
    public void faceAndPictureReachTheOtherAccount() throws Exception {
        Activity home = login();
        AppDriver.onMain(() -> SDKApi.inst().intoChat(home, LINA));
        Activity chat = AppDriver.follow(home, 10000);
        int before = offline(LINA);

        // 表情 → the first face → 发送
        AppDriver.click(chat.findViewById(R.id.chat_bottom_emoticon_button));
        AppDriver.idle(1000);
        GridView faces = first(chat.getWindow().getDecorView(), GridView.class);
        AppDriver.onMain(() -> faces.performItemClick(faces.getChildAt(0), 0, 0));
        AppDriver.click(chat.findViewById(R.id.chat_bottom_send_button));

        // 更多 → 图片: the album hands back one picture
        File picture = new File(chat.getCacheDir(), "blue.jpg");
        BufferedImage blue = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
        blue.getGraphics().setColor(Color.BLUE);
        blue.getGraphics().fillRect(0, 0, 300, 200);
        ImageIO.write(blue, "jpg", picture);
        AppDriver.click(chat.findViewById(R.id.chat_bottom_photo));
        AppDriver.idle(500);
        AppDriver.onMain(() -> assertTrue(AppDriver.clickText(chat.getWindow().getDecorView(), "图片")));
        Intent album = shadowOf(chat).getNextStartedActivity();
        PictureInfo info = new PictureInfo();
        info.path = picture.getPath();
        info.size = picture.length();
        AppDriver.onMain(() -> shadowOf(chat).receiveResult(album, Activity.RESULT_OK,
                new Intent().putExtra("list", new ArrayList<>(Arrays.asList(info)))));

        // both wait for her on the server, and show in his chat as his
        waitFor("two messages kept for 李娜", () -> offline(LINA) == before + 2);
        ListView mine = chat.findViewById(R.id.chat_msg_list);
        waitFor("his two messages listed", () -> mine.getAdapter().getCount() >= 2);
        assertTrue(mine.getHeight() > 0);
        AppDriver.onMain(() -> mine.getAdapter().getView(mine.getAdapter().getCount() - 1, null, mine));

        Activity chat2 = switchToLina(home);
        ListView messages = chat2.findViewById(R.id.chat_msg_list);
        waitFor("his face and picture listed", () -> messages.getAdapter().getCount() >= 2);
        int n = messages.getAdapter().getCount();
        List<String> texts = new ArrayList<>();
        boolean[] face = {false};
        AppDriver.onMain(() -> {
            for (int i = n - 2; i < n; i++) {
                View row = messages.getAdapter().getView(i, null, messages);
                AppDriver.collect(row, texts);
                face[0] |= hasFace(row);
            }
        });
        assertTrue(texts.toString(), face[0]);
        assertFalse(texts.toString(), texts.toString().contains("无法识别"));
    }

    /** A text is forwarded to 李娜 (转发), then deleted (删除) and another revoked (撤回). */
    @Test
    public void forwardDeleteAndRevoke() throws Exception {
        Activity home = login();
        AppDriver.onMain(() -> SDKApi.inst().intoChat(home, LINA));
        Activity chat = AppDriver.follow(home, 10000);
        ListView rows = chat.findViewById(R.id.chat_msg_list);
        int before = offline(LINA);
        send(chat, "转发这一条");
        waitFor("the text kept for 李娜", () -> offline(LINA) == before + 1);

        // 转发 → 李娜 → 发送: the server keeps the copy for her
        menu(chat, rows, "转发");
        Activity select = AppDriver.follow(chat, 5000);
        pickLina(select);
        waitFor("the forward kept for 李娜", () -> offline(LINA) == before + 2);

        // 删除 → 确定: the row leaves the chat
        int count = rows.getAdapter().getCount();
        menu(chat, rows, "删除");
        dialogTap("确定");
        waitFor("the row deleted", () -> rows.getAdapter().getCount() == count - 1);

        // 撤回: the server tells 李娜 (a recall notice kept for her), the chat says so
        send(chat, "撤回这一条");
        waitFor("the second text kept for 李娜", () -> offline(LINA) == before + 3);
        menu(chat, rows, "撤回");
        waitFor("the recall kept for 李娜", () -> offline(LINA) == before + 4);
        List<String> shown = new ArrayList<>();
        AppDriver.onMain(() -> AppDriver.collect(rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows), shown));
        assertTrue(shown.toString(), shown.toString().contains("撤回"));
    }

    /** A page shares a link to IM (sendShareLink, as ShareUrlToZH asks): 李娜 gets it. */
    @Test
    public void linkSharedFromAPage() throws Exception {
        Activity home = login();
        AppDriver.onMain(() -> SDKApi.inst().intoChat(home, LINA));
        Activity chat = AppDriver.follow(home, 10000);
        int before = offline(LINA);
        send(chat, "看看这个");
        waitFor("the text kept for 李娜", () -> offline(LINA) == before + 1);
        AppDriver.onMain(chat::finish);

        String[] reply = {null};
        AppDriver.onMain(() -> ZhServiceLocator.getService(ZhOpenApi.class).openZHHandleByParams(
                "{\"zhFunc\":\"sendShareLink\",\"params\":{\"title\":\"公司通知\",\"subject\":\"请查收\","
                        + "\"url\":\"http://127.0.0.1:8090/notice\",\"image\":\"\",\"requestCode\":\"24\"}}",
                home, r -> reply[0] = r));
        Activity select = AppDriver.follow(home, 5000);
        pickLina(select);
        waitFor("the link kept for 李娜", () -> offline(LINA) == before + 2);
        assertTrue(reply[0], reply[0].contains("200"));
    }

    private static void send(Activity chat, String text) throws Exception {
        AppDriver.onMain(() -> ((android.widget.EditText) chat.findViewById(R.id.chat_bottom_input_edittext)).setText(text));
        AppDriver.click(chat.findViewById(R.id.chat_bottom_send_button));
        AppDriver.idle(1000);
    }

    /** Long-presses the chat's last row and taps the menu's item. */
    private static void menu(Activity chat, ListView rows, String item) throws Exception {
        AppDriver.idle(500);
        AppDriver.onMain(() -> {
            View row = rows.getChildAt(rows.getChildCount() - 1);
            View bubble = row.findViewById(R.id.child_msg_item);
            return ((View) (bubble.hasOnLongClickListeners() ? bubble : first(bubble, View.class, true))).performLongClick();
        });
        AppDriver.idle(500);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppDriver.onMain(() -> assertTrue(item, AppDriver.clickText(popup, item)));
        AppDriver.idle(500);
    }

    /** On the session picker: taps 李娜 and 发送 in the dialog. */
    private static void pickLina(Activity select) throws Exception {
        ListView users = select.findViewById(R.id.lv_users);
        waitFor("sessions to pick", () -> users.getAdapter() != null && users.getAdapter().getCount() > 0);
        AppDriver.onMain(() -> {
            for (int i = 0; i < users.getAdapter().getCount(); i++) {
                Object item = users.getAdapter().getItem(i);
                if (item instanceof UISession && ((UISession) item).getTargetId() == 100000002L) {
                    return users.performItemClick(users.getAdapter().getView(i, null, users), i, i);
                }
            }
            throw new AssertionError("no session with 李娜");
        });
        dialogTap("发送");
    }

    private static void dialogTap(String text) throws Exception {
        AppDriver.idle(1000);
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppDriver.onMain(() -> assertTrue(text, AppDriver.clickText(root, text)));
        AppDriver.idle(500);
    }

    /** 张伟 logs in through the app's start and is online on the IM server. */
    private static Activity login() throws Exception {
        AppDriver.offerImService();
        Activity home = AppDriver.home("200001");
        waitFor("张伟 online", () -> state().contains("\"name\":\"张伟\",\"openId\":\"h2000010000000000000000000000000\",\"online\":true"));
        return home;
    }

    /** 我 → 退出; 李娜 binds and logs in, and opens her chat with 张伟 from 招呼. */
    private static Activity switchToLina(Activity home) throws Exception {
        AppDriver.click(home.findViewById(R.id.rv_setting));
        AppDriver.idle(1000);
        AppDriver.click(home.findViewById(R.id.exit));
        AppDriver.idle(500);
        View ok = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppDriver.onMain(() -> AppDriver.clickText(ok, "确定"));
        Activity home2 = AppDriver.bind(AppDriver.follow(home, 5000), "200002");
        waitFor("李娜 online, her messages fetched", () -> state().contains(LINA + "\",\"online\":true,\"offline\":0"));
        AppDriver.click(home2.findViewById(R.id.rv_hail));
        AppDriver.idle(2000);
        ListView sessions = home2.findViewById(R.id.session_list);
        int at = -1;
        for (int i = 0; i < sessions.getAdapter().getCount(); i++) {
            Object item = sessions.getAdapter().getItem(i);
            if (item instanceof UISession && ((UISession) item).getTargetId() == 100000001L) {
                at = i;
            }
        }
        assertTrue("no session with 张伟", at >= 0);
        int position = at;
        AppDriver.onMain(() -> sessions.performItemClick(sessions.getAdapter().getView(position, null, sessions), position, position));
        return AppDriver.follow(home2, 10000);
    }

    private static boolean hasFace(View v) {
        if (v instanceof TextView && ((TextView) v).getText() instanceof Spanned) {
            Spanned s = (Spanned) ((TextView) v).getText();
            if (s.getSpans(0, s.length(), ImageSpan.class).length > 0) {
                return true;
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (hasFace(((ViewGroup) v).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static <T extends View> T first(View v, Class<T> type) {
        return first(v, type, false);
    }

    /** The first shown view of the type (or, with longClick, the first that takes a long press). */
    private static <T extends View> T first(View v, Class<T> type, boolean longClick) {
        if (type.isInstance(v) && v.isShown() && (!longClick || v.hasOnLongClickListeners())) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = first(((ViewGroup) v).getChildAt(i), type, longClick);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** How many messages the IM server keeps for the user (its state's offline count). */
    private static int offline(String openId) throws Exception {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile(openId + "\",\"online\":\\w+,\"offline\":(\\d+)").matcher(state());
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    interface Check {
        boolean ok() throws Exception;
    }

    private static void waitFor(String what, Check check) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; !check.ok(); ) {
            assertTrue("no " + what + ": " + state(), System.currentTimeMillis() < end);
            AppDriver.idle(200);
        }
    }

    private static String state() throws Exception {
        return new String(new URL("http://127.0.0.1:8087/_imserver/state").openStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
