/*
 * Wraps native calls for contact configuration, recent contacts, looking up a user by phone number
 * and clearing all chat records. Each public query builds a handler with ResponseUtils, passes the
 * returned callback id to the matching native method and returns that method's int result
 * unchanged. The answer arrives later through the handler. Two queries wrap the caller's callback
 * so the reply object is reshaped first: contact configuration is split into typed config objects,
 * and recent contacts are unwrapped from their list holder. initialize, shutdown and setConfig
 * have empty bodies.
 */
package com.jm.toolkit.manager.misc;

import com.alibaba.fastjson.JSON;
import com.jm.toolkit.JMResult;
import com.jm.toolkit.callbacks.IJMCallback;
import com.jm.toolkit.manager.misc.entity.CompanyConfig;
import com.jm.toolkit.manager.misc.entity.ExtendedUserInfo;
import com.jm.toolkit.manager.misc.entity.RecentContact;
import com.jm.toolkit.manager.misc.entity.SimpleConfig;
import com.jm.toolkit.manager.misc.entity.TypeValue;
import com.jm.toolkit.manager.misc.entity.ValueContainer;
import com.jm.toolkit.manager.misc.param.GetRecentContactsParam;
import com.jm.toolkit.utils.ResponseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人、组织架构相关配置信息
 * 最近联系人
 */
public class MiscDataManager {

	private static final String TAG = "MiscDataManager";

	public void initialize() {

	}

	public void shutdown() {

	}

	/**
	 * 配置信息，当前不做任何处理
	 * @param config
	 */
	public void setConfig(String config) {
	}

	/**
	 * 获取联系人配置信息
	 * @param callback
	 */
	public int getContactsConfig(final IJMCallback<List<Object>, JMResult> callback) {
		return JNIgetContactsConfig(ResponseUtils.addCallbackHandler("getContactsConfig", ValueContainer.class, new IJMCallback<ValueContainer, JMResult>() {
			@Override
			public void onSuccess(ValueContainer valueContainer) {
				List<Object> list = new ArrayList<Object>();
				// Each TypeValue carries a type tag and a JSON string, and the tag picks the class
				// to parse into; items with any other tag are dropped. The list keeps reply order,
				// so a reply of [company item, simple item, unknown item] yields [CompanyConfig,
				// SimpleConfig].
				for (TypeValue item : valueContainer.getValues()) {
					if (SimpleConfig.TYPE.equals(item.getType())) {
						SimpleConfig allContactsConfig = JSON.parseObject(item.getValue(), SimpleConfig.class);
						list.add(allContactsConfig);
					} else if (CompanyConfig.TYPE.equals(item.getType())) {
						CompanyConfig companyConfig = JSON.parseObject(item.getValue(), CompanyConfig.class);
						list.add(companyConfig);
					}
				}
				callback.onSuccess(list);
			}

			@Override
			public void onError(JMResult errMsg) {
				callback.onError(errMsg);
			}
		}));
	}

	/**
	 * 获取最近聊天的联系人
	 * @param filter 过滤器
	 * @param callback
	 * @return
	 */
	public int getRecentContacts(int filter,final IJMCallback<List<RecentContact>, JMResult> callback){
		GetRecentContactsParam param = new GetRecentContactsParam();
		param.setFilter(filter);

		// Here the handler is built first and the filter is sent as the JSON text of
		// GetRecentContactsParam. A null callback is tolerated, and the reply's item list is
		// passed on unchanged.
		int callbackId = ResponseUtils.addCallbackHandler("",RecentContact.ListResult.class, new IJMCallback<RecentContact.ListResult, JMResult>() {
			@Override
			public void onSuccess(RecentContact.ListResult listResult) {
				if(callback != null){
					callback.onSuccess(listResult.getItems());
				}
			}

			@Override
			public void onError(JMResult errMsg) {
				if(callback != null){
					callback.onError(errMsg);
				}
			}
		});
		String paramString = JSON.toJSONString(param);
		return JNIgetRecentContacts(paramString,callbackId);
	}

	/**
	 * 通过电话号码获取用户信息
	 * @param number
	 * @param callback
	 * @return
	 */
	public int getUserInfoByNumber(String number,IJMCallback<ExtendedUserInfo, JMResult> callback){
		int callbackId = ResponseUtils.addCallbackHandler("getUserInfoByNumber",ExtendedUserInfo.class,callback);
		return JNIgetUserInfoByNumber(number,callbackId);
	}

	/**
	 * 清除所有聊天纪录
	 * @param callback
	 * @return
	 */
	public int clearAllRecord(IJMCallback<Void, JMResult> callback) {
		return JNIclearAllRecord(ResponseUtils.addCallbackHandler("clearAllRecord", callback));
	}

	native int JNIgetContactsConfig(int callbackId);

	native int JNIgetRecentContacts(String params,int callbackId);

	native int JNIgetUserInfoByNumber(String number,int callbackId);

	native int JNIclearAllRecord(int callbackId);
}
