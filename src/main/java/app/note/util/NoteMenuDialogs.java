/*
 * Builds the list dialogs behind the "more" menus of the note screens. Both methods return without
 * showing anything when the activity is null or finishing. Each dismisses its dialog before
 * calling back, and a tap does nothing beyond that when the listener is null. showNoteMenu maps
 * its two positions onto the listener's two methods. showVoiceMenu fills a label list and a code
 * list side by side, so its callback receives a fixed code whichever items are left out.
 */
package app.note.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * The "more" menus of the note screens.
 */
public class NoteMenuDialogs {

    public interface NoteMenuListener {

        void onDetailClick();

        void onDeleteClick();
    }

    /**
     * These codes, not list positions, reach showVoiceMenu's listener as which, and they keep
     * their values when items are hidden.
     */
    public static final int VOICE_RERECORD = 1;
    public static final int VOICE_DETAIL = 2;
    public static final int VOICE_CONVERT_TO_TEXT = 3;
    public static final int VOICE_COPY_TEXT = 4;
    public static final int VOICE_DELETE = 5;

    public static void showNoteMenu(Activity activity, final NoteMenuListener listener) {
        // A dialog needs a live window, so nothing is shown for a missing or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"笔记详情", "删除笔记"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener == null) {
                            return;
                        }
                        // The list has two items, so any position other than 0 is the delete item.
                        if (which == 0) {
                            listener.onDetailClick();
                        } else {
                            listener.onDeleteClick();
                        }
                    }
                })
                .show();
    }

    /**
     * The listener gets the item's code (VOICE_*), not its position in the list; "转为文字笔记"
     * and "复制文字" are offered only when the recording has recognised text.
     */
    public static void showVoiceMenu(Activity activity, boolean showConvertToText, final DialogInterface.OnClickListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        List<String> labels = new ArrayList<>();
        // codes must be filled in step with labels, because the entry at each index names the
        // label at that same index.
        final List<Integer> codes = new ArrayList<>();
        labels.add("重新录制");
        codes.add(VOICE_RERECORD);
        labels.add("笔记详情");
        codes.add(VOICE_DETAIL);
        if (showConvertToText) {
            labels.add("转为文字笔记");
            codes.add(VOICE_CONVERT_TO_TEXT);
            labels.add("复制文字");
            codes.add(VOICE_COPY_TEXT);
        }
        labels.add("删除笔记");
        codes.add(VOICE_DELETE);
        new AlertDialog.Builder(activity)
                .setItems(labels.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            // Example: without text the list is re-record, detail, delete, so a
                            // tap on position 2 passes VOICE_DELETE (5); with text, position 2
                            // passes VOICE_CONVERT_TO_TEXT (3).
                            listener.onClick(dialog, codes.get(which));
                        }
                    }
                })
                .show();
    }
}
