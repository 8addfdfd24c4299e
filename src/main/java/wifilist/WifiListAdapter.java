/*
 * Shows scanned Wi-Fi networks in a RecyclerView. Each row gets the network name, its state in
 * parentheses, a lock icon unless WifiCipherHelper reports no password, and a highlight color when
 * it is the first row and in one of two given states. newViewHolder creates rows and bindItem
 * fills them. Clicks go through WifiItemClickListener to the OnItemClickListener set by
 * setOnItemClickListener.
 */
package wifilist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import people.com.wifiauth.R;
import people.com.wifiauth.WiFiAuThActivity;
import people.com.wifiauth.bean.WifiBean;
import people.com.wifiauth.WifiCipherHelper;

import listeners.OnItemClickListener;

/**
 * 扫描WiFi列表的适配器
 */
public class WifiListAdapter extends RecyclerView.Adapter {
    /**
     * Per-instance context, set by the constructor.
     */
    private Context appContext;
    /**
     * Stored by reference rather than copied, so the adapter shows the caller's list as it is at
     * each bind; it must not be null, because getItemCount reads its size.
     */
    private List<WifiBean> wifiList;

    OnItemClickListener listener;

    // 数据传递
    public WifiListAdapter(Context context, List<WifiBean> wifiList) {
        appContext = context;
        this.wifiList = wifiList;
    }


    @Override
    public int getItemCount() {
        return wifiList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns WifiItemHolder.
        bindItem((WifiItemHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    // 创建新View，被onCreateViewHolder所调用
    public WifiItemHolder newViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent so its layout params apply, but not attached, because
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(appContext)
                .inflate(R.layout.item_wifi_list, parent, false);
        return new WifiItemHolder(view);
    }

    public void bindItem(WifiItemHolder holder, int position) {
        WifiBean wifi = wifiList.get(position);
        holder.nameText.setText(wifi.getWifiName());
        // For example, a state of Saved is displayed as (Saved).
        holder.statusText.setText("(" + wifi.getState() + ")");
        // Only the no-password cipher type hides the lock; every other type, including
        // unrecognized ones, shows it.
        if (WifiCipherHelper.getCipherType(wifi.getCapabilities()) == WifiCipherHelper.CipherType.WIFICIPHER_NOPASS) {
            holder.lockIcon.setVisibility(View.GONE);
        } else {
            holder.lockIcon.setVisibility(View.VISIBLE);
        }

        // 正在连接或已连接
        if (position == 0 &&
                ("正在连接".equals(wifi.getState()) ||
                        "已连接".equals(wifi.getState()))) {
            holder.nameText.setTextColor(appContext.getResources().getColor(R.color.homecolor1));
            holder.statusText.setTextColor(appContext.getResources().getColor(R.color.homecolor1));
        } else {
            // Every other row is reset to black explicitly because holders are reused, and a
            // recycled view would otherwise keep the highlight color.
            holder.nameText.setTextColor(appContext.getResources().getColor(R.color.black));
            holder.statusText.setTextColor(appContext.getResources().getColor(R.color.black));
        }

        String authUser = WiFiAuThActivity.authUser;
        String authKey = WiFiAuThActivity.authKey;
        // 点击事件
        holder.rootView.setOnClickListener(new WifiItemClickListener(
                this, position, wifi));
    }

    // 点击事件
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Clicks read this field when they happen, so it can be set either before or after rows
        // are bound.
        this.listener = listener;
    }

    // 内部类：ViewHolder缓存，用以滑动时快速显示
    static class WifiItemHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView nameText, statusText;
        ImageView lockIcon;
        RelativeLayout container;
        TextView authText;

        public WifiItemHolder(View itemView) {
            super(itemView);
            // The whole row view is kept so that bindItem can make the entire row the click
            // target.
            rootView = itemView;
            nameText = (TextView) itemView.findViewById(R.id.tv_item_wifi_name);
            statusText = (TextView) itemView.findViewById(R.id.tv_item_wifi_status);
            container = (RelativeLayout) itemView.findViewById(R.id.rl_wify);
            lockIcon = (ImageView) itemView.findViewById(R.id.iv_suo);
            authText = (TextView) itemView.findViewById(R.id.tv_item_wifi_authen);
        }
    }

}
