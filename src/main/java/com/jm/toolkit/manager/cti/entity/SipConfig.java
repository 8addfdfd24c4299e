/*
 * Holds the SIP account, SIP server and two SBC endpoints with their TCP and TLS ports, as
 * returned for CtiManager.getPrivacySipConfig. Only the account and password getters pass their
 * value through StringUtils.getSafeString; the other string getters return fields as stored, so
 * they can be null. equals and hashCode use a subset of fields: account, password, SIP server,
 * both SBC hosts and both TLS ports. Two configs that differ only in auth account, TCP ports,
 * state or video flags therefore count as equal.
 */
package com.jm.toolkit.manager.cti.entity;

import android.text.TextUtils;

import com.jm.toolkit.utils.StringUtils;

import java.util.Arrays;

public class SipConfig {
    private String sipAccount; // sip voip 账号
    private String password; // SIP账号密码
    private String authAccount; // 认证账号
    private String sipServer; // SIP服务器
    private String sbcServer1; // sbc域名，电信
    private String sbcServer2; // sbc域名，联通

    /**
     * Ports start at 0, which is the value read back when no port has been set or bound.
     */
    private int sbcServer1TcpPort  = 0; // sbc tcp 端口
    private int sbcServer1TlsPort  = 0; // sbc tls 端口
    private int sbcServer2TcpPort  = 0; // sbc tcp 端口
    private int sbcServer2TlsPort  = 0; // sbc tls 端口

    /**
     * state and the two video flags are kept as strings rather than booleans and take no part in
     * equality or hashing.
     */
    private String state;
    private String conferenceVideoEnabled;
    private String videoEnabled;

    public String getSipAccount() {
        // Unlike most getters here, the account value is passed through StringUtils.getSafeString
        // before being returned.
        return StringUtils.getSafeString(sipAccount);
    }

    public void setSipAccount(String sipAccount) {
        this.sipAccount = sipAccount;
    }

    public String getPassword() {
        return StringUtils.getSafeString(password);
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAuthAccount() {
        return authAccount;
    }

    public void setAuthAccount(String authAccount) {
        this.authAccount = authAccount;
    }

    public String getSipServer() {
        return sipServer;
    }

    public void setSipServer(String sipServer) {
        this.sipServer = sipServer;
    }

    public String getSbcServer1() {
        return sbcServer1;
    }

    public void setSbcServer1(String sbcServer1) {
        this.sbcServer1 = sbcServer1;
    }

    public int getSbcServer1TcpPort() {
        return sbcServer1TcpPort;
    }

    public void setSbcServer1TcpPort(int sbcServer1TcpPort) {
        this.sbcServer1TcpPort = sbcServer1TcpPort;
    }

    public int getSbcServer1TlsPort() {
        return sbcServer1TlsPort;
    }

    public void setSbcServer1TlsPort(int sbcServer1TlsPort) {
        this.sbcServer1TlsPort = sbcServer1TlsPort;
    }

    public String getSbcServer2() {
        return sbcServer2;
    }

    public void setSbcServer2(String sbcServer2) {
        this.sbcServer2 = sbcServer2;
    }

    public int getSbcServer2TcpPort() {
        return sbcServer2TcpPort;
    }

    public void setSbcServer2TcpPort(int sbcServer2TcpPort) {
        this.sbcServer2TcpPort = sbcServer2TcpPort;
    }

    public int getSbcServer2TlsPort() {
        return sbcServer2TlsPort;
    }

    public void setSbcServer2TlsPort(int sbcServer2TlsPort) {
        this.sbcServer2TlsPort = sbcServer2TlsPort;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getConferenceVideoEnabled() {
        return conferenceVideoEnabled;
    }

    public void setConferenceVideoEnabled(String conferenceVideoEnabled) {
        this.conferenceVideoEnabled = conferenceVideoEnabled;
    }

    public String getVideoEnabled() {
        return videoEnabled;
    }

    public void setVideoEnabled(String videoEnabled) {
        this.videoEnabled = videoEnabled;
    }

    @Override
    public boolean equals(Object obj) {
        // TextUtils.equals treats two nulls as equal, so configs with the same unset strings still
        // match; the comparison reads the raw fields, not the getSafeString getters.
        if(obj instanceof SipConfig) {
            SipConfig otherConfig = (SipConfig) obj;
            return TextUtils.equals(this.sipAccount, otherConfig.sipAccount) &&
                    TextUtils.equals(this.password, otherConfig.password) &&
                    TextUtils.equals(this.sipServer, otherConfig.sipServer) &&
                    TextUtils.equals(this.sbcServer1, otherConfig.sbcServer1) &&
                    this.sbcServer1TlsPort == otherConfig.sbcServer1TlsPort &&
                    TextUtils.equals(this.sbcServer2, otherConfig.sbcServer2) &&
                    this.sbcServer2TlsPort == otherConfig.sbcServer2TlsPort;
        }
        // Any object that is not a SipConfig, including null, is unequal.
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the seven fields compared in equals, with the ints autoboxed, so equal
        // configs hash alike; for example two configs differing only in sbcServer1TcpPort are
        // equal and share a hash.
        return Arrays.hashCode(new Object[]{sipAccount, password, sipServer, sbcServer1,
                sbcServer1TlsPort, sbcServer2, sbcServer2TlsPort});
    }

}
