/*
 * Main-thread delivery of parsed search results to the dial screen. The listener is cast to
 * IpDialFragment's SearchCallback to reach its query and fragment. Each user's matches for the
 * query are appended, in response order, into one list. That list reaches the adapter only if the
 * fragment is attached, not in local mode, and its input still matches the query.
 */
package app.ipcall;

import com.meltara.ipcall.data.model.YstUser;
import com.meltara.ipcall.view.call.IpDialFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchResultRunnable implements Runnable {

    public final YstUserLoader.SearchCallbackHolder callback;

    public final List users;

    public SearchResultRunnable(final YstUserLoader.SearchCallbackHolder callback, final List users) {
        this.callback = callback;
        this.users = users;
    }

    public void run() {

        // A null list is reported through onSearchFailed with code -1.
        if (users != null) {
            IpDialFragment.SearchWatcher.SearchCallback searchCallback = (IpDialFragment.SearchWatcher.SearchCallback) callback.listener;

            if (!searchCallback.parent.fragment.isDetached()) {
                List<Object> resultList = new ArrayList<>();

                for (int i = 0; i < users.size(); i++) {
                    resultList.addAll(((YstUser) users.get(i)).getSearchUser(searchCallback.query));
                }
                // 仅当输入框内容仍与本次查询一致时才刷新结果
                if (!IpDialFragment.inLocalMode(searchCallback.parent.fragment)) {

                    // Spaces are removed from the input before comparing, so input "138 0000"
                    // matches query "1380000".
                    if (searchCallback.query.equals(IpDialFragment.getInputEdit(searchCallback.parent.fragment).getText().toString().replaceAll(" ", ""))) {
                        IpDialFragment.getAdapter(searchCallback.parent.fragment).setKeyword(searchCallback.query);
                        IpDialFragment.getAdapter(searchCallback.parent.fragment).setItems(resultList);
                    }
                }
            }
        } else {
            ((IpDialFragment.SearchWatcher.SearchCallback) callback.listener).onSearchFailed(-1);
            AppLog.error(YstUserLoader.logTag, "searchUserList error callback user list  null");
        }
    }
}
