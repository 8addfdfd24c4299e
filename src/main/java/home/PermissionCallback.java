package home;

import android.support.annotation.NonNull;

import com.meltara.ipcall.base.permission.GrantPermission;
import com.meltara.ipcall.view.main.MainActivity;

import java.util.List;

/**
 * Result of the permissions the IP-call home asks for on start (contacts, calls, phone state).
 * On the first start it goes on to ask for the battery optimization exemption, so that incoming
 * calls can reach the app in the background.
 */
public class PermissionCallback extends permission.PermissionCallback {
    public final MainActivity activity;

    public PermissionCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int requestCode, @NonNull List<GrantPermission> results) {
        if (!activity.isFinishing() && MainActivity.isFirstOpen(activity)) {
            MainActivity.ignoreBatteryOptimizations(activity);
        }
    }
}
