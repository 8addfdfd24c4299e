/*
 * Chooses whether friend applications sort by creation time or by update time.
 */
package com.meltara.zh.sdk.im.api.friend.model;

/**
 * <p>
 * 申请排序
 */
public enum ApplyOrderBy {
    CREATE_TIME,
    UPDATE_TIME
}
