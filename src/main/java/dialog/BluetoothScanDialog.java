/*
 * A dialog that starts a Bluetooth LE scan through BluetoothScanManager when created and lists the
 * devices found, optionally only those whose names start with a prefix. Scan results are posted to
 * the main thread, where addDevice either updates the signal strength of a listed device, matched
 * by address, or appends a new one, and refreshes the adapter. Picking a row, pressing cancel, or
 * dismissing stops the scan; a pick passes the chosen device to the listener.
 */
package dialog;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.manager.BluetoothScanManager;
import com.meldenix.amoffice.model.bean.LockDeviceBean;
import com.meldenix.amoffice.presenter.adapter.LockDeviceAdapter;

import java.util.ArrayList;

/**
 * 搜索附近的低功耗蓝牙设备并让用户选择要连接的设备；可按名称前缀过滤
 */
public class BluetoothScanDialog extends Dialog {

    public interface DeviceSelectListener {
        void onConfirm(LockDeviceBean entity);

        void onCancel();
    }

    /**
     * Empty or null means no filtering. Otherwise, devices with no name are skipped.
     */
    private final String prefixFilter;
    /**
     * Passed to the adapter for rendering and changed only on the main thread.
     */
    private final ArrayList<LockDeviceBean> devices = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DeviceSelectListener listener;
    private LockDeviceAdapter adapter;

    private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
            // Scan callbacks can arrive off the main thread, so posting keeps list and adapter
            // changes on the main thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    addDevice(device, rssi);
                }
            });
        }
    };

    public BluetoothScanDialog(Context context, String prefixFilter) {
        super(context);
        this.prefixFilter = prefixFilter;
    }

    public void setListener(DeviceSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bluetooth_scan);
        ListView listView = (ListView) findViewById(R.id.lv_ble_devices);
        adapter = new LockDeviceAdapter(getContext(), devices);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This stops the scan but does not dismiss; closing is left to the listener.
                stopScan();
                if (listener != null) {
                    listener.onConfirm(devices.get(position));
                }
            }
        });
        findViewById(R.id.tv_ble_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopScan();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        // Scanning starts when the dialog is created and runs until a pick, cancel, or dismiss
        // stops it.
        BluetoothScanManager.getInstance(getContext()).startScan(scanCallback);
    }

    private void addDevice(BluetoothDevice device, int rssi) {
        String name = device.getName();
        // With the prefix "LK", "LK-01" is kept, while unnamed devices and "AB-01" are dropped.
        if (!TextUtils.isEmpty(prefixFilter) && (name == null || !name.startsWith(prefixFilter))) {
            return;
        }
        for (LockDeviceBean bean : devices) {
            // Devices are matched by address, so repeated advertisements from one device only
            // refresh its RSSI.
            if (bean.getDevice().getAddress().equals(device.getAddress())) {
                bean.setRssi(rssi);
                adapter.notifyDataSetChanged();
                return;
            }
        }
        LockDeviceBean bean = new LockDeviceBean();
        bean.setDevice(device);
        bean.setRssi(rssi);
        devices.add(bean);
        adapter.notifyDataSetChanged();
    }

    private void stopScan() {
        BluetoothScanManager.getInstance(getContext()).stopScan(scanCallback);
    }

    @Override
    public void dismiss() {
        // The scan callback is unregistered before the dialog closes, so no new results are posted
        // after that.
        stopScan();
        super.dismiss();
    }
}
