/*
 * Turns one search hit into row data: a UI type, a title, a content line, a target session id and
 * a hit count. It also keeps whichever SDK object produced the hit: a favorite, a single message,
 * or the message-search result. Constructors adapt member or group matches, favorites, a single
 * message, a message-search result, or plain strings. Fields a constructor leaves alone keep their
 * defaults: content "", resultMsgNum -1, references null.
 */
package com.meltara.zh.yst.session.search.model;

import com.meltara.zh.sdk.im.api.favorite.model.IFavoriteMsg;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.search.model.IActorSearchResult;
import com.meltara.zh.sdk.im.api.search.model.IFavoriteSearchResult;
import com.meltara.zh.sdk.im.api.search.model.IMsgSearchItem;
import com.meltara.zh.sdk.im.api.search.model.IMsgSearchResult;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * desc: model数据生成
 */
public class UISearchModel implements Serializable {

    private int type;
    private String content = "";          // 数据显示的二行content部分
    private String title;           // 对于成员搜索 ，包含成员名称搜索 ，表示Title
    private long targetId;          // 被搜索到内容所在的会话

    /**
     * Only the message-search-result constructor changes this, to the item count or 0. The
     * single-message constructor leaves it at -1.
     */
    private int resultMsgNum = -1;      // 命中的消息条数
    private IMessage msgResult;
    private List<IMsgSearchResult> msgSearchResults;

    private IFavoriteMsg favMsg;

    /**
     * 构造函数 1: 成员和群名称
     */
    public UISearchModel(int type, IActorSearchResult result) {
        this.type = type;
        this.title = result.targetName();
        this.targetId = result.targetId();
        if (result.members() != null) {
            StringBuilder builder = new StringBuilder();
            // The raw iterator casts each member to String, so any non-String element throws
            // ClassCastException. The joined text drops its trailing comma, e.g. ["Ann","Bo"]
            // gives "Ann,Bo".
            for (Iterator iterator = result.members().iterator(); iterator.hasNext();) {
                String s = (String) iterator.next();
                builder.append(s).append(",");
            }
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
                this.content = builder.toString();
            }
        }
    }

    /**
     * 构造函数 2: 搜索收藏
     */
    public UISearchModel(int type, IFavoriteSearchResult result) {
        this.type = type;
        this.title = result.getTargetName();
        this.content = result.getSummerResult();
        this.favMsg = result.getFavoriteMsg();
    }

    /**
     * 搜索单个结果--只有一个消息命中
     */
    public UISearchModel(int type, IMessage msgResult) {
        this.type = type;
        this.msgResult = msgResult;
        // The message must be non-null. Title stays null and content stays "".
        this.targetId = this.msgResult.getTargetId();
    }


    /**
     * 对于群聊或私聊中的 聊天记录搜索
     */
    public UISearchModel(int type, IMsgSearchResult result) {
        this.type = type;
        // The SDK gives the hits as items; the first one supplies summary, target and title.
        List<IMsgSearchItem> items = result.results();
        // A null item list counts as 0 hits and leaves title, content and target at their
        // defaults. For example, 3 items give resultMsgNum 3, with the text and session taken from
        // the first item.
        this.resultMsgNum = items == null ? 0 : items.size();
        if (items != null && !items.isEmpty()) {
            IMsgSearchItem first = items.get(0);
            this.content = first.summary();
            this.title = first.targetName();
            this.targetId = first.targetId();
        }
        // The whole result, not its items, is stored as the only element of a new list.
        this.msgSearchResults = new java.util.ArrayList<>();
        this.msgSearchResults.add(result);
    }

    public UISearchModel(int type, String title) {
        this.type = type;
        this.title = title;
    }

    /**
     * 直接指定标题、会话和内容生成Model数据
     */
    public UISearchModel(int type, String title, long targetId, String content) {
        this.type = type;
        this.title = title;
        this.targetId = targetId;
        this.content = content;
    }

    /**
     * 获取title，为空时置为空字符串
     */
    public String getTitle() {
        // Unlike a read-only fallback, this writes "" back into the field, so the stored title is
        // never null after the first call.
        if (title == null) {
            title = "";
        }
        return title;
    }

    /**
     * 获取内容
     */
    public String getContent() {
        return content;
    }

    /**
     * 获取 SearchModel类型，用于显示不同的UI 模式
     */
    public int getType() {
        return type;
    }


    public long getTargetId() {
        return targetId;
    }

    public int getResultMsgNum() {
        return resultMsgNum;
    }

    public IMessage getMsgResult() {
        return msgResult;
    }

    public List<IMsgSearchResult> getMsgSearchResults() {
        return msgSearchResults;
    }

    public IFavoriteMsg getFavMsg() {
        return favMsg;
    }
}
