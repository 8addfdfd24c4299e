/*
 * Carries one contact's recommendation state, either set field by field or copied from a
 * UserStatusBean whose user ID, progress, checked flag and count become the ID, percent, top flag
 * and recent order.
 */
package com.meldenix.amoffice.model.bean;

import java.io.Serializable;

/**
 * 联系人推荐数据
 */
public class ContactRecommendBean implements Serializable {
    private static final long serialVersionUID = 5308363952506364225L;
    private String ystID;
    private float recommendPercent;
    private boolean isTop;
    /**
     * Starts at -1 under the no-argument constructor; the copying constructor replaces it with the
     * source's count.
     */
    private int recentOrder = -1;

    public ContactRecommendBean() {
    }

    /**
     * A null bean, or a bean whose getUser() returns null, throws NullPointerException here.
     */
    public ContactRecommendBean(UserStatusBean bean) {
        ystID = bean.getUser().getUserID();
        recommendPercent = bean.getProgress();
        isTop = bean.isChecked();
        recentOrder = bean.getCount();
    }

    public String getYstID() {
        return ystID;
    }

    public void setYstID(String ystID) {
        this.ystID = ystID;
    }

    public float getRecommendPercent() {
        return recommendPercent;
    }

    public void setRecommendPercent(float recommendPercent) {
        this.recommendPercent = recommendPercent;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    public int getRecentOrder() {
        return recentOrder;
    }

    public void setRecentOrder(int recentOrder) {
        this.recentOrder = recentOrder;
    }
}
