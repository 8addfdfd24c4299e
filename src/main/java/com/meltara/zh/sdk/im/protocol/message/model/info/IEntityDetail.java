package com.meltara.zh.sdk.im.protocol.message.model.info;

/**
 * What a message tells of the user, group or public account it came from (DetailFactory).
 */
public interface IEntityDetail {

    long getId();

    /**
     * The version up to which this session was read on another device; 0 when not given.
     */
    long getReadVersion();
}
