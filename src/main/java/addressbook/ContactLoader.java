/*
 * Builds the contact list shown when selecting people from the selection manager's fixed and
 * selected users, and asks the server for any fixed user the local user database cannot fill in.
 * loadItems fills the shared items list and, in "hail" or "iptel" mode, collects the unresolved
 * ids and passes them to queryMissingUsers. That method sends one request whose callback parses
 * the reply, appends the returned users to items and reports through the handler. The handler gets
 * what 1 when extra users were added and what -1 carrying an error text or the parse message.
 * unselectItem later removes entries from both items and the manager's selected users.
 */
package addressbook;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.manager.AddressSelectManager;
import com.meldenix.amoffice.model.bean.OrgBean;
import com.meldenix.amoffice.model.bean.OwnUserBean;
import com.meldenix.amoffice.model.bean.UsersBean;
import com.meldenix.amofficebase.utils.NetworkUtils2;

import app.util2.ResponseParser;
import app.util2.SessionHelper;
import app.util2.VacationHelper;

import app.db2.UserDatabaseHelper;
import avatar.MoApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 通讯录中为您服务或者选择联系人时异步加载服务器端人员信息
 */
public class ContactLoader {

	/**
	 * Shared result list: fixed users, then selected users, then any users added from the server
	 * reply. It is created lazily by loadItems and changed again by the response callback and
	 * unselectItem.
	 */
	public List<Object> items = null;
	private MoApi client = new MoApi();
	/**
	 * Written by the parse callbacks inside parseOwnUser and reset to null at the start of each
	 * parse; null means no failure was reported.
	 */
	private String errorMessage;
	private MainApplication app = MainApplication.getInstance();
	private Handler handler;

	public ContactLoader(Handler resultHandler) {
		this.handler = resultHandler;
	}

	/**
	 * 加载需要请求服务器端的内容
	 */
	public void loadItems() {

		// The list is never cleared here, so repeated calls keep appending to the same list.
		if (items == null) {
			items = new ArrayList<Object>();
		}

		if(AddressSelectManager.getInstance().isMode("hail") || AddressSelectManager.getInstance().isMode("iptel")) {
			StringBuffer ystids = new StringBuffer();
			if (AddressSelectManager.getInstance().getFixedUsers().size() > 0) {
				// A fixed user without a userID is looked up locally by hailOpenID, and one
				// without a userName by userID. A local hit replaces the fixed-users entry under
				// that id and is listed instead. A miss lists the bare item and appends its id
				// plus a comma to ystids, so two misses give "a,b,".
				for(Object fixed : AddressSelectManager.getInstance().getFixedUsers().values()) { UsersBean item = (UsersBean) fixed;
					if(TextUtils.isEmpty(item.getUserID())) {
						UsersBean user = UserDatabaseHelper.getInstance(SessionHelper.getCurrentUser()).getUserByHailOpenId(item.getHailOpenID());
						if (user == null) {
							ystids.append(item.getHailOpenID()).append(",");
							items.add(item);
						} else {
							AddressSelectManager.getInstance().getFixedUsers().put(String.valueOf(item.getHailOpenID()), user);
							items.add(user);
						}
					} else if(TextUtils.isEmpty(item.getUserName())) {
						UsersBean user = UserDatabaseHelper.getInstance(SessionHelper.getCurrentUser()).getUserById(item.getUserID());
						if (user == null) {
							ystids.append(item.getUserID()).append(",");
							items.add(item);
						} else {
							AddressSelectManager.getInstance().getFixedUsers().put(String.valueOf(item.getUserID()), user);
							items.add(user);
						}
					} else {
						items.add(item);
					}
				}
			}
			// Called even when ystids is empty, in which case queryMissingUsers does nothing; the
			// boolean selects the hailOpenId lookup in "hail" mode and the id lookup otherwise.
			queryMissingUsers(ystids, AddressSelectManager.getInstance().isMode("hail"));
		} else {
			// Other modes take the fixed users as they are, with no local lookup and no server
			// query.
			if (AddressSelectManager.getInstance().getFixedUsers().size() > 0) {
				items.addAll(AddressSelectManager.getInstance().getFixedUsers().values());
			}
		}

		// Selected users are appended after the fixed ones in every mode.
		if(AddressSelectManager.getInstance().getSelectedUsers().size() > 0) {
			items.addAll(AddressSelectManager.getInstance().getSelectedUsers().values());
		}

	}

	/**
	 * 查询数据
	 */
	private void queryMissingUsers(StringBuffer ystids, boolean isHail) {
		// With no pending ids or no network connection, no request is sent and the handler gets no
		// message.
		if (ystids.length() > 0) {
			if (NetworkUtils2.isNetworkConnecting(app)) {
				Callback<String> callback = new Callback<String>() {

					@Override
					public void onResponse(Call<String> call, Response<String> response) {
						String responseStr = SessionHelper.getResponseBody(response);
						handleQueryResult(responseStr);
					}

					@Override
					public void onFailure(Call<String> call, Throwable t) {
						sendQueryError();
					}
				};

				HashMap<String, String> params = new HashMap<String, String>();

				// 查询指定人员
				if(isHail) {
					// substring drops the trailing comma, so "a,b," is sent as "a,b".
					params.put("hailOpenId", ystids.substring(0, ystids.length() - 1));
					client.getUserByHailOpenId(callback, params);
				} else {
					params.put("id", ystids.substring(0, ystids.length() - 1));
					client.getUserPost(callback, params);
				}
			}
		}
	}

	/**
	 * Transport failure: what -1 with the query-person error text wrapping the server-error text.
	 */
	private void sendQueryError() {
		Message msg = handler.obtainMessage();
		msg.what = -1;
		msg.obj = app.getString(R.string.query_person_error, app.getString(R.string.server_error));
		handler.sendMessage(msg);
	}

	private void handleQueryResult(String result) {
		if (TextUtils.isEmpty(result)) {
			Message msg = handler.obtainMessage();
			msg.what = -1;
			msg.obj = app.getString(R.string.query_person_error, app.getString(R.string.server_error));
			handler.sendMessage(msg);
		} else {
			String message = parseOwnUser(result);
			// A 1 is sent only when parsing reported no message and items is non-empty. The -1
			// message below is sent in either case, with obj null after a clean parse.
			if(TextUtils.isEmpty(message) && items != null && items.size() > 0) {
				// 请求到了其他人员
				handler.sendEmptyMessage(1);
			}
			Message msg = handler.obtainMessage();
			msg.what = -1;
			msg.obj = message;
			handler.sendMessage(msg);
		}
	}

	public void refreshItems() {
		// items is null until loadItems has run; the current list and the handler are handed to
		// VacationHelper.queryObjectBatches.
		VacationHelper.queryObjectBatches(items, handler);
	}

	/**
	 * 解析人员查询结果，返回错误信息
	 */
	private String parseOwnUser(String result) {
		// Cleared first so that a message left over from an earlier parse is not returned.
		errorMessage = null;
		Class<OwnUserBean> className = OwnUserBean.class;
		final MainApplication app = MainApplication.getInstance();

		ResponseParser.parseBean(result, className, new ResponseParser.BeanCallback() {

			@Override
			public void parseBeanIsFail(Object o) {
				OwnUserBean bean = (OwnUserBean) o;
				handleFailure(bean);
			}

			@Override
			public void parseBeanIsSuccess(Object o) {
				OwnUserBean bean = (OwnUserBean) o;
				handleSuccess(bean);
			}

			@Override
			public void parseBeanException(Exception e) {
				errorMessage = app.getString(R.string.query_other_user) + e.getMessage();
			}

			// Non-empty server data is synced into the current user's database and appended to
			// items; empty or null data leaves both untouched.
			public void handleSuccess(OwnUserBean bean) {
				List<UsersBean> usersBeans = bean.getData();
				if (usersBeans != null && usersBeans.size() > 0) {
					UserDatabaseHelper.getInstance(SessionHelper.getCurrentUser()).syncUserOtherOrgs(usersBeans);
					items.addAll(usersBeans);
				}
			}

			public void handleFailure(OwnUserBean bean) {
				errorMessage = app.getString(R.string.query_person_error, bean.getMessage());
			}

		});
		return errorMessage;
	}

	/**
	 * The key recorded in unselectItems depends on item type and mode: hailOpenId in "hail" mode,
	 * emailId in "email" mode, otherYstId otherwise, or orgId for an OrgBean. The same value is
	 * then looked up among the manager's selected users.
	 */
	public boolean unselectItem(Object item, Map<String, String> unselectItems) {
		String value = "";
		if (item instanceof UsersBean) {
			UsersBean user = (UsersBean) item;
			if (AddressSelectManager.getInstance().isMode("hail")) {
				value = user.getHailOpenID();
				unselectItems.put("hailOpenId", value);
			} else if (AddressSelectManager.getInstance().isMode("email")) {
				value = user.getEmailID();
				unselectItems.put("emailId", value);
			} else {
				value = user.getUserID();
				unselectItems.put("otherYstId", value);
			}

		} else if(item instanceof OrgBean) {
			value = ((OrgBean) item).getOrgid();
			unselectItems.put("orgId", value);
		}

		boolean needRemove = false;
		// Only entries present among the selected users are removed, from both that map and items;
		// fixed users stay in place and false is returned.
		if (AddressSelectManager.getInstance().getSelectedUsers().containsKey(value)) {
			AddressSelectManager.getInstance().getSelectedUsers().remove(value);
			items.remove(item);
			needRemove = true;
		}
		return needRemove;
	}
}
