/*
 * Pairs a player presenter with a view. The presenter offers play, pause, stop, seek, current
 * position and voice-note updates. The view receives UI state, note-update and position callbacks
 * in milliseconds, and it exposes its Activity and a way to run work on the main thread.
 */
package app.voice.presenter;

import android.app.Activity;

import com.meldenix.ystnote.model.bean.VoiceInfoBean;

import com.meldenix.ystnote.base.NoteBaseView;

public class VoicePlayerContract {

    public static interface VoicePlayerPresenter {

        void stopPlay();

        void pausePlay();

        void startPlay();

        void seekTo(int time);

        void deleteNote();

        int getCurrentPosition();

        void updateVoice(VoiceInfoBean voice, String content);

        void updateVoiceNote(VoiceInfoBean voice, String content);

    }

    public static interface VoicePlayerView extends NoteBaseView {

        void setupUIState(boolean isPlaying);

        void onUpdateNoteSuccess();

        void onPlayerPositionUpdate(int positionInMilliseconds);

        void runOnMainThread(Runnable runnable);

        Activity getActivity();
    }
}
