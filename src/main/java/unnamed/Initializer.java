package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Prepares what the engine writes to: the folder of its log file (LogConfig.logFilePath), when
 * logging is enabled.
 */
public class Initializer {

    public static void init(Context context) {
        if (!LogConfig.getEnabled()) {
            return;
        }
        File dir = new File(LogConfig.logFilePath).getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
    }
}
