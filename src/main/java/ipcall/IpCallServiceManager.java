/*
 * Keeps a process-wide binding to IpCallRemoteService in static state. bindRemoteService binds
 * with BIND_AUTO_CREATE through the application context. The shared connection stores the proxy in
 * remoteService on connect and binds again whenever the service disconnects. checkService binds
 * when the service is not among the running services; when the service is running, it rebinds if
 * getStatus on the stored proxy returns a value that is not positive or throws. isServiceRunning
 * answers the running check by comparing class names.
 */
package ipcall;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.meltara.ipcall.service.IpCallRemoteService;

import java.util.List;

import app.ipcall.AppLog;

import application.AppContext;
import application.IRemoteService;

public class IpCallServiceManager {

    public static final String TAG = "c";
    /**
     * Null until the first connection; checkService reads it to probe the service's status.
     */
    public static IRemoteService remoteService;
    public static final ServiceConnection connection = new ServiceConnection() {
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {

            remoteService = IRemoteService.Stub.asInterface(iBinder);
            AppLog.debug(TAG, "onservice onServiceConnected");
            // A second proxy from the same binder, used only to log getStatus once; a
            // RemoteException is printed and the connection is kept.
            final IRemoteService mStub = IRemoteService.Stub.asInterface(iBinder);
            if (mStub == null) {
                AppLog.error(TAG, "the mStub is null");
            } else {
                try {
                    int pid = mStub.getStatus();
                    AppLog.debug(TAG, "phonestateservice pid=" + pid);
                } catch (RemoteException e) {

                    e.printStackTrace();
                }
            }
        }

        public void onServiceDisconnected(ComponentName componentName) {
            AppLog.debug(TAG, "onservice disconnected");
            // Rebinds immediately so that BIND_AUTO_CREATE brings a lost service back.
            bindRemoteService();
        }
    };


    public static void checkService() {
        if (isServiceRunning(AppContext.application, IpCallRemoteService.class.getName())) {
            AppLog.debug(TAG, "service running");

        }

        if (!isServiceRunning(AppContext.application, IpCallRemoteService.class.getName())) {
            bindRemoteService();
            AppLog.debug(TAG, "service not running bindservice");
        } else {
            // If the service is running but no proxy has been stored yet, nothing is done.
            if (remoteService != null) {
                try {
                    // A positive status leaves the binding as it is; zero, a negative value or any
                    // exception triggers a rebind.
                    if (remoteService.getStatus() > 0) {

                    } else {
                        bindRemoteService();
                        AppLog.debug(TAG, "service not  bind  rebind");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    bindRemoteService();
                    AppLog.debug(TAG, "service  bind error rebind");
                }
            }
        }

    }

    public static void bindRemoteService() {
        Intent intent = new Intent(AppContext.application, IpCallRemoteService.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.application.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public static boolean isServiceRunning(Context context, String serviceName) {
        if (TextUtils.isEmpty(serviceName))
            return false;

        ActivityManager manager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 200 entries returned are checked, and names are compared as full class
        // names, so serviceName must be fully qualified.
        List<ActivityManager.RunningServiceInfo> infos = manager.getRunningServices(200);
        if (infos.size() > 0) {
            for (int i = 0; i < infos.size(); i++) {
                if (infos.get(i).service.getClassName().equals(serviceName)) {
                    AppLog.debug(TAG, "classname=" + serviceName);
                    return true;

                }
            }
            return false;
        }
        return false;
    }


}
