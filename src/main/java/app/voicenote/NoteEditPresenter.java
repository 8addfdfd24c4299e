/*
 * Edits a text note stored in NoteDatabase and syncs it to the server through NoteApi.
 * updateField(noteId, operation) must come first: with an id it loads the note and indexes its
 * attachments, and without one the next content update inserts a new note. Inserted images are
 * hashed, compressed into the view's cache directory and referenced by notefile links.
 * updateField(title, content, summary) writes the note locally, save pushes it as an add or an
 * update, exportNote removes cached files the note no longer uses, and cancel deletes the note
 * locally and remotely.
 */
package app.voicenote;

import android.text.TextUtils;

import app.db3.NoteDatabase;
import holder.TextHolder;
import app.network.callback.ApiCallback;
import app.network.callback.BaseNoteCallback;
import app.note.service.LoginHelper;
import app.note.service.NoteApi;
import app.note.util.DateUtils2;
import app.note.util.FileUtils2;
import app.note.util.ImageUtils;
import app.note.util.NoteUtils;
import app.note.util.StatisticLogger;
import app.voice.presenter.NoteEditContract;

import com.meldenix.amofficebase.utils.Sm3Utils;
import com.meldenix.ystnote.base.NoteUserHelper;
import com.meldenix.ystnote.model.bean.CommonResponseBean;
import com.meldenix.ystnote.model.bean.GetNoteResponseBean;
import com.meldenix.ystnote.model.bean.NoteFileInfoBean;
import com.meldenix.ystnote.model.bean.NoteInfoBean;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 文本笔记新增与编辑的Presenter实现
 */
public class NoteEditPresenter implements NoteEditContract.NoteEditPresenter {
    /**
     * Keyed by the Sm3Utils file hash, so inserting the same image twice reuses one file id.
     */
    private Map<String, String> md5ToFileId = new HashMap<>();
    /**
     * Holds every attachment known in this session, including images later removed from the
     * content; exportNote relies on this to find files to delete.
     */
    private Map<String, NoteFileInfoBean> fileIdToInfo = new HashMap<>();
    private NoteEditContract.NoteEditView view;
    private NoteInfoBean note;
    private String operation;
    private String noteId;
    /**
     * True once the note exists in the database, whether it was loaded or inserted; it decides
     * between update and insert.
     */
    private boolean hasNote;
    private boolean added;
    /**
     * Set only when a content update changed the checksum; save and hasChanges read it for non-add
     * operations, and delete uses it for logging.
     */
    private boolean modified;

    public NoteEditPresenter(NoteEditContract.NoteEditView view) {
        this.view = view;
    }

    @Override
    public NoteInfoBean getNoteInfo() {
        return note;
    }

    public void loadNote() {
        // Expects the stored note and its file list to exist. Each attachment goes into both maps
        // as the same instance held in the note's list.
        note = NoteDatabase.getInstance(view.getContext()).getNote(noteId);
        for (NoteFileInfoBean fileInfoBean : note.getNoteFileInfo()) {
            md5ToFileId.put(fileInfoBean.getFileMd5(), fileInfoBean.getFileId());
            fileIdToInfo.put(fileInfoBean.getFileId(), fileInfoBean);
        }
    }

    @Override
    public String getDisplayText(String paramsString) {
        // Returns the cached file path for a known file id, or null for an unknown one.
        NoteFileInfoBean infoBean = fileIdToInfo.get(paramsString);
        return infoBean != null ?
                (view.getFileCacheDir() + infoBean.getFileId() + infoBean.getFileExtension()) : null;
    }

    @Override
    public void updateField(String noteId, String operation) {
        this.operation = operation;
        if (TextUtils.isEmpty(noteId)) {
            hasNote = false;
        } else {
            hasNote = true;
            this.noteId = noteId;
            loadNote();
        }
    }

    @Override
    public boolean isEditable() {
        return hasNote;
    }

    @Override
    public String getDisplayText(String localPath, boolean compress) {
        // The hash decides reuse. A known hash returns the existing link without copying the file
        // again.
        String md5 = Sm3Utils.hashFile(localPath);
        String fileExt = FileUtils2.getFileExtension(localPath);
        String displayText;
        String fileId = md5ToFileId.get(md5);
        if (fileId == null) {
            fileId = NoteUtils.randomUuid();
            displayText = "notefile:///?fileId=" + fileId;
            File targetDir = new File(view.getFileCacheDir());
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }
            // The new file is named id + "." + ext. The extension is stored below with its dot, so
            // id + extension rebuilds this same path elsewhere.
            long fileSize = ImageUtils.compressImageToFile(localPath, view.getFileCacheDir() + fileId + "." + fileExt, compress);
            NoteFileInfoBean fileInfo = new NoteFileInfoBean();
            fileInfo.setFileId(fileId);
            fileInfo.setFileType("1");
            fileInfo.setFileExtension("." + fileExt);
            fileInfo.setFileMimeType(FileUtils2.getMimeType(localPath));
            fileInfo.setFileSize(fileSize);
            fileInfo.setFileMd5(md5);
            fileInfo.setCreateTime(NoteUserHelper.getServerTime());
            md5ToFileId.put(md5, fileId);
            fileIdToInfo.put(fileId, fileInfo);
        } else {
            displayText = "notefile:///?fileId=" + fileId;
        }
        return displayText;
    }

    @Override
    public void updateField(String title, String content, String summary) {
        // An empty title gets a default name with the current time, e.g. "无标题笔记14-05-09".
        if (TextUtils.isEmpty(title)) {
            title = "无标题笔记" + DateUtils2.formatMillis(System.currentTimeMillis(), "HH-mm-ss");
        }
        List<String> srcUrls = NoteUtils.extractImgTags(content);
        // Only ids referenced by img tags in the content and known in fileIdToInfo are kept.
        // Images removed from the text therefore drop out of the note's file list.
        Set<String> fileIds = NoteUtils.extractFileIds(NoteUtils.extractSrcUrls(srcUrls));
        List<NoteFileInfoBean> fileInfo = new ArrayList<>();
        for (String fileId : fileIds) {
            NoteFileInfoBean infoBean = fileIdToInfo.get(fileId);
            if (infoBean != null) {
                fileInfo.add(infoBean);
            }
        }
        if (isEditable()) {
            note.setNoteTitle(title);
            note.setNoteSummary(summary);
            note.setNoteContent(content);
            note.setNoteType("1");
            note.setNoteFileInfo(fileInfo);
            // The database is written and modified is set only when the new checksum differs from
            // the stored hash, so an unchanged note is not synced by save.
            if (!NoteUtils.computeNoteChecksum(note).equals(note.getNoteHash())) {
                NoteDatabase.getInstance(view.getContext()).updateNote(note);
                modified = true;
            }
        } else {
            // A new note gets a random id and is inserted. Setting hasNote and noteId makes later
            // calls update this note instead of inserting another.
            note = new NoteInfoBean();
            note.setNoteId(NoteUtils.randomUuid());
            note.setNoteTitle(title);
            note.setNoteSummary(summary);
            note.setNoteContent(content);
            note.setNoteType("1");
            note.setNoteFileInfo(fileInfo);
            NoteDatabase.getInstance(view.getContext()).insertNote(note);
            hasNote = true;
            noteId = note.getNoteId();
            added = true;
        }
    }

    @Override
    public void save() {
        if (note != null) {
            // The add operation always syncs as an add; other operations sync only after a real
            // change.
            if (isAddOperation()) {
                syncAddNote();
            } else if (modified) {
                syncUpdateNote();
            }
        }
    }

    @Override
    public boolean hasChanges() {
        boolean hasChanges = false;
        if (note != null) {
            // Mirrors the conditions in save, so it reports true exactly when save would sync.
            if (isAddOperation()) {
                hasChanges = true;
            } else if (modified) {
                hasChanges = true;
            }
        }
        return hasChanges;
    }

    @Override
    public void exportNote() {
        if (note != null) {
            List<NoteFileInfoBean> noteFileInfo = note.getNoteFileInfo();
            if (noteFileInfo != null && !noteFileInfo.isEmpty()) {
                // contains can match on identity because the list was built from the same
                // instances held in fileIdToInfo. Files not in the list are deleted from the
                // cache.
                for (NoteFileInfoBean fileInfoBean : fileIdToInfo.values()) {
                    if (!noteFileInfo.contains(fileInfoBean)) {
                        File target = new File(view.getFileCacheDir() + fileInfoBean.getFileId() + fileInfoBean.getFileExtension());
                        if (target.exists()) {
                            target.delete();
                        }
                    }
                }
            } else {
                // With no attachments left, every cached file from this session is deleted.
                for (NoteFileInfoBean fileInfoBean : fileIdToInfo.values()) {
                    File target = new File(view.getFileCacheDir() + fileInfoBean.getFileId() + fileInfoBean.getFileExtension());
                    if (target.exists()) {
                        target.delete();
                    }
                }
            }
        }
    }

    @Override
    public void delete() {
        // Only logs statistics; an added note is logged as an add even if it was also modified.
        if (added) {
            StatisticLogger.getInstance().logNormalWithExtra("addNote", "text");
        } else if (modified) {
            StatisticLogger.getInstance().logNormalWithExtra("updateNote", "text");
        }
    }

    @Override
    public void cancel() {
        // The local delete runs first, and syncDeleteNote then removes the note on the server.
        NoteDatabase.getInstance(view.getContext()).deleteNote(noteId);
        syncDeleteNote();
    }

    private void syncDeleteNote() {
        NoteApi.deleteNote(noteId, new BaseNoteCallback<CommonResponseBean>() {
            @Override
            public void onSuccess(CommonResponseBean commonResponseBean) {
                view.dismissLoadWait();
                view.showMsg("同步删除成功");
                // purgeNote returns the note's attachment records, and their cached files are
                // deleted before the view returns to the list.
                List<NoteFileInfoBean> fileInfoBeans = NoteDatabase.getInstance(view.getContext()).purgeNote(noteId);
                if (fileInfoBeans != null && !fileInfoBeans.isEmpty()) {
                    for (NoteFileInfoBean fileInfoBean : fileInfoBeans) {
                        File target = new File(view.getFileCacheDir() + fileInfoBean.getFileId() + fileInfoBean.getFileExtension());
                        if (target.exists()) {
                            target.delete();
                        }
                    }
                }
                view.backToList();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // A 404 is not reported as a failure, but the view still returns to the list on
                // any error.
                if (!"404".equals(errorCode)) {
                    view.showMsg("同步删除失败");
                }
                view.dismissLoadWait();
                view.backToList();
            }

            @Override
            public void onTokenInvalid() {
                // After the token refreshes, the whole delete is retried; if the refresh fails,
                // failure is shown and the view returns to the list.
                LoginHelper.refreshAccessToken(new ApiCallback() {
                    @Override
                    public void onSuccess() {
                        view.dismissLoadWait();
                        syncDeleteNote();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        view.dismissLoadWait();
                        view.showMsg("同步删除失败");
                        view.backToList();
                    }
                });
            }
        });
    }

    private boolean isAddOperation() {
        return "add".equals(operation);
    }

    private void syncAddNote() {
        NoteApi.saveNote(note, view.getFileCacheDir(), new BaseNoteCallback<CommonResponseBean>() {
            @Override
            public void onSuccess(CommonResponseBean commonResponseBean) {
                view.showMsg("同步新增成功");
                // On success the note is marked synced, and a TextHolder("Y") event is posted on
                // the default EventBus.
                NoteDatabase.getInstance(view.getContext()).markNoteSynced(note.getNoteId());
                EventBus.getDefault().post(new TextHolder("Y"));
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                view.showMsg("同步新增失败");
            }

            @Override
            public void onTokenInvalid() {
                LoginHelper.refreshAccessToken(new ApiCallback() {
                    @Override
                    public void onSuccess() {
                        syncAddNote();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        view.showMsg("同步新增失败");
                    }
                });
            }
        });
    }

    private void syncUpdateNote() {
        // The server copy is fetched first so that the upload happens only when the hashes differ.
        NoteApi.getNote(note.getNoteId(), new BaseNoteCallback<GetNoteResponseBean>() {
            @Override
            public void onSuccess(GetNoteResponseBean getNoteResponseBean) {
                NoteInfoBean noteData = getNoteResponseBean.getNote();
                // A missing note in a successful response counts as a failed sync.
                if (noteData == null) {
                    view.showMsg("同步修改失败");
                } else {
                    // Equal hashes end the sync silently, with no message and no call to
                    // markNoteSynced.
                    if (!note.getNoteHash().equals(noteData.getNoteHash())) {
                        Map<String, String> deleteFileIdToUrls = new HashMap<>();
                        // Collects local attachments whose ids are absent from the remote note,
                        // mapping each id to its cache path. For example, local ids A and B
                        // against remote A yield only B.
                        List<NoteFileInfoBean> remoteFileInfos = noteData.getNoteFileInfo();
                        if (remoteFileInfos != null && !remoteFileInfos.isEmpty()) {
                            if (note.getNoteFileInfo() != null) {
                                for (NoteFileInfoBean fileInfoBean : note.getNoteFileInfo()) {
                                    boolean contains = false;
                                    String localFileId = fileInfoBean.getFileId();
                                    for (NoteFileInfoBean remoteFileInfo : remoteFileInfos) {
                                        if (localFileId.equals(remoteFileInfo.getFileId())) {
                                            contains = true;
                                            break;
                                        }
                                    }
                                    if (!contains) {
                                        deleteFileIdToUrls.put(fileInfoBean.getFileId(), view.getFileCacheDir() + fileInfoBean.getFileId() + fileInfoBean.getFileExtension());
                                    }
                                }
                            }
                        } else {
                            // With no remote attachments, every local attachment goes into the
                            // map.
                            if (note.getNoteFileInfo() != null) {
                                for (NoteFileInfoBean fileInfoBean : note.getNoteFileInfo()) {
                                    deleteFileIdToUrls.put(fileInfoBean.getFileId(), view.getFileCacheDir() + fileInfoBean.getFileId() + fileInfoBean.getFileExtension());
                                }
                            }
                        }
                        // The collected map is passed along with the note. Success marks the note
                        // synced and posts the same event as an add.
                        NoteApi.updateNote(note, deleteFileIdToUrls, new BaseNoteCallback<CommonResponseBean>() {
                            @Override
                            public void onSuccess(CommonResponseBean commonResponseBean) {
                                view.showMsg("同步修改成功");
                                NoteDatabase.getInstance(view.getContext()).markNoteSynced(note.getNoteId());
                                EventBus.getDefault().post(new TextHolder("Y"));
                            }

                            @Override
                            public void onError(String errorCode, String errorMsg) {
                                view.showMsg("同步修改失败");
                            }

                            @Override
                            public void onTokenInvalid() {
                                LoginHelper.refreshAccessToken(new ApiCallback() {
                                    @Override
                                    public void onSuccess() {
                                        syncUpdateNote();
                                    }

                                    @Override
                                    public void onError(String errorCode, String errorMsg) {
                                        view.showMsg("同步修改失败");
                                    }
                                });
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // A 404 means the server has no copy, so the note is sent with syncAddNote
                // instead.
                if ("404".equals(errorCode)) {
                    syncAddNote();
                } else {
                    view.showMsg("同步修改失败");
                }
            }

            @Override
            public void onTokenInvalid() {
                LoginHelper.refreshAccessToken(new ApiCallback() {
                    @Override
                    public void onSuccess() {
                        syncUpdateNote();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        view.showMsg("同步修改失败");
                    }
                });
            }
        });
    }
}
