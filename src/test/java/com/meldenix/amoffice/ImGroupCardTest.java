package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltara.zh.yst.chat.group.GroupCardForQRActivity;
import com.meltara.zh.yst.chat.group.GroupPortraitActivity;
import com.meltara.zh.yst.chat.group.IMGPortraitEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/** IM screens: a group's card, from the app's start with 张伟 (200001) logged in (ImDriver). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ImGroupCardTest extends AppDriver {

    /**
     * A group's chat (its notice of the invitation shown once), a 回执 fed back and its detail page (李娜's chat and
     * 招呼 show nothing of the feedback) → its card
     * (查看历史消息 and its search): the members, 群公告 written by
     * its owner (its notice shown once in the chat), 消息设置 (接收不提醒), both held by the server, a member
     * added (the label counts 4), 群管理 and its 转让群主 (王强 the owner on the server) and the card's 二维码,
     * which 赵敏 scans on her phone: the group's card, 加入群聊, and she is a member; her card's 删除并退出
     * takes her off it.
     */
    @Test
    public void groupCardMembersNoticeAdmins() throws Exception {
        Activity home = ImDriver.login();
        Activity groupChat = ImDriver.createGroup(home);
        shownOnce(AppDriver.onMain(() -> groupChat.findViewById(R.id.chat_msg_list)), "你邀请\"李娜\"、\"王强\"加入了群");

        // + → 回执: the text sent, the IM server keeps the receipt; + again closes the panel, and the card's 点击反馈
        // turns to 查看详情, whose page names 张伟 as fed back and 李娜, 王强 as waiting
        AppDriver.click(AppDriver.onMain(() -> groupChat.findViewById(R.id.chat_bottom_photo)));
        ImDriver.waitShown(groupChat, "回执");
        AppDriver.idle(400); // the app drops a tap that comes within 300 ms of the last one (ZHClickListener)
        assertTrue(AppDriver.onMain(() -> AppDriver.clickText(groupChat.getWindow().getDecorView(), "回执")));
        Activity receipt = AppDriver.follow(groupChat, 5000);
        AppDriver.onMain(() -> ((EditText) receipt.findViewById(R.id.receipt_edit_edit)).setText("请确认周五出席"));
        AppDriver.click(receipt.findViewById(R.id.nav_bar_action_visiable_item_text));
        ImDriver.waitFor("the receipt kept", () -> ImDriver.state().contains(" 请确认周五出席 fed []"));
        ImDriver.waitFor("the receipt's card", () -> AppDriver.onMain(() -> ImDriver.shown(groupChat.getWindow().getDecorView(), "点击反馈")) != null);
        AppDriver.click(AppDriver.onMain(() -> groupChat.findViewById(R.id.chat_bottom_photo)));
        ImDriver.layout(groupChat);
        ImDriver.tap(AppDriver.onMain(() -> ImDriver.shown(groupChat.getWindow().getDecorView(), "点击反馈")));
        ImDriver.waitFor("查看详情", () -> AppDriver.onMain(() -> ImDriver.shown(groupChat.getWindow().getDecorView(), "查看详情")) != null);
        assertTrue(ImDriver.state().contains(" 请确认周五出席 fed [100000001]"));
        ImDriver.tap(AppDriver.onMain(() -> ImDriver.shown(groupChat.getWindow().getDecorView(), "查看详情")));
        Activity detail = AppDriver.follow(groupChat, 5000);
        String fed = ImDriver.page(ImDriver.loaded(detail));
        assertTrue(fed, fed.contains("<p>请确认周五出席</p>") && fed.contains("已反馈（1）：张伟") && fed.matches(".*未反馈（2）：(李娜、王强|王强、李娜)<.*"));
        AppDriver.onMain(detail::finish);

        // 李娜: 张伟's 点击反馈 (a hidden sync) adds no row after the card to her chat, nor a count or a summary to 招呼's row
        AppDriver.onMain(groupChat::finish);
        Activity linaHome = ImDriver.switchTo(home, "200002", false);
        AppDriver.click(linaHome.findViewById(R.id.rv_hail));
        ListView sessions = linaHome.findViewById(R.id.session_list);
        ImDriver.waitFor("the group's unread count", () -> ImDriver.rowTexts(sessions).stream().anyMatch(r -> r.contains("张伟群聊") && r.size() > 3));
        AppDriver.idle(1500);
        List<String> hail = ImDriver.rowTexts(sessions).stream().filter(r -> r.contains("张伟群聊")).findFirst().get();
        assertTrue(hail.toString(), !hail.contains("发来一条消息") && hail.get(3).equals("1"));
        long group = groupChat.getIntent().getLongExtra("user_id", 0);
        ImDriver.openSession(sessions, group);
        ListView linaRows = AppDriver.follow(linaHome, 10000).findViewById(R.id.chat_msg_list);
        ImDriver.waitFor("the card in her chat", () -> ImDriver.rows(linaRows).contains("点击反馈"));
        List<List<String>> listed = ImDriver.rowTexts(linaRows);
        assertTrue(listed.toString(), listed.get(listed.size() - 1).contains("点击反馈"));
        Activity zhangHome = ImDriver.switchTo(linaHome, "200001", true);
        Activity chat = ImDriver.sessionChat(zhangHome, group);
        ListView messages = AppDriver.onMain(() -> chat.findViewById(R.id.chat_msg_list));

        // two texts; the card's 查看历史消息 lists them, its search for 初稿 the one that holds it
        ImDriver.send(chat, "方案初稿已发群里");
        ImDriver.send(chat, "明天九点碰头");
        ImDriver.waitFor("both texts listed", () -> ImDriver.rows(messages).contains("明天九点碰头"));
        Activity card = ImDriver.groupCard(chat);
        TextView count = card.findViewById(R.id.all_member_count_tv);
        assertEquals("所有群成员(3)", count.getText().toString());
        GridView grid = card.findViewById(R.id.group_member_grid);
        List<String> members = ImDriver.rows(grid);
        assertTrue(members.toString(), members.containsAll(Arrays.asList("李娜", "王强")));

        // the card's rows are tapped where the screen shows them, scrolled to (each laid out with a height)
        // 查看历史消息: the group's texts on the search page, whose form finds the one that holds 初稿
        tapRow(card, R.id.group_card_history_msg_panel);
        Activity history = AppDriver.follow(card, 10000);
        String search = ImDriver.loaded(history);
        String all = ImDriver.page(search);
        assertTrue(all, all.contains("方案初稿已发群里") && all.contains("明天九点碰头"));
        String found = ImDriver.page(search + "&kwd=" + java.net.URLEncoder.encode("初稿", "UTF-8"));
        assertTrue(found, found.contains("方案初稿已发群里") && !found.contains("明天九点碰头"));
        AppDriver.onMain(history::finish);

        tapRow(card, R.id.group_notice_pannel);
        Activity notice = AppDriver.follow(card, 10000);
        AppDriver.onMain(() -> ((EditText) notice.findViewById(R.id.group_notice_edit)).setText("周五下午三点开会"));
        AppDriver.click(notice.findViewById(R.id.nav_bar_action_visiable_item_text));
        ImDriver.waitFor("the notice on the server", () -> ImDriver.state().contains("\"notice\":\"周五下午三点开会\""));
        shownOnce(messages, "群主更新了群公告");

        // 消息设置 → 接收不提醒: the group is muted for 张伟 on the server
        AppDriver.click(card.findViewById(R.id.group_card_msg_setting_panel));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppDriver.idle(400); // clickText takes no pause of its own: the user's pause
        assertTrue(AppDriver.onMain(() -> AppDriver.clickText(menu.getContentView(), "接收不提醒")));
        ImDriver.waitFor("the group muted", () -> ImDriver.state().contains("\"dnd\":\"[100000001]\""));
        TextView setting = card.findViewById(R.id.group_card_msg_setting_content);
        ImDriver.waitFor("接收不提醒 on the card", () -> AppDriver.onMain(() -> setting.getText().toString()).equals("接收不提醒"));

        // 群头像 (its owner's row): a finger on 从相册选择 opens the album, a finger on its photo the portrait's editor, whose
        // 完成 keeps the clipped picture; handed back (editor → album → portrait screen, as the system hands results) it is
        // uploaded and shown, and 确定 makes the uploaded file the group's portrait on the IM server
        ImDriver.albumPhoto(home, "IMG_0006.jpg");
        AppDriver.idle(400); // clickText (接收不提醒) records no touch: the user's pause
        tapRow(card, R.id.group_card_avatar);
        Activity portrait = AppDriver.follow(card, 10000);
        assertTrue(portrait instanceof GroupPortraitActivity);
        ImDriver.layout(portrait);
        ImDriver.tap(ImDriver.shown(portrait.getWindow().getDecorView(), "从相册选择"));
        Activity album = AppDriver.follow(portrait, 5000);
        GridView photos = ImDriver.albumGrid(album);
        ImDriver.layout(album);
        ImDriver.tap(AppDriver.onMain(() -> photos.getChildAt(0)));
        Activity editor = AppDriver.follow(album, 5000);
        assertTrue(editor instanceof IMGPortraitEditActivity);
        ImDriver.layout(editor);
        ImDriver.tap(ImDriver.shown(editor.getWindow().getDecorView(), "完成"));
        ImDriver.waitFor("the editor closed", editor::isFinishing);
        String edited = shadowOf(editor).getResultIntent().getStringExtra("PATH");
        assertTrue(edited, edited.endsWith("_GROUP.jpg"));
        long editedSize = new File(edited).length();
        assertTrue(editedSize > 0);
        PageDriver.returnTo(album, editor);
        PageDriver.returnTo(portrait, album);
        ImageView shownPortrait = portrait.findViewById(R.id.text_edit_avatar);
        ImDriver.waitFor("the uploaded portrait shown", () -> AppDriver.onMain(() -> shownPortrait.getDrawable() instanceof BitmapDrawable
                && !new File(edited).exists()));
        ImDriver.layout(portrait);
        ImDriver.tap(ImDriver.shown(portrait.getWindow().getDecorView(), "确定"));
        Pattern portraitOf = Pattern.compile("\"id\":" + group + ",[^}]*\"avatarId\":\"([^\"]+)\"");
        ImDriver.waitFor("the group's portrait on the server", () -> portraitOf.matcher(ImDriver.state()).find());
        Matcher avatar = portraitOf.matcher(ImDriver.state());
        assertTrue(avatar.find());
        assertTrue(ImDriver.state(), ImDriver.state().contains("\"" + avatar.group(1) + " (" + editedSize + " bytes)\""));
        ImDriver.waitFor("the portrait screen closed", () -> portrait.isFinishing());

        // the members' + tile: the address book's picker hands back 陈静; the card counts her at once
        AppDriver.idle(400); // addMember's performItemClick takes no pause of its own: the user's pause
        ImDriver.addMember(card, "200005");
        ImDriver.waitFor("陈静 in the group", () -> ImDriver.state().contains(", 100000005]\",\"notice\":\"周五下午三点开会\""));
        ImDriver.waitFor("the label counting 4", () -> AppDriver.onMain(() -> count.getText().toString()).equals("所有群成员(4)"));

        tapRow(card, R.id.group_manage);
        Activity manage = AppDriver.follow(card, 10000);
        ImDriver.layout(manage);
        for (int row : new int[]{R.id.group_apply_togglebtn, R.id.group_creater_change_panel, R.id.group_dissolve_panel}) {
            assertTrue(manage.getResources().getResourceEntryName(row), AppDriver.onMain(() -> ImDriver.wholeOnScreen(manage.findViewById(row))));
        }
        AppDriver.onMain(manage::finish);

        // the grid's last tile (−): the members to remove, titled with their count; 李娜 removed, she leaves the group on the server
        assertEquals("群成员(4)", ImDriver.removeMember(card, "李娜"));
        ImDriver.waitFor("李娜 removed", () -> ImDriver.state().contains("\"members\":\"[100000001, 100000003, 100000005]\""));

        // 群管理 → 转让群主: a finger on 王强 → 确定 makes him the group's owner on the server
        tapRow(card, R.id.group_manage);
        Activity manage2 = AppDriver.follow(card, 10000);
        tapRow(manage2, R.id.group_creater_change_panel);
        Activity newOwner = AppDriver.follow(manage2, 10000);
        ListView candidates = newOwner.findViewById(R.id.listview);
        ImDriver.waitFor("王强 to choose", () -> candidates.getAdapter() != null && ImDriver.rows(candidates).contains("王强"));
        ImDriver.layout(newOwner);
        ImDriver.tap(AppDriver.onMain(() -> ImDriver.shown(candidates, "王强")));
        ImDriver.dialogTap("确定");
        ImDriver.waitFor("王强 the owner", () -> ImDriver.state().contains("\"owner\":100000003"));
        for (Activity shown : Arrays.asList(newOwner, manage2)) {
            AppDriver.onMain(shown::finish);
        }


        // 二维码: the group's code, which 赵敏 scans with 扫一扫 → 相册 after 张伟 logs out
        tapRow(card, R.id.group_card_qrcode_panel);
        Activity qr = AppDriver.follow(card, 10000);
        ImageView code = qr.findViewById(R.id.image_view);
        ImDriver.waitFor("the group's code shown", () -> AppDriver.onMain(() -> code.isShown() && code.getDrawable() != null));
        assertTrue(((TextView) qr.findViewById(R.id.contents_text_view)).getText().toString().startsWith("张伟群聊"));
        File photo = new File(home.getCacheDir(), "group-code.png");
        AppDriver.onMain(() -> {
            photo(((BitmapDrawable) code.getDrawable()).getBitmap(), photo);
            return null;
        });
        for (Activity shown : Arrays.asList(qr, card, notice, chat)) {
            AppDriver.onMain(shown::finish);
        }
        Activity zhaoHome = ImDriver.switchTo(zhangHome, "200004", false);
        AppDriver.click(zhaoHome.findViewById(R.id.iv_scan));
        Activity scan = AppDriver.follow(zhaoHome, 5000);
        SwitchAccountTest.pickFromAlbum(scan, photo);
        // the scanner decodes the picture on a thread of its own (a second's pause, then the decode) and opens what it reads
        ImDriver.waitFor("the album's code decoded", () -> shadowOf(scan).peekNextStartedActivity() != null);
        Activity scanned = AppDriver.follow(scan, 10000);
        assertTrue(scanned instanceof GroupCardForQRActivity);
        Button join = scanned.findViewById(R.id.group_card_enter);
        ImDriver.waitFor("the scanned group's card", () -> AppDriver.onMain(join::isEnabled));
        assertTrue(((TextView) scanned.findViewById(R.id.group_card_name_content)).getText().toString().startsWith("张伟群聊"));
        assertEquals("(群成员(3))", ((TextView) scanned.findViewById(R.id.group_card_member_count)).getText().toString());
        assertEquals("加入群聊", join.getText().toString());
        AppDriver.click(join);
        ImDriver.waitFor("赵敏 in the group", () -> ImDriver.state().contains(", 100000005, 100000004]\",\"notice\":\"周五下午三点开会\""));
        Activity joined = AppDriver.follow(scanned, 10000);
        shownOnce(joined.findViewById(R.id.chat_msg_list), "您通过\"张伟\"分享的二维码加入了群");

        // her card's 删除并退出 → 确定 takes her off the group on the server
        Activity zhaoCard = ImDriver.groupCard(joined);
        assertEquals("删除并退出", ((Button) zhaoCard.findViewById(R.id.group_card_quit_or_dissolve)).getText().toString());
        tapRow(zhaoCard, R.id.group_card_quit_or_dissolve);
        ImDriver.dialogTap("确定");
        ImDriver.waitFor("赵敏 out of the group", () -> ImDriver.state().contains(", 100000005]\",\"notice\":\"周五下午三点开会\""));
    }

    /** The user scrolls the screen to the row and taps it: it is laid out with a height, whole in the window. */
    private static void tapRow(Activity screen, int id) throws Exception {
        View row = screen.findViewById(id);
        ImDriver.layout(screen);
        AppDriver.onMain(() -> row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true));
        ImDriver.layout(screen);
        assertTrue(screen.getResources().getResourceEntryName(id), AppDriver.onMain(() -> ImDriver.wholeOnScreen(row)));
        ImDriver.tap(row);
    }

    /** The chat lists the notice, once. */
    private static void shownOnce(ListView messages, String text) throws Exception {
        ImDriver.waitFor(text, () -> ImDriver.rows(messages).contains(text));
        AppDriver.idle(1500);
        List<String> rows = ImDriver.rows(messages);
        assertEquals(rows.toString(), 1, Collections.frequency(rows, text));
    }

    /** The picture as a PNG on a white margin, as a photo of the screen would hold it. */
    private static void photo(Bitmap shown, File file) throws Exception {
        BufferedImage image = new BufferedImage(shown.getWidth() + 80, shown.getHeight() + 80, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                boolean in = x >= 40 && y >= 40 && x < shown.getWidth() + 40 && y < shown.getHeight() + 40;
                image.setRGB(x, y, in ? shown.getPixel(x - 40, y - 40) & 0xffffff : 0xffffff);
            }
        }
        ImageIO.write(image, "png", file);
    }
}
