/*
 * Wraps a list of WebAppExt; getExtList returns a new empty list instead of null, so changes made
 * to that empty result are not kept.
 */
package com.jm.toolkit.manager.webapp.entity;

import java.util.ArrayList;
import java.util.List;

public class WebAppExtList {

    private List<WebAppExt> extList;

    public List<WebAppExt> getExtList() {
        return extList==null?new ArrayList<WebAppExt>():extList;
    }

    public void setExtList(List<WebAppExt> extList) {
        this.extList = extList;
    }
}
