/*
 * Integer result codes for a file transfer: 0 means success, and 1 to 6 each name a separate
 * failure or cancellation cause.
 */
package com.jm.toolkit.manager.message.entity;

public class FileTransferResult {
    public static final int SUCCESS = 0;//成功
    public static final int INNER_ERROR = 1;//内部错误
    public static final int NETWORK_ERROR = 2;//网络错误
    public static final int AUTH_FAILURE = 3;//认证失败
    public static final int NOT_FOUND = 4;//找不到文件
    public static final int SELF_CANCEL = 5;//自己取消文件传输
    public static final int PEER_CANCEL = 6;//对方取消文件传输
}
