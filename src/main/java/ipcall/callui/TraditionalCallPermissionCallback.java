/*
 * Completes the carrier-call choice of ChooseCallDialog after the CALL_PHONE request. A grant
 * starts an ACTION_CALL intent for a tel: URI built from the number with spaces removed. A denial
 * asks the PermissionActivity host to show its settings prompt. The dialog is dismissed either
 * way.
 */
package ipcall.callui;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.meltara.ipcall.R;
import com.meltara.ipcall.base.permission.GrantPermission;
import com.meltara.ipcall.base.permission.PermissionActivity;

import java.util.List;

import permission.PermissionCallback;

public class TraditionalCallPermissionCallback extends PermissionCallback {
    public final ChooseCallDialog dialog;

    public TraditionalCallPermissionCallback(ChooseCallDialog chooseCallDialog) {
        this.dialog = chooseCallDialog;
    }

    @Override
    public void onResult(int requestCode, @NonNull List<GrantPermission> permissionIds) {
        if (permissionIds.size() == 1 && permissionIds.get(0).getGranted() == 0) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            // NEW_TASK lets the call screen start from the stored context even when that context
            // is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // For example, a stored number "800 1234" becomes "tel:8001234".
            intent.setData(Uri.parse("tel:" + ChooseCallDialog.getPhone(dialog).replaceAll(" ", "")));
            ChooseCallDialog.getActivityContext(dialog).startActivity(intent);
            dialog.dismiss();
        } else {
            ((PermissionActivity) ChooseCallDialog.getPermissionContext(dialog)).showSettingDialogNoCallback(R.string
                    .need_read_contact_permission);
            dialog.dismiss();
        }
    }
}
