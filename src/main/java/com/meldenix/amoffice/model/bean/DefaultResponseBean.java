/*
 * Response whose payload adds nothing beyond BaseResponseDataBean's fields.
 */
package com.meldenix.amoffice.model.bean;

public class DefaultResponseBean extends BaseResponseBean<DefaultResponseBean.ResponseCommonDataBean>{


	public class ResponseCommonDataBean extends BaseResponseDataBean{

	}

}
