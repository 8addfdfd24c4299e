/*
 * Plays a voice note's single audio file through an Android MediaPlayer, saves edits to the note
 * locally and syncs them to a server. Playing runs startPlay, then prepareAsync, then onPrepared,
 * which starts playback, seeks to savedPosition and starts a timer that sends the position to the
 * view every 50 ms; stopPlay pauses and keeps the position, and releasePlayer tears everything
 * down. Edits are turned into Gson JSON, compared with the stored content and written to
 * NoteDatabase. updateVoiceNote then syncs, either pushing to an existing server note or creating
 * it when the fetch answers 404. A server call that reports an expired session refreshes the token
 * and retries the same call.
 */
package app.voicenote;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

import com.meldenix.amofficebase.utils.LocaleUtils;
import com.meldenix.amofficebase.utils.NetworkUtils2;
import com.meldenix.amofficebase.utils.SharedPrefUtils;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.meldenix.ystnote.R;
import com.meldenix.ystnote.model.bean.CommonResponseBean;
import com.meldenix.ystnote.model.bean.GetNoteResponseBean;
import com.meldenix.ystnote.model.bean.NoteFileInfoBean;
import com.meldenix.ystnote.model.bean.NoteInfoBean;
import com.meldenix.ystnote.model.bean.VoiceInfoBean;
import com.meldenix.ystnote.model.bean.VoiceMarkBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.greenrobot.eventbus.EventBus;

import app.db3.NoteDatabase;
import app.network.callback.ApiCallback;
import app.network.callback.BaseNoteCallback;
import app.note.service.LoginHelper;
import app.note.service.NoteApi;
import app.note.util.AudioFocusHelper;
import app.note.util.RememberChoiceDialog;
import app.note.util.StatisticLogger;
import app.note.util.StorageUtils;
import app.note.util.VoiceMarkBeanAdapter;
import app.voice.presenter.VoicePlayerContract.VoicePlayerPresenter;
import app.voice.presenter.VoicePlayerContract.VoicePlayerView;
import holder.TextHolder;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The presenter is its own MediaPlayer listener, so every player callback works on the single
 * player field; view can be null once pausePlay has run.
 */
public class VoiceNotePresenter implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, VoicePlayerPresenter {
    private final static String TAG = "VoiceNoteEditPresenter";
    /**
     * The edited note; its first file entry is the audio file that is played and uploaded.
     */
    private NoteInfoBean note;
    /**
     * Built once in the constructor from the note directory, the file id and the file extension.
     */
    private String filePath;
    private MediaPlayer player;
    private VoicePlayerView view;
    /**
     * Reused across plays and only cancelled and cleared in releasePlayer; each play gets a fresh
     * TimerTask because a cancelled one cannot be scheduled again.
     */
    private Timer positionTimer;
    private TimerTask positionTask;
    // 0: stopped, 1: paused, 2: playing
    private int playState;
    /**
     * Resume point in milliseconds, applied in onPrepared, because every startPlay resets the
     * player to the start of the file.
     */
    private int savedPosition;
    /**
     * Registers an adapter for VoiceMarkBean; the JSON string it produces is what the update
     * methods compare with the stored note content.
     */
    private Gson gson;
    /**
     * Sticky: once any update has written the note, every later update call writes it again even
     * when the content matches.
     */
    private boolean contentChanged = false;

    /**
     * Requires the note to have at least one file entry; get(0) throws on an empty list.
     */
    public VoiceNotePresenter(VoicePlayerView view, NoteInfoBean note) {
        this.gson = new GsonBuilder().registerTypeAdapter(VoiceMarkBean.class, new VoiceMarkBeanAdapter()).create();
        this.view = view;
        this.note = note;
        NoteFileInfoBean fileInfoBean = note.getNoteFileInfo().get(0);
        this.filePath = StorageUtils.getNoteDir(view.getContext()) + fileInfoBean.getFileId() + fileInfoBean.getFileExtension();
    }

    /**
     * Returns the player to idle and reattaches this presenter as listener and the file as data
     * source, ready for prepareAsync, and sets playState to 0. A failing setDataSource is only
     * logged, so the next prepareAsync in startPlay throws an IllegalStateException, which
     * startPlay catches as a RuntimeException.
     */
    private void resetMediaPlayer() {
        try {
            player.reset();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setLooping(false);
            player.setOnErrorListener(this);
            player.setOnCompletionListener(this);
            player.setOnPreparedListener(this);
            player.setDataSource(filePath);
            playState = 0;
        } catch (IOException e) {
            Log.e(TAG, "resetMediaPlayer fail, IllegalArgumentException: " + e.getMessage());
        }
    }

    @Override
    public void startPlay() {

        if (player == null) {
            player = new MediaPlayer();
        }

        try {
            AudioFocusHelper.setAudioFocus(view.getContext(), true, audioFocusListener);
            resetMediaPlayer();
            player.prepareAsync();
        } catch (RuntimeException e) {
            Log.w(TAG, "startPlay fail, IllegalArgumentException: " + e.getMessage());
            releasePlayer();
            view.setupUIState(false);
            view.showMsg("播放失败");
        }
    }

    /**
     * Pauses instead of stopping, but keeps the position first, because the next startPlay resets
     * the player and only onPrepared's seek to savedPosition brings playback back to this point.
     * playState becomes 1 even if pause threw.
     */
    @Override
    public void stopPlay() {
        if (player != null) {
            AudioFocusHelper.setAudioFocus(view.getContext(), false, audioFocusListener);
            savedPosition = getCurrentPosition();
            try {
                player.pause();
            } catch (IllegalStateException e) {
                Log.w(TAG, "stopPlay fail, IllegalStateException: " + e.getMessage());
            }
            playState = 1;
            if (positionTask != null) {
                positionTask.cancel();
            }
        }
    }

    /**
     * Synchronized with releasePlayer so the player is not released in the middle of a seek.
     * Positions below 0 or past the duration are ignored, and when the duration is unknown (-1)
     * only the lower bound applies. Example: with duration 60000, 61000 is dropped, while 30000 is
     * stored and sought, so a later restart also resumes at 30000.
     */
    @Override
    public synchronized void seekTo(int pos) {
        if (player == null) {
            return;
        }
        try {
            int duration = player.getDuration();
            if (pos < 0 || (pos > duration && duration != -1)) {
                return;
            }
            savedPosition = pos;
            player.seekTo(pos);
        } catch (IllegalStateException ex) {
            Log.w(TAG, "seekTo fail, IllegalArgumentException: " + ex.getMessage());
        }
    }

    /**
     * Saves locally only. It writes when an earlier call already changed the note, or when the
     * JSON or the title differs. Example: a first call with unchanged data does nothing; after one
     * real change every later call writes.
     */
    @Override
    public void updateVoice(VoiceInfoBean updateVoiceInfoBean, String noteTitle) {
        String content = gson.toJson(updateVoiceInfoBean);
        if (contentChanged || !TextUtils.equals(content, note.getNoteContent()) || !TextUtils.equals(noteTitle, note.getNoteTitle())) {
            contentChanged = true;
            note.setNoteTitle(noteTitle);
            note.setNoteSummary(updateVoiceInfoBean.getSummary());
            note.setNoteContent(content);
            NoteDatabase.getInstance(view.getContext()).updateNote(note);
        }
    }

    /**
     * Same check as updateVoice, inverted. With nothing changed it reports success and touches
     * neither the database nor the network; otherwise it saves, logs a statistic and syncs. Since
     * updateVoice sets contentChanged, this still syncs after updateVoice has already rewritten
     * the note to match.
     */
    @Override
    public void updateVoiceNote(VoiceInfoBean updateVoiceInfoBean, String noteTitle) {
        String content = gson.toJson(updateVoiceInfoBean);
        if (!contentChanged && TextUtils.equals(content, note.getNoteContent()) && TextUtils.equals(noteTitle, note.getNoteTitle())) {
            view.onUpdateNoteSuccess();
        } else {
            contentChanged = true;
            note.setNoteTitle(noteTitle);
            note.setNoteSummary(updateVoiceInfoBean.getSummary());
            note.setNoteContent(content);
            NoteDatabase.getInstance(view.getContext()).updateNote(note);
            StatisticLogger.getInstance().logNormalWithExtra("updateNote", "voice");
            syncNoteUpdate();
        }
    }

    /**
     * Every branch calls onUpdateNoteSuccess, so the view goes on right after the local save while
     * any upload runs in the background. The "upload_only_wifi" preference is 0 to ask, -1 to
     * allow mobile data and 1 for Wi-Fi only; when offline no upload is tried.
     */
    private void syncNoteUpdate() {
        if (!NetworkUtils2.isNetworkConnected(view.getContext())) {
            view.onUpdateNoteSuccess();
        } else {
            boolean isWifi = NetworkUtils2.isWifiConnected(view.getContext());
            int onlyUploadWifi = (int) SharedPrefUtils.getSharedPreference(view.getContext(), "upload_only_wifi", 0);

            // Wi-Fi, or mobile data already allowed, uploads without asking.
            if (isWifi || onlyUploadWifi == -1) {
                syncNoteFiles();
                view.onUpdateNoteSuccess();
            } else {
                if (onlyUploadWifi == 1) {
                    view.onUpdateNoteSuccess();
                } else {
                    // Asks whether to upload over mobile data; when remember is ticked, the answer
                    // is stored as -1 or 1 so the dialog is not shown again.
                    RememberChoiceDialog.show(view.getActivity(), view.getContext().getString(R.string.alert_tips), view.getContext().getString(R.string.use_mobile_net_save_note), new RememberChoiceDialog.ChoiceListener() {
                        @Override
                        public void onPositive(boolean remember) {
                            if (remember) {
                                SharedPrefUtils.putSharedPreference(view.getContext(), "upload_only_wifi", -1);
                            }
                            syncNoteFiles();
                            view.onUpdateNoteSuccess();
                        }

                        @Override
                        public void onNegative(boolean remember) {
                            if (remember) {
                                SharedPrefUtils.putSharedPreference(view.getContext(), "upload_only_wifi", 1);
                            }
                            view.onUpdateNoteSuccess();
                        }
                    });
                }
            }
        }
    }

    /**
     * Fetches the server copy to decide whether the audio must be uploaded again. Callbacks get
     * the context from LocaleUtils rather than from view, which pausePlay may already have
     * cleared. A 404 means the note is not on the server yet, so it is created through syncNewNote
     * instead.
     */
    private void syncNoteFiles() {
        NoteApi.getNote(note.getNoteId(), new BaseNoteCallback<GetNoteResponseBean>() {
            @Override
            public void onSuccess(GetNoteResponseBean bean) {
                NoteFileInfoBean fileInfoBean = note.getNoteFileInfo().get(0);
                // Maps the file id to its local path; passing this map makes pushNoteChanges
                // upload the file, and passing null sends only the note data.
                Map<String, String> map = new HashMap<>(1);
                String dir = StorageUtils.getNoteDir(LocaleUtils.getConfigBean().getContext());
                map.put(fileInfoBean.getFileId(), dir + fileInfoBean.getFileId() + fileInfoBean.getFileExtension());

                List<NoteFileInfoBean> noteFileInfoBeanList = bean.getNote().getNoteFileInfo();
                if (noteFileInfoBeanList != null && noteFileInfoBeanList.size() != 0) {
                    // Uploads the file only when the first remote file's MD5 differs from the
                    // local one; TextUtils.equals treats two nulls as equal.
                    if (!TextUtils.equals(noteFileInfoBeanList.get(0).getFileMd5(), fileInfoBean.getFileMd5())) {
                        pushNoteChanges(map);
                    } else {
                        pushNoteChanges(null);
                    }
                } else {
                    pushNoteChanges(map);
                }

            }

            @Override
            public void onError(String code, String msg) {
                if ("404".equals(code)) {
                    syncNewNote();
                } else {
                    ToastUtil.showToast(LocaleUtils.getConfigBean().getContext(), "同步修改失败");
                }
            }

            @Override
            public void onSessionExpired() {
                LoginHelper.refreshAccessToken(new ApiCallback() {
                    @Override
                    public void onSuccess() {
                        syncNoteFiles();
                    }
                    @Override
                    public void onError(String code, String msg) {
                        ToastUtil.showToast(LocaleUtils.getConfigBean().getContext(), "同步修改失败");
                    }
                });
            }
        });
    }

    /**
     * On success it marks the note as synced in the database and posts a TextHolder("Y") event on
     * the default EventBus. After a token refresh it retries with the same file map.
     */
    private void pushNoteChanges(Map<String, String> fileList) {
        NoteApi.updateNote(note, fileList, new BaseNoteCallback<CommonResponseBean>() {
            @Override
            public void onSuccess(CommonResponseBean bean) {
                ToastUtil.showToast(LocaleUtils.getConfigBean().getContext(), "同步修改成功");
                NoteDatabase.getInstance(LocaleUtils.getConfigBean().getContext()).markNoteSynced(note.getNoteId());
                EventBus.getDefault().post(new TextHolder("Y"));
            }

            @Override
            public void onError(String code, String msg) {
                ToastUtil.showToast(LocaleUtils.getConfigBean().getContext(), "同步修改失败");
            }

            @Override
            public void onSessionExpired() {
                LoginHelper.refreshAccessToken(new ApiCallback() {
                    @Override
                    public void onSuccess() {
                        pushNoteChanges(fileList);
                    }

                    @Override
                    public void onError(String code, String msg) {
                        ToastUtil.showToast(LocaleUtils.getConfigBean().getContext(), "同步修改失败");
                    }
                });
            }
        });
    }

    /**
     * Creates the note on the server from the note directory; success marks it synced and posts
     * the same EventBus event as an update.
     */
    private void syncNewNote() {
        NoteApi.saveNote(note, StorageUtils.getNoteDir(LocaleUtils.getConfigBean().getContext()), new BaseNoteCallback<CommonResponseBean>() {
            @Override
            public void onSuccess(CommonResponseBean commonResponseBean) {
                ToastUtil.showToast(LocaleUtils.getConfigBean().getContext(), "同步新增成功");
                NoteDatabase.getInstance(LocaleUtils.getConfigBean().getContext()).markNoteSynced(note.getNoteId());
                EventBus.getDefault().post(new TextHolder("Y"));
            }

            @Override
            public void onError(String code, String msg) {
                ToastUtil.showToast(LocaleUtils.getConfigBean().getContext(), "同步新增失败");
            }

            @Override
            public void onSessionExpired() {
                LoginHelper.refreshAccessToken(new ApiCallback() {
                    @Override
                    public void onSuccess() {
                        syncNewNote();
                    }

                    @Override
                    public void onError(String code, String msg) {
                        ToastUtil.showToast(LocaleUtils.getConfigBean().getContext(), "同步新增失败");
                    }
                });
            }
        });
    }

    /**
     * Returns the current playback position in milliseconds, and 0 when no
     * player exists; stopPlay stores this as the resume point.
     */
    @Override
    public int getCurrentPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void pausePlay() {
        // The view is cleared after releasePlayer runs, because releasePlayer still uses it for the UI
        // state; later callbacks check view for null.
        releasePlayer();
        view = null;
    }

    /**
     * Deletes locally first and then on the server; view is used only here, synchronously.
     */
    @Override
    public void deleteNote() {
        NoteDatabase.getInstance(view.getContext()).deleteNote(note.getNoteId());
        syncDeleteNote();
    }

    /**
     * Only after the server confirms does purgeNote remove the note from the database and return
     * its file entries, whose local files are then deleted. On failure only a toast is shown.
     */
    private void syncDeleteNote() {
        NoteApi.deleteNote(note.getNoteId(), new BaseNoteCallback<CommonResponseBean>() {
            @Override
            public void onSuccess(CommonResponseBean commonResponseBean) {
                ToastUtil.showToast(LocaleUtils.getConfigBean().getContext(), "同步删除成功");
                List<NoteFileInfoBean> noteFileInfoBeanList = NoteDatabase.getInstance(LocaleUtils.getConfigBean().getContext()).purgeNote(note.getNoteId());
                if (noteFileInfoBeanList != null && !noteFileInfoBeanList.isEmpty()) {
                    for (NoteFileInfoBean fileInfoBean : noteFileInfoBeanList) {
                        File file = new File(StorageUtils.getNoteDir(LocaleUtils.getConfigBean().getContext()) + fileInfoBean.getFileId() + fileInfoBean.getFileExtension());
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
            }

            @Override
            public void onError(String code, String msg) {
                ToastUtil.showToast(LocaleUtils.getConfigBean().getContext(), "同步删除失败");
            }

            @Override
            public void onSessionExpired() {
                LoginHelper.refreshAccessToken(new ApiCallback() {
                    @Override
                    public void onSuccess() {
                        syncDeleteNote();
                    }

                    @Override
                    public void onError(String code, String msg) {
                        ToastUtil.showToast(LocaleUtils.getConfigBean().getContext(), "同步删除失败");
                    }
                });
            }
        });
    }

    /**
     * Synchronized with seekTo. The timer is cancelled first so no tick reads a player being
     * released, and the listeners are cleared so no callback reaches this presenter afterwards. An
     * IllegalStateException is logged and the player field is still set to null, so the next
     * startPlay builds a new player.
     */
    private synchronized void releasePlayer() {
        if (player != null) {
            if (positionTask != null) {
                positionTask.cancel();
            }
            if (positionTimer != null) {
                positionTimer.cancel();
                positionTimer = null;
            }
            if (view != null) {
                view.setupUIState(false);
                AudioFocusHelper.setAudioFocus(view.getContext(), false, audioFocusListener);
            }
            player.setOnCompletionListener(null);
            player.setOnErrorListener(null);
            try {
                player.stop();
                player.reset();
                player.release();
            } catch (IllegalStateException e) {
                Log.w(TAG, "stopPlay fail, IllegalStateException: " + e.getMessage());
            }
            player = null;
        }
    }

    // (Runnable)用来更新播放器的播放位置
    private Runnable positionUpdater = new Runnable() {
        @Override
        public void run() {
            if (view != null && player != null) {
                // A queued tick may run after teardown, so both view and player are checked.
                view.onPlayerPositionUpdate(player.getCurrentPosition());
            }
        }
    };

    // Pauses playback when audio focus is lost
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        // Both kinds of focus loss pause and show the not-playing state; other focus changes,
        // focus gain included, are ignored, so playback does not resume on its own.
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS: {
                    VoiceNotePresenter.this.stopPlay();
                    if (view != null) {
                        view.setupUIState(false);
                    }
                    break;
                }
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: {
                    VoiceNotePresenter.this.stopPlay();
                    if (view != null) {
                        view.setupUIState(false);
                    }
                    break;
                }
            }
        }
    };

    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        releasePlayer();
        if (view != null) {
            view.showMsg("播放失败");
        }
        return true;
    }

    /**
     * MediaPlayer.OnCompletionListener
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Rewinds and clears savedPosition so the next play starts from the beginning; the player
        // is kept and only the timer and audio focus are dropped.
        mp.seekTo(0);
        savedPosition = 0;
        view.setupUIState(false);
        AudioFocusHelper.setAudioFocus(view.getContext(), false, audioFocusListener);
        if (positionTask != null) {
            positionTask.cancel();
        }
    }

    /**
     * MediaPlayer.OnPreparedListener
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts before seeking to the saved point. Example: paused at 12000, startPlay resets the
        // player, and here playback starts and jumps to 12000.
        player.start();
        startPositionTimer();
        playState = 2;
        mp.seekTo(savedPosition);
        view.setupUIState(true);

    }

    /**
     * Replaces any running task so two tasks never send positions at the same time. Ticks run on
     * the timer thread at a fixed rate of one every 50 ms (about 20 per second), so each one hands
     * positionUpdater to the view to run on the main thread.
     */
    private void startPositionTimer() {
        if (positionTimer == null) {
            positionTimer = new Timer();
        }
        if (positionTask != null) {
            positionTask.cancel();
        }

        positionTask = new TimerTask() {
            @Override
            public void run() {
                view.runOnMainThread(positionUpdater);
            }
        };
        positionTimer.scheduleAtFixedRate(positionTask, 0, 50);
    }
}
