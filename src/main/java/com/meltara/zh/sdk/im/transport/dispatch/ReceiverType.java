package com.meltara.zh.sdk.im.transport.dispatch;

/**
 * Key for ReceiverRegistry; each type holds at most one receiver at a time.
 */
public enum  ReceiverType {
    MSG,//消息收发类
    MSG_EVENT,//消息相关事件
    GRP_EVENT,//群组事件
    DATA,//数据构架类
    SYS_EVENT,//系统级数据类
    PUB_EVENT,//公共服务号消息
    FRI_EVENT,//好友相关事件
}
