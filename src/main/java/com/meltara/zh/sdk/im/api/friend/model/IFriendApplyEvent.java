/*
 * Parcelable event about a friend application. It carries an EventType telling what happened and
 * the IFriendApply it concerns.
 */
package com.meltara.zh.sdk.im.api.friend.model;

import android.os.Parcelable;

/**
 * <p>
 * 添加申请事件
 */
public interface IFriendApplyEvent extends Parcelable {

    EventType type();

    IFriendApply info();

    /**
     * Event kinds stored as bytes 0 to 3: new, one read, all read, agreed.
     */
    enum EventType {

        NEW(0x0),       // 新增申请
        READ(0x01),     // 已读申请
        READ_ALL(0x02), // 已读全部
        AGREE(0x03);    // 已同意申请

        private byte value;

        EventType(int value) {
            this.value = (byte) value;
        }

        public byte value() {
            return value;
        }

        /**
         * Searches for the matching byte code one constant at a time. With no match, for example
         * 9, it returns NEW.
         */
        public static EventType typeOfVal(byte val) {
            for (EventType type : EventType.values()) {
                if (type.value == val) {
                    return type;
                }
            }
            return NEW;
        }
    }
}
