/*
 * Wraps one emoticon package read from the JSON key named package.
 */
package com.jm.toolkit.manager.emoticon.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class GetPackageByIdResponse {
    /**
     * package is a Java keyword, so the field is named pkg and mapped back by this annotation.
     */
    @JSONField(name = "package")
    private EmoticonPackage pkg;

    public EmoticonPackage getPkg() {
        return pkg;
    }

    public void setPkg(EmoticonPackage pkg) {
        this.pkg = pkg;
    }
}
