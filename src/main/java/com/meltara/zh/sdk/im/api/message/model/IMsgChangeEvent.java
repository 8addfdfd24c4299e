/*
 * A parcelable change event pairs a ChangeType with an IMsgChangeInfo payload. ChangeType codes 1
 * to 4 cover revoke, delete, read and update.
 */
package com.meltara.zh.sdk.im.api.message.model;

import android.os.Parcelable;

/**
 * 消息变更事件 Object
 */
public interface IMsgChangeEvent extends Parcelable {

    /**
     * 获取消息变更事件类别
     *
     * @return
     */
    ChangeType type();

    /**
     * 获取事件信息
     * @return
     */
    IMsgChangeInfo info();

    /**
     * 变更类型
     */
    enum ChangeType {

        /**
         * 撤回
         */
        REVOKE(1),

        /**
         * 删除
         */
        DELETE(2),

        /**
         * 已读
         */
        READ(3),

        /**
         * 消息更新
         */
        UPDATE(4);

        private int val;

        ChangeType(int val) {
            this.val = val;
        }

        public int value() {
            return val;
        }

        /**
         * Linear search over the four constants. Codes outside 1 to 4, such as 0 or 5, return
         * null, so callers must handle an unknown type before using it.
         */
        public static ChangeType typeOfVal(int val) {
            for (ChangeType type : ChangeType.values()) {
                if (val == type.val) {
                    return type;
                }
            }
            return null;
        }
    }
}
