/*
 * Wraps the system Bluetooth adapter as a process-wide singleton for BLE work: it scans with a
 * caller's LeScanCallback, holds one GATT connection at a time, and reads, writes and subscribes
 * to characteristics on it. connect() stores the BluetoothGatt in a shared field and forwards
 * connection, service-discovery and characteristic events to the caller's listeners. The expected
 * order is connect, then wait for onServiceDiscover, then checkCharacteristics, enableNotification
 * and writeCharacteristic, because those three look up services on the stored gatt. Reads, write
 * completions and notifications come back through CharacteristicCallback. parseTlv is a standalone
 * helper that decodes length-type-value payloads into hex strings.
 */
package com.meldenix.amoffice.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import app.util2.SessionHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * 扫描周围蓝牙设备管理类
 *
 */
public class BluetoothScanManager {

    /**
     * Single shared instance, created on the first getInstance call; later calls ignore their
     * context argument.
     */
    private static BluetoothScanManager instance;
    /**
     * Application context, so the singleton holds no reference to an Activity.
     */
    private final Context context;
    private final BluetoothAdapter adapter;
    /**
     * Current GATT connection; each connect() replaces it, and every lookup and write method uses
     * it.
     */
    private BluetoothGatt gatt;
    private BluetoothDevice device;
    /**
     * Standard Client Characteristic Configuration descriptor; enableNotification writes the
     * enable value to it so the remote device starts sending notifications.
     */
    public static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");


    private BluetoothScanManager(Context context) {
        this.context = context.getApplicationContext();
        // "bluetooth" is the value of Context.BLUETOOTH_SERVICE; the adapter is fetched once and
        // reused for scanning and connecting.
        this.adapter = ((BluetoothManager) context.getApplicationContext().getSystemService("bluetooth")).getAdapter();
    }

    public static BluetoothScanManager getInstance(Context context) {
        if (instance == null) {
            instance = new BluetoothScanManager(context);
        }

        return instance;
    }

    /**
     * 扫描周围全部蓝牙设备
     */
    public void startScan(BluetoothAdapter.LeScanCallback leScanCallback) {
        // Results arrive through the supplied callback; the same callback object must be passed to
        // stopScan to end this scan.
        this.adapter.startLeScan(leScanCallback);
    }

    /**
     * 停止扫描
     */
    public void stopScan(BluetoothAdapter.LeScanCallback leScanCallback) {
        this.adapter.stopLeScan(leScanCallback);
    }

    /**
     * 蓝牙连接
     */
    public boolean connect(final BluetoothDevice device, final ConnectListener listener, final DisconnectListener disconnectListener, final ServiceDiscoverListener serviceDiscoverListener, final BluetoothScanManager.CharacteristicCallback characteristicCallback) {
        if (device == null) {
            return false;
        } else {
            // Releases any earlier gatt so only one connection is held before the field is
            // overwritten below.
            this.close();
            // Re-resolves the device from the adapter by its address instead of using the passed
            // object directly.
            this.device = this.adapter.getRemoteDevice(device.getAddress());
            // autoConnect false asks for a direct connection attempt; the callbacks read the gatt
            // and device fields rather than their own gatt parameter.
            this.gatt = this.device.connectGatt(this.context, false, new BluetoothGattCallback() {
                public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                    super.onConnectionStateChange(gatt, status, newState);
                    // 2 and 0 are BluetoothProfile.STATE_CONNECTED and STATE_DISCONNECTED; on
                    // connect, service discovery starts before the listener runs, and its result
                    // arrives later in onServicesDiscovered.
                    if (newState == 2) {
                        BluetoothScanManager.this.gatt.discoverServices();
                        if (listener != null) {
                            listener.onConnect(BluetoothScanManager.this.gatt, BluetoothScanManager.this.device);
                        }
                    } else if (newState == 0 && disconnectListener != null) {
                        disconnectListener.onDisconnect(BluetoothScanManager.this.gatt);
                        BluetoothScanManager.this.close();
                    }

                }

                public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                    super.onServicesDiscovered(gatt, status);
                    // 0 is BluetoothGatt.GATT_SUCCESS; the gatt field is refreshed only on success
                    // with a listener present, and the listener receives the device that was
                    // passed to connect.
                    if (status == 0 && serviceDiscoverListener != null) {
                        BluetoothScanManager.this.gatt = gatt;
                        serviceDiscoverListener.onServiceDiscover(gatt, device);
                    }

                }

                public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                    super.onCharacteristicRead(gatt, characteristic, status);
                    // Reads are forwarded only on success, while writes below are forwarded
                    // whatever their status.
                    if (status == 0 && characteristicCallback != null) {
                        characteristicCallback.onCharacteristicRead(gatt, characteristic);
                    }

                }

                public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                    super.onCharacteristicWrite(gatt, characteristic, status);
                    if (characteristicCallback != null) {
                        characteristicCallback.onCharacteristicWrite(gatt, characteristic);
                    }

                }

                public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                    super.onCharacteristicChanged(gatt, characteristic);
                    if (characteristicCallback != null) {
                        // A notification or indication is reported by calling both
                        // onCharacteristicWrite and then onCharacteristicRead with the updated
                        // characteristic.
                        characteristicCallback.onCharacteristicWrite(gatt, characteristic);
                        characteristicCallback.onCharacteristicRead(gatt, characteristic);
                    }

                }

                public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                    super.onDescriptorRead(gatt, descriptor, status);
                }

                public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                    super.onDescriptorWrite(gatt, descriptor, status);
                }

                public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
                    super.onReliableWriteCompleted(gatt, status);
                }

                public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
                    super.onReadRemoteRssi(gatt, rssi, status);
                }

                public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                    super.onMtuChanged(gatt, mtu, status);
                }
            });
            // true means only that a connection attempt was issued; the outcome is reported
            // through the listeners.
            return true;
        }
    }

    /**
     * Releases the gatt's resources; the field still refers to the closed object afterwards.
     */
    public void close() {
        if (this.gatt != null) {
            this.gatt.close();
        }

    }

    /**
     * 断开连接
     */
    public void disconnect() {
        // Disconnecting leads to a later STATE_DISCONNECTED callback, which closes the gatt if a
        // disconnect listener was given.
        this.device = null;
        if (this.gatt != null) {
            this.gatt.disconnect();
        }
    }

    /**
     * Checks the discovered services against expected UUIDs. It returns 0 when they fit, -4 with
     * no gatt or service list, -1 when serviceUuid is absent, -2 when pollingNeedNotification is
     * set and the polling characteristic is missing, and -3 when the write characteristic is
     * missing. UUIDs are compared as UUID.toString strings, so callers must pass the lowercase
     * form.
     */
    public int checkCharacteristics(String serviceUuid, String pollingCharacteristicUuid, String writeCharacteristicUuid, boolean pollingNeedNotification) {
        int errorCode = 0;
        if (this.gatt != null && this.gatt.getServices() != null) {
            Iterator<BluetoothGattService> serviceIterator = this.gatt.getServices().iterator();
            BluetoothGattService service;
            // Advances until a service matches; running out of services returns -1 before any
            // characteristic is examined.
            do {
                if (!serviceIterator.hasNext()) {
                    return -1;
                }
                service = serviceIterator.next();
            } while (!service.getUuid().toString().equals(serviceUuid));

            List<BluetoothGattCharacteristic> characteristicList = service.getCharacteristics();
            if (pollingNeedNotification) {
                boolean hasExist = false;
                for (BluetoothGattCharacteristic bluetoothGattCharacteristic : characteristicList) {
                    hasExist = bluetoothGattCharacteristic.getUuid().toString().equals(pollingCharacteristicUuid) ? true : hasExist;
                }

                if (!hasExist) {
                    return -2;
                }

                // 轮询特征与写特征各需匹配一次
                int characteristicCount = 0;
                // Example: one polling and one write characteristic give 2 and return 0, a missing
                // write characteristic gives 1, and a repeated UUID gives 3; both of the last two
                // return -3. If both UUIDs are equal, a single characteristic counts twice and
                // passes.
                for (BluetoothGattCharacteristic bluetoothGattCharacteristic : characteristicList) {
                    if (bluetoothGattCharacteristic.getUuid().toString().equals(pollingCharacteristicUuid)) {
                        characteristicCount++;
                    }
                    characteristicCount = bluetoothGattCharacteristic.getUuid().toString().equals(writeCharacteristicUuid) ? characteristicCount + 1 : characteristicCount;
                }

                if (characteristicCount != 2) {
                    errorCode = -3;
                }

                return errorCode;
            }

            // Without notification only the write characteristic has to exist; the polling UUID is
            // not checked.
            boolean hasExist = false;
            for (BluetoothGattCharacteristic bluetoothGattCharacteristic : characteristicList) {
                hasExist = bluetoothGattCharacteristic.getUuid().toString().equals(writeCharacteristicUuid) ? true : hasExist;
            }

            if (!hasExist) {
                errorCode = -3;
            }

            return errorCode;
        } else {
            return -4;
        }
    }

    /**
     * Finds the service by UUID and then the characteristic within it. It returns true once the
     * characteristic is found, even when it has no configuration descriptor or the descriptor
     * write was not started, and false when nothing matches.
     */
    public boolean enableNotification(String serviceUuid, String characteristicUuid) {
        if (this.gatt != null && this.gatt.getServices() != null) {
            Iterator serviceIterator = this.gatt.getServices().iterator();

            while (serviceIterator.hasNext()) {
                BluetoothGattService service = (BluetoothGattService) serviceIterator.next();
                if (service.getUuid().toString().equals(serviceUuid)) {
                    Iterator characteristicIterator = service.getCharacteristics().iterator();

                    while (characteristicIterator.hasNext()) {
                        BluetoothGattCharacteristic bluetoothGattCharacteristic = (BluetoothGattCharacteristic) characteristicIterator.next();
                        if (bluetoothGattCharacteristic.getUuid().toString().equals(characteristicUuid)) {
                            if (this.gatt == null) {
                                return false;
                            }

                            // Enabling locally routes changes to onCharacteristicChanged; the
                            // descriptor write tells the peripheral to send them.
                            this.gatt.setCharacteristicNotification(bluetoothGattCharacteristic, true);
                            BluetoothGattDescriptor descriptor = bluetoothGattCharacteristic.getDescriptor(CLIENT_CONFIG_UUID);
                            if (descriptor != null) {
                                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                this.gatt.writeDescriptor(descriptor);
                            }
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Unlike enableNotification, this searches every service and uses the first characteristic
     * whose UUID matches. The return value tells whether the write was started; completion comes
     * through onCharacteristicWrite.
     */
    public boolean writeCharacteristic(String characteristicUuid, byte[] data) {
        if (this.gatt != null && this.gatt.getServices() != null) {
            Iterator serviceIterator = this.gatt.getServices().iterator();

            while (serviceIterator.hasNext()) {
                BluetoothGattService service = (BluetoothGattService) serviceIterator.next();
                Iterator characteristicIterator = service.getCharacteristics().iterator();

                while (characteristicIterator.hasNext()) {
                    BluetoothGattCharacteristic bluetoothGattCharacteristic = (BluetoothGattCharacteristic) characteristicIterator.next();
                    if (bluetoothGattCharacteristic.getUuid().toString().equals(characteristicUuid)) {
                        if (this.gatt == null) {
                            return false;
                        }

                        bluetoothGattCharacteristic.setValue(data);
                        return this.gatt.writeCharacteristic(bluetoothGattCharacteristic);
                    }
                }
            }
        }
        return false;
    }

    public boolean isBluetoothEnabled() {
        return this.adapter.isEnabled();
    }

    /**
     * Decodes entries laid out as a length byte, a type byte, then length-1 value bytes into a map
     * from type to value, both rendered by SessionHelper.bytesToHex. A later entry with the same
     * type replaces an earlier one.
     */
    public static HashMap<String, String> parseTlv(byte[] tlv) {
        HashMap<String, String> map = new HashMap();

        // 长度字节包含类型字节
        for (int i = 0; i < tlv.length; ) {
            // Example: {03, 01, AA, BB} gives l=3; 0+1+3 is not past 4, the type is 01, the value
            // is bytes 2..3 (AA BB), and i moves to 4, which ends the loop.
            int l = tlv[i] & 0xFF;
            // A zero length, a zero type or an entry running past the end stops parsing and keeps
            // the entries read so far.
            if (l == 0) {
                break;
            }
            if (i + 1 + l > tlv.length) {
                break;
            }

            ++i;
            int t = tlv[i];
            if (t == 0) {
                break;
            }

            // With i on the type byte, the value spans i+1 up to but excluding i+l; l=1 gives an
            // empty value.
            byte[] v = Arrays.copyOfRange(tlv, i + 1, i + l);
            map.put(SessionHelper.bytesToHex(new byte[]{(byte) t}), SessionHelper.bytesToHex(v));
            // i lands on the next length byte: it moved one for the length byte and l for the type
            // plus value.
            i += l;
        }

        return map;
    }

    /**
     * Receives characteristic reads, write completions and, through both methods, notifications
     * from the gatt opened by connect.
     */
    public interface CharacteristicCallback {
        void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

        void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);
    }

    public interface ServiceDiscoverListener {
        void onServiceDiscover(BluetoothGatt gatt, BluetoothDevice device);
    }

    public interface DisconnectListener {
        void onDisconnect(BluetoothGatt gatt);
    }

    public interface ConnectListener {
        void onConnect(BluetoothGatt gatt, BluetoothDevice device);
    }
}
