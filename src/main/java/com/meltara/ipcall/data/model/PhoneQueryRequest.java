/*
 * Holds the parsed reply of the number lookup: a status code and a list with one entry per number.
 * Each entry gives the number, a state string, and the province, city and corp text.
 */
package com.meltara.ipcall.data.model;

import java.util.List;
/**
 * Reply of the number attribution query: code "0" on success, one RetDataBean per number
 * (state "-1" when the number is unknown).
 */
public class PhoneQueryRequest {
    private String code;
    /**
     * Null if the reply carried no list.
     */
    private List<RetDataBean> retData;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<RetDataBean> getRetData() {
        return retData;
    }

    public void setRetData(List<RetDataBean> retData) {
        this.retData = retData;
    }

    /**
     * Static, so instances need no enclosing PhoneQueryRequest.
     */
    public static class RetDataBean {
        private String phone;
        /**
         * Held as text; the class gives it no meaning beyond storing it.
         */
        private String state;
        private String province;
        private String city;
        private String corp;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCorp() {
            return corp;
        }

        public void setCorp(String corp) {
            this.corp = corp;
        }
    }
}
