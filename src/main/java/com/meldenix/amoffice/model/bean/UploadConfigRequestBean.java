/*
 * Wraps a request in a meta part and a data part, where the data part carries a list of
 * ChkSysDataBean configuration entries. Both parts are plain references set independently, and
 * nothing ties the meta to the list.
 */
package com.meldenix.amoffice.model.bean;

import java.io.Serializable;
import java.util.List;

public class UploadConfigRequestBean implements Serializable {


    private static final long serialVersionUID = 3126270995665849485L;

    private RequestMetaBean meta;

    private UploadConfigRequestDataBean data;

    public RequestMetaBean getMeta() {
        return meta;
    }

    public void setMeta(RequestMetaBean meta) {
        this.meta = meta;
    }

    public UploadConfigRequestDataBean getData() {
        return data;
    }

    public void setData(UploadConfigRequestDataBean data) {
        this.data = data;
    }

    /**
     * As a non-static inner class, each instance needs an enclosing UploadConfigRequestBean to be
     * created, for example outer.new UploadConfigRequestDataBean().
     */
    public class UploadConfigRequestDataBean implements Serializable {
        private static final long serialVersionUID = -2296566650210920096L;

        private List<ChkSysDataBean> configList;

        public List<ChkSysDataBean> getConfigList() {
            return configList;
        }

        public void setConfigList(List<ChkSysDataBean> configList) {
            this.configList = configList;
        }
    }
}
