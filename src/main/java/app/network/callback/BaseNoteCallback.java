package app.network.callback;

import com.meldenix.ystnote.model.bean.CommonResponseBean;

import app.note.service.NoteApi;
import app.note.util.ActivityTracker;

/**
 * Note listener that hands a rejected token to ActivityTracker.track() by default.
 */
public abstract class BaseNoteCallback<T extends CommonResponseBean> implements NoteApi.NoteApiListener<T> {

    @Override
    public void onTokenInvalid() {
        ActivityTracker.track();
    }

    /**
     * An expired session cannot be continued here either, so it also closes the note screens.
     */
    @Override
    public void onSessionExpired() {
        ActivityTracker.track();
    }

}
