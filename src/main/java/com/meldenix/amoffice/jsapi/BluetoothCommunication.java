/*
 * Bridges web page requests to Bluetooth Low Energy operations. handleJsapi reads the operation
 * parameter and dispatches to one of five actions: scanning advertisements, connecting to a device
 * (with or without a selection dialog), disconnecting, writing a command to a characteristic, or
 * enabling notifications on one. Each reply to the page is a JSON object with retCode, retMsg,
 * asyncData and an optional data map, sent by returnDataToWeb on the UI thread or by bleParamError
 * for rejected parameters. The two scan callbacks, the connection status and the hasUnRegister
 * flag persist across calls. Each scan or connect therefore stops any earlier scan first, and the
 * state receiver is registered again only after it has been unregistered.
 */
package com.meldenix.amoffice.jsapi;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.manager.BluetoothScanManager;
import com.meldenix.amoffice.model.bean.LockDeviceBean;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.google.gson.Gson;

import dialog.BluetoothScanDialog;

import app.util2.WebApiUtils;
import app.util2.SessionHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class BluetoothCommunication extends BaseJsapi{
    private Logger logger = Logger.getLogger(BluetoothCommunication.class);
    /**
     * Weak reference so that releaseRes can still reach the activity later without this object
     * keeping it alive.
     */
    private WeakReference<WebViewActivity> mActivity;
    /**
     * Chooses between the device selection dialog and the automatic name match when operation is
     * connect.
     */
    private boolean mNeedUI = true;
    /**
     * Connection states: CONNECTING is set when connectDevice starts, CONNECTED after service
     * discovery, and DISCONNECT initially and after a failure or a dropped link.
     */
    private static final int BLE_CONNECT_CONNECTING = 0;
    private static final int BLE_CONNECT_CONNECTED = 1;
    private static final int BLE_CONNECT_DISCONNECT = -1;

    /**
     * Read by scanDevice to refuse scanning while connected, by the connect branch to drop a live
     * link first, and by onDisconnect to tell a failed attempt from a lost connection.
     */
    private int bleConnectStatus = BLE_CONNECT_DISCONNECT;

    private BluetoothScanDialog bleConnectDialog;
    /**
     * True means no state receiver is currently registered; it starts true so the first
     * registerBlueboothBR call creates and registers one.
     */
    private boolean hasUnRegister = true;

    /**
     * Last hex value reported to the page, shared by the scan callback and onCharacteristicRead; a
     * value equal to it is not sent again, so repeated identical data produces a single reply.
     */
    private String lastValue = "";
    public BluetoothCommunication(HashMap<String, String> paramsMap) {
        super(paramsMap);
    }

    /**
     * Only the automatic connect (needUI false, operation connect) has required parameters here: a
     * non-empty name and a non-negative integer timeout; the other operations are checked later in
     * handleJsapi.
     */
    @Override
    public boolean checkParams(WebViewActivity activity) {
        try{
            // Boolean.parseBoolean gives false for null or any text other than "true" in any case,
            // so a request without needUI runs the automatic connect; only an exception while
            // reading leaves the previous value.
            mNeedUI = Boolean.parseBoolean(SessionHelper.getMapValue(paramsMap,"needUI"));
        }catch (Exception e){
        }
        if(!mNeedUI && "connect".equals(SessionHelper.getMapValue(paramsMap,"operation"))){
            if(!(WebApiUtils.checkNotEmpty(activity, activity.getWebview(), paramsMap, "name")
                    && WebApiUtils.checkNonNegativeInt(activity, activity.getWebview(), paramsMap, "timeout", 10000))){
                return false;
            }
        }
        return true;
    }

    /**
     * Checks the UUID strings in a fixed order (send only when needSendUuid, then service, then
     * receive) before asking BluetoothScanManager to resolve them; each failure reports its own
     * message through bleParamError and returns false.
     */
    private boolean checkUUIDParams(WebViewActivity activity,String sharedServiceUuid,String sharedSendUuid,String sharedReceiveUuid,boolean needSendUuid)
    {
        if(needSendUuid && TextUtils.isEmpty(sharedSendUuid)){
            bleParamError(activity, paramsMap, activity.getString(R.string.send_uuid_can_not_be_null));
            return false;
        }else if(TextUtils.isEmpty(sharedServiceUuid)){
            bleParamError(activity, paramsMap, activity.getString(R.string.service_uuid_can_not_be_null));
            return false;
        }else if(TextUtils.isEmpty(sharedReceiveUuid)){
            bleParamError(activity, paramsMap, activity.getString(R.string.receive_uuid_can_not_be_null));
            return false;
        }else {
            // The result code chooses the message: for example -2 reports the send UUID as not
            // existing, while any code other than 0 to -3 returns false without telling the page
            // anything.
            int ret = BluetoothScanManager.getInstance(activity).checkCharacteristics(sharedServiceUuid,sharedSendUuid,sharedReceiveUuid,needSendUuid);
            switch (ret){
                case 0:
                    break;
                case -1:
                    bleParamError(activity, paramsMap, activity.getString(R.string.service_uuid_not_exist));
                    return false;
                case -2:
                    bleParamError(activity, paramsMap, activity.getString(R.string.send_uuid_not_exist));
                    return false;
                case -3:
                    bleParamError(activity, paramsMap, activity.getString(R.string.receive_uuid_not_exist));
                    return false;
                default:
                    return false;
            }
        }
        return true;
    }

    /**
     * Returns with only a toast, and no JSON reply, when the device has no BLE support or the
     * adapter is off; an operation that matches no case does nothing.
     */
    @Override
    public void handleJsapi(WebViewActivity activity, Object... jsapi) {/*
     * 蓝牙连接
     *  paramsMap:
     *          params:
     *              operation        必填      操作类型，可选值为 scan- 扫描；disconnect-断开连接；connect-连接；send-发送命令；receive-接收数据
     *              serviceUUID      选填      operation=send 或/和 receive时： 服务id
     *              receiveUUID      选填      operation=send 或/和 receive时： 接收id
     *              sendUUID         选填      operation=send 或/和 receive时： 发送id
     *              command          选填      operation=send时命令
     *              dataFilter       选填      operation=scan时： 数据过滤，以此开头才需要返回给页面
     *              prefixFilter     选填      operation=connect时： 蓝牙名称前缀匹配.如果不为空，　只搜索以指定前缀开头的蓝牙
     *              needUI           选填      operation=connect时： 是否需要界面进行设备选择，false-全自动，页面和客户端无交互，true-有界面，用户干预
     *              name             必填      operation=connect且needUI=false时，需连接的设备的名称
     *              timeout          选填      operation=connect且needUI=false时，连接的超时时间
     *              asyncData        选填      回填
     *          response:
     *              operation        必填      同上
     *              receiveData      必填      operation=scan或receive时： 返回数据变化的内容
     *              name             必填      operation=connect时： 返回连接的设备名称
     */

    mActivity = new WeakReference<>(activity);
        if (!activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            ToastUtil.showToast(activity, activity.getString(R.string.bluetooth_ble_no_support));
            return;
        }
        if (!getBluetoothAdapter(activity).isEnabled()) {
            ToastUtil.showToast(activity, activity.getString(R.string.scanner_permission));
            return;
        }

        String operation = SessionHelper.getMapValue(paramsMap, "operation");
        switch (operation) {
            case "scan":
                scanDevice(activity);
                break;
            // A connect starts from a clean state: both kinds of scan are stopped and cleared so a
            // stale callback cannot report or connect, and a completed connection is dropped
            // before the receiver is registered and a new attempt begins.
            case "connect":
                //断开上次连接
                if(leScanCallback != null) {
                    BluetoothScanManager.getInstance(activity).stopScan(leScanCallback);
                    leScanCallback = null;
                }
                if(mConnctLeScanCallback != null) {
                    BluetoothScanManager.getInstance(activity).stopScan(mConnctLeScanCallback);
                    mConnctLeScanCallback = null;
                }
                if(bleConnectStatus == BLE_CONNECT_CONNECTED) {
                    BluetoothScanManager.getInstance(activity).disconnect();
                }
                registerBlueboothBR(activity);
                if(mNeedUI){
                    connectWithUI(activity);
                }else{
                    String bleName = SessionHelper.getMapValue(paramsMap, "name");
                    connectWithoutUI(activity,bleName);
                }
                break;
            // Nothing is replied here; the disconnect reply, when one is sent, comes from the
            // DisconnectListener in connectDevice. The receiver is unregistered only if one is
            // registered.
            case "disconnect":
                BluetoothScanManager.getInstance(activity).disconnect();
                if(!hasUnRegister){
                    activity.unregisterReceiver(bleStateReceiver);
                    hasUnRegister = true;
                }
                break;
            case "send":
                String sharedServiceUuid = SessionHelper.getMapValue(paramsMap, "serviceUUID");
                String sharedReceiveUuid = SessionHelper.getMapValue(paramsMap, "receiveUUID");
                String sharedSendUuid = SessionHelper.getMapValue(paramsMap, "sendUUID");
                String command = SessionHelper.getMapValue(paramsMap, "command");

                // Send needs all three UUIDs and a command; the UUIDs are checked first, so a
                // missing UUID is reported before a missing command.
                if(!checkUUIDParams(activity,sharedServiceUuid,sharedSendUuid,sharedReceiveUuid,true)){
                    return;
                }
                if(TextUtils.isEmpty(command)){
                    bleParamError(activity, paramsMap, activity.getString(R.string.send_command_can_not_be_null));
                    return;
                }
                sendDataToDevice(activity,sharedServiceUuid,sharedSendUuid,sharedReceiveUuid,command);
                break;
            case "receive":
                String sharedServiceUuid2 = SessionHelper.getMapValue(paramsMap, "serviceUUID");
                String sharedSendUuid2 = SessionHelper.getMapValue(paramsMap, "sendUUID");
                String sharedReceiveUuid2 = SessionHelper.getMapValue(paramsMap, "receiveUUID");
                // Receive skips the send UUID check and only enables notifications; values are
                // then reported by onCharacteristicRead in connectDevice, the only place that
                // sends receive data with retCode 0.
                if(!checkUUIDParams(activity,sharedServiceUuid2,sharedSendUuid2,sharedReceiveUuid2,false)) return;
                if(!BluetoothScanManager.getInstance(activity).enableNotification(sharedServiceUuid2,sharedReceiveUuid2)){
                    HashMap<String, Object> data = new HashMap<String, Object>();
                    data.put("operation", "receive");
                    data.put("receiveData", "");
                    // Failure replies with retCode -8 and an empty receiveData, so the page still
                    // gets a receive-shaped response.
                    returnDataToWeb(activity,"-8",activity.getString(R.string.receive_failure),data);
                }
                break;
            default:
                break;
        }
    }

    //发送
    private void sendDataToDevice(WebViewActivity activity,String sharedServiceUuid,String sharedSendUuid,String sharedReceiveUuid,String command){
        //命令进行解析并发送
        StringTokenizer st = new StringTokenizer(command, " ");
        // The command is space-separated decimal bytes, one array element per token: "1 16 255"
        // becomes three bytes, 1, 16 and (byte)255, which Java stores as -1.
        int size = st.countTokens();
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            try {
                String value = st.nextToken();
                // Tokens longer than three characters and values outside 0-255 are rejected, and a
                // token that is not an integer lands in the catch. Any bad token stops the whole
                // send before anything is written.
                if (value.length() > 3) {
                    bleParamError(activity, paramsMap, activity.getString(R.string.input_data_error));
                    return;
                }
                // A token such as "-5" passes the length test and parses, so the range check below
                // is what rejects it; "0255" fails the length test even though its value fits.
                int temp = Integer.parseInt(value);
                if (temp > 255 || temp < 0) {
                    bleParamError(activity, paramsMap, activity.getString(R.string.input_data_error));
                    return;
                }
                data[i] = (byte) temp;
            } catch (Exception e) {
                bleParamError(activity, paramsMap, activity.getString(R.string.only_input_decimal_data));
                return;
            }
        }

        // A successful write is reported with retCode 0 first; notifications on the receive
        // characteristic are then enabled, and if that fails a second reply with retCode -8 is
        // sent, reusing opdata with operation switched to receive.
        if(BluetoothScanManager.getInstance(activity).writeCharacteristic(sharedSendUuid, data)){
            HashMap<String, Object> opdata = new HashMap<String, Object>();
            opdata.put("operation", "send");
            returnDataToWeb(activity,"0",activity.getString(R.string.send_success),opdata);
            if(!BluetoothScanManager.getInstance(activity).enableNotification(sharedServiceUuid,sharedReceiveUuid)){
                opdata.put("operation", "receive");
                opdata.put("receiveData", "");
                returnDataToWeb(activity,"-8",activity.getString(R.string.receive_failure),opdata);
            }
        }else{
            HashMap<String, Object> opdata = new HashMap<String, Object>();
            opdata.put("operation", "send");
            // A failed write replies retCode -7 and skips enabling notifications.
            returnDataToWeb(activity,"-7",activity.getString(R.string.send_failure),opdata);
        }
    }

    //扫描
    private void scanDevice(WebViewActivity activity){
        // Scanning is refused with a toast while a link is up; otherwise any earlier scan of
        // either kind is stopped before the new callback starts.
        if(bleConnectStatus == BLE_CONNECT_CONNECTED){
            ToastUtil.showToast(activity,activity.getString(R.string.ble_scan_error));
            return;
        }else {
            registerBlueboothBR(activity);
            if(leScanCallback != null) {
                BluetoothScanManager.getInstance(activity).stopScan(leScanCallback);
                leScanCallback = null;
            }
            if(mConnctLeScanCallback != null) {
                BluetoothScanManager.getInstance(activity).stopScan(mConnctLeScanCallback);
                mConnctLeScanCallback = null;
            }
            leScanCallback = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] bytes) {
                    // parseTlv splits the advertisement record into a map keyed by type; the "FF"
                    // entry holds the manufacturer-specific data.
                    Map<String, String> scanData = BluetoothScanManager.parseTlv(bytes);
                    String mfr_data = scanData.get("FF");
                    String dataFilter = SessionHelper.getMapValue(paramsMap, "dataFilter");
                    // Only new, matching values are sent: with dataFilter "ab", an entry "AB01" is
                    // sent as "ab01", and a following identical "AB01" is dropped until a
                    // different value arrives.
                    if (mfr_data != null && !lastValue.equals(mfr_data)
                            && mfr_data.startsWith(dataFilter.toUpperCase())) {
                        lastValue = mfr_data;
                        HashMap<String, Object> data = new HashMap<String, Object>();
                        data.put("operation", "scan");
                        data.put("receiveData", lastValue.toLowerCase());
                        returnDataToWeb(activity,"0", activity.getString(R.string.receive_success),data);
                    }
                }
            };
            BluetoothScanManager.getInstance(activity).startScan(leScanCallback);
        }
    }

    //无界面连接
    private void connectWithoutUI(WebViewActivity activity,String devName){

        // startTime is captured once, so every advertisement measures elapsed time from the start
        // of this scan.
        final long startTime = System.currentTimeMillis();
        mConnctLeScanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                // The timeout is parsed on each advertisement, and 0 turns it off. With 10000, a
                // result arriving after 10.5 s stops the scan and reports connect failure -6,
                // while a result at 9 s is still compared by name.
                long timeout = Long.parseLong(SessionHelper.getMapValue(paramsMap, "timeout"));
                // The null check keeps advertisements that arrive after the scan was stopped from
                // reporting the failure a second time.
                if(timeout != 0 && mConnctLeScanCallback!= null && System.currentTimeMillis() - startTime > timeout){
                    BluetoothScanManager.getInstance(activity).stopScan(this);
                    mConnctLeScanCallback = null;
                    connectFailed(activity);
                    return;
                }
                // Only the device's name is trimmed, and the match is exact and case-sensitive;
                // the first match stops the scan and starts the connection.
                if (!TextUtils.isEmpty(device.getName()) && devName.equals(device.getName().trim())) {
                    BluetoothScanManager.getInstance(activity).stopScan(this);
                    mConnctLeScanCallback = null;
                    connectDevice(activity,device);
                }
            }
        };
        BluetoothScanManager.getInstance(activity).startScan(mConnctLeScanCallback);
    }

    //有界面搜索
    private void connectWithUI(WebViewActivity activity){
        //弹出搜索蓝牙的dialog
        bleConnectDialog = new BluetoothScanDialog(activity,SessionHelper.getMapValue(paramsMap, "prefixFilter"));
        // Keeps a tap outside the dialog from closing it.
        bleConnectDialog.setCanceledOnTouchOutside(false);
        bleConnectDialog.setListener(new BluetoothScanDialog.DeviceSelectListener() {
            @Override
            public void onConfirm(LockDeviceBean entity) {
                // The progress shown here is cleared by connectSuccess or connectFailed.
                activity.showLoadProgress();
                //连接
                BluetoothDevice bluetoothDevice = entity.getDevice();
                connectDevice(activity,bluetoothDevice);
            }

            @Override
            public void onCancel() {
                // Cancelling closes the dialog, unregisters the state receiver and replies -3 with
                // no data.
                if (bleConnectDialog != null && bleConnectDialog.isShowing()) bleConnectDialog.dismiss();
                if(!hasUnRegister){//没有注销
                    activity.unregisterReceiver(bleStateReceiver);
                    hasUnRegister = true;
                }
                returnDataToWeb(activity,"-3",activity.getString(R.string.btn_cancle),null);
            }
        });
        bleConnectDialog.show();
        // The window height is applied after show(), once the dialog's window has been set up,
        // replacing its own height with the dimension resource.
        WindowManager.LayoutParams params = bleConnectDialog.getWindow().getAttributes();
        params.height = (int) activity.getResources().getDimension(R.dimen.height_ble_dialog);
        bleConnectDialog.getWindow().setAttributes(params);
    }

    //连接
    private void connectDevice(WebViewActivity activity,BluetoothDevice bluetoothDevice){
        // Status becomes CONNECTING before connect so that onDisconnect can tell a failed attempt
        // from the loss of an established link; success is declared on service discovery, and
        // onConnect does nothing.
        bleConnectStatus = BLE_CONNECT_CONNECTING;
        BluetoothScanManager.getInstance(activity).connect(bluetoothDevice, new BluetoothScanManager.ConnectListener() {
            @Override
            public void onConnect(BluetoothGatt gatt, BluetoothDevice device) {
            }
        }, new BluetoothScanManager.DisconnectListener() {
            @Override
            public void onDisconnect(BluetoothGatt gatt) {
                // Still connecting means the attempt failed, so the page gets connect -6;
                // otherwise a live link dropped, so the page gets disconnect 0 and the status
                // resets.
                if (bleConnectStatus == BLE_CONNECT_CONNECTING) {
                    connectFailed(activity);
                } else {
                    HashMap<String, Object> data = new HashMap<String, Object>();
                    data.put("operation", "disconnect");
                    returnDataToWeb(activity,"0",activity.getString(R.string.disconnect_success),data);
                    bleConnectStatus = BLE_CONNECT_DISCONNECT;
                }
            }
        }, new BluetoothScanManager.ServiceDiscoverListener() {
            @Override
            public void onServiceDiscover(BluetoothGatt gatt, BluetoothDevice device) {
                connectSuccess(activity,device);
            }
        }, new BluetoothScanManager.CharacteristicCallback() {
            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            }
            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                // The hex value is compared with lastValue, the same field the scan callback uses,
                // and is passed on as bytesToHex returns it, without the lower-casing that scan
                // data gets.
                String mfr_data = SessionHelper.bytesToHex(characteristic.getValue());
                if (!lastValue.equals(mfr_data)) {
                    lastValue = mfr_data;
                    HashMap<String, Object> data = new HashMap<String, Object>();
                    data.put("operation", "receive");
                    data.put("receiveData", lastValue);
                    returnDataToWeb(activity,"0", activity.getString(R.string.receive_success),data);
                }
            }
        });
    }

    //服务发现(连接成功)
    private void connectSuccess(WebViewActivity activity,BluetoothDevice device){
        activity.dismissLoadProgress();
        // The guard prevents a second connect reply if service discovery is reported again while
        // already connected; the reply carries the device name and address.
        if(bleConnectStatus != BLE_CONNECT_CONNECTED){
            HashMap<String,Object> data = new HashMap<String,Object>();
            data.put("operation","connect");
            data.put("name",device.getName());
            data.put("address",device.getAddress());
            returnDataToWeb(activity,"0",activity.getString(R.string.connect_success),data);
            bleConnectStatus = BLE_CONNECT_CONNECTED;
        }
    }
    /**
     * Shared by the name-match timeout and by a disconnect while still connecting; it replies
     * connect -6 and resets the status to DISCONNECT.
     */
    private void connectFailed(WebViewActivity activity){
        activity.dismissLoadProgress();
        HashMap<String, Object> data = new HashMap<String, Object>();
        activity.dismissLoadProgress();
        data.put("operation", "connect");
        returnDataToWeb(activity,"-6",activity.getString(R.string.connect_failure),data);
        bleConnectStatus = BLE_CONNECT_DISCONNECT;
    }

    /**
     * Null means no scan of that kind is running; both are stopped before any new scan and in
     * releaseRes.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = null;
    private BluetoothAdapter.LeScanCallback mConnctLeScanCallback = null;
    private BroadcastReceiver bleStateReceiver = null;

    /**
     * API 18 and above uses the BluetoothManager system service; lower versions use the static
     * default adapter.
     */
    public BluetoothAdapter getBluetoothAdapter(Context context) {
        BluetoothAdapter mBluetoothAdapter = null;
        if (Build.VERSION.SDK_INT <= 17) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        } else if(Build.VERSION.SDK_INT >= 18) {
            BluetoothManager mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = mBluetoothManager.getAdapter();
        }
        return mBluetoothAdapter;
    }

    /**
     * Replies directly on the calling thread with retCode -1 and no data map, whereas
     * returnDataToWeb posts its reply to the UI thread.
     */
    private void bleParamError(WebViewActivity activity,HashMap<String, String> keyMap, String message) {
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("retCode", "-1");
        dataMap.put("retMsg", message);
        dataMap.put("asyncData", SessionHelper.getMapValue(keyMap, "asyncData"));
        Gson gson = new Gson();
        String jsonString = gson.toJson(dataMap);
        activity.setResultToWebView(keyMap, jsonString);
    }
    /**
     * Posts to the UI thread because callers include scan, connection and broadcast callbacks;
     * data is left out of the reply when null, and asyncData is echoed from the request.
     */
    private void returnDataToWeb(final WebViewActivity activity,final String retcode,final String retmsg,final HashMap<String, Object> data){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 设置返回数据到web
                HashMap<String, Object> dataMap = new HashMap<String, Object>();
                dataMap.put("retCode", retcode);
                dataMap.put("retMsg", retmsg);
                dataMap.put("asyncData", SessionHelper.getMapValue(paramsMap, "asyncData"));
                if (data != null)
                    dataMap.put("data", data);
                Gson gson = new Gson();
                String jsonString = gson.toJson(dataMap);
                activity.setResultToWebView(paramsMap, jsonString);
            }
        });

    }

    /**
     * One receiver is registered under three filters (adapter state, ACL connected, ACL
     * disconnected); a single unregisterReceiver call removes all three registrations.
     */
    private void registerBlueboothBR(WebViewActivity activity){
        if(hasUnRegister){//已经注销
            bleStateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Every broadcast re-checks the adapter, and only when Bluetooth is off does
                    // the receiver close the dialog, unregister itself and reply -3.
                    boolean bluetoothOpen = BluetoothScanManager.getInstance(context).isBluetoothEnabled();
                    if(!bluetoothOpen){
                        if (bleConnectDialog != null && bleConnectDialog.isShowing()) bleConnectDialog.dismiss();
                        if(!hasUnRegister){//没有注销
                            activity.unregisterReceiver(bleStateReceiver);
                            hasUnRegister = true;
                        }
                        returnDataToWeb(activity,"-3",activity.getString(R.string.alert_cancle),null);
                    }
                }
            };
            IntentFilter stateIntentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            IntentFilter connectedIntentFilter = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
            IntentFilter disconnectedIntentFilter = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            activity.registerReceiver(bleStateReceiver, stateIntentFilter);
            activity.registerReceiver(bleStateReceiver,connectedIntentFilter);
            activity.registerReceiver(bleStateReceiver,disconnectedIntentFilter);
            hasUnRegister = false;
        }
    }

    @Override
    public void handleActivityResult(WebViewActivity activity, int reqCode, int resCode, Intent data) {
        // Only logs; this API starts no activity for a result.
        logger.error("handleActivityResult");
    }

    /**
     * Does nothing once the activity is gone, because the weak reference is the only way to reach
     * it. Otherwise it stops both scans, disconnects and closes the manager, and unregisters the
     * receiver if it is registered, logging any exception instead of throwing it.
     */
    @Override
    public void releaseRes() {
        WebViewActivity activity;
        if (mActivity != null && (activity = mActivity.get()) != null) {
            if(leScanCallback != null) {
                BluetoothScanManager.getInstance(activity).stopScan(leScanCallback);
                leScanCallback = null;
            }
            if(mConnctLeScanCallback != null) {
                BluetoothScanManager.getInstance(activity).stopScan(mConnctLeScanCallback);
                mConnctLeScanCallback = null;
            }
            BluetoothScanManager.getInstance(activity).disconnect();
            BluetoothScanManager.getInstance(activity).close();
            if(bleStateReceiver != null){
                try{
                    if(!hasUnRegister)
                        activity.unregisterReceiver(bleStateReceiver);
                }catch(Exception e){
                    logger.error(e.getMessage(), e);
                }
            }
        }
    }
}
