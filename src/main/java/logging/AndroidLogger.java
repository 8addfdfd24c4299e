/*
 * Implements Logger2 by passing each call to android.util.Log at debug or info level and returning
 * Log's result.
 */
package logging;

import android.util.Log;

public class AndroidLogger implements Logger2 {

    @Override
    public int debug(String tag, String msg) {
        return Log.d(tag, msg);
    }

    @Override
    public int info(String tag, String msg) {
        return Log.i(tag, msg);
    }

}
