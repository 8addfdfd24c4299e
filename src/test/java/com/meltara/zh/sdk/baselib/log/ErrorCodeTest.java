package com.meltara.zh.sdk.baselib.log;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ErrorCodeTest {

    @Test
    public void prefixLeavesTheConstantAsItIs() {
        ZhLog.ErrBuilder err = ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_HTTP.prefix("IM"));
        assertEquals("IM_SYS_IO_01", err.getCode());
        ErrorCode.SYS_IO_SUBTYPE_HTTP.prefix("IM");
        assertEquals("SYS_IO_01", ErrorCode.SYS_IO_SUBTYPE_HTTP.getValue());
    }
}
