/*
 * Request envelope for card recognition: a RequestMetaBean header and an OcrRequestDataBean body
 * with the rand, processing code, image type and image content. Both parts are filled through
 * setters before the request is built; nothing here checks them.
 */
package com.meldenix.amoffice.model.bean;

import java.io.Serializable;

/**
 * 名片识别请求对象
 */
public class OcrRequestBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until set; nothing in this class fills the header in.
     */
    private RequestMetaBean meta;
    private OcrRequestDataBean data;

    public RequestMetaBean getMeta() {
        return meta;
    }

    public void setMeta(RequestMetaBean meta) {
        this.meta = meta;
    }

    public OcrRequestDataBean getData() {
        return data;
    }

    public void setData(OcrRequestDataBean data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so it must be created through an OcrRequestBean instance, as in
     * outer.new OcrRequestDataBean(), and holds a hidden reference to that instance.
     */
    public class OcrRequestDataBean implements Serializable {

        private static final long serialVersionUID = 1L;

        /** 随机数 */
        private String rand;
        /** 处理代码（BUSCARD：名片） */
        private String prcCode;
        /** 图片格式 */
        private String imageType;
        /** 图片内容（Base64） */
        private String imageData;

        public String getRand() {
            return rand;
        }

        public void setRand(String rand) {
            this.rand = rand;
        }

        public String getPrcCode() {
            return prcCode;
        }

        public void setPrcCode(String prcCode) {
            this.prcCode = prcCode;
        }

        public String getImageType() {
            return imageType;
        }

        public void setImageType(String imageType) {
            this.imageType = imageType;
        }

        public String getImageData() {
            return imageData;
        }

        /**
         * Base64 text is about four thirds of the raw size: a 300,000-byte image becomes 400,000
         * characters.
         */
        public void setImageData(String imageData) {
            this.imageData = imageData;
        }
    }
}
