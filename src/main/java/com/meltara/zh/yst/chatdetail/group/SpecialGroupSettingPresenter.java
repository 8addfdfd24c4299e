/*
 * Keeps an allow or not-allow inner notification flag in ServiceConfigCache under "INNER_NOTIFY"
 * and shows each change on the view; the view must be attached before setAllowNotify.
 */
package com.meltara.zh.yst.chatdetail.group;

import android.text.TextUtils;

import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.chatdetail.group.SpecialGroupSettingContract.Presenter;
import com.meltara.zh.yst.chatdetail.group.SpecialGroupSettingContract.SpecialGroupSettingView;
import com.meltara.zh.yst.manager.ServiceConfigCache;

public class SpecialGroupSettingPresenter implements Presenter {

	private SpecialGroupSettingView view;

	@Override
	public void setActor(SpecialGroupSettingView actor) {
		attachView(actor);
	}

	public void setAllowNotify(Boolean allow) {
		// Requires a non-null Boolean, since the value is unboxed here.
		if (allow) {
			ServiceConfigCache.getInstance().putConfig("INNER_NOTIFY", "allow_inner_notify");
			view.toastSetOk("设置允许成功");
		} else {
			ServiceConfigCache.getInstance().putConfig("INNER_NOTIFY", "not_allow_inner_notify");
			view.toastSetOk("取消成功");
		}
		view.refreshAllowNotifyStatus(allow);
	}

	public boolean isAllowNotify() {
		String status = ServiceConfigCache.getInstance().getConfig("INNER_NOTIFY");
		// A missing or empty value is written back as not allowed, so the first read stores that
		// default; any value other than the not-allow string counts as allowed.
		if (TextUtils.isEmpty(status)) {
			ServiceConfigCache.getInstance().putConfig("INNER_NOTIFY", "not_allow_inner_notify");
			return false;
		} else if ("not_allow_inner_notify".equals(status)) {
			return false;
		}
		return true;
	}

	public void attachView(SpecialGroupSettingView view) {
		this.view = view;
	}
}
