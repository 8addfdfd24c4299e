/*
 * Backs a scanner list from a caller-owned list of ScannerInfoBean. Each row shows the name, the
 * address, a checkbox that reflects availability and an icon picked by Zebra connection type. Row
 * count and content come from the devices list, not from the ArrayAdapter's own storage. A row
 * click asks the registered listener to uncheck the device if its box is checked, or to check it
 * otherwise. The adapter changes no state itself, so updating the data and refreshing the list are
 * left to the listener's owner.
 */
package com.meldenix.amoffice.presenter.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.model.bean.Barcode;
import com.meldenix.amoffice.model.bean.ScannerInfoBean;
import com.zebra.scannercontrol.DCSSDKDefs;

import java.util.ArrayList;

public class AvailableDeviceAdapter extends ArrayAdapter<Barcode> {
    /**
     * Same list object the caller passed in; changes the caller makes appear after
     * notifyDataSetChanged.
     */
    private final ArrayList<ScannerInfoBean> devices;
    private final Activity activity;
    private OnDeviceActionListener listener;

    public interface OnDeviceActionListener {

        public void onDeviceChecked(int position);

        public void onDeviceUnchecked(int position);

    }

    private static class DeviceViewHolder {
        public CheckBox checkBox;
        public TextView nameText;
        public TextView serialText;
        public ImageView typeIcon;
    }

    public AvailableDeviceAdapter(Activity activity, ArrayList<ScannerInfoBean> devices) {
        super(activity, R.layout.item_available_device_layout);
        this.activity = activity;
        this.devices = devices;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A holder is created and tagged only for new rows, so the getTag read below finds one on
        // recycled rows too.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_available_device_layout, null);
            final DeviceViewHolder deviceHolder = new DeviceViewHolder();
            deviceHolder.nameText = (TextView) convertView.findViewById(R.id.txt_scanner_name);
            deviceHolder.serialText = (TextView) convertView.findViewById(R.id.txt_scanner_hw_serial);
            deviceHolder.checkBox = (CheckBox) convertView.findViewById(R.id.chk_connected);
            deviceHolder.typeIcon = convertView.findViewById(R.id.type_icon);
            convertView.setTag(deviceHolder);
        }

        final DeviceViewHolder holder = (DeviceViewHolder) convertView.getTag();

        ScannerInfoBean scannerInfoBean = devices.get(position);
        // The checkbox mirrors isAvailable, not the selected flag; the selected flag drives the
        // text colour below.
        holder.checkBox.setChecked(scannerInfoBean.isAvailable());

        holder.nameText.setText(scannerInfoBean.getName());
        holder.serialText.setText(scannerInfoBean.getAddress());

        // Classic and LE Bluetooth scanners share one branch and USB SNAPI has its own. For any
        // other connection type the icon is left as the recycled row had it.
        if (scannerInfoBean.getConnType() == DCSSDKDefs.DCSSDK_CONN_TYPES.DCSSDK_CONNTYPE_BT_NORMAL || scannerInfoBean.getConnType() == DCSSDKDefs.DCSSDK_CONN_TYPES.DCSSDK_CONNTYPE_BT_LE) {
            if (scannerInfoBean.isAvailable()) {
                holder.typeIcon.setImageResource(R.drawable.ic_launcher_foreground);
            } else {
                holder.typeIcon.setImageResource(R.drawable.ic_launcher_foreground);

            }
        } else if (scannerInfoBean.getConnType() == DCSSDKDefs.DCSSDK_CONN_TYPES.DCSSDK_CONNTYPE_USB_SNAPI) {
            holder.typeIcon.setImageResource(R.drawable.ic_launcher_foreground);
        }

        // Unselected devices show their name and serial in blue, selected ones in the normal font
        // colour. Both branches set a colour, so a recycled row never keeps a stale one.
        if (!scannerInfoBean.getSelected()) {
            holder.nameText.setTextColor(ContextCompat.getColor(activity, R.color.blue));
            holder.serialText.setTextColor(ContextCompat.getColor(activity, R.color.blue));
        } else {
            holder.nameText.setTextColor(ContextCompat.getColor(activity, R.color.font_color));
            holder.serialText.setTextColor(ContextCompat.getColor(activity, R.color.font_color));
        }

        // The listener is set on every bind so it captures this row's position and holder. It
        // decides using the checkbox's displayed state, which came from isAvailable.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no listener registered, clicks do nothing.
                if (listener != null) {
                    if (holder.checkBox.isChecked()) {
                        listener.onDeviceUnchecked(position);
                    } else {
                        listener.onDeviceChecked(position);
                    }
                }
            }
        });

        return convertView;
    }

    public void setOnDeviceActionListener(OnDeviceActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return devices.size();
    }
}
