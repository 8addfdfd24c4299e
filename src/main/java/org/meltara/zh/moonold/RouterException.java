/*
 * Checked exception for a failed route, carrying a message and optionally the failure behind it.
 */
package org.meltara.zh.moonold;

/**
 * 路由失败：路由键没有登记页面，或页面无法启动。
 */
public class RouterException extends Exception {

    public RouterException(String message) {
        super(message);
    }

    public RouterException(String message, Throwable cause) {
        super(message, cause);
    }
}
