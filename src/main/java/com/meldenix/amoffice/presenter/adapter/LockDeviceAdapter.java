/*
 * Lists lock devices, each row showing the device name and address, with a check mark on the row
 * whose address matches the selected device. setData replaces both the list and the selection and
 * redraws. Rows are matched by address string, not by object identity.
 */
package com.meldenix.amoffice.presenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.model.bean.LockDeviceBean;

import java.util.ArrayList;
import java.util.List;

public class LockDeviceAdapter extends BaseAdapter {

    private List<LockDeviceBean> devices = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Null means nothing is selected, so no row shows the check mark.
     */
    private LockDeviceBean currentDevice = null;

    public LockDeviceAdapter(Context context, List<LockDeviceBean> devices) {
        // A null list is ignored so that getCount works on the empty default.
        inflater = LayoutInflater.from(context);
        if (devices != null)
            this.devices = devices;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows carry no holder, so every bind looks up its views again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_lock_device_item, null);
        }

        TextView name = (TextView) convertView.findViewById(R.id.name);
        name.setText(devices.get(position).getDevice().getName());
        TextView address = (TextView) convertView.findViewById(R.id.address);
        address.setText(devices.get(position).getDevice().getAddress());

        ImageView checked = (ImageView) convertView.findViewById(R.id.checked);
        ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.progressbar);
        //如果当前位置的设备是已选设备，则显示选中图标
        if (currentDevice != null) {
            // Every branch hides the progress bar; only the address match decides whether the
            // check mark shows.
            if (currentDevice.getDevice().getAddress().equals(devices.get(position).getDevice().getAddress())) {
                checked.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            } else {
                checked.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
        } else {
            //都不满足则隐藏视图
            checked.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * The new list is kept by reference and replaces the old one outright.
     */
    public void setData(ArrayList<LockDeviceBean> bleDevices, LockDeviceBean currentDevice) {
        this.devices = bleDevices;
        this.currentDevice = currentDevice;
        notifyDataSetChanged();
    }

}
