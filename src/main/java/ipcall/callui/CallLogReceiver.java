package ipcall.callui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltara.ipcall.view.call.IpDialFragment;

/**
 * Receives the local "refresh_call_log" broadcast sent after a call log change and reloads the
 * dial page's list.
 */
public class CallLogReceiver extends BroadcastReceiver {
    public final IpDialFragment fragment;

    public CallLogReceiver(IpDialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (fragment.isAdded()) {
            IpDialFragment.runUpdateDialList(fragment);
        }
    }
}
