package permission;

import android.support.annotation.NonNull;

import com.meltara.ipcall.base.permission.GrantPermission;

import java.util.List;

/**
 * One-shot receiver of a runtime permission request made through PermissionActivity.askPermissions.
 * The activity stores the requested permissions here and hands back one GrantPermission per
 * permission (granted 0 means granted).
 */
public abstract class PermissionCallback {
    public List<String> permissions;

    public abstract void onResult(int requestCode, @NonNull List<GrantPermission> results);
}
