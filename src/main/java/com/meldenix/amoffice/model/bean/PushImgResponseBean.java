/*
 * Typed reply for a notification image: its data bean adds an image id and the image content to
 * the inherited result fields.
 */
package com.meldenix.amoffice.model.bean;

/**
 * push/img 的应答
 */
public class PushImgResponseBean extends BaseResponseBean<PushImgResponseBean.PushImgResponseDataBean> {

    /**
     * 通知图片：图片 id 与 Base64 内容
     */
    public static class PushImgResponseDataBean extends BaseResponseDataBean {

        private String imgId;
        /**
         * Base64 text, so it must be decoded to bytes before use and is about a third larger than
         * those bytes.
         */
        private String imgContent;

        public String getImgId() {
            return imgId;
        }

        public void setImgId(String imgId) {
            this.imgId = imgId;
        }

        public String getImgContent() {
            return imgContent;
        }

        public void setImgContent(String imgContent) {
            this.imgContent = imgContent;
        }
    }
}
