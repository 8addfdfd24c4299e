package com.jm.toolkit.manager.JSONRPC.entity;

/**
 * set operation when applyAuthcode
 */
public class AuthCodeOperation {
    /**
     * user register
     */
    public static final String USER_REGISTER = "userRegister";
    /**
     * company register
     */
    public static final String COMPANY_REGISTER = "companyRegister";
    /**
     * modify password
     */
    public static final String MODIFY_PWD = "modifyPwd";
    /**
     * bind mobile
     */
    public static final String BIND_MOBILE = "bindMobile";
}
