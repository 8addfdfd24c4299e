package closure;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltara.ipcall.view.address.LocalContactFragment;

/**
 * Receives "refresh_local_contact_finish" when the contact cache has been reloaded and shows the
 * new list.
 */
public class GetMessageClosure extends BroadcastReceiver {
    public final LocalContactFragment fragment;

    public GetMessageClosure(LocalContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (fragment.isAdded()) {
            fragment.updateEmptyState();
        }
    }
}
