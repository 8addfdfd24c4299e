/*
 * Shows the contacts and departments already chosen in the AddressSelectManager singleton, and
 * lets the user remove them or confirm. On create it asks ContactLoader to load its items list,
 * binds that list to an ArgUserAdapter and calls refreshItems. Loader replies come through the
 * handler: fetched pages are merged into the manager's fixed map, and the list is rebuilt from
 * fixed then selected entries. Long-pressing a row that is not fixed opens a delete popup. Confirm
 * and delete go through AppEventLogAspect, which logs the event and runs the real body through a
 * closure class.
 */
package com.meldenix.amoffice.ui.activity.addressbook;

import com.meldenix.amoffice.model.bean.VacationInfoBean;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.manager.AddressSelectManager;
import com.meldenix.amoffice.model.bean.OrgBean;
import com.meldenix.amoffice.model.bean.UsersBean;
import com.meldenix.amoffice.presenter.adapter.ArgUserAdapter;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.utils.AppUtils;

import addressbook.ContactLoader;

import app.aop.AppEventLogAspect;
import app.util2.LongClickIntoEditClosure;
import app.util2.LogInfo;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 查看已选人员界面
 * 
 */
public class LookSelectAddressActivity extends BaseActivity implements
		OnClickListener,LogInfo {

	/**
	 * Cached AppEventLog annotations of finishSelect and deleteItem, looked up by reflection on
	 * first use.
	 */
	private static Annotation ajc$anno$0;
	private static Annotation ajc$anno$1;
	/**
	 * Join point descriptions for those two methods, built once when the class loads and reused on
	 * each call.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0;
	private static JoinPoint.StaticPart ajc$tjp_1;

	private ImageView topBarLeft;
	private TextView topBarRight;
	private ListView branchAddressLV;
	private ArgUserAdapter adapter;
	private Context ctx;
	private PopupWindow itemPopWindow;


	private TextView topBarTv;

	/**
	 * Loader replies: what 1 merges the loaded items and calls refreshItems again, -1 only hides
	 * the progress, and the staff-status code passes a map of VacationInfoBean keyed by string to
	 * the adapter.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				dismissLoadProgress();
				refreshData(lookSelectAddressActivityP.items);
				lookSelectAddressActivityP.refreshItems();
				break;
			case -1:
				dismissLoadProgress();
				break;
			case 190906: // 获取员工状态成功
				HashMap<String, VacationInfoBean> vacations = (HashMap<String, VacationInfoBean>) msg.obj;
				if (adapter != null) {
					adapter.putVacations(vacations);
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Built with the handler above, so loader callbacks arrive as messages to it; its items list
	 * is the one bound to the adapter.
	 */
	private ContactLoader lookSelectAddressActivityP = new ContactLoader(
			handler);

	static {
		// Runs when the class loads, so the join point fields are set before finishSelect or
		// deleteItem can be called.
		ajc$preClinit();
	}

	// 织入切面所需的连接点静态信息
	private static void ajc$preClinit() {
		Factory factory = new Factory("LookSelectAddressActivity.java", LookSelectAddressActivity.class);
		ajc$tjp_0 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "finishSelect",
				"com.meldenix.amoffice.ui.activity.addressbook.LookSelectAddressActivity", "", "", "", "void"), 192);
		ajc$tjp_1 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "deleteItem",
				"com.meldenix.amoffice.ui.activity.addressbook.LookSelectAddressActivity", "int", "position", "",
				"java.util.Map"), 303);
	}

	@Override
	protected void doOnCreate() {
		// 公共属性设置
		if (!AppUtils.isTablet(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.act_address_child);
		ctx = this;
		// Order matters: the navigation bar views must exist before setListener attaches clicks to
		// them, and the list view must exist before initData binds the adapter.
		initControls();
		initNavigationBar();

		setListener();

		initData();
	}

	private void initNavigationBar() {
		topBarLeft = (ImageView) findViewById(R.id.iv_sub_nb_left);
		topBarLeft.setVisibility(View.VISIBLE);
		topBarLeft.setImageResource(R.drawable.selector_back_icon);

		topBarTv = (TextView) findViewById(R.id.tv_sub_nb_center);
		topBarTv.setText(getString(R.string.selected_list));
		topBarTv.setVisibility(View.VISIBLE);

		topBarRight = (TextView) findViewById(R.id.tv_sub_nb_right);
		topBarRight.setText(getString(R.string.ok));
		topBarRight.setVisibility(View.VISIBLE);
	}

	private void initControls() {
		View childLL = findViewById(R.id.child_addr_layout);
		childLL.setVisibility(View.GONE);
		branchAddressLV = (ListView) findViewById(R.id.address_lv);
	}

	private void setListener() {
		topBarLeft.setOnClickListener(this);
		topBarRight.setOnClickListener(this);
		branchAddressLV
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// Works out the key the row is held under: an org uses its org id, and a
						// user uses the hail, email or user ID by mode. Fixed entries get no
						// popup, but the press is still consumed because true is returned.
						Object obj = lookSelectAddressActivityP.items
								.get(position);
						String orgid = "";
						if (obj instanceof OrgBean) {
							orgid = ((OrgBean) obj).getOrgid();
						} else if (obj instanceof UsersBean) {
							UsersBean ub = (UsersBean) obj;
							if (AddressSelectManager.getInstance().isMode("hail")) {
								orgid = ub.getHailOpenID();
							} else if (AddressSelectManager.getInstance()
									.isMode("email")) {
								orgid = ub.getEmailID();
							} else {
								orgid = ub.getUserID();
							}
						}
						if (AddressSelectManager.getInstance().getFixedUsers()
								.containsKey(orgid)) { // 受FixedMode影响的选取
						} else {
							setItemDelPop(view, position);
						}
						return true;
					}
				});
	}

	private void initData() {
		// loadItems fills items and refreshAdapter binds them at once; only then is refreshItems
		// called on the loader.
		lookSelectAddressActivityP.loadItems();
		refreshAdapter();
		lookSelectAddressActivityP.refreshItems();
	}

	@Override
	public void onClick(View v) {
		{
		    final int clickedId = v.getId();
		    if (clickedId == R.id.iv_sub_nb_left) {// 返回按钮
			finish();
			overridePendingTransition(R.anim.finish_left_in,
					R.anim.finish_right_out);
		    } else if (clickedId == R.id.tv_sub_nb_right) {
			finishSelect();
		    } else {
		    }
		}
	}


	/**
	 * Confirm action, logged as FinishSelect. It builds a join point for this call and passes it,
	 * with the annotation, to the aspect's logEvent, which runs finishSelect_aroundBody0 through
	 * FinishSelectClosure. Any throwable is rethrown unchecked through rethrow$.
	 */
	@AppEventLog("FinishSelect")
	private void finishSelect() {
		try {
			JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
			AppEventLogAspect aspect = AppEventLogAspect.aspectOf();
			Object[] state = {this, joinPoint};
			ProceedingJoinPoint proceedingJoinPoint = new FinishSelectClosure(state).linkClosureAndJoinPoint(69648);
			Annotation annotation = ajc$anno$0;
			if (annotation == null) {
				annotation = LookSelectAddressActivity.class.getDeclaredMethod("finishSelect")
						.getAnnotation(AppEventLog.class);
				ajc$anno$0 = annotation;
			}
			aspect.logEvent(proceedingJoinPoint, (AppEventLog) annotation);
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * The confirm body: it closes the address-book flow, finishes this screen with a slide
	 * animation, then tells the manager to confirm the selection.
	 */
	static final void finishSelect_aroundBody0(LookSelectAddressActivity activity, JoinPoint joinPoint) {
		LongClickIntoEditClosure.finishAddressBook();
		activity.finish();
		activity.overridePendingTransition(R.anim.finish_left_in,
				R.anim.finish_right_out);

		AddressSelectManager.getInstance().confirmSelect();
	}

	/**
	 * Replaces the adapter on each call with one over the current items, then redraws and updates
	 * the title count.
	 */
	private void refreshAdapter() {
		adapter = new ArgUserAdapter(ctx, lookSelectAddressActivityP.items, branchAddressLV);
		branchAddressLV.setAdapter(adapter);
		refreshAdapterAndUI();
	}

	private void refreshAdapterAndUI() {
		adapter.notifyDataSetChanged();
		if (topBarTv != null) {
			topBarTv.setText(getString(R.string.selected_list_cnt,
					AddressSelectManager.getInstance().getTotalCount()));
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.finish_left_in,
				R.anim.finish_right_out);
	}

	private void setItemDelPop(View v, final int position) {
		View childView = getLayoutInflater().inflate(
				R.layout.popup_contact_item_del, null, false);
		itemPopWindow = new PopupWindow(childView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);

		// 调用popupwindow之前需调用measure以获得宽、高
		childView.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);

		LinearLayout ll = (LinearLayout) v.findViewById(R.id.address_lookselect_ll);
		int[] location = new int[2];
		ll.getLocationOnScreen(location); // 在虚屏上的坐标

		// Centres the popup over the row's layout and sets it just above the row. For example, a
		// row at x=100 that is 400 wide, with a popup 120 wide, gives offsetX = 100 + 200 - 60 =
		// 240; offsetY is the row's top minus the popup height.
		int offsetX = location[0] + ll.getWidth() / 2
				- childView.getMeasuredWidth() / 2; // 弹出框水平偏移量
		int offsetY = location[1] - childView.getMeasuredHeight(); // 弹出框垂直偏移量

		itemPopWindow.showAtLocation(ll, Gravity.NO_GRAVITY, offsetX, offsetY);

		// The popup is focusable, so keys reach its content; back dismisses only the popup, not
		// the screen.
		childView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dismissPopupWindow(itemPopWindow);
					return true;
				} else {
					return false;
				}
			}
		});

		// popupwindow不重写此方法点击不消失
		childView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismissPopupWindow(itemPopWindow);
				return false;
			}
		});

		TextView delTV = (TextView) childView.findViewById(R.id.del_contact_item);
		delTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is captured at the long press, so it refers to the row as it was when
				// the popup opened.
				deleteItem(position);
			}
		});
	}

	private void dismissPopupWindow(PopupWindow popupWindow) {
		if (null != popupWindow && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Delete action, logged as LongClickToDelete with extra info. Like finishSelect, it goes
	 * through the aspect, here logEventWithExtInfo, which runs deleteItem_aroundBody2 through
	 * LookSelectDeleteItemClosure with the boxed position.
	 */
	@AppEventLog("LongClickToDelete")
	private Map<String, String> deleteItem(int position) {
		try {
			JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this, Conversions.intObject(position));
			AppEventLogAspect aspect = AppEventLogAspect.aspectOf();
			Object[] state = {this, Conversions.intObject(position), joinPoint};
			ProceedingJoinPoint proceedingJoinPoint = new LookSelectDeleteItemClosure(state).linkClosureAndJoinPoint(69648);
			Annotation annotation = ajc$anno$1;
			if (annotation == null) {
				annotation = LookSelectAddressActivity.class.getDeclaredMethod("deleteItem", int.class)
						.getAnnotation(AppEventLog.class);
				ajc$anno$1 = annotation;
			}
			return aspect.logEventWithExtInfo(proceedingJoinPoint, (AppEventLog) annotation);
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * Dismisses the popup, reads the row from the adapter's items and asks the loader to unselect
	 * it, filling extInfo for the log. On success the adapter is rebuilt and the map is returned;
	 * otherwise it returns null and the list is not redrawn.
	 */
	static final Map<String, String> deleteItem_aroundBody2(LookSelectAddressActivity activity, int position,
			JoinPoint joinPoint) {
		Map<String, String> extInfo = new HashMap<String, String>();
		activity.itemPopWindow.dismiss();
		Object selectedItem = activity.adapter.getItems().get(position);
		if (activity.lookSelectAddressActivityP.unselectItem(selectedItem, extInfo)) {
			activity.refreshAdapter();
			return extInfo;
		} else {
			return null;
		}
	}

	/**
	 * 将分页数据记入固定用户后，重新汇总固定用户与已选用户
	 */
	private void refreshData(List<Object> fixmodepage) {
		// Each item goes into the fixed map under the same mode-based key the long-press handler
		// uses, so items with equal keys collapse into one entry.
		String orgid = "";
		for (int i = 0; i < fixmodepage.size(); i++) {
			Object object = fixmodepage.get(i);
			if (object instanceof OrgBean) {
				orgid = ((OrgBean) object).getOrgid();
			} else if (object instanceof UsersBean) {
				UsersBean ub = (UsersBean) object;
				if (AddressSelectManager.getInstance().isMode("hail")) {
					orgid = ub.getHailOpenID();
				} else if (AddressSelectManager.getInstance().isMode("email")) {
					orgid = ub.getEmailID();
				} else {
					orgid = ub.getUserID();
				}
			}
			AddressSelectManager.getInstance().getFixedUsers().put(orgid, object);
		}
		// The items list is rebuilt in place, fixed entries first and then selected ones, before a
		// new adapter is bound to it.
		lookSelectAddressActivityP.items.clear();
		if (AddressSelectManager.getInstance().getFixedUsers().size() > 0)
			lookSelectAddressActivityP.items.addAll(AddressSelectManager
					.getInstance().getFixedUsers().values());
		if (AddressSelectManager.getInstance().getSelectedUsers().size() > 0)
			lookSelectAddressActivityP.items.addAll(AddressSelectManager
					.getInstance().getSelectedUsers().values());
		refreshAdapter();
	}

	@Override
	public String getLogViewId() {
		String viewId = null;
		if (AddressSelectManager.getInstance().isMode("user")) {
			viewId = "UserSelectedList";
		} else if (AddressSelectManager.getInstance().isMode("dept")) {
			viewId = "DeptSelectedList";
		} else if (AddressSelectManager.getInstance().isMode("email")) {
			viewId = "EmailSelectedList";
		} else if (AddressSelectManager.getInstance().isMode("hail")) {
			viewId = "HailSelectedList";
		} else if (AddressSelectManager.getInstance().isMode("iptel")) {
			viewId = "IpTelSelectedList";
		}
		return viewId;
	}

	@Override
	public Map<String, String> getLogExtInfo() {
		return null;
	}

	/**
	 * Casting to the type parameter lets a checked throwable be thrown without being declared; the
	 * return type lets callers write throw rethrow$(...).
	 */
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
