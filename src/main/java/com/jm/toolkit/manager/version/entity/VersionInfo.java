/*
 * Carries version data parsed from JSON: the version string, whether it is newer, a URL, an
 * extControl string and the change-log lines.
 */
package com.jm.toolkit.manager.version.entity;

import java.util.ArrayList;
import java.util.List;

public class VersionInfo {
    private String version;
    private boolean isNewerVersion;
    private String url;
    private String extControl;
    private List<String> versionLogs;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isNewerVersion() {
        return isNewerVersion;
    }

    public void setNewerVersion(boolean isNewerVersion) {
        this.isNewerVersion = isNewerVersion;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExtControl() {
        return extControl;
    }

    public void setExtControl(String extControl) {
        this.extControl = extControl;
    }

    /**
     * If no list was set, an empty one is stored and returned, so this method never returns null
     * and anything added to the returned list stays on the object.
     */
    public List<String> getVersionLogs() {
        if(null == versionLogs) {
            versionLogs = new ArrayList<>();
        }
        return versionLogs;
    }

    public void setVersionLogs(List<String> versionLogs) {
        this.versionLogs = versionLogs;
    }

    /**
     * Shows only the version and the isNewerVersion flag, with labels written in Chinese.
     */
    @Override
    public String toString() {
        return "服务器版本号 : [" + version + "] --- 是否更新 : [" + (isNewerVersion ? "是" : "否") + "]";
    }
}
