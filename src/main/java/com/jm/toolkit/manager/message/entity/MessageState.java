/*
 * Integer codes for a message's send state: success, sending or failure.
 */
package com.jm.toolkit.manager.message.entity;

public class MessageState {
    public static final int SUCCESS = 0;// 成功
    public static final int SENDING = 1;// 发送中
    public static final int FAILURE = 2;// 失败
}
