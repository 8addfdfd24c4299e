/*
 * Shows the barcode scanners the scanner SDK reports, lets the user tick one to open a session
 * with it and untick it to end the session, and finishes with RESULT_OK once a connection
 * succeeds. SDK callbacks arrive through the dcssdkEvent methods, which post numbered messages to
 * dataHandler; that handler patches mScannerInfoList and ScannerState, then asks listeners to
 * refresh. A refresh posts to UpdateScannersHandler, which re-reads the SDK lists and rebuilds the
 * adapter's rows from mScannerInfoList. Connecting runs on an AsyncTask behind a progress dialog,
 * and the current scanner is kept in the static curAvailableScanner. Events reach this screen only
 * after onResume makes it the SDK delegate and registers its notification receiver, and onPause
 * removes that receiver again.
 */
package com.meldenix.amoffice.ui.activity;

import android.Manifest;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.application.ScannerState;
import com.meldenix.amoffice.model.bean.Barcode;
import com.meldenix.amoffice.model.bean.ScannerInfoBean;
import com.meldenix.amoffice.presenter.adapter.AvailableDeviceAdapter;
import com.meldenix.amoffice.ui.customview.SavingProgressDialog;
import com.meldenix.amoffice.ui.receiver.NotificationsReceiver;
import com.meldenix.amoffice.utils.scanner.ScannerBackgroundState;
import com.meldenix.amoffice.utils.scanner.ScannerCallbacks.ScannersListener;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.zebra.scannercontrol.DCSSDKDefs;
import com.zebra.scannercontrol.DCSScannerInfo;
import com.zebra.scannercontrol.FirmwareUpdateEvent;
import com.zebra.scannercontrol.IDcsSdkApiDelegate;

import app.util2.LogInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ScannersActivity extends BaseActivity implements ScannersListener, IDcsSdkApiDelegate, LogInfo {
    /**
     * Message codes for UpdateScannersHandler: EVENT marks a refresh asked for by a listener
     * callback, and CREATE marks the first refresh after initialize. The handler treats both the
     * same way.
     */
    private int EVENT = 2;
    private int CREATE = 3;
    private static final int PERMISSIONS_ACCESS_COARSE_LOCATION = 10; // request code for permission access

    private SavingProgressDialog progressDialog;

    /**
     * Flat list of every scanner the SDK reports, auxiliary scanners included. updateScannersList
     * rebuilds it, dataHandler patches it in place, and the visible rows are built from it.
     */
    private ArrayList<DCSScannerInfo> mScannerInfoList;
    /**
     * Scanners whose session ended (message 32). It is read only to find a name when a scanner
     * disappears without being in mScannerInfoList.
     */
    private ArrayList<DCSScannerInfo> mOfflineScannerInfoList;

    /**
     * Kept so that the progress dialog's cancel listener can reach the running connect task.
     */
    private ConnectScannerTask cmdExecTask = null;

    private TextView scannerTipsTv;
    private ListView scannerLv;

    /**
     * Backing list of the adapter, cleared and rebuilt in UpdateScannersHandler. Positions handed
     * to the row listener index into this list as it stood at the last rebuild.
     */
    private ArrayList<ScannerInfoBean> allScanners;
    private AvailableDeviceAdapter availableScannerListAdapter;
    /**
     * The scanner with the open session, or null. It is static, so it outlives this activity. It
     * is written both from the connect task's background thread and from the main-thread handlers.
     */
    public static ScannerInfoBean curAvailableScanner = null;


    @Override
    protected void doOnCreate() {
        setContentView(R.layout.activity_scanners);
        initNavigationBar();
        // The lists must exist before the SDK setup below, because callbacks and refreshes read
        // them.
        mScannerInfoList = new ArrayList<DCSScannerInfo>();
        mOfflineScannerInfoList = new ArrayList<DCSScannerInfo>();
        configureNotificationAvailable(true);

        scannerTipsTv = (TextView) findViewById(R.id.tips_scanners);
        scannerLv = (ListView) findViewById(R.id.scanners);

        allScanners = new ArrayList<ScannerInfoBean>();

        // Ticking a row connects to that row's scanner, and unticking ends the current session.
        // Both go through the event-logged methods further down.
        availableScannerListAdapter = new AvailableDeviceAdapter(this, allScanners);
        availableScannerListAdapter.setOnDeviceActionListener(new AvailableDeviceAdapter.OnDeviceActionListener() {
            @Override
            public void onDeviceChecked(int Position) {
                ScannerInfoBean tmpItem = allScanners.get(Position);
                ConnectToScanner(tmpItem);
            }

            @Override
            public void onDeviceUnchecked(int Position) {
                disconnectScanner(Position);
            }
        });
        scannerLv.setAdapter(availableScannerListAdapter);
        scannerLv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Copies saved preferences into ScannerState and subscribes to the matching SDK events.
        // This adds to the appearance and disappearance events subscribed just above.
        initializeDcsSdkWithAppSettings();

        // Without coarse location permission the SDK setup in initialize waits for
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSIONS_ACCESS_COARSE_LOCATION);
        } else {
            initialize();
        }
    }

    /**
     * The back arrow calls onBackPressed, so it also reports RESULT_CANCELED. This method also
     * sets the title text.
     */
    private void initNavigationBar() {
        ImageView backIv = (ImageView) findViewById(R.id.iv_sub_nb_left);
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.drawable.selector_back_icon);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView centerTitle = (TextView) findViewById(R.id.tv_sub_nb_center);
        centerTitle.setVisibility(View.VISIBLE);
        centerTitle.setText("连接设备");
    }

    /**
     * Continues the permission request from doOnCreate. A grant runs initialize. A denial or a
     * cancelled request (empty grantResults) closes the screen, because the list is never filled.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_ACCESS_COARSE_LOCATION:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initialize();
                } else {
                    finish();
                }
            }
        }


    /**
     * Undoes onResume: it removes the receiver registered there and stops device scanning. If the
     * whole app went to the background, the activity is finished rather than left paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(onNotification);
        ScannerState.scannerSdk.dcssdkStopScanningDevices();
        if ( isInBackgroundMode() ) {
            finish();
        }
    }

    /**
     * Background state comes from the ScannerBackgroundState singleton, not from this activity's
     * own lifecycle.
     */
    private boolean isInBackgroundMode(){
        ScannerBackgroundState appState = ScannerBackgroundState.getInstance();
        return appState.isInBackground();

    }
    /**
     * Makes this activity the SDK delegate so that its dcssdkEvent methods get callbacks. It then
     * registers onNotification with priority 2 for the four scanner actions, so that while on
     * screen it sees those ordered broadcasts first. Any pending scanner notification is removed
     * because the user is now looking at the list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ScannerState.scannerSdk.dcssdkSetDelegate(this);

        IntentFilter intentFilter = new IntentFilter("com.zebra.scannercontrol.connected");
        intentFilter.addAction("com.zebra.scannercontrol.disconnected");
        intentFilter.addAction("com.zebra.scannercontrol.available");
        intentFilter.addAction("com.zebra.scannercontrol.conn.failed");
        intentFilter.setPriority(2);
        registerReceiver(onNotification, intentFilter);

        NotificationManager notificationShower = (NotificationManager) getSystemService (Context.NOTIFICATION_SERVICE);
        notificationShower.cancel(NotificationsReceiver.notificationId);
    }

    /**
     * Dismisses a dialog still showing from the connect task, so the window is not leaked when the
     * activity dies mid-connect. It then clears the notification and stops scanning.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        NotificationManager notificationShower = (NotificationManager) getSystemService (Context.NOTIFICATION_SERVICE);
        notificationShower.cancel(NotificationsReceiver.notificationId);
        ScannerState.scannerSdk.dcssdkStopScanningDevices();
    }

    //Settings
    private void initializeDcsSdkWithAppSettings() {
        //Let's read what setting we have select for app.
        SharedPreferences appPrefs = getSharedPreferences("BarcodeScannerPrefs", MODE_PRIVATE);
        // Each preference key fills one ScannerState flag, taking the default shown when the key
        // was never saved. The key-to-field pairing is exactly as written here and does not follow
        // the names.
        ScannerState.scannerId = appPrefs.getInt("MOT_SETTING_OPMODE", DCSSDKDefs.DCSSDK_CONN_TYPES.DCSSDK_CONNTYPE_BT_NORMAL.value);

        ScannerState.isConnected = appPrefs.getBoolean("MOT_SETTING_SCANNER_DETECTION", true);
        ScannerState.isLedOn = appPrefs.getBoolean("MOT_SETTING_EVENT_IMAGE", false);
        ScannerState.isVibrateEnabled = appPrefs.getBoolean("MOT_SETTING_EVENT_VIDEO", false);
        ScannerState.isDecodeEnabled = appPrefs.getBoolean("MOT_SETTING_EVENT_ACTIVE", true);
        ScannerState.isTriggerPressed = appPrefs.getBoolean("MOT_SETTING_EVENT_AVAILABLE", true);
        ScannerState.isBeepEnabled = appPrefs.getBoolean("MOT_SETTING_EVENT_BARCODE", true);
        ScannerState.isSdkReady = appPrefs.getBoolean("MOT_SETTING_NOTIFICATION_AVAILABLE", false);
        ScannerState.isAutoScan = appPrefs.getBoolean("MOT_SETTING_NOTIFICATION_ACTIVE", false);
        ScannerState.isLocked = appPrefs.getBoolean("MOT_SETTING_NOTIFICATION_BARCODE", false);
        ScannerState.isReconnecting = appPrefs.getBoolean("MOT_SETTING_NOTIFICATION_IMAGE", false);
        ScannerState.isSessionActive = appPrefs.getBoolean("MOT_SETTING_NOTIFICATION_VIDEO", false);

        // Builds one bit mask of event types from the flags. With the defaults, isTriggerPressed,
        // isDecodeEnabled and isBeepEnabled are true and isLedOn and isVibrateEnabled are false.
        // The mask then holds appearance, disappearance, session establishment, session
        // termination and barcode, but neither image nor video.
        int events = 0;

        if (ScannerState.isTriggerPressed)
            events |= DCSSDKDefs.DCSSDK_EVENT.DCSSDK_EVENT_SCANNER_APPEARANCE.value | DCSSDKDefs.DCSSDK_EVENT.DCSSDK_EVENT_SCANNER_DISAPPEARANCE.value;
        if (ScannerState.isDecodeEnabled)
            events |= DCSSDKDefs.DCSSDK_EVENT.DCSSDK_EVENT_SESSION_ESTABLISHMENT.value | DCSSDKDefs.DCSSDK_EVENT.DCSSDK_EVENT_SESSION_TERMINATION.value;
        if (ScannerState.isBeepEnabled)
            events |= DCSSDKDefs.DCSSDK_EVENT.DCSSDK_EVENT_BARCODE.value;
        if (ScannerState.isLedOn)
            events |= DCSSDKDefs.DCSSDK_EVENT.DCSSDK_EVENT_IMAGE.value;
        if (ScannerState.isVibrateEnabled)
            events |= DCSSDKDefs.DCSSDK_EVENT.DCSSDK_EVENT_VIDEO.value;

        // One call registers every event type gathered in the mask.
        ScannerState.scannerSdk.dcssdkSubsribeForEvents(events);

    }

    /**
     * Runs only once location permission is available. It turns on detection, then posts the first
     * list refresh through the handler so that the refresh runs after doOnCreate returns. Finally
     * it clears any scanner notification.
     */
    private void initialize() {
        initializeDcsSdk();
        // update the scanner list view
        UpdateScannerListView(CREATE);

        // cancel the scanner notification
        NotificationManager notificationShower = (NotificationManager) getSystemService (Context.NOTIFICATION_SERVICE);
        notificationShower.cancel(NotificationsReceiver.notificationId);

    }

    /**
     * Turns on detection of available scanners, then sets the operational modes one after another:
     * Bluetooth normal, SNAPI and Bluetooth LE.
     */
    private void initializeDcsSdk() {
        ScannerState.scannerSdk.dcssdkEnableAvailableScannersDetection(true);
        ScannerState.scannerSdk.dcssdkSetOperationalMode(DCSSDKDefs.DCSSDK_MODE.DCSSDK_OPMODE_BT_NORMAL);
        ScannerState.scannerSdk.dcssdkSetOperationalMode(DCSSDKDefs.DCSSDK_MODE.DCSSDK_OPMODE_SNAPI);
        ScannerState.scannerSdk.dcssdkSetOperationalMode(DCSSDKDefs.DCSSDK_MODE.DCSSDK_OPMODE_BT_LE);
    }

    /**
     * Back always yields RESULT_CANCELED, so the caller sees success only through the connect
     * task's RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        // Set result
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Posts rather than calls, so a refresh asked for from a callback runs later on the handler's
     * thread, in message order.
     */
    private void UpdateScannerListView(int event) {
        Message handlerCmd = new Message();
        handlerCmd.what = event;
        UpdateScannersHandler.sendMessage(handlerCmd);
    }

    /**
     * Created on the main thread with the default constructor, so it runs on the main looper and
     * may touch views. Every message, whatever its what code, first re-reads the SDK lists and
     * then rebuilds the rows.
     */
    private final Handler UpdateScannersHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateScannersList();

            // Rows are rebuilt from scratch each time. An active scanner also becomes
            // ScannerState.scannerInfo and its backup, so with two active scanners the later one
            // in the list is kept.
            allScanners.clear();
            for(DCSScannerInfo item : mScannerInfoList) {
                if(item.isActive() == true) {
                    ScannerInfoBean tmpAvailableScanner = new ScannerInfoBean(item.getScannerID(),item.getScannerName(),  item.getScannerHWSerialNumber(), true, item.isAutoCommunicationSessionReestablishment(), item.getConnectionType());
                    addToAvailableScannerList(tmpAvailableScanner);
                    ScannerState.scannerInfo = item;
                    ScannerState.scannerInfoBackup = ScannerState.scannerInfo;
                } else {
                    ScannerInfoBean tmpAvailableScanner = new ScannerInfoBean(item.getScannerID(), item.getScannerName(), item.getScannerHWSerialNumber(), false, item.isAutoCommunicationSessionReestablishment(), item.getConnectionType());
                    addToAvailableScannerList(tmpAvailableScanner);
                }
            }

            // The order comes from ScannerInfoBean's natural ordering.
            Collections.sort(allScanners);

            // The scanner that was last active keeps its row flagged available, even after its
            // session ended and scannerInfo was cleared.
            if(ScannerState.scannerInfoBackup != null) {
                for (ScannerInfoBean subItem : allScanners) {
                    if (subItem.getScannerId() == ScannerState.scannerInfoBackup.getScannerID()) {
                        subItem.setAvailable(true);
                        break;
                    }
                }
            }

            // notifyDataSetChanged is needed because the adapter holds the very list object just
            // changed in place.
            if(availableScannerListAdapter != null) {
                adapterChange();
            }
        }
    };

    /**
     * Every row added here is flagged available, whatever its active state. A duplicate is dropped
     * by contains, which relies on ScannerInfoBean.equals.
     */
    private void addToAvailableScannerList(ScannerInfoBean value) {
        if (value != null) {
            value.setAvailable(true);
        }
        if (allScanners.contains(value) == false) {
            allScanners.add(value);
        }
    }

    //Disconnect scanner
    @AppEventLog(value = "DisconnectDocScanner")
    private Map<String, String> disconnectScanner(int Position) {
        // Routes the call through AppEventLogAspect. A join point records this call and its boxed
        // position, and aroundEventCallWithExtInfo receives a closure holding the same values plus
        // the method's AppEventLog annotation. The annotation is read by reflection on each call.
        // This method returns whatever that advice returns.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_disconnectScanner_1, this, this, org.aspectj.runtime.internal.Conversions.intObject(Position));
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.ScannersDisconnectScannerClosure(new Object[]{this, org.aspectj.runtime.internal.Conversions.intObject(Position), ajc$jp}).linkClosureAndJoinPoint(69648),
                    ScannersActivity.class.getDeclaredMethod("disconnectScanner", int.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            // Any Throwable, including the checked NoSuchMethodException from getDeclaredMethod,
            // leaves unchanged through ajc$sneaky, so the method needs no throws clause.
            throw ScannersActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Takes the activity, the position and the join point, and forwards to the method that does
     * the work.
     */
    static final Map<String, String> disconnectScanner_aroundBody0(ScannersActivity _self, int Position, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.disconnectScanner_proceed(Position);
    }

    /**
     * Unticking marks the row at Position disconnected. The session actually ended belongs to
     * curAvailableScanner, which may be a different scanner. Without a current scanner only the
     * row flag changes and null is returned.
     */
    private Map<String, String> disconnectScanner_proceed(int Position) {
        ScannerInfoBean availableScanner = allScanners.get(Position);
        availableScanner.setConnected(false);
        if(curAvailableScanner != null) {
            disconnect(curAvailableScanner.getScannerId());

            Map<String, String> map = new HashMap<String, String>();
            map.put("scannerName", curAvailableScanner.getScannerName());
            map.put("scannerAddress", curAvailableScanner.getScannerAddress());
            return map;
        }
        return null;
    }

    /**
     * Built once in static initialisation. It describes the private disconnectScanner(int) method:
     * modifier value 2 is private, followed by its parameter name and its Map return type. Every
     * join point made above reuses it.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_disconnectScanner_1 = new org.aspectj.runtime.reflect.Factory("ScannersActivity.java", ScannersActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("ScannersActivity.java", ScannersActivity.class).makeMethodSig(2, "disconnectScanner", ScannersActivity.class,
            new Class[]{int.class}, new String[]{"Position"}, new Class[0], Map.class), 0);


    @AppEventLog(value = "ConnectDocScanner")
    private Map<String, String> ConnectToScanner(ScannerInfoBean availableScanner){
        // Uses the same routing as disconnectScanner: the join point, closure and annotation go to
        // AppEventLogAspect, and its result is returned.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_ConnectToScanner_1, this, this, availableScanner);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.ScannersConnectToScannerClosure(new Object[]{this, availableScanner, ajc$jp}).linkClosureAndJoinPoint(69648),
                    ScannersActivity.class.getDeclaredMethod("ConnectToScanner", ScannerInfoBean.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw ScannersActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Forwards the activity's call to ConnectToScanner_proceed.
     */
    static final Map<String, String> ConnectToScanner_aroundBody2(ScannersActivity _self, ScannerInfoBean availableScanner, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.ConnectToScanner_proceed(availableScanner);
    }

    /**
     * Before deciding anything, copies the auto-reconnect setting from the SDK record with the
     * same scanner ID into the row.
     */
    private Map<String, String> ConnectToScanner_proceed(ScannerInfoBean availableScanner) {
        // Refresh state from the matching scanner info
        for (DCSScannerInfo scanner : mScannerInfoList) {
            if(scanner.getScannerID() == availableScanner.getScannerId()) {
                availableScanner.updateState(scanner.isAutoCommunicationSessionReestablishment());
            }
        }
        if(availableScanner != null) {
            // A row not yet connected starts the connect task. If another scanner with a different
            // address is current and connected, its session is ended first; otherwise nothing runs
            // before the task.
            if(availableScanner.isConnected() == false) {
                if(curAvailableScanner == null || availableScanner.getScannerAddress().equals(curAvailableScanner.getScannerAddress()) ) {
                }
                else {
                    if(curAvailableScanner.isConnected()) {
                        disconnect(curAvailableScanner.getScannerId());
                    }
                }
                cmdExecTask = new ConnectScannerTask(availableScanner);
                cmdExecTask.execute();
            }
            else {
                // A row already flagged connected only has its flag cleared and the list redrawn.
                // No SDK call happens here.
                availableScanner.setConnected(false);
                adapterChange();
            }

            // The scanner's name and address go back as extra information for the event log.
            Map<String, String> map = new HashMap<String, String>();
            map.put("scannerName", availableScanner.getScannerName());
            map.put("scannerAddress", availableScanner.getScannerAddress());
            return map;
        }

        return null;
    }

    /**
     * Static signature of the private ConnectToScanner(ScannerInfoBean), shared by the join points
     * made above.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_ConnectToScanner_1 = new org.aspectj.runtime.reflect.Factory("ScannersActivity.java", ScannersActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("ScannersActivity.java", ScannersActivity.class).makeMethodSig(2, "ConnectToScanner", ScannersActivity.class,
            new Class[]{ScannerInfoBean.class}, new String[]{"availableScanner"}, new Class[0], Map.class), 0);



    /**
     * Called after each list change. It shows the tips text when there are no rows and hides it
     * otherwise.
     */
    private void adapterChange() {
        availableScannerListAdapter.notifyDataSetChanged();
        if(availableScannerListAdapter.getCount() == 0) {
            scannerTipsTv.setVisibility(View.VISIBLE);
        } else {
            scannerTipsTv.setVisibility(View.GONE);
        }
    }

    /**
     * Ends the SDK session for scannerID, forgets the current scanner and re-reads the SDK lists.
     * The rows themselves are rebuilt only by the next UpdateScannersHandler message.
     */
    public void disconnect(int scannerID)
    {
        if(ScannerState.scannerSdk != null){
            ScannerState.scannerSdk.dcssdkTerminateCommunicationSession(scannerID);
            curAvailableScanner = null;
            updateScannersList();
        }
    }

    /**
     * Runs on the connect task's background thread. Any current session is ended first, so this
     * path opens one session at a time. When the SDK is null it returns DCSSDK_RESULT_FAILURE
     * without any call.
     */
    public DCSSDKDefs.DCSSDK_RESULT  connect(int scannerID)
    {
        DCSSDKDefs.DCSSDK_RESULT result = DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_FAILURE;
        if(ScannerState.scannerSdk != null){
            if(curAvailableScanner != null) {
                ScannerState.scannerSdk.dcssdkTerminateCommunicationSession(curAvailableScanner.getScannerId());
            }
            result = ScannerState.scannerSdk.dcssdkEstablishCommunicationSession(scannerID);
        }
        return result;

    }

    @Override
    public String getLogViewId() {
        return "DocScannerV1";
    }

    @Override
    public Map<String, String> getLogExtInfo() {
        return null;
    }

    /**
     * This activity is itself a ScannersListener. The callback posts an EVENT refresh and returns
     * true, which dataHandler reads as the list having been updated.
     */
    @Override
    public boolean scannersListHasBeenUpdated() {
        UpdateScannerListView(EVENT);
        return true;
    }

    /**
     * Both SDK calls fill the same list, available scanners first and then active ones. The result
     * is flattened into mScannerInfoList, replacing its old contents.
     */
    public void updateScannersList(){
        if(ScannerState.scannerSdk != null){
            mScannerInfoList.clear();
            ArrayList<DCSScannerInfo> availableScanners = new ArrayList<DCSScannerInfo>();
            ScannerState.scannerSdk.dcssdkGetAvailableScannersList(availableScanners);
            ScannerState.scannerSdk.dcssdkGetActiveScannersList(availableScanners);

            createFlatScannerList(availableScanners);

            adapterChange();
        }
    }

    private void createFlatScannerList(ArrayList<DCSScannerInfo> tmpScannerInfoList){
        for (DCSScannerInfo scanner : tmpScannerInfoList) {
            addToScannerList(scanner);
        }
    }

    /**
     * Depth-first: a scanner goes in before its auxiliary scanners, and each of those may carry
     * its own. For example, a host with two auxiliary scanners that have none of their own adds
     * three entries, host first.
     */
    private void addToScannerList(DCSScannerInfo scannerInfo){
        mScannerInfoList.add(scannerInfo);

        if( scannerInfo.getAuxiliaryScanners() != null){
            for( DCSScannerInfo tmpInfo : scannerInfo.getAuxiliaryScanners().values())
            {
                addToScannerList(tmpInfo); // recursive call
            }
        }
    }

    /**
     * Subscribes to, or unsubscribes from, appearance and disappearance events together. It does
     * nothing when the SDK is null.
     */
    public void configureNotificationAvailable(boolean enable){
        if(ScannerState.scannerSdk != null){
            if(enable){
                ScannerState.scannerSdk.dcssdkSubsribeForEvents( (DCSSDKDefs.DCSSDK_EVENT.DCSSDK_EVENT_SCANNER_APPEARANCE.value | DCSSDKDefs.DCSSDK_EVENT.DCSSDK_EVENT_SCANNER_DISAPPEARANCE.value));
            }else{
                ScannerState.scannerSdk.dcssdkUnsubsribeForEvents( (DCSSDKDefs.DCSSDK_EVENT.DCSSDK_EVENT_SCANNER_APPEARANCE.value | DCSSDKDefs.DCSSDK_EVENT.DCSSDK_EVENT_SCANNER_DISAPPEARANCE.value));
            }
        }
    }

    /**
     * Handles SDK events on the main thread. The codes are 30 barcode, 31 session established, 32
     * session ended, 33 scanner appeared, 34 scanner disappeared and 36 auxiliary scanner
     * appeared; no branch handles 35. The three flags keep their values between messages, and the
     * branches for 31 to 36 reset suppressNotice and listUpdated first.
     */
    protected Handler dataHandler = new Handler() {
        boolean suppressNotice = false;
        boolean listUpdated = false;
        boolean wasKnown = false;
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 30 : {
                    // Rebroadcasts the barcode inside this package as BARCODE_RECEIVED, joining
                    // data, type and source ID into one QRCode string. For example, data "123",
                    // type 3 and scanner 5 give "123;barcodeType=3;barcodeId=5". The barcode is
                    // then kept in ScannerState.barcodes.
                    Barcode barcode = (Barcode) msg.obj;

                    Intent intent = new Intent();
                    intent.setAction("BARCODE_RECEIVED");
                    intent.setPackage(getPackageName());
                    intent.putExtra("QRCode", new String(barcode.getBarcodeData()) + ";barcodeType=" + barcode.getBarcodeType() + ";barcodeId=" + barcode.getFromScannerID());
                    sendBroadcast(intent);

                    ScannerState.barcodes.add(barcode);

                    // When isLocked is set, the user is told which scanner sent the barcode. This
                    // is an ordered broadcast while the app is in the background and a toast
                    // otherwise. The name stays empty if the ID is not in mScannerInfoList.
                    if (ScannerState.isLocked)
                    {
                        if(suppressNotice == false) {
                            String tmpName = "";
                            if (mScannerInfoList != null) {
                                for (DCSScannerInfo scannerInfo : mScannerInfoList) {
                                    if (scannerInfo.getScannerID() == barcode.getFromScannerID()) {
                                        tmpName = scannerInfo.getScannerName();
                                        break;
                                    }
                                }
                            }
                            if (isInBackgroundMode()) {
                                Intent notificationIntent = new Intent();
                                notificationIntent.setAction("com.zebra.scannercontrol.barcode.received");
                                notificationIntent.putExtra("notifications_text", "Barcode received from " + tmpName);
                                notificationIntent.putExtra("notifications_type", 30);
                                sendOrderedBroadcast(notificationIntent, null);
                            } else {
                                Toast.makeText(getApplicationContext(), "Barcode received from " + tmpName, Toast.LENGTH_SHORT).show();
                            }

                        }
                    }

                    if (!ScannerState.isPaused)
                    {
                        if( ScannerState.savedId != ScannerState.invalidId ){
                        }
                    }
                }
                break;
                // A new session makes that scanner current and turns on automatic reconnection for
                // it.
                case 31 : {
                    DCSScannerInfo tmpScanner = (DCSScannerInfo) msg.obj;

                    suppressNotice = false;
                    listUpdated = false;


                    curAvailableScanner = new ScannerInfoBean(tmpScanner);
                    curAvailableScanner.setConnected(true);
                    // Add scanner ID to auto reconnect table
                    setAutoReconnectOption(tmpScanner.getScannerID(), true);

                    wasKnown = false;

                    // The loop breaks right after the removal, because iterating on after removing
                    // from the list would throw ConcurrentModificationException. Cached barcodes
                    // are dropped only when the scanner was already known.
                    if (mScannerInfoList != null) {
                        for (DCSScannerInfo scannerInfo : mScannerInfoList) {
                            if (scannerInfo.getScannerID() == tmpScanner.getScannerID()) {
                                wasKnown = true;
                                mScannerInfoList.remove(scannerInfo);
                                // Delete cached barcodes
                                ScannerState.barcodes.clear();
                                break;
                            }
                        }
                    }

                    // Removing from list if scanner was cached
                    if (mOfflineScannerInfoList != null) {
                        for (DCSScannerInfo scannerInfo : mOfflineScannerInfoList) {
                            if (scannerInfo.getScannerID() == tmpScanner.getScannerID()) {
                                mOfflineScannerInfoList.remove(scannerInfo);

                                break;
                            }
                        }
                    }

                    // The fresh record is appended, so the list holds this scanner once, with the
                    // latest info.
                    if (mScannerInfoList != null) {
                        mScannerInfoList.add(tmpScanner);
                    }



                    // Each registered listener is told the list changed. A listener returning true
                    // clears suppressNotice.
                    if(ScannerState.scanListeners != null)
                    for (ScannersListener listener : ScannerState.scanListeners) {
                        if (listener != null) {
                            listUpdated = listener.scannersListHasBeenUpdated();
                            if (listUpdated)
                                suppressNotice = false;
                        }
                    }

                    // wasKnown picks the wording: a scanner already in the list "has connected",
                    // while a new one "has appeared and connected".
                    if ((ScannerState.isAutoScan) && (suppressNotice == false))
                    {

                        StringBuilder message = new StringBuilder();

                        if (!wasKnown) {

                            message.append(tmpScanner.getScannerName() + " has appeared and connected");
                        }
                        else {

                            message.append(tmpScanner.getScannerName() + " has connected");
                        }

                        if (isInBackgroundMode()) {
                            Intent notificationIntent = new Intent();
                            notificationIntent.setAction("com.zebra.scannercontrol.connected");
                            notificationIntent.putExtra("notifications_text", message.toString());
                            notificationIntent.putExtra("notifications_type", 31);
                            sendOrderedBroadcast(notificationIntent, null);
                        } else {
                            Toast.makeText(getApplicationContext(), message.toString(), Toast.LENGTH_SHORT).show();
                        }

                    }

                }
                break;
                case 32 : {
                    // The name is looked up before updateScannersList replaces mScannerInfoList,
                    // so it comes from the list as it was when the session ended. The record moves
                    // to the offline list and the current scanner is cleared only when the ID is
                    // found.
                    int Id = (Integer) msg.obj;

                    suppressNotice = false;
                    listUpdated = false;

                    String tmpName = "";

                    DCSScannerInfo tmpInfo = getScannerByID(Id);
                    if(tmpInfo != null) {
                        mOfflineScannerInfoList.add(tmpInfo);
                        tmpName = tmpInfo.getScannerName();
                        curAvailableScanner = null;
                    }

                    // update scanner list
                    updateScannersList();

                    for (ScannersListener listener : ScannerState.scanListeners) {
                        if (listener != null) {
                            listUpdated = listener.scannersListHasBeenUpdated();
                            if (listUpdated)
                                suppressNotice = false;
                        }
                    }

                    if ((ScannerState.isAutoScan) && (suppressNotice == false))
                    {
                        if (isInBackgroundMode()) {
                            Intent notificationIntent = new Intent();
                            notificationIntent.setAction("com.zebra.scannercontrol.disconnected");
                            notificationIntent.putExtra("notifications_text", tmpName + " has disconnected");
                            notificationIntent.putExtra("notifications_type", 32);
                            sendOrderedBroadcast(notificationIntent, null);
                        } else {
                            Toast.makeText(getApplicationContext(), tmpName + " has disconnected", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
                case 33:
                case 36:
                {
                    suppressNotice = false;
                    listUpdated = false;

                    // For message 36 the object is the old topology. Any earlier record with the
                    // same ID is replaced by the one received, and the new record is appended at
                    // the end.
                    DCSScannerInfo itemSelected = (DCSScannerInfo) msg.obj;

                    // Remove previous reference (in case of auxiliary scanner)
                    for (DCSScannerInfo scanner : mScannerInfoList) {
                        if(scanner.getScannerID() == itemSelected.getScannerID()) {
                            mScannerInfoList.remove(scanner);
                            break;
                        }
                    }

                    mScannerInfoList.add(itemSelected);

                    for (ScannersListener listener : ScannerState.scanListeners) {
                        if (listener != null) {
                            listUpdated = listener.scannersListHasBeenUpdated();
                            if (listUpdated)
                                suppressNotice = false;
                        }
                    }

                    // Appearance and disappearance notices depend on isSdkReady, while connect and
                    // disconnect notices depend on isAutoScan.
                    if ((ScannerState.isSdkReady) && (suppressNotice == false))
                    {
                        if (isInBackgroundMode()) {
                            Intent notificationIntent = new Intent();
                            notificationIntent.setAction("com.zebra.scannercontrol.connected");
                            notificationIntent.putExtra("notifications_text", itemSelected.getScannerName() + " has appeared");
                            notificationIntent.putExtra("notifications_type", 33);
                            sendOrderedBroadcast(notificationIntent, null);
                        } else {
                            Toast.makeText(getApplicationContext(), itemSelected.getScannerName() + " has appeared", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
                break;
                case 34 : {
                    suppressNotice = false;
                    listUpdated = false;

                    // isFound takes the result of remove, so it is true only when the record was
                    // in mScannerInfoList. Otherwise the offline list supplies just the name and
                    // is left unchanged.
                    int Id = (Integer) msg.obj;
                    boolean isFound = false;
                    String tmpName = "";
                    for (DCSScannerInfo scanner : mScannerInfoList) {
                        if(scanner.getScannerID() == Id) {
                            isFound = mScannerInfoList.remove(scanner);
                            tmpName = scanner.getScannerName();
                            break;
                        }
                    }

                    //If not found in the available list, lets check if its in disjointed list
                    if (!isFound) {
                        for (DCSScannerInfo scanner : mOfflineScannerInfoList) {
                            if(scanner.getScannerID() == Id) {
                                tmpName = scanner.getScannerName();
                                break;
                            }
                        }
                    }

                    for (ScannersListener listener : ScannerState.scanListeners) {
                        if (listener != null) {
                            listUpdated = listener.scannersListHasBeenUpdated();
                            if (listUpdated)
                                suppressNotice = false;
                        }
                    }

                    if ((ScannerState.isSdkReady) && (suppressNotice == false))
                    {
                        StringBuilder message = new StringBuilder();
                        message.append(tmpName + " has disappeared");

                        if (isInBackgroundMode()) {
                            Intent notificationIntent = new Intent();
                            notificationIntent.setAction("com.zebra.scannercontrol.connected");
                            notificationIntent.putExtra("notifications_text", message.toString());
                            notificationIntent.putExtra("notifications_type", 34);
                            sendOrderedBroadcast(notificationIntent, null);
                        } else {
                            Toast.makeText(getApplicationContext(), message.toString(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    // When the vanished scanner was the current one, it stops being current.
                    if ((curAvailableScanner != null) && (Id == curAvailableScanner.getScannerId())){
                        curAvailableScanner = null;
                    }
                }
                break;
            }
        }
    };



    /**
     * Opens a session off the main thread, while onPreExecute and onPostExecute run on the main
     * thread on either side of it.
     */
    private class ConnectScannerTask extends AsyncTask<Void, Void, Boolean> {
        private ScannerInfoBean scanner;

        public ConnectScannerTask(ScannerInfoBean scanner) {
            this.scanner = scanner;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Kept in the activity field so that onDestroy can dismiss it if the activity ends
            // before the task does.
            progressDialog = new SavingProgressDialog(ScannersActivity.this,getString(R.string.scanner_waiting));
            progressDialog.setCancelable(false);
            progressDialog.show();
            // If the dialog is cancelled, the task is cancelled with interruption allowed.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if (cmdExecTask != null) {
                        cmdExecTask.cancel(true);
                    }
                }
            });
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Boolean bSuccess = false;
            // The bean passed in is the row object itself, so on success the current scanner and
            // that row share one instance. On failure there is no current scanner.
            if(connect(scanner.getScannerId()) == DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_SUCCESS) {
                curAvailableScanner = scanner;
                curAvailableScanner.setConnected(true);
                bSuccess = true;
            }
            else {
                curAvailableScanner = null;
            }

            return bSuccess;
        }

        @Override
        protected void onPostExecute(Boolean bSuccess) {
            super.onPostExecute(bSuccess);
            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();

            Intent intentScanners = new Intent();
            // On success the row with the same ID is flagged connected and the list redrawn. The
            // caller then gets RESULT_OK as the activity finishes.
            if(bSuccess) {
                for(ScannerInfoBean newScanner :allScanners) {
                    if(newScanner.getScannerId() == scanner.getScannerId()) {
                        newScanner.setConnected(true);
                        break;
                    }
                }

                adapterChange();
                // Set result
                setResult(RESULT_OK);
                finish();
            }
            else {

                // On failure the activity stays open and returns RESULT_CANCELED with an empty
                // intent. It shows the failure toast and posts a list refresh.
                setResult(RESULT_CANCELED, intentScanners);

                Toast.makeText(getApplicationContext(),getString(R.string.scanner_connect_failed),Toast.LENGTH_SHORT).show();

                // Refresh the scanner list after the failed attempt
                scannersListHasBeenUpdated();
            }
        }
    }

    /**
     * Callbacks only post a message, so dataHandler does the work on the main thread, in arrival
     * order.
     */
    @Override
    public void dcssdkEventScannerAppeared(DCSScannerInfo Scanner) {
        dataHandler.obtainMessage(33,Scanner).sendToTarget();
    }

    @Override
    public void dcssdkEventScannerDisappeared(int ScannerID) {
        // The ID is boxed into an Integer here and unboxed in the handler.
        dataHandler.obtainMessage(34,ScannerID).sendToTarget();
    }

    @Override
    public  void  dcssdkEventCommunicationSessionEstablished(DCSScannerInfo DHScannerInfo){
        dataHandler.obtainMessage(31,DHScannerInfo).sendToTarget();
    }

    @Override
    public  void dcssdkEventCommunicationSessionTerminated(int nDHScannerID){
        dataHandler.obtainMessage(32,nDHScannerID).sendToTarget();
    }

    /**
     * Image and video events are received but nothing is done with them.
     */
    public  void dcssdkEventImage(byte[] imageData, int fileSize) {    }

    public  void dcssdkEventVideo(byte[] videoData, int fileSize) {   }

    @Override
    public  void dcssdkEventBarcode(byte[] barcodeData, int barcodeType, int fromScannerID) {

        Barcode barcode = new Barcode(barcodeData, barcodeType, fromScannerID);
        dataHandler.obtainMessage(30,barcode).sendToTarget();
    }

    /**
     * dataHandler has no branch for 35, so this message has no effect.
     */
    public  void dcssdkEventFirmwareUpdate(FirmwareUpdateEvent firmwareUpdateEvent) {
        dataHandler.obtainMessage(35,firmwareUpdateEvent).sendToTarget();
    }

    /**
     * Only the old topology is sent, and it is handled like a plain appearance.
     */
    @Override
    public void dcssdkEventAuxScannerAppeared(DCSScannerInfo newTopology, DCSScannerInfo oldTopology) {
        dataHandler.obtainMessage(36,oldTopology).sendToTarget();
    }

    /**
     * Returns DCSSDK_RESULT_FAILURE when there is no SDK, and otherwise the SDK's own result.
     */
    public DCSSDKDefs.DCSSDK_RESULT setAutoReconnectOption(int nID, boolean autoReconnect) {
        DCSSDKDefs.DCSSDK_RESULT result = DCSSDKDefs.DCSSDK_RESULT.DCSSDK_RESULT_FAILURE;
        if(ScannerState.scannerSdk != null){
            result = ScannerState.scannerSdk.dcssdkEnableAutomaticSessionReestablishment(autoReconnect, nID);
        }
        return result;
    }

    /**
     * Returns the first record with the given ID, skipping null entries, or null when there is
     * none.
     */
    public DCSScannerInfo getScannerByID(int id) {
        if(mScannerInfoList != null) {
            for (DCSScannerInfo scannerInfo : mScannerInfoList) {
                if( (scannerInfo != null) && (scannerInfo.getScannerID() == id))
                    return scannerInfo;
            }
        }
        return null;
    }



    /**
     * These listener hooks return false without acting on the scanner ID.
     */
    public  boolean scannerHasAppeared(int scannerId)
    {
        return false;
    }

    public  boolean scannerHasDisappeared(int scannerId)
    {
        return false;
    }

    /**
     * Reads the active list into a local list and returns true whatever it holds.
     */
    public boolean scannerHasConnected(int scannerID) {
        ArrayList<DCSScannerInfo> tmpScannerav = new ArrayList<DCSScannerInfo>();
        ScannerState.scannerSdk.dcssdkGetActiveScannersList(tmpScannerav);

        return true;
    }

    /**
     * Clears the busy state and the pending ID. It also moves the current scanner info into the
     * backup that UpdateScannersHandler uses to keep a row flagged.
     */
    public boolean scannerHasDisconnected(int scannerID) {

        ScannerState.busy = false;
        ScannerState.pendingId = -1;
        ScannerState.scannerInfoBackup = ScannerState.scannerInfo;
        ScannerState.scannerInfo = null;
        return false;
    }


    public  void scannerBarcodeEvent(byte[] barcodeData, int barcodeType, int fromScannerID) {}

    public void scannerFirmwareUpdateEvent(FirmwareUpdateEvent firmwareUpdateEvent) {    }


    /**
     * Takes the ordered scanner broadcasts sent while it is registered and shows their text as a
     * toast.
     */
    private BroadcastReceiver  onNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(context, intent.getStringExtra("notifications_text"), Toast.LENGTH_SHORT).show();
            abortBroadcast();    // Lower-priority receivers will not receive this broadcast
        }
    };



    /**
     * Rethrows any Throwable without wrapping it. At the call site T is inferred as
     * RuntimeException and the cast is erased at run time, so a checked exception passes through
     * unchanged. The RuntimeException return type only lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
