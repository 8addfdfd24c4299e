/*
 * Integer codes for the three stages of a file transfer, in order.
 */
package com.jm.toolkit.manager.message.entity;

public class FileTransferState {
    public static final int BEGIN = 0;//开始传输
    public static final int TRANSFER = 1;//正在传输
    public static final int END = 2;//传输完成
}
