package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meltara.zh.yst.chat.activity.GroupChatActivity;
import com.meltara.zh.yst.chat.activity.SingleChatActivity;
import com.meltara.zh.yst.chat.group.TextElementEditActivity;
import com.meltara.zh.yst.session.SessionListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * A link shared to IM from a page: 公文审批's page asks the JS API ShareUrlToZH to share a notice;
 * 张伟 picks his chat with 李娜 and sends it: the IM server keeps the link for her and the page
 * hears whom it went to; his session row shows the link by its title, and her chat's card shows
 * the page's title and its subject. The page then shares a document's link (ShareFileUrl): the
 * picker, his row and her chat name it by its file name, and her finger on it opens the app it names.
 * The page then sends her an infocard (ShareInfocardToZH, zhFunc sendInfocardMessage): one without a
 * title is refused (400); her chat shows the card's title at the top, its particular once, then each
 * detail's title and content on one row, and her finger on the card opens its page.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ImShareLinkTest extends AppDriver {

    @Test
    public void linkSharedFromAPage() throws Exception {
        Activity home = ImDriver.login();
        // a chat with 李娜, so that the picker lists her
        Activity chat = ImDriver.openChat(home, ImDriver.LINA);
        ImDriver.send(chat, "看看这个");
        ImDriver.waitFor("the text kept for 李娜", () -> ImDriver.offline(ImDriver.LINA) == 1);
        AppDriver.onMain(chat::finish);

        AppDriver.idle(400); // openApp takes no pause of its own: the user's pause
        AppDriver.openApp(home, "公文审批");
        Activity page = AppDriver.follow(home, 10000);
        assertTrue(page instanceof WebViewActivity);
        WebView web = ((WebViewActivity) page).getWebview();
        ImDriver.waitFor("the page loaded", () -> shadowOf(web).getLastLoadedUrl() != null);
        String link = "ystmo://jsapi?schema=ShareUrlToZH&title=" + URLEncoder.encode("差旅报销新规", "UTF-8")
                + "&subject=" + URLEncoder.encode("请查收", "UTF-8") + "&image="
                + "&url=" + URLEncoder.encode("http://127.0.0.1:8090/web/notice", "UTF-8") + "&callback=share.callback";
        AppDriver.onMain(() -> shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        Activity select = AppDriver.follow(page, 10000);
        AppDriver.idle(400); // pickSession's performItemClick takes no pause of its own: the user's pause
        ImDriver.pickSession(select, 100000002L);
        ImDriver.waitFor("the link kept for 李娜", () -> ImDriver.offline(ImDriver.LINA) == 2);

        // the picker finishes; the system destroys it, and it hands the pick to the page
        ImDriver.waitFor("the picker finished", select::isFinishing);
        AppDriver.onMain(() -> {
            Instrumentation system = ShadowInstrumentation.getInstrumentation();
            system.callActivityOnPause(select);
            system.callActivityOnStop(select);
            system.callActivityOnDestroy(select);
        });
        ImDriver.waitFor("the page's answer", () -> shadowOf(web).getLastEvaluatedJavascript() != null
                && shadowOf(web).getLastEvaluatedJavascript().startsWith("javascript:share.callback"));
        String answer = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("{\"id\":\"200002\",\"name\":\"李娜\",\"type\":\"0\""));
        assertTrue(answer, answer.contains("\"retCode\":\"0\""));

        // 招呼: his session with her shows the link by its title
        AppDriver.click(home.findViewById(R.id.rv_hail));
        ImDriver.waitFor("the link in his row for 李娜", () -> ImDriver.sessionRow(home, "李娜").equals("[链接]差旅报销新规"));

        // the page shares a document by its link (ShareFileUrl): the picker, his row and her chat name it by its file name
        String file = "ystmo://jsapi?schema=ShareFileUrl&fileName=" + URLEncoder.encode("差旅报销办法.pdf", "UTF-8")
                + "&fileType=pdf&fileSize=2048&fileUrl=" + URLEncoder.encode("CmbMobileOA://open?sysId=0102", "UTF-8");
        AppDriver.onMain(() -> shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, file));
        Activity picker = AppDriver.follow(page, 10000);
        AppDriver.idle(400); // openSession's performItemClick takes no pause of its own: the user's pause
        ImDriver.openSession(picker.findViewById(R.id.lv_users), 100000002L);
        ImDriver.waitFor("the picker's question", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        List<String> asked = new ArrayList<>();
        AppDriver.onMain(() -> AppDriver.collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), asked));
        assertTrue(asked.toString(), asked.contains("[文件]差旅报销办法.pdf"));
        AppDriver.idle(400); // openSession's performItemClick records no touch: the user's pause
        ImDriver.dialogTap("发送");
        ImDriver.waitFor("the file kept for 李娜", () -> ImDriver.offline(ImDriver.LINA) == 3);
        ImDriver.waitFor("the file in his row for 李娜", () -> ImDriver.sessionRow(home, "李娜").equals("[文件]差旅报销办法.pdf"));

        // the page sends her an infocard (ShareInfocardToZH, zhFunc sendInfocardMessage): one without a title is refused,
        // the card with its title, particular and details is kept for her
        WebViewActivity web2 = (WebViewActivity) page;
        String infocard = "{\"zhFunc\":\"sendInfocardMessage\",\"params\":{\"targetID\":\"100000002\",\"message\":{\"title\":\"%s\","
                + "\"particular\":\"A级客户\",\"targetUrl\":\"http://127.0.0.1:8090/web/notice\",\"summary\":\"[卡片]客户拜访\","
                + "\"details\":[{\"title\":\"联系人\",\"content\":\"周经理\"},{\"title\":\"金额\",\"content\":\"5000元\"}]}}}";
        PageDriver.call(web2, "schema=ShareInfocardToZH&inputParam=" + URLEncoder.encode(String.format(infocard, ""), "UTF-8") + "&callback=card.refused");
        assertEquals("400", cardAnswer(PageDriver.answer(web2, "card.refused", 10000)));
        PageDriver.call(web2, "schema=ShareInfocardToZH&inputParam=" + URLEncoder.encode(String.format(infocard, "客户拜访"), "UTF-8") + "&callback=card.sent");
        assertEquals("200", cardAnswer(PageDriver.answer(web2, "card.sent", 10000)));
        ImDriver.waitFor("the card kept for 李娜", () -> ImDriver.offline(ImDriver.LINA) == 4);
        pageOpensIm((WebViewActivity) page);
        AppDriver.onMain(page::finish);

        // 李娜 logs in: her chat's card shows the page's title over its subject
        Activity hers = ImDriver.linaChat(home);
        List<View> rows = ImDriver.lastRows(hers, 3);
        List<String> card = new ArrayList<>();
        AppDriver.onMain(() -> AppDriver.collect(rows.get(0), card));
        assertTrue(card.toString(), card.contains("差旅报销新规") && card.contains("请查收"));
        // the file's row shows its name; her finger on it opens 公文审批, the app its link names
        List<String> fileRow = new ArrayList<>();
        AppDriver.onMain(() -> AppDriver.collect(rows.get(1), fileRow));
        assertTrue(fileRow.toString(), fileRow.contains("差旅报销办法.pdf"));
        ListView list = AppDriver.onMain(() -> hers.findViewById(R.id.chat_msg_list));
        AppDriver.onMain(() -> list.setSelection(list.getCount() - 1));
        ImDriver.layout(hers);
        // the infocard, last: its title at the top, the particular once, then each detail's title and content on one row
        View shown = AppDriver.onMain(() -> list.getChildAt(list.getChildCount() - 1));
        int[] title = place(shown, "客户拜访"), particular = place(shown, "A级客户");
        int[] who = place(shown, "联系人"), zhou = place(shown, "周经理"), sum = place(shown, "金额"), amount = place(shown, "5000元");
        assertTrue(title[3] <= particular[1] && particular[3] <= who[1] && who[3] <= sum[1]);
        assertTrue(who[1] == zhou[1] && who[2] <= zhou[0] && sum[1] == amount[1] && sum[2] <= amount[0] && amount[3] > amount[1]);
        ArrayList<View> particulars = new ArrayList<>();
        AppDriver.onMain(() -> shown.findViewsWithText(particulars, "A级客户", View.FIND_VIEWS_WITH_TEXT));
        particulars.removeIf(v -> !v.isShown());
        assertEquals(1, particulars.size());
        // her finger on the card opens its page
        AppDriver.idle(400); // linaChat's openSession (performItemClick) records no touch: the user's pause
        ImDriver.tap(AppDriver.onMain(() -> shown.findViewById(R.id.child_msg_item)));
        Activity cardPage = AppDriver.follow(hers, 10000);
        assertEquals("http://127.0.0.1:8090/web/notice", cardPage.getIntent().getStringExtra("URL"));
        AppDriver.onMain(cardPage::finish);
        ImDriver.tap(AppDriver.onMain(() -> list.getChildAt(list.getChildCount() - 2).findViewById(R.id.child_msg_item)));
        Activity opened = AppDriver.follow(hers, 10000);
        assertTrue(opened instanceof WebViewActivity);
        WebView approvals = ((WebViewActivity) opened).getWebview();
        ImDriver.waitFor("公文审批's page", () -> shadowOf(approvals).getLastLoadedUrl() != null);
        assertTrue(shadowOf(approvals).getLastLoadedUrl(), shadowOf(approvals).getLastLoadedUrl().contains("/web/app/0102"));
    }

    /** Where the row shows this text: left, top, right and bottom on the screen. */
    private static int[] place(View row, String text) throws Exception {
        return AppDriver.onMain(() -> {
            View v = ImDriver.shown(row, text);
            assertNotNull(text + " not shown", v);
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            return new int[]{at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight()};
        });
    }

    /** The responseCode of the IM's answer that the page's ShareInfocardToZH callback carries. */
    private static String cardAnswer(String answer) {
        String result = JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("data").get("result").getAsString();
        return JsonParser.parseString(result).getAsJsonObject().get("responseCode").getAsString();
    }

    /**
     * The page's ways into IM: ShareInfocardToZH without its input is refused; SingleChat opens the chat with
     * 王强 by his ystId; CreateGroup looks up 张伟, 李娜 and 王强, offers the group's name, whose 确定 makes the
     * group of the three on the IM server, opens its chat and answers 0; GroupChat opens that group's chat by its
     * id; OpenZHChatList opens the sessions, which list it. A wrong id or name each is refused.
     */
    private static void pageOpensIm(WebViewActivity page) throws Exception {
        PageDriver.call(page, "schema=ShareInfocardToZH&callback=onInfocardEmpty");
        assertTrue(PageDriver.answer(page, "onInfocardEmpty", 5000).contains("\"retCode\":\"-1\""));

        PageDriver.call(page, "schema=SingleChat&id=200003");
        Activity single = AppDriver.follow(page, 10000);
        assertTrue(single instanceof SingleChatActivity);
        ImDriver.waitShown(single, "王强");
        AppDriver.onMain(single::finish);
        PageDriver.call(page, "schema=SingleChat&callback=onSingle&id=2000");
        assertTrue(PageDriver.answer(page, "onSingle", 5000).contains("\"retCode\":\"-1\""));

        PageDriver.call(page, "schema=CreateGroup&callback=onGroup&groupName=" + URLEncoder.encode("差旅小组", "UTF-8")
                + "&groupMember=200001,200002,200003");
        Activity name = AppDriver.follow(page, 10000);
        assertTrue(name instanceof TextElementEditActivity);
        ImDriver.layout(name);
        ImDriver.tap(ImDriver.shown(name.getWindow().getDecorView(), "确定"));
        PageDriver.returnTo(page, name);
        Activity created = AppDriver.follow(page, 10000);
        assertTrue(created instanceof GroupChatActivity);
        assertTrue(PageDriver.answer(page, "onGroup", 5000).contains("\"retCode\":\"0\""));
        long group = created.getIntent().getLongExtra("user_id", 0);
        Pattern members = Pattern.compile("\"name\":\"差旅小组\",\"owner\":100000001,[^}]*\"members\":\"\\[([^\\]]*)\\]\"");
        ImDriver.waitFor("the group of the three on the IM server", () -> {
            Matcher m = members.matcher(ImDriver.state());
            return m.find() && Stream.of(m.group(1).split(", ")).sorted().collect(Collectors.toList())
                    .equals(Arrays.asList("100000001", "100000002", "100000003"));
        });
        AppDriver.onMain(created::finish);
        PageDriver.call(page, "schema=CreateGroup&callback=onGroupSelf&groupMember=200001");
        assertTrue(PageDriver.answer(page, "onGroupSelf", 5000).contains("\"retCode\":\"-1\""));

        PageDriver.call(page, "schema=GroupChat&groupId=" + group);
        Activity groupChat = AppDriver.follow(page, 10000);
        assertTrue(groupChat instanceof GroupChatActivity);
        assertEquals(group, groupChat.getIntent().getLongExtra("user_id", 0));
        ImDriver.waitShown(groupChat, "差旅小组");
        AppDriver.onMain(groupChat::finish);
        PageDriver.call(page, "schema=GroupChat&callback=onGroupChat&groupId=abc");
        assertTrue(PageDriver.answer(page, "onGroupChat", 5000).contains("\"retCode\":\"-1\""));

        PageDriver.call(page, "schema=OpenZHChatList");
        Activity sessions = AppDriver.follow(page, 10000);
        assertTrue(sessions instanceof SessionListActivity);
        ImDriver.waitShown(sessions, "差旅小组");
        AppDriver.onMain(sessions::finish);
    }
}
