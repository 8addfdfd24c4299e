/*
 * Typed reply used for the recognition calls; its data bean adds taskID, the finished flag and the
 * result list to the inherited retCode and retMsg.
 */
package com.meldenix.amoffice.model.bean;

import java.util.List;

/**
 * 名片识别（ocrrequest / ocrquery）的应答
 */
public class OcrResponseBean extends BaseResponseBean<OcrResponseBean.OcrResponseDataBean> {

    /**
     * 识别任务：finished 为 "Y" 时 ocrDatas 为识别结果，否则凭 taskID 继续查询
     */
    public static class OcrResponseDataBean extends BaseResponseDataBean {

        private static final long serialVersionUID = 1L;

        private String taskID;
        /**
         * A String, so the check is a text comparison; null or any value other than "Y" counts as
         * not finished.
         */
        private String finished;
        /**
         * Null until set, so readers must check it before iterating.
         */
        private List<OcrDatasBean> ocrDatas;

        public String getTaskID() {
            return taskID;
        }

        public void setTaskID(String taskID) {
            this.taskID = taskID;
        }

        public String getFinished() {
            return finished;
        }

        public void setFinished(String finished) {
            this.finished = finished;
        }

        public List<OcrDatasBean> getOcrDatas() {
            return ocrDatas;
        }

        public void setOcrDatas(List<OcrDatasBean> ocrDatas) {
            this.ocrDatas = ocrDatas;
        }
    }
}
