/*
 * Keeps every fetched page of followed public accounts in followed, in arrival order, and keeps
 * the list the view currently shows in shown, which openItem indexes into. loadList pages through
 * the server using the last loaded id as cursor, and the loading flag keeps requests from
 * overlapping. SDK callbacks are posted to the main handler before they touch the lists or the
 * view. A search never queries the server; it filters only what has been fetched so far.
 */
package com.meltara.zh.yst.chatdetail.publicaccount;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.publicplatform.PublicManager;
import com.meltara.zh.sdk.im.api.publicplatform.model.IPublic;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.commutil.PinyinHelper;

import java.util.ArrayList;
import java.util.List;

import app.chat.ChatNavigator;

/**
 * 我关注的公众号：按页取关注列表（每页 PAGE_SIZE 个），搜索时在已取到的列表中按名称或拼音过滤。
 * 点击进入公众号会话；以 mode=send_card 打开时，点击把所选公众号（publicId、publicName）
 * 作为结果返回。
 */
public class FollowedPublicListPresenterImpl implements PublicAccountContract.PublicAccountListPresenter {

    /**
     * Also the threshold for hasMore: a page of 20 means more may exist, while a page of 15 ends
     * paging.
     */
    private static final int PAGE_SIZE = 20;
    private static final String MODE_SEND_CARD = "send_card";

    private PublicAccountContract.PublicAccountListView view;
    private final List<IPublic> followed = new ArrayList<>();
    /**
     * Replaced with a new list on each display rather than edited in place, so positions from the
     * view always match the list it was last given.
     */
    private List<IPublic> shown = new ArrayList<>();
    private boolean hasMore = true;
    private boolean loading = false;
    private String mode;
    private String searchKeyword;

    @Override
    public void setActor(PublicAccountContract.PublicAccountListView view) {
        this.view = view;
    }

    @Override
    public void loadFromIntent(Intent intent) {
        mode = intent == null ? null : intent.getStringExtra("mode");
    }

    /**
     * 没有搜索词时取下一页关注列表；有搜索词时过滤已取到的列表
     */
    @Override
    public void loadList(String keyword) {
        searchKeyword = keyword;
        if (!TextUtils.isEmpty(keyword)) {
            showFiltered(keyword);
            return;
        }
        // While a request is in flight or paging has ended, the view is just told the current
        // state so its loading indicator can stop.
        if (loading || !hasMore) {
            if (view != null) {
                view.loadFinish(hasMore);
            }
            return;
        }
        loading = true;
        // Cursor for the next page: 0 before anything is loaded, otherwise the id of the last
        // account received.
        long lastId = followed.isEmpty() ? 0 : followed.get(followed.size() - 1).getId();
        ZHOpenSDK.getManager(PublicManager.class).fetchFollowedPublicList(lastId, PAGE_SIZE, new ResultCallback<List<IPublic>>() {
            @Override
            public void onSuccess(final List<IPublic> result) {
                ZHOpenSDK.getMainHandler().post(() -> {
                    // The flag is cleared on the main thread, the same thread that checks it in
                    // loadList.
                    loading = false;
                    if (result != null) {
                        followed.addAll(result);
                    }
                    // A null result counts as the end of the list.
                    hasMore = result != null && result.size() >= PAGE_SIZE;
                    // Rechecks the keyword because the user may have started or cleared a search
                    // while the request was in flight.
                    if (TextUtils.isEmpty(searchKeyword)) {
                        showAll();
                    } else {
                        showFiltered(searchKeyword);
                    }
                });
            }

            @Override
            public void onFailed(int code, String msg) {
                ZHOpenSDK.getMainHandler().post(() -> {
                    loading = false;
                    // hasMore is left as it was, so a later loadList retries the same page.
                    if (view != null) {
                        view.loadFinish(hasMore);
                    }
                });
            }
        });
    }

    @Override
    public void onSearchChanged(String keyword) {
        searchKeyword = keyword;
        if (TextUtils.isEmpty(keyword)) {
            showAll();
        } else {
            showFiltered(keyword);
        }
    }

    private void showAll() {
        if (view == null) {
            return;
        }
        // Copy of followed, so pages added later do not change the list the view holds.
        shown = new ArrayList<>(followed);
        view.updateListView(shown);
        view.loadFinish(hasMore);
    }

    private void showFiltered(String keyword) {
        if (view == null) {
            return;
        }
        String key = keyword.toLowerCase();
        List<IPublic> list = new ArrayList<>();
        for (IPublic item : followed) {
            String name = item.getName();
            // Accounts with no name can never match and are left out of search results.
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            String lower = name.toLowerCase();
            // An account matches when the lowercased keyword occurs in its lowercased name or in
            // that name's pinyin.
            if (lower.contains(key) || PinyinHelper.getInstance().toPinyin(lower).contains(key)) {
                list.add(item);
            }
        }
        shown = list;
        view.updateListView(shown);
        // Always false while filtering, since a search covers only fetched items and triggers no
        // paging.
        view.loadFinish(false);
    }

    @Override
    public void openItem(int position) {
        // Ignores taps after release and positions outside the current shown list.
        if (view == null || position < 0 || position >= shown.size()) {
            return;
        }
        IPublic item = shown.get(position);
        Activity activity = view.getContext();
        // In send_card mode the tap returns publicId and publicName to the caller and closes the
        // screen; otherwise it opens the account's chat.
        if (MODE_SEND_CARD.equals(mode)) {
            Intent data = new Intent();
            data.putExtra("publicId", item.getId());
            data.putExtra("publicName", item.getName());
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        } else {
            ZhServiceLocator.getService(ChatNavigator.class).openPublicChat(activity, item.getId());
        }
    }

    @Override
    public void release() {
        // Pending callbacks still add pages to followed, but skip view updates because of the null
        // checks.
        view = null;
    }
}
