/*
 * Delivers messages received online, fetched again after being offline, or pulled from history,
 * grouped into lists keyed by target id. ReceiveType codes 1 to 3 tag which source the batch came
 * from, and typeOfVal decodes them.
 */
package com.meltara.zh.sdk.im.api.message.model;

import android.os.Parcelable;

import java.util.List;
import java.util.Map;

/**
 * 消息重发和离线消息重收事件 Object
 */
public interface IMsgReceiveEvent extends Parcelable {

    /**
     * 重收类型
     * @return
     */
    ReceiveType type();

    /**
     * 重收到的消息内容列表
     *
     * key: 消息目标ID
     * value: 消息内容列表
     *
     * @return
     */
    Map<Long, List<IMessage>> msgMap();


    /**
     * 重收消息事件类型
     */
    enum ReceiveType {

        /**
         * 在线接收
         */
        ONLINE(1),

        /**
         * 离线重收
         */
        OFFLINE(2),

        /**
         * 漫游消息
         */
        HISTORY(3),

        /**
         * This semicolon ends the constant list. A new receive type goes above it and also needs a
         * matching case in typeOfVal.
         */
        ;

        int val;

        ReceiveType(int val) {
            this.val = val;
        }

        public int value() {
            return val;
        }

        public static ReceiveType typeOfVal(int val) {
            // type starts as null, so any code other than 1, 2 or 3 returns null. Callers must
            // handle that before using the result.
            ReceiveType type = null;
            switch (val) {
                case 1:
                    type = ONLINE;
                    break;
                case 2:
                    type = OFFLINE;
                    break;
                case 3:
                    type = HISTORY;
                    break;
            }
            return type;

        }
    }

}
