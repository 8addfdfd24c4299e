/*
 * Installs a process-wide uncaught-exception handler. On a crash it reports the throwable to
 * SDKApi, shows a toast, and gathers app version and Build fields into a shared map. It writes
 * these with the stack trace to a crash file and to a log4j logger. After a two-second pause it
 * hands the crash to the handler installed before it, or ends the process itself if there was
 * none. The Context given to init must stay valid for the life of the process.
 */
package crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.utils.ActivityStack;
import com.meldenix.ystnote.R;

import app.util2.OpenFixedItemClosure;
import app.util2.FileHelper;
import app.util2.SessionHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final Logger logger = Logger.getLogger(CrashHandler.class);

    /**
     * The handler replaced in init; uncaughtException chains to it.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private static CrashHandler instance = new CrashHandler();
    private Context context;
    /**
     * Reused across crashes, so keys are overwritten rather than cleared.
     */
    private Map<String, String> deviceInfo = new HashMap<>();
    /**
     * Dashes are stripped from this pattern's output later, giving fourteen digits in
     * yyyyMMddHHmmss form.
     */
    private DateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd-HH-mm-ss", Locale.getDefault());

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // Call once: a second call would capture this handler as defaultHandler, and
        // uncaughtException would then call itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable tr) {
       SDKApi.inst().recordCrash(tr);
        handleException(tr);
        // Without a previous handler, all activities are finished, the process is killed and
        // System.exit(1) is called.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, tr);
        } else {
            ActivityStack.finishAll();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    private void handleException(Throwable ex) {
        if (ex == null) {
            return;
        }
        // Toast needs a Looper on its thread, so a new thread prepares one and loops. The loop
        // does not return, so that thread lives until the process ends.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                Toast.makeText(context, context.getString(R.string.app_error), Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        }.start();
        collectDeviceInfo(context);
        saveCrashInfo(ex);
        try {
            // Delays handing the crash on by two seconds, during which the toast can show.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            Log.e("CrashHandler", "error: ", e);
        }

    }

    private void collectDeviceInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A missing versionName is stored as the text null, and versionCode is turned into
                // text.
                String versionName = pi.versionName == null ? "null"
                        : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("CrashHandler", "an error occured when collect package info", e);
        }

        // Each declared Build field is read with get(null). A field whose value is null fails on
        // toString, is logged and skipped, and the loop continues.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
                Log.d("CrashHandler", field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                Log.e("CrashHandler", "an error occured when collect crash info", e);
            }
        }
    }

    private void saveCrashInfo(Throwable ex) {
        Log.e("CrashHandler", "an error occured while writing file...", ex);

        // One key=value line per collected entry, followed by the stack trace text.
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        // Each cause in the chain is printed again after the top-level trace.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();

        String result = writer.toString();
        sb.append(result);
        try {
            String time = dateFormat.format(new Date());
            // For user u1 this gives crash-u1-<14 digits>.log; with no current user the id part is
            // empty, giving crash--<14 digits>.log.
            String fileName = "crash-" + getUserId() + "-" + time.replace("-", "") + ".log";
            // When FileHelper reports no mounted external storage, no file is written, but the
            // log4j lines below still run.
            if (FileHelper.isExternalStorageMounted()) {

                File dir = new File(OpenFixedItemClosure.crashDir);
                // An existing directory goes through FileHelper.clearDirectory before the new file
                // is written.
                if (!dir.exists()) {
                    dir.mkdirs();
                } else {
                    FileHelper.clearDirectory(dir);
                }
                // crashDir is joined to fileName with no separator added, so it must end with one.
                FileOutputStream fos = new FileOutputStream(
                        OpenFixedItemClosure.crashDir + fileName);

                // getBytes uses the platform default charset.
                fos.write(sb.toString().getBytes());
                fos.close();
            }
        } catch (Exception e) {
            // A failure while naming or writing the file is logged and does not stop the log4j
            // output.
            Log.e("CrashHandler", "an error occured while writing file...", e);
        }
        logger.error("设备信息" + sb.toString());
        logger.error("移动办公Crash日志", ex);
    }

    private String getUserId() {
        final CacheDataBean.UserDataBean user = SessionHelper.getCurrentUser();
        // Empty when SessionHelper has no current user.
        return user != null ? user.getYstID() : "";
    }

}
