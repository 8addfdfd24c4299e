package closure;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

import com.meltara.ipcall.base.permission.GrantPermission;
import com.meltara.ipcall.view.address.LocalContactFragment;

import java.util.List;

import permission.PermissionCallback;

/**
 * Result of asking for the contacts permission on the device contacts page: a grant has the contact
 * cache reload ("refresh_local_contact") and shows the list, a denial keeps the permission hint.
 */
public class GetUserIdClosure extends PermissionCallback {
    public final LocalContactFragment fragment;

    public GetUserIdClosure(LocalContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int requestCode, @NonNull List<GrantPermission> results) {
        if (results.size() == 1 && results.get(0).getGranted() == 0) {
            LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(new Intent("refresh_local_contact"));
        }
        if (fragment.isAdded()) {
            fragment.updateEmptyState();
        }
    }
}
