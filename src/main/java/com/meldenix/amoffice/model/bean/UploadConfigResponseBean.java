/*
 * Binds the generic response base to a data type that adds one configuration hash string to the
 * inherited response data fields.
 */
package com.meldenix.amoffice.model.bean;

public class UploadConfigResponseBean extends BaseResponseBean<UploadConfigResponseBean.UploadConfigResponseDataBean> {

    public class UploadConfigResponseDataBean extends BaseResponseDataBean {

        /**
         * configHash : 317B45DEBE24D19F6E898387E9DA863D
         */

        private String configHash;

        public String getConfigHash() {
            return configHash;
        }

        public void setConfigHash(String configHash) {
            this.configHash = configHash;
        }
    }
}
