/*
 * Lists nearby Wi-Fi networks from a scan, filtered by the WifiAuthConfig prefix and by openness,
 * and tracks which network is connected. onCreate checks location permission and whether Wi-Fi is
 * on. onResume rebuilds the list and registers a receiver for Wi-Fi state, network state and scan
 * results, and onPause unregisters it. Receiver events refill wifiList through loadWifiList and
 * reorder it through updateConnectionState, which moves the connected or connecting network to the
 * top. wifiList is the list handed to WifiListAdapter; it is cleared and refilled in place, each
 * time followed by notifyDataSetChanged.
 */
package people.com.wifiauth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import people.com.wifiauth.bean.WifiAuthConfig;
import people.com.wifiauth.bean.WifiBean;
import util2.CollectionUtils;
import wifilist.WifiListAdapter;

public class WiFiAuThActivity extends AppCompatActivity implements  View.OnClickListener {

    /**
     * Both coarse and fine location must be granted before the scan list is built;
     * hasLocationPermission and requestLocationPermission both use this array.
     */
    private static final String[] LOCATION_PERMISSIONS = new String[]{
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION
    };
    private RecyclerView recyclerView;
    private FrameLayout headerLayout;
    private ImageView backButton;//返回按钮
    private RelativeLayout stateLayout;//连接状态提示
    /**
     * Set by WifiItemClickListener to the wifiList entry at the tapped position.
     */
    WifiBean selectedBean = null;//选中的WiFi
    private boolean hasPermission = false;//是否有权限
    private WifiListAdapter wifiListAdapter;//adapter
    private ImageView emptyImage;
    /**
     * Static, so one value is shared by all instances; written only by updateConnectionState, as
     * either the connected or the connecting state string of the matched network.
     */
    public static String connectState;//连接状态
    ProgressBar loadingBar = null;//连接中loading
    List<WifiBean> wifiList = new ArrayList<>();//wifi集合
    private WifiManager wifiManager;//管理WiFi的Manager
    /**
     * Written only when updateConnectionState runs with status 1.
     */
    public static String connectedWifiName;//已连接的WiFi名称
    public static String authUser;//认证用户
    public static String authKey;//认证用户的一账通ID
    /**
     * Starts at 0; the network-state broadcast sets it to 1 on connected and 2 on connecting.
     * onScanResults reuses the last value when it reorders the list.
     */
    private int connectionStatus = 0;//连接状态
    /**
     * 0 means Wi-Fi is usable; a disabled broadcast sets it to -1, which makes loadWifiList empty
     * the list. An enabled broadcast sets it back to 0.
     */
    private int wifiSwitchState = 0;//wifi开启状态
    private WifiBroadcastReceiver wifiReceiver;//wifi广播
    /**
     * Holds "ENABLED", "DISABLED" or an empty string, as returned by getWifiStateText.
     */
    private String wifiStateText;//wifi状态名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_auth_wifi);
        headerLayout = (FrameLayout) findViewById(R.id.tl_header_info);
        backButton = (ImageView) findViewById(R.id.iv_tou);
        stateLayout = (RelativeLayout) findViewById(R.id.rl_state);
        loadingBar = (ProgressBar) findViewById(R.id.pb_wifi_loading);
        recyclerView = (RecyclerView) findViewById(R.id.recy_list_wifi);
        emptyImage = (ImageView) findViewById(R.id.iv_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The progress bar stays hidden until a CONNECTING network broadcast calls showLoading.
        hideLoading();

        //Wi-Fi管理
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiStateText = getWifiStateText(wifiManager);

        // Three cases follow. Missing permission with Wi-Fi on asks for permission, and the result
        // arrives in onRequestPermissionsResult. Permission with Wi-Fi on builds the list. Wi-Fi
        // off shows the empty-state image whatever the permission.
        hasPermission = hasLocationPermission();


        //判断权限
        if(!hasPermission&&WifiCipherHelper.isWifiEnabled(this)){
            requestLocationPermission();
        }else if(hasPermission&&WifiCipherHelper.isWifiEnabled(this)){
            setupWifiList();
        }else {
            emptyImage.setImageDrawable(getResources().getDrawable(R.mipmap.empty_state));
            emptyImage.setVisibility(View.VISIBLE);
        }

        //顶部标题布局
        new WifiAuthConfig.HeaderBuilder().attach(this, headerLayout).build();
        backButton.setOnClickListener(this);

        Log.i("realWifiList",wifiList.size()+"");

    }

    /**
     * 获取WiFi列表
     */
    private void setupWifiList(){
        // The adapter is created only once, and later calls reuse it over the same wifiList.
        if (wifiListAdapter == null && wifiList != null) {
            wifiListAdapter = new WifiListAdapter(this, wifiList);
            recyclerView.setAdapter(wifiListAdapter);
        }
        // Scanning needs both Wi-Fi on and permission; otherwise the empty-state image is shown
        // and the list is left as it was.
        if (WifiCipherHelper.isWifiEnabled(WiFiAuThActivity.this)&&hasPermission) {
            loadWifiList();
        } else {
            emptyImage.setVisibility(View.VISIBLE);
            emptyImage.setImageDrawable(getResources().getDrawable(R.mipmap.empty_state));
        }
        // The click listener is set on every call, not only when the adapter is created.
        wifiListAdapter.setOnItemClickListener(new WifiItemClickListener(this));
    }

    /**
     *  获得WiFi状态名称
     */
    public String getWifiStateText(WifiManager wifiManager) {
        // DISABLING counts as "DISABLED" and ENABLING counts as "ENABLED". WIFI_STATE_UNKNOWN and
        // any other value give an empty string, which fails the "ENABLED" test in the receiver.
        String wifiState = "";
        switch (wifiManager.getWifiState()) {
            case WifiManager.WIFI_STATE_DISABLED:
            case WifiManager.WIFI_STATE_DISABLING: {
                wifiState = "DISABLED";
                break;
            }
            case WifiManager.WIFI_STATE_ENABLED:
            case WifiManager.WIFI_STATE_ENABLING: {
                wifiState = "ENABLED";
                break;
            }
            default:
                wifiState = "";
                break;

        }
        return wifiState;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With permission and Wi-Fi on, the list is rebuilt. Otherwise permission is only read
        // again, so a grant made outside this screen takes effect on a later resume or broadcast.
        if (hasPermission && WifiCipherHelper.isWifiEnabled(WiFiAuThActivity.this)) {
            setupWifiList();
        }else {
            hasPermission = hasLocationPermission();
            Log.i("mHasPermission",""+hasPermission);
        }
        if (wifiListAdapter != null) {
            wifiListAdapter.notifyDataSetChanged();
        }

        // A new receiver is registered on every resume; the unregister in onPause keeps them
        // paired.
        wifiReceiver = new WifiBroadcastReceiver();
        final IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        registerReceiver(wifiReceiver, filter);

        //刷新WiFi状态名称
        wifiStateText = getWifiStateText(wifiManager);

        Log.i("realWifiList",wifiList.size()+"");

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because getIntent would otherwise still return the intent that first
        // launched the activity.
        setIntent(intent);
        WifiBean wifiBean = (WifiBean) getIntent().getSerializableExtra("wifiBean");
        if (wifiBean != null) {
            connectWifi(wifiBean);
        }
    }

    /**
     * 连接开放的WiFi
     */
    public void connectWifi(WifiBean wifiBean) {
        // Only open networks (WIFICIPHER_NOPASS) are joined; for any secured network this method
        // does nothing.
        if (WifiCipherHelper.getCipherType(wifiBean.getCapabilities()) == WifiCipherHelper.CipherType.WIFICIPHER_NOPASS) {

            // An existing saved configuration is reused; otherwise a new one is created with a
            // null password and connected.
            WifiConfiguration tempConfig = WifiCipherHelper.findWifiConfig(wifiBean.getWifiName(), WiFiAuThActivity.this);//是否已配置过
            if (tempConfig == null) {//没有配置
                WifiConfiguration exist = WifiCipherHelper.createWifiConfig(wifiBean.getWifiName(), null, WifiCipherHelper.CipherType.WIFICIPHER_NOPASS);
                WifiCipherHelper.connectToWifi(exist, WiFiAuThActivity.this);
            } else {//已配置
                WifiCipherHelper.connectToWifi(tempConfig, WiFiAuThActivity.this);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Guards against onPause running before any receiver was registered.
        if (wifiReceiver != null)
            unregisterReceiver(wifiReceiver);
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        // Only the back icon is handled; clicks on other views are ignored.
        if (vId == R.id.iv_tou) {
            finish();
        }
    }

    public class WifiBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing EXTRA_WIFI_STATE defaults to 0, which equals WIFI_STATE_DISABLING, so it
            // only logs.
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {

                switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0)) {

                    case WifiManager.WIFI_STATE_DISABLING:
                        Log.d("MainActivity", "正在关闭");
                        break;
                    // Turning Wi-Fi off shows the empty-state image, marks the switch state -1 and
                    // empties the list. The adapter is created if it is missing, so the
                    // RecyclerView still shows an empty list.
                    case WifiManager.WIFI_STATE_DISABLED:
                        emptyImage.setImageDrawable(getResources().getDrawable(R.mipmap.empty_state));
                        emptyImage.setVisibility(View.VISIBLE);
                        Log.d("MainActivity", "已经关闭");
                        wifiSwitchState = -1;
                        if(wifiListAdapter!=null) {
                            wifiList.clear();
                            recyclerView.setAdapter(wifiListAdapter);
                            wifiListAdapter.notifyDataSetChanged();
                            Log.d("MainActivity", "我被off了2");
                        }else {
                            wifiList.clear();
                            wifiListAdapter = new WifiListAdapter(WiFiAuThActivity.this, wifiList);
                            recyclerView.setAdapter(wifiListAdapter);
                            wifiListAdapter.notifyDataSetChanged();
                            Log.d("MainActivity", "我被off了null2");
                        }
                        break;
                    case WifiManager.WIFI_STATE_ENABLING:
                        Log.d("MainActivity", "正在打开");
                        break;
                    // Resetting the switch state to 0 before loadWifiList lets the new scan
                    // results stay in the list instead of being cleared.
                    case WifiManager.WIFI_STATE_ENABLED:
                        emptyImage.setVisibility(View.VISIBLE);
                        Log.d("MainActivity", "已经打开");
                        wifiSwitchState = 0;
                        loadWifiList();
                        // Compares the freshly loaded list with the current state text.
                        wifiStateText = getWifiStateText(wifiManager);
                        // An empty list with permission and Wi-Fi enabled shows the no-networks
                        // image, and a non-empty list with permission hides the image. Without
                        // permission, the image made visible above keeps whatever drawable it had.
                        if(wifiList.size()==0&&hasPermission&&wifiStateText.equals("ENABLED")) {
                            emptyImage.setImageDrawable(getResources().getDrawable(R.mipmap.empty_wifi));
                            emptyImage.setVisibility(View.VISIBLE);
                        }else if(wifiList.size()>0 && hasPermission){
                            emptyImage.setVisibility(View.GONE);
                        }
                        break;
                    case WifiManager.WIFI_STATE_UNKNOWN:
                        Log.d("MainActivity", "未知状态");
                        break;
                }
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {//连接的状态验证
                // NETWORK_STATE_CHANGED_ACTION carries a NetworkInfo; only the DISCONNECTED,
                // CONNECTED and CONNECTING states are acted on.
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                Log.d("MainActivity", "--NetworkInfo--" + info.toString());
                // On disconnect, every entry is reset to the not-connected state and the status
                // layout is shown; connectionStatus keeps its previous value.
                if (NetworkInfo.State.DISCONNECTED == info.getState()) {//wifi没连接上
                    Log.d("MainActivity", "wifi没连接上");
                    hideLoading();
                    for (int i = 0; i < wifiList.size(); i++) {
                        WifiBean wifi = wifiList.get(i);
                        wifi.setState("未连接");
                    }
                    if (wifiListAdapter != null) {
                        wifiListAdapter.notifyDataSetChanged();
                    }
                    stateLayout.setVisibility(View.VISIBLE);
                } else if (NetworkInfo.State.CONNECTED == info.getState()) {//wifi连接上了
                    Log.d("MainActivity", "wifi连接上了");
                    hideLoading();
                    WifiInfo connectedWifiInfo = WifiCipherHelper.getConnectedWifiInfo(WiFiAuThActivity.this);
                    connectionStatus = 1;
                    updateConnectionState(connectedWifiInfo.getSSID(), connectionStatus);
                    stateLayout.setVisibility(View.GONE);
                } else if (NetworkInfo.State.CONNECTING == info.getState()) {//正在连接
                    Log.d("MainActivity", "wifi正在连接");
                    showLoading();
                    WifiInfo connectedWifiInfo = WifiCipherHelper.getConnectedWifiInfo(WiFiAuThActivity.this);
                    connectionStatus = 2;
                    updateConnectionState(connectedWifiInfo.getSSID(), connectionStatus);
                    stateLayout.setVisibility(View.VISIBLE);
                }
            } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {//网络列表变化了
                Log.d("MainActivity", "网络列表变化了");
                onScanResults();
            }
        }
    }

    public void onScanResults(){
        // loadWifiList resets every entry to not connected, so the last connectionStatus is
        // applied again afterwards to restore the top entry. If no connection broadcast has
        // arrived yet, the status is 0, and updateConnectionState treats that the same as
        // connecting.
        loadWifiList();
        WifiInfo connectedWifiInfo = WifiCipherHelper.getConnectedWifiInfo(WiFiAuThActivity.this);

        if ((connectedWifiInfo != null)) {
            updateConnectionState(connectedWifiInfo.getSSID(), connectionStatus);
        }
    }

    /**
     * 修改wifi的状态
     *
     * @param connectionStatus 连接状态
     */

    public void updateConnectionState(String ssid, int connectionStatus) {
        // A new bean copies the name, level and capabilities of the first match, then replaces
        // that entry.
        WifiBean sourceData = new WifiBean();
        // With a null or empty list nothing changes.
        if (!CollectionUtils.isNullOrEmpty(wifiList)) {
            for (int i = 0; i < wifiList.size(); i++) {//把所有的状态都设置为未连接
                wifiList.get(i).setState("未连接");
            }

            // The sort comes before the search, so the index saved in preItem matches the order
            // that remove uses later.
            Collections.sort(wifiList);

            int preItem = -1;
            for (int i = 0; i < wifiList.size(); i++) {

                WifiBean wifi = wifiList.get(i);

                // WifiInfo SSIDs come wrapped in double quotes, so the name is quoted before
                // comparing; for example, Cafe matches "\"Cafe\"". The preItem == -1 test keeps
                // only the first match.
                if (preItem == -1 && ("\"" + wifi.getWifiName()
                        + "\"").equals(ssid)) {
                    sourceData.setLevel(wifi.getLevel());
                    sourceData.setWifiName(wifi.getWifiName());
                    sourceData.setCapabilities(wifi.getCapabilities());
                    // Status 1 gives the connected state and records connectedWifiName; every
                    // other value, including 0 and 2, gives the connecting state.
                    if (connectionStatus == 1) {
                        sourceData.setState("已连接");
                        connectedWifiName = sourceData.getWifiName();

                        preItem = i;
                        connectState = sourceData.getState();
                    } else {
                        sourceData.setState("正在连接");
                        preItem = i;
                        connectState = sourceData.getState();
                    }
                }
            }

            // Example: in the sorted list [A, B, C], with C matched at index 2, the list becomes
            // [C', A, B], where C' is the new bean.
            if (preItem != -1) {//把当前WiFi移到列表顶部
                wifiList.remove(preItem);
                wifiList.add(0, sourceData);
                if (wifiListAdapter != null) {
                    wifiListAdapter.notifyDataSetChanged();
                }
            }

        }
    }

    /**
     * 是否有定位权限
     */
    private boolean hasLocationPermission() {

        // Returns false at the first permission that is not granted, so true means both are
        // granted.
        for (String permission : LOCATION_PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 请求定位权限
     */
    private void requestLocationPermission() {
        // Request code 0 is the value onRequestPermissionsResult checks for.
        ActivityCompat.requestPermissions(this, LOCATION_PERMISSIONS, 0);
    }

    public void loadWifiList() {

        // Results first pass WifiCipherHelper.filterScanResults, then the prefix and openness
        // rules below.
        List<ScanResult> scanResults = WifiCipherHelper.filterScanResults(WifiCipherHelper.getScanResults(this));
        WifiBean wifiBean;
        // The list is cleared and the adapter notified before refilling, so an empty or null scan
        // leaves an empty list on screen.
        wifiList.clear();
        if (wifiListAdapter != null) {
            wifiListAdapter.notifyDataSetChanged();
        }
        if (!CollectionUtils.isNullOrEmpty(scanResults)) {

            // A set ssidPrefix keeps only SSIDs that start with it, and showAllWifi false keeps
            // only open networks. Example: with prefix X and showAllWifi false, an open X-Guest is
            // kept, while a secured X-Staff and an open Home are dropped.
            boolean isAll = WifiAuthConfig.showAllWifi;
            for (int i = 0; i < scanResults.size(); i++) {
                wifiBean = new WifiBean();
                if (WifiAuthConfig.ssidPrefix != null) {//按前缀过滤
                    if (scanResults.get(i).SSID.startsWith(WifiAuthConfig.ssidPrefix)) {//前匹配
                        if (!isAll) {//只匹配开放的WiFi
                            if (WifiCipherHelper.getCipherType(scanResults.get(i).capabilities) == WifiCipherHelper.CipherType.WIFICIPHER_NOPASS) {//免费的
                                wifiBean.setWifiName(scanResults.get(i).SSID);
                                wifiBean.setState("未连接");
                                wifiBean.setCapabilities(scanResults.get(i).capabilities);
                                // The signal level is stored as a decimal string of the value
                                // returned by getSignalLevel.
                                wifiBean.setLevel(WifiCipherHelper.getSignalLevel(scanResults.get(i).level) + "");
                                wifiList.add(wifiBean);
                            }
                        } else {
                            wifiBean.setWifiName(scanResults.get(i).SSID);
                            wifiBean.setState("未连接");
                            wifiBean.setCapabilities(scanResults.get(i).capabilities);
                            wifiBean.setLevel(WifiCipherHelper.getSignalLevel(scanResults.get(i).level) + "");
                            wifiList.add(wifiBean);
                        }
                    }
                } else {//不过滤WiFi
                    if (!isAll) {//只匹配开放的WiFi
                        if (WifiCipherHelper.getCipherType(scanResults.get(i).capabilities) == WifiCipherHelper.CipherType.WIFICIPHER_NOPASS) {//免费的
                            wifiBean.setWifiName(scanResults.get(i).SSID);
                            wifiBean.setState("未连接");
                            wifiBean.setCapabilities(scanResults.get(i).capabilities);
                            wifiBean.setLevel(WifiCipherHelper.getSignalLevel(scanResults.get(i).level) + "");
                            wifiList.add(wifiBean);
                        }
                    } else {
                        wifiBean.setWifiName(scanResults.get(i).SSID);
                        wifiBean.setState("未连接");
                        wifiBean.setCapabilities(scanResults.get(i).capabilities);
                        wifiBean.setLevel(WifiCipherHelper.getSignalLevel(scanResults.get(i).level) + "");
                        wifiList.add(wifiBean);
                    }

                }

                // The sort and the adapter refresh run inside the loop, once per scan result, so
                // the list is re-sorted and redrawn after each addition.
                Collections.sort(wifiList);

                //判断WiFi开启和关闭的状态

                if (wifiSwitchState == 0) {
                    if (wifiListAdapter != null) {
                        recyclerView.setAdapter(wifiListAdapter);
                        wifiListAdapter.notifyDataSetChanged();
                        Log.d("MainActivity", "我被打开了");
                    } else {
                        wifiListAdapter = new WifiListAdapter(WiFiAuThActivity.this, wifiList);
                        recyclerView.setAdapter(wifiListAdapter);
                        wifiListAdapter.notifyDataSetChanged();
                        Log.d("MainActivity", "我被打开了null");
                    }
                } else {
                    // When the switch state is -1, the entry just added is cleared again, so scans
                    // return an empty list until an enabled broadcast resets the state to 0.
                    if(wifiListAdapter!=null) {
                        wifiList.clear();
                        recyclerView.setAdapter(wifiListAdapter);
                        wifiListAdapter.notifyDataSetChanged();
                        Log.d("MainActivity", "我被off了");
                    }else {
                        wifiList.clear();
                        wifiListAdapter = new WifiListAdapter(WiFiAuThActivity.this, wifiList);
                        recyclerView.setAdapter(wifiListAdapter);
                        wifiListAdapter.notifyDataSetChanged();
                        Log.d("MainActivity", "我被off了null");
                    }
                }
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the code 0 request from requestLocationPermission is handled; results for other
        // codes are ignored.
        if (requestCode == 0) {
            boolean granted = grantResults.length > 0;
            // An empty grantResults, as when the request is interrupted, counts as not granted.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            if (granted) {
                hasPermission = true;
                // With Wi-Fi off, the Wi-Fi off image is shown.
                if(WifiCipherHelper.isWifiEnabled(this)&&hasPermission){
                    setupWifiList();
                    emptyImage.setVisibility(View.GONE);
                }else {
                    emptyImage.setImageDrawable(getResources().getDrawable(R.mipmap.empty_state));
                    emptyImage.setVisibility(View.VISIBLE);
                    Log.i("获取权限失败","true"+hasPermission);
                }
            } else {
                // Denial shows the permission image; the state is checked again on the next
                // onResume.
                hasPermission = false;
                emptyImage.setVisibility(View.VISIBLE);
                emptyImage.setImageDrawable(getResources().getDrawable(R.mipmap.empty_permission));
                Log.i("获取权限失败","false"+hasPermission);
            }
        }
    }

    /**
     * 显示加载动画
     */
    public void showLoading() {
        // Shown only by the CONNECTING broadcast; connected and disconnected broadcasts hide it
        // again.
        loadingBar.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏加载动画
     */
    public void hideLoading() {
        loadingBar.setVisibility(View.GONE);
    }
}
