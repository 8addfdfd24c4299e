/*
 * Lists the messages exchanged with one peer that carry chosen payload types, in a three-column
 * grid. The display type from the intent sets the payload codes, the title and the search and
 * refresh behaviour. initData queries MsgCache for a page before an anchor message id and drops
 * unwanted entries through filterMessage. It then hands the page to ChatFileAdapter and keeps the
 * last id as the next anchor; onRefresh repeats that query and appends. allDataList mirrors the
 * adapter's full item list for the search box, and a revoke observer removes revoked messages from
 * both.
 */
package com.meltara.zh.yst.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.api.EventObserver;
import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.attachment.AttachmentManager;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;
import com.meltara.zh.sdk.im.api.message.MsgManager;
import com.meltara.zh.sdk.im.api.message.constant.AttachmentStatus;
import com.meltara.zh.sdk.im.api.message.constant.MsgActorType;
import com.meltara.zh.sdk.im.api.message.constant.MsgStatus;
import com.meltara.zh.sdk.im.api.message.model.IAttachment;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.model.IMsgChangeEvent;
import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;
import com.meltara.zh.sdk.im.api.message.model.IMsgRevokeInfo;
import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IFileLinkPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IImagePayload;
import com.meltara.zh.sdk.im.api.message.payloads.IPublicForwardPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IWebLinkPayload;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.base.BaseActivity;
import com.meltara.zh.yst.base.BaseActivityBridge;
import com.meltara.zh.yst.base.EmptyRecyclerView;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.chat.adapter.ChatFileAdapter;
import com.meltara.zh.yst.common.util.ActivityJumper;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.common.view.SearchEdit;
import com.meltara.zh.yst.message.AttachmentCache;
import com.meltara.zh.yst.message.MsgCache;
import com.meltara.zh.yst.model.CustomFileBean;
import com.meltara.zh.yst.picture.preview.IImageDataStrategy;
import com.meltara.zh.yst.picture.preview.ImageDataMessageListStrategy;
import com.meltara.zh.yst.videochat.widget.GridLayoutManagerWrapper;
import com.meltara.zh.yst.webview.CommonWebViewActivity;
import com.meltara.zh.yst.webview.MessageWebViewActivity;

import app.chat.ChatNavigator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 聊天相关文件
 */
public class ChatFileActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, ViewTreeObserver.OnGlobalLayoutListener, ChatFileAdapter.OnItemClickListener {

    /**
     * Display type values read from the EXTRA_TYPE intent extra; EXTRA_CHAT_FILE is also the
     * default when the extra is absent, and each value selects one title and one init*View method.
     */
    public final static int EXTRA_CHAT_FILE = 0;
    public final static int EXTRA_IMAGE = 1;
    public final static int EXTRA_FILE = 2;
    public final static int EXTRA_LINK = 3;
    public final static String EXTRA_TYPE = "display_type";

    private View emptyView;
    private EmptyRecyclerView mRecyclerView;

    private View titleLayout;
    private TextView titleView;
    private SearchEdit searchView;

    private GridLayoutManager mManager;
    private ChatFileAdapter mRecyclerAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Page size for MsgCache queries; initData resets it to 100 before the per-type setup, which
     * sets it to 0 for the file and link views. Being static, one value is shared by every
     * instance of this activity.
     */
    private static int pageSize = 100;
    /**
     * Peer whose messages are listed, read from the intent; -1 when the extra is absent.
     */
    private long peerId;

    /**
     * Count of messages shown: set from the first page, raised by each refresh page and lowered
     * for each revoke the adapter actually removed; onGlobalLayout uses it as a scroll target.
     */
    private int size = 0;
    /**
     * While true, the first layout pass that finds the list shorter than before scrolls to
     * position size, once; the file and link views clear it so their list never jumps on layout
     * changes.
     */
    private boolean isNeedChange = true;
    /**
     * Item spacing in pixels, loaded from dimension resources on the first getItemOffsets call; 0
     * means not loaded yet.
     */
    private int margin;
    private int halfMargin;
    /**
     * RecyclerView height seen at the previous global layout, compared with the current height in
     * onGlobalLayout.
     */
    private int height;
    private int type;

    /**
     * Payload type codes passed to every MsgCache query; filled by the init*View method for the
     * display type, so it must be filled before the first query in initData.
     */
    List<Integer> mPayloadTypes = new ArrayList<>();

    /**
     * Id of the last message of the latest page; null for the first query, then the point the next
     * refresh continues from.
     */
    String mAnchorMsgId = null;
    /**
     * Unfiltered copy of the adapter's items, retaken after each load; searchDataByKeyWord filters
     * it and restores it when the keyword is empty, so it must be refreshed whenever the adapter's
     * messages change.
     */
    List<ChatFileAdapter.FileItem> allDataList = new ArrayList<>();

    /**
     * Subscription to revoke events for this peer, created in initEvent; its observer is cleared
     * in onDestroy.
     */
    private Observation<IMsgChangeEvent> mObservationMsgUpdate = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_file;
    }

    public Activity getContext() {
        return this;
    }

    @Override
    protected void findViewById() {
        emptyView = findViewById(R.id.empty_view);
        mRecyclerView = (EmptyRecyclerView) findViewById(R.id.chat_file_rv);
        titleLayout = findViewById(R.id.chat_file_title_layout);
        titleView = (TextView)titleLayout.findViewById(R.id.item_tv);
        searchView = (SearchEdit) findViewById(R.id.search_layout);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.chat_file_refreshLay);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Each keystroke reruns the search with the lowercased input; the fields are lowercased
        // too, so matching ignores case.
        searchView.addSearchInputWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = searchView.getSearchInput().toLowerCase();
                searchDataByKeyWord(input);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    /**
     * Replaces the adapter's items with the entries of allDataList whose text contains keyWord,
     * which callers pass lowercased. Items without a message are skipped, and only item types 3
     * and 4 can match, so other types vanish while a keyword is set.
     */
    private void searchDataByKeyWord(String keyWord) {
        List<ChatFileAdapter.FileItem> result = new ArrayList<>();
        // The adapter gets the keyword even when it is empty, so it also sees a cleared keyword.
        mRecyclerAdapter.setKeyword(keyWord);
        // An empty keyword restores the whole loaded list without resetting the scroll position.
        if (TextUtils.isEmpty(keyWord)) {
            mRecyclerAdapter.setItems(allDataList);
            mRecyclerAdapter.notifyDataSetChanged();
            return;
        }
        for (ChatFileAdapter.FileItem item : allDataList) {
            IMessage message = item.getMessage();
            if (null == message) {
                continue;
            }
            IMsgPayload payload = message.getPayload();

            switch (item.getType()) {
                // For item type 4, a FILE_LINK payload matches on its title and a CUSTOM payload
                // on the file name parsed from its JSON content into CustomFileBean.
                case 4:
                    if (payload.getType() == PayloadTypeDef.FILE_LINK) {
                        IFileLinkPayload flp = (IFileLinkPayload) payload;
                        if (!TextUtils.isEmpty(flp.getTitle())
                                && flp.getTitle().toLowerCase().contains(keyWord)) {
                            result.add(item);
                        }
                    } else if (payload.getType() == PayloadTypeDef.CUSTOM) {
                        CustomFileBean customFileBean = GSON.fromJson(((ICustomPayload) payload).getContent(), CustomFileBean.class);
                        if (!TextUtils.isEmpty(customFileBean.getFileName())
                                && customFileBean.getFileName().toLowerCase().contains(keyWord)) {
                            result.add(item);
                        }
                    }
                    break;
                // For item type 3, a WEB_LINK payload matches on title or content and a
                // PUBLIC_FORWARD payload on title or description; one field containing the keyword
                // is enough. Example: keyword "doc" matches the title "Docs" because "docs"
                // contains it.
                case 3:
                    if (payload.getType() == PayloadTypeDef.WEB_LINK) {
                        IWebLinkPayload wlp = (IWebLinkPayload) payload;
                        if ((!TextUtils.isEmpty(wlp.getTitle())
                                && wlp.getTitle().toLowerCase().contains(keyWord))
                                || (!TextUtils.isEmpty(wlp.getContent())
                                && wlp.getContent().toLowerCase().contains(keyWord))) {
                            result.add(item);
                        }
                    } else if (payload.getType() == PayloadTypeDef.PUBLIC_FORWARD) {
                        IPublicForwardPayload pfp = (IPublicForwardPayload) payload;
                        if ((!TextUtils.isEmpty(pfp.getTitle())
                                && pfp.getTitle().toLowerCase().contains(keyWord))
                                || (!TextUtils.isEmpty(pfp.getDescription())
                                && pfp.getDescription().toLowerCase().contains(keyWord))) {
                            result.add(item);
                        }
                    }
                    break;
            }
        }
        mRecyclerAdapter.setItems(result);
        // The filtered result replaces the list, so the grid jumps back to the first position
        // before redrawing.
        mManager.scrollToPositionWithOffset(0, 0);
        mRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initTitle(NavBarLayout mNavigation) {
        // Read here as well as in initData, with the same default; a value outside the four
        // constants leaves the title unset.
        type = getIntent().getIntExtra(EXTRA_TYPE, EXTRA_CHAT_FILE);
        switch (type) {
            case EXTRA_CHAT_FILE:
                mNavigation.setTitle(getResources().getString(R.string.chat_file));
                break;
            case EXTRA_IMAGE:
                mNavigation.setTitle(getResources().getString(R.string.chat_search_image));
                break;
            case EXTRA_LINK:
                mNavigation.setTitle(getResources().getString(R.string.chat_search_link));
                break;
            case EXTRA_FILE:
                mNavigation.setTitle(getResources().getString(R.string.chat_search_file));
                break;

        }
        mNavigation.setHomeAsUp(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // With no intent there is no peer to query, so the activity closes before any view setup.
        if (getIntent() == null) {
            finish();
            return;
        }
        type = getIntent().getIntExtra(EXTRA_TYPE, EXTRA_CHAT_FILE);
        peerId = getIntent().getLongExtra("peerid", -1);
        // Three columns per row; the adapter receives the display type so it can build the items
        // for that view.
        mManager = new GridLayoutManagerWrapper(this, 3, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerAdapter = new ChatFileAdapter(type);
        mRecyclerAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mRecyclerAdapter);
        mRecyclerView.setEmptyView(emptyView);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Dimensions are resolved on first use and cached in the fields; every item then
                // gets a bottom margin and half a margin on each side.
                if (margin == 0) {
                    margin = getResources().getDimensionPixelSize(R.dimen.comm_space);
                    halfMargin = getResources().getDimensionPixelSize(R.dimen.comm_space_one_dip);
                }

                outRect.bottom = margin;
                outRect.left = halfMargin;
                outRect.right = halfMargin;
            }
        });

        // Reset before the switch because the field is static and an earlier file or link view may
        // have left it at 0.
        pageSize = 100;
        switch (type) {
            case EXTRA_CHAT_FILE:
                initChatFileView();
                break;
            case EXTRA_IMAGE:
                initImageView();
                break;
            case EXTRA_LINK:
                initLinkView();
                break;
            case EXTRA_FILE:
                initFileView();
                break;
        }

        // First page: the anchor is still null here, and the result is limited to the payload
        // codes set above and then passed through filterMessage.
        List<IMessage> datas = MsgCache.inst().getMessages(peerId, mAnchorMsgId, false, pageSize, mPayloadTypes);
        datas = filterMessage(datas);
        // Even with nothing to show, the layout listener and revoke observer are registered, and
        // the anchor stays null.
        if (datas == null || datas.size() == 0) {
            mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            initEvent();
            return;
        }
        // File and link pages are reversed before display; image and chat file pages keep the
        // query order and instead scroll to position datas.size().
        if (type == EXTRA_FILE || type == EXTRA_LINK) {
            Collections.reverse(datas);
        }
        size = datas.size();
        mRecyclerAdapter.setMessages(datas);
        allDataList.clear();
        // The adapter builds its items from the messages, so the snapshot comes from getItems
        // afterwards rather than from datas.
        allDataList.addAll(mRecyclerAdapter.getItems());
        mRecyclerAdapter.notifyDataSetChanged();
        if (type == EXTRA_IMAGE || type == EXTRA_CHAT_FILE) {
            mManager.scrollToPositionWithOffset(datas.size(), 0);
        }
        if (datas.size() == 0) {
            mSwipeRefreshLayout.setEnabled(false);
        }
        // The last displayed message becomes the refresh anchor; for file and link views that is,
        // after the reversal, the first message the query returned.
        mAnchorMsgId = datas.get(datas.size() - 1).getId();
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        initEvent();
    }

    /**
     * Files view: search shown, pull-to-refresh off, pageSize 0 for its single query and two
     * payload codes; isNeedChange is cleared so layout changes never scroll the list.
     */
    private void initFileView() {
        isNeedChange = false;
        searchView.setSearchType(getResources().getString(R.string.chat_search_file));
        mSwipeRefreshLayout.setEnabled(false);
        pageSize = 0;
        mPayloadTypes.add(264);
        mPayloadTypes.add(272);
    }

    /**
     * Links view: the same setup as the files view, with the link search hint and its own two
     * payload codes.
     */
    private void initLinkView() {
        isNeedChange = false;
        searchView.setSearchType(getResources().getString(R.string.chat_search_link));
        mSwipeRefreshLayout.setEnabled(false);
        pageSize = 0;
        mPayloadTypes.add(265);
        mPayloadTypes.add(268);
    }

    /**
     * Image view: search hidden, one payload code, and a scroll listener that keeps the floating
     * section title in step with the first visible item.
     */
    private void initImageView() {
        searchView.setVisibility(View.GONE);
        //设置滑动监听
        mRecyclerView.addOnScrollListener(new HeaderScrollListener(mManager, mRecyclerAdapter, titleView, titleLayout));
        mPayloadTypes.add(257);
    }

    /**
     * Combined view: the same header behaviour as the image view, queried with four payload codes;
     * refresh stays enabled so earlier pages can be loaded.
     */
    private void initChatFileView() {
        searchView.setVisibility(View.GONE);
        //设置滑动监听
        mRecyclerView.setOnScrollListener(new HeaderScrollListener(mManager, mRecyclerAdapter, titleView, titleLayout));
        mPayloadTypes.add(257);
        mPayloadTypes.add(265);
        mPayloadTypes.add(264);
        mPayloadTypes.add(268);
    }

    /**
     * Returns a new list keeping web links that are not video chats, custom payloads of the file
     * subtype only, and any other message whose status is neither REVOKED nor DELETE; web links
     * and custom payloads are judged by payload alone. Null or empty input yields an empty list,
     * never null.
     */
    private List<IMessage> filterMessage(List<IMessage> imMessages) {
        List<IMessage> tempList = new ArrayList<>();
        if (imMessages == null || imMessages.size() == 0) {
            return tempList;
        }
        for (IMessage message : imMessages) {
            if (message.getPayload() instanceof IWebLinkPayload) {
                IWebLinkPayload webLinkPayload = (IWebLinkPayload) message.getPayload();
                if (!webLinkPayload.isVideoChat()) {
                    tempList.add(message);
                }
            } else if (message.getPayload() instanceof ICustomPayload) {
                ICustomPayload customPayload = (ICustomPayload) message.getPayload();
                if (customPayload.getSubType() == ICustomPayload.SUBTYPE_FILE) {
                    tempList.add(message);
                }
            } else if (message.getStatus() != MsgStatus.REVOKED && message.getStatus() != MsgStatus.DELETE) {
                tempList.add(message);
            }
        }
        return tempList;
    }

    /**
     * Scrolls to position size the first time the list is shorter than at the previous layout
     * while isNeedChange is set, then clears the flag. height starts at 0, so the first call only
     * records it. Example: 1200 then 800 pixels scrolls; 800 then 1200 does not.
     */
    @Override
    public void onGlobalLayout() {
        if (isNeedChange && mRecyclerView.getHeight() > 0 && height > mRecyclerView.getHeight()) {
            mManager.scrollToPositionWithOffset(size, 0);
            isNeedChange = false;
        }
        height = mRecyclerView.getHeight();
    }

    /**
     * Loads the next page before mAnchorMsgId; an empty result turns pull-to-refresh off for the
     * rest of the activity's life and stops the spinner.
     */
    @Override
    public void onRefresh() {
        List<IMessage> datas = MsgCache.inst().getMessages(peerId, mAnchorMsgId, false, pageSize, mPayloadTypes);
        datas = filterMessage(datas);
        if (datas == null || datas.size() == 0) {
            mSwipeRefreshLayout.setEnabled(false);
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        // size grows by the page length, and the snapshot is retaken so the search also covers the
        // new page.
        size = size + datas.size();
        mRecyclerAdapter.appendMessages(datas);
        allDataList.clear();
        allDataList.addAll(mRecyclerAdapter.getItems());
        mRecyclerAdapter.notifyDataSetChanged();
        mManager.scrollToPositionWithOffset(datas.size(), 0);
        // The anchor moves to this page's last message for the next pull.
        mAnchorMsgId = datas.get(datas.size() - 1).getId();
    }

    /**
     * Picks the action from the payload type; payload types not handled below do nothing on click.
     */
    @Override
    public void onItemClick(int position, IMessage message, final View view) {
        // For images, the full-size attachment is downloaded if it exists and is neither
        // transferred nor transferring, else the thumbnail under the same test; at most one
        // download starts, and the browser opens either way.
        if (message.getPayload().getType() == PayloadTypeDef.IMAGE) {
            IImagePayload iImagePayload = (IImagePayload) message.getPayload();
            IAttachment attachment = AttachmentCache.getInstance().getAttachment2(iImagePayload.getFileId());
            IAttachment thumlAttachment = AttachmentCache.getInstance().getAttachment2(iImagePayload.getThumbId());
            if (attachment != null && attachment.getStatus() != AttachmentStatus.TRANSFERRED
                    && attachment.getStatus() != AttachmentStatus.TRANSFERRING) {
                ZHOpenSDK.getManager(AttachmentManager.class).downloadAttachment(attachment, null);
            } else if (thumlAttachment != null && thumlAttachment.getStatus() != AttachmentStatus.TRANSFERRED
                    && thumlAttachment.getStatus() != AttachmentStatus.TRANSFERRING) {
                ZHOpenSDK.getManager(AttachmentManager.class).downloadAttachment(thumlAttachment, null);
            }
            int positions[] = new int[2];
            // When the clicked view's tag holds an ImageView, that image's screen bounds become
            // the browser's start rectangle, otherwise the clicked view's own; y has the view's
            // top within its parent subtracted, and both branches turn off the transition.
            Object current = view.getTag();
            if(current instanceof ImageView){
                ImageView temp = (ImageView) current;
                temp.getLocationOnScreen(positions);
                ActivityJumper.intoBrowseImageActivityCanZoom(getContext(), positions[0], positions[1] - temp.getTop(),
                        temp.getWidth(), temp.getHeight(), peerId, new ImageDataMessageListStrategy(peerId, message.getId(), IImageDataStrategy.SourceEnum.SOURCE_CHAT_FILE));
                getContext().overridePendingTransition(0, 0);
            } else {
                view.getLocationOnScreen(positions);
                ActivityJumper.intoBrowseImageActivityCanZoom(getContext(), positions[0], positions[1] - view.getTop(),
                        view.getWidth(), view.getHeight(), peerId, new ImageDataMessageListStrategy(peerId, message.getId(), IImageDataStrategy.SourceEnum.SOURCE_CHAT_FILE));
            getContext().overridePendingTransition(0, 0);
            }
        } else if (message.getPayload().getType() == PayloadTypeDef.PUBLIC_FORWARD) {
            // The web view is opened by message id, so a null or empty id ends the click with no
            // feedback.
            if (message.getId() == null || message.getId().equals("")) {
                return;
            }
            IPublicForwardPayload forward = (IPublicForwardPayload) message.getPayload();
            if (TextUtils.isEmpty(forward.getUrl())) {
                ToastUtils.showLongToast(ChatFileActivity.this, "跳转链接错误");
            } else {
                // A URL with this scheme prefix, compared in lower case, goes to urlJump; any
                // other opens MessageWebViewActivity, which gets the message id and target rather
                // than the URL.
                if (forward.getUrl().toLowerCase().startsWith("cmbmobileoa://")) {
                    BaseActivityBridge.urlJump(ChatFileActivity.this, forward.getUrl());
                } else {
                    Intent intent = new Intent();
                    intent.setClass(ChatFileActivity.this, MessageWebViewActivity.class);
                    intent.putExtra("message_id", message.getId());
                    intent.putExtra("peerid", message.getTargetId());
                    intent.putExtra("public", true);
                    intent.putExtra("AUTHORIZE_TYPE", 2);
                    startActivity(intent);
                }
            }
        } else if (message.getPayload().getType() == PayloadTypeDef.WEB_LINK) {
            IWebLinkPayload webLinkPayload = (IWebLinkPayload) message.getPayload();
            String url = webLinkPayload.getUrl();
            Intent intent = new Intent(ChatFileActivity.this, CommonWebViewActivity.class);
            intent.putExtra("URL", url);
            intent.putExtra("TRANSMIT_FLAG", true);
            startActivity(intent);

        } else if (message.getPayload().getType() == PayloadTypeDef.FILE_LINK) {
            BaseActivityBridge.urlJump(ChatFileActivity.this, ((IFileLinkPayload) message.getPayload()).getUrl());
        } else if (message.getPayload().getType() == PayloadTypeDef.CUSTOM) {
            // Custom payloads, which filterMessage limits to the file subtype, open the chat at
            // that message, group or single by target type; other target types do nothing.
            if (message.getTargetType() == MsgActorType.GROUP) {
                ZhServiceLocator.getService(ChatNavigator.class).openGroupChatAtMessage(getContext(), message.getTargetId(), message.getId());
            } else if (message.getTargetType() == MsgActorType.SINGLE) {
                ZhServiceLocator.getService(ChatNavigator.class).openSingleChatFromSearch(getContext(), message.getTargetId(), message.getId(), false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the observer stops revoke events from reaching this activity's adapter after
        // destruction.
        if (mObservationMsgUpdate != null) {
            mObservationMsgUpdate.setObserver(null);
        }
    }

    /**
     * Subscribes to revoke changes for this peer only; initData calls it on both its empty and
     * non-empty paths.
     */
    private void initEvent() {
        mObservationMsgUpdate = ZHOpenSDK.getManager(MsgManager.class).observeMsgChange(IMsgChangeEvent.ChangeType.REVOKE, peerId, null);
        mObservationMsgUpdate.setObserver(new EventObserver() {
            @Override
            public void onEvent(Object o) {
                handleRevoke((IMsgChangeEvent) o);
            }

            // For each revoked message, size drops only when the adapter reports a removal; every
            // matching entry is then removed from allDataList, scanning backwards so removals
            // don't shift indices still to visit. Entries without a message are skipped.
            public void handleRevoke(IMsgChangeEvent event) {
                IMsgRevokeInfo info = (IMsgRevokeInfo) event.info();
                for (IMsgRevokeInfo.RevokeInfo revokeInfo : info.detail()) {
                    if (revokeInfo.msg == null) {
                        continue;
                    }
                    if (mRecyclerAdapter.removeMessage(revokeInfo.msg.getId())) {
                        size--;
                        mRecyclerAdapter.notifyDataSetChanged();
                    }
                    for (int i = allDataList.size() - 1; i >= 0; i--) {
                        IMessage m = allDataList.get(i).getMessage();
                        if (m != null && TextUtils.equals(revokeInfo.msg.getId(), m.getId())) {
                            allDataList.remove(i);
                        }
                    }
                }
            }
        });
    }

    /**
     * Keeps the floating section title above the grid in step with the first visible item as the
     * list scrolls.
     */
    static class HeaderScrollListener extends RecyclerView.OnScrollListener {
        GridLayoutManager layoutManager;
        ChatFileAdapter adapter;
        TextView titleView;
        View titleLayout;

        public HeaderScrollListener(GridLayoutManager manager, ChatFileAdapter adapter, TextView mTitle, View mTitleLayout) {
            this.layoutManager = manager;
            this.adapter = adapter;
            this.titleView = mTitle;
            this.titleLayout = mTitleLayout;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

            RecyclerView.ViewHolder viewHolder = null;
            View firstVisiblieView = layoutManager.findViewByPosition(firstVisiblePosition);
            if (firstVisiblieView != null) {
                viewHolder = recyclerView.getChildViewHolder(firstVisiblieView);
            }

            // The section of the first visible item decides the overlay's text and visibility.
            ChatFileAdapter.FileItem item = adapter.getItem(firstVisiblePosition);
            String firstSection = item.getSection();

            if (!firstSection.equals(titleView.getText())) {//避免重复读取设置值,减少闪烁
                titleView.setText(firstSection);
                titleLayout.setVisibility(View.VISIBLE);
            } else {
                // Same section as shown: a TitleViewHolder at the top already shows that heading,
                // so the overlay is hidden; any other holder, or none found, shows it.
                if (viewHolder instanceof ChatFileAdapter.TitleViewHolder) {
                    titleLayout.setVisibility(View.GONE);
                } else {
                    titleLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
