package com.meldenix.amoffice;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldenix.amoffice.ui.activity.gesture.LockActivity;
import com.meldenix.amoffice.ui.customview.LockPatternView;
import com.meltara.zh.ui.lib.album.ZHAlbumActivity;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.chat.group.util.SpecialGroupExtBean;
import com.meltara.zh.yst.chatdetail.group.fragment.GroupMember;
import com.meltara.zh.yst.chatdetail.group.fragment.GroupMembersPresenter;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.session.SessionListFragment;
import com.meltara.zh.yst.session.cache.UISession;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import app.account.SystemInterface;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * The IM tests share this: the accounts log in through the app's start with the IM service hosted
 * as in ImChatTest (one test a class: the SDK starts its service once a process) and meet on the
 * replacement IM server, whose state tells who is online and how many notifies it keeps for whom.
 */
final class ImDriver {

    static final String LINA = openId("200002");
    static final String ZHANG = openId("200001");

    private ImDriver() {
    }

    /** The IM open id of a seed account. */
    static String openId(String ystId) {
        return "h" + ystId + "0000000000000000000000000";
    }

    /** 招呼 → 发起群聊: the address book's picker hands back 李娜 and 王强; the new group's chat. */
    static Activity createGroup(Activity home) throws Exception {
        return createGroup(home, LINA);
    }

    /** 招呼 → 发起群聊: the address book's picker hands back this colleague and 王强; the new group's chat. */
    static Activity createGroup(Activity home, String openId) throws Exception {
        AppDriver.click(home.findViewById(R.id.rv_hail));
        AppDriver.idle(1000);
        Intent picked = new Intent().putExtra("resultOfAddress",
                "{\"data\":[{\"OpenNo\":\"" + openId + "\"},{\"OpenNo\":\"" + openId("200003") + "\"}]}");
        AppDriver.onMain(() -> ((FragmentActivity) home).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SessionListFragment).findFirst().get().onActivityResult(1, Activity.RESULT_OK, picked));
        return AppDriver.follow(home, 10000);
    }

    /** A group's card: the members' + tile; the address book's picker hands back this account. */
    static void addMember(Activity card, String ystId) throws Exception {
        GridView grid = card.findViewById(R.id.group_member_grid);
        AppDriver.onMain(() -> {
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                if (((GroupMember) grid.getAdapter().getItem(i)).getMemberId() == GroupMembersPresenter.ADD_VIEW_ID) {
                    return grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                }
            }
            throw new AssertionError("no + tile");
        });
        Activity picker = AppDriver.follow(card, 10000);
        AppDriver.onMain(() -> shadowOf(card).receiveResult(picker.getIntent(), Activity.RESULT_OK,
                new Intent().putExtra("resultOfAddress", "{\"data\":[{\"OpenNo\":\"" + openId(ystId) + "\"}]}")));
        AppDriver.onMain(picker::finish);
    }

    /**
     * A group's card: the grid's last tile (−), the members to remove, 删除 (its colours a selector) greyed until
     * this member is picked; 删除 → 确定. Gives the screen's title.
     */
    static String removeMember(Activity card, String name) throws Exception {
        GridView grid = card.findViewById(R.id.group_member_grid);
        AppDriver.onMain(() -> grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0));
        Activity remove = AppDriver.follow(card, 10000);
        AppDriver.idle(2000);
        String title = ((TextView) remove.findViewById(R.id.nav_bar_title)).getText().toString();
        TextView delete = remove.findViewById(R.id.nav_bar_action_visiable_item_text);
        assertTrue(delete.isShown() && !delete.isEnabled());
        ListView list = remove.findViewById(R.id.listview);
        int at = rowTexts(list).indexOf(Arrays.asList(name));
        AppDriver.onMain(() -> list.performItemClick(list.getAdapter().getView(at, null, list), at, 0));
        assertTrue(delete.isEnabled());
        AppDriver.click(delete);
        dialogTap("确定");
        return title;
    }

    /** 张伟 (200001) logs in. */
    static Activity login() throws Exception {
        return login("200001", "张伟");
    }

    /** The account binds and logs in; back once the IM server has it online with nothing left offline. */
    static Activity login(String ystId, String name) throws Exception {
        AppDriver.offerImService();
        Activity home = AppDriver.home(ystId);
        waitFor(name + " online", () -> state().matches("(?s).*\"name\":\"" + name + "\",\"openId\":\"\\w+\",\"online\":true,\"offline\":0.*"));
        return home;
    }

    /** Waits until the app's login user has its card (its open id), as the JS APIs check. */
    static void loginUserCard() throws Exception {
        waitFor("the app's login user", () -> !ZhServiceLocator.getService(SystemInterface.class).getOpenId().isEmpty());
    }

    /**
     * 我 → 退出 → 确定; the next account binds on the login screen (an account the phone knows
     * unlocks with its pattern) and comes online: its home.
     */
    static Activity switchTo(Activity home, String ystId, boolean known) throws Exception {
        AppDriver.click(home.findViewById(R.id.rv_setting));
        waitFor("我's 退出", () -> home.findViewById(R.id.exit) != null && AppDriver.onMain(home.findViewById(R.id.exit)::isShown));
        AppDriver.click(home.findViewById(R.id.exit));
        dialogTap("确定");
        Activity login = AppDriver.follow(home, 5000);
        Activity next;
        if (known) {
            AppDriver.onMain(() -> ((EditText) login.findViewById(R.id.bind_ystId)).setText(ystId));
            AppDriver.click(login.findViewById(R.id.auto_bind));
            Activity lock = AppDriver.follow(login, 20000);
            assertTrue(lock instanceof LockActivity);
            AppDriver.onMain(() -> ((LockActivity) lock).onPatternDetected(Arrays.asList(LockPatternView.Cell.of(0, 0),
                    LockPatternView.Cell.of(0, 1), LockPatternView.Cell.of(0, 2), LockPatternView.Cell.of(1, 2))));
            next = AppDriver.follow(lock, 20000);
        } else {
            next = AppDriver.bind(login, ystId);
        }
        waitFor(ystId + " online", () -> state().contains(openId(ystId) + "\",\"online\":true"));
        return next;
    }

    /**
     * One account sends another the text from the other's card's chat (kept offline for them) and
     * logs out; the other binds and logs in on the same phone, which fetches it: their home.
     */
    static Activity textBetween(String fromYst, String fromName, String toOpenId, String toYst, String toName, String text) throws Exception {
        Activity home = login(fromYst, fromName);
        Activity chat = openChat(home, toOpenId);
        send(chat, text);
        waitFor("a message kept for " + toName, () -> state().matches("(?s).*" + toOpenId + "\",\"online\":false,\"offline\":[1-9].*"));
        AppDriver.onMain(chat::finish);
        Activity home2 = switchTo(home, toYst, false);
        waitFor(toName + " online, the message fetched", () -> state().contains(toOpenId + "\",\"online\":true,\"offline\":0"));
        return home2;
    }

    /** 张伟 logs out, 李娜 binds and logs in, fetches her messages and opens her chat with him from 招呼. */
    static Activity linaChat(Activity home) throws Exception {
        Activity home2 = switchTo(home, "200002", false);
        waitFor("李娜 online, her messages fetched", () -> state().contains(LINA + "\",\"online\":true,\"offline\":0"));
        return sessionChat(home2, 100000001L);
    }

    /** 招呼 → the session with this target: its chat. */
    static Activity sessionChat(Activity home, long targetId) throws Exception {
        AppDriver.click(home.findViewById(R.id.rv_hail));
        openSession(home.findViewById(R.id.session_list), targetId);
        return AppDriver.follow(home, 10000);
    }

    /**
     * 招呼's shortcut row once listed: a finger on the shortcut (0 @我的, 1 文件, 2 收藏), the home laid out as the phone
     * draws it; the home's 详情模式 guide, where it covers the screen, taken away by a finger first.
     */
    static void tapShortcut(Activity home, int index) throws Exception {
        RecyclerView direct = home.findViewById(R.id.zh_direct);
        waitFor("招呼's shortcuts", () -> direct.getAdapter() != null && direct.getAdapter().getItemCount() == 3);
        layoutHome(home);
        layout(home);
        tap(AppDriver.onMain(() -> direct.getChildAt(index)));
    }

    /** A group's chat → its card (the title bar's action), its members loaded. */
    static Activity groupCard(Activity chat) throws Exception {
        AppDriver.click(AppDriver.onMain(() -> chat.findViewById(R.id.nav_bar_action_visiable_item_text)));
        Activity card = AppDriver.follow(chat, 10000);
        AppDriver.idle(2000);
        return card;
    }

    /** A colleague's card → 发消息: the chat with this open id. */
    static Activity openChat(Activity home, String openId) throws Exception {
        AppDriver.onMain(() -> SDKApi.inst().intoChat(home, openId));
        return AppDriver.follow(home, 10000);
    }

    /** Types the text into the chat's input and taps 发送. */
    static void send(Activity chat, String text) throws Exception {
        AppDriver.onMain(() -> ((EditText) chat.findViewById(R.id.chat_bottom_input_edittext)).append(text));
        AppDriver.click(AppDriver.onMain(() -> chat.findViewById(R.id.chat_bottom_send_button)));
    }

    /** The phone's album (its media store) holds one blue 120 × 80 photo of this name, on mounted storage. */
    static void albumPhoto(Activity home, String name) throws Exception {
        HostScreensTest.PhoneAlbum.photo = new File(home.getCacheDir(), "DCIM/Camera/" + name);
        HostScreensTest.PhoneAlbum.photo.getParentFile().mkdirs();
        BufferedImage blue = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
        Graphics g = blue.getGraphics();
        g.setColor(Color.BLUE);
        g.fillRect(0, 0, 120, 80);
        ImageIO.write(blue, "jpg", HostScreensTest.PhoneAlbum.photo);
        AppDriver.onMain(() -> {
            Robolectric.setupContentProvider(HostScreensTest.PhoneAlbum.class, MediaStore.AUTHORITY);
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        });
    }

    /** 更多 → 图片: the album; its photo ticked, 发送; the chat gets the album's answer as the system hands it. */
    static void sendAlbumPhoto(Activity chat) throws Exception {
        AppDriver.click(AppDriver.onMain(() -> chat.findViewById(R.id.chat_bottom_photo)));
        waitShown(chat, "图片");
        assertTrue(AppDriver.onMain(() -> AppDriver.clickText(chat.getWindow().getDecorView(), "图片")));
        Activity album = AppDriver.follow(chat, 5000);
        assertTrue(album instanceof ZHAlbumActivity);
        GridView grid = albumGrid(album);
        AppDriver.click(AppDriver.onMain(() -> grid.getAdapter().getView(0, null, grid)).findViewById(R.id.item_select_picture_selected));
        AppDriver.click(album.findViewById(R.id.select_picture_send));
        AppDriver.onMain(() -> shadowOf(chat).receiveResult(album.getIntent(), shadowOf(album).getResultCode(), shadowOf(album).getResultIntent()));
    }

    /** The album's grid of photos, once it lists them. */
    static GridView albumGrid(Activity album) throws Exception {
        waitFor("the album's photos", () -> {
            GridView grid = AppDriver.onMain(() -> first(album.getWindow().getDecorView(), GridView.class));
            return grid != null && grid.getAdapter().getCount() > 0;
        });
        return AppDriver.onMain(() -> first(album.getWindow().getDecorView(), GridView.class));
    }

    /** Taps the session with this target in the list (the session list or a picker's), once it is there. */
    static void openSession(ListView sessions, long targetId) throws Exception {
        tapItem(sessions, "the session " + targetId, item -> item instanceof UISession && ((UISession) item).getTargetId() == targetId);
    }

    /** Taps the list's first item that matches, once the list has it. */
    private static void tapItem(ListView list, String what, Predicate<Object> match) throws Exception {
        waitFor(what, () -> AppDriver.onMain(() -> position(list, match)) >= 0);
        AppDriver.onMain(() -> {
            int at = position(list, match);
            return list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        });
    }

    private static int position(ListView list, Predicate<Object> match) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (match.test(list.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the session list's folder of the special groups of this type, once listed: the folder's screen. */
    static Activity openSpecialFolder(Activity home, int type) throws Exception {
        tapItem(home.findViewById(R.id.session_list), "folder of type " + type,
                item -> item instanceof SpecialGroupExtBean && ((SpecialGroupExtBean) item).getType() == type);
        return AppDriver.follow(home, 10000);
    }

    /** On the session picker (SelectForShareActivity): taps the target and 发送 in the dialog. */
    static void pickSession(Activity select, long targetId) throws Exception {
        openSession(select.findViewById(R.id.lv_users), targetId);
        AppDriver.idle(400); // openSession's performItemClick records no touch: the user's pause
        dialogTap("发送");
    }

    /**
     * A finger on the text in the latest dialog, once it shows it, its window laid out as the phone draws it (after the
     * user's pause: ZHClickListener drops a click within 300 ms of the one that opened the dialog).
     */
    static void dialogTap(String text) throws Exception {
        waitFor(text + " in a dialog", () -> AppDriver.onMain(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null));
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        NotesTest.layoutDialog(root);
        tap(AppDriver.onMain(() -> shown(root, text)));
    }

    /** Lays the screen out at its display's size, as the system's first frame does. */
    static void layout(Activity activity) throws Exception {
        AppDriver.onMain(() -> {
            View root = activity.getWindow().getDecorView();
            android.util.DisplayMetrics size = activity.getResources().getDisplayMetrics();
            root.measure(View.MeasureSpec.makeMeasureSpec(size.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(size.heightPixels, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, size.widthPixels, size.heightPixels);
        });
    }

    /** The home laid out as the phone draws it; its first guide, which lies over it, tapped away by a finger. */
    static void layoutHome(Activity home) throws Exception {
        layout(home);
        View guide = home.findViewById(R.id.fl_detail_guide);
        if (AppDriver.onMain(guide::isShown)) {
            tap(guide);
            waitFor("the home's guide gone", () -> AppDriver.onMain(() -> !guide.isShown()));
        }
    }

    /** The user taps the view where the screen shows it (a touch down and up at the centre of its shown part). */
    static void tap(View view) throws Exception {
        touch(view, 50);
    }

    /** The user presses the view where the screen shows it for a second (a long press). */
    static void press(View view) throws Exception {
        touch(view, 1000);
    }

    private static void touch(View view, long ms) throws Exception {
        AppDriver.userPause();
        float[] at = AppDriver.onMain(() -> {
            android.graphics.Rect shown = new android.graphics.Rect();
            assertTrue(view.getGlobalVisibleRect(shown));
            return new float[]{shown.exactCenterX(), shown.exactCenterY()};
        });
        touchAt(view.getRootView(), at, ms);
    }

    /** The user touches the window at this point for ms on the app's clock (a touch down, then up). */
    static void touchAt(View root, float[] at, long ms) throws Exception {
        AppDriver.userPause();
        long down = android.os.SystemClock.uptimeMillis();
        AppDriver.onMain(() -> root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, at[0], at[1], 0)));
        while (android.os.SystemClock.uptimeMillis() - down < ms) {
            AppDriver.idle(20);
        }
        AppDriver.onMain(() -> root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(),
                android.view.MotionEvent.ACTION_UP, at[0], at[1], 0)));
        AppDriver.lastTouch = System.currentTimeMillis();
    }

    /**
     * The user drags a finger over the window from one point to the other (what lies under it scrolls) and holds it
     * there before lifting it, so nothing flings on.
     */
    static void drag(View root, float[] from, float[] to) throws Exception {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            MotionEvent move = MotionEvent.obtain(down, down + 20 * i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                    from[0] + (to[0] - from[0]) * i / 10, from[1] + (to[1] - from[1]) * i / 10, 0);
            AppDriver.onMain(() -> root.dispatchTouchEvent(move));
        }
        MotionEvent held = MotionEvent.obtain(down, down + 500, MotionEvent.ACTION_MOVE, to[0], to[1], 0);
        AppDriver.onMain(() -> root.dispatchTouchEvent(held));
        MotionEvent up = MotionEvent.obtain(down, down + 520, MotionEvent.ACTION_UP, to[0], to[1], 0);
        AppDriver.onMain(() -> root.dispatchTouchEvent(up));
    }

    /**
     * A finger drags the screen up until it shows the view whole (at most five drags, the screen laid out as the phone
     * draws it after each): by what it hides of the view and the touch slop that the drag spends first, or over most of
     * the screen while none of the view shows.
     */
    static void dragUntilWhole(Activity screen, View view) throws Exception {
        View root = screen.getWindow().getDecorView();
        layout(screen);
        for (int i = 0; i < 5 && !AppDriver.onMain(() -> wholeOnScreen(view)); i++) {
            int by = AppDriver.onMain(() -> {
                android.graphics.Rect shown = new android.graphics.Rect();
                return view.getGlobalVisibleRect(shown) ? view.getHeight() - shown.height()
                        + android.view.ViewConfiguration.get(screen).getScaledTouchSlop() + 10 : root.getHeight();
            });
            float x = root.getWidth() / 2f, from = root.getHeight() * 0.8f;
            drag(root, new float[]{x, from}, new float[]{x, Math.max(from - by, root.getHeight() * 0.2f)});
            layout(screen);
        }
        assertTrue("the view shown whole", AppDriver.onMain(() -> wholeOnScreen(view)));
    }

    /** Whether the screen shows the view whole: shown, with a height, and none of it outside what the window shows. */
    static boolean wholeOnScreen(View view) {
        android.graphics.Rect shown = new android.graphics.Rect();
        return view.isShown() && view.getHeight() > 0 && view.getGlobalVisibleRect(shown)
                && shown.width() == view.getWidth() && shown.height() == view.getHeight();
    }

    /** Waits until the screen shows this text. */
    static void waitShown(Activity activity, String text) throws Exception {
        waitFor(text, () -> AppDriver.onMain(() -> shown(activity.getWindow().getDecorView(), text)) != null);
    }

    /** The shown view of this text on the screen, or null. */
    static View shown(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !v.isShown() || !text.equals(((TextView) v).getText().toString()));
        return found.isEmpty() ? null : found.get(0);
    }

    /** The first shown view of the type. */
    static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v) && v.isShown()) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = first(((ViewGroup) v).getChildAt(i), type);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** What the list's rows show, row by row, as the list would draw them. */
    static List<List<String>> rowTexts(AbsListView list) throws Exception {
        return AppDriver.onMain(() -> {
            List<List<String>> shown = new ArrayList<>();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                List<String> texts = new ArrayList<>();
                AppDriver.collect(list.getAdapter().getView(i, null, list), texts);
                shown.add(texts);
            }
            return shown;
        });
    }

    /** The texts of every row of the list's adapter, as the list would show them. */
    static List<String> rows(AbsListView list) throws Exception {
        List<String> texts = new ArrayList<>();
        rowTexts(list).forEach(texts::addAll);
        return texts;
    }

    /** What the home's session list shows as the last message of the session of this name ("" if none). */
    static String sessionRow(Activity home, String name) throws Exception {
        return rowTexts(home.findViewById(R.id.session_list)).stream()
                .filter(r -> r.size() > 1 && r.get(0).equals(name)).map(r -> r.get(1)).findFirst().orElse("");
    }

    /** The last n rows of the chat's message list, each as the list draws it. */
    static List<View> lastRows(Activity chat, int n) throws Exception {
        ListView list = AppDriver.onMain(() -> chat.findViewById(R.id.chat_msg_list));
        waitFor(n + " messages listed", () -> list.getAdapter().getCount() >= n);
        return AppDriver.onMain(() -> {
            List<View> rows = new ArrayList<>();
            int count = list.getAdapter().getCount();
            for (int i = count - n; i < count; i++) {
                rows.add(list.getAdapter().getView(i, null, list));
            }
            return rows;
        });
    }

    /** How many notifies the IM server keeps for this user. */
    static int offline(String openId) throws Exception {
        Matcher m = Pattern.compile(openId + "\",\"online\":\\w+,\"offline\":(\\d+)").matcher(state());
        return m.find() ? Integer.parseInt(m.group(1)) : -1;
    }

    interface Check {
        boolean ok() throws Exception;
    }

    static void waitFor(String what, Check check) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; !check.ok(); ) {
            if (System.currentTimeMillis() >= end) {
                fail("no " + what + ": " + state());
            }
            AppDriver.idle(200);
        }
    }

    /** The IM server's state (/_imserver/state). */
    static String state() throws Exception {
        return new String(new URL("http://127.0.0.1:8087/_imserver/state").openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The address the screen's web view loaded, once it has loaded one. */
    static String loaded(Activity screen) throws Exception {
        android.webkit.WebView web = screen.findViewById(R.id.webview);
        waitFor("the page loaded", () -> AppDriver.onMain(() -> shadowOf(web).getLastLoadedUrl()) != null);
        return AppDriver.onMain(() -> shadowOf(web).getLastLoadedUrl());
    }

    /** The page at this address, as the server hands it to a web view. */
    static String page(String url) throws Exception {
        return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
