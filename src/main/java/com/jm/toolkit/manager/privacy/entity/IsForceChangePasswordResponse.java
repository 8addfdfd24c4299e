/*
 * Response to the forced password change query; the flag arrives as a string and reads true only
 * for exactly "true", so null or "TRUE" both give false.
 */
package com.jm.toolkit.manager.privacy.entity;

import com.jm.toolkit.utils.StringUtils;

public class IsForceChangePasswordResponse {
    private String isForce;
    private String text;

    public boolean getIsForce() {
        return "true".equals(isForce);
    }

    public void setIsForce(String isForce) {
        this.isForce = isForce;
    }

    public String getText() {
        return StringUtils.getSafeString(text);
    }

    public void setText(String text) {
        this.text = text;
    }
}
