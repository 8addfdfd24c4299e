/*
 * Builds the request that reports a user's corrections to a card recognition task: a meta part
 * plus a data part naming the task, when and where recognition ran on the client, a device remark,
 * the edited card data and a free-form map of extras. The data part is a non-static inner class,
 * so it must be created through an instance of this request.
 */
package com.meldenix.amoffice.model.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 名片识别反馈请求对象
 *
 */
public class OcrFeedBackRequestBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private RequestMetaBean meta;
    private OcrFeedBackRequestDataBean data;

    public RequestMetaBean getMeta() {
        return meta;
    }

    public void setMeta(RequestMetaBean meta) {
        this.meta = meta;
    }

    public OcrFeedBackRequestDataBean getData() {
        return data;
    }

    public void setData(OcrFeedBackRequestDataBean data) {
        this.data = data;
    }

    /**
     * 名片识别反馈请求对象Data
     *
     */
    public class OcrFeedBackRequestDataBean implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * 随机数
         */
        private String rand;
        /**
         * 预留字段
         */
        private String prcCode;
        /**
         * 名片识别任务ID
         */
        private String taskID;
        /**
         * 客户端OCR识别日期时间，格式：yyyyMMddHHmmss
         */
        private String ocrTime;
        /**
         * 客户端OCR识别位置（如10.1,12.3）
         */
        private String ocrLocation;
        /**
         * OCR识别终端备注（“Android 6.0.1”）
         */
        private String ocrRemark;
        /**
         * 客户端修改过的名片数据，数据结构为List<OcrDatasBean>
         */
        private List<OcrDatasBean> ocrDatas;

        /**
         * 附加值
         */
        private HashMap<String, Object> extra;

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

        /**
         * taskID names the recognition task being corrected, the same kind of ID the query request
         * sends.
         */
        public String getTaskID() {
            return taskID;
        }

        public void setTaskID(String taskID) {
            this.taskID = taskID;
        }

        /**
         * Each list element wraps one OcrDataBean; the list is stored by reference, so later edits
         * to it still reach this request.
         */
        public List<OcrDatasBean> getOcrDatas() {
            return ocrDatas;
        }

        public void setOcrDatas(List<OcrDatasBean> ocrDatas) {
            this.ocrDatas = ocrDatas;
        }

        /**
         * ocrTime, ocrLocation and ocrRemark have setters but no getters, so code outside this
         * class can set them but not read them back.
         */
        public void setOcrTime(String ocrTime) {
            this.ocrTime = ocrTime;
        }

        public void setOcrLocation(String ocrLocation) {
            this.ocrLocation = ocrLocation;
        }

        public void setOcrRemark(String ocrRemark) {
            this.ocrRemark = ocrRemark;
        }

        /**
         * extra accepts values of any type; nothing here limits its keys or contents.
         */
        public HashMap<String, Object> getExtra() {
            return extra;
        }

        public void setExtra(HashMap<String, Object> extra) {
            this.extra = extra;
        }
    }
}
