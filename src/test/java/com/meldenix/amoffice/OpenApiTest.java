package com.meldenix.amoffice;

import static com.meldenix.amoffice.ImDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meltara.zh.yst.api.zhnative.ZhOpenApi;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.chat.activity.PublicChatActivity;
import com.meltara.zh.yst.chat.holder.ImageMessageHolder;
import com.meltara.zh.yst.rtc.floatingwindow.FloatingWindowService;
import com.meltara.zh.yst.rtc.meeting.record.MeetingRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The IM's open API as its callers reach it, 张伟 logged in. An outer system's page (CRMS, opened by 考勤打卡's page) hands
 * its zhFunc to the JS API ShareInfocardToZH (openZHHandle) and reads the answer: sendTextMessage, shareImage and
 * sendCustomFile (by the picker) reach 李娜, whose chat shows the text, the picture and the file's card (the IM server
 * keeps the page's picture); intoChatPos opens his chat with her at its messages; searchCloud the cloud search's page,
 * which finds the text; selectContacts the address book's picker, whose pick (李娜) the page gets;
 * joinInterviewMeeting joins him to the system's meeting (createMeeting) and joinMeeting joins it again on its recording
 * screen, where audioFilesInfo's text shows once 录制 records (another meeting's id refused). The IM module's
 * openZHHandleByParams: createGroup's name screen offers the three names and its 确定 makes the group, which
 * queryGroupList lists; addPublic opens the public accounts' page (集团新闻's card: 关注), queryPublicList his (集团新闻),
 * cleanSpace the storage screen (cleaned), autoReply the switch (on at the server), queryfavorite his favourites (the
 * text he kept).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OpenApiTest extends AppDriver {

    private static int calls;

    @Test
    public void pageAndImModuleCalls() throws Exception {
        Activity home = ImDriver.login();
        AppDriver.hostService(FloatingWindowService.class);
        ImDriver.loginUserCard();
        // a chat with 李娜, so that the pickers list her
        Activity chat = ImDriver.openChat(home, ImDriver.LINA);
        ImDriver.send(chat, "看看这个");
        waitFor("the text kept for 李娜", () -> ImDriver.offline(ImDriver.LINA) == 1);
        AppDriver.onMain(chat::finish);
        // the outer system's page (CRMS), opened by 考勤打卡's page
        WebViewActivity attendance = PageDriver.attendancePage(home);
        PageDriver.call(attendance, "schema=OpenUrl&id=CRMS&safeLevel=0&url=" + URLEncoder.encode("http://127.0.0.1:8090/web/app/CRMS", "UTF-8"));
        WebViewActivity page = (WebViewActivity) AppDriver.follow(attendance, 10000);

        // sendTextMessage: the text goes to 李娜 (read in her chat below)
        assertEquals("200", zh(page, "sendTextMessage", "{\"openId\":\"" + ImDriver.LINA + "\",\"message\":\"下午三点开会\"}").get("responseCode").getAsString());
        waitFor("the text kept for 李娜", () -> ImDriver.offline(ImDriver.LINA) == 2);

        // shareImage: no images is refused; a picture goes by the picker to 李娜, and the IM server keeps the page's very bytes
        JsonObject none = zh(page, "shareImage", "{\"images\":[]}");
        assertEquals(none.toString(), "400 参数异常", none.get("responseCode").getAsString() + " " + none.get("errmsg").getAsString());
        byte[] picture = jpeg();
        assertEquals("200", zh(page, "shareImage", "{\"images\":[{\"image\":\"" + Base64.getEncoder().encodeToString(picture) + "\"}]}")
                .get("responseCode").getAsString());
        AppDriver.idle(400); // pickSession's performItemClick takes no pause of its own: the user's pause
        ImDriver.pickSession(AppDriver.follow(page, 10000), 100000002L);
        waitFor("the picture kept for 李娜", () -> ImDriver.offline(ImDriver.LINA) == 3
                && ImDriver.state().contains("_IMAGE (" + picture.length + " bytes)"));

        // sendCustomFile: the file's card goes by the picker to 李娜
        assertEquals("200", zh(page, "sendCustomFile", "{\"fileId\":\"F0001\",\"fileSize\":2048,\"fileName\":\"季度报表.xlsx\","
                + "\"filePurl\":\"http://127.0.0.1:8090/web/files/F0001\"}").get("responseCode").getAsString());
        AppDriver.idle(400); // pickSession's performItemClick takes no pause of its own: the user's pause
        ImDriver.pickSession(AppDriver.follow(page, 10000), 100000002L);
        waitFor("the file kept for 李娜", () -> ImDriver.offline(ImDriver.LINA) == 4);

        // intoChatPos: his chat with her opens with the four messages; the text kept as a favourite (its menu's 收藏)
        assertEquals("200", zh(page, "intoChatPos", "{\"targetID\":\"100000002\",\"msgId\":\"\"}").get("responseCode").getAsString());
        Activity pos = AppDriver.follow(page, 10000);
        ListView rows = pos.findViewById(R.id.chat_msg_list);
        waitFor("the four messages", () -> ImDriver.rows(rows).containsAll(Arrays.asList("看看这个", "下午三点开会", "季度报表.xlsx")));
        ImDriver.press(row(pos, rows, "下午三点开会").findViewById(R.id.child_msg_item));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitFor("收藏 drawn in the menu", () -> AppDriver.onMain(() -> ImDriver.shown(popup, "收藏")) != null);
        ImDriver.tap(AppDriver.onMain(() -> ImDriver.shown(popup, "收藏")));
        AppDriver.onMain(pos::finish);

        // searchCloud: the cloud search's page for the keyword, which finds the text
        assertEquals("200", zh(page, "searchCloud", "{\"keyWord\":\"三点\",\"targetID\":\"0\"}").get("responseCode").getAsString());
        Activity search = AppDriver.follow(page, 10000);
        String url = ImDriver.loaded(search);
        assertTrue(url, url.startsWith("http://127.0.0.1:8087/msgsearch/mobmain?kwd=" + URLEncoder.encode("三点", "UTF-8") + "&cid=" + ImDriver.ZHANG));
        assertTrue(ImDriver.page(url).contains("<br>下午三点开会</li>"));
        AppDriver.onMain(search::finish);

        // selectContacts: the address book's picker; 李娜 found and ticked, 确定: the page gets her
        String contacts = call(page, "selectContacts", "{}");
        Activity select = AppDriver.follow(page, 10000);
        Activity picker = AppDriver.follow(select, 10000);
        AppDriver.onMain(() -> ((EditText) picker.findViewById(R.id.filter_edit)).setText("李娜"));
        ImDriver.tap(row(picker, picker.findViewById(R.id.search_result_lv), "李娜"));
        ImDriver.tap(picker.findViewById(R.id.tv_sub_nb_right));
        PageDriver.returnTo(select, picker);
        JsonObject picked = answer(page, contacts);
        assertEquals(picked.toString(), "200", picked.get("responseCode").getAsString());
        JsonObject lina = JsonParser.parseString(picked.get("responseData").getAsString()).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("李娜 " + ImDriver.LINA, lina.get("fwdName").getAsString() + " " + lina.get("fwdOpenId").getAsString());

        // the system's recorded meeting (createMeeting, 张伟 its host), for the interview and the meeting to join
        String id = JsonParser.parseString(zh(page, "createMeeting", "{\"openId\":\"" + ImDriver.ZHANG + "\",\"outerId\":\"双录0002\","
                + "\"recordParam\":{\"recordType\":2,\"layoutType\":1,\"bucketName\":\"crms-video\"}}").get("responseData").getAsString())
                .getAsJsonObject().get("meetingId").getAsString();
        String in = "\"conferId\":\"" + id + "\",\"conferName\":\"双录0002\",\"creatorId\":\"100000001\",\"meetingStatus\":1,\"attenders\":\"[100000001]\"";
        // joinInterviewMeeting: no encryptKey is refused; with one, its screen joins him to the meeting; 挂断 → 离开会议
        JsonObject keyless = zh(page, "joinInterviewMeeting", "{\"meetingId\":\"" + id + "\",\"title\":\"面试\"}");
        assertEquals(keyless.toString(), "400 参数异常", keyless.get("responseCode").getAsString() + " " + keyless.get("errmsg").getAsString());
        assertEquals("200", zh(page, "joinInterviewMeeting", "{\"meetingId\":\"" + id + "\",\"title\":\"面试\",\"encryptKey\":\"k1\"}")
                .get("responseCode").getAsString());
        Activity interview = AppDriver.follow(page, 20000);
        ImDriver.dialogTap("取消");
        ImDriver.dialogTap("继续");
        waitFor("张伟 in the interview", () -> ImDriver.state().contains(in));
        hangUp(interview, "离开会议");
        waitFor("张伟 out", () -> ImDriver.state().contains("\"conferId\":\"" + id + "\",\"conferName\":\"双录0002\",\"creatorId\":\"100000001\","
                + "\"meetingStatus\":1,\"attenders\":\"[]\""));

        // joinMeeting: the meeting joined again on its recording screen; audioFilesInfo: another meeting's id is
        // refused; the meeting's own takes the texts, shown once 录制 records
        assertEquals("200", zh(page, "joinMeeting", "{\"meetingId\":\"" + id + "\"}").get("responseCode").getAsString());
        Activity record = AppDriver.follow(page, 20000);
        assertTrue(record instanceof MeetingRecordActivity);
        ImDriver.dialogTap("继续");
        waitFor("张伟 in the meeting", () -> ImDriver.state().contains(in));
        String audio = "\"audioInfoList\":[{\"audioUrl\":\"http://127.0.0.1:8090/web/files/a1.mp3\",\"text\":\"请出示您的身份证\"}]}";
        JsonObject other = zh(page, "audioFilesInfo", "{\"meetingId\":\"CRMS_0000000000\"," + audio);
        assertEquals(other.toString(), "400 会议不存在或者不匹配", other.get("responseCode").getAsString() + " " + other.get("errmsg").getAsString());
        assertEquals("200", zh(page, "audioFilesInfo", "{\"meetingId\":\"" + id + "\"," + audio).get("responseCode").getAsString());
        MeetingTest.showBar(record, record.findViewById(R.id.id_meeting_bottom_buttons_layout));
        ImDriver.tap(record.findViewById(R.id.id_video_record));
        waitFor("recordStatus 1", () -> ImDriver.state().matches("(?s).*\"conferId\":\"" + id + "\"[^}]*\"recordStatus\":1.*"));
        ImDriver.waitShown(record, "请出示您的身份证");
        hangUp(record, "结束会议");
        waitFor("the meeting ended", () -> !ImDriver.state().contains(id));

        // the IM module's calls. createGroup: no users is refused; 李娜 and 王强: the name screen offers the three
        // names, its 确定 makes the group at the IM server and opens its chat
        JsonObject nobody = byParams(home, "createGroup", "{\"users\":\"\"}");
        assertEquals(nobody.toString(), "400 联系人参数为空", nobody.get("responseCode").getAsString() + " " + nobody.get("errmsg").getAsString());
        assertEquals("200", byParams(home, "createGroup", "{\"users\":\"{\\\"data\\\":[{\\\"OpenNo\\\":\\\"" + ImDriver.LINA
                + "\\\"},{\\\"OpenNo\\\":\\\"" + ImDriver.openId("200003") + "\\\"}]}\"}").get("responseCode").getAsString());
        Activity edit = AppDriver.follow(home, 10000);
        assertEquals("张伟、李娜、王强", ((EditText) edit.findViewById(R.id.personal_card_text_edit_multi)).getText().toString());
        ImDriver.tap(edit.findViewById(R.id.nav_bar_action_visiable_item_text));
        Activity group = AppDriver.follow(edit, 10000);
        waitFor("the group made", () -> ImDriver.state().contains("\"name\":\"张伟、李娜、王强\",\"owner\":100000001,\"version\":1,"
                + "\"members\":\"[100000001, 100000002, 100000003]\""));
        ImDriver.waitShown(group, "张伟、李娜、王强");
        AppDriver.onMain(group::finish);
        // createGroup with himself and 李娜: her single chat opens
        assertEquals("200", byParams(home, "createGroup", "{\"users\":\"{\\\"data\\\":[{\\\"OpenNo\\\":\\\"" + ImDriver.ZHANG
                + "\\\"},{\\\"OpenNo\\\":\\\"" + ImDriver.LINA + "\\\"}]}\"}").get("responseCode").getAsString());
        Activity single = AppDriver.follow(home, 10000);
        ImDriver.waitShown(single, "李娜");
        AppDriver.onMain(single::finish);

        // addPublic: the public accounts' page, whose link opens 集团新闻's card; its 关注 makes him a follower and opens
        // its chat
        Activity accounts = screen(home, "addPublic");
        assertTrue(ImDriver.page(ImDriver.loaded(accounts)).contains("<a href=\"publickinfo:600000000001\">集团新闻</a>"));
        Activity account = ImPadDiscoverTest.follow(accounts);
        Activity publicChat = AppDriver.follow(account, 10000);
        assertTrue(publicChat instanceof PublicChatActivity);
        AppDriver.onMain(publicChat::finish);
        AppDriver.onMain(account::finish);
        AppDriver.onMain(accounts::finish);
        // queryGroupList: the new group listed
        Activity groups = screen(home, "queryGroupList");
        ImDriver.waitShown(groups, "张伟、李娜、王强");
        AppDriver.onMain(groups::finish);
        // queryPublicList: his list's row shows 集团新闻
        Activity publics = screen(home, "queryPublicList");
        row(publics, publics.findViewById(R.id.publicaccount_list_listview), "集团新闻");
        AppDriver.onMain(publics::finish);
        // cleanSpace: the storage screen measures and cleans
        Activity space = screen(home, "cleanSpace");
        TextView tip = space.findViewById(R.id.tv_loading_tip);
        waitFor("the space cleaned", () -> tip.getText().toString().matches("已为您成功清理.+缓存！"));
        AppDriver.onMain(space::finish);
        // autoReply: its switch turns his auto-reply on at the IM server
        Activity reply = screen(home, "autoReply");
        ImDriver.tap(reply.findViewById(R.id.auto_reply));
        waitFor("auto-reply on", () -> ImDriver.state().contains("\"status\":{\"100000001\":1}"));
        AppDriver.onMain(reply::finish);
        // queryfavorite: his favourites list the text he kept
        Activity favourites = screen(home, "queryfavorite");
        ImDriver.waitShown(favourites, "下午三点开会");
        AppDriver.onMain(favourites::finish);

        // 李娜 logs in: her chat shows the text, the picture and the file's card
        Activity home2 = ImDriver.switchTo(home, "200002", false);
        waitFor("李娜 online, her messages fetched", () -> ImDriver.state().contains(ImDriver.LINA + "\",\"online\":true,\"offline\":0"));
        Activity hers = ImDriver.sessionChat(home2, 100000001L);
        List<View> last = ImDriver.lastRows(hers, 3);
        List<String> text = new ArrayList<>(), image = new ArrayList<>(), card = new ArrayList<>();
        AppDriver.onMain(() -> {
            AppDriver.collect(last.get(0), text);
            AppDriver.collect(last.get(1), image);
            AppDriver.collect(last.get(2), card);
        });
        assertTrue(text.toString(), text.contains("下午三点开会"));
        assertTrue(image.toString(), image.isEmpty() && last.get(1).getTag() instanceof ImageMessageHolder);
        assertTrue(card.toString(), card.contains("季度报表.xlsx") && card.contains("2.00 KB"));
        AppDriver.onMain(hers::finish);

        // 招呼's 文件 lists the file: who sent it where, its name and size; a finger on the file opens its preview page,
        // a finger on its sender opens her chat with him at the file's message
        ImDriver.tapShortcut(home2, 1);
        Activity files = AppDriver.follow(home2, 5000);
        ListView listed = files.findViewById(R.id.direct_at_list);
        View file = row(files, listed, "张伟在“与我的聊天”中上传文件");
        List<String> shown = new ArrayList<>();
        AppDriver.onMain(() -> AppDriver.collect(file, shown));
        assertTrue(shown.toString(), shown.contains("季度报表.xlsx") && shown.contains("2.00 KB"));
        ImDriver.tap(AppDriver.onMain(() -> ImDriver.shown(file, "季度报表.xlsx")));
        Activity preview = AppDriver.follow(files, 5000);
        assertEquals("http://127.0.0.1:8090/web/files/F0001 季度报表.xlsx",
                preview.getIntent().getStringExtra("URL") + " " + preview.getIntent().getStringExtra("TITLE"));
        AppDriver.onMain(preview::finish);
        ImDriver.tap(AppDriver.onMain(() -> ImDriver.shown(file, "张伟在“与我的聊天”中上传文件")));
        Activity atFile = AppDriver.follow(files, 10000);
        assertEquals(100000001L, atFile.getIntent().getLongExtra("user_id", 0));
    }

    /** The meeting's bar (hidden after 5 s untouched, back at a tap on the video), its 挂断 and the dialog's button. */
    static void hangUp(Activity meeting, String button) throws Exception {
        MeetingTest.showBar(meeting, meeting.findViewById(meeting.findViewById(R.id.id_bottom_view) != null ? R.id.id_bottom_view
                : R.id.id_meeting_bottom_buttons_layout));
        View hangup = meeting.findViewById(meeting.findViewById(R.id.id_hangup) != null ? R.id.id_hangup : R.id.ll_hangup);
        waitFor("挂断 shown", () -> AppDriver.onMain(hangup::isShown));
        ImDriver.tap(hangup);
        ImDriver.dialogTap(button);
        waitFor("the meeting left", meeting::isFinishing);
    }

    /** The IM module calls this zhFunc (no params): answered 200, the screen it opens. */
    private static Activity screen(Activity home, String zhFunc) throws Exception {
        assertEquals("200", byParams(home, zhFunc, "{}").get("responseCode").getAsString());
        return AppDriver.follow(home, 10000);
    }

    /** The drawn row of the list that shows this text, once the screen draws it. */
    static View row(Activity screen, ListView list, String text) throws Exception {
        View[] found = new View[1];
        waitFor(text + " drawn in the list", () -> {
            ImDriver.layout(screen);
            return AppDriver.onMain(() -> {
                for (int i = 0; i < list.getChildCount(); i++) {
                    List<String> texts = new ArrayList<>();
                    AppDriver.collect(list.getChildAt(i), texts);
                    if (texts.stream().anyMatch(t -> t.startsWith(text))) {
                        found[0] = list.getChildAt(i);
                        return true;
                    }
                }
                return false;
            });
        });
        return found[0];
    }

    /** A blue 40 × 30 JPEG. */
    private static byte[] jpeg() throws Exception {
        java.awt.image.BufferedImage blue = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = blue.getGraphics();
        g.setColor(java.awt.Color.BLUE);
        g.fillRect(0, 0, 40, 30);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(blue, "jpg", out);
        return out.toByteArray();
    }

    /** The page hands this zhFunc and its params to the JS API ShareInfocardToZH; the callback's name. */
    private static String call(WebViewActivity page, String zhFunc, String params) throws Exception {
        String callback = "zh" + (++calls);
        PageDriver.call(page, "schema=ShareInfocardToZH&inputParam=" + URLEncoder.encode("{\"zhFunc\":\"" + zhFunc + "\",\"params\":"
                + params + "}", "UTF-8") + "&callback=" + callback);
        return callback;
    }

    /** The page's call of this zhFunc, and the open API's answer that the page gets (its data's result). */
    private static JsonObject zh(WebViewActivity page, String zhFunc, String params) throws Exception {
        return answer(page, call(page, zhFunc, params));
    }

    private static JsonObject answer(WebViewActivity page, String callback) throws Exception {
        JsonObject reply = JsonParser.parseString(PageDriver.answer(page, callback, 10000)).getAsJsonObject();
        assertEquals(reply.toString(), "0", reply.get("retCode").getAsString());
        return JsonParser.parseString(reply.getAsJsonObject("data").get("result").getAsString()).getAsJsonObject();
    }

    /** The IM module's call of this zhFunc with its params: the open API's answer. */
    private static JsonObject byParams(Activity home, String zhFunc, String params) throws Exception {
        String[] reply = new String[1];
        AppDriver.onMain(() -> ZhServiceLocator.getService(ZhOpenApi.class).openZHHandleByParams(
                "{\"zhFunc\":\"" + zhFunc + "\",\"params\":" + params + "}", home, r -> reply[0] = r));
        waitFor("the answer to " + zhFunc, () -> reply[0] != null);
        return JsonParser.parseString(reply[0]).getAsJsonObject();
    }
}
