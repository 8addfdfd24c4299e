package com.jm.toolkit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each constant pairs a name string with an int value, and fromInt maps values back to constants.
 * Values are mostly grouped by range: 0–4 general, 50s request, 100s network, 200s login, 300s
 * data.
 */
public enum JMErrorCode {
    OK("ok", 0),
    ERR_NOT_READY("ERR_NOT_READY",1),                       //模块未初始化
    ERR_UNKNOWN("ERR_UNKNOWN", 2),                          //未知错误
    ERR_ARG("ERR_ARG", 3),                                  //参数错误
    ERR_SERVER("ERR_SERVER", 4),                            //服务端错误

    //request
    REQUEST_ERR("REQUEST_ERR", 50),
    REQUEST_ERR_BAD_REQUEST("REQUEST_ERR_BAD_REQUEST", 51),
    REQUEST_ERR_CONFLICT("REQUEST_ERR_CONFLICT", 52),
    REQUEST_ERR_FEATURE_NOT_IMPL("REQUEST_ERR_FEATURE_NOT_IMPL", 53),
    REQUEST_ERR_FORBIDDEN("REQUEST_ERR_FORBIDDEN", 54),
    REQUEST_ERR_GONE("REQUEST_ERR_GONE", 55),
    REQUEST_ERR_INTERNAL_SERVER_ERROR("REQUEST_ERR_INTERNAL_SERVER_ERROR", 56),
    REQUEST_ERR_NOT_ALLOWED("REQUEST_ERR_NOT_ALLOWED", 57),
    REQUEST_ERR_NOT_AUTHORIZED("REQUEST_ERR_NOT_AUTHORIZED", 58),

    //network
    NETWORK_ERR("NETWORK_ERR", 100),
    NETWORK_ERR_STREAM("NETWORK_ERR_STREAM", 101),
    NETWORK_ERR_DISCONNECTED("NETWORK_ERR_DISCONNECTED", 102),
    NETWORK_TIMEOUT("NETWORK_TIMEOUT", 103),
    NETWORK_DISCONNECT_BY_USER("NETWORK_DISCONNECT_BY_USER", 104),                  //用户端员动断开
    NETWORK_ERR_AUTH("NETWORK_ERR_AUTH", 105),                                      //auth失败 login
    NETWORK_ERR_CONFLICT("NETWORK_ERR_CONFLICT", 106),                              //重复登录，被后登录挤掉

    NETWORK_ERR_UNKNOWN_POLICY_VIOLATION("NETWORK_ERR_UNKNOWN_POLICY_VIOLATION", 107),
    NETWORK_ERR_ACCOUNT_DELETED("NETWORK_ERR_ACCOUNT_DELETED", 108),                     //账户被删除
    NETWORK_ERR_ACCOUNT_LIMITED("NETWORK_ERR_ACCOUNT_LIMITED", 109),                     //账户受限
    NETWORK_ERR_COMPANY_REMOVED("NETWORK_ERR_COMPANY_REMOVED", 110),                     //公司被移除
    NETWORK_ERR_COMPANY_LIMITED("NETWORK_ERR_COMPANY_LIMITED", 111),                     //公司受限
    NETWORK_ERR_RES_LIMITED("NETWORK_ERR_RES_LIMITED", 112),                             //资源受限
    NETWORK_ERR_LICENSE_DISABLED("NETWORK_ERR_LICENSE_DISABLED", 113),                   //licence被禁用
    NETWORK_ERR_VERSION_LIMITED("NETWORK_ERR_VERSION_LIMITED", 114),                     //版本受限
    NETWORK_ERR_SERVER_UPGRADING("NETWORK_ERR_SERVER_UPGRADING", 115),                   //服务器正在升级
    NETWORK_ERR_PASSWORD_MODIFIED("NETWORK_ERR_PASSWORD_MODIFIED", 116),                 //用户密码被修改

    NETWORK_ERR_WEAK_PASSWORD("NETWORK_ERR_WEAK_PASSWORD", 117),
    NETWORK_ERR_IP_WHITE_LIMITER("NETWORK_ERR_IP_WHITE_LIMITER", 118),
    NETWORK_ERR_LOGIN_COUNT_LIMITER("NETWORK_ERR_LOGIN_COUNT_LIMITER", 119),
    NETWORK_ERR_POLICY_VIOLATION("NETWORK_ERR_POLICY_VIOLATION", 120),

    //module
    LOGIN_SUCCESS("LOGIN_SUCCESS", 200),
    LOGIN_ERR_OFFLINE_MODE("LOGIN_ERR_OFFLINE_MODE", 201),                 //offline mode forbidden online operation
    LOGIN_ERR_STATE("LOGIN_ERR_STATE", 202),
    LOGIN_ERR_USER_NOT_FOUND("LOGIN_ERR_USER_NOT_FOUND", 203),
    LOGIN_ERR_ACCOUNT_LOCKED("LOGIN_ERR_ACCOUNT_LOCKED", 204),
    LOGIN_ERR_INACTIVE("LOGIN_ERR_INACTIVE", 205),                         //user is inactive
    LOGIN_ERR_CLIENT_BIND("NETWORK_ERR_CLIENT_BIND", 206),                 //client is not the bound client
    //offline
    LOGIN_LOGOUT_SUCCESS("LOGIN_LOGOUT_SUCCESS", 207),                     //退出请求已提交

    ERROR_AUTH_FAIL("AUTHFAIL", 615),

    //bindcheck
    MOBILE_NUM_IS_BINDED("MOBILE_NUM_IS_BINDED", 52),                      //手机号已绑定

    //data
    DATA_ERR_EXCEPTION("DATA_ERR_EXCEPTION", 300),
    DATA_ERR_NODATA("DATA_ERR_NODATA", 301),
    DATA_ERR_NOCACHE("DATA_ERR_NOCACHE", 302);

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    JMErrorCode(String name, int value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Lookup table from value to constant. It is filled on the first fromInt call, not when the
     * class loads.
     */
    private static volatile Map<Integer, JMErrorCode> map = new ConcurrentHashMap<>();

    /**
     * Returns a constant whose value equals v, the first declared where two share it (52 gives
     * REQUEST_ERR_CONFLICT). Any value with no constant maps to ERR_UNKNOWN, so
     * the result is never null. For example, fromInt(105) gives NETWORK_ERR_AUTH and fromInt(999)
     * gives ERR_UNKNOWN (value 2).
     */
    public static JMErrorCode fromInt(int v) {
        // Two threads arriving together may both build a map. Each builds a complete map before
        // publishing it, so no thread ever reads a partly filled map.
        if (map.isEmpty()) {
            ConcurrentHashMap<Integer, JMErrorCode> filled = new ConcurrentHashMap<>();
            for (JMErrorCode errorcode : JMErrorCode.values()) {
                filled.putIfAbsent(errorcode.value, errorcode);
            }
            map = filled;
        }
        JMErrorCode m = map.get(v);
        if (m == null) {
            m = JMErrorCode.ERR_UNKNOWN;
        }
        return m;
    }

    private String name;
    private int value;
}
