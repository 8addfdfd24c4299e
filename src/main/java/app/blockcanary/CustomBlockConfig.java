/*
 * Supplies BlockCanary with this app's monitoring settings. These are a qualifier built from the
 * package's version, fixed user and network values, a block threshold, notifications switched on,
 * and stack filtering limited to three package prefixes. BlockCanary reads each override itself,
 * and none of them keeps state between calls.
 */
package app.blockcanary;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.github.moduth.blockcanary.BlockCanaryContext;

import java.util.ArrayList;
import java.util.List;

/**
 * BlockCanary configuration for this app.
 */
public class CustomBlockConfig extends BlockCanaryContext {

    @Override
    public String provideQualifier() {
        // Stays empty when the package lookup throws, so the qualifier is then an empty string.
        String qualifier = "";
        try {
            PackageInfo info = ZHOpenSDK.getAppContext().getPackageManager()
                .getPackageInfo(ZHOpenSDK.getAppContext().getPackageName(), 0);
            // Example: versionCode 42 and versionName "1.3.0" give "42_1.3.0_YYB".
            qualifier = info.versionCode + "_" + info.versionName + "_YYB";
        } catch (PackageManager.NameNotFoundException e) {
            ZLog.E("CustomBlock", "provideQualifier exception", e);
        }
        return qualifier;
    }

    @Override
    public String provideUid() {
        // A fixed value; it is not read from the logged-in account.
        return "87224330";
    }

    @Override
    public String provideNetworkType(){
        // Reported as a constant rather than detected from the device's connection.
        return "4G";
    }

    @Override
    public int provideBlockThreshold() {
        // In milliseconds: a main-thread stall longer than 200 ms is reported as a block.
        return 200;
    }

    @Override
    public boolean displayNotification() {
        return true;
    }

    @Override
    public List<String> concernPackages() {
        List<String> whiteList = new ArrayList<>();
        // Package prefixes that mark app code. Because filterNonConcernStack returns true, block
        // stacks that contain none of them are dropped.
        whiteList.add("com.meltara.zh");
        whiteList.add("com.meltara.comp");
        whiteList.add("com.mb.zhaohusdk");
        return whiteList;
    }

    @Override
    public boolean filterNonConcernStack(){
        return true;
    }

    @Override
    public List<String> provideWhiteList() {
        // An empty list, so no package is exempted from block reporting.
        List<String> blackList = new ArrayList<>();
        return blackList;
    }

    @Override
    public boolean deleteFilesInWhiteList() {
        return true;
    }
}
