package com.meldenix.amoffice.model.bean;

import java.io.Serializable;

/**
 * One user's used size. ystId and userName are Strings; usedSize is a long.
 */
public class UsedDataBean implements Serializable{


    /**
     * 1L is fixed. Changing it breaks deserializing instances stored earlier.
     */
    private static final long serialVersionUID = 1L;
    /**
     * ystId
     */
    private String ystId;
    /**
     * userName
     */
    private String userName;
    /**
     * usedSize
     */
    private long usedSize;

    /**
     * @return the ystId
     */
    public String getYstId() {
        return ystId;
    }

    /**
     * @param ystId the ystId to set
     */
    public void setYstId(String ystId) {
        this.ystId = ystId;
    }

    /**
     * @return the userName
     */
    public String getUserName() {
        return userName;
    }

    /**
     * @param userName the userName to set
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * @return the usedSize
     */
    public long getUsedSize() {
        // usedSize is primitive, so an unset value reads 0, not null.
        return usedSize;
    }

    /**
     * @param usedSize the usedSize to set
     */
    public void setUsedSize(long usedSize) {
        this.usedSize = usedSize;
    }
}
