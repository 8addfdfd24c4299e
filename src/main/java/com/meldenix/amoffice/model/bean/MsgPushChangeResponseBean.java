/*
 * Response whose payload adds no fields beyond BaseResponseDataBean.
 */
package com.meldenix.amoffice.model.bean;

public class MsgPushChangeResponseBean extends BaseResponseBean<MsgPushChangeResponseBean.MsgPushChangeResponseDataBean>{

	public class MsgPushChangeResponseDataBean extends BaseResponseDataBean{

	}
}
