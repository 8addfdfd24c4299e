/*
 * Describes one camera settings menu entry by its image, selected-image and text resource ids, an
 * enhance-mode string and a selected flag.
 */
package com.meldenix.amoffice.model.bean;

import java.io.Serializable;

public class CameraSettingsMenuItem implements Serializable {
	
	/*
	 * 用于设置图标的效果
	 */
	private String enhanceMode;
	
	private int textId;
	private int imageId;
	private int selectedImageId;
	/**
	 * isSelected is a Boolean object. The constructor boxes its boolean argument, but setSelected
	 * accepts null, and unboxing a null getSelected() result throws NullPointerException.
	 */
	private Boolean isSelected;
	
	public CameraSettingsMenuItem(int imageId,int selectedImageId,int textId,String enhanceMode,boolean isSelected) {
		super();
		this.imageId = imageId;
		this.selectedImageId = selectedImageId;
		this.textId = textId;
		this.enhanceMode = enhanceMode;
		this.isSelected = isSelected;
	}

	public int getImageId() {
		return imageId;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

	public int getTextId() {
		return textId;
	}

	public void setTextId(int textId) {
		this.textId = textId;
	}

	public int getSelectedImageId() {
		return selectedImageId;
	}

	public void setSelectedImageId(int selectedImageId) {
		this.selectedImageId = selectedImageId;
	}

	public String getEnhanceMode() {
		return enhanceMode;
	}

	public void setEnhanceMode(String enhanceMode) {
		this.enhanceMode = enhanceMode;
	}

	public Boolean getSelected() {
		return isSelected;
	}

	public void setSelected(Boolean isSelected) {
		this.isSelected = isSelected;
	}
	
	
}
