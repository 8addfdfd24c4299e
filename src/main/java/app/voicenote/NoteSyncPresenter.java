/*
 * Presents the note list and runs two-way sync between the local note database and the note
 * server. A sync sends every unsynced local note, receives one action per note, and runs that
 * action: upload, update, or delete on the server; download, replace, or delete on the device; or
 * keep. The per-action work finishes asynchronously, so each outcome is posted to one Handler.
 * There it is recorded in two maps shared by those callbacks, and finishSync reports once the last
 * pending note is settled. The syncing flag stops a second sync from starting during a running
 * one, and the page field drives local paging in steps of 15 notes.
 */
package app.voicenote;

import android.os.Handler;
import android.util.Log;

import com.meldenix.ystnote.model.bean.CommonResponseBean;
import com.meldenix.ystnote.model.bean.GetNoteResponseBean;
import com.meldenix.ystnote.model.bean.NoteFileInfoBean;
import com.meldenix.ystnote.model.bean.NoteInfoBean;
import com.meldenix.ystnote.model.bean.NoteSyncResponseBean;
import com.meldenix.ystnote.model.bean.NoteSyncStateBean;

import app.voice.presenter.NoteListContract;
import app.db3.NoteDatabase;
import app.network.callback.ApiCallback;
import app.network.callback.BaseNoteCallback;
import app.note.service.LoginHelper;
import app.note.service.NoteApi;
import app.note.service.NoteDownloader;
import app.note.util.StatisticLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Plays the presenter role for the list view: it deletes the selected note, runs the sync round,
 * and answers the view's paging questions from the database count.
 */
public class NoteSyncPresenter implements NoteListContract.NoteListPresenter {
    private static final Logger LOG = Logger.getLogger(NoteSyncPresenter.class);

    /**
     * The view is the only route to the Android context, the file cache directory, and every
     * message and progress callback, so nearly every path here dereferences it.
     */
    private NoteListContract.NoteListView view;
    /**
     * The note chosen by addNote, read by clearNotes and getSelectedNote; it stays null until
     * addNote is called, so clearNotes before addNote throws a NullPointerException.
     */
    private NoteInfoBean note;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the presenter, so
     * every posted outcome runs there, one at a time, whatever thread the network callbacks use.
     */
    private Handler handler = new Handler();
    /**
     * The current 1-based page; page * 15 is the number of notes the paging checks treat as
     * already shown, so page 2 covers 30 notes.
     */
    private int page = 1;
    /**
     * The note count cached by refresh; canLoadMore compares a fresh count against it to tell
     * whether notes were added since that refresh.
     */
    private int totalCount = 0;
    /**
     * Starts empty and is replaced, not appended to, on every refresh.
     */
    private List<NoteInfoBean> notes;

    /**
     * True from the start of setLoading until the round ends, whether it ends by finishing, by an
     * error, or by a token refresh; while it is true, setLoading refuses to start another round.
     */
    private boolean syncing;

    public NoteSyncPresenter(NoteListContract.NoteListView view) {
        this.view = view;
        notes = new ArrayList<>();
    }

    @Override
    public void addNote(NoteInfoBean note) {
        this.note = note;
    }

    @Override
    public void clearNotes() {
        final String noteId = note.getNoteId();
        // Only the statistics label depends on the type: note type "2" is logged as "voice" and
        // any other value, null included, as "text".
        String type = "2".equals(note.getNoteType()) ? "voice" : "text";
        StatisticLogger.getInstance().logNormalWithExtra("deleteNote", type);
        // The local delete happens before the server call, so the note is gone from the local
        // store even if the server delete fails; the view reloads on every outcome of syncDelete.
        NoteDatabase.getInstance(view.getContext()).deleteNote(noteId);
        // The wait dialog is dismissed by each terminal branch of syncDelete; after a successful
        // token refresh it stays up until the retried call ends.
        view.showLoadWait("正在删除");
        syncDelete(noteId);
    }

    /**
     * Deletes the note on the server and, on success, purges its local record and cached files.
     * The 404 and token cases are handled in their own callbacks below.
     */
    private void syncDelete(final String noteId) {
        NoteApi.deleteNote(noteId, new BaseNoteCallback<CommonResponseBean>() {
            @Override
            public void onSuccess(CommonResponseBean value) {
                // purgeNote returns the file records of the removed note; they are used only to
                // delete the matching files from the cache directory, skipping names that
                // cacheFilePath rejects.
                List<NoteFileInfoBean> fileList = NoteDatabase.getInstance(view.getContext()).purgeNote(noteId);
                if (fileList != null && !fileList.isEmpty()) {
                    for (NoteFileInfoBean fileInfoBean : fileList) {
                        String filePath = cacheFilePath(fileInfoBean);
                        if (filePath == null) {
                            continue;
                        }
                        File someFile = new File(filePath);
                        if (someFile.exists()) {
                            someFile.delete();
                        }
                    }
                }
                view.dismissLoadWait();
                view.showMsg("同步删除成功");
                // initData(true, false) reloads the list after a delete on every path, so the
                // removed note disappears from the screen even when the server call failed.
                view.initData(true, false);
            }

            @Override
            public void onError(String code, String msg) {
                // A 404 code is taken to mean the server has no such note, so no failure message
                // is shown, but the dialog and reload still happen.
                if (!"404".equals(code)) {
                    view.showMsg("同步删除失败");
                }
                view.dismissLoadWait();
                view.initData(true, false);
            }

            @Override
            public void onTokenInvalid() {
                // After a successful token refresh the same delete is re-issued with the same id.
                // A failed refresh ends the flow the same way as a delete error, but the message
                // is always shown.
                LoginHelper.refreshAccessToken(new ApiCallback() {
                    @Override
                    public void onSuccess() {
                        syncDelete(noteId);
                    }

                    @Override
                    public void onError(String retCode, String retMsg) {
                        view.dismissLoadWait();
                        view.showMsg("同步删除失败");
                        view.initData(true, false);
                    }
                });
            }
        });
    }

    @Override
    public void setLoading(final boolean loadMore) {
        // When a round is already running, a load-more request is answered with loadMoreFailed at
        // once so the view's load-more state ends. A plain refresh request is dropped without any
        // view callback.
        if (syncing) {
            if (loadMore) {
                view.loadMoreFailed();
            }
            return;
        }
        // The flag is set before the database query and the network call, so a call arriving
        // during either is rejected by the check above.
        syncing = true;
        List<NoteInfoBean> unSyncedList = NoteDatabase.getInstance(view.getContext()).listUnsyncedNotes();
        Log.e("sync_note", "本地查询到笔记[" + unSyncedList.size() + "]条");
        for (NoteInfoBean noteInfoBean : unSyncedList) {
            Log.e("sync_note", noteInfoBean.getNoteId() + "|" + noteInfoBean.getNoteHash() + "|" + noteInfoBean.getIsDeleted() + "|" + noteInfoBean.getModifyTime());
        }
        // The server answers with one result per note id, and each result names the action that
        // reconciles that note; the branches below run those actions.
        NoteApi.syncNotes(unSyncedList, new BaseNoteCallback<NoteSyncResponseBean>() {
            @Override
            public void onSuccess(NoteSyncResponseBean response) {
                List<NoteSyncResponseBean.NoteSyncResult> resultList = response.getResults();
                // With no results there is nothing to reconcile, so the round ends here with the
                // plain success message and syncSuccess, even when loadMore was requested.
                if (resultList == null || resultList.isEmpty()) {
                    Log.e("sync_note", "同步服务端返回笔记0条");
                    view.showMsg("同步成功");
                    view.syncSuccess();
                    syncing = false;
                } else {
                    Log.e("sync_note", "同步服务端返回笔记[" + resultList.size() + "]条");
                    // noteActionMap is the set of notes still pending, keyed by id, and the round
                    // ends when it becomes empty. It keeps the action so onFileSucceeded can tell
                    // an addClient from an updateClient. Both maps are filled for every result
                    // before any action starts, so a fast completion cannot empty the map while
                    // later results are still unregistered.
                    final Map<String, String> noteActionMap = new HashMap<>();
                    final Map<String, NoteSyncStateBean> noteSyncStateMap = new HashMap<>();
                    for (NoteSyncResponseBean.NoteSyncResult syncResult : resultList) {
                        noteActionMap.put(syncResult.getNoteId(), syncResult.getAction());
                        NoteSyncStateBean noteSyncStateBean = new NoteSyncStateBean();
                        noteSyncStateBean.setSyncAction(syncResult.getAction());
                        // Sync states are 0 for pending, 1 for succeeded and -1 for failed;
                        // finishSync counts only 1 and -1.
                        noteSyncStateBean.setSyncState(0);
                        noteSyncStateMap.put(syncResult.getNoteId(), noteSyncStateBean);
                        Log.e("sync_note", syncResult.getNoteId() + "|" + syncResult.getAction());
                    }
                    for (NoteSyncResponseBean.NoteSyncResult noteSyncResult : resultList) {
                        final String noteId = noteSyncResult.getNoteId();
                        // keep and deleteClient settle their note without a network call. The
                        // other actions call the server or downloader and settle the note from
                        // those callbacks. Every outcome goes through the onNote and onFile
                        // helpers so the shared maps change only on the Handler thread.
                        if ("keep".equals(noteSyncResult.getAction())) {
                            //1.keep
                            onNoteSucceeded(noteActionMap, noteSyncStateMap, noteId, loadMore);
                        } else if ("addRemote".equals(noteSyncResult.getAction())) {
                            //2.addRemote
                            NoteInfoBean noteInfoBean = NoteDatabase.getInstance(view.getContext()).getNote(noteId);
                            // addRemote uploads the local record, with the cache directory so the
                            // API can find the note's files; every failure callback counts the
                            // note as failed.
                            NoteApi.saveNote(noteInfoBean, view.getFileCacheDir(), new NoteApi.NoteApiListener<CommonResponseBean>() {
                                @Override
                                public void onSuccess(CommonResponseBean value) {
                                    onNoteSucceeded(noteActionMap, noteSyncStateMap, noteId, loadMore);
                                }

                                @Override
                                public void onError(String retCode, String retMsg) {
                                    onNoteFailed(noteActionMap, noteSyncStateMap, noteId, loadMore);
                                }

                                @Override
                                public void onSessionExpired() {
                                    onNoteFailed(noteActionMap, noteSyncStateMap, noteId, loadMore);
                                }

                                @Override
                                public void onTokenInvalid() {
                                    onNoteFailed(noteActionMap, noteSyncStateMap, noteId, loadMore);
                                }
                            });
                        } else if ("updateRemote".equals(noteSyncResult.getAction())) {
                            //3.updateRemote
                            NoteApi.getNote(noteId, new NoteApi.NoteApiListener<GetNoteResponseBean>() {
                                @Override
                                public void onSuccess(GetNoteResponseBean value) {
                                    // updateRemote first fetches the server copy so it can upload
                                    // only local files the server lacks; a reply without a note
                                    // counts as a failure.
                                    NoteInfoBean remoteNoteInfoBean = value.getNote();
                                    if (remoteNoteInfoBean == null) {
                                        onNoteFailed(noteActionMap, noteSyncStateMap, noteId, loadMore);
                                    } else {
                                        NoteInfoBean noteInfoBean = NoteDatabase.getInstance(view.getContext()).getNote(noteId);
                                        // fileCacheMap maps file ids to local cache paths for the
                                        // files that updateNote must send, leaving out files whose
                                        // name cacheFilePath rejects.
                                        Map<String, String> fileCacheMap = new HashMap<>();
                                        List<NoteFileInfoBean> remoteFileList = remoteNoteInfoBean.getNoteFileInfo();
                                        List<NoteFileInfoBean> localFileList = noteInfoBean.getNoteFileInfo();
                                        // When the server copy has no files, every local file is
                                        // sent.
                                        if (remoteFileList == null || remoteFileList.isEmpty()) {
                                            if (localFileList != null && !localFileList.isEmpty()) {
                                                for (NoteFileInfoBean localFile : localFileList) {
                                                    String localPath = cacheFilePath(localFile);
                                                    if (localPath != null) {
                                                        fileCacheMap.put(localFile.getFileId(), localPath);
                                                    }
                                                }
                                            }
                                        } else {
                                            // Otherwise a local file is sent only when no remote
                                            // file has its id; for example, local files A and B
                                            // against remote file A give a map holding only B.
                                            if (localFileList != null && !localFileList.isEmpty()) {
                                                for (NoteFileInfoBean localFile : localFileList) {
                                                    String fileId = localFile.getFileId();
                                                    boolean remoteContains = false;
                                                    for (NoteFileInfoBean remoteFile : remoteFileList) {
                                                        if (fileId.equals(remoteFile.getFileId())) {
                                                            remoteContains = true;
                                                            break;
                                                        }
                                                    }
                                                    String localPath = cacheFilePath(localFile);
                                                    if (!remoteContains && localPath != null) {
                                                        fileCacheMap.put(localFile.getFileId(), localPath);
                                                    }
                                                }
                                            }
                                        }
                                        // The local record is sent as the new server version
                                        // together with the files chosen above; its outcome
                                        // settles the note.
                                        NoteApi.updateNote(noteInfoBean, fileCacheMap, new NoteApi.NoteApiListener<CommonResponseBean>() {
                                            @Override
                                            public void onSuccess(CommonResponseBean value) {
                                                onNoteSucceeded(noteActionMap, noteSyncStateMap, noteId, loadMore);
                                            }

                                            @Override
                                            public void onError(String retCode, String retMsg) {
                                                onNoteFailed(noteActionMap, noteSyncStateMap, noteId, loadMore);
                                            }

                                            @Override
                                            public void onSessionExpired() {
                                                onNoteFailed(noteActionMap, noteSyncStateMap, noteId, loadMore);
                                            }

                                            @Override
                                            public void onTokenInvalid() {
                                                onNoteFailed(noteActionMap, noteSyncStateMap, noteId, loadMore);
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onError(String retCode, String retMsg) {
                                    onNoteFailed(noteActionMap, noteSyncStateMap, noteId, loadMore);
                                }

                                @Override
                                public void onSessionExpired() {
                                    onNoteFailed(noteActionMap, noteSyncStateMap, noteId, loadMore);
                                }

                                @Override
                                public void onTokenInvalid() {
                                    onNoteFailed(noteActionMap, noteSyncStateMap, noteId, loadMore);
                                }
                            });
                        } else if ("deleteRemote".equals(noteSyncResult.getAction())) {
                            //4.deleteRemote
                            NoteApi.deleteNote(noteId, new NoteApi.NoteApiListener<CommonResponseBean>() {
                                @Override
                                public void onSuccess(CommonResponseBean value) {
                                    // deleteRemote removes the note from the server first, and
                                    // only a successful delete purges the local record and deletes
                                    // its cached files.
                                    List<NoteFileInfoBean> fileList = NoteDatabase.getInstance(view.getContext()).purgeNote(noteId);
                                    if (fileList != null && !fileList.isEmpty()) {
                                        for (NoteFileInfoBean fileInfoBean : fileList) {
                                            String filePath = cacheFilePath(fileInfoBean);
                                            if (filePath == null) {
                                                continue;
                                            }
                                            File someFile = new File(filePath);
                                            if (someFile.exists()) {
                                                someFile.delete();
                                            }
                                        }
                                    }
                                    onNoteSucceeded(noteActionMap, noteSyncStateMap, noteId, loadMore);
                                }

                                @Override
                                public void onError(String retCode, String retMsg) {
                                    onNoteFailed(noteActionMap, noteSyncStateMap, noteId, loadMore);
                                }

                                @Override
                                public void onSessionExpired() {
                                    onNoteFailed(noteActionMap, noteSyncStateMap, noteId, loadMore);
                                }

                                @Override
                                public void onTokenInvalid() {
                                    onNoteFailed(noteActionMap, noteSyncStateMap, noteId, loadMore);
                                }
                            });
                        } else if ("addClient".equals(noteSyncResult.getAction())) {
                            //5.addClient
                            NoteApi.getNote(noteId, new NoteApi.NoteApiListener<GetNoteResponseBean>() {
                                @Override
                                public void onSuccess(GetNoteResponseBean value) {
                                    // addClient fetches the server note and stores it locally. A
                                    // note with no files is inserted at once; a note with files is
                                    // inserted only after all of its downloads succeed.
                                    final NoteInfoBean noteInfoBean = value.getNote();
                                    if (noteInfoBean == null) {
                                        onNoteFailed(noteActionMap, noteSyncStateMap, noteId, loadMore);
                                    } else {
                                        List<NoteFileInfoBean> noteFileInfoBeanList = noteInfoBean.getNoteFileInfo();
                                        if (noteFileInfoBeanList == null || noteFileInfoBeanList.isEmpty()) {
                                            NoteDatabase.getInstance(view.getContext()).insertNoteSynced(noteInfoBean);
                                            onNoteSucceeded(noteActionMap, noteSyncStateMap, noteId, loadMore);
                                        } else {
                                            // noteFileMap tracks each file of this note as 0
                                            // (pending), 1 (downloaded) or -1 (failed). It is
                                            // filled completely before any download starts, so an
                                            // early callback cannot find every file settled too
                                            // soon.
                                            final Map<String, Integer> noteFileMap = new HashMap<>();
                                            for (final NoteFileInfoBean noteFileInfoBean : noteFileInfoBeanList) {
                                                noteFileMap.put(noteFileInfoBean.getFileId(), 0);
                                            }
                                            for (final NoteFileInfoBean noteFileInfoBean : noteFileInfoBeanList) {
                                                String filePath = cacheFilePath(noteFileInfoBean);
                                                // A file whose cache name is rejected counts as a
                                                // failed download, so the note still settles once
                                                // the other files finish.
                                                if (filePath == null) {
                                                    onFileFailed(noteActionMap, noteSyncStateMap, noteFileInfoBean.getFileId(), noteFileMap, noteId, loadMore);
                                                    continue;
                                                }
                                                // Each file downloads to its cache path under its
                                                // own id; the callbacks only post results, and the
                                                // note is decided when the last file reports.
                                                NoteDownloader.downloadFile(noteFileInfoBean.getFileId(), filePath, new NoteDownloader.DownloadListener2() {
                                                    @Override
                                                    public void onSuccess() {
                                                        onFileSucceeded(noteActionMap, noteSyncStateMap, noteFileInfoBean.getFileId(), noteFileMap, noteId, noteInfoBean, loadMore);
                                                    }

                                                    @Override
                                                    public void onFailure() {
                                                        onFileFailed(noteActionMap, noteSyncStateMap, noteFileInfoBean.getFileId(), noteFileMap, noteId, loadMore);
                                                    }
                                                });
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onError(String retCode, String retMsg) {
                                    onNoteFailed(noteActionMap, noteSyncStateMap, noteId, loadMore);
                                }

                                @Override
                                public void onSessionExpired() {
                                    onNoteFailed(noteActionMap, noteSyncStateMap, noteId, loadMore);
                                }

                                @Override
                                public void onTokenInvalid() {
                                    onNoteFailed(noteActionMap, noteSyncStateMap, noteId, loadMore);
                                }
                            });
                        } else if ("updateClient".equals(noteSyncResult.getAction())) {
                            //6.updateClient
                            NoteApi.getNote(noteId, new NoteApi.NoteApiListener<GetNoteResponseBean>() {
                                @Override
                                public void onSuccess(GetNoteResponseBean value) {
                                    // updateClient replaces the local note with the server
                                    // version, downloading only the files the device lacks and
                                    // deleting cached files the server no longer lists.
                                    final NoteInfoBean remoteNoteInfoBean = value.getNote();
                                    if (remoteNoteInfoBean == null) {
                                        onNoteFailed(noteActionMap, noteSyncStateMap, noteId, loadMore);
                                    } else {
                                        NoteInfoBean localNoteInfoBean = NoteDatabase.getInstance(view.getContext()).getNote(noteId);
                                        List<NoteFileInfoBean> remoteFileList = remoteNoteInfoBean.getNoteFileInfo();
                                        List<NoteFileInfoBean> localFileList = localNoteInfoBean.getNoteFileInfo();
                                        // When the server copy has no files, every cached local
                                        // file is deleted before the record is replaced, and
                                        // nothing needs downloading.
                                        if (remoteFileList == null || remoteFileList.isEmpty()) {
                                            if (localFileList != null && !localFileList.isEmpty()) {
                                                for (NoteFileInfoBean localFile : localFileList) {
                                                    String localPath = cacheFilePath(localFile);
                                                    if (localPath == null) {
                                                        continue;
                                                    }
                                                    File someFile = new File(localPath);
                                                    if (someFile.exists()) {
                                                        someFile.delete();
                                                    }
                                                }
                                            }
                                            NoteDatabase.getInstance(view.getContext()).updateNoteSynced(remoteNoteInfoBean);
                                            onNoteSucceeded(noteActionMap, noteSyncStateMap, noteId, loadMore);
                                        } else {
                                            // Only remote files missing locally are downloaded;
                                            // with no local files, every remote file is fetched.
                                            // For example, remote A and C against local A and B
                                            // download only C.
                                            final List<NoteFileInfoBean> downloadFileList = new ArrayList<>();
                                            final Map<String, Integer> noteFileMap = new HashMap<>();
                                            if (localFileList == null || localFileList.isEmpty()) {
                                                for (NoteFileInfoBean remoteFile : remoteFileList) {
                                                    downloadFileList.add(remoteFile);
                                                    noteFileMap.put(remoteFile.getFileId(), 0);
                                                }
                                            } else {
                                                for (NoteFileInfoBean remoteFile : remoteFileList) {
                                                    String fileId = remoteFile.getFileId();
                                                    boolean localContains = false;
                                                    for (NoteFileInfoBean localFile : localFileList) {
                                                        if (fileId.equals(localFile.getFileId())) {
                                                            localContains = true;
                                                            break;
                                                        }
                                                    }
                                                    if (!localContains) {
                                                        downloadFileList.add(remoteFile);
                                                        noteFileMap.put(remoteFile.getFileId(), 0);
                                                    }
                                                }
                                            }
                                            // When nothing needs downloading, stale files are
                                            // deleted before updateNoteSynced runs.
                                            // deleteStaleFiles compares the stored record's file
                                            // list with the server's, so after the update it would
                                            // find nothing stale.
                                            if (downloadFileList.isEmpty()) {
                                                deleteStaleFiles(noteId, remoteNoteInfoBean);
                                                NoteDatabase.getInstance(view.getContext()).updateNoteSynced(remoteNoteInfoBean);
                                                onNoteSucceeded(noteActionMap, noteSyncStateMap, noteId, loadMore);
                                            } else {
                                                // Downloads run as in addClient; onFileSucceeded, on
                                                // the last success, deletes stale files and stores
                                                // the server version.
                                                for (final NoteFileInfoBean noteFileInfoBean : downloadFileList) {
                                                    String filePath = cacheFilePath(noteFileInfoBean);
                                                    if (filePath == null) {
                                                        onFileFailed(noteActionMap, noteSyncStateMap, noteFileInfoBean.getFileId(), noteFileMap, noteId, loadMore);
                                                        continue;
                                                    }
                                                    NoteDownloader.downloadFile(noteFileInfoBean.getFileId(), filePath, new NoteDownloader.DownloadListener2() {
                                                        @Override
                                                        public void onSuccess() {
                                                            onFileSucceeded(noteActionMap, noteSyncStateMap, noteFileInfoBean.getFileId(), noteFileMap, noteId, remoteNoteInfoBean, loadMore);
                                                        }

                                                        @Override
                                                        public void onFailure() {
                                                            onFileFailed(noteActionMap, noteSyncStateMap, noteFileInfoBean.getFileId(), noteFileMap, noteId, loadMore);
                                                        }
                                                    });
                                                }
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onError(String retCode, String retMsg) {
                                    onNoteFailed(noteActionMap, noteSyncStateMap, noteId, loadMore);
                                }

                                @Override
                                public void onSessionExpired() {
                                    onNoteFailed(noteActionMap, noteSyncStateMap, noteId, loadMore);
                                }

                                @Override
                                public void onTokenInvalid() {
                                    onNoteFailed(noteActionMap, noteSyncStateMap, noteId, loadMore);
                                }
                            });
                        } else if ("deleteClient".equals(noteSyncResult.getAction())) {
                            //7.deleteClient
                            List<NoteFileInfoBean> fileList = NoteDatabase.getInstance(view.getContext()).purgeNote(noteId);
                            // deleteClient purges the local record without a server call, and its
                            // cached files are then deleted by name.
                            if (fileList != null && !fileList.isEmpty()) {
                                for (NoteFileInfoBean fileInfoBean : fileList) {
                                    String filePath = cacheFilePath(fileInfoBean);
                                    if (filePath == null) {
                                        continue;
                                    }
                                    File someFile = new File(filePath);
                                    if (someFile.exists()) {
                                        someFile.delete();
                                    }
                                }
                            }
                            // Even with no files purged, the note is settled as succeeded so the
                            // pending map can empty.
                            onNoteSucceeded(noteActionMap, noteSyncStateMap, noteId, loadMore);
                        }
                    }
                }
            }

            // The sync call itself failed, so no note was processed. A load-more request is
            // answered with loadMoreFailed; otherwise a message and syncFailed are shown, and the
            // flag is cleared so another round can start.
            @Override
            public void onError(String retCode, String retMsg) {
                if (loadMore) {
                    view.loadMoreFailed();
                } else {
                    view.showMsg("同步失败");
                    view.syncFailed();
                }
                syncing = false;
                LOG.error("调用服务端接口[/note/sync]失败，retCode=[" + retCode + "],retMsg=[" + retMsg + "]");
            }

            @Override
            public void onTokenInvalid() {
                // The flag is cleared before the refresh so the retried setLoading call is not
                // turned away by its own guard.
                syncing = false;
                LoginHelper.refreshAccessToken(new ApiCallback() {
                    @Override
                    public void onSuccess() {
                        // After a new token the whole round restarts with the same loadMore value,
                        // reading the unsynced notes from the database again.
                        setLoading(loadMore);
                    }

                    @Override
                    public void onError(String retCode, String retMsg) {
                        if (loadMore) {
                            view.loadMoreFailed();
                        } else {
                            view.showMsg("同步失败");
                            view.syncFailed();
                        }
                        LOG.error("调用服务端接口[/note/sync]失败，刷新token失败, retCode=[" + retCode + "],retMsg=[" + retMsg + "]");
                    }
                });
            }
        });
    }

    /**
     * Settles a note as failed. The map changes run in a posted Runnable so they happen in order
     * on the Handler thread, whatever thread the failure arrived on.
     */
    private void onNoteFailed(final Map<String, String> noteActionMap, final Map<String, NoteSyncStateBean> noteSyncStateMap, final String noteId, final boolean loadMore) {
        Log.e("sync_note", "失败同步笔记" + noteId + "传入handler队列");
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.e("sync_note", "失败同步笔记" + noteId + "执行队列runnable");
                noteActionMap.remove(noteId);
                // The state entry always exists because noteSyncStateMap got an entry for every
                // result id before any action started.
                noteSyncStateMap.get(noteId).setSyncState(-1);
                // The note that empties the pending map triggers the final report and releases the
                // syncing flag, whether that note failed or succeeded.
                if (noteActionMap.size() == 0) {
                    Log.e("sync_note", "失败同步笔记" + noteId + "该笔记为最后一条");
                    finishSync(noteSyncStateMap, loadMore);
                    syncing = false;
                }
            }
        });
    }

    /**
     * Settles a note as succeeded, marks it synced in the database, and ends the round if it was
     * the last pending note.
     */
    private void onNoteSucceeded(final Map<String, String> noteActionMap, final Map<String, NoteSyncStateBean> noteSyncStateMap, final String noteId, final boolean loadMore) {
        Log.e("sync_note", "成功同步笔记" + noteId + "传入handler队列");
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.e("sync_note", "成功同步笔记" + noteId + "执行队列runnable");
                noteActionMap.remove(noteId);
                noteSyncStateMap.get(noteId).setSyncState(1);
                // The note is marked synced only after its action succeeded, so a failed note
                // stays on the unsynced list and is sent again by the next round.
                NoteDatabase.getInstance(view.getContext()).markNoteSynced(noteId);
                if (noteActionMap.size() == 0) {
                    Log.e("sync_note", "成功同步笔记" + noteId + "该笔记为最后一条");
                    finishSync(noteSyncStateMap, loadMore);
                    syncing = false;
                }
            }
        });
    }

    /**
     * Records one failed download. The note is settled, as failed, only when no file of that note
     * is still pending, so late downloads of the same note are still waited for.
     */
    private void onFileFailed(final Map<String, String> noteActionMap, final Map<String, NoteSyncStateBean> noteSyncStateMap, final String fileId, final Map<String, Integer> noteFileMap, final String noteId, final boolean loadMore) {
        Log.e("sync_note", "失败同步笔记" + noteId + "，文件" + fileId + "下载失败，传入handler队列");
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.e("sync_note", "失败同步笔记" + noteId + "，文件" + fileId + "下载失败，执行队列runnable");
                // Storing -1 rather than removing the entry keeps the file counted, so
                // allFilesDone and allFilesSucceeded both see the failure.
                noteFileMap.put(fileId, -1);
                if (allFilesDone(noteFileMap)) {
                    Log.e("sync_note", "失败同步笔记" + noteId + "，文件" + fileId + "下载失败，该文件为最后一个文件");
                    noteActionMap.remove(noteId);
                    noteSyncStateMap.get(noteId).setSyncState(-1);
                    if (noteActionMap.size() == 0) {
                        Log.e("sync_note", "失败同步笔记" + noteId + "，文件" + fileId + "下载失败，该笔记为最后一个笔记");
                        finishSync(noteSyncStateMap, loadMore);
                        syncing = false;
                    }
                }
            }
        });
    }

    /**
     * Records one successful download. When it is the last file of its note, the note is stored
     * only if every file succeeded, and the note's state is set from the same check.
     */
    private void onFileSucceeded(final Map<String, String> noteActionMap, final Map<String, NoteSyncStateBean> noteSyncStateMap, final String fileId, final Map<String, Integer> noteFileMap, final String noteId, final NoteInfoBean noteInfoBean, final boolean loadMore) {
        Log.e("sync_note", "成功同步笔记" + noteId + "，文件" + fileId + "下载成功，传入handler队列");
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.e("sync_note", "成功同步笔记" + noteId + "，文件" + fileId + "下载成功，执行队列runnable");
                noteFileMap.put(fileId, 1);
                if (allFilesDone(noteFileMap)) {
                    Log.e("sync_note", "成功同步笔记" + noteId + "，文件" + fileId + "下载成功，该文件为最后一个文件");
                    if (allFilesSucceeded(noteFileMap)) {
                        // The action is read before the note is removed from noteActionMap below;
                        // after the removal the lookup would return null and both branches would
                        // be skipped.
                        if ("addClient".equals(noteActionMap.get(noteId))) {
                            NoteDatabase.getInstance(view.getContext()).insertNoteSynced(noteInfoBean);
                        } else if ("updateClient".equals(noteActionMap.get(noteId))) {
                            // For updateClient, stale files are deleted while the stored record
                            // still lists the old files, and only then is the server version
                            // written.
                            deleteStaleFiles(noteId, noteInfoBean);
                            NoteDatabase.getInstance(view.getContext()).updateNoteSynced(noteInfoBean);
                        } else {
                            NoteDatabase.getInstance(view.getContext()).markNoteSynced(noteId);
                        }
                    }
                    // The note is removed even when a download failed, so one failed file ends the
                    // note as failed without blocking the round.
                    noteActionMap.remove(noteId);
                    // Example: files A=1 and B=-1 give state -1, and no database write happens for
                    // this note.
                    noteSyncStateMap.get(noteId).setSyncState(allFilesSucceeded(noteFileMap) ? 1 : -1);
                    if (noteActionMap.size() == 0) {
                        Log.e("sync_note", "成功同步笔记" + noteId + "，文件" + fileId + "下载成功，该笔记为最后一个笔记");
                        finishSync(noteSyncStateMap, loadMore);
                        syncing = false;
                    }
                }
            }
        });
    }

    /**
     * Returns true when no file of the note is still pending (0). Failed and successful files both
     * count as done, and an empty map counts as done.
     */
    private boolean allFilesDone(Map<String, Integer> noteFileMap) {
        for (Integer state : noteFileMap.values()) {
            // Each value is only ever 0, 1 or -1, so the Integer unboxes without a null.
            if (state == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true only when every file is 1; an empty map counts as all succeeded.
     */
    private boolean allFilesSucceeded(Map<String, Integer> noteFileMap) {
        for (Integer state : noteFileMap.values()) {
            if (state != 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reports the finished round once. All notes succeeded gives success, all failed gives
     * failure, and a mix counts as a failure for a refresh. For load-more, a mix counts as success
     * if at least one addClient note arrived.
     */
    private void finishSync(Map<String, NoteSyncStateBean> noteSyncStateMap, boolean loadMore) {
        int successAddCount = 0;
        int syncFailedCount = 0;
        int syncSucceededCount = 0;
        for (String noteId : noteSyncStateMap.keySet()) {
            if (noteSyncStateMap.get(noteId).getSyncState() == 1) {
                // Only successful addClient notes are counted here, since they are the notes newly
                // added on this device.
                successAddCount = "addClient".equals(noteSyncStateMap.get(noteId).getSyncAction()) ? successAddCount + 1 : successAddCount;
                syncSucceededCount++;
            } else if (noteSyncStateMap.get(noteId).getSyncState() == -1) {
                syncFailedCount++;
            }
        }
        // Both counts are compared with the whole map size, so a single failure among many results
        // takes the mixed branch, and a single success among failures does the same.
        if (syncSucceededCount == noteSyncStateMap.size()) {
            if (!loadMore) {
                view.showMsg("同步成功");
                view.syncSuccess();
            } else {
                view.loadMoreSuccess();
            }
        } else if (syncFailedCount == noteSyncStateMap.size()) {
            if (!loadMore) {
                view.showMsg("同步失败");
                view.syncFailed();
            } else {
                view.loadMoreFailed();
            }
        } else {
            // Example: three results with two successes, one of them addClient, and one failure. A
            // refresh shows the 2/1 counts and calls syncFailed, while load-more calls
            // loadMoreSuccess because a new note arrived.
            if (!loadMore) {
                view.showMsg("同步完毕,同步成功[" + syncSucceededCount + "]条笔记,同步失败[" + syncFailedCount + "]条笔记");
                view.syncFailed();
            } else {
                if (successAddCount > 0) {
                    view.loadMoreSuccess();
                } else {
                    view.loadMoreFailed();
                }
            }
        }
    }

    /**
     * Deletes cached files that the stored record of the note lists but the server version no
     * longer has. It must run before the stored record is replaced, and callers pass only server
     * notes with a non-empty file list, because the inner loop reads that list without a null
     * check.
     */
    private void deleteStaleFiles(String noteId, NoteInfoBean remoteNoteInfoBean) {
        NoteInfoBean noteInfoBean = NoteDatabase.getInstance(view.getContext()).getNote(noteId);
        List<NoteFileInfoBean> remoteFileList = remoteNoteInfoBean.getNoteFileInfo();
        List<NoteFileInfoBean> localFileList = noteInfoBean.getNoteFileInfo();
        // A note with no stored files has nothing to delete.
        if (localFileList == null || localFileList.isEmpty()) {
            return;
        }
        for (NoteFileInfoBean localFile : localFileList) {
            String fileId = localFile.getFileId();
            boolean remoteContains = false;
            // Files are matched by id only; a file present on both sides is kept even if its
            // extension changed.
            for (NoteFileInfoBean remoteFile : remoteFileList) {
                if (fileId.equals(remoteFile.getFileId())) {
                    remoteContains = true;
                    break;
                }
            }
            String localPath = cacheFilePath(localFile);
            if (!remoteContains && localPath != null) {
                File someFile = new File(localPath);
                if (someFile.exists()) {
                    someFile.delete();
                }
            }
        }
    }

    /**
     * Builds the cache path as the cache directory string plus file id plus extension. It returns
     * null when the name could leave the directory or is unusable: empty, "." or "..", or
     * containing a slash, a backslash or a NUL character.
     */
    private String cacheFilePath(NoteFileInfoBean fileInfoBean) {
        String name = fileInfoBean.getFileId() + fileInfoBean.getFileExtension();
        // For example, an id "a1" with extension ".m4a" passes as "a1.m4a", while an id "x/y" is
        // rejected, and every caller skips or fails that file.
        if (name.isEmpty() || ".".equals(name) || "..".equals(name)
                || name.indexOf('/') >= 0 || name.indexOf('\\') >= 0 || name.indexOf('\0') >= 0) {
            return null;
        }
        // No separator is added, so the cache directory string must already end with one for the
        // file to land inside it.
        return view.getFileCacheDir() + name;
    }

    /**
     * Returns the list loaded by the last refresh, or the empty list from the constructor before
     * any refresh.
     */
    @Override
    public List<NoteInfoBean> getNotes() {
        return notes;
    }

    @Override
    public void refresh() {
        // totalCount is cached together with the page's notes so canLoadMore can later tell
        // whether notes were added since this load.
        totalCount = NoteDatabase.getInstance(view.getContext()).countNotes();
        notes = NoteDatabase.getInstance(view.getContext()).listNotes(page);
    }

    /**
     * Despite its name, this does not read the syncing flag. It returns whether the database holds
     * more notes than the current page count covers.
     */
    @Override
    public boolean isSyncing() {
        // Example: on page 2 it covers 30 notes, so 31 stored notes give true and 30 give false.
        return NoteDatabase.getInstance(view.getContext()).countNotes() > page * 15;
    }

    /**
     * Decides whether a load-more may proceed, and on an upward load-more advances the page when
     * more stored notes exist. Any request with loadMore false is always allowed.
     */
    @Override
    public boolean canLoadMore(final boolean loadMore, final boolean up) {
        int nowCount = NoteDatabase.getInstance(view.getContext()).countNotes();
        boolean result;
        if (loadMore) {
            // When the count has not grown since refresh, load-more is allowed only if notes
            // remain beyond the covered count. Example: with totalCount 30 and page 2, a count of
            // 30 gives false.
            if (nowCount <= totalCount) {
                if (nowCount > page * 15) {
                    if (up) {
                        page++;
                    }
                    result = true;
                } else {
                    result = false;
                }
            } else {
                // With a grown count and notes beyond the page, the page advances on an upward
                // request. Example: totalCount 30 and page 2 with 32 stored notes move to page 3
                // when up is true.
                if (nowCount > page * 15) {
                    if (up) {
                        page++;
                    }
                    result = true;
                } else {
                    // The count grew but still fits the current page, so load-more is allowed
                    // without changing the page. Example: totalCount 20 and page 2 with 25 notes
                    // gives true on page 2.
                    result = true;
                }
            }
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Returns the note set by addNote, or null if none was set.
     */
    @Override
    public NoteInfoBean getSelectedNote() {
        return note;
    }
}
