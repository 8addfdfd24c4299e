/*
 * Completes the app-call choice of ChooseCallDialog after the RECORD_AUDIO request. On a grant it
 * opens CallOutActivity with the dialog's name and its number with spaces removed, or shows a
 * no-network toast when offline. On a denial it asks the PermissionActivity host to show its
 * settings prompt. The dialog is dismissed on every path.
 */
package ipcall.callui;

import android.support.annotation.NonNull;

import com.meltara.ipcall.R;
import com.meltara.ipcall.base.permission.GrantPermission;
import com.meltara.ipcall.base.permission.PermissionActivity;
import com.meltara.ipcall.view.call.CallOutActivity;

import java.util.List;

import application.AppContext;
import app.ipcall.ToastUtil;
import permission.PermissionCallback;

public class AiCallPermissionCallback extends PermissionCallback {
    public final ChooseCallDialog dialog;

    public AiCallPermissionCallback(ChooseCallDialog chooseCallDialog) {
        this.dialog = chooseCallDialog;
    }

    @Override
    public void onResult(int requestCode, @NonNull List<GrantPermission> permissionIds) {
        // Only a single-entry result whose granted value is 0 counts as granted, so an empty list
        // or any extra entry takes the denial branch.
        if (permissionIds.size() == 1 && permissionIds.get(0).getGranted() == 0) {
            if (AppContext.isNetworkAvailable()) {
                CallOutActivity.start(ChooseCallDialog.getCallContext(dialog), ChooseCallDialog.getName(dialog),
                        ChooseCallDialog.getPhone(dialog).replaceAll(" ", ""));
            } else {
                ToastUtil.showToastRes(R.string.no_network);
            }
            dialog.dismiss();
        } else {
            ((PermissionActivity) ChooseCallDialog.getPermissionHost(dialog))
                    .showSettingDialogNoCallback(R.string.call_out_need_audio_record_permission);
            dialog.dismiss();
        }
    }
}
