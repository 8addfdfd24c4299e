/*
 * Resolves a note's attachments to files in the view's cache directory. loadNote only stores the
 * id, so refreshNote must run next to read the note from NoteDatabase and map each attachment id
 * to its cached path. getFileUrl answers from that map and returns null for ids it has not seen.
 */
package app.voicenote;

import app.db3.NoteDatabase;
import app.voice.presenter.NoteDetailContract;

import com.meldenix.ystnote.model.bean.NoteFileInfoBean;
import com.meldenix.ystnote.model.bean.NoteInfoBean;

import java.util.HashMap;
import java.util.Map;

public class NoteAttachmentPresenter implements NoteDetailContract.NoteDetailPresenter
{
    private NoteDetailContract.NoteDetailView view;
    private Map<String, String> fileIdToPath = new HashMap<>();
    private NoteInfoBean note;
    private String noteId;

    public NoteAttachmentPresenter(NoteDetailContract.NoteDetailView view)
    {
        this.view = view;
    }

    @Override
    public NoteInfoBean getNoteInfo()
    {
        return note;
    }

    @Override
    public void refreshNote()
    {
        note = NoteDatabase.getInstance(view.getContext()).getNote(noteId);
        for (NoteFileInfoBean fileInfoBean : note.getNoteFileInfo())
        {
            // The path is plain concatenation of the cache directory, the id and an extension that
            // already carries its dot, so the directory string must end with a separator; entries
            // from earlier refreshes are never removed.
            fileIdToPath.put(fileInfoBean.getFileId(), view.getFileCacheDir() + fileInfoBean.getFileId() + fileInfoBean.getFileExtension());
        }
    }

    @Override
    public String getFileUrl(String fileId)
    {
        return fileIdToPath.get(fileId);
    }

    @Override
    public void loadNote(String noteId)
    {
        this.noteId = noteId;
    }
}
