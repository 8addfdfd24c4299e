package speech;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a resource named in the parameters into a file path the engine can open.
 */
public class ResourcePath {

    /** The resource is a file path already. */
    public static final int TYPE_PATH = 0;
    /** The resource is an asset of the app: it is copied to the app's files first. */
    public static final int TYPE_ASSETS = 2;

    /**
     * For TYPE_ASSETS the asset at path is copied to files/res/path (rewritten each time) and that
     * file's absolute path is returned; otherwise path itself. An asset that cannot be copied
     * gives path unchanged.
     */
    public static String resolve(Context context, int type, String path) {
        if (type != TYPE_ASSETS) {
            return path;
        }
        File target = new File(new File(context.getFilesDir(), "res"), path);
        File dir = target.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(path);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return target.getAbsolutePath();
        } catch (IOException e) {
            return path;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
    }
}
