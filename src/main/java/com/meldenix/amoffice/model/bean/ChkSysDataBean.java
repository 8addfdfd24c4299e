/*
 * Pairs a system id with a push switch flag. pushSwitch starts true, so a bean whose switch is
 * never set reports push as enabled.
 */
package com.meldenix.amoffice.model.bean;

import java.io.Serializable;

public class ChkSysDataBean implements Serializable {

    private static final long serialVersionUID = 590176568031571045L;

    private String sysId;

    private boolean pushSwitch = true;

    public String getSysId() {
        return sysId;
    }

    public void setSysId(String sysId) {
        this.sysId = sysId;
    }

    public boolean isPushSwitch() {
        return pushSwitch;
    }

    public void setPushSwitch(boolean pushSwitch) {
        this.pushSwitch = pushSwitch;
    }

}
