/*
 * Runs a network diagnosis screen. It first shows device and connection facts at once. When a
 * network is available, it then runs eight checks as separate tasks and appends each result to the
 * screen as it arrives: DNS lookups of configured server hosts, a fallback public lookup, the
 * network environment, three HTTP GETs, a socket connect and a ping. Addresses are kept two ways:
 * masked through hideIP in the visible text, and raw in the shared stringBuilder report, which the
 * send button logs while the copy button takes only the visible text. The checks share two flags:
 * mCheckPublicAddress, written by the Host check and read by the PublicHost check, and mNeedPing,
 * cleared by a successful ACP request or socket connect so that the Ping check skips. The copy and
 * send buttons appear once every check has reported, or at once when no network is found, and
 * onDestroy cancels the pending tasks.
 */
package com.meltara.zh.yst.common.network;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.account.SystemInterface;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.magi.task.impl.ZhTaskMaker;
import com.meltara.zh.sdk.baselib.utils.android.DeviceUtil;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.sdk.baselib.utils.lang.PackageUtils;
import com.meltara.zh.sdk.baselib.utils.net.NetworkUtils;
import com.meltara.zh.sdk.baselib.utils.processes.AppPerform;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.frame.http.HttpHandler;
import com.meltara.zh.sdk.frame.http.IHttpResult;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.pub.api.ConfigManager;
import com.meltara.zh.sdk.pub.api.constant.ConfigKey;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.base.BaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

/**
 * dns 解析 ip 信息
 * remote socket 连通性测试
 * ping 连通性测试
 * http 连通性测试
 */
public class ConnectionDiagnoseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Public domain resolved only by getPublicHost, as a fallback when neither business host gave
     * an address.
     */
    private String outerAddress = "www.taobao.com";
    /**
     * Hint text; showDynamicTipMessage adds zero to three dots to it, and the last finished check
     * resets it to the bare text.
     */
    private String mStringChecking = "开始网络诊断，预计耗时几十秒";
    private TextView mTvHint;
    private Button mBtnCopy;
    private Button mBtnSend;
    private TextView mTvNetCheck;
    private TextView mTvAppCheck;
    /**
     * Dot counter for the hint animation; it starts at 1, so the first tick moves it to 2 and
     * shows two dots.
     */
    private int iShowMessageEndDot = 1;
    private String mStringDiagLink = "诊断链接：";
    private String mStringConnResult = "响应结果：";
    /**
     * Set in initData; decides whether copy takes only the basic info or also the hint and the
     * check results.
     */
    private boolean noNet = false;
    /**
     * Written by getHost when both the ACP and CMP lookups give no address; getPublicHost resolves
     * the public domain only when this is already true.
     */
    private boolean mCheckPublicAddress = false;
    /**
     * Full report with unmasked addresses, appended to by showBasicInfo and by each check;
     * onClickSend logs its contents. Entries follow the order in which the checks append them.
     */
    private StringBuilder stringBuilder = new StringBuilder();
    /**
     * Starts true; a successful ACP request or socket connect clears it, after which getPing skips
     * and returns an empty string.
     */
    private boolean mNeedPing = true;
    private LinearLayout mLinearButton;
    /**
     * Futures of the per-check tasks, kept so that onDestroy can cancel them.
     */
    private List<ZhTaskMaker.Future> opFutureList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_connection_diagnose;
    }

    /**
     * Binds the views and wires both buttons to onClick. The basic info is filled here, and the
     * hint stays hidden until initData finds a network.
     */
    @Override
    protected void findViewById() {
        mTvHint = (TextView)findViewById(R.id.tv_hint);
        mBtnCopy = (Button)findViewById(R.id.copy);
        mBtnSend = (Button)findViewById(R.id.send);
        mTvNetCheck = (TextView)findViewById(R.id.net_check);
        mTvAppCheck = (TextView)findViewById(R.id.app_check);
        mLinearButton = (LinearLayout)findViewById(R.id.ll_diagnose_btn);
        mBtnCopy.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        showBasicInfo();
        mTvHint.setVisibility(View.GONE);
    }

    @Override
    protected void initTitle(NavBarLayout titleNavBar) {
        titleNavBar.setTitle("网络检测");
        titleNavBar.setHomeBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // With a network, the hint animation starts after 200 ms on the UI thread, then one task
        // is submitted per OPREATION value. Without a network, noNet is set, the basic info is
        // closed with the end notice, and the buttons show at once.
        if(NetworkUtils.isNetworkAvailable(this)) {
            mTvHint.setVisibility(View.VISIBLE);
            scheduleFuture = ZhTaskMaker.getInstance().submitDisposable(new ZhTaskMaker.Task() {
                @Override
                public Object work() {
                    showDynamicTipMessage();
                    return null;
                }

                @Override
                public void onError(Exception ex) {

                }
            },200, TimeUnit.MILLISECONDS).onUI().schedule();

            noNet = false;
            for (final OPREATION o : OPREATION.values()) {
                ZhTaskMaker.Future future = ZhTaskMaker.getInstance().submitDisposable(new ZhTaskMaker.Task<String>() {
                    @Override
                    public String work() {
                        // Wrapping operation in try/catch means a throwing check, for example a
                        // non-numeric port in getSocket, still reports a line such as Socket检测异常：…
                        // and still counts toward completion.
                        try {
                            return operation(o);
                        } catch (Exception ex) {
                            return o.name() + "检测异常：" + ex;
                        }
                    }

                    @Override
                    public void onError(Exception ex) {

                    }
                }).resultOnUI().execute(new ZhTaskMaker.ITaskListener<String>() {
                    @Override
                    public void onResult(String text) {
                        // Runs for each finished check; an empty result (a skipped check) adds no
                        // line but still increments the counter.
                        mTvNetCheck.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(text)) {
                            mTvNetCheck.append(text + "\n");
                        }
                        // The last check to report is what reveals the copy/send buttons in the
                        // networked path.
                        if(++mFinishedCount == OPREATION.values().length) {
                            // Resetting the hint here drops the animated dots.
                            mTvHint.setText(mStringChecking);
                            showBtn();

                        }
                    }
                });
                // The future is kept for cancellation in onDestroy.
                opFutureList.add(future);
            }
        } else {
            noNet = true;
            mTvAppCheck.append("\n\n\n诊断结束");
            showBtn();
        }
    }
    /**
     * Handle of the hint animation task, cancelled in onDestroy.
     */
    private ZhTaskMaker.Future scheduleFuture;
    /**
     * Number of check results that have reached the listener, compared against
     * OPREATION.values().length, which is 8.
     */
    private int mFinishedCount = 0;

    /**
     * Reveals the row that holds the copy and send buttons.
     */
    private void showBtn() {
        mLinearButton.setVisibility(View.VISIBLE);
    }

    /**
     * 显示网络诊断提示
     */
    private void showDynamicTipMessage() {
        // Worked cycle: the counter goes 1→2 (two dots), 3 (three dots), 0 (no dots, default
        // branch), 1 (one dot), and repeats every four ticks.
        if (mTvHint != null) {
            iShowMessageEndDot++;
            iShowMessageEndDot %= 4;
            switch (iShowMessageEndDot) {
                case 1:
                    mTvHint.setText(mStringChecking + ".");
                    break;
                case 2:
                    mTvHint.setText(mStringChecking + "..");
                    break;
                case 3:
                    mTvHint.setText(mStringChecking + "...");
                    break;
                default:
                    mTvHint.setText(mStringChecking);
                    break;
            }
        }
    }

    private void showBasicInfo() {
        // Builds two texts: bufferBasicInfo for the screen and the shared stringBuilder for the
        // report. Up to the network type both get the same content, copied in one step. From the
        // local IP on, the screen gets hideIP-masked values while the report gets the raw ones.
        StringBuilder bufferBasicInfo = new StringBuilder();
        //设备制造商
        bufferBasicInfo.append("设备制造商：" + Build.MANUFACTURER + "\n");
        //设备型号
        bufferBasicInfo.append("设备型号：" + Build.MODEL + "\n");
        //系统版本
        bufferBasicInfo.append("系统版本：" + DeviceUtil.getRelease() + "\n");
        //应用版本
        bufferBasicInfo.append("应用版本：" + PackageUtils.getVersionName(this) + "\n");
        //应用名称
        bufferBasicInfo.append("应用名称：" + "移事通" + "\n");
        //用户openid
        SystemInterface accountService = ZhServiceLocator.getService(SystemInterface.class);
        // The openId is part of the first block, so it reaches the report as shown on screen.
        bufferBasicInfo.append("openId：" + accountService.getOpenId() + "\n");
        //网络权限
        bufferBasicInfo.append("网络权限：" + "WLAN与蜂窝数据"+ "\n");
        //UserAgent
        String useragent = "Useragent：" + NetworkUtils.getUserAgent(this);
        bufferBasicInfo.append(useragent + "\n");
        //代理设置
        Map<String, Object> proxyInfo = NetworkUtils.getWifiProxy(this);
        String proxyResult;
        // A proxy is shown as address:port only when the address is non-empty and the port is not
        // -1; for example, an address with port 8080 shows as that address followed by :8080. Any
        // other case shows 关闭.
        if (!TextUtils.isEmpty((String) proxyInfo.get("proxyAddress"))
                && (Integer) proxyInfo.get("proxyPort") != -1) {
            proxyResult = proxyInfo.get("proxyAddress") + ":" + proxyInfo.get("proxyPort");
        } else {
            proxyResult = "关闭";
        }
        bufferBasicInfo.append("代理设置：" + proxyResult + "\n");
        //vpn
        String strVpnUsed = "VPN：" + NetworkUtils.isVpnUsed();
        bufferBasicInfo.append(strVpnUsed + "\n");
        //运营商
        String operatorName = NetworkUtils.getIMSIOperator(this);
        bufferBasicInfo.append("运营商：" + operatorName+ "\n");
        //卡类型获取
        HashMap<String, String> mobileCode = NetworkUtils.getMobileCode(this);
        // The country and network codes are read from the map returned by getMobileCode under
        // fixed keys.
        String ISOCountryCode = mobileCode.get("ISO_COUNTRY_CODE") == "" ? "未获取到" : mobileCode.get("ISO_COUNTRY_CODE");
        String MobileCountryCode = mobileCode.get("MOBILE_COUNTRY_CODE") == "" ? "未获取到" : mobileCode.get("MOBILE_COUNTRY_CODE");
        String MobileNetworkCode = mobileCode.get("MOBILE_NETWORK_CODE") == "" ? "未获取到" : mobileCode.get("MOBILE_NETWORK_CODE");
        bufferBasicInfo.append("ISOCountryCode：" + ISOCountryCode + "\n");
        bufferBasicInfo.append("MobileCountryCode：" + MobileCountryCode + "\n");
        bufferBasicInfo.append("MobileNetworkCode：" + MobileNetworkCode + "\n");
        //联网类型网络环境
        String typeName = NetworkUtils.getNetWorkType(this).value();
        bufferBasicInfo.append("联网类型：" + typeName + "\n");
        // Copies everything gathered so far into the report; from here on, lines are appended to
        // each builder separately.
        stringBuilder.append(bufferBasicInfo);
        //本机IP
        String localIp = "";
        // No local IP is looked up when the type is 无连接, so it stays empty. On Wi-Fi the integer
        // address from WifiInfo is converted with intToIp; otherwise the LAN address is used, and
        // an UnknownHostException leaves it empty.
        if (!typeName.equals("无连接")) {
            if (typeName.equals("WIFI")) {
                localIp = NetworkUtils.intToIp(NetworkUtils.getWifiInfo(this).getIpAddress());
            } else {
                try {
                    localIp = NetworkUtils.getLocalHostLANAddress().getHostAddress();
                } catch (UnknownHostException ex) {

                }
            }
        }

        // The screen line is masked with hideIP while the report line keeps the raw address; the
        // gateway and DNS lines below follow the same split.
        bufferBasicInfo.append("本机IP：" + NetworkUtils.hideIP(localIp)+ "\n");
        stringBuilder.append("本机IP：" + localIp + "\n");

        //本地网关
        String gateway = NetworkUtils.getGateway(this);
        bufferBasicInfo.append("本地网关：" + NetworkUtils.hideIP(gateway)+ "\n");
        stringBuilder.append("本地网关：" + gateway + "\n");
        //本机DNS
        String localDns = getLocalDnsServer();
        bufferBasicInfo.append("本地DNS：" + NetworkUtils.hideIP(localDns)+ "\n");
        stringBuilder.append("本地DNS：" + localDns+ "\n");
        //路由器mac地址
        if (typeName.equals("WIFI")) {
            WifiInfo wifiInfo = NetworkUtils.getWifiInfo(this);
            if (wifiInfo != null) {
                String bssId = wifiInfo.getBSSID();
                bufferBasicInfo.append("BSSID：" + bssId + "\n");
                stringBuilder.append("BSSID：" + bssId + "\n");
            }
        }

        //内存信息
        String availableInfo = AppPerform.inst().getMenInfo() + "M";
        bufferBasicInfo.append("内存信息：" + availableInfo);
        stringBuilder.append("内存信息：" + availableInfo);
        String totalMem = DeviceUtil.getRamSize() + "G";
        bufferBasicInfo.append("/" + totalMem+ "\n");
        stringBuilder.append("/" + totalMem+ "\n");
        //wifi信息
        if (typeName.equals("WIFI")) {
            WifiInfo wifiInfo = NetworkUtils.getWifiInfo(this);
            if (wifiInfo != null) {
                String wifiName = wifiInfo.getSSID();
                bufferBasicInfo.append("wifi信息：" + wifiName+ "\n");
                stringBuilder.append("wifi信息：" + wifiName + "\n");
            }
        }

        // Only the screen text is set here; the report builder keeps growing as the checks run.
        mTvAppCheck.setText(bufferBasicInfo.toString());
    }
    /**
     * Returns the first DNS server from the active network's link properties on API 23 (M) and
     * later. On older systems, without a ConnectivityManager, or with no DNS servers, it returns
     * an empty string.
     */
    private String getLocalDnsServer() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                LinkProperties lp = cm.getLinkProperties(cm.getActiveNetwork());
                if (lp != null && !lp.getDnsServers().isEmpty()) {
                    return lp.getDnsServers().get(0).getHostAddress();
                }
            }
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        // Routes clicks by view id to copy or send; other ids do nothing.
        if (v.getId() == R.id.copy) {
            onClickCopy(v);
        } else if (v.getId() == R.id.send) {
            onClickSend();
        }
    }

    /**
     * 发送
     */
    private void onClickSend() {
        // Logs the whole unmasked report as an error with the SYS_ENV_SUBTYPE_NET code; the toast
        // text depends only on the network type at the time of the click.
        String allMessage = stringBuilder.toString();
        ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_ENV_SUBTYPE_NET).content(allMessage));
        if (NetworkUtils.getNetWorkType(this) == NetworkUtils.NetworkType.NETWORK_TYPE_NONE) {
            ToastUtils.showShortToast(this, "诊断报告已缓存，待联网后自动发送");
        } else {
            ToastUtils.showShortToast(this, "已发送诊断报告");
        }
    }

    /**
     * 复制
     */
    public void onClickCopy(View view) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb != null) {
            // With no network, only the basic info is on screen. Otherwise the hint line and the
            // check results follow after a blank line. The copied text is always the masked screen
            // text, not the raw report.
            if (noNet) {
                cmb.setPrimaryClip(ClipData.newPlainText("Label", mTvAppCheck.getText()));
            } else {
                cmb.setPrimaryClip(ClipData.newPlainText("Label", mTvAppCheck.getText() + "\n\n" + mTvHint.getText() + "\n"
                        + mTvNetCheck.getText()));
            }
            ToastUtils.showShortToast(this,"复制成功");
        }
    }
    
    private String removeHttp(String uri) {
        if (uri.contains("http://")) {
            uri = uri.replace("http://", "");
        } else if (uri.contains("https://")) {
            uri = uri.replace("https://", "");
        }
        return uri;
    }

    /**
     * Cuts at the first colon and then at the first slash, so h.example:8443/p gives h.example.
     * Together with removeHttp, this turns a configured URL into a bare host for DNS lookups.
     */
    private String removePortAndMore(String uriHost) {
        if (uriHost.contains(":")) {
            uriHost = uriHost.substring(0, uriHost.indexOf(":"));
        }
        if (uriHost.contains("/")) {
            uriHost = uriHost.substring(0, uriHost.indexOf("/"));
        }
        return uriHost;
    }
    
    /**
     * Server config values are comma-separated lists and only the first entry is used; for
     * example, h1:80,h2:80 gives h1:80. A failed config read gives an empty string, which callers
     * treat as not configured.
     */
    private String getNavAdd() {
        SystemManager manager = ZHOpenSDK.getManager(SystemManager.class);
        Result<String> result = manager.getServerConfig(NAV_LIST);
        if (result.isSuc()) {
            return result.result().split(",")[0];
        }
        return "";
    }

    /**
     * Same first-entry rule as getNavAdd, applied to the acplist key.
     */
    private String getAcpAdd() {
        SystemManager manager = ZHOpenSDK.getManager(SystemManager.class);
        Result<String> result = manager.getServerConfig(ACP_LIST);
        if (result.isSuc()) {
            return result.result().split(",")[0];
        }
        return "";
    }

    /**
     * Same first-entry rule, applied to the cmplist key; getSocket and getPing also rely on this
     * value.
     */
    private String getCmpAdd() {
        SystemManager manager = ZHOpenSDK.getManager(SystemManager.class);
        Result<String> result = manager.getServerConfig(CMP_LIST);
        if (result.isSuc()) {
            return result.result().split(",")[0];
        }
        return "";
    }

    /**
     * Unlike the list getters, this returns the whole ErrorPBUploadUrl value without splitting it.
     */
    private String getErrLogUrl() {
        SystemManager manager = ZHOpenSDK.getManager(SystemManager.class);
        Result<String> result = manager.getServerConfig(ERR_UPLOAD_URL);
        if (result.isSuc()) {
            return result.result();
        }
        return "";
    }

    /**
     * Resolves four configured hosts in turn (ACP, CMP, config service, error upload), each
     * reduced to a bare host first. Each screen entry lists the domain and the masked first
     * address, while getDNS writes the raw address to the report. Hosts that are not configured
     * add nothing.
     */
    private String getHost() {
        StringBuilder stringBuilderLocal = new StringBuilder();
        //DNS解析
        //-1 http请求的域名
        //acp
        String addACP = getAcpAdd();
        String ipsACP;
        if (!TextUtils.isEmpty(addACP)) {
            addACP = removeHttp(addACP);
            String domainACP = removePortAndMore(addACP);
            ipsACP = getDNS(domainACP);
            stringBuilderLocal.append("诊断域名：" + domainACP +"\n解析结果："+ ipsACP + "\n");
        }else{
            // A null here and an empty lookup result count the same in the check below, so an
            // unconfigured ACP host is treated like a failed lookup.
            ipsACP = null;
        }

        //cmp
        String addCMP = getCmpAdd();
        String ipsCMP = null;
        if (!TextUtils.isEmpty(addCMP)) {
            addCMP = removeHttp(addCMP);
            String domainCMP = removePortAndMore(addCMP);
            ipsCMP = getDNS(domainCMP);
            stringBuilderLocal.append("诊断域名：" + domainCMP +"\n解析结果："+ ipsCMP + "\n");
        }
        // 业务域名都解析失败时再检查公网域名
        if (TextUtils.isEmpty(ipsACP) && TextUtils.isEmpty(ipsCMP)){
            mCheckPublicAddress = true;
        }

        //-3 配置服务域名
        String addNav = getNavAdd();
        if (!TextUtils.isEmpty(addNav)) {
            addNav = removeHttp(addNav);
            String domainNav = removePortAndMore(addNav);
            String ips = getDNS(domainNav);
            stringBuilderLocal.append("诊断域名：" + domainNav +"\n解析结果："+ ips + "\n");
        }
        //-4 错误日志上报域名
        String addErrLog = getErrLogUrl();
        if (!TextUtils.isEmpty(addErrLog)) {
            addErrLog = removeHttp(addErrLog);
            String domainErrLog = removePortAndMore(addErrLog);
            String ips = getDNS(domainErrLog);
            stringBuilderLocal.append("诊断域名：" + domainErrLog +"\n解析结果："+ ips + "\n");
        }
        return stringBuilderLocal.toString();
    }

    /**
     * 公网域名解析
     */
    private String getPublicHost() {
        // Returns an empty string unless getHost has already set mCheckPublicAddress. The screen
        // shows the masked first address and the report the raw one; each stays empty when the
        // lookup gives nothing. This report entry has no trailing newline.
        StringBuilder stringBuilderPublic = new StringBuilder();
        String publicHost = "";
        if (mCheckPublicAddress) {
            String[] ips = NetworkUtils.parseHostGetIPAddress(outerAddress);
            String firstIp = "";
            String hiddenIp = "";
            if (ips != null && ips.length > 0) {
                firstIp = ips[0];
                hiddenIp = NetworkUtils.hideIP(ips[0]);
            }
            stringBuilderPublic.append("诊断域名：" + outerAddress +"\nDNS解析结果："+ hiddenIp);
            stringBuilder.append("诊断域名：" + outerAddress +"\nDNS解析结果："+ firstIp);
            publicHost = stringBuilderPublic.toString();
        }
        return publicHost;
    }

    /**
     * Returns the masked first resolved address, or an empty string when the lookup gives null or
     * no entries. Only a successful lookup is written to the report, so a domain that fails
     * appears only on screen, with an empty result.
     */
    private String getDNS(String domain) {
        String firstIpLocal = "";
        String[] ipsLocal = NetworkUtils.parseHostGetIPAddress(domain);
        if (ipsLocal != null && ipsLocal.length > 0) {
            firstIpLocal = NetworkUtils.hideIP(ipsLocal[0]);
            stringBuilder.append("诊断域名：" + domain +"\n解析结果："+ ipsLocal[0] + "\n");
        }
        return firstIpLocal;
    }

    /**
     * 网络环境
     */
    private String getHostType() {
        // Backs the IPV6 check: reports NetworkUtils.getLocalHostType as the network environment,
        // with the same text on screen and in the report.
        StringBuilder stringBuilderEnv = new StringBuilder();
        String netEnv = NetworkUtils.getLocalHostType();
        stringBuilderEnv.append("网络环境：" + netEnv + "\n");
        stringBuilder.append(stringBuilderEnv);
        return stringBuilderEnv.toString();
    }

    /**
     * HTTP连通性测试acp
     */
    private String getConnectionACP() {
        //HTTP连通性测试
        final CountDownLatch connectLatch = new CountDownLatch(1);
        // Sends an asynchronous GET to the first ACP entry as configured, with scheme and port
        // kept, and blocks this task on the latch until either callback fires. Elapsed time is
        // measured from just before the request, so 350 ms shows as 耗时：350毫秒. An empty address
        // skips the check with an empty result.
        final StringBuilder stringBuilderConn1 = new StringBuilder();
        String address1 = getAcpAdd();
        if (TextUtils.isEmpty(address1)) {
            return "";
        }
        final String finalAddress1 = address1;
        final long startTime = System.currentTimeMillis();

        HttpHandler.inst().get(finalAddress1).enqueue(new IHttpResult() {
            @Override
            public void onFailed(String error) {
                long diff = System.currentTimeMillis() - startTime;
                stringBuilder.append(mStringDiagLink + finalAddress1 + "\n" + mStringConnResult + error + "\n耗时：" + diff + "毫秒");
                stringBuilderConn1.append(mStringDiagLink + NetworkUtils.hideIP(finalAddress1) + "\n" + mStringConnResult + error + "\n耗时：" + diff + "毫秒");
                connectLatch.countDown();
            }

            @Override
            public void onSuccess(ResponseBody res, int code) {
                // Any response that reaches onSuccess, whatever its code, counts as reachable, so
                // a Ping check that runs afterwards is skipped.
                mNeedPing = false;

                long diff = System.currentTimeMillis() - startTime;
                stringBuilder.append(mStringDiagLink + finalAddress1 + "\n" + mStringConnResult + "成功\n耗时：" + diff + "毫秒");
                stringBuilderConn1.append(mStringDiagLink + NetworkUtils.hideIP(finalAddress1) + "\n" + mStringConnResult + "成功\n耗时：" + diff + "毫秒");
                connectLatch.countDown();
            }
        });
        try {
            // An interrupt ends the wait early and returns whatever the callback has written so
            // far, which may be nothing.
            connectLatch.await();
        } catch (InterruptedException ignore) {
        }

        return stringBuilderConn1.toString();
    }

    /**
     * HTTP连通性测试config
     */
    private String getConnectionConfig() {
        //HTTP连通性测试
        final CountDownLatch latch = new CountDownLatch(1);
        // Same pattern as getConnectionACP, applied to the first config service entry, but a
        // success here does not clear mNeedPing.
        final StringBuilder stringBuilderConn2 = new StringBuilder();
        String address2 = getNavAdd();
        if (TextUtils.isEmpty(address2)) {
            return "";
        }
        final String finalAddress2 = address2;
        final long startTime = System.currentTimeMillis();

        HttpHandler.inst().get(finalAddress2).enqueue(new IHttpResult() {
            @Override
            public void onFailed(String error) {
                long diff = System.currentTimeMillis() - startTime;
                stringBuilder.append(mStringDiagLink + finalAddress2 + "\n" + mStringConnResult + error + "\n耗时：" + diff + "毫秒");
                stringBuilderConn2.append(mStringDiagLink + NetworkUtils.hideIP(finalAddress2) + "\n" + mStringConnResult + error + "\n耗时：" + diff + "毫秒");
                latch.countDown();
            }

            @Override
            public void onSuccess(ResponseBody res, int code) {
                long diff = System.currentTimeMillis() - startTime;
                stringBuilder.append(mStringDiagLink + finalAddress2 + "\n" + mStringConnResult + "成功\n耗时：" + diff + "毫秒");
                stringBuilderConn2.append(mStringDiagLink + NetworkUtils.hideIP(finalAddress2) + "\n" + mStringConnResult + "成功\n耗时：" + diff + "毫秒");
                latch.countDown();
            }
        });
        try {
            latch.await();
        } catch (InterruptedException ignore) {
        }

        return stringBuilderConn2.toString();
    }

    /**
     * HTTP连通性测试log
     */
    private String getConnectionLogAddress() {
        //HTTP连通性测试
        final CountDownLatch latch = new CountDownLatch(1);
        final StringBuilder stringBuilderConn3 = new StringBuilder();
        // The log URL comes from ConfigManager's LOG_ERR_URL key, not from the server config list
        // that getHost reads, and is requested exactly as stored.
        final String address2 = ZHOpenSDK.getManager(ConfigManager.class).getConfigValue(ConfigKey.LOG_ERR_URL);
        final long startTime = System.currentTimeMillis();
        HttpHandler.inst().get(address2).enqueue(new IHttpResult() {
            @Override
            public void onFailed(String error) {
                long diff = System.currentTimeMillis() - startTime;
                stringBuilder.append(mStringDiagLink + address2 + "\n" + mStringConnResult + error + "\n耗时：" + diff + "毫秒");
                stringBuilderConn3.append(mStringDiagLink + NetworkUtils.hideIP(address2) + "\n" + mStringConnResult + error + "\n耗时：" + diff + "毫秒");
                latch.countDown();
            }

            @Override
            public void onSuccess(ResponseBody res, int code) {
                long diff = System.currentTimeMillis() - startTime;
                stringBuilder.append(mStringDiagLink + address2 + "\n" + mStringConnResult + "成功\n耗时：" + diff + "毫秒");
                stringBuilderConn3.append(mStringDiagLink + NetworkUtils.hideIP(address2) + "\n" + mStringConnResult + "成功\n耗时：" + diff + "毫秒");
                latch.countDown();
            }
        });
        try {
            latch.await();
        } catch (InterruptedException ignore) {
        }

        return stringBuilderConn3.toString();
    }

    /**
     * Splits the first CMP entry at its first colon, so h.example:9000 connects to h.example on
     * port 9000. When nothing follows the colon, the port is 0 and the address keeps its colon. A
     * successful connect clears mNeedPing, so Ping is skipped.
     */
    private String getSocket() {
        StringBuilder stringBuilderSocket = new StringBuilder();
        String socketAdd = getCmpAdd();
        if (TextUtils.isEmpty(socketAdd)) {
            return stringBuilderSocket.toString();
        }
        int indexOf = socketAdd.indexOf(":");
        String portLocal = socketAdd.substring(indexOf + 1, socketAdd.length());
        int remotePort;
        if (!TextUtils.isEmpty(portLocal)) {
            remotePort = Integer.parseInt(portLocal);
            socketAdd = socketAdd.substring(0, indexOf);
        } else {
            remotePort = 0;
        }
        String result;
        if (NetworkUtils.getSocketConnect(socketAdd, remotePort)) {
            result = "成功";
            mNeedPing = false;
        } else {
            result = "失败";
        }

        stringBuilderSocket.append("Socket测试：" + NetworkUtils.hideIP(socketAdd)+ "\n测试结果：" + result);
        stringBuilder.append("Socket测试：" + socketAdd +"\n测试结果：" + result);

        return stringBuilderSocket.toString();
    }

    /**
     * Pings the CMP host, with its port removed, only while mNeedPing is still true. An
     * IOException or InterruptedException counts as a failed ping. Returns an empty string when
     * skipped or when no CMP host is configured.
     */
    private String getPing() {
        boolean bRet = false;
        if (mNeedPing) {
            String cmp = getCmpAdd();
            if (!TextUtils.isEmpty(cmp)) {
                StringBuilder stringBuilderPing = new StringBuilder();
                String cmpShort = cmp;
                if (cmpShort.contains(":")) {
                    cmpShort = cmpShort.substring(0, cmpShort.indexOf(":"));
                }
                try {
                    bRet = NetworkUtils.executePing(cmpShort);
                } catch (IOException | InterruptedException ignore) {
                }
                String value;
                if (!bRet) {
                    value = "失败";
                } else {
                    value = "成功";
                }
                stringBuilderPing.append("ping：" + NetworkUtils.hideIP(cmpShort)+ "\nping结果：" + value);
                stringBuilder.append("ping：" + cmpShort +"\nping结果：" + value);
                return stringBuilderPing.toString();
            }
        }
        return "";
    }


    /**
     * One value per check; initData submits one task for each, and the number of values decides
     * when the buttons appear. IPV6 runs the network-environment check.
     */
    enum OPREATION {
        Host, PublicHost, IPV6, ACP, Config, LogAddress, Socket, Ping
    }

    /**
     * 执行操作
     */
    public String operation(OPREATION operation) {
        Map<String, String> analysisResult = new HashMap<>();
        String s = "";
        // Maps each check to its method and returns that method's screen text; exceptions
        // propagate to the task in initData, which turns them into an error line.
        switch (operation) {
            case Host:
                //DNS解析
                s = getHost();
                break;
            case PublicHost:
                s = getPublicHost();
                break;
            case IPV6:
                s = getHostType();
                break;
            case ACP:
                s = getConnectionACP();
                break;
            case Config:
                s = getConnectionConfig();
                break;
            case LogAddress:
                s = getConnectionLogAddress();
                break;
            case Socket:
                s = getSocket();
                break;
            case Ping:
                s = getPing();
                break;
            default:
                break;
        }
        return s;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every stored check future and then the hint animation task.
        for (ZhTaskMaker.Future future : opFutureList) {
            if (future != null)
                future.cancel();
        }
        if (scheduleFuture != null) {
            scheduleFuture.cancel();
        }

    }

    /**
     * Server config keys read through SystemManager.getServerConfig; the three list keys hold
     * comma-separated entries.
     */
    private static final String ACP_LIST = "acplist";
    private static final String CMP_LIST = "cmplist";
    private static final String NAV_LIST = "configservicelist";
    private static final String ERR_UPLOAD_URL = "ErrorPBUploadUrl";
}
