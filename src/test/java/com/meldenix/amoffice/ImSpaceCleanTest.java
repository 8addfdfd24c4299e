package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.utils.ContextUtil.DirectoryBuilder;
import com.meltara.zh.yst.common.util.FileUtils;
import com.meltara.zh.yst.spaceclean.SessionCleanActivity;
import com.meltara.zh.yst.spaceclean.SpaceCleanActivity;
import com.meltara.zh.yst.spaceclean.ViewBean;
import com.meltara.zh.yst.spaceclean.sessionclean.SessionSpaceListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The chats' storage: 张伟 sends 李娜 a text and a picture; 我 → 文件管理 → 招呼文件 sweeps a file no
 * message names and reports its size, measures each session's files, its list shows 李娜's chat with
 * the picture's size, and 删除 frees them; 清理会话
 * of her chat deletes it with its messages, and her chat opens empty.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ImSpaceCleanTest extends AppDriver {

    @Test
    public void sessionSpaceFreedAndSessionCleaned() throws Exception {
        Activity home = ImDriver.login();
        ImDriver.albumPhoto(home, "IMG_0003.jpg");
        Map<File, Long> unsent = swept();
        Activity chat = ImDriver.openChat(home, ImDriver.LINA);
        int kept = ImDriver.offline(ImDriver.LINA);
        ImDriver.send(chat, "报表在附件里");
        ImDriver.sendAlbumPhoto(chat);
        ImDriver.waitFor("the text and picture kept for 李娜", () -> ImDriver.offline(ImDriver.LINA) == kept + 2);
        AppDriver.onMain(chat::finish);
        // what the app still writes on its own settles first (the sent picture's copies)
        AtomicReference<Map<File, Long>> seen = new AtomicReference<>(swept());
        ImDriver.waitFor("the folders settled", () -> {
            AppDriver.idle(1000);
            return seen.getAndSet(swept()).equals(seen.get());
        });

        // a picture's file that no message names: the storage screen sweeps it
        File stray = new File(DirectoryBuilder.DIR_IMAGE, "stray.jpg");
        stray.getParentFile().mkdirs();
        Files.write(stray.toPath(), new byte[3000]);
        Map<File, Long> before = swept();
        // 我 → 文件管理 → 招呼文件: the storage screen measures the sessions' files
        AppDriver.click(home.findViewById(R.id.rv_setting));
        AppDriver.idle(1000);
        AppDriver.click(home.findViewById(R.id.local_file_mgr));
        Activity files = AppDriver.follow(home, 5000);
        AppDriver.click(files.findViewById(R.id.rl_zhaohu_files));
        Activity space = AppDriver.follow(files, 5000);
        assertTrue(space instanceof SpaceCleanActivity);
        TextView tip = space.findViewById(R.id.tv_loading_tip);
        ImDriver.waitFor("the sessions measured", () -> space.findViewById(R.id.iv_circle).getVisibility() == View.GONE);
        // what it reports cleaned is what it deleted of the files no message names, the stray file among them
        assertTrue(!stray.exists());
        long gone = before.entrySet().stream().filter(e -> !e.getKey().exists()).mapToLong(Map.Entry::getValue).sum();
        assertEquals("已为您成功清理" + FileUtils.getFileSize(gone) + "缓存！", tip.getText().toString());

        // 存储空间: 李娜's chat and the size of her picture; ticked and 删除 → 确定, the file is gone
        tapText(space, "存储空间");
        Activity list = AppDriver.follow(space, 5000);
        assertTrue(list instanceof SessionSpaceListActivity);
        ListView rows = list.findViewById(R.id.lv_sessionlist_space);
        List<List<String>> shown = ImDriver.rowTexts(rows);
        assertEquals(shown.toString(), 1, shown.size());
        ViewBean lina = (ViewBean) rows.getAdapter().getItem(0);
        assertEquals(100000002L, lina.getSessionId());
        assertTrue(shown.toString(), shown.get(0).contains("李娜"));
        // her chat's files are those that sending the picture put in the folders, and the row gives their size
        Map<File, Long> sent = before.entrySet().stream().filter(e -> !unsent.containsKey(e.getKey()) && !e.getKey().equals(stray))
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
        assertEquals(sent.keySet(), lina.getPathList().stream().map(File::new).collect(Collectors.toSet()));
        File picture = new File(lina.getPathList().get(0));
        assertTrue(shown.toString(), shown.get(0).contains(FileUtils.getFileSize(sent.values().stream().mapToLong(Long::longValue).sum())));
        AppDriver.onMain(() -> rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0));
        tapText(list, "删除");
        AppDriver.idle(400); // clickText records no touch: the user's pause
        ImDriver.dialogTap("确定");
        ImDriver.waitFor("the picture's file deleted", () -> !picture.exists());
        assertEquals(0, rows.getAdapter().getCount());
        AppDriver.onMain(list::onBackPressed);

        // 清理会话: 李娜's chat ticked, 删除 → 删除; her chat then opens with no messages
        tapText(space, "清理会话");
        Activity clean = AppDriver.follow(space, 5000);
        assertTrue(clean instanceof SessionCleanActivity);
        ListView sessions = clean.findViewById(R.id.lv_choose_delete);
        ImDriver.waitFor("李娜's chat listed", () -> ImDriver.rows(sessions).contains("李娜"));
        int at = ImDriver.rowTexts(sessions).indexOf(ImDriver.rowTexts(sessions).stream().filter(r -> r.contains("李娜")).findFirst().get());
        AppDriver.onMain(() -> sessions.performItemClick(sessions.getAdapter().getView(at, null, sessions), at, at));
        tapText(clean, "删除");
        AppDriver.idle(400); // clickText records no touch: the user's pause
        ImDriver.dialogTap("删除");
        ImDriver.waitFor("the session deleted", clean::isFinishing);
        Activity again = ImDriver.openChat(home, ImDriver.LINA);
        AppDriver.idle(1000);
        assertEquals(0, ((ListView) again.findViewById(R.id.chat_msg_list)).getAdapter().getCount());
    }

    /** The files of the folders that the storage screen sweeps of files no message names, with their sizes. */
    private static Map<File, Long> swept() throws Exception {
        Map<File, Long> files = new HashMap<>();
        for (String dir : new String[]{DirectoryBuilder.DIR_IMAGE, DirectoryBuilder.DIR_VOICE, DirectoryBuilder.DIR_FILE,
                DirectoryBuilder.DIR_DATA_IMAGE, DirectoryBuilder.DIR_DATA_VOICE, DirectoryBuilder.DIR_DATA_FILE}) {
            if (new File(dir).isDirectory()) {
                try (Stream<Path> walk = Files.walk(Paths.get(dir))) {
                    // the face packages' folder, which the sweep passes over, is not counted
                    walk.map(Path::toFile).filter(f -> f.isFile() && !f.getPath().contains(File.separator + "emotion"))
                            .forEach(f -> files.put(f, f.length()));
                }
            }
        }
        return files;
    }

    private static void tapText(Activity screen, String text) throws Exception {
        assertTrue(text, AppDriver.onMain(() -> AppDriver.clickText(screen.getWindow().getDecorView(), text)));
    }
}
