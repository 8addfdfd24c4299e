package home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.meltara.ipcall.R;
import com.meltara.ipcall.view.main.MainActivity;

/**
 * Receives the local "out_line" broadcast SipHelper sends when the account goes offline (logged in
 * elsewhere) and shows the login-status banner, which retries the login when tapped.
 */
public class OutLineReceiver extends BroadcastReceiver {
    public final MainActivity activity;

    public OutLineReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("out_line".equals(intent.getAction()) && !activity.isFinishing()) {
            MainActivity.loginStatusOf(activity).setVisibility(View.VISIBLE);
            MainActivity.loginStatusOf(activity).setText(R.string.account_logout);
        }
    }
}
