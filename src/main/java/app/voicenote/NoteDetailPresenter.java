/*
 * Builds display strings for one stored note: its title, a total size, a character count and its
 * creation and modification times. onFileReady must be called first. It loads the note from
 * NoteDatabase, using its first argument as the note id, and keeps the given count; every getter
 * then reads that note.
 */
package app.voicenote;

import android.text.TextUtils;

import app.db3.NoteDatabase;
import app.note.util.DateUtils2;
import app.voice.presenter.VoiceRecordContract;

import com.meldenix.ystnote.model.bean.NoteFileInfoBean;
import com.meldenix.ystnote.model.bean.NoteInfoBean;
import com.meldenix.ystnote.model.bean.VoiceInfoBean;
import com.meldenix.ystnote.model.bean.VoiceMarkBean;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.text.DecimalFormat;
import java.util.List;

public class NoteDetailPresenter implements VoiceRecordContract.VoiceRecordPresenter {
    private VoiceRecordContract.VoiceRecordView view;
    private NoteInfoBean note;
    private int charCount;

    public NoteDetailPresenter(VoiceRecordContract.VoiceRecordView view) {
        this.view = view;
    }

    @Override
    public void onFileReady(final String recordFilePath, int charCount) {
        this.charCount = charCount;
        note = NoteDatabase.getInstance(view.getContext()).getNote(recordFilePath);
    }

    @Override
    public String getFilePath() {
        return note.getNoteTitle();
    }

    @Override
    public String getContent() {
        // Adds the content's byte length in the default charset to each attachment's recorded
        // size, then picks a unit: above 1048576 it shows M, above 1024 it shows K, otherwise B.
        // For example, 1536 gives 1536 / 1024 = 1.5, shown as "1.50K", while exactly 1024 is not
        // above 1024 and shows "1,024B".
        int size = 0;
        if (!TextUtils.isEmpty(note.getNoteContent())) {
            size += note.getNoteContent().getBytes().length;
        }
        List<NoteFileInfoBean> infoFileList = note.getNoteFileInfo();
        if (infoFileList != null && !infoFileList.isEmpty()) {
            for (NoteFileInfoBean fileInfoBean : infoFileList) {
                size += fileInfoBean.getFileSize();
            }
        }
        if (size > 1024 * 1024) {
            return new DecimalFormat("#,###.00").format(size / 1024.0f / 1024.0f) + "M";
        } else if (size > 1024) {
            return new DecimalFormat("#,###.00").format(size / 1024.0f) + "K";
        } else {
            return new DecimalFormat("#,###").format(size) + "B";
        }
    }

    @Override
    public String getTime() {
        // Starts from the count given to onFileReady. For type "2" the content is parsed as JSON,
        // and the length of each non-empty mark text is added; malformed JSON leaves the count as
        // it was. The title length is added last, and grouping turns 1234 into "1,234".
        int count = charCount;
        if ("2".equals(note.getNoteType())) {
            try {
                VoiceInfoBean info = new Gson().fromJson(note.getNoteContent(), VoiceInfoBean.class);
                List<VoiceMarkBean> markList = info == null ? null : info.getMarks();
                if (markList != null && !markList.isEmpty()) {
                    for (VoiceMarkBean markBean : markList) {
                        if (!TextUtils.isEmpty(markBean.getContent())) {
                            count += markBean.getContent().length();
                        }
                    }
                }
            } catch (JsonSyntaxException e) {
                // Do nothing
            }
        }
        count += note.getNoteTitle().length();
        return new DecimalFormat("#,###").format(count);
    }

    @Override
    public String getTitle() {
        // The pattern has two spaces between date and time; getUrl uses the same pattern for the
        // modification time.
        return DateUtils2.formatMillis(note.getCreateTime(), "yyyy-MM-dd  HH:mm");
    }

    @Override
    public String getUrl() {
        return DateUtils2.formatMillis(note.getModifyTime(), "yyyy-MM-dd  HH:mm");
    }
}
