package com.meldenix.amoffice;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.meltara.zh.yst.chat.activity.PublicChatActivity;
import com.meltara.zh.yst.session.notify.EutNotificationsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

/** IM screens: the notification inbox and a public account's chat, from the app's start (ImDriver). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ImPublicAndInboxTest extends AppDriver {

    /**
     * 赵敏 (200004) follows the seed's public account 集团新闻 and has a system notice waiting: 招呼
     * lists both, each under its name (系统通知, 集团新闻) with its last message (the notice's text, the
     * article's title); the notice's session opens the inbox with it, the account's opens its chat
     * with the article it sent under the account's name, and the chat's card shows the account; the
     * article kept as a favourite is listed in 收藏.
     */
    @Test
    public void inboxAndPublicAccountChat() throws Exception {
        Activity home = ImDriver.login("200004", "赵敏");
        AppDriver.click(home.findViewById(R.id.rv_hail));
        ListView sessions = home.findViewById(R.id.session_list);
        // each row's name and its last message: the notice's text, the article's title
        ImDriver.waitFor("the two rows", () -> ImDriver.sessionRow(home, "系统通知").equals("您的招呼账号已开通")
                && ImDriver.sessionRow(home, "集团新闻").equals("年会通知"));
        ImDriver.openSession(sessions, 10002L);
        Activity inbox = AppDriver.follow(home, 10000);
        assertTrue(inbox instanceof EutNotificationsActivity);
        ListView notifications = inbox.findViewById(R.id.lvNotifications);
        ImDriver.waitFor("the notices", () -> notifications.getAdapter() != null && ImDriver.rows(notifications).contains("您的招呼账号已开通"));
        List<String> notices = ImDriver.rows(notifications);
        assertTrue(notices.toString(), notices.contains("您的招呼账号已开通"));
        AppDriver.onMain(inbox::finish);

        ImDriver.openSession(sessions, 600000000001L);
        Activity chat = AppDriver.follow(home, 10000);
        assertTrue(chat instanceof PublicChatActivity);
        ListView messages = AppDriver.onMain(() -> chat.findViewById(R.id.chat_msg_list));
        ImDriver.waitFor("the articles", () -> messages.getAdapter() != null && ImDriver.rows(messages).contains("年会通知"));
        List<String> articles = ImDriver.rows(messages);
        assertTrue(articles.toString(), articles.contains("年会通知") && articles.contains("集团年会将于12月30日举行"));
        // the chat's title: the account's name, as the account's info arrives
        ImDriver.waitFor("the account's name as the title", () -> AppDriver.onMain(() ->
                ((TextView) chat.findViewById(R.id.nav_bar_title)).getText().toString()).equals("集团新闻"));

        // the chat's card: the account as the server describes it
        AppDriver.click(AppDriver.onMain(() -> chat.findViewById(R.id.nav_bar_action_visiable_item_text)));
        Activity card = AppDriver.follow(chat, 10000);
        ImDriver.waitShown(card, "示例集团的新闻与通知");
        List<String> texts = new ArrayList<>();
        AppDriver.onMain(() -> AppDriver.collect(card.getWindow().getDecorView(), texts));
        assertTrue(texts.toString(), texts.contains("集团新闻") && texts.contains("示例集团的新闻与通知"));

        // the article (its item has no id) kept as a favourite (its menu's 收藏): 招呼's 收藏 lists it
        AppDriver.onMain(card::finish);
        ImForwardTest.menu(chat, messages, "收藏");
        Activity article = AppDriver.follow(chat, 5000); // the press's release, left unconsumed, opens the article too
        AppDriver.onMain(article::finish);
        AppDriver.onMain(chat::finish);
        ImDriver.tapShortcut(home, 2);
        ListView kept = AppDriver.follow(home, 5000).findViewById(R.id.favorite_msg_list);
        ImDriver.waitFor("the article listed", () -> kept.getAdapter() != null && ImDriver.rows(kept).contains("年会通知"));
    }
}
