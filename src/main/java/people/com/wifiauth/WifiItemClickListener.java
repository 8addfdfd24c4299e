/*
 * Handles a tap on a Wi-Fi list row. The tapped position selects a bean from the activity's
 * wifiList, connectWifi tries to join it, and TokePhtoActivity opens with the bean under the
 * "wifiBean" key.
 */
package people.com.wifiauth;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import listeners.OnItemClickListener;

class WifiItemClickListener implements OnItemClickListener {
    final WiFiAuThActivity activity;

    @Override
    public void onItemClick(View view, int position, Object model) {
        // The row position is used directly as an index into wifiList, so it must match the order
        // the adapter displays.
        activity.selectedBean = (activity.wifiList).get(position);
        if (activity.selectedBean != null) {
            activity.connectWifi(activity.selectedBean);
        }
        // TokePhtoActivity opens even for a secured network, for which connectWifi does nothing,
        // and even when the selected bean is null.
        Intent intent = new Intent(activity, TokePhtoActivity.class);
        intent.putExtra("wifiBean", activity.selectedBean);
        activity.startActivity(intent);

        Log.i("asfasfasfd", "" + activity.selectedBean);
    }

    WifiItemClickListener(WiFiAuThActivity activity) {
        this.activity = activity;
    }
}
