/*
 * Holds static folder names and a face-app directory path under external storage, computed once
 * when the class first loads.
 */
package app.util2;

import android.os.Environment;

public class CheckUpdateClosure {
    public static String textFolder = "livenessDemo_text";
    public static String imageFolder = "livenessDemo_image";
    public static String compareImageFolder = "livenessDemo_campareimage";

    public static String faceAppDir;
    static {
        faceAppDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/faceapp";
    }
}
