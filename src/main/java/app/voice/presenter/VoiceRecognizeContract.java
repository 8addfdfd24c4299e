/*
 * Pairs a recording and recognition presenter, offering start, pause, stop, cancel and mark calls,
 * with a view. The view receives timer text, volume levels, mark insert and per-position update
 * notices, and save and close events, and it can show a bad-network dialog. The view also exposes
 * its Activity.
 */
package app.voice.presenter;

import android.app.Activity;

import com.meldenix.ystnote.model.bean.VoiceInfoBean;

import com.meldenix.ystnote.base.NoteBaseView;

public class VoiceRecognizeContract {

    public static interface VoiceRecognizePresenter {

        String getNoteId();

        void cancelRecording();

        void setRecording(boolean isRecording);

        void stopRecording();

        void pauseRecording();

        void startRecognize();

        void addMark(int lastMarkLength);

        VoiceInfoBean getVoiceInfo();
    }

    public static interface VoiceRecognizeView extends NoteBaseView {

        void onTimerTick(String time);

        void onVolumeValueUpdate(double volume);

        void notifyMarkPartialUpdate(int position);

        void notifyMarkInsert();

        void notifyMarkCompleteUpdate(int position);

        void onSaveNoteSuccess();

        void onRecognizerClose();

        void showBadNetworkDialog();

        Activity getActivity();

    }

}
