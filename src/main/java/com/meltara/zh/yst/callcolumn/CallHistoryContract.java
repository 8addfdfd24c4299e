/*
 * Defines the two sides of the call history screen: the presenter loads, adds, opens and deletes
 * entries by list position, and the view either shows a given list or is told to refresh.
 */
package com.meltara.zh.yst.callcolumn;

import com.meltara.zh.sdk.rtc.api.data.callhistory.ICallHistoryInfo;
import com.meltara.zh.yst.base.mvpbase.BasePresenter;
import com.meltara.zh.yst.base.mvpbase.BaseView;

import java.util.List;

public interface CallHistoryContract {
    interface CallHistoryView extends BaseView {

        void showListView(List<ICallHistoryInfo> callHistoryInfos);

        void updateListView();
    }

    interface CallHistoryPresenter extends BasePresenter<CallHistoryView> {

        void loadCallHistory();

        void openCallHistoryItem(int position);

        void addCallHistory(ICallHistoryInfo callHistoryInfo);

        void deleteCallHistory(int position);
    }

}
