/*
 * Holds one contact's detail-screen state read from an Intent and issues user-query, contact-group
 * and top-contact requests through MoApi. Each result reaches the Handler as a message whose what
 * is the request type and whose arg1 is the outcome. Types up to 5 refresh userDetail from the
 * server and the local user database; 7 and 8 add to or remove from the ungrouped list; 9 and 10
 * remove from a group; 6 reports the small-avatar result and 11 a loaded vacation status. Top and
 * recent flags are read lazily from a JSON contact list stored in SharedPreferences per signed-in
 * user, and toggleTop rewrites that list. readIntent must run first, since most requests read
 * userDetail.
 */
package app.presenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.ContactRecommendBean;
import com.meldenix.amoffice.model.bean.ContactRecommendRepBean;
import com.meldenix.amoffice.model.bean.OwnUserBean;
import com.meldenix.amoffice.model.bean.QryVacationStatusBean;
import com.meldenix.amoffice.model.bean.UsersBean;
import com.meldenix.amoffice.model.bean.VacationInfoBean;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;
import com.meldenix.amofficebase.utils.NetworkUtils2;
import com.meldenix.amofficebase.utils.SharedPrefUtils;
import com.google.gson.Gson;

import app.api.VacationApi;
import app.db2.UserDatabaseHelper;
import app.util2.ConfigRepository;
import app.util2.ResponseParser;
import app.util2.SessionHelper;
import avatar.AvatarLoader;
import avatar.MoApi;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserDetailPresenter {
	private static final Logger logger = Logger.getLogger(UserDetailPresenter.class);

	private String fromView;
	private String groupId;
	private String creatorId;
	public String groupName;
	public UsersBean userDetail = null;
	public VacationInfoBean vacationInfo = null;
	public String userName = "";
	public String openNo;
	public boolean fromOrg = false;
	/**
	 * When non-empty, queryUser asks for this ID instead of userDetail's.
	 */
	public String targetYstId;
	/**
	 * Null until first read; the Boolean type marks "not loaded yet". toggleTop unboxes it, so
	 * isTop or hasRecentOrder must run before it.
	 */
	private Boolean topFlag = null;
	private Boolean recentFlag = null;
	/**
	 * The last parsed contact list, kept so toggleTop can edit and store it again.
	 */
	private ContactRecommendRepBean recommendRep;

	private MainApplication app;
	private Handler handler;
	private MoApi httpClient;

	public UserDetailPresenter(Handler handler) {
		this.httpClient = new MoApi();
		this.app = MainApplication.getInstance();
		this.handler = handler;
	}

	/**
	 * 根据Intent获取通讯录用户信息
	 */
	public void readIntent(Intent intent) {
		userDetail = (UsersBean) intent.getSerializableExtra("userdetail");
		vacationInfo = (VacationInfoBean) intent.getSerializableExtra("uservastatus");
		openNo = intent.getStringExtra("OpenNo");
		userName = intent.getStringExtra("UserName");
		targetYstId = intent.getStringExtra("ystId");
		fromOrg = intent.getBooleanExtra("isFromOrg", false);
		groupId = intent.getStringExtra("groupid"); // 分组id
		creatorId = intent.getStringExtra("creatorid"); // 创建人id
		groupName = intent.getStringExtra("groupname"); // 分组名TEXT
		fromView = intent.getStringExtra("fromView"); // 当前用户详情页面属于哪个view
	}

	public String getFromView() {
		return fromView;
	}

	public String getGroupId() {
		return groupId;
	}

	/**
	 * The first call loads both flags; later calls return the cached value.
	 */
	public boolean isTop() {
		if (topFlag != null) {
			return topFlag;
		}
		loadRecommendState();
		return topFlag;
	}

	public boolean hasRecentOrder() {
		if (recentFlag != null) {
			return recentFlag;
		}
		loadRecommendState();
		return recentFlag;
	}

	/**
	 * Reads the JSON stored under "contact_my_user" plus the current user's ID, with an empty
	 * string as default. With no list or no entry for userDetail's ID, both flags end false. A
	 * matching entry counts as recent when its recentOrder is anything other than -1. userDetail
	 * must be set.
	 */
	private void loadRecommendState() {
		// 获取常联系人数据
		String key = "contact_my_user" + SessionHelper.getCurrentUser().getYstID();
		String string = (String) SharedPrefUtils.getSharedPreference(app, key, "");
		// 解析联系人信息
		Gson gson = new Gson();
		recommendRep = gson.fromJson(string, ContactRecommendRepBean.class);
		String ystID = userDetail.getUserID();
		boolean top = false;
		boolean recent = false;
		if (recommendRep != null && recommendRep.getData() != null
				&& recommendRep.getData().getRecommendContacts() != null) {
			for (ContactRecommendBean contact : recommendRep.getData().getRecommendContacts()) {
				if (TextUtils.equals(contact.getYstID(), ystID)) {
					top = contact.isTop();
					recent = contact.getRecentOrder() != -1;
					break;
				}
			}
		}
		recentFlag = recent;
		topFlag = top;
	}

	/**
	 * 通过OpenNo获取用户信息
	 */
	public void queryByHailOpenId() {
		// A missing OpenNo is sent as an empty string; the reply comes back as type 1.
		if (openNo == null) {
			openNo = "";
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "getuserbyhailopenid");
		params.put("hailOpenId", openNo);
		sendRequest(1, params);
	}

	/**
	 * 通过用户ID获取用户信息
	 */
	public void queryUser(int type) {
		// Any type passed here flows through to handleResponse, which treats only types up to 5 as
		// a user refresh.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "getuser");
		if (!TextUtils.isEmpty(targetYstId)) {
			params.put("id", targetYstId);
		} else {
			params.put("id", userDetail.getUserID());
		}
		sendRequest(type, params);
	}

	/**
	 * 休假状态查询
	 */
	public void loadVacationStatus() {
		// Returns without a request when there is no SAP ID. Message 11 is sent only when the
		// reply holds at least one status, and failures send nothing.
		if (userDetail == null || TextUtils.isEmpty(userDetail.getSapID())) {
			return;
		}
		VacationApi.queryVacationStatus(userDetail.getSapID(),
				new VacationApi.VacationCallback<QryVacationStatusBean>() {
					@Override
					public void onSuccess(QryVacationStatusBean response) {
						List<VacationInfoBean> vacationInfos = response.getData();
						if (vacationInfos != null && !vacationInfos.isEmpty()) {
							vacationInfo = vacationInfos.get(0);
							handler.sendEmptyMessage(11);
						}
					}

					@Override
					public void onFailed(String errMsg, String errNo) {
						// do nothing
					}
				});
	}

	/**
	 * 添加联系人
	 */
	public void addContactUser() {
		// The reply is type 7, which also records the contact as ungrouped locally.
		CacheDataBean.UserDataBean user = SessionHelper.getCurrentUser();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "addpsnuser");
		params.put("curuserid", user.getYstID());
		params.put("userid", userDetail.getUserID());
		sendRequest(7, params);
	}

	/**
	 * 从默认分组中删除联系人
	 */
	public void moveToDefaultGroup() {
		CacheDataBean.UserDataBean user = SessionHelper.getCurrentUser();
		// The default group ID is "999_" followed by the signed-in user's ID; the reply is type 8.
		String defaultGroupID = "999_" + user.getYstID();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("groupid", defaultGroupID);
		sendDeleteUser(params, 8);
	}

	/**
	 * 从当前分组里删除
	 */
	public void removeFromGroup() {
		HashMap<String, String> params = new HashMap<String, String>();
		// The reply is type 9, which handleResponse marks as success without local changes.
		params.put("groupid", groupId);
		sendDeleteUser(params, 9);
	}

	/**
	 * 发送删除联系人或者从分组删除联系人的请求
	 */
	private void sendDeleteUser(HashMap<String, String> params, int requestMark) {
		params.put("op", "delpsnuser");
		params.put("userid", userDetail.getUserID());
		sendRequest(requestMark, params);
	}

	/**
	 * 删除分组联系人
	 */
	public void removeContactor() {
		// The reply is type 10. The name is URL-encoded as GB2312; if that encoding is
		// unsupported, contactorname is left out of the request.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "delpsncontactor");
		params.put("groupid", groupId);
		params.put("creatorid", creatorId);
		params.put("contactorid", userDetail.getUserID());
		try {
			params.put("contactorname", URLEncoder.encode(userDetail.getUserName(), "GB2312"));
		} catch (UnsupportedEncodingException ex) {
			// do nothing
		}
		sendRequest(10, params);
	}

	/**
	 * 发送请求并按类型处理返回
	 */
	public void sendRequest(final int type, HashMap<String, String> params) {
		// When offline no request is made, and the handler still gets this type with arg1 -1, the
		// same as a transport failure.
		Callback<String> callback = new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				String responseBody = SessionHelper.getResponseBody(response);
				handleResponse(responseBody, type);
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				logger.error(t.getMessage(), t);
				Message msg = handler.obtainMessage();
				msg.what = type;
				msg.arg1 = -1;
				msg.sendToTarget();
			}
		};

		if (NetworkUtils2.isNetworkConnecting(app)) {
			httpClient.getUserQuery(callback, params);
		} else {
			Message msg = handler.obtainMessage();
			msg.what = type;
			msg.arg1 = -1;
			msg.sendToTarget();
		}
	}

	/**
	 * 更新用户HASH
	 */
	public void updateUserHash() {
		// Message 6 carries AvatarLoader's flag in arg1, or -1 on a transport failure or when
		// offline.
		Callback<String> callback = new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				String responseBody = SessionHelper.getResponseBody(response);
				MainApplication app = MainApplication.getInstance();
				int flag = AvatarLoader.loadSmallAvatar(app, responseBody, userDetail);
				// 发标志
				Message msg = handler.obtainMessage();
				msg.what = 6;
				msg.arg1 = flag;
				msg.sendToTarget();
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				Message msg = handler.obtainMessage();
				msg.what = 6;
				msg.arg1 = -1;
				msg.sendToTarget();
				logger.error(t.getMessage(), t);
			}
		};

		if (NetworkUtils2.isNetworkConnecting(app)) {
			httpClient.fetchSmallHeadPhoto(callback, userDetail.getUserID(), userDetail.getSp_Hash());
		} else {
			Message msg = handler.obtainMessage();
			msg.what = 6;
			msg.arg1 = -1;
			msg.sendToTarget();
		}
	}

	/**
	 * 构建新邮件配置
	 */
	public ConfigDataBean buildEmailConfig() {
		// Builds a parameter such as "#name=A&email=B&sapid=C", leaving out the sapid part when
		// there is no SAP ID. When no stored config "0003" exists, a default one is built in
		// place.
		StringBuilder config = new StringBuilder();
		config.append("#");
		config.append("name=").append(userDetail.getUserName());
		config.append("&email=").append(userDetail.getEmailID());
		if (!TextUtils.isEmpty(userDetail.getSapID())) {
			config.append("&sapid=").append(userDetail.getSapID());
		}
		ConfigDataBean email = ConfigRepository.findTopConfig("0003");
		if (email == null) {
			email = new ConfigDataBean();
			email.setId("0003");
			email.setName("新邮件");
			email.setWebType("2");
			email.setWebUrl("https://email.bank.example/MobileMail/Web/EditMail.html");
			email.setWebNavBar("N");
			email.setWebToolBar("N");
		}
		email.setWebUrlParam(config.toString());
		return email;
	}

	/**
	 * 根据消息类型处理不同的返回
	 */
	private void handleResponse(String responseBody, final int type) {
		// Exactly one message is sent, after parsing, with arg1 set to -2 for an empty body or a
		// parse exception, 0 for a server failure with its message in obj, -3 when no user came
		// back, and 1 for success.
		final Message msg = handler.obtainMessage();
		msg.what = type;
		if (TextUtils.isEmpty(responseBody)) {
			msg.arg1 = -2;
		} else {
			ResponseParser.parseBean(responseBody, OwnUserBean.class, new ResponseParser.BeanCallback() {
				@Override
				public void parseBeanIsSuccess(Object object) {
					handleSuccess((OwnUserBean) object);
				}

				private void handleSuccess(OwnUserBean bean) {
					if (type <= 5) {
						List<UsersBean> userslist = bean.getData();
						if (userslist != null && userslist.size() > 0) {
							UserDatabaseHelper.getInstance(SessionHelper.getCurrentUser()).syncUserOtherOrgs(userslist);
							UsersBean user = userslist.get(0);
							// userDetail is re-read from the database after the sync, so it holds
							// the stored record rather than the raw reply.
							userDetail = UserDatabaseHelper.getInstance(SessionHelper.getCurrentUser()).getUserById(
									user.getUserID());
							msg.arg1 = 1; // 成功
						} else {
							msg.arg1 = -3;
						}
					} else {
						// 7是添加联系人 8是从默认分组中删除
						msg.arg1 = 1;
						if (7 == type) { // 表示添加联系人
							UserDatabaseHelper.getInstance(SessionHelper.getCurrentUser()).addUngroupedUser(
									userDetail);
							userDetail.setIsNoGroup("Y");
						} else if (8 == type) { // 表示从默认分组中删除
							UserDatabaseHelper.getInstance(SessionHelper.getCurrentUser()).removeUngroupedUser(
									userDetail.getUserID());
							userDetail.setIsNoGroup("N");
						}
					}
				}

				@Override
				public void parseBeanIsFail(Object object) {
					handleFailure((OwnUserBean) object);
				}

				private void handleFailure(OwnUserBean bean) {
					msg.arg1 = 0;
					msg.obj = bean.getMessage();
				}

				@Override
				public void parseBeanException(Exception exception) {
					logger.error(exception.getMessage(), exception);
					msg.arg1 = -2;
				}
			});
		}
		msg.sendToTarget();
	}

	/**
	 * 置顶或取消置顶该联系人
	 */
	public void toggleTop() {
		// Sends type "-1" when the contact is currently top, which removes the top mark, and "1"
		// otherwise, with both timeouts set to 6000. An empty body returns with no message. A
		// reply that does not report success goes to onFailure.
		Callback<String> cb = new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				String bodyStr = SessionHelper.getResponseBody(response);
				if (TextUtils.isEmpty(bodyStr)) {
					return;
				}
				Gson json = new Gson();
				ContactRecommendRepBean result = json.fromJson(bodyStr, ContactRecommendRepBean.class);
				if (result != null && result.isSuccess()) {
					// The flag flips only after the server reports success, so a failed request
					// leaves it unchanged.
					topFlag = !topFlag;
					// With no stored contact list an empty one is started, so the change is kept.
					if (recommendRep == null) {
						recommendRep = new ContactRecommendRepBean();
						recommendRep.setIsSuccess(true);
					}
					if (recommendRep.getData() == null) {
						recommendRep.setData(new ContactRecommendRepBean.Data());
					}
					if (recommendRep.getData().getRecommendContacts() == null) {
						recommendRep.getData().setRecommendContacts(new ArrayList<ContactRecommendBean>());
					}
					List<ContactRecommendBean> data = recommendRep.getData().getRecommendContacts();
					ContactRecommendBean me = null;
					for (ContactRecommendBean contact : data) {
						if (TextUtils.equals(contact.getYstID(), userDetail.getUserID())) {
							me = contact;
							break;
						}
					}
					if (me == null) {
						me = new ContactRecommendBean();
						me.setIsTop(topFlag);
						me.setYstID(userDetail.getUserID());
					}
					// A newly topped contact moves to the front of the list.
					if (topFlag) {
						me.setIsTop(true);
						data.remove(me);
						data.add(0, me);
					} else {
						// An untopped contact with a recent order goes in before the first non-top
						// contact with a larger order. Example: [me(top, 2), A(1), B(3)] stops at
						// B with lastIndex 1; removing me gives [A, B], and inserting at 1 gives
						// [A, me, B].
						if (me.getRecentOrder() != -1) {
							int lastIndex = data.size() - 1;
							for (int i = 0; i < data.size(); i++) {
								ContactRecommendBean contact = data.get(i);
								boolean isTopContact = contact.isTop();
								if (isTopContact) {
									continue;
								}
								if (me.getRecentOrder() < contact.getRecentOrder()) {
									lastIndex = i - 1;
									break;
								}
							}
							me.setIsTop(false);
							data.remove(me);
							data.add(lastIndex, me);
						} else {
							// Without a recent order the contact is dropped from the list.
							data.remove(me);
						}
					}
					// The edited list is saved under the same key loadRecommendState reads.
					String key = "contact_my_user" + SessionHelper.getCurrentUser().getYstID();
					SharedPrefUtils.putSharedPreference(app, key, json.toJson(recommendRep));
					Message msg = handler.obtainMessage();
					// what is 7 when the contact is now top and 8 when it is not.
					msg.what = topFlag ? 7 : 8;
					msg.arg1 = 1;
					msg.sendToTarget();
					return;
				}
				onFailure(call, new Throwable(topFlag.booleanValue() ? "置顶联系人失败" : "取消置顶失败"));
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				logger.error(t.getMessage(), t);
				Message msg = handler.obtainMessage();
				msg.what = topFlag ? 8 : 7;
				msg.arg1 = -1;
				msg.sendToTarget();
			}
		};
		StringBuilder param = new StringBuilder();
		param.append("{");
		param.append("\"id\":").append("\"").append(SessionHelper.getCurrentUser().getYstID()).append("\"");
		param.append(",");
		param.append("\"topuser\":").append("\"").append(userDetail.getUserID()).append("\"");
		param.append(",");
		param.append("\"type\":").append(topFlag ? "-1" : "1");
		param.append("}");
		Map<String, String> paramMap = new HashMap<String, String>(2);
		paramMap.put("readTimeout", "6000");
		paramMap.put("writeTimeout", "6000");
		httpClient.updateTopUserWithMap(cb, paramMap, param.toString());
	}

	/**
	 * 是否分组创建人
	 */
	public boolean isCreator() {
		// True only when a creator ID was passed in and it equals the signed-in user's ID.
		CacheDataBean.UserDataBean user = SessionHelper.getCurrentUser();
		return !TextUtils.isEmpty(creatorId) && creatorId.equals(user.getYstID());
	}

}
