/*
 * Pairs a presenter that receives its view through setActor with a view that shows a confirmation
 * toast and the allow-notify state.
 */
package com.meltara.zh.yst.chatdetail.group;

import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.base.mvpbase.ActorAware;

public interface SpecialGroupSettingContract {

	public interface Presenter extends ActorAware<SpecialGroupSettingView> {
	}

	public interface SpecialGroupSettingView extends ActivityContextProvider {

		public void toastSetOk(String text);

		public void refreshAllowNotifyStatus(boolean allow);
	}
}
