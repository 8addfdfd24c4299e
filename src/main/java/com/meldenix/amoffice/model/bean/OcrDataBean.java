/*
 * Holds one recognized business card as typed fields: a rotation value plus a list per card field,
 * so a field can carry several candidates, such as two phone numbers. Organization, address, name,
 * label and telephone use the complex entry type, while the other lists use the simple one. The
 * getters and setters pass list references straight through, so callers share and can change the
 * same lists.
 */
package com.meldenix.amoffice.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 名片返回的结果对象
 */
public class OcrDataBean implements Serializable {
	
	/**
	 * A fixed serial version keeps serialized forms compatible for as long as this value is kept.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 旋转多少角度<br>
	 */
	private String rotation_angle;
	
	/**
	 * 备注信息
	 */
	private List<OcrSimpleDataBean> comment;	
	
	/**
	 * 机构信息
	 */
	private List<OcrComplexDataBean> organization;
	
	/**
	 * 职位信息
	 */
	private List<OcrSimpleDataBean> title;
	
	/**
	 * 全名（英文）
	 */
	private List<OcrSimpleDataBean> formatted_name;
	
	/**
	 * 地址
	 */
	private List<OcrComplexDataBean> address;
	
	/**
	 * 邮箱地址
	 */
	private List<OcrSimpleDataBean> email;
	
	/**
	 * 姓名
	 */
	private List<OcrComplexDataBean> name;
	
	/**
	 * 邮政编码
	 */
	private List<OcrComplexDataBean> label;
	
	/**
	 * 电话号码
	 */
	private List<OcrComplexDataBean> telephone;
	
	/**
	 * 网址
	 */
	private List<OcrSimpleDataBean> url;

	/**
	 * The angle is kept as text and nothing here parses it, so callers convert it to a number
	 * themselves.
	 */
	public String getRotation_angle() {
		return rotation_angle;
	}

	public void setRotation_angle(String rotation_angle) {
		this.rotation_angle = rotation_angle;
	}

	public List<OcrSimpleDataBean> getComment() {
		return comment;
	}

	public void setComment(List<OcrSimpleDataBean> comment) {
		this.comment = comment;
	}

	public List<OcrComplexDataBean> getOrganization() {
		return organization;
	}

	public void setOrganization(List<OcrComplexDataBean> organization) {
		this.organization = organization;
	}

	public List<OcrSimpleDataBean> getTitle() {
		return title;
	}

	public void setTitle(List<OcrSimpleDataBean> title) {
		this.title = title;
	}

	public List<OcrSimpleDataBean> getFormatted_name() {
		return formatted_name;
	}

	public void setFormatted_name(List<OcrSimpleDataBean> formatted_name) {
		this.formatted_name = formatted_name;
	}

	public List<OcrComplexDataBean> getAddress() {
		return address;
	}

	public void setAddress(List<OcrComplexDataBean> address) {
		this.address = address;
	}

	public List<OcrSimpleDataBean> getEmail() {
		return email;
	}

	public void setEmail(List<OcrSimpleDataBean> email) {
		this.email = email;
	}

	/**
	 * Each list field is null until its setter runs, so callers must check for null before
	 * iterating.
	 */
	public List<OcrComplexDataBean> getName() {
		return name;
	}

	public void setName(List<OcrComplexDataBean> name) {
		this.name = name;
	}

	public List<OcrComplexDataBean> getLabel() {
		return label;
	}

	public void setLabel(List<OcrComplexDataBean> label) {
		this.label = label;
	}

	public List<OcrComplexDataBean> getTelephone() {
		return telephone;
	}

	public void setTelephone(List<OcrComplexDataBean> telephone) {
		this.telephone = telephone;
	}

	public List<OcrSimpleDataBean> getUrl() {
		return url;
	}

	public void setUrl(List<OcrSimpleDataBean> url) {
		this.url = url;
	}
}
