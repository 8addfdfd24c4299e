package com.jm.toolkit;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.jm.toolkit.manager.login.event.ConnectionEvent;

import org.junit.Test;

/**
 * The native layer reports results and connection states as JSON with an int code; callers compare
 * the code with JMErrorCode constants, so the int must map to the constant of that value.
 */
public class JMResultTest {

    @Test
    public void errorCodeIsReadAsTheConstantOfItsValue() {
        JMResult result = JSON.parseObject("{\"code\":106,\"message\":\"conflict\"}", JMResult.class);
        assertEquals(JMErrorCode.NETWORK_ERR_CONFLICT, result.getCode());
        assertEquals("conflict", result.getMessage());
        assertEquals(JMErrorCode.OK, JSON.parseObject("{\"code\":0}", JMResult.class).getCode());
    }

    @Test
    public void loginSuccessEventIsRecognised() {
        ConnectionEvent event = JSON.parseObject("{\"code\":200}", ConnectionEvent.class);
        assertEquals(JMErrorCode.LOGIN_SUCCESS, event.getCode());
    }

    @Test
    public void requestConflictIsReadAsRequestConflict() {
        assertEquals(JMErrorCode.REQUEST_ERR_CONFLICT, JSON.parseObject("{\"code\":52}", JMResult.class).getCode());
    }
}
