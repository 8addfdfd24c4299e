/*
 * Pairs the note-list presenter, which holds the notes, loading and sync state and the selected
 * note, with the list view's callbacks for load-more and sync results and for initData. Only
 * interfaces are declared here; implementations supply the behavior.
 */
package app.voice.presenter;

import com.meldenix.ystnote.model.bean.NoteInfoBean;

import com.meldenix.ystnote.base.NoteBaseView;

import java.util.List;

/**
 * 笔记列表的view和presenter接口
 */
public class NoteListContract {

    public static interface NoteListPresenter {

        List<NoteInfoBean> getNotes();

        void addNote(NoteInfoBean note);

        boolean canLoadMore(boolean isInitData, boolean hasData);

        void refresh();

        void setLoading(boolean loadMore);

		void clearNotes();

		boolean isSyncing();

		NoteInfoBean getSelectedNote();

	}

    public static interface NoteListView extends NoteBaseView {

        void loadMoreSuccess();

        void loadMoreFailed();

        void syncSuccess();

        void syncFailed();

        void initData(boolean showDialog, boolean getNotes);
    }

}
