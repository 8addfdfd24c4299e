/*
 * Holds a like entry as a name string paired with a LikeValue, each read and replaced through
 * plain accessors with no checks.
 */
package com.meltara.zh.yst.model;

/**
 * 赞描述内容数据实体类.
 *
 */
public class LikeEntry {

    /**
     * 赞名称.
     */
    private String name;

    /**
     * 赞内容.
     */
    private LikeValue value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public LikeValue getValue() {
		return value;
	}

	public void setValue(LikeValue value) {
		this.value = value;
	}
    
}
