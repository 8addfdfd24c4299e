/*
 * Loads the rows of a contact picker into the shared `items` list and reports progress and results
 * to a `Handler` as integer message codes. `loadItems` picks one of four loaders from the
 * `AddressSelectManager` retry count: the department tree, the current user's org path, own teams
 * or one team's users, and business groups. The department and team loaders first fill `items`
 * from the local `UserDatabaseHelper` and post a code. When the network is up they then request
 * fresh data through `MoApi`, and the response handlers parse it, replace `items`, sync it into
 * the database and post a second code. Code -5 carries a display string in `message.obj`, while
 * the other codes are sent as empty messages. `errorMessage` and `pathUser` are scratch fields
 * written inside parser callbacks and read as soon as `ResponseParser.parseBean` returns.
 */
package addressbook;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import avatar.MoApi;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.manager.AddressSelectManager;
import com.meldenix.amoffice.model.bean.BusinessAllBean;
import com.meldenix.amoffice.model.bean.BusinessGroupBean;
import com.meldenix.amoffice.model.bean.DirectAllBean;
import com.meldenix.amoffice.model.bean.OrgBean;
import com.meldenix.amoffice.model.bean.OwnContactsBean;
import com.meldenix.amoffice.model.bean.OwnUserBean;
import com.meldenix.amoffice.model.bean.UsersBean;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.utils.NetworkUtils2;

import app.db2.UserDatabaseHelper;
import app.util2.ResponseParser;
import app.util2.SessionHelper;
import app.util2.VacationHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactSelectPresenter{
	MainApplication app = MainApplication.getInstance();
	/**
	 * Creator id of the group being viewed; `isGroupOwner` compares it with the logged-in user's
	 * `getYstID`.
	 */
	public String ownerId;
	/**
	 * When true, the department loader shows only cached direct users and makes no network
	 * request.
	 */
	public boolean localOnly;
	/**
	 * Used as the label prefix of the synthetic group email row, which is named `groupName` plus
	 * the `group_email` string.
	 */
	public String groupName;
	/**
	 * Group email address; when non-empty it adds a row whose user id and email id are both this
	 * value.
	 */
	public String email;
	/**
	 * Mixed rows shown by the picker: `OrgBean`, `UsersBean`, `OwnContactsBean.OwnTeamBean` or
	 * `BusinessGroupBean`. It stays null until `loadItems` creates it.
	 */
	public List<Object> items = null;
	private MoApi remoteClient = new MoApi();
	/**
	 * Set by `parseOwnUser` to the first user returned by the server, and null when the response
	 * had no users or failed to parse.
	 */
	private UsersBean pathUser;
	private String errorMessage;
	/**
	 * Org or team whose children are listed; empty means the top level, which each loader handles
	 * differently.
	 */
	public String orgId;
	private Handler handler;
	public ContactSelectPresenter(Handler handler){
		this.handler = handler;
	}
	
	/**
	 * Returns false whenever `ownerId` is empty; otherwise it requires an exact match with the
	 * logged-in user's id.
	 */
	public boolean isGroupOwner(){
		CacheDataBean.UserDataBean loginUser = SessionHelper.getCurrentUser();
		return !TextUtils.isEmpty(ownerId) && ownerId.equals(loginUser.getYstID());
	}
	
	/**
	 * A team with no recorded creator counts as manageable by anyone; otherwise only its creator
	 * may manage it.
	 */
	public boolean canManageTeam(OwnContactsBean.OwnTeamBean bean){
		CacheDataBean.UserDataBean loginUser = SessionHelper.getCurrentUser();
		return TextUtils.isEmpty(bean.getCreatorId()) || bean.getCreatorId().equals(loginUser.getYstID());
	}
	
	/**
	 * Creates `items` only once, so the department loader appends to whatever earlier calls left.
	 * Retry count 1 loads departments, 2 the user's org path, 3 teams and 4 business groups; any
	 * other value loads nothing and posts no message.
	 */
	public void loadItems(){
		if(null == items){
			items = new ArrayList<Object>();
		}
		if(AddressSelectManager.getInstance().getRetryCount() == 1){
			loadDeptMode();
		}else if(AddressSelectManager.getInstance().getRetryCount() == 2){
			loadPathUsers();
		}else if(AddressSelectManager.getInstance().getRetryCount() == 3){
			loadTeamMode();
		}else if(AddressSelectManager.getInstance().getRetryCount() == 4){
			loadBusinessGroups();
		}
	}
	
	/**
	 * `index` must lie within `items`. For a user row the id depends on the picker mode:
	 * `getHailOpenID` in "hail" mode, `getEmailID` in "email" mode, and `getUserID` otherwise.
	 * Rows that are neither `OrgBean` nor `UsersBean`, such as teams or business groups, yield
	 * null.
	 */
	public String getOrgIdAt(int index){
		Object item = items.get(index);
		String selectedOrgId = null;
		if(item instanceof OrgBean){
			selectedOrgId = ((OrgBean)item).getOrgid();
		}else if(item instanceof UsersBean){
			if(AddressSelectManager.getInstance().isMode("hail")){
				selectedOrgId = ((UsersBean)item).getHailOpenID();
			}else if(AddressSelectManager.getInstance().isMode("email")){
				selectedOrgId = ((UsersBean)item).getEmailID();
			}else{
				selectedOrgId = ((UsersBean)item).getUserID();
			}
		}
		return selectedOrgId;
	}
	
	public void showItems(){
		// Hands the current rows and the handler to `VacationHelper.queryObjectBatches`.
		VacationHelper.queryObjectBatches(items, handler);
	}
	
	/**
	 * Appends to `items` without clearing it, so rows already added by `buildOrgPath` in
	 * `loadPathUsers` stay in front of the department rows.
	 */
	private void loadDeptMode(){
		UserDatabaseHelper dbHelper = UserDatabaseHelper.getInstance(SessionHelper.getCurrentUser());
		List dbUserList = dbHelper.getDirectUsersInOrg(orgId);
		List<OrgBean> dbOrgList = dbHelper.getDirectOrgsInOrg(orgId);
		// Local-only mode ignores cached sub-orgs and posts -1 when nothing was found, 1
		// otherwise.
		if(localOnly){
			if(null != dbUserList && dbUserList.size() > 0){
				items.addAll(dbUserList);
			}
			if(items.size() == 0){
				handler.sendEmptyMessage(-1);
			}else{
				handler.sendEmptyMessage(1);
			}
			return;
		}
		boolean needRemoteRequest = true;
		// Department mode lists only sub-organisations; user rows are left out.
		if(AddressSelectManager.getInstance().isMode("dept")){
			if(null != dbOrgList && dbOrgList.size() > 0){
				items.addAll(dbOrgList);
			}
		}else{
			if(AddressSelectManager.getInstance().isMode("email") && !TextUtils.isEmpty(email)){
				UsersBean emailOwner = new UsersBean();
				emailOwner.setUserName(groupName + app.getString(R.string.group_email));
				emailOwner.setUserID(email);
				emailOwner.setEmailID(email);
				items.add(emailOwner);
			}
			// When both sub-orgs and direct users exist, a staff row pointing at the current
			// `orgId` goes before the sub-orgs so the users are reached through it. Users are
			// listed directly only when there are no sub-orgs.
			if(null != dbOrgList && dbOrgList.size() > 0){
				if(null != dbUserList && dbUserList.size() > 0){
					OrgBean partitionOrgBean = new OrgBean();
					partitionOrgBean.setGroupName(app.getString(R.string.cmb_staff));
					partitionOrgBean.setOrgid(orgId);
					items.add(partitionOrgBean);
				}
				items.addAll(dbOrgList);
			}else if(null != dbUserList && dbUserList.size() > 0){
				items.addAll(dbUserList);
			}
		}
		Callback<String> deptOrgCallback= new Callback<String>() {
			
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				String jsonText = SessionHelper.getResponseBody(response);
				handleDeptResponse(jsonText);
			}
			
			@Override
			public void onFailure(Call<String> call, Throwable t) {
				sendRemoteError();
			}
		};
		// Cached rows are shown at once with code 1 and the request refreshes them later. With no
		// cache, an online device posts 2 and requests, while an offline one posts -1 and skips
		// the request.
		if(items.size() == 0){
			if(NetworkUtils2.isNetworkConnecting(app)){
				handler.sendEmptyMessage(2);
			}else{
				handler.sendEmptyMessage(-1);
				needRemoteRequest = false;
			}
		}else{
			handler.sendEmptyMessage(1);
			if(!NetworkUtils2.isNetworkConnecting(app)){
				needRemoteRequest = false;
			}
		}
		if(needRemoteRequest){
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("id", orgId);
			// Sends the request with "id" set to `orgId`; the reply is processed by
			// `handleDeptResponse`, and a transport failure by `sendRemoteError`.
			remoteClient.getSubOrgsByMap(deptOrgCallback, params);
		}
	}
	
	/**
	 * Posts code -5 with the generic `request_remote_error` text, used by every loader's
	 * `onFailure` except the path-user one.
	 */
	private void sendRemoteError(){
		Message message = handler.obtainMessage();
		message.what = -5;
		message.obj = app.getString(R.string.request_remote_error);
		handler.sendMessage(message);
	}
	
	/**
	 * An empty body gives -5. Otherwise `parseDirectAll` replaces `items`, and an empty error
	 * gives 1 while a non-empty one is posted as -5 with that text.
	 */
	private void handleDeptResponse(String jsonText){
		if(TextUtils.isEmpty(jsonText)){
			Message message = handler.obtainMessage();
			message.what = -5;
			message.obj = app.getString(R.string.request_remote_error);
			handler.sendMessage(message);
		}else{
			String directAllError = parseDirectAll(jsonText);
			if(TextUtils.isEmpty(directAllError)){
				handler.sendEmptyMessage(1);
			}else{
				Message message = handler.obtainMessage();
				message.what = -5;
				message.obj = directAllError;
				handler.sendMessage(message);
			}
		}
	}
	
	/**
	 * With `orgId` set this behaves exactly like the department load. Without it, it builds
	 * breadcrumb rows from the user's org path and posts 3 on success or -4 otherwise. If there is
	 * no session user, nothing is posted.
	 */
	private void loadPathUsers(){
		Callback<String> pathUserCallback = new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				String jsonText = SessionHelper.getResponseBody(response);
				if(TextUtils.isEmpty(jsonText)){
					Message message = handler.obtainMessage();
					message.what = -5;
					message.obj = app.getString(R.string.request_remote_error);
					handler.sendMessage(message);
				}else{
					// `parseOwnUser` appends the path rows itself, so code 3 can be sent straight
					// away.
					boolean selectPath = parseOwnUser(jsonText);
					if(selectPath){
						handler.sendEmptyMessage(3);
					}else{
						handler.sendEmptyMessage(-4);
					}
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				handler.sendEmptyMessage(-4);
			}
		};
		if(TextUtils.isEmpty(orgId)){
			CacheDataBean.UserDataBean user = SessionHelper.getCurrentUser();
			if(null != user){
				// Without a cached org path, fetch the user's path from the server first
				if(TextUtils.isEmpty(user.getPathID()) || TextUtils.isEmpty(user.getPathName())){
					handler.sendEmptyMessage(2);
					remoteClient.fetchByYstId(user.getYstID(), pathUserCallback);
				}else if(hasValidPath()){
					handler.sendEmptyMessage(3);
				}else{
					handler.sendEmptyMessage(-4);
				}
			}
		}else{
			loadDeptMode();
		}
	}
	
	/**
	 * With no `orgId` it lists the user's own teams; with one it lists that team's users. Both
	 * branches clear `items` first, so cached rows replace the previous list instead of adding to
	 * it.
	 */
	private void loadTeamMode(){
		Callback<String> userCallback = new Callback<String>() {
			
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				String jsonText = SessionHelper.getResponseBody(response);
				handleTeamUserResponse(jsonText);
			}
			
			@Override
			public void onFailure(Call<String> call, Throwable t) {
				sendRemoteError();
			}
		};
		Callback<String> teamCallback = new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				String jsonText = SessionHelper.getResponseBody(response);
				handleTeamResponse(jsonText);
			}
			
			@Override
			public void onFailure(Call<String> call, Throwable t) {
				sendRemoteError();
			}
		};
		if(TextUtils.isEmpty(orgId)){
			UserDatabaseHelper dbHelper = UserDatabaseHelper.getInstance(SessionHelper.getCurrentUser());
			items.clear();
			List<OwnContactsBean.OwnTeamBean> ownTeamList = dbHelper.getOwnTeams();
			if(ownTeamList != null && ownTeamList.size() > 0){
				items.addAll(ownTeamList);
			}
			// When there is no cache and no network, the own-teams branch posts -2 and the
			// team-users branch posts -3. When cached rows exist they are shown with 1 and
			// refreshed only if online.
			if(items.size() == 0){
				if(NetworkUtils2.isNetworkConnecting(app)){
					handler.sendEmptyMessage(2);
					remoteClient.getOpsnGroup(userCallback);
				}else{
					handler.sendEmptyMessage(-2);
				}
			}else{
				handler.sendEmptyMessage(1);
				if(NetworkUtils2.isNetworkConnecting(app)){
					remoteClient.getOpsnGroup(userCallback);
				}
			}
		}else{
			UserDatabaseHelper dbHelper = UserDatabaseHelper.getInstance(SessionHelper.getCurrentUser());
			items.clear();
			List<UsersBean> userlist = dbHelper.getGroupUsers(orgId);
			if(null != userlist && userlist.size() > 0){
				items.addAll(userlist);
			}
			if(items.size() == 0){
				if(NetworkUtils2.isNetworkConnecting(app)){
					handler.sendEmptyMessage(2);
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("id", orgId);
					remoteClient.getOpsnUserList(teamCallback, params);
				}else{
					handler.sendEmptyMessage(-3);
				}
			}else{
				handler.sendEmptyMessage(1);
				if(NetworkUtils2.isNetworkConnecting(app)){
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("id", orgId);
					remoteClient.getOpsnUserList(teamCallback, params);
				}
			}
		}
	}
	
	/**
	 * Handles the team-users reply: a parse error gives -5 with its text, a successful parse with
	 * no users gives -7, and otherwise 1.
	 */
	private void handleTeamResponse(String jsonText){
		if(TextUtils.isEmpty(jsonText)){
			Message message = handler.obtainMessage();
			message.what = -5;
			message.obj = app.getString(R.string.request_remote_error);
			handler.sendMessage(message);
		}else{
			String teamError = parseTeamUsers(jsonText);
			if(TextUtils.isEmpty(teamError)){
				if(items.size() == 0){
					handler.sendEmptyMessage(-7);
				}else{
					handler.sendEmptyMessage(1);
				}
			}else{
				Message message = handler.obtainMessage();
				message.what = -5;
				message.obj = teamError;
				handler.sendMessage(message);
			}
		}
	}
	
	/**
	 * Handles the own-teams reply, following the same pattern as `handleTeamResponse` but using -6
	 * for an empty successful result.
	 */
	private void handleTeamUserResponse(String jsonText){
		if(TextUtils.isEmpty(jsonText)){
			Message message = handler.obtainMessage();
			message.what = -5;
			message.obj = app.getString(R.string.request_remote_error);
			handler.sendMessage(message);
		}else{
			String teamError = parseOwnContacts(jsonText);
			if(!TextUtils.isEmpty(teamError)){
				Message message = handler.obtainMessage();
				message.what = -5;
				message.obj = teamError;
				handler.sendMessage(message);
			}else{
				if(items.size() == 0){
					handler.sendEmptyMessage(-6);
				}else{
					handler.sendEmptyMessage(1);
				}
			}
		}
	}
	
	/**
	 * Business groups have no local cache: it always posts 2 and sends a request, whether or not
	 * the network is up.
	 */
	private void loadBusinessGroups(){
		Callback<String> businessCallback = new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				String jsonText = SessionHelper.getResponseBody(response);
				handleBusinessResponse(jsonText);
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				sendRemoteError();
			}
		};
		handler.sendEmptyMessage(2);
		// Falls back to id "1" when no orgId is set
		String currentId = "1";
		if(!TextUtils.isEmpty(orgId)){
			currentId = orgId;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", currentId);
		remoteClient.getSubGroup(businessCallback, params);
	}
	
	/**
	 * An empty but successful result is reported as -5 with the `not_have_busigroup_user` text
	 * rather than as a dedicated code.
	 */
	private void handleBusinessResponse(String jsonText){
		if(TextUtils.isEmpty(jsonText)){
			Message message = handler.obtainMessage();
			message.what = -5;
			message.obj = app.getString(R.string.request_remote_error);
			handler.sendMessage(message);
		}else{
			String groupsAllError = parseBusinessAll(jsonText);
			if(TextUtils.isEmpty(groupsAllError)){
				if(items.size() == 0){
					Message message = handler.obtainMessage();
					message.what = -5;
					message.obj = app.getString(R.string.not_have_busigroup_user);
					handler.sendMessage(message);
				}else{
					handler.sendEmptyMessage(1);
				}
			}else{
				Message message = handler.obtainMessage();
				message.what = -5;
				message.obj = groupsAllError;
				handler.sendMessage(message);
			}
		}
	}
	
	/**
	 * Returns null when the reply parsed and `fillFromDirect` produced rows. The org tree is
	 * synced into the database even when it produced none. On a parse failure or exception,
	 * `items` is left as it was and only a message is returned.
	 */
	private String parseDirectAll(String jsonText){
		errorMessage = null;
		ResponseParser.parseBean(jsonText, DirectAllBean.class, new ResponseParser.BeanCallback() {
			@Override
			public void parseBeanIsSuccess(Object bean) {
				DirectAllBean queryBean = (DirectAllBean)bean;
				boolean hasDirectData = fillFromDirect(queryBean);
				if(!hasDirectData){
					errorMessage = app.getString(R.string.not_have_org_user);
				}
				UserDatabaseHelper dbHelper = UserDatabaseHelper.getInstance(SessionHelper.getCurrentUser());
				dbHelper.syncOrgTree(orgId, queryBean);
			}
			
			@Override
			public void parseBeanIsFail(Object bean) {
				@SuppressWarnings("unused")
				DirectAllBean queryBean = (DirectAllBean)bean;
				errorMessage = app.getString(R.string.request_server_error);
			}
			
			@Override
			public void parseBeanException(Exception e) {
				errorMessage = app.getString(R.string.server_error_hint);
			}
		});
		return errorMessage;
	}
	
	/**
	 * Caches the returned users through `syncUngroupedUsers` and keeps the first one's path. If
	 * parsing fails or no users came back, `buildOrgPath("", "")` adds nothing, so the result is
	 * true only when `items` already held rows.
	 */
	private boolean parseOwnUser(String jsonText){
		pathUser = null;
		ResponseParser.parseBean(jsonText, OwnUserBean.class, new ResponseParser.BeanCallback() {
			@Override
			public void parseBeanIsSuccess(Object bean) {
				OwnUserBean queryBean = (OwnUserBean)bean;
				List<UsersBean> userlist = queryBean.getData();
				if(null != userlist && userlist.size() > 0){
					UserDatabaseHelper dbHelper = UserDatabaseHelper.getInstance(SessionHelper.getCurrentUser());
					dbHelper.syncUngroupedUsers(userlist);
					pathUser = userlist.get(0);
				}
			}
			
			@Override
			public void parseBeanIsFail(Object bean) {
				@SuppressWarnings("unused")
				OwnUserBean queryBean = (OwnUserBean)bean;
			}
			
			@Override
			public void parseBeanException(Exception e) {
				e.getMessage();
			}
		});
		boolean selectPath = false;
		if(null != pathUser){
			selectPath = buildOrgPath(pathUser.getPathId(), pathUser.getPathName());
		}else{
			selectPath = buildOrgPath("", "");
		}
		return selectPath;
	}
	
	/**
	 * On success `items` becomes exactly the server's team list, which is synced into the database
	 * even when it is null. The failure text appends the server's own message to
	 * `request_server_error`.
	 */
	private String parseOwnContacts(String jsonText){
		errorMessage = null;
		ResponseParser.parseBean(jsonText, OwnContactsBean.class, new ResponseParser.BeanCallback() {
			@Override
			public void parseBeanIsSuccess(Object bean) {
				OwnContactsBean queryBean = (OwnContactsBean)bean;
				items.clear();
				List<OwnContactsBean.OwnTeamBean> contactList = queryBean.getData();
				if(null != contactList && contactList.size() > 0){
					items.addAll(contactList);
				}
				UserDatabaseHelper dbHelper = UserDatabaseHelper.getInstance(SessionHelper.getCurrentUser());
				dbHelper.syncOwnTeams(contactList);
			}
			
			@Override
			public void parseBeanIsFail(Object bean) {
				OwnContactsBean queryBean = (OwnContactsBean)bean;
				errorMessage = app.getString(R.string.request_server_error) + queryBean.getMessage();
			}
			
			@Override
			public void parseBeanException(Exception e) {
				errorMessage = app.getString(R.string.server_error_data);
			}
		});
		return errorMessage;
	}
	
	/**
	 * Same flow as `parseOwnContacts` for one team's users, synced under the current `orgId`.
	 */
	private String parseTeamUsers(String jsonText){
		errorMessage = null;
		ResponseParser.parseBean(jsonText, OwnUserBean.class, new ResponseParser.BeanCallback() {
			@Override
			public void parseBeanIsSuccess(Object bean) {
				OwnUserBean queryBean = (OwnUserBean)bean;
				items.clear();
				List<UsersBean> teamlist = queryBean.getData();
				if(null != teamlist && teamlist.size() > 0){
					items.addAll(teamlist);
				}
				UserDatabaseHelper dbHelper = UserDatabaseHelper.getInstance(SessionHelper.getCurrentUser());
				dbHelper.syncGroupUsers(orgId, teamlist);
			}
			
			@Override
			public void parseBeanIsFail(Object bean) {
				OwnUserBean queryBean = (OwnUserBean)bean;
				errorMessage = app.getString(R.string.request_server_error) + queryBean.getMessage();
			}
			
			@Override
			public void parseBeanException(Exception e) {
				errorMessage = app.getString(R.string.server_error_data);
			}
		});
		return errorMessage;
	}
	
	/**
	 * Rows are ordered as the email row (added whenever `email` is set, in any mode), then admin
	 * users, then groups. Nothing is written to the database.
	 */
	private String parseBusinessAll(String jsonText){
		errorMessage = null;
		ResponseParser.parseBean(jsonText, BusinessAllBean.class, new ResponseParser.BeanCallback() {
			@Override
			public void parseBeanIsSuccess(Object bean) {
				BusinessAllBean queryBean = (BusinessAllBean)bean;
				List<BusinessGroupBean> groupList = queryBean.getGroups();
				List<UsersBean> adminUsers = queryBean.getUsers();
				items.clear();
				if(!TextUtils.isEmpty(email)){
					UsersBean emailOwner = new UsersBean();
					emailOwner.setUserName(groupName + app.getString(R.string.group_email));
					emailOwner.setUserID(email);
					emailOwner.setEmailID(email);
					items.add(emailOwner);
				}
				if(null != adminUsers && adminUsers.size() > 0){
					items.addAll(adminUsers);
				}
				if(null != groupList && groupList.size() > 0){
					items.addAll(groupList);
				}
			}
			
			@Override
			public void parseBeanIsFail(Object bean) {
				@SuppressWarnings("unused")
				BusinessAllBean queryBean = (BusinessAllBean)bean;
				errorMessage = app.getString(R.string.request_server_error);
			}
			
			@Override
			public void parseBeanException(Exception e) {
				errorMessage = app.getString(R.string.server_error_data);
			}
		});
		return errorMessage;
	}
	
	/**
	 * Builds the breadcrumb from the path id and name stored on the session user.
	 */
	private boolean hasValidPath(){
		CacheDataBean.UserDataBean user = SessionHelper.getCurrentUser();
		return buildOrgPath(user.getPathID(), user.getPathName());
	}
	
	/**
	 * Mirrors the ordering used for cached rows in `loadDeptMode` but clears `items` first. It
	 * returns false for a null bean or when nothing was added. A lone email row still counts as
	 * data.
	 */
	private boolean fillFromDirect(DirectAllBean bean){
		boolean fillResult = false;
		if(null != bean){
			List<OrgBean> orgList = bean.getOrgs();
			List<UsersBean> respUserList = bean.getUsers();
			items.clear();
			if(AddressSelectManager.getInstance().isMode("dept")){
				if(null != orgList && orgList.size() > 0){
					items.addAll(orgList);
				}
			}else{
				if(AddressSelectManager.getInstance().isMode("email") && !TextUtils.isEmpty(email)){
					UsersBean emailOwner = new UsersBean();
					emailOwner.setUserName(groupName + app.getString(R.string.group_email));
					emailOwner.setUserID(email);
					emailOwner.setEmailID(email);
					items.add(emailOwner);
				}
				if(null != orgList && orgList.size() > 0){
					if(null != respUserList && respUserList.size() > 0){
						OrgBean partitionOrgBean = new OrgBean();
						partitionOrgBean.setGroupName(app.getString(R.string.cmb_staff));
						partitionOrgBean.setOrgid(orgId);
						items.add(partitionOrgBean);
					}
					items.addAll(orgList);
				}else if(null != respUserList && respUserList.size() > 0){
					items.addAll(respUserList);
				}
			}
			if(items.size() > 0){
				fillResult = true;
			}
		}
		return fillResult;
	}
	
	// Adds one OrgBean per segment of the slash-separated id and name paths
	private boolean buildOrgPath(String orgIds, String orgNames){
		// Both strings must be non-empty, and the name path needs at least as many segments as the
		// id path because names are read at the id index. Example: "/10/20" and "/Head/Sales" give
		// the rows (10, Head) and (20, Sales), each marked as having children.
		if(!TextUtils.isEmpty(orgIds) && !TextUtils.isEmpty(orgNames)){
			String[] idArrays;
			// The leading slash is dropped because "/10/20".split("/") would otherwise start with
			// an empty segment.
			if(orgIds.startsWith("/")){
				idArrays = orgIds.substring(1).split("/");
			}else{
				idArrays = orgIds.split("/");
			}
			String[] nameArrays;
			if(orgNames.startsWith("/")){
				nameArrays = orgNames.substring(1).split("/");
			}else{
				nameArrays = orgNames.split("/");
			}
			for(int i = 0; i < idArrays.length; i++){
				OrgBean parentOrg = new OrgBean();
				parentOrg.setGroupName(nameArrays[i]);
				parentOrg.setOrgid(idArrays[i]);
				parentOrg.setHasChild(true);
				items.add(parentOrg);
			}
		}
		// Reports whether `items` is non-empty after the call, which includes rows present before
		// it.
		return items.size() > 0 ? true : false;
	}
	
}
