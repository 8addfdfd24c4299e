/*
 * Response payload that pairs a list of SnapshotFileInfoBean entries with a SnapshotResponseBean
 * result. Both fields are set and read as given through plain getters and setters, with no checks
 * or defaults.
 */
package com.meldenix.amoffice.model.bean.snapshot;

import java.io.Serializable;
import java.util.List;

public class SnapshotListResponseBean implements Serializable {

    private List<SnapshotFileInfoBean> fileList;
    private SnapshotResponseBean resultJson;

    public List<SnapshotFileInfoBean> getFileList() {
        return fileList;
    }

    public void setFileList(List<SnapshotFileInfoBean> fileList) {
        this.fileList = fileList;
    }

    public SnapshotResponseBean getResultJson() {
        return resultJson;
    }

    public void setResultJson(SnapshotResponseBean resultJson) {
        this.resultJson = resultJson;
    }
}
