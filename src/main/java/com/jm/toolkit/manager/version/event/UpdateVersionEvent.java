/*
 * Carries one VersionInfo reference, which is null until setVersionInfo supplies it. The class
 * holds nothing else.
 */
package com.jm.toolkit.manager.version.event;

import com.jm.toolkit.manager.version.entity.VersionInfo;

public class UpdateVersionEvent {
    private VersionInfo versionInfo;

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }
}
