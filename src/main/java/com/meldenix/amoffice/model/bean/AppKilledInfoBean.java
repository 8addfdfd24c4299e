package com.meldenix.amoffice.model.bean;

import java.io.Serializable;

/**
 * Records one period during which the app was killed: when it started, when the next login ended
 * it, and how long it lasted.
 */
public class AppKilledInfoBean implements Serializable {

    private String killedId;	//被杀掉应用的设备号
    private long killedStartTime;	//被杀死的起始时间
    private long killedEndTime;		//重新登录的时间
    private long killedDuration;	//被杀死的总时长
    /**
     * @return the killedId
     */
    public String getKilledId() {
        return killedId;
    }
    /**
     * @param killedId the killedId to set
     */
    public void setKilledId(String killedId) {
        this.killedId = killedId;
    }
    /**
     * @return the killedStartTime
     */
    public long getKilledStartTime() {
        return killedStartTime;
    }
    /**
     * @param killedStartTime the killedStartTime to set
     */
    public void setKilledStartTime(long killedStartTime) {
        this.killedStartTime = killedStartTime;
    }
    /**
     * @return the killedEndTime
     */
    public long getKilledEndTime() {
        return killedEndTime;
    }
    /**
     * @param killedEndTime the killedEndTime to set
     */
    public void setKilledEndTime(long killedEndTime) {
        this.killedEndTime = killedEndTime;
    }
    /**
     * @return the killedDuration
     */
    public long getKilledDuration() {
        return killedDuration;
    }
    /**
     * @param killedDuration the killedDuration to set
     */
    public void setKilledDuration(long killedDuration) {
        this.killedDuration = killedDuration;
    }

}
