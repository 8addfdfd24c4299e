/*
 * Records and transcribes a voice note by binding to VoiceNoteRecordService, which posts
 * recognition text, volume, elapsed time and errors as Message codes to RecordHandler; the
 * presenter turns these into time-stamped marks inside a VoiceInfoBean. After the service
 * connects, setRecording starts it and schedules refreshRunnable, which every 5 seconds writes
 * file size, hash, summary and the marks as JSON into the note and saves it to NoteDatabase.
 * pauseRecording makes a last local save, then, depending on connectivity and the stored
 * upload_only_wifi choice, asks the server for the note and either creates or updates it. Each
 * request is retried after the access token is refreshed.
 */
package app.voicenote;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.meldenix.amofficebase.utils.LocaleUtils;
import com.meldenix.amofficebase.utils.Sm3Utils;
import com.meldenix.amofficebase.utils.NetworkUtils2;
import com.meldenix.amofficebase.utils.SharedPrefUtils;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.meldenix.ystnote.R;
import com.meldenix.ystnote.base.NoteUserHelper;
import com.meldenix.ystnote.model.bean.CommonResponseBean;
import com.meldenix.ystnote.model.bean.GetNoteResponseBean;
import com.meldenix.ystnote.model.bean.NoteFileInfoBean;
import com.meldenix.ystnote.model.bean.NoteInfoBean;
import com.meldenix.ystnote.model.bean.VoiceInfoBean;
import com.meldenix.ystnote.model.bean.VoiceMarkBean;
import com.meldenix.ystnote.ui.service.VoiceNoteRecordService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.greenrobot.eventbus.EventBus;

import app.note.util.VoiceMarkBeanAdapter;
import app.note.util.StatisticLogger;
import app.note.util.NoteUtils;
import app.note.util.DateUtils2;
import app.note.util.StorageUtils;
import app.note.util.RememberChoiceDialog;
import app.note.service.NoteApi;
import app.note.service.LoginHelper;
import app.network.callback.BaseNoteCallback;
import app.network.callback.ApiCallback;
import app.db3.NoteDatabase;
import holder.TextHolder;
import app.voice.presenter.VoiceRecognizeContract;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as both the service connection and the view's presenter; recordService stays null until
 * onServiceConnected runs, so every method that drives the service checks it first and otherwise
 * leaves the service alone.
 */
public class VoiceNotePresenter2 implements ServiceConnection, VoiceRecognizeContract.VoiceRecognizePresenter {
    private RecordHandler handler;
    private VoiceRecognizeContract.VoiceRecognizeView view;
    private VoiceNoteRecordService recordService;
    private VoiceInfoBean voiceInfo;
    /**
     * Mark currently receiving partial recognition text; set by updatePartialMark, cleared by
     * completeMark, and preferred over the last mark by addMark and onNetworkError.
     */
    private VoiceMarkBean pendingMark;
    private NoteInfoBean noteInfo;
    private NoteFileInfoBean fileInfo;
    /**
     * Used both to write voiceInfo into the note content and to parse it back in the second
     * constructor, so marks pass through the same VoiceMarkBeanAdapter in both directions.
     */
    private Gson gson = new GsonBuilder().registerTypeAdapter(VoiceMarkBean.class,new VoiceMarkBeanAdapter()).create();
    /**
     * False until the note is inserted into NoteDatabase; saveNoteLocal inserts on the first call
     * and updates afterwards, and a note opened from existing data starts as true.
     */
    private boolean saved;

    /**
     * 构造函数
     *
     * @param view 使用该presenter的view
     */
    public VoiceNotePresenter2(VoiceRecognizeContract.VoiceRecognizeView view) {
        this.view = view;
        handler = new RecordHandler(view, this);
        noteInfo = new NoteInfoBean();
        noteInfo.setNoteType("2");
        noteInfo.setNoteId(NoteUtils.randomUuid());
        noteInfo.setNoteTitle("语音_" + DateUtils2.formatMillis(System.currentTimeMillis(), "yyyyMMddHHmmss"));
        fileInfo = new NoteFileInfoBean();
        // The file id also names the audio file on disk: updateFileInfo and checkRemoteNote both
        // build its path as storage dir + file id + ".aac".
        fileInfo.setFileId(NoteUtils.randomUuid());
        fileInfo.setFileType("2");
        fileInfo.setFileExtension(".aac");
        fileInfo.setFileMimeType("audio/aac");
       fileInfo.setCreateTime(NoteUserHelper.getServerTime());
        List<NoteFileInfoBean> list = new ArrayList<>();
        list.add(fileInfo);
        noteInfo.setNoteFileInfo(list);
        voiceInfo = new VoiceInfoBean();

        Intent intent = new Intent(view.getContext(), VoiceNoteRecordService.class);
        // Binding is asynchronous; until onServiceConnected fires, recordService is null and the
        // recording calls skip the service.
        view.getContext().bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    /**
     * 构造函数
     *
     * @param view 使用该presenter的view
     */
    public VoiceNotePresenter2(VoiceRecognizeContract.VoiceRecognizeView view, NoteInfoBean noteInfo) {
        this.view = view;
        handler = new RecordHandler(view, this);
        this.noteInfo = noteInfo;
        // Takes the first file entry of the stored note as the audio file, and parses the content
        // back into voiceInfo so existing marks and total length carry over.
        fileInfo = noteInfo.getNoteFileInfo().get(0);
        voiceInfo = gson.fromJson(noteInfo.getNoteContent(),VoiceInfoBean.class);
        // Marking as saved makes later local saves update the existing row instead of inserting a
        // duplicate.
        saved = true;

        Intent intent = new Intent(view.getContext(), VoiceNoteRecordService.class);
        view.getContext().bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    /**
     * 取消本次录音
     */
    @Override
    public void cancelRecording() {
        // Discards what the service recorded, stops the autosave and unbinds; view is nulled
        // afterwards, and the null check stops a second call from unbinding again.
        if (recordService != null) {
            recordService.clearRecordings();
        }
        handler.removeCallbacks(refreshRunnable);
        if (view != null) {
            view.getContext().unbindService(this);
        }
        view = null;
    }

    @Override
    public void setRecording(boolean isRecording) {
        // Removing before posting keeps at most one pending autosave even when called repeatedly;
        // the first save runs 5 seconds later.
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, 5000);
        if (recordService != null) {
            recordService.startRecording(isRecording);
        }
    }

    @Override
    public void startRecognize() {
        // Pauses the service, stops the autosave and stores the elapsed time as the note's total
        // length.
        if (recordService != null) {
            recordService.pauseRecording();
        }
        handler.removeCallbacks(refreshRunnable);
        long recordedLength = getRecordedLength();
        voiceInfo.setTotalLength(recordedLength);
    }

    @Override
    public void stopRecording() {
        // Opens a new mark at the current elapsed time, which also fixes the previous mark's
        // length.
        addMarkAt(getRecordedLength());
    }

    @Override
    public void pauseRecording() {
        // The autosave is cancelled first so it cannot run again after the final save;
        // updateFileInfo must run before saving and uploading so size, hash and content are
        // current.
        handler.removeCallbacks(refreshRunnable);
        StatisticLogger.getInstance().logNormalWithExtra("addNote","voice");
        updateFileInfo();
        saveNoteLocal();
        checkUploadAndSave();
    }

    @Override
    public VoiceInfoBean getVoiceInfo() {
        return voiceInfo;
    }

    @Override
    public String getNoteId() {
        return noteInfo.getNoteId();
    }

    @Override
    public void addMark(int pid) {
        // Freezes the mark being transcribed: its content becomes getShrinkContent and its partial
        // text is cleared before the service gets the new pid.
        VoiceMarkBean lastMark = pendingMark == null ? voiceInfo.getLastMark() : pendingMark;
        if (lastMark != null) {
            lastMark.setContent(lastMark.getShrinkContent());
            lastMark.setPartialContent("");
        }
        if (recordService != null) {
            recordService.setPid(pid);
        }
    }

    private long getRecordedLength() {
        // Zero when the service is not bound.
        return recordService != null ? recordService.getElapsedTime() : 0;
    }

    private void updateFileInfo() {
        // This path must match the one built in checkRemoteNote; File.length returns 0 if the file
        // does not exist yet.
        String path = StorageUtils.getStorageDir(LocaleUtils.getConfigBean().getContext()) + fileInfo.getFileId() + fileInfo.getFileExtension();
        fileInfo.setFileSize(new File(path).length());
        fileInfo.setFileMd5(Sm3Utils.hashFile(path));
        noteInfo.setNoteSummary(voiceInfo.getSummary());
        // The content holds the whole voiceInfo as JSON, every mark included.
        noteInfo.setNoteContent(gson.toJson(voiceInfo));

    }

    private void saveNoteLocal() {
        if (!saved) {
            NoteDatabase.getInstance(view.getContext()).insertNote(noteInfo);
            saved = true;
        } else {
            NoteDatabase.getInstance(view.getContext()).updateNote(noteInfo);
        }

    }

    private void checkUploadAndSave() {
        // Offline, only success is reported. On mobile data the stored choice decides: 1 skips
        // upload, -1 uploads as on Wi-Fi, and any other value (0 by default) shows a dialog. Every
        // branch tells the view the save succeeded, as the local save has already happened.
        if (!NetworkUtils2.isNetworkConnected(view.getContext())) {
            view.onSaveNoteSuccess();
        } else {
            boolean isWifi = NetworkUtils2.isWifiConnected(view.getContext());
            int choice = (int) SharedPrefUtils.getSharedPreference(view.getContext(), "upload_only_wifi", 0);
            if (!isWifi && choice != -1) {
                if (choice == 1) {
                    view.onSaveNoteSuccess();
                } else {
                    RememberChoiceDialog.show(view.getActivity(), view.getContext().getString(R.string.alert_tips), view
                                    .getContext().getString(R.string.use_mobile_net_save_note),
                            new RememberChoiceDialog.ChoiceListener() {
                                @Override
                                public void onPositive(boolean rememberChoice) {
                                    // Remembering acceptance stores -1 so later saves on mobile
                                    // data upload without asking.
                                    if (rememberChoice) {
                                        SharedPrefUtils.putSharedPreference(view.getContext(), "upload_only_wifi", -1);
                                    }
                                    // The upload is deferred 500 ms on the handler while the view
                                    // is notified at once.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            checkRemoteNote();
                                        }
                                    }, 500);
                                    view.onSaveNoteSuccess();
                                }

                                @Override
                                public void onNegative(boolean rememberChoice) {
                                    if (rememberChoice) {
                                        // Remembering refusal stores 1 so later saves on mobile
                                        // data skip the upload without asking.
                                        SharedPrefUtils.putSharedPreference(view.getContext(), "upload_only_wifi", 1);
                                    }
                                    view.onSaveNoteSuccess();
                                }
                            });
                }
            } else {
                // Wi-Fi, or a stored -1, uploads without asking, again after 500 ms.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkRemoteNote();
                    }
                }, 500);
                view.onSaveNoteSuccess();
            }
        }
    }

    private void checkRemoteNote() {

        // Looks the note up on the server to decide between creating it and updating it.
        NoteApi.getNote(noteInfo.getNoteId(), new BaseNoteCallback<GetNoteResponseBean>() {

            @Override
            public void onSuccess(GetNoteResponseBean bean) {
                Map<String,String> map = new HashMap<>(1);
                String path = StorageUtils.getStorageDir(LocaleUtils.getConfigBean().getContext());
                // Maps the file id to its local path so updateNote knows which audio file to send.
                map.put(fileInfo.getFileId(),path + fileInfo.getFileId() + fileInfo.getFileExtension());
                List<NoteFileInfoBean> fileIndex = bean.getNote().getNoteFileInfo();
                // With no file on the server, or a hash differing from the server's first file,
                // the audio is sent again; an equal hash sends only the note data with a null map.
                if (fileIndex == null || fileIndex.size() == 0){
                    uploadModifiedNote(map);
                } else {
                    NoteFileInfoBean fileBean = fileIndex.get(0);
                    if (!TextUtils.equals(fileBean.getFileMd5(),fileInfo.getFileMd5())) {
                        uploadModifiedNote(map);
                    } else {
                        uploadModifiedNote(null);
                    }
                }

            }

            @Override
            public void onError(String code, String message) {
                // A "404" code means the note does not exist remotely yet, so it is created; any
                // other error only shows a toast.
                if ("404".equals(code)) {
                    uploadNewNote();
                } else {
                    ToastUtil.showToast(LocaleUtils.getConfigBean().getContext(),"同步新增失败");
                }
            }
            // onSessionExpired is where these callbacks refresh the access token and repeat the same
            // request once the token is ready.
            @Override
            public void onSessionExpired() {
                LoginHelper.refreshAccessToken(new ApiCallback() {
                    @Override
                    public void onSuccess() {
                        checkRemoteNote();
                    }
                    @Override
                    public void onError(String code, String message) {
                        ToastUtil.showToast(LocaleUtils.getConfigBean().getContext(),"同步新增失败");
                    }
                });
            }
        });
    }

    private void uploadNewNote() {
        // Creates the note remotely, passing the storage directory along with it; on success the
        // local row is marked synced and a TextHolder event is posted.
        NoteApi.saveNote(noteInfo, StorageUtils.getStorageDir(LocaleUtils.getConfigBean().getContext()),
                new BaseNoteCallback<CommonResponseBean>() {
                    @Override
                    public void onSuccess(CommonResponseBean bean) {
                        ToastUtil.showToast(LocaleUtils.getConfigBean().getContext(),"同步新增成功");
                        NoteDatabase.getInstance(LocaleUtils.getConfigBean().getContext()).markNoteSynced(noteInfo.getNoteId());
                        EventBus.getDefault().post(new TextHolder("Y"));
                    }

                    @Override
                    public void onError(String code, String message) {
                        ToastUtil.showToast(LocaleUtils.getConfigBean().getContext(),"同步新增失败");
                    }
                    @Override
                    public void onSessionExpired() {
                        LoginHelper.refreshAccessToken(new ApiCallback() {
                            @Override
                            public void onSuccess() {
                                uploadNewNote();
                            }
                            @Override
                            public void onError(String code, String message) {
                                ToastUtil.showToast(LocaleUtils.getConfigBean().getContext(),"同步新增失败");
                            }
                        });
                    }
                });

    }

    private void uploadModifiedNote(final Map<String,String> files) {
        // A null map leaves the audio file out of the update; the retry after a token refresh
        // reuses the same map.
        NoteApi.updateNote(noteInfo, files,
                new BaseNoteCallback<CommonResponseBean>() {
                    @Override
                    public void onSuccess(CommonResponseBean bean) {
                        ToastUtil.showToast(LocaleUtils.getConfigBean().getContext(),"同步修改成功");
                        NoteDatabase.getInstance(LocaleUtils.getConfigBean().getContext()).markNoteSynced(noteInfo.getNoteId());
                        EventBus.getDefault().post(new TextHolder("Y"));
                    }

                    @Override
                    public void onError(String code, String message) {
                        ToastUtil.showToast(LocaleUtils.getConfigBean().getContext(),"同步修改失败");
                    }
                    @Override
                    public void onSessionExpired() {
                        LoginHelper.refreshAccessToken(new ApiCallback() {
                            @Override
                            public void onSuccess() {
                                uploadModifiedNote(files);
                            }
                            @Override
                            public void onError(String code, String message) {
                                ToastUtil.showToast(LocaleUtils.getConfigBean().getContext(),"同步修改失败");
                            }
                        });
                    }
                });

    }

    private void addMarkAt(long time) {
        // Closes the previous mark by setting its length to the gap since its start, e.g. a mark
        // starting at 12000 ms with time 45000 gets length 33000, then appends a new mark starting
        // at time and tells the view.
        VoiceMarkBean mark = new VoiceMarkBean(time);
        VoiceMarkBean lastMark = voiceInfo.getLastMark();
        if (lastMark != null) {
            lastMark.setLength(time - lastMark.getStartTime());
        }
        voiceInfo.getMarks().add(mark);
        view.notifyMarkInsert();

    }

    /**
     * Autosave loop: refreshes file info and the local row, then reposts itself every 5000 ms
     * until cancelRecording, startRecognize or pauseRecording removes it.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            updateFileInfo();
            saveNoteLocal();
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 5000L);
        }
    };

    /**
     * A final result is appended to the mark that took partial text, or to the last mark if none
     * did, with partial text cleared and the end of voice recorded; clearing pendingMark lets the
     * next partial result choose a mark again.
     */
    private void completeMark(String result) {
        if (pendingMark != null) {
            pendingMark.setPartialContent("");
            pendingMark.appendContent(result);
            pendingMark.setLastVoiceEndTime(getRecordedLength());
            view.notifyMarkCompleteUpdate(voiceInfo.getMarks().indexOf(pendingMark));
            pendingMark = null;
        } else {
            VoiceMarkBean lastMark = voiceInfo.getLastMark();
            if (lastMark != null) {
                lastMark.setLastVoiceEndTime(getRecordedLength());
                lastMark.setPartialContent("");
                lastMark.appendContent(result);
                view.notifyMarkCompleteUpdate(voiceInfo.getMarks().indexOf(lastMark));
            }
        }
    }

    /**
     * While a mark is pending, a partial result only replaces its partial text; otherwise the last
     * mark may first be split off into a new one.
     */
    private void updatePartialMark(String result) {
        if (pendingMark != null) {
            pendingMark.setPartialContent(result);
            view.notifyMarkPartialUpdate(voiceInfo.getMarks().indexOf(pendingMark));
        } else {
            VoiceMarkBean lastMark = voiceInfo.getLastMark();
            if (lastMark != null) {
                long recordedLength = getRecordedLength();
                // A new mark starts if the last one has no partial text and either voice ended at
                // least 5000 ms ago or the mark began at least 20000 ms ago. E.g. voice end 30000,
                // now 36000 gives a new mark at 36000; start 10000, no end time, now 29000 reuses
                // the mark.
                if (TextUtils.isEmpty(lastMark.getPartialContent()) && lastMark.getLastVoiceEndTime() != 0
                        && recordedLength - lastMark.getLastVoiceEndTime() >= 5000) {
                    addMarkAt(recordedLength);
                    lastMark = voiceInfo.getLastMark();
                } else if (TextUtils.isEmpty(lastMark.getPartialContent()) && recordedLength - lastMark.getStartTime() >= 20000) {
                    addMarkAt(recordedLength);
                    lastMark = voiceInfo.getLastMark();
                }

                // pendingMark is set only when a last mark exists; with no marks the partial
                // result is dropped.
                pendingMark = lastMark;
                pendingMark.setPartialContent(result);
                view.notifyMarkPartialUpdate(voiceInfo.getMarks().indexOf(pendingMark));
            }
        }
    }

    private void onNetworkError() {
        // Freezes the mark being transcribed the same way as addMark, but leaves pendingMark set,
        // then shows the bad-network dialog.
        VoiceMarkBean lastMark = pendingMark == null ? voiceInfo.getLastMark() : pendingMark;
        if (lastMark != null) {
            lastMark.setContent(lastMark.getShrinkContent());
            lastMark.setPartialContent("");
        }
        view.showBadNetworkDialog();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Hands the service the handler and note, and restores the elapsed time from voiceInfo so
        // a reopened note keeps counting from its stored length.
        recordService = ((VoiceNoteRecordService.LocalBinder) service).getService();
        recordService.setup(handler, noteInfo);
        recordService.setElapsedTime(voiceInfo.getTotalLength());
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Android calls this when the service connection is lost; nulling it makes recording calls
        // skip the service until it reconnects.
        recordService = null;
    }

    /**
     * Weak references keep queued messages from holding the view and presenter alive; the handler
     * runs on the Looper of the thread that built the presenter.
     */
    private static class RecordHandler extends Handler {
        private WeakReference<VoiceRecognizeContract.VoiceRecognizeView> view;
        private WeakReference<VoiceNotePresenter2> presenter;

        RecordHandler(VoiceRecognizeContract.VoiceRecognizeView view, VoiceNotePresenter2 presenter) {
            this.view = new WeakReference<>(view);
            this.presenter = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            // Message codes: 0 partial text, 1 final text, 2 volume, 3 elapsed milliseconds, 4
            // network error, 5 recognizer closed.
            switch (msg.what) {
                case 0:
                    presenter.get().updatePartialMark(msg.obj.toString());
                    break;
                case 1:
                    presenter.get().completeMark(msg.obj.toString());
                    break;
                case 2:
                    if (msg.obj instanceof Double) {
                        double volume = (Double) msg.obj;
                        view.get().onVolumeValueUpdate(volume);
                    }
                    break;
                case 3:
                    if (msg.obj instanceof Long) {
                        long time = (Long) msg.obj;
                        String timeStr = DateUtils2.formatClockTime(time);
                        view.get().onTimerTick(timeStr);

                        // Each tick grows the last mark's length and opens a new mark once whole
                        // seconds differ by 60: a start of 5400 ms and time 65000 give 65 - 5 =
                        // 60, so a mark opens at 65000.
                        VoiceMarkBean lastMark = presenter.get().voiceInfo.getLastMark();
                        if (lastMark != null) {
                            lastMark.setLength(time - lastMark.getStartTime());
                            if (time / 1000 - lastMark.getStartTime() / 1000 >= 60){
                                presenter.get().addMarkAt(time);
                            }
                        }
                        // Total length follows every tick so the next save stores the current
                        // duration.
                        presenter.get().voiceInfo.setTotalLength(time);

                    }
                    break;
                case 4:
                    presenter.get().onNetworkError();
                    break;
                case 5:
                    view.get().onRecognizerClose();
                    break;
                default:
                    break;
            }
        }
    }

}
