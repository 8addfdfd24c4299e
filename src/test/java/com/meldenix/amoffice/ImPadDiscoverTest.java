package com.meldenix.amoffice;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.chat.activity.PublicChatActivity;
import com.meltara.zh.yst.session.SessionHomeFragment;
import com.meltara.zh.yst.session.find.AutoReplyActivity;
import com.meltara.zh.yst.session.find.FunctionMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;

/** IM screens on a pad in landscape: the discover menu and auto-reply, from the app's start (ImDriver). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "xlarge-land")
public class ImPadDiscoverTest extends AppDriver {

    /**
     * A chat on a pad shows the session home beside it; its menu (更多) opens the discover menu,
     * whose 我的公众号 lists the accounts he follows (none: 暂无公众号), whose 添加公众号 shows the public accounts'
     * page (a link opens an account's card, whose 关注 makes him a follower at the IM server; 我的公众号 then lists the
     * account and opens its chat, and the card's menu 取消关注 → 确定 unfollows it) and whose 自动回复 switches the
     * user's auto-reply on at the IM server.
     */
    @Test
    public void discoverMenuAndAutoReply() throws Exception {
        Activity home = ImDriver.login();
        AppDriver.onMain(() -> SDKApi.inst().intoChat(home, ImDriver.LINA));
        Activity chat = AppDriver.follow(home, 10000);
        ImDriver.waitFor("the session home", () -> AppDriver.onMain(() -> ((FragmentActivity) chat).getSupportFragmentManager()
                .findFragmentById(R.id.layout_fragment)) instanceof SessionHomeFragment);
        Fragment session = AppDriver.onMain(() -> ((FragmentActivity) chat).getSupportFragmentManager()
                .findFragmentById(R.id.layout_fragment));
        assertTrue(String.valueOf(session), session instanceof SessionHomeFragment);
        AppDriver.click(session.getView().findViewById(R.id.nav_bar_action_visiable_item_text));
        Activity menu = AppDriver.follow(chat, 5000);
        assertTrue(menu instanceof FunctionMenuActivity);
        AppDriver.idle(500);
        ImDriver.layout(menu);
        // 我的公众号: he follows none, and the list's screen says so where it draws it
        ImDriver.tap(AppDriver.onMain(() -> ImDriver.shown(menu.getWindow().getDecorView(), "我的公众号")));
        Activity publics = AppDriver.follow(menu, 5000);
        ImDriver.waitFor("暂无公众号 drawn", () -> AppDriver.onMain(() -> {
            View none = ImDriver.shown(publics.getWindow().getDecorView(), "暂无公众号");
            return none != null && none.getHeight() > 0;
        }));
        AppDriver.onMain(publics::finish);

        // 添加公众号: the public accounts' page, whose link opens 集团新闻's card
        ImDriver.tap(AppDriver.onMain(() -> ImDriver.shown(menu.getWindow().getDecorView(), "添加公众号")));
        Activity accounts = AppDriver.follow(menu, 5000);
        String page = ImDriver.page(ImDriver.loaded(accounts));
        assertTrue(page, page.contains("<a href=\"publickinfo:600000000001\">集团新闻</a> 示例集团的新闻与通知</li>"));
        // the card's 关注: 张伟 follows 集团新闻 at the IM server, and the card offers its chat in its place
        Activity account = follow(accounts);
        ImDriver.waitFor("the card's 进入 in place of 关注", () -> AppDriver.onMain(() -> account.findViewById(R.id.btn_public_into).isShown()
                && !account.findViewById(R.id.publicaccount_card_interest).isShown()));
        AppDriver.onMain(account::finish);
        AppDriver.onMain(accounts::finish);

        // 我的公众号 now lists 集团新闻, whose row opens its chat
        ImDriver.tap(AppDriver.onMain(() -> ImDriver.shown(menu.getWindow().getDecorView(), "我的公众号")));
        Activity followed = AppDriver.follow(menu, 5000);
        ListView list = followed.findViewById(R.id.publicaccount_list_listview);
        ImDriver.waitFor("集团新闻 listed", () -> list.getAdapter() != null && ImDriver.rows(list).contains("集团新闻"));
        // a search that finds none says so; edited to 集团, it lists 集团新闻 and the note is gone
        com.meltara.zh.yst.common.view.SearchEdit search = followed.findViewById(R.id.select_view);
        AppDriver.onMain(() -> search.setSearchInput("无此号"));
        ImDriver.waitFor("the no-match note", () -> AppDriver.onMain(() -> followed.findViewById(R.id.list_empty_panel).isShown()));
        AppDriver.onMain(() -> search.setSearchInput("集团"));
        ImDriver.waitFor("集团新闻 found", () -> ImDriver.rows(list).contains("集团新闻"));
        assertTrue(AppDriver.onMain(() -> !followed.findViewById(R.id.list_empty_panel).isShown()));
        AppDriver.onMain(() -> search.setSearchInput(""));
        ImDriver.layout(followed);
        ImDriver.tap(AppDriver.onMain(() -> ImDriver.shown(list, "集团新闻")));
        Activity publicChat = AppDriver.follow(followed, 5000);
        assertTrue(publicChat instanceof PublicChatActivity);
        AppDriver.onMain(publicChat::finish);
        AppDriver.onMain(followed::finish);

        // the card again: its menu's 取消关注 → 确定 unfollows 集团新闻 at the IM server, and the card offers 关注 again
        ImDriver.tap(AppDriver.onMain(() -> ImDriver.shown(menu.getWindow().getDecorView(), "添加公众号")));
        Activity accounts2 = AppDriver.follow(menu, 5000);
        WebView web2 = accounts2.findViewById(R.id.webview);
        ImDriver.loaded(accounts2);
        AppDriver.onMain(() -> shadowOf(web2).getWebViewClient().shouldOverrideUrlLoading(web2, "publickinfo:600000000001"));
        Activity card = AppDriver.follow(accounts2, 5000);
        ImDriver.waitFor("the card's menu", () -> AppDriver.onMain(() -> card.findViewById(R.id.nav_bar_action_visiable_item_text).isShown()));
        ImDriver.layout(card);
        AppDriver.idle(400); // the link's tap (shouldOverrideUrlLoading) records no touch: the user's pause
        ImDriver.tap(card.findViewById(R.id.nav_bar_action_visiable_item_text));
        popupTap("取消关注");
        popupTap("确定");
        ImDriver.waitFor("张伟 no longer following 集团新闻", () -> ImDriver.state().contains("集团新闻 [100000004]\""));
        ImDriver.waitFor("the card's 关注 again", () -> AppDriver.onMain(() -> card.findViewById(R.id.publicaccount_card_interest).isShown()));
        AppDriver.onMain(card::finish);
        AppDriver.onMain(accounts2::finish);
        View autoReply = AppDriver.onMain(() -> ImDriver.shown(menu.getWindow().getDecorView(), "自动回复"));
        assertTrue(autoReply != null);
        ImDriver.tap(autoReply);
        Activity reply = AppDriver.follow(menu, 5000);
        assertTrue(reply instanceof AutoReplyActivity);
        ToggleButton on = reply.findViewById(R.id.auto_reply);
        AppDriver.click(on);
        ImDriver.waitFor("auto-reply on", () -> ImDriver.state().contains("\"status\":{\"100000001\":1}"));
    }

    /** A finger on the item of the popup menu that shows (PopupMenuWindow), after the user's pause. */
    static void popupTap(String item) throws Exception {
        ImDriver.waitFor("the menu's " + item, () -> {
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return menu != null && menu.isShowing() && AppDriver.onMain(() -> ImDriver.shown(menu.getContentView(), item)) != null;
        });
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ImDriver.tap(AppDriver.onMain(() -> ImDriver.shown(menu.getContentView(), item)));
    }

    /** The public accounts' page: its link opens 集团新闻's card, whose 关注 a finger touches; 张伟 follows it at the IM server. */
    static Activity follow(Activity accounts) throws Exception {
        WebView web = accounts.findViewById(R.id.webview);
        AppDriver.onMain(() -> shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "publickinfo:600000000001"));
        Activity account = AppDriver.follow(accounts, 5000);
        ImDriver.waitShown(account, "关注");
        ImDriver.layout(account);
        AppDriver.idle(400); // the link's tap (shouldOverrideUrlLoading) records no touch: the user's pause
        ImDriver.tap(AppDriver.onMain(() -> ImDriver.shown(account.getWindow().getDecorView(), "关注")));
        ImDriver.waitFor("张伟 following 集团新闻", () -> ImDriver.state().contains("集团新闻 [100000004, 100000001]"));
        return account;
    }
}
