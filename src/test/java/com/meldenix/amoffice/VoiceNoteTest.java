package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meldenix.ystnote.ui.activity.NoteFileMgrActivity;
import com.meldenix.ystnote.ui.activity.VoiceNoteEditActivity;
import com.meldenix.ystnote.ui.activity.VoiceNoteRecordActivity;
import com.meldenix.ystnote.ui.service.VoiceNoteRecordService;

import app.note.util.FileUtils2;
import app.note.util.StorageUtils;
import app.util2.FileHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A voice note: 智慧笔记 → + → 录音笔记, the user records a while and taps 完成; the note is saved,
 * opened in the voice-note editor, listed and held by the server with its recording. 我 → 本地文件管理's
 * 笔记 row shows the recording's size; its screen (NoteFileMgrActivity) clears the notes' files from the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceNoteTest extends PageDriver {

    @Test
    public void recordedSavedAndListed() throws Exception {
        microphone();
        // the phone's AAC encoder, whose input takes a whole read of the microphone (the host's
        // default buffers are smaller); it packs the sound as it comes
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, new ShadowMediaCodec.CodecConfig(16384, 16384,
                (in, out) -> out.put(in)));
        Activity home = home("200001");
        // on Wi-Fi the notes sync and the recording is transcribed without asking
        shadowOf(home.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        clickText(home.getWindow().getDecorView(), "智慧笔记");
        Activity list = follow(home, 5000);
        ImDriver.waitFor("the notes listed", () -> textView(list.getWindow().getDecorView(), "周会纪要") != null);

        // + → 录音笔记; the chooser's result goes back to the list, which opens the recorder
        click(list.findViewById(R.id.iv_add_note));
        Activity chooser = follow(list, 5000);
        click(chooser.findViewById(R.id.ll_add_voice_note));
        ImDriver.waitFor("the chooser closed", chooser::isFinishing);
        returnToList(list, chooser);
        hostBoundService(list, VoiceNoteRecordService.class);
        Activity recorder = follow(list, 5000);
        assertTrue(recorder instanceof VoiceNoteRecordActivity);

        // the screen draws its frames as time goes (the recorder's point moves for minutes)
        ShadowChoreographer.setPaused(true);
        // 完成 waits for a recording: an empty note can't be saved
        assertFalse(recorder.findViewById(R.id.btn_finish).isEnabled());
        click(recorder.findViewById(R.id.btn_record_controller));
        idle(2500);
        assertTrue(recorder.findViewById(R.id.btn_finish).isEnabled());
        print(recorder);
        click(recorder.findViewById(R.id.btn_finish));
        ImDriver.waitFor("the recorder closed", recorder::isFinishing);
        assertTrue(recorder.isFinishing());
        // 完成 opens the saved note in the voice-note editor, under its title
        Activity editor = follow(recorder, 5000);
        assertTrue(editor instanceof VoiceNoteEditActivity);
        ImDriver.waitFor("the note's title", () -> ((EditText) editor.findViewById(R.id.edt_note_title)).getText().toString().startsWith("语音_"));
        String title = ((EditText) editor.findViewById(R.id.edt_note_title)).getText().toString();
        assertTrue(title, title.startsWith("语音_"));
        // its play button shows the play picture while nothing plays
        ImageView play = editor.findViewById(R.id.btn_play);
        assertTrue(play.isShown());
        assertEquals(R.drawable.img_start_play_h, shadowOf(play.getDrawable().getCurrent()).getCreatedFromResId());
        onMain(editor::finish);
        onMain(() -> ShadowInstrumentation.getInstrumentation().callActivityOnResume(list));
        List<String> texts = new ArrayList<>();
        ImDriver.waitFor("the note listed and on the server", () -> {
            texts.clear();
            collect(list.getWindow().getDecorView(), texts);
            return texts.stream().anyMatch(t -> t.startsWith("语音_"))
                    && backendState().getAsJsonObject("notes").getAsJsonArray("200001").size() == 2;
        });
        print(list);
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("语音_")));

        // the server holds it beside N0001, with its recording
        JsonArray held = backendState().getAsJsonObject("notes").getAsJsonArray("200001");
        assertEquals(held.toString(), 2, held.size());
        JsonObject added = held.get(1).getAsJsonObject();
        assertEquals("2", added.get("noteType").getAsString());
        assertTrue(added.get("noteTitle").getAsString().startsWith("语音_"));

        // 我 → 本地文件管理: its 笔记 row shows what the recording, kept on the phone, takes (its size as the note gives it)
        onMain(list::finish);
        File[] kept = new File(StorageUtils.getStorageDir(home)).listFiles();
        assertEquals(1, kept.length);
        JsonObject recording = added.getAsJsonArray("noteFileInfo").get(0).getAsJsonObject();
        assertTrue(kept[0].getName().startsWith(recording.get("fileId").getAsString()));
        long size = recording.get("fileSize").getAsLong();
        assertTrue(size > 0);
        ImDriver.layoutHome(home);
        ImDriver.tap(home.findViewById(R.id.rv_setting));
        View fileMgr = home.findViewById(R.id.local_file_mgr);
        ImDriver.waitFor("我's 本地文件管理", () -> onMain(fileMgr::isShown));
        ImDriver.layout(home);
        ImDriver.tap(fileMgr);
        Activity files = follow(home, 5000);
        ImDriver.layout(files);
        assertEquals(FileHelper.formatFileSize((double) size), ((TextView) files.findViewById(R.id.note_files_tv_right)).getText().toString());
        // a finger on it: the notes' file screen offers to clear the recording's size
        ImDriver.tap(files.findViewById(R.id.rl_note_files));
        Activity notes = follow(files, 5000);
        assertTrue(notes instanceof NoteFileMgrActivity);
        TextView clean = notes.findViewById(R.id.btn_clean_note);
        assertEquals("清除本地笔记（" + FileUtils2.formatFileSize(size) + "）", clean.getText().toString());
        // 清除本地笔记 → 确定: the recording leaves the phone, and the screen says so, with no usage left to chart
        ImDriver.layout(notes);
        ImDriver.tap(clean);
        ImDriver.waitFor("the confirm dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ImDriver.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "此操作将会清空您在此设备上的所有笔记，但不影响已上传的笔记，是否确认继续？") != null);
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        NotesTest.layoutDialog(confirm);
        ImDriver.tap(ImDriver.shown(confirm, "确定"));
        ImDriver.waitShown(notes, "本地笔记已清空");
        assertFalse(kept[0].exists());
        assertFalse(notes.findViewById(R.id.linear_note_file).isShown());
    }

    private static void returnToList(Activity list, Activity chooser) throws Exception {
        assertTrue(chooser.isFinishing());
        onMain(() -> shadowOf(list).receiveResult(chooser.getIntent(), shadowOf(chooser).getResultCode(),
                shadowOf(chooser).getResultIntent()));
    }
}
