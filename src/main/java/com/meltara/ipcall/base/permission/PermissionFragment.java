/*
 * Fragment base that hands permission requests, permission checks and the settings dialog to its
 * host activity. Its first two methods cast the host to PermissionActivity, so any other host
 * makes them throw ClassCastException. hasPermission also makes that cast but then uses the static
 * check against the application context.
 */
package com.meltara.ipcall.base.permission;

import com.meltara.ipcall.base.ap.BaseFragment;

import permission.PermissionCallback;

public abstract class PermissionFragment extends BaseFragment {
    public PermissionFragment() {
    }

    public void askPermissions(PermissionCallback callback, String... permissions) {
        ((PermissionActivity) this.getActivity()).askPermissions(callback, permissions);
    }

    public void showSettingDialogNoCallback(int resId) {
        ((PermissionActivity) this.getActivity()).showSettingDialogNoCallback(resId);
    }

    public boolean hasPermission(String permission) {
        PermissionActivity activity = (PermissionActivity) this.getActivity();
        return PermissionActivity.hasPermission(permission);
    }
}
