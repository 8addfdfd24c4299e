/*
 * Pairs a presenter that loads and refreshes a note by id, returns it and maps a voice id to a
 * file URL with an empty view interface based on NoteBaseView.
 */
package app.voice.presenter;

import com.meldenix.ystnote.model.bean.NoteInfoBean;

import com.meldenix.ystnote.base.NoteBaseView;

public class NoteDetailContract {

    public static interface NoteDetailPresenter {

        void loadNote(String noteId);

        void refreshNote();

        NoteInfoBean getNoteInfo();

        String getFileUrl(String voiceId);
    }

    public static interface NoteDetailView extends NoteBaseView {

    }
}
