/*
 * Pairs a presenter with an empty view interface. The presenter exposes a recording's file path,
 * URL, title, content and time, and it accepts a ready file together with its recording time.
 */
package app.voice.presenter;

import com.meldenix.ystnote.base.NoteBaseView;

public class VoiceRecordContract {

    public static interface VoiceRecordPresenter {

        String getFilePath();

        String getUrl();

        String getTitle();

        String getContent();

        String getTime();

        void onFileReady(String filePath, int recordingTime);

    }

    public static interface VoiceRecordView extends NoteBaseView {

    }

}
