/*
 * Clears dated cache folders off the main thread. onStartCommand starts cleanupTask on a new
 * thread. That task deletes each directory directly under the external cache dir whose name
 * TextHelper.isCompactDate accepts, then posts a message with what 100 to handler, which stops the
 * service.
 */
package com.meldenix.amoffice.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.TextHelper;

import app.util2.FileUtils2;

import java.io.File;

import org.apache.log4j.Logger;

public class MigrateService extends Service {

    private static final Logger logger = Logger.getLogger(MigrateService.class);

    @Override public IBinder onBind(Intent intent) {
        return null;
    }

    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        AppUtils.startForegroundIfNeeded(4000, this, intent);

        new Thread(cleanupTask).start();

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Created with the no-argument constructor during field initialization, so it is bound to the
     * looper of the thread constructing the service; this is how the worker thread hands the stop
     * back to that thread.
     */
    private Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
            if (msg.what == 100) {
                stopSelf();
                logger.error("文件迁移成功");
            }
        }
    };

    private Runnable cleanupTask = new Runnable() {
        @Override public void run() {
            File rootDir = new File(getExternalCacheDir().getAbsolutePath());
            File[] fileArray = rootDir.listFiles();

            // listFiles returns null when the path is not a readable directory; that case and an
            // empty folder both go straight to the completion message.
            if (fileArray != null && fileArray.length > 0) {
                for (File file : fileArray) {
                    if (file.isDirectory() && TextHelper.isCompactDate(file.getName())) {
                        FileUtils2.deleteRecursively(file.getAbsolutePath());
                        logger.error("删除缓存文件目录[" + file.getAbsolutePath() + "]");
                    }
                }
            }

            logger.error("删除缓存文件目完成");

            Message message = new Message();
            message.setTarget(handler);
            message.what = 100;
            message.obj = true;
            message.sendToTarget();
        }
    };
}
