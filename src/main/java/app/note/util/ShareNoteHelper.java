package app.note.util;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.widget.Toast;

import com.meldenix.ystnote.model.bean.CommonResponseBean;
import com.meldenix.ystnote.model.bean.NoteInfoBean;
import com.meldenix.ystnote.model.bean.SendEmailBean;

import app.network.callback.BaseNoteCallback;
import app.note.service.NoteApi;

/**
 * Sharing a note: as text through the system share sheet, or by mail from the notes server.
 */
public class ShareNoteHelper {

    /**
     * Shares the title and the note's text (its HTML reduced to plain text).
     */
    public static void shareNote(Activity activity, NoteInfoBean note) {
        if (activity == null || note == null) {
            return;
        }
        String title = note.getNoteTitle() == null ? "" : note.getNoteTitle();
        String content = TextUtils.isEmpty(note.getNoteContent()) ? "" : Html.fromHtml(note.getNoteContent()).toString().trim();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(title) ? content : title + "\n" + content);
        activity.startActivity(Intent.createChooser(intent, "分享笔记"));
        StatisticLogger.getInstance().logNormalWithExtra("shareNote", note.getNoteId());
    }

    /**
     * Asks the notes server to mail the note to emailAddress, and tells the user the outcome.
     */
    public static void sendNoteByEmail(final Activity activity, String emailAddress, NoteInfoBean note) {
        if (activity == null || note == null || TextUtils.isEmpty(emailAddress)) {
            return;
        }
        SendEmailBean param = new SendEmailBean();
        param.setNoteId(note.getNoteId());
        param.setEmail(emailAddress);
        NoteApi.sendEmail(param, new BaseNoteCallback<CommonResponseBean>() {
            @Override
            public void onSuccess(CommonResponseBean data) {
                Toast.makeText(activity.getApplicationContext(), "邮件已发送", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String code, String msg) {
                Toast.makeText(activity.getApplicationContext(),
                        TextUtils.isEmpty(msg) ? "邮件发送失败" : "邮件发送失败：" + msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSessionExpired() {
                ActivityTracker.track();
            }
        });
    }
}
