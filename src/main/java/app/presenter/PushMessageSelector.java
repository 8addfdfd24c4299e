/*
 * Loads the current user's push messages from the message database and handles multi-select and
 * deletion against a NotificationAdapter's checked states. loadPushMessages queries by the session
 * user's ID. deleteSelected removes the checked rows from the adapter's list, from the database
 * and from cached files. selectAll and toggleItem change checked flags. allSelected alternates
 * with each selectAll call, and selectedItems holds the last array given to toggleItem.
 */
package app.presenter;

import android.util.SparseBooleanArray;

import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.PushMessageInfoBean;
import com.meldenix.amoffice.presenter.adapter.NotificationAdapter;
import com.meldenix.amofficebase.model.bean.CacheDataBean;

import app.db2.MessageDbHelper;
import app.util2.PushHelper;
import app.util2.SessionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息处理
 */
public class PushMessageSelector {

	private MainApplication app;

	/**
	 * Starts true, so the first selectAll checks every item.
	 */
	public boolean allSelected = true;

	public SparseBooleanArray selectedItems;

	public PushMessageSelector() {
		app = MainApplication.getInstance();
	}

	/**
	 * 获取推送消息列表
	 */
	public List<PushMessageInfoBean> loadPushMessages() {
		String ystId = SessionHelper.getCurrentUser().getYstID();
		MessageDbHelper messageDb = MessageDbHelper.getInstance(app);
		return messageDb.queryMessages(ystId);
	}

	/**
	 * 删除用户选择的推送消息
	 */
	public List<PushMessageInfoBean> deleteSelected(NotificationAdapter adapter) {
		// Returns the adapter's own list after removal when anything was checked, and null when
		// nothing was checked or the adapter is null. Checked-state key i is matched with list
		// position i.
		if (adapter == null) {
			return null;
		}
		SparseBooleanArray checkedStates = adapter.getCheckedStates();
		List<PushMessageInfoBean> dataList = adapter.getMessages();
		List<PushMessageInfoBean> toBeRemoved = new ArrayList<PushMessageInfoBean>();
		for (int i = 0; i < checkedStates.size(); i++) {
			if (checkedStates.get(i)) {
				toBeRemoved.add(dataList.get(i));
			}
		}
		if (toBeRemoved.size() > 0) {
			CacheDataBean.UserDataBean user = SessionHelper.getCurrentUser();
			// Rows leave the in-memory list first, then the database rows and cached files for the
			// same messages are deleted.
			dataList.removeAll(toBeRemoved);
			MessageDbHelper messageDb = MessageDbHelper.getInstance(app);
			messageDb.deleteMessages(toBeRemoved, user.getYstID());
			PushHelper.deleteCachedFiles(toBeRemoved, app);
			return dataList;
		}
		return null;
	}

	/**
	 * 选择或者取消选择全部
	 */
	public void selectAll(NotificationAdapter adapter) {
		// allSelected flips even when the adapter is null or has no states, so the next call does
		// the opposite action.
		SparseBooleanArray checkedStates = adapter != null ? adapter.getCheckedStates() : null;
		if (adapter != null && checkedStates != null && checkedStates.size() > 0) {
			if (allSelected) {
				for (int i = 0; i < checkedStates.size(); i++) {
					checkedStates.put(i, true);
				}
			} else {
				for (int i = 0; i < checkedStates.size(); i++) {
					checkedStates.put(i, false);
				}
			}
			adapter.notifyDataSetChanged();
		}
		allSelected = !allSelected;
	}

	/**
	 * 切换某一个推送消息的选中状态，返回已选中的数量
	 */
	public int toggleItem(int position, SparseBooleanArray selectedItems) {
		// A null argument reuses the array from the previous call, so the first call must pass
		// one. Example: states {0:true, 1:false, 2:true} with position 1 become all true and
		// return 3.
		if (selectedItems != null) {
			this.selectedItems = selectedItems;
		}
		boolean isChecked = this.selectedItems.get(position);
		this.selectedItems.put(position, !isChecked);
		int selectedCount = 0;
		for (int i = 0; i < this.selectedItems.size(); i++) {
			if (this.selectedItems.get(i)) {
				selectedCount++;
			}
		}
		return selectedCount;
	}

}
