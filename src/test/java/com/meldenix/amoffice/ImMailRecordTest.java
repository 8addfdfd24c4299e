/*
 * Logs in as another user, opens a public-account session by its id, and mails one of its messages
 * through the 更多 bar's forward popup. The long-press menu is bypassed:
 * MsgCache.notifyHolderCallback is called with action 3 and the message. The mail service's stored
 * mails are then read from AppDriver.backendState, and the page that opens must load a URL holding
 * that mail's emailToken. A file-link message is then sent and mailed the same way, and its mail's
 * first attachment must keep the file's name. Both parts share one backend, so the mail count must
 * go from 1 to 2 in that order.
 */
package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.yst.chat.adapter.MessageListAdapter;
import com.meltara.zh.yst.message.MsgCache;
import com.meltara.zh.yst.session.cache.SessionCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;

/** IM screens: a chat record mailed (更多 → 发送至邮件), from the app's start (ImDriver). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ImMailRecordTest extends AppDriver {

    /**
     * 赵敏 picks the article of her public account 集团新闻 (long press → 更多) and sends it to her mail
     * (转发 → 发送至邮件, her 邮件 app): the mail service holds the record and the app opens the mail page
     * with its token.
     */
    @Test
    public void mailAChatRecord() throws Exception {
        Activity home = ImDriver.login("200004", "赵敏");
        ImDriver.loginUserCard();
        AppDriver.click(home.findViewById(R.id.rv_hail));
        ImDriver.openSession(home.findViewById(R.id.session_list), 600000000001L);
        Activity chat = AppDriver.follow(home, 10000);
        ListView messages = AppDriver.onMain(() -> chat.findViewById(R.id.chat_msg_list));
        // The wait needs both a non-null adapter and at least one row, because the chat's messages
        // load after the activity starts.
        ImDriver.waitFor("the chat's messages", () -> messages.getAdapter() != null && messages.getAdapter().getCount() > 0);
        // the message's long-press menu → 更多: its item hands the message to the chat's holder callback
        IMessage text = ((MessageListAdapter) messages.getAdapter()).getMessage(messages.getAdapter().getCount() - 1);
        // The last row (count − 1) is the message acted on, and its target id routes the callback
        // to this chat's holder.
        AppDriver.onMain(() -> MsgCache.inst().notifyHolderCallback(text.getTargetId(), 3, text));
        ImDriver.waitFor("更多's bar", () -> AppDriver.onMain(() -> chat.findViewById(R.id.item_favorite_msg_forward_btn).isShown()));
        AppDriver.click(AppDriver.onMain(() -> chat.findViewById(R.id.item_favorite_msg_forward_btn)));
        PopupWindow forward = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(forward.isShowing());
        assertTrue(AppDriver.onMain(() -> AppDriver.clickText(forward.getContentView(), "发送至邮件")));
        // backendState is read again on each poll, and a size of exactly 1 means only this
        // record's mail exists.
        ImDriver.waitFor("the mail on the mail service", () -> AppDriver.backendState().getAsJsonArray("mails").size() == 1);
        JsonObject mail = AppDriver.backendState().getAsJsonArray("mails").get(0).getAsJsonObject();
        assertEquals("集团新闻与赵敏的招乎聊天记录", mail.get("subject").getAsString());
        assertTrue(mail.get("body").getAsString(), mail.get("body").getAsString().contains("[其他消息]"));
        // peekNextStartedActivity leaves the intent queued, so follow can still take it; if none
        // is queued, the latest toast's text explains why.
        ImDriver.waitFor("the mail's page opened", () -> shadowOf(chat).peekNextStartedActivity() != null);
        assertTrue("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), shadowOf(chat).peekNextStartedActivity() != null);
        Activity page = AppDriver.follow(chat, 10000);
        // The wait only matters for a WebViewActivity. Any other page passes at once, opened stays
        // null, and String.valueOf turns it into "null", which fails the token check with the
        // intent's extras in the message.
        ImDriver.waitFor("the page loaded", () -> !(page instanceof WebViewActivity)
                || shadowOf(((WebViewActivity) page).getWebview()).getLastLoadedUrl() != null);
        String opened = page instanceof WebViewActivity ? shadowOf(((WebViewActivity) page).getWebview()).getLastLoadedUrl() : null;
        assertTrue(page + " " + page.getIntent().getExtras() + " " + opened, String.valueOf(opened).contains(mail.get("emailToken").getAsString()));

        // a file of the chat, 周报 Q&A.docx, mailed the same way: the mail's attachment keeps the file's name
        AppDriver.onMain(page::finish);
        // The count is taken before sending, so the new file's row is at index count.
        int count = messages.getAdapter().getCount();
        // The name, with a space and an ampersand, tests that the attachment keeps the file name
        // exactly as given.
        AppDriver.onMain(() -> MsgCache.inst().sendFileLinkMessage(SessionCache.inst().getCurrentSession(), "周报 Q&A.docx", "http://127.0.0.1:8090/web/notice", 1, 2048));
        ImDriver.waitFor("the file listed", () -> messages.getAdapter().getCount() == count + 1);
        IMessage file = ((MessageListAdapter) messages.getAdapter()).getMessage(count);
        AppDriver.onMain(() -> MsgCache.inst().notifyHolderCallback(file.getTargetId(), 3, file));
        ImDriver.waitFor("更多's bar", () -> AppDriver.onMain(() -> chat.findViewById(R.id.item_favorite_msg_forward_btn).isShown()));
        AppDriver.click(AppDriver.onMain(() -> chat.findViewById(R.id.item_favorite_msg_forward_btn)));
        assertTrue(AppDriver.onMain(() -> AppDriver.clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "发送至邮件")));
        // A size of 2 means the file's mail is the second entry (index 1) after the record's mail
        // from the first part.
        ImDriver.waitFor("the file's mail on the mail service", () -> AppDriver.backendState().getAsJsonArray("mails").size() == 2);
        JsonObject attach = AppDriver.backendState().getAsJsonArray("mails").get(1).getAsJsonObject().getAsJsonArray("attachs").get(0).getAsJsonObject();
        assertEquals("周报 Q&A.docx", attach.get("name").getAsString());
    }
}
