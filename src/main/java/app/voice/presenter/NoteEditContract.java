/*
 * Pairs an edit presenter with a view that can go back to the list. The presenter offers cancel,
 * save, delete and export, field updates with or without a category, display text with optional
 * time, and checks for whether the note is editable and whether it has changes.
 */
package app.voice.presenter;

import com.meldenix.ystnote.model.bean.NoteInfoBean;

import com.meldenix.ystnote.base.NoteBaseView;

public class NoteEditContract {

    public static interface NoteEditPresenter {

        void cancel();

        void save();

        void delete();

        void exportNote();

        NoteInfoBean getNoteInfo();

        void updateField(String fieldName, String newValue);

        void updateField(String fieldName, String category, String newValue);

        String getDisplayText(String fieldName);

        String getDisplayText(String fieldName, boolean addTime);

        boolean isEditable();

        boolean hasChanges();
    }

    public static interface NoteEditView extends NoteBaseView {

        void backToList();

    }

}
