/*
 * Shows the user's favorited messages in a swipeable list, loading pages through a presenter and
 * sending each tap to a viewer chosen by payload type. onInitPresenter binds the presenter.
 * initData wires the adapter and scroll listener and asks for the first page; each page comes back
 * through showData, which replaces the adapter's whole data source. A one-row spacer header shifts
 * every list position by one, so the tap handlers subtract one before reading the adapter. When
 * the intent carries a targetId, taps go to the presenter's openItem and the swipe mode is
 * overridden.
 */
package com.meltara.zh.yst.favorite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import app.account.SystemInterface;

import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.sdk.im.api.favorite.model.IFavoriteMsg;
import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;
import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IFileLinkPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IImagePayload;
import com.meltara.zh.sdk.im.api.message.payloads.IPublicCardPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IUserCardPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IWebLinkPayload;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.base.BaseActivityBridge;
import com.meltara.zh.yst.base.mvpbase.MVPBaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.chat.activity.MergeForwardDetailActivity;
import com.meltara.zh.yst.common.util.ActivityJumper;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.common.view.SlidingLayout;
import com.meltara.zh.yst.common.viewsupport.BaseSwipeListViewListener;
import com.meltara.zh.yst.common.viewsupport.SwipeListView;
import com.meltara.zh.yst.picture.preview.ImageDataFavoriteListStrategy;
import com.meltara.zh.yst.webview.CommonWebViewActivity;
import com.meltara.zh.yst.webview.MessageWebViewActivity;

import java.util.List;

import org.meltara.zh.Annotations.route;

@route("favoritelist")
public class FavoriteListActivity extends MVPBaseActivity implements FavoriteListContract.View2 {
    /**
     * Intent extra key for the target id; without it mTargetId stays -1, which selects the
     * my-notes behaviour for taps and swiping.
     */
    public static final String TARGETID = "targetId";
    private SwipeListView mMsgListView;
    private FavoriteListAdapter mAdapter;
    private FavoriteListContract.Presenter mPresenter = new FavoriteListPresenter();
    private long mTargetId = -1;

    @Override
    protected void onInitPresenter() {
        mPresenter.setActor(this);
        //默认全屏
        Intent intent = getIntent();
        if (intent != null) {
            // Only an intent carrying the isHalf extra changes the inherited flag; a missing extra
            // reads as false, the full-screen default.
            isHalf = intent.getBooleanExtra("isHalf", false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_favorite_message;
    }

    @Override
    protected void findViewById() {
        mMsgListView = (SwipeListView) findViewById(R.id.favorite_msg_list);
        //添加一个头部
        View view = new View(this);
        // The spacer's 0.5dp height is converted to pixels by DipPixUtil; this header is why list
        // positions are one ahead of adapter indices.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.WRAP_CONTENT, DipPixUtil.dip2px(this, 0.5f));
        view.setLayoutParams(layoutParams);
        view.setBackgroundResource(R.color.whitelite);
        mMsgListView.addHeaderView(view);
        //屏蔽长按事件
        mMsgListView.setSwipeOpenOnLongPress(false);
    }

    @Override
    protected void initTitle(NavBarLayout navBar) {
        navBar.setTitle(R.string.general_mynote);
        navBar.setHomeAsUp(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setSlidingMode(SlidingLayout.SlidingMode.TOP);
        // -1 when the extra is missing, meaning no chat target.
        mTargetId = getIntent().getLongExtra(TARGETID, -1);
        // The adapter keeps this activity so its delete callback can reach deleteFavoriteMsg, and
        // keeps the list view so it can close opened swipe rows.
        mAdapter = new FavoriteListAdapter(this, mMsgListView);
        mMsgListView.setSwipeListViewListener(mBaseSwipeListViewListener);
        mMsgListView.setAdapter(mAdapter);
        //滑动加载更多
        mMsgListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Asks for another page once the last visible row reaches the end of the list,
                // header included. Example: first 3, visible 7, total 10 gives 10 >= 10, so it
                // loads. firstVisibleItem > 0 keeps this from firing while the list still shows
                // its top, e.g. when the first page fits on screen. While the list sits at the
                // bottom, onScroll can fire repeatedly and calls loadMore each time.
                if (firstVisibleItem > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    if (mAdapter != null) {
                        mPresenter.loadMore();
                    }
                }
            }
        });
        // Initial page; later pages come from the scroll listener above.
        mPresenter.loadMore();
    }

    private BaseSwipeListViewListener mBaseSwipeListViewListener = new BaseSwipeListViewListener() {
        @Override
        public void onClickFrontView(int position) {
            // With no target, the item opens its own viewer; position - 1 removes the spacer
            // header.
            if (mTargetId == -1) {
                // 我的笔记跳转
                intoMsg(position - 1);
            } else {
                // 聊天详情跳转
                final IFavoriteMsg msg = mAdapter.getItem(position - 1);
                IMsgPayload payload = msg.getMsg().getPayload();
                SystemInterface iSystemInterface  = ZhServiceLocator.getService(SystemInterface.class);
                // In the special channel, image items and custom items whose type is 4 are not
                // opened; every other item goes to the presenter together with the target id.
                if (iSystemInterface.isSpecialChannel()) {
                    if (payload instanceof IImagePayload) {
                        // 图片不做跳转
                        return;
                    } else if (payload instanceof ICustomPayload) {
                        ICustomPayload iCustomPayload = (ICustomPayload)payload;
                        int cusType = payload.getType();
                        if (cusType == 4) {
                            return;
                        }
                    }
                }

                mPresenter.openItem(mTargetId, msg);
            }
        }

        @Override
        public int onChangeSwipeMode(int position) {
            // With a chat target the swipe mode is forced to 0 instead of the base listener's
            // value for that row.
            return mTargetId != -1 ? 0 : super
                    .onChangeSwipeMode(position);
        }
    };

    /**
     * Takes an adapter index that is already corrected for the header. Types 262 and 261 hand off
     * to other screens and return at once; the other types build one Intent and share the extras
     * set at the end. A null item does nothing.
     */
    private void intoMsg(int position) {
        IFavoriteMsg msg = mAdapter.getItem(position);
        if (msg != null) {
            int viewType = msg.getMsg().getPayload().getType();
            Intent intent;
            if (viewType == 257) {
                // 图片单独跳转到可缩放的图片浏览界面，不进入预览界面
                View child = mMsgListView.getChildAt(
                        position - mMsgListView.getFirstVisiblePosition() + 1);// 要去掉一个
                                                                               // Header
                View targetView = child.findViewById(R.id.favorite_msg_img);
                int[] location = new int[2];
                // The zoom viewer gets the image's screen x, its screen y minus its top within the
                // row, and its size; if the row has no image view, nothing opens.
                if (targetView != null) {
                    targetView.getLocationOnScreen(location);
                    ActivityJumper.intoBrowseImageActivityCanZoom(this, location[0],
                            location[1] - targetView.getTop(), targetView.getWidth(),
                            targetView.getHeight(), 0,
                            new ImageDataFavoriteListStrategy(msg.getId()));
                }
            } else {
                // 268 and 259 open the message web view with the public flag and AUTHORIZE_TYPE 2;
                // 265 and 264 pass their payload's URL to the common web view with TRANSMIT_FLAG
                // set.
                if (viewType == 268
                        || viewType == 259) {
                    intent = new Intent(this, MessageWebViewActivity.class);
                    intent.putExtra("public", true);
                    intent.putExtra("AUTHORIZE_TYPE", 2);
                } else if (viewType == 265) {
                    intent = new Intent(this, CommonWebViewActivity.class);
                    IWebLinkPayload webLinkPayload = (IWebLinkPayload)(msg.getMsg().getPayload());
                    intent.putExtra("URL", webLinkPayload.getUrl());
                    intent.putExtra("TRANSMIT_FLAG", true);
                } else if (viewType == 264) {
                    intent = new Intent(this, CommonWebViewActivity.class);
                    IFileLinkPayload linkPayload = (IFileLinkPayload)(msg.getMsg().getPayload());
                    intent.putExtra("URL", linkPayload.getUrl());
                    intent.putExtra("TRANSMIT_FLAG", true);
                } else if (viewType == 262) {
                    IPublicCardPayload payload = (IPublicCardPayload)(msg.getMsg().getPayload());
                    SDKApi.inst().intoPublicCardActivity(this, payload.getPublicId(), 2);

                    return;
                } else if (viewType == 261) {
                    IUserCardPayload payload = (IUserCardPayload)(msg.getMsg().getPayload());
                    String url = payload.getUrl();
                    BaseActivityBridge.urlJump(this, url);
                    return;
                } else if (viewType == 271) {
                    intent = new Intent(this, MergeForwardDetailActivity.class);
                } else {
                    intent = new Intent(this, FavoriteMessagePreviewActivity.class);
                }
                // Every Intent built in the branches above gets these same extras, whatever its
                // target, including the message itself under message_object.
                intent.putExtra("from_favorite", true);
                intent.putExtra("KEY", true);
                intent.putExtra("peerid", msg.getMsg().getTargetId());
                intent.putExtra("message_id", msg.getId());
                intent.putExtra("message_object", msg.getMsg());
                startActivity(intent);
            }
        }
    }

    @Override
    public void showData(List<IFavoriteMsg> items) {
        // Replaces the whole data source with the list given, so the list passed in has to hold
        // every row to show, not just the newest page.
        mAdapter.setDataSource(items);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Called from the adapter's delete callback; the success toast appears right after the
     * presenter call returns, without checking any result.
     */
    void deleteFavoriteMsg(IFavoriteMsg favoriteMsg) {
        mPresenter.deleteFavorite(favoriteMsg);
        ToastUtils.showShortToast(this, R.string.general_deletes_seccont);
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base class teardown.
        mPresenter.release();
    }
}
