/*
 * Holds one do-not-disturb flag; getDNDConfig in PrivacyManager forwards only its isDisabledRemind
 * value to callers.
 */
package com.jm.toolkit.manager.privacy.entity;

public class DNDConfig {

    private boolean isDisabledRemind;

    public boolean isDisabledRemind() {
        return isDisabledRemind;
    }

    public void setDisabledRemind(boolean disabledRemind) {
        isDisabledRemind = disabledRemind;
    }
}
