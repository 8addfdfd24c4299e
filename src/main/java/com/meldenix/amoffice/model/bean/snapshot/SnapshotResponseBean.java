/*
 * Result data that extends BaseResponseDataBean with one extra field, a list of file ID strings,
 * stored and returned exactly as set.
 */
package com.meldenix.amoffice.model.bean.snapshot;

import com.meldenix.amoffice.model.bean.BaseResponseDataBean;

import java.util.List;

public class SnapshotResponseBean extends BaseResponseDataBean{

    private List<String> retSuccessFileid;

    public List<String> getRetSuccessFileid() {
        return retSuccessFileid;
    }

    public void setRetSuccessFileid(List<String> retSuccessFileid) {
        this.retSuccessFileid = retSuccessFileid;
    }
}
