/*
 * Wraps the recommended-contacts reply: an isSuccess flag and a nested Data with the contact list
 * and its update time. Both levels are Serializable with a fixed serialVersionUID, so the object
 * can be written out and read back with default Java serialization.
 */
package com.meldenix.amoffice.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 常用联系人（推荐联系人）的应答，也作为本地缓存的格式
 */
public class ContactRecommendRepBean implements Serializable {

    /**
     * Fixed so copies written earlier still deserialize after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Defaults to false, so an object whose flag was never set reads as unsuccessful.
     */
    private boolean isSuccess;
    private Data data;

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * 推荐联系人列表与其更新时间（毫秒）
     */
    public static class Data implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Starts at 0 until set, which is below any real millisecond time, so a comparison of
         * update times treats a fresh Data as the oldest.
         */
        private long updateTime;
        /**
         * Null until set; Data is static nested, so it is serialized without any reference to an
         * outer instance.
         */
        private List<ContactRecommendBean> recommendContacts;

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public List<ContactRecommendBean> getRecommendContacts() {
            return recommendContacts;
        }

        public void setRecommendContacts(List<ContactRecommendBean> recommendContacts) {
            this.recommendContacts = recommendContacts;
        }
    }
}
