package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.group.GroupManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.session.cache.UISession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * The IM path through the app's own login: 张伟 (200001) logs in, opens a chat with 李娜 from her
 * card, sends a text and creates a group with her and 王强, then logs out; 李娜 (200002) logs in
 * on the same phone and finds the message, which waited on the IM server, in her session list and
 * in the chat, and the group with the same members. The SDK's IM service runs as its own process
 * would, with the main looper on a thread of its own.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ImChatTest extends AppDriver {

    private static final String LINA = "h2000020000000000000000000000000";


    @Test
    public void textWaitsForTheOtherAccount() throws Exception {
        AppDriver.offerImService();
        Activity home = AppDriver.home("200001");
        ImDriver.waitFor("张伟 online", () -> ImDriver.state().contains("\"name\":\"张伟\",\"openId\":\"h2000010000000000000000000000000\",\"online\":true"));

        // 李娜's card: 发消息 opens the chat (SDKApi.intoChat, as PersonDetailActivity does)
        AppDriver.onMain(() -> SDKApi.inst().intoChat(home, LINA));
        Activity chat = AppDriver.follow(home, 10000);
        AppDriver.onMain(() -> ((EditText) chat.findViewById(R.id.chat_bottom_input_edittext)).setText("你好，李娜"));
        AppDriver.click(AppDriver.onMain(() -> chat.findViewById(R.id.chat_bottom_send_button)));
        // 李娜 is not online: the server keeps the message for her
        ImDriver.waitFor("a message kept for 李娜", () -> ImDriver.state().contains(LINA + "\",\"online\":false,\"offline\":1"));
        AppDriver.onMain(chat::finish);

        // 招呼 → 发起群聊: the address book's picker hands back 李娜 and 王强, and the group is created
        Activity groupChat = ImDriver.createGroup(home);
        long group = groupChat.getIntent().getLongExtra("user_id", 0);
        assertEquals(Arrays.asList("张伟", "李娜", "王强"), members(group, "张伟"));
        AppDriver.onMain(groupChat::finish);

        // 我 → 退出 → 确定: back to the login screen, where 李娜 binds her account
        Activity home2 = ImDriver.switchTo(home, "200002", false);
        // her login fetches the message and the server lets it go
        ImDriver.waitFor("李娜 online, her message fetched", () -> ImDriver.state().contains(LINA + "\",\"online\":true,\"offline\":0"));

        // 招呼: the session with 张伟 shows his text, unread; tapping it opens the chat with the text
        AppDriver.click(home2.findViewById(R.id.rv_hail));
        AppDriver.idle(2000);
        ListView sessions = home2.findViewById(R.id.session_list);
        int position = -1;
        for (int i = 0; i < sessions.getAdapter().getCount(); i++) {
            Object item = sessions.getAdapter().getItem(i);
            if (item instanceof UISession && ((UISession) item).getTargetId() == 100000001L) {
                position = i;
            }
        }
        assertTrue("no session with 张伟", position >= 0);
        int at = position;
        List<String> entry = new ArrayList<>();
        AppDriver.onMain(() -> AppDriver.collect(sessions.getAdapter().getView(at, null, sessions), entry));
        // 张伟, his text, the time, one unread
        assertEquals(entry.toString(), Arrays.asList("张伟", "你好，李娜"), entry.subList(0, 2));
        assertEquals("1", entry.get(3));
        AppDriver.onMain(() -> sessions.performItemClick(sessions.getAdapter().getView(at, null, sessions), at, at));
        Activity chat2 = AppDriver.follow(home2, 10000);
        ListView messages = AppDriver.onMain(() -> chat2.findViewById(R.id.chat_msg_list));
        List<String> texts = new ArrayList<>();
        AppDriver.onMain(() -> AppDriver.collect(messages.getAdapter().getView(messages.getAdapter().getCount() - 1, null, messages), texts));
        assertTrue(texts.toString(), texts.contains("你好，李娜"));
        // and she sees the group with the same members
        assertEquals(Arrays.asList("张伟", "李娜", "王强"), members(group, "李娜"));
    }

    /**
     * The group's members by name: the user viewing it and the others, as the group chat loads
     * them (GroupManager.fetchGroupMembers, -1: all; the SDK keeps the viewer out of that list).
     */
    private static List<String> members(long group, String self) throws Exception {
        CompletableFuture<List<IUser>> users = new CompletableFuture<>();
        ZHOpenSDK.getManager(GroupManager.class).fetchGroupMembers(group, -1, new ResultCallback<List<IUser>>() {
            @Override
            public void onSuccess(List<IUser> result) {
                users.complete(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                users.completeExceptionally(new AssertionError(code + " " + msg));
            }
        });
        List<String> names = new ArrayList<>(Arrays.asList(self));
        for (IUser u : users.get(20, TimeUnit.SECONDS)) {
            names.add(u.getName());
        }
        names.sort(Comparator.comparing(n -> Arrays.asList("张伟", "李娜", "王强").indexOf(n)));
        return names;
    }
}
