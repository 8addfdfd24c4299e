/*
 * Request data holding only a rand string, which stays null unless set.
 */
package com.meldenix.amoffice.model.bean;

/**
 * 通用请求数据（只带随机串）
 */
public class RequestCommonDataBean {

    private String rand;

    public String getRand() {
        return rand;
    }

    public void setRand(String rand) {
        this.rand = rand;
    }
}
