/*
 * Builds the current user's audio folder path and deletes files by path, ignoring missing files
 * and any failed delete.
 */
package app.presenter;

import app.util2.OpenFixedItemClosure;
import app.util2.SessionHelper;

import java.io.File;

public class AudioFileManager {

    public String getAudioDir() {
        // No separator is added after rootDir: a root of "/r/" and ID 7 give "/r/7/audio/".
        return new StringBuilder(OpenFixedItemClosure.rootDir)
                .append(SessionHelper.getCurrentUser().getYstID()).append("/")
                .append("audio").append("/").toString();
    }

    public void deleteFile(String filePath) {
        File audio_file = new File(filePath);
        if (audio_file.exists()) {
            audio_file.delete();
        }
    }
}
