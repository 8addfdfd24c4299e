/*
 * Forwards a row click to the adapter's OnItemClickListener with the row's position and WifiBean,
 * both fixed when this listener is created.
 */
package wifilist;

import android.view.View;

import people.com.wifiauth.bean.WifiBean;

/**
 * WiFi列表点击监听器
 */
class WifiItemClickListener implements View.OnClickListener {
    WifiListAdapter adapter;
    int position;
    WifiBean bean;

    WifiItemClickListener(WifiListAdapter adapter, int position, WifiBean bean) {
        this.adapter = adapter;
        this.position = position;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set after binding still receives clicks; if
        // none is set, the click is ignored.
        if (adapter.listener != null) {
            adapter.listener.onItemClick(v, position, bean);
        }
    }
}
