/*
 * Response bean that adds a list of email entries to the common fields inherited from
 * CommonResponseBean.
 */
package com.meldenix.ystnote.model.bean;

import java.util.List;

public class EmailSelectBean extends CommonResponseBean {

    private List<EmailInfoBean> data;

    public List<EmailInfoBean> getData() {
        return data;
    }

    public void setData(List<EmailInfoBean> data) {
        this.data = data;
    }
}
