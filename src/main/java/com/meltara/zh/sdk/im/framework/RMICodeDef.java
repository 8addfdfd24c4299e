/*
 * Result codes for remote calls: SUCCESS is 0, the same status MagpieBridge writes on success, and
 * the failure codes run from 101001 to 101006.
 */
package com.meltara.zh.sdk.im.framework;

public final class RMICodeDef {

    public static final int SUCCESS = 0;
    public static final int SERVICE_DEAD = SUCCESS + 101001;
    public static final int ILLEGAL_ACCESS = SUCCESS + 101002;
    public static final int BAD_ACCESS = SUCCESS + 101003;
    public static final int TRANS_FAILED = SUCCESS + 101004;
    public static final int INVOKE_EXCEPTION = SUCCESS + 101005;
    public static final int SERVICE_NOT_OK = SUCCESS + 101006;


}
