/*
 * Builds login settings that fastjson turns into a nested object: toJSONString writes loginConfig
 * under "login", with its address and port under "inner.addr" and "inner.port".
 */
package com.jm.toolkit.config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

public class LoginManagerConfig {
    @JSONField(name = "login")
    LoginConfig loginConfig;

    public LoginConfig getLoginConfig() {
        return loginConfig;
    }

    public void setLoginConfig(LoginConfig loginConfig) {
        this.loginConfig = loginConfig;
    }

    /**
     * Both server setters create loginConfig on first use, so either may be called first and
     * neither overwrites the other's value.
     */
    public void setServerAddr(String addr) {
        if (loginConfig == null) {
            loginConfig = new LoginConfig();
        }
        loginConfig.setInner_addr(addr);
    }

    public void setServerPort(int port) {
        if (loginConfig == null) {
            loginConfig = new LoginConfig();
        }
        loginConfig.setInner_port(port);
    }

    public String toJSONString() {
        return JSON.toJSONString(this);
    }

    public static class LoginConfig {
        @JSONField(name = "inner.addr")
        String inner_addr;

        /**
         * Stays 0 unless a port setter is called.
         */
        @JSONField(name = "inner.port")
        int inner_port;

        public String getInner_addr() {
            return inner_addr;
        }

        public void setInner_addr(String inner_addr) {
            this.inner_addr = inner_addr;
        }

        public int getInner_port() {
            return inner_port;
        }

        public void setInner_port(int inner_port) {
            this.inner_port = inner_port;
        }
    }
}
