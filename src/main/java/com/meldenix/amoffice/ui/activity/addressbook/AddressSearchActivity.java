/*
 * Searches the remote contact directory as the user types, and lets them pick results for the
 * current selection mode. Each text change or search key press trims the query, checks the
 * network, shows a loading view and asks UserSearchPresenter to search. The presenter reports back
 * through the handler, which pushes the presenter's shared users list into the ContactsAdapter.
 * Taps on a result update the adapter's checked states and the AddressSelectManager singleton. The
 * manager's mode decides which ID keys the selection and whether the tap forwards, sends a card or
 * simply picks.
 */
package com.meldenix.amoffice.ui.activity.addressbook;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.manager.AddressSelectManager;
import com.meldenix.amoffice.model.bean.UsersBean;
import com.meldenix.amoffice.presenter.adapter.ContactsAdapter;
import com.meldenix.amoffice.ui.activity.addresslist.SearchContactsActivity;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.ui.customview.ClearEditText;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.NetworkUtils2;
import com.meldenix.amofficebase.utils.ToastUtil;

import addressbook.UserSearchPresenter;

import java.util.ArrayList;

import org.apache.log4j.Logger;

//通讯簿搜索
public class AddressSearchActivity extends BaseActivity implements
		OnClickListener {

	private static final Logger logger = Logger
			.getLogger(SearchContactsActivity.class);

	private FrameLayout resultFL;
	private ClearEditText mClearEditText;
	private Button cancelBtn;

	private TextView emptyView;

	private ListView searResLV;

	private ContactsAdapter adapter;

	private Context ctx;

	/**
	 * The last trimmed query sent to search, handed to the adapter with each result list; it is
	 * empty until the first search.
	 */
	private String key = "";
	private View ll_search_loading;


	/**
	 * Handles search replies on the thread that built the activity: what 2 means results are in
	 * the presenter's users list, and -2 means nothing was found. Both cases hide the loading view
	 * before the list is refreshed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:// 联系人搜索结束
				ll_search_loading.setVisibility(View.GONE);
				if (adapter != null) {
					adapter.setUsers(addressSearchActivityP.users, key);
				}
				break;
			case -2:// 联系人未搜索到结果
				ll_search_loading.setVisibility(View.GONE);
				emptyView.setText("");

				// Clearing the shared list before handing it to the adapter shows the empty view
				// instead of stale rows from an earlier query.
				addressSearchActivityP.users.clear();

				if (adapter != null) {
					adapter.setUsers(addressSearchActivityP.users, key);
				}
				searResLV.setEmptyView(emptyView);

				break;
				
			}
		}
	};
	/**
	 * Built at field initialisation with the handler above, which is declared first so it is
	 * already set here; results come back as messages to it.
	 */
	private UserSearchPresenter addressSearchActivityP = new UserSearchPresenter(
			handler);

	@Override
	protected void doOnCreate() {
		// 公共属性设置
		if (!AppUtils.isTablet(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.act_address_search);
		ctx = this;
		initControls();
		setEditListener();
	}


	private void initControls() {
		// The presenter's users list is shared by the adapter and the click handler, so it must
		// exist before any clear, get or setUsers call.
		if (addressSearchActivityP.users == null)
			addressSearchActivityP.users = new ArrayList<UsersBean>();

		searResLV = (ListView) findViewById(R.id.search_result_lv);
		resultFL = (FrameLayout) findViewById(R.id.result_fl);
		emptyView = (TextView) findViewById(R.id.empty);
		// The results area stays hidden until the query box holds text.
		resultFL.setVisibility(View.GONE);
		ll_search_loading = findViewById(R.id.ll_search_loading);
		
		// 取消
		cancelBtn = (Button) findViewById(R.id.search_cancel_btn);
		cancelBtn.setOnClickListener(this);

		updateRightBtn();
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		adapter = new ContactsAdapter(this);
		searResLV.setAdapter(adapter);
		searResLV.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long rowId) {
				// pos indexes the presenter's users list, the same list last given to the adapter,
				// so the row and the bean line up.
				UsersBean ub = addressSearchActivityP.users.get(pos);
				SparseBooleanArray state = adapter.getCheckedStates();
				String id;
				id = ub.getHailOpenID();
				// In hail_fwd mode a user without a hail ID cannot be picked. When the manager is
				// not in single-select mode, the tap forwards straight to that user. Otherwise the
				// tap toggles the row, and a new pick is refused while the manager reports full.
				if (AddressSelectManager.getInstance().isMode("hail_fwd")) {
					if (TextUtils.isEmpty(id)) {
						ToastUtil.showToast(AddressSearchActivity.this,
								getString(R.string.no_hail_id, ub.getUserName() + "/" + ub.getSapID()));
					} else {
						if (!AddressSelectManager.getInstance()
								.isSingleSelect()) {// 多选
							AddressSelectManager.getInstance().forwardToUser((Context) AddressSearchActivity.this, ub);
						} else {
							if (state.get(pos)) {// 已选中
								state.put(pos, false);
								AddressSelectManager.getInstance()
										.removeUser(ub);
							} else if (AddressSelectManager.getInstance().isFull()) {
								AddressSelectManager.getInstance().showMultiForwardTips(AddressSearchActivity.this);
								// Returns before the refresh, so the row's check and the button
								// count stay as they were.
								return;
							} else {
								state.put(pos, true);
								AddressSelectManager.getInstance().addUser(ub,"");
								
							}
							refreshAdapterAndUI();
						}
					}
				}
				else if(AddressSelectManager.getInstance().isMode("send_card")) {
					if (TextUtils.isEmpty(id)) {
						ToastUtil.showToast(AddressSearchActivity.this,
								getString(R.string.no_hail_id, ub.getUserName() + "/" + ub.getSapID()));
					} else {
						AddressSelectManager.getInstance().sendBusinessCard(AddressSearchActivity.this, ub);
					}
				}
				else {
					// Other modes key the selection by a mode-specific ID: the hail ID for hail
					// (required, else a toast and return), the email ID for email, and the user ID
					// otherwise.
					if (AddressSelectManager.getInstance().isMode("hail")) {
						id = ub.getHailOpenID();
						if(TextUtils.isEmpty(id)){
							ToastUtil.showToast(AddressSearchActivity.this, 
									getString(R.string.no_hail_id, ub.getUserName() + "/" + ub.getSapID()));
							return;
						}
					} else if (AddressSelectManager.getInstance().isMode(
							"email")) {
						id = ub.getEmailID();
					} else {
						id = ub.getUserID();
					}

					// Users already in the manager's fixed map are left alone, so tapping them
					// changes nothing.
					if (AddressSelectManager.getInstance().getFixedUsers()
							.containsKey(id)) { // 受FixedMode影响的选取
					} else {
						// A checked row is removed from the selected map with a hint. An unchecked
						// one is added unless the maximum is reached, which only shows a toast.
						// For example, tapping an unselected user in email mode stores them under
						// their email ID and checks the row.
						if (state.get(pos)) {// 已选中
							state.put(pos, false);
							AddressSelectManager.getInstance()
									.getSelectedUsers().remove(id);
							AddressSelectManager
									.getInstance()
									.showHint(
											ctx,
											getString(R.string.hint_cancled),
											ub);
						} else if (AddressSelectManager.getInstance()
								.isMaxReached()) {
							ToastUtil.showToast(AddressSearchActivity.this,
									getString(R.string.adress_limit));
						} else {
							state.put(pos, true);
							AddressSelectManager.getInstance()
									.getSelectedUsers()
									.put(id,
											addressSearchActivityP.users
													.get(pos));
							AddressSelectManager
									.getInstance()
									.showHint(
											ctx,
											getString(R.string.hint_selected),
											ub);

						}
						// Redraws the checkmarks and, in hail_fwd single-select mode, the selected
						// count on the confirm button.
						refreshAdapterAndUI();
					}
				}
			}
		});

	}

	/**
	 * In hail_fwd mode the button shows a confirm label with the count only when single-select is
	 * on; otherwise its text is left unchanged. All other modes show a back label.
	 */
	private void updateRightBtn() {
		if (AddressSelectManager.getInstance().isMode("hail_fwd")) {
			if (AddressSelectManager.getInstance().isSingleSelect()) {
				cancelBtn.setText(getString(R.string.confirm_and_count,
						AddressSelectManager.getInstance().getSelectedCount()));
			}
		} else {
			cancelBtn.setText(R.string.btn_back);
		}
	}

	/**
	 * 为编辑框设置监听
	 */
	private void setEditListener() {

		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// An empty box clears the results, hides the results area and shows a blank empty
			// view. Any text starts a fresh search, so each edit issues a request.
			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s.toString())) {
					ll_search_loading.setVisibility(View.GONE);
					addressSearchActivityP.users.clear();
					resultFL.setVisibility(View.GONE);
					if (adapter != null) {
						adapter.setUsers(addressSearchActivityP.users, key);
					}
					emptyView.setText("");
					searResLV.setEmptyView(emptyView);
				} else {
					resultFL.setVisibility(View.VISIBLE);
					requestContactSearch();
				}
			}
		});

		// 搜索
		mClearEditText.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					requestContactSearch();
				}
				// Returning false lets the editor's own handling of the action go on after the
				// search starts.
				return false;
			}
		});
	}

	private void requestContactSearch() {
		// Trimming means a query of only spaces counts as empty and gets a hint toast rather than
		// a search.
		key = mClearEditText.getText().toString().trim();
		if (TextUtils.isEmpty(key)) {
			ToastUtil.showToast(this, getString(R.string.search_criteria_hint));
			return;
		}
		// When this check fails, the method stops before the loading view is shown or the
		// presenter is called.
		if (!NetworkUtils2.checkNetworkAvailable(this))
			return;
		searchRemote(key);
	}

	/**
	 * 转至远程搜索处理
	 */
	private void searchRemote(String key) {
		// The loading view is shown before the call and is hidden again only by the handler's
		// result messages.
		ll_search_loading.setVisibility(View.VISIBLE);
		addressSearchActivityP.searchUsers(key);
	}

	private void refreshAdapterAndUI() {
		adapter.notifyDataSetChanged();
		updateRightBtn();
	}

	/**
	 * 返回按钮点击监听
	 */
	@Override
	public void onBackPressed() {
		// Back reports RESULT_OK to the caller and closes with a zoom-out animation. The cancel
		// button below finishes without setting a result.
		setResult(Activity.RESULT_OK);
		finish();
		overridePendingTransition(0, R.anim.zoomout);
	}

	@Override
	public void onClick(View v) {
		{
		    final int viewId = v.getId();
		    if (viewId == R.id.search_cancel_btn) {
			finish();
		    }
		}
	}

}
