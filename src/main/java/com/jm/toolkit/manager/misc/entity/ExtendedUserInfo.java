/*
 * Carries the reply of getUserInfoByNumber: an id type plus a JSON string whose shape depends on
 * that type, parsed lazily into a typed object.
 */
package com.jm.toolkit.manager.misc.entity;

import com.alibaba.fastjson.JSON;
import com.jm.toolkit.manager.conversation.entity.IdType;
import com.jm.toolkit.manager.localcontacts.entity.LocalContact;
import com.jm.toolkit.manager.organization.entity.VCard;
import com.jm.toolkit.manager.publicaccount.entity.PublicAccount;

/**
 * getUserInfoByNumber返回的数据
 */
public class ExtendedUserInfo {
	
	private int idType;
	private String extInfo;
	private Object extObject;
	
	public int getIdType() {
		return idType;
	}
	public void setIdType(int id_type) {
		this.idType = id_type;
	}
	public String getExtInfo() {
		return extInfo;
	}
	public void setExtInfo(String ext_info) {
		this.extInfo = ext_info;
	}
	/**
	 * Parses extInfo on first use and caches the result: USER gives a VCard, PUBLIC_ACCOUNT a
	 * PublicAccount, LOCAL_CONTACT a LocalContact, and any other type returns null. A parse
	 * exception is caught and leaves the cache empty, so the next call tries again. Setters called
	 * after a successful parse do not reset the cache.
	 */
	public Object getExtObject() {
		if (this.extObject != null) {
			return this.extObject;
		}
		try {
			if (idType == IdType.USER) {
				this.extObject = JSON.parseObject(this.extInfo, VCard.class);
			}else if(idType == IdType.PUBLIC_ACCOUNT){
				this.extObject = JSON.parseObject(this.extInfo, PublicAccount.class);
			}else if(idType == IdType.LOCAL_CONTACT){
				this.extObject = JSON.parseObject(this.extInfo, LocalContact.class);
			}
		} catch (Exception e) {
			
		}
		return this.extObject;
	}
}
