// Stand-in for com.github.moduth.blockcanary.BlockCanaryContext (BlockCanary): the configuration a
// BlockCanary install reads; each value is its default unless a subclass overrides it.
package com.github.moduth.blockcanary;

import java.util.LinkedList;
import java.util.List;

public class BlockCanaryContext {
    public String provideQualifier() {
        return "unknown";
    }

    public String provideUid() {
        return "uid";
    }

    public String provideNetworkType() {
        return "unknown";
    }

    public int provideMonitorDuration() {
        return -1;
    }

    public int provideBlockThreshold() {
        return 1000;
    }

    public boolean displayNotification() {
        return true;
    }

    public List<String> concernPackages() {
        return null;
    }

    public boolean filterNonConcernStack() {
        return false;
    }

    public List<String> provideWhiteList() {
        List<String> whiteList = new LinkedList<>();
        whiteList.add("org.chromium");
        return whiteList;
    }

    public boolean deleteFilesInWhiteList() {
        return true;
    }
}
