/*
 * Integer codes for a message's direction: 0 for received, 1 for sent.
 */
package com.jm.toolkit.manager.message.entity;

public class Direction {
    public static final int RECEIVE = 0;//接收
    public static final int SEND = 1;//发送
}
