/*
 * Drives a search screen. It reads the peer, user and group filters from the launching intent,
 * runs a sectioned search as a background task, and opens the chat, favorite or file screen that
 * matches a tapped row. openMoreSearch cancels any running search, increments searchGeneration and
 * starts SearchTask over the tracker's [type, count] pairs; most pairs become a section made of a
 * title row (type 100), at most count items and, when more exist, a "more" row whose type is the
 * section type plus 200. Sections reach the view through the task radio and taskListener, except
 * the asynchronous user search, which posts through handler and addResultsWithMore. Both paths
 * share firstPage and searchGeneration: the first rows of a search clear the old ones, and rows
 * tagged with an older generation are dropped. setActor or bindView must run first, since every
 * other method dereferences view.
 */
package com.meltara.zh.yst.session.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.meltara.zh.sdk.baselib.api.QueryDirection;
import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.magi.task.ITaskJob;
import com.meltara.zh.sdk.baselib.magi.task.ITaskListening;
import com.meltara.zh.sdk.baselib.magi.task.ITaskRadio;
import com.meltara.zh.sdk.baselib.magi.task.ITaskWorker;
import com.meltara.zh.sdk.baselib.magi.task.TaskStatus;
import com.meltara.zh.sdk.baselib.magi.task.impl.TaskMaker;
import com.meltara.zh.sdk.baselib.magi.task.impl.listeners.SimpleTaskListener;
import com.meltara.zh.sdk.baselib.magi.tracker.Tracker;
import com.meltara.zh.sdk.baselib.utils.ZHUtils;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.ext_yst.YSTManager;
import com.meltara.zh.sdk.im.api.favorite.FavoriteManager;
import com.meltara.zh.sdk.im.api.favorite.model.IFavoriteMsg;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;
import com.meltara.zh.sdk.im.api.message.MsgManager;
import com.meltara.zh.sdk.im.api.message.MsgQueryParam;
import com.meltara.zh.sdk.im.api.message.constant.MsgActorType;
import com.meltara.zh.sdk.im.api.message.constant.MsgStatus;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IPublicCardPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IUserCardPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IWebLinkPayload;
import com.meltara.zh.sdk.im.api.search.SearchManager;
import com.meltara.zh.sdk.im.api.search.model.IActorSearchResult;
import com.meltara.zh.sdk.im.api.search.model.IFavoriteSearchResult;
import com.meltara.zh.sdk.im.api.search.model.IMsgSearchItem;
import com.meltara.zh.sdk.im.api.search.model.IMsgSearchResult;
import com.meltara.zh.sdk.im.api.search.model.SearchBaseParam;
import com.meltara.zh.sdk.im.api.search.model.SearchGroupParam;
import com.meltara.zh.sdk.im.api.search.model.SearchMsgParam;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.base.BaseActivityBridge;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.callcolumn.CallListActivity;
import com.meltara.zh.yst.chat.activity.AtSomebodyActivity;
import com.meltara.zh.yst.chat.activity.ChatFileActivity;
import com.meltara.zh.yst.common.util.ActivityJumper;
import com.meltara.zh.yst.favorite.FavoriteMessagePreviewActivity;
import com.meltara.zh.yst.picture.preview.ImageDataFavoriteListStrategy;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.session.cache.UISession;
import com.meltara.zh.yst.session.search.model.SearchHitTracker;
import com.meltara.zh.yst.session.search.model.SearchModel;
import com.meltara.zh.yst.webview.CommonWebViewActivity;
import com.meltara.zh.yst.webview.MessageWebViewActivity;
import app.chat.ChatNavigator;
import app.blockcanary.PinyinComparator;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SearchPresenter implements SearchContract.Presenter {

    /**
     * Latest user-directory hits; replaced as a whole by each successful user search callback and
     * cleared on failure, both inside posts to handler.
     */
    private List<SearchModel> userResults = new ArrayList<>();
    /**
     * Messages gathered by loadMoreMessages across calls; its last entry is the paging anchor for
     * the next page, and it is never reset here.
     */
    private List<SearchModel> messageResults = new ArrayList<>();
    private SearchContract.View2 view;
    /**
     * Chat target from the "peerid" extra (default -1); any value at or below 0 makes
     * searchMessages cover all cached group and single sessions.
     */
    private long peerId;
    /**
     * Read from the "SearchUserId" extra (default -1); a positive value turns on hasUserSearch.
     */
    private long searchUserId;
    /**
     * Lets openMoreSearch start with an empty keyword; set only in bindView and never cleared.
     */
    private boolean hasUserSearch;

    /**
     * Reentry guard: a loadMoreMessages call made while another is running returns without
     * querying.
     */
    private boolean loadingMore = false;
    /**
     * A no-argument Handler is bound to the looper of the thread that creates the presenter, so
     * the user search callbacks and addResultsWithMore touch userResults and the view on that
     * thread.
     */
    Handler handler = new Handler();
    /**
     * Group type filter from the "groupType" extra (default -1); a positive value restricts
     * message sessions and group searches to that type.
     */
    private int groupType;

    @Override
    public void setActor(SearchContract.View2 actor) {
        // All other methods read view, so this must run before them.
        bindView(actor);
    }

    @Override
    public boolean hasMore() {
        // True only when the screen was opened with a positive "SearchUserId".
        return hasUserSearch;
    }


    @Override
    public long getPeerId() {
        // Returns the id read from the "SearchUserId" extra, not peerId.
        return searchUserId;
    }

    @Override
    public int getResultCount() {
        // Returns the group type filter read from the launching intent.
        return groupType;
    }


    /**
     * Builds one section from datas (a title row, at most num items and a "more" row when datas
     * holds more than num) and posts it to the view. Example: num 3 with 5 users gives the title,
     * users 0 to 2 and a row of type type+200, five rows in all. When datas is empty, nothing is
     * posted.
     */
    private void addResultsWithMore(List<SearchModel> datas, int type, int num,
                                    ITaskRadio radio) {
        final List<SearchModel> results = new ArrayList<>();
        // Captured now so that a post running after a newer search has started can tell its rows
        // are stale.
        final int generation = searchGeneration;
        if (datas.size() > 0) {
            // -2 means no limit; otherwise one extra item was fetched to detect more results
            if (num != -2 && datas.size() > num) {

                // Copying num+1 items and then removing index num leaves exactly the first num.
                for (int i = 0; i < num + 1; i++) {
                    results.add(datas.get(i));
                }
                results.remove(num);
                results.add(0, new SearchModel(100, getTitleAt(type)));
                results.add(new SearchModel(type + 200,
                        view.getContext().getString(R.string.public_sessions_press_more)));
            } else {
                results.addAll(datas);
                results.add(0, new SearchModel(100, getTitleAt(type)));
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A newer openMoreSearch has incremented searchGeneration, so these rows
                    // belong to a finished search and are dropped.
                    if (generation != searchGeneration) {
                        return;
                    }
                    // firstPage is shared with taskListener; whichever path delivers the first
                    // rows of a search clears the previous results.
                    if (firstPage) {
                        firstPage = false;
                        view.clearResults(false);
                    }
                    view.updateWhenSearchView(results);
                }
            });
        }
    }

    /**
     * Fetches the next page of up to 10 messages behind the last loaded one. It sends the whole
     * accumulated list, not only the new page, as a single radio update with index 0.
     */
    private void loadMoreMessages(long pos, ITaskRadio radio) {
        if (loadingMore)
            return;
        loadingMore = true;
        List<MsgActorType> types = new ArrayList<>();
        types.add(MsgActorType.GROUP);
        // The last loaded message is the anchor for the backward query; before the first page
        // there is none.
        String anchorMsgId = messageResults.size() > 0 ? messageResults.get(messageResults.size() - 1).getMsgId() : "";
        List<IMessage> list = queryMessages(peerId, pos, anchorMsgId);
        List<SearchModel> results = new ArrayList<>();
        // Inserting each message at index 0 reverses the page order before the page is appended to
        // messageResults.
        for (IMessage message : list) {
            results.add(0, new SearchModel(6, message));
        }
        messageResults.addAll(results);
        radio.update(0, messageResults);
        loadingMore = false;
    }


    /**
     * Builds a backward query of at most 10 messages for peerId, filtered by status and payload
     * type. On failure it returns a new empty list, never null, so callers can iterate directly.
     */
    private List<IMessage> queryMessages(long peerId, long offset, String achorMsgId) {

        MsgQueryParam param = new MsgQueryParam();
        // The offset argument is stored as senderId; a positive offset also adds three payload
        // types further down.
        param.senderId = offset;
        param.targetId = peerId;
        param.achorMsgId = achorMsgId;
        param.count = 10;
        param.queryDir = QueryDirection.BACKWARD;
        // Only messages in one of these five statuses are returned.
        List<MsgStatus> status = new ArrayList<>();
        status.add(MsgStatus.SENDING);
        status.add(MsgStatus.FAILED);
        status.add(MsgStatus.SUCCESS);
        status.add(MsgStatus.UNREAD);
        status.add(MsgStatus.READ);
        param.status = status;
        List<Integer> types = new ArrayList<>();
        types.add(256);
        types.add(263);
        types.add(268);
        types.add(259);
        types.add(265);
        types.add(261);
        types.add(262);
        types.add(264);
        types.add(271);
        types.add(272);
        if (offset > 0) {
            types.add(257);
            types.add(258);
            types.add(267);
        }
        param.payloadType = types;

        Result<List<IMessage>> result = ZHOpenSDK.getManager(MsgManager.class).queryMessages(param);
        List<IMessage> datas;
        if (result.isSuc()) {
            datas = new ArrayList<>();
            for (IMessage msg : result.result()) {
                // custom payloads are only kept for sub type 4
                if (msg.getPayload().getType() != PayloadTypeDef.CUSTOM) {
                    datas.add(msg);
                } else if (((ICustomPayload) msg.getPayload()).getSubType() == ICustomPayload.SUBTYPE_FILE) {
                    datas.add(msg);
                }
            }
        } else {
            datas = new ArrayList<>();
        }
        return datas;
    }

    /**
     * Streams message hits per session through the radio: a title row first, then one update per
     * session that has hits. With a positive peerId only that one session is searched, and its
     * hits end the method; otherwise matching sessions are counted and the count serves as the
     * update index.
     */
    private void searchMessages(String keyword, int num, ITaskRadio radio) {
        List<UISession> sessions;
        // peerId at or below 0 means a global search over every cached group and single session.
        if (peerId <= 0) {
            List<MsgActorType> types = new ArrayList<>();
            types.add(MsgActorType.GROUP);
            types.add(MsgActorType.SINGLE);
            sessions = SessionCache.inst().getSessionListByType(types);
        } else {
            sessions = new ArrayList<>();
            sessions.add(SessionCache.inst().findSession(peerId));
        }
        int resultNum = 0;
        List<SearchModel> results = new ArrayList<>();
        results.add(new SearchModel(100, getTitleAt(3)));
        // The title row is sent before any searching, so it appears even when no session matches.
        radio.update(resultNum, results);
        for (UISession session : sessions) {
            // With a positive groupType, sessions of any other group type are skipped.
            if (groupType > 0 && session.getGroupType() != groupType) {
                continue;
            }
            SearchMsgParam param = new SearchMsgParam();
            param.keyWord = keyword;
            param.resultNum = num;
            param.targetId = session.getSession().getTargetId();
            Result<List<IMsgSearchResult>> result = ZHOpenSDK.getManager(SearchManager.class).searchMessage(param);
            if (result.isSuc()) {
                if (result.result().size() <= 0) {
                    continue;
                }
                if (peerId > 0) {
                    radio.update(resultNum, toMsgModels(result.result(), 3));
                    return;
                }
                List<SearchModel> datas = toMsgModels(result.result(), 3);
                if (datas == null || datas.size() <= 0) {
                    continue;
                }

                resultNum = resultNum + 1;

                // Once num sessions have produced hits and num is positive, a "more" row of type
                // 203 (3+200) closes that update and the loop stops. For example, num 3 stops
                // after the third matching session; with num 0 or less every session is searched.
                if (resultNum > num - 1 && num > 0) {
                    datas.add(new SearchModel(203,
                            view.getContext().getString(R.string.public_sessions_press_more)));
                    radio.update(resultNum, datas);
                    break;
                } else {
                    radio.update(resultNum, datas);
                }
            }
        }
    }


    @Override
    public void openMoreSearch(String keyword, SearchHitTracker tracker) {
        // Because && binds tighter than ||, an empty or null keyword is accepted only when
        // hasUserSearch is set; a missing view or a tracker without ranges always aborts.
        if (view == null || (keyword == null || keyword.length() <= 0) && !hasUserSearch || tracker == null || tracker.ranges.size() <= 0) {
            return;
        }
        // The previous search's listener is stopped before a new one replaces it.
        if (searchListener != null) {
            searchListener.stopListen(1);
        }
        firstPage = true;
        // The increment must come before new SearchTask, whose constructor captures
        // searchGeneration; pending posts from older searches then see a mismatch and discard
        // their rows.
        searchGeneration++;
        // The tracker becomes the job that SearchTask.runSearch reads its ranges from; updates and
        // the final stop arrive in taskListener.
        searchListener = TaskMaker.create(new SearchTask(keyword))
                .job(tracker)
                .onUI()
                .beWeak(true)
                .listen(taskListener);
        view.onStartSearching();
    }

    /**
     * True until the first rows of the current search reach the view; openMoreSearch resets it for
     * each search.
     */
    private boolean firstPage = true;
    /**
     * Incremented once per search; any result carrying an older value is discarded.
     */
    private int searchGeneration;
    /**
     * Listener of the running search task; null when none was started, after loadMore, or after a
     * stop that was not a cancellation.
     */
    private ITaskListening<Integer> searchListener;

    @Override
    public void loadMore() {
        // With a running search, this stops it and reports completion to the view directly; with
        // none, nothing happens.
        if (searchListener != null) {
            searchListener.stopListen(1);
            searchListener = null;
            view.onSearchComplete();
        }
    }


    /**
     * Stores the view and reads the search filters from its activity's intent. A missing intent
     * finishes the activity and returns before any filter is read.
     */
    public void bindView(SearchContract.View2 view) {
        this.view = view;

        Activity activity = view.getContext();
        Intent intent = activity.getIntent();
        if (intent == null) {
            activity.finish();
            return;
        }
        searchUserId = intent.getLongExtra("SearchUserId", -1);
        peerId = intent.getLongExtra("peerid", -1);
        groupType = intent.getIntExtra("groupType", -1);
        // hasUserSearch is only ever set to true here, never back to false.
        if (searchUserId > 0) {
            hasUserSearch = true;
        }
    }

    @Override
    public void openSubSearch(String keyword, SearchModel model) {
        // Row types match the section types used in runSearch; rows of type 200 and above are
        // "more" rows and fall through to default.
        switch (model.getType()) {
            case 1:
            case 9:
                ZhServiceLocator.getService(ChatNavigator.class).openSingleChatWithUserInfo(view.getContext(), model.getTargetId());
                break;
            case 2:
            case 7:
                ZhServiceLocator.getService(ChatNavigator.class).openGroupChat(view.getContext(), model.getTargetId());
                break;
            case 4:
                FavoriteManager manager = ZHOpenSDK.getManager(FavoriteManager.class);
                // The favorite is reloaded by id; if that lookup fails, the tap does nothing.
                Result<IFavoriteMsg> favoriteMsgResult = manager.queryFavoriteMsg(model.getFavMsg().getId());
                if (!favoriteMsgResult.isSuc()) {
                    return;
                }

                IFavoriteMsg favoriteMsg = favoriteMsgResult.result();
                int originType = favoriteMsg.getMsg().getPayload().getType();
                Intent intent;

                // Branches that return open their own screen; the others build an intent that
                // receives the shared extras after this chain.
                if (originType == 257) {
                    ActivityJumper.intoBrowseImageActivityCanZoom(view.getContext(), 0, 0, 0, 0, 0L, new ImageDataFavoriteListStrategy(favoriteMsg.getId()));
                    return;
                } else if (originType == 268 || originType == 259) {
                    intent = new Intent(view.getContext(), MessageWebViewActivity.class);
                    intent.putExtra("from_favorite", true);
                    intent.putExtra("public", true);
                    intent.putExtra("AUTHORIZE_TYPE", 2);
                } else if (originType == 262) {
                    // The cast assumes a favorite with payload type 262 carries a public card
                    // payload.
                    ZhServiceLocator.getService(ChatNavigator.class).openPublicAccountCard(view.getContext(), ((IPublicCardPayload) favoriteMsg.getMsg().getPayload()).getPublicId(), 2);
                    return;
                } else if (originType == 261) {
                    BaseActivityBridge.urlJump(view.getContext(), ((IUserCardPayload) favoriteMsg.getMsg().getPayload()).getUrl());
                    return;
                } else if (originType == 265) {
                    intent = new Intent(view.getContext(), CommonWebViewActivity.class);
                    intent.putExtra("URL", ((IWebLinkPayload) favoriteMsg.getMsg().getPayload()).getUrl());
                    intent.putExtra("TRANSMIT_FLAG", true);
                } else {
                    intent = new Intent(view.getContext(), FavoriteMessagePreviewActivity.class);
                }
                // Only the branches that built an intent reach this point.
                intent.putExtra("KEY", true);
                intent.putExtra("message_id", favoriteMsg.getId());
                view.getContext().startActivity(intent);

                break;
            case 3:
            case 6:
                // A conversation with several hits opens a sub list of them instead of jumping to
                // one message.
                if (model.getResultMsgNum() > 1) {
                    view.toShowSub(keyword, model);
                    return;
                }
                // User ids are tested before group ids; a target that is neither leaves the tap
                // without effect.
                if (ZHUtils.isUserId(model.getTargetId())) {
                    ZhServiceLocator.getService(ChatNavigator.class).openSingleChatFromSearch(view.getContext(), model.getTargetId(), model.getMsgId(), true);
                    return;
                }
                if (ZHUtils.isGroupId(model.getTargetId())) {
                    ZhServiceLocator.getService(ChatNavigator.class).openGroupChatAtMessage(view.getContext(), model.getTargetId(), model.getMsgId());
                    return;
                }
                break;
            case 5:
                // 1001 is the call list entry added to the public results
                if (model.getTargetId() == 1001) {
                    view.getContext().startActivity(new Intent(view.getContext(), CallListActivity.class));
                } else
                    ZhServiceLocator.getService(ChatNavigator.class).openPublicChat(view.getContext(), model.getTargetId());
                break;
            case 8:
                // Here group ids are tested before user ids, the opposite order to cases 3 and 6.
                if (ZHUtils.isGroupId(model.getTargetId())) {
                    ZhServiceLocator.getService(ChatNavigator.class).openGroupChat(view.getContext(), model.getTargetId());
                    return;
                }
                if (ZHUtils.isUserId(model.getTargetId())) {
                    ZhServiceLocator.getService(ChatNavigator.class).openSingleChatWithUserInfo(view.getContext(), model.getTargetId());
                    return;
                }
                break;
            // For example, the type 203 row from searchMessages maps back to section 3, the chat
            // log.
            default:
                // "more" items carry the section type plus 200
                view.intoMore(model.getType() - 200, keyword);
                break;
        }
    }


    @Override
    public String getTitleAt(int type) {
        // Types with no case, such as 6, get an empty title.
        String title = "";
        switch (type) {

            case 4:
                title = view.getContext().getString(R.string.general_mynote);
                break;
            case 9:
                title = view.getContext().getString(R.string.corporate_contacts);
                break;
            case 5:
                title = view.getContext().getString(R.string.public_contact);
                break;
            case 2:
                title = view.getContext().getString(R.string.group_chat);
                break;
            case 7:
                title = "群组";
                break;
            case 1:
            case 8:
                title = view.getContext().getString(R.string.contacts);
                break;
            case 3:
                title = view.getContext().getString(R.string.chat_log);
                break;
        }
        return title;
    }

    @Override
    public CharSequence highlightKeyword(String text, String keyword) {
        CharSequence left;
        if (text == null)
            left = null;
        else if (keyword == null)
            left = text;
        else {
            SpannableString highlighted = new SpannableString(text);
            // Matching runs on a lowercased copy while the spans go on the original text at the
            // same indices, so the displayed text keeps its case; for example, "Hello" with
            // keyword "LL" is colored from index 2 to 4.
            SpannableString lowerCaseText = new SpannableString(text.toLowerCase());
            // Escaping first makes regex symbols literal, so the keyword "a.b" matches only "a.b"
            // and not "axb".
            Pattern p = Pattern.compile(escapeRegex(keyword).toLowerCase());
            Matcher matcher = p.matcher(lowerCaseText);
            while (matcher.find()) {
                int matchStart = matcher.start();
                int matchEnd = matcher.end();
                highlighted.setSpan(new ForegroundColorSpan(
                                view.getContext().getResources().getColor(R.color.auto_complete_result_blue)),
                        matchStart, matchEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            left = highlighted;
        }
        return left;
    }

    /**
     * Prefixes each listed regex metacharacter in the input with a backslash; null or empty input
     * is returned unchanged.
     */
    private String escapeRegex(String replacement) {

        if (!TextUtils.isEmpty(replacement)) {
            // Backslash is handled first so that the backslashes inserted for later characters are
            // not escaped a second time; for example, "1+1" becomes "1\+1".
            String[] fbsArr = {"\\", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}",
                    "|"};
            for (String origin : fbsArr) {
                if (replacement.contains(origin)) {
                    replacement = replacement.replace(origin, "\\" + origin);
                }
            }
        }
        return replacement;
    }



    /**
     * Task worker that runs one search for a keyword; it runs the presenter's query methods
     * against the tracker passed as the job.
     */
    private class SearchTask implements ITaskWorker {

        private final String keyword;
        private final int generation;

        @Override
        public Object work(ITaskJob job) throws Throwable {
            return runSearch(job);
        }

        SearchTask(String keyword) {
            this.keyword = keyword;
            // Read after openMoreSearch has incremented the counter, so callbacks can detect that
            // a newer search has superseded this one.
            this.generation = searchGeneration;
        }

        /**
         * Walks the tracker's [type, count] pairs in order, checking for cancellation before each
         * pair. It returns null when cancelled and otherwise the number of sections sent by the
         * generic branch; types 3, 6 and 9 deliver their rows by other means and are not counted.
         */
        public Integer runSearch(ITaskJob<SearchHitTracker> self) throws Throwable {
            Tracker.e("start searching key:" + this.keyword);

            ITaskRadio radio = self.radio();
            int index = 0;
            for (int[] pair : self.job().ranges) {
                if (radio.shouldCancel(false)) {
                    return null;
                }
                int type = pair[0];
                int resultNum = pair[1];

                if (type == 3) {
                    searchMessages(this.keyword, resultNum, radio);
                } else if (type == 6) {
                    loadMoreMessages(self.job().getOffset(), radio);
                } else {
                    SearchBaseParam param = new SearchBaseParam();
                    param.keyWord = this.keyword;
                    // one extra result tells whether a "more" item is needed
                    param.resultNum = pair[1] + 1;

                    // A type2 of 0 means no group filter is applied.
                    int type2 = 0;
                    if (groupType > 0) {
                        type2 = groupType;
                    }
                    List<SearchModel> modelList = null;
                    int limitNum;
                    switch (type) {
                        case 1:
                            Result<List<IActorSearchResult>> sessionList = ZHOpenSDK.getManager(SearchManager.class).searchRecentContact(param);
                            if (sessionList.isSuc()) {
                                modelList = toActorModels(sessionList.result(), type);
                            }
                            break;
                        case 2:

                            SearchGroupParam chatPram = new SearchGroupParam();
                            chatPram.keyWord = param.keyWord;
                            chatPram.resultNum = param.resultNum;
                            // Without a filter, group type 1 is searched and members are included;
                            // with a filter, only that type is searched and members are excluded.
                            if (type2 == 0) {
                                chatPram.groupType = 1;
                                chatPram.isIncludeMember = true;
                            } else {
                                chatPram.groupType = type2;
                                chatPram.isIncludeMember = false;
                            }
                            Result<List<IActorSearchResult>> searchGroups = ZHOpenSDK.getManager(SearchManager.class).searchGroup(chatPram);
                            if (searchGroups.isSuc()) {
                                modelList = toActorModels(searchGroups.result(), type);
                            }
                            break;
                        case 7:
                            SearchGroupParam chatPram2 = new SearchGroupParam();
                            chatPram2.keyWord = param.keyWord;
                            chatPram2.resultNum = param.resultNum;
                            // This section never matches on members, whatever the filter.
                            chatPram2.isIncludeMember = false;
                            if (type2 == 0) {
                                chatPram2.groupType = 1;
                            } else {
                                chatPram2.groupType = type2;
                            }
                            Result<List<IActorSearchResult>> searchGroups2 = ZHOpenSDK.getManager(SearchManager.class).searchGroup(chatPram2);
                            if (searchGroups2.isSuc()) {
                                modelList = toActorModels(searchGroups2.result(), type);
                            }
                            break;
                        case 5:
                            Result<List<IActorSearchResult>> publics = ZHOpenSDK.getManager(SearchManager.class).searchPublic(param);
                            if (publics.isSuc()) {
                                modelList = toActorModels(publics.result(), type);
                            }
                            // A call list row with id 1001 is added when the msg_talk string
                            // contains the keyword; when public hits exist, the merged list is
                            // sorted by the pinyin order of the titles.
                            if (view.getContext().getResources().getString(R.string.msg_talk).contains(keyword)) {
                                SearchModel callListModel = new SearchModel(type, view.getContext().getResources().getString(R.string.msg_talk), 1001L, "");
                                if (modelList == null) {
                                    modelList = new ArrayList<>();
                                    modelList.add(callListModel);
                                } else {
                                    modelList.add(callListModel);
                                    modelList.sort(new Comparator<SearchModel>() {
                                        @Override
                                        public int compare(SearchModel o1, SearchModel o2) {
                                            return PinyinComparator.compare(o1.getTitle(), o2.getTitle());
                                        }
                                    });
                                }
                            }
                            break;
                        case 8:
                            Result<List<IActorSearchResult>> chatters = ZHOpenSDK.getManager(SearchManager.class).searchChatContacts(param);
                            if (chatters.isSuc()) {
                                modelList = toActorModels(chatters.result(), type);
                            }
                            break;
                        case 4:
                            Result<List<IFavoriteSearchResult>> msgs = ZHOpenSDK.getManager(SearchManager.class).searchFavorite(param);
                            if (msgs.isSuc()) {
                                modelList = toFavoriteModels(msgs.result(), type);
                            }
                            break;
                        case 9:
                            // limitNum is the display cap, while param.resultNum, one higher, lets
                            // addResultsWithMore detect that more users exist.
                            limitNum = pair[1];
                            int finalType = type;
                            if(modelList != null && modelList.size() > 0){
                                modelList.clear();
                            }
                            YSTManager ystManager = ZHOpenSDK.getManager(YSTManager.class);
                            // The result arrives through this callback, so modelList stays null
                            // here; this section neither increments index nor goes through the
                            // trimming below.
                            ystManager.searchYSTUser(keyword, param.resultNum, new ResultCallback<List<IUser>>() {
                                @Override
                                public void onSuccess(final List<IUser> datas) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Results from a search that openMoreSearch has since
                                            // replaced are ignored.
                                            if (generation == searchGeneration) {
                                                addUserResults(datas);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onFailed(int code, String message) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (generation == searchGeneration) {
                                                userResults.clear();
                                            }
                                        }
                                    });
                                }

                                public void addUserResults(List<IUser> datas) {
                                    // userResults is replaced rather than appended to, so it only
                                    // ever holds the latest page of users.
                                    userResults.clear();
                                    userResults.addAll(toUserModels(datas, finalType));
                                    addResultsWithMore(userResults, finalType, limitNum, radio);
                                }
                            });
                            break;
                        default:
                            break;
                    }
                    // Shared trimming for synchronous sections. Example: pair {2, 3} with 4 groups
                    // fetched drops the fourth and sends the title, 3 groups and a "more" row of
                    // type 202. A count of -2 keeps every fetched item.
                    if (modelList != null && modelList.size() > 0) {
                        if (pair[1] != -2 && modelList.size() > pair[1]) {
                            modelList.subList(pair[1], modelList.size()).clear();
                            modelList.add(0, new SearchModel(100, getTitleAt(pair[0])));
                            modelList.add(new SearchModel(pair[0] + 200,
                                    view.getContext().getString(R.string.public_sessions_press_more)));
                        } else {
                            modelList.add(0, new SearchModel(100, getTitleAt(pair[0])));
                        }
                        // index counts the sections sent and doubles as the radio update index.
                        index = index + 1;
                        radio.update(index, modelList);
                        modelList = null;
                        ZLog.I("testli","wei null le");
                    }
                }
            }
            return index;
        }
    }

    /**
     * One row per user, carrying name, id and department in list order.
     */
    private List<SearchModel> toUserModels(List<IUser> list, int type) {
        List<SearchModel> result = new ArrayList<>();
        for (IUser item : list) {
            result.add(new SearchModel(type, item.getName(), item.getId(), item.getDepartment()));
        }
        return result;
    }

    /**
     * One row per actor hit in list order; type records the section and later drives
     * openSubSearch.
     */
    public List<SearchModel> toActorModels(List<IActorSearchResult> list, int type) {
        List<SearchModel> result = new ArrayList<>();
        for (IActorSearchResult item : list) {
            result.add(new SearchModel(type, item));
        }
        return result;
    }


    /**
     * One row per message search hit in list order, tagged with the section type.
     */
    public List<SearchModel> toMsgModels(List<IMsgSearchResult> list, int type) {
        List<SearchModel> result = new ArrayList<>();
        for (IMsgSearchResult item : list) {
            result.add(new SearchModel(type, item));
        }
        return result;
    }

    @Override
    public List<SearchModel> buildResults(List<IMsgSearchItem> list, int type) {
        List<SearchModel> result = new ArrayList<>();
        for (IMsgSearchItem item : list) {
            result.add(new SearchModel(type, item));
        }
        return result;
    }

    /**
     * One row per favorite hit in list order, tagged with the section type.
     */
    public List<SearchModel> toFavoriteModels(List<IFavoriteSearchResult> list, int type) {
        List<SearchModel> result = new ArrayList<>();
        for (IFavoriteSearchResult item : list) {
            result.add(new SearchModel(type, item));
        }
        return result;
    }

    @Override
    public void clearSearch() {
        // Opens AtSomebodyActivity for peerId, flagged as launched from group search.
        Intent data = new Intent(view.getContext(), AtSomebodyActivity.class);
        data.putExtra("peerid", peerId);
        data.putExtra("fromGroupSearch", true);
        view.getContext().startActivity(data);
    }


    @Override
    public void onSearchStart() {
        // Opens SearchDateActivity for peerId.
        Intent data = new Intent(view.getContext(), SearchDateActivity.class);
        data.putExtra("peerid", peerId);
        view.getContext().startActivity(data);
    }

    @Override
    public void startSearch(String key) {
        // Passes the key and peerId to SearchWebLauncher.openSearchWeb.
        SearchWebLauncher.openSearchWeb(view.getContext(),key,peerId);
    }

    @Override
    public void onSearchEnd() {
        // Opens ChatFileActivity for peerId with display_type 1; resetResults and refreshDates
        // differ only by using 2 and 3.
        Intent data = new Intent(view.getContext(), ChatFileActivity.class);
        data.putExtra("display_type", 1);
        data.putExtra("peerid", peerId);
        view.getContext().startActivity(data);
    }


    @Override
    public void resetResults() {
        Intent data = new Intent(view.getContext(), ChatFileActivity.class);
        data.putExtra("display_type", 2);
        data.putExtra("peerid", peerId);
        view.getContext().startActivity(data);
    }

    @Override
    public void refreshDates() {
        Intent data = new Intent(view.getContext(), ChatFileActivity.class);
        data.putExtra("display_type", 3);
        data.putExtra("peerid", peerId);
        view.getContext().startActivity(data);
    }


    /**
     * Receives the updates and the end of each SearchTask run; every update's data is a
     * List<SearchModel> sent by runSearch, searchMessages or loadMoreMessages.
     */
    private SimpleTaskListener<Integer> taskListener = new SimpleTaskListener<Integer>() {
        @Override
        public void onUpdate(int index, Object data) {
            // The first update of a search clears the previous rows before the new ones are added.
            if (firstPage) {
                firstPage = false;
                view.clearResults(false);
            }
            for (SearchModel model:(List<SearchModel>)data){
                ZLog.D("testli","uiser title:"+model.getTitle());
            }
            // Each update is added to what the view already shows, so sections appear in the order
            // they are sent.
            view.updateWhenSearchView((List<SearchModel>) data);
        }
        @Override
        public void onError(Throwable error) {
            Tracker.e(error);
        }

        @Override
        public void onStopListen(int result, Object data) {
            // Only a stop that is not a cancellation clears searchListener and completes the
            // search. If firstPage is still true, nothing was shown, and clearResults(true) is
            // called instead of false.
            if (!TaskStatus.beenCancelled(result)) {
                searchListener = null;
                if (firstPage) {
                    firstPage = false;
                    view.clearResults(true);
                }
                view.onSearchComplete();
            }
        }
    };
}
