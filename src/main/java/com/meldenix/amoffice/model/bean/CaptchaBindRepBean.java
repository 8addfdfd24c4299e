/*
 * Defines the reply to a binding request. BaseResponseBean is typed with the inner
 * CaptchaBindRepDataBean, which holds a binding-info string and a phone number. The inner class is
 * non-static, so it needs an outer instance to be created.
 */
package com.meldenix.amoffice.model.bean;

public class CaptchaBindRepBean extends BaseResponseBean<CaptchaBindRepBean.CaptchaBindRepDataBean> {

    public class CaptchaBindRepDataBean extends BaseResponseDataBean {

        private static final long serialVersionUID = 1L;

        /**
         * 二维码绑定信息
         */
        private String QRBindingInfo;

        /**
         * 手机号码
         */
        private String phoneNum;

        public String getQRBindingInfo() {
            return QRBindingInfo;
        }

        public void setQRBindingInfo(String QRBindingInfo) {
            this.QRBindingInfo = QRBindingInfo;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public void setPhoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
        }
    }
}
