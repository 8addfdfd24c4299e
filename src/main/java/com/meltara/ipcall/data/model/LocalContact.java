/*
 * A serializable contact record holding contact and raw-contact ids, Chinese and English names, a
 * photo id, a phone number and type, group ids, a version, and a province and city. The
 * nextContact reference lets contacts be strung into a singly linked chain. Unlike the other model
 * classes in this package, its setters return void, so calls cannot be chained.
 */
package com.meltara.ipcall.data.model;

import java.io.Serializable;

public class LocalContact  implements Serializable{

	/** The id. */
	public int id;
	
	/** The contact id. */
	public String contactId;
	
	/** The raw contact id. */
	public String rawContactId;
	
	/** The chin name. */
	public String chinName;

	/**
	 * Kept next to chinName, so each contact can hold two name forms.
	 */
	public String engName;

	/**
	 * Held as a string, like the other external ids in this class.
	 */
	public String photoId;

	/** The phone no. */
	public String phoneNo;
	
	/** The phone type. */
	public String phoneType;
	
	/** The group ids. */
	public String groupIds;
	
	/** The version. */
	public int version;
	
	/** The province. */
	public String province;
	
	/** The city. */
	public String city;
	
	/** The next contact. */
	public LocalContact nextContact;

	public String getChinName() {
		return chinName;
	}

	public String getCity() {
		return city;
	}

	public String getContactId() {
		return contactId;
	}

	public String getEngName() {
		return engName;
	}


	public String getGroupIds() {
		return groupIds;
	}

	public int getId() {
		return id;
	}

	/**
	 * Returns null unless a link was set, and a null link ends any walk along the chain.
	 */
	public LocalContact getNextContact() {
		return nextContact;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public String getPhoneType() {
		return phoneType;
	}

	public String getPhotoId() {
		return photoId;
	}

	public String getProvince() {
		return province;
	}


	public String getRawContactId() {
		return rawContactId;
	}


	public int getVersion() {
		return version;
	}


	public void setChinName(String chinName) {
		this.chinName = chinName;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setContactId(String contactId) {
		this.contactId = contactId;
	}

	public void setEngName(String engName) {
		this.engName = engName;
	}

	public void setGroupIds(String groupIds) {
		this.groupIds = groupIds;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Stores the reference exactly as given; no check is made on what it points to.
	 */
	public void setNextContact(LocalContact nextContact) {
		this.nextContact = nextContact;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}

	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}


	public void setProvince(String province) {
		this.province = province;
	}


	public void setRawContactId(String rawContactId) {
		this.rawContactId = rawContactId;
	}

	/**
	 * Plain int assignment; nothing here compares or increments the version.
	 */
	public void setVersion(int version) {
		this.version = version;
	}

}
