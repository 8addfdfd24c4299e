/*
 * Wraps one OcrDataBean in a Data field; lists of these make up the ocrDatas sent in card feedback
 * requests.
 */
package com.meldenix.amoffice.model.bean;

import java.io.Serializable;

/**
 * 名片识别返回的内容对象
 *
 */
public class OcrDatasBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * JSON数据
	 */
	private OcrDataBean Data;

	public OcrDataBean getData() {
		return Data;
	}

	public void setData(OcrDataBean data) {
		Data = data;
	}
}
