/*
 * Holds a result with a list of SelectSession entries, a return code and message, a selection
 * mode, a count and a remark, each read and written through plain getters and setters. @Keep stops
 * code shrinking from removing or renaming the class, which keeps its field names stable for code
 * that maps them by name.
 */
package com.meltara.zh.yst.session.share.model;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;

import java.util.List;

@Keep
@GetCheck
public class SelectedSessions {
    private List<SelectSession> data;
    private String retMsg;
    private int retCode;
    private int selectedMode;
    /**
     * Starts at 9 and keeps that value unless setNum overwrites it; a setter call may also set
     * zero or a negative value.
     */
    private int num = 9;
    private String remark;

    public List<SelectSession> getData() {
        return data;
    }

    public int getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public int getSelectedMode() {
        return selectedMode;
    }


    public void setData(List<SelectSession> data) {
        this.data = data;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public void setSelectedMode(int selectedMode) {
        this.selectedMode = selectedMode;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
