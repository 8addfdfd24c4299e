/*
 * Turns one search hit into the data one result row needs: an int type that picks the UI layout, a
 * title, a second-line content, the target session id and a hit count. Each constructor adapts a
 * different SDK result: a member or group match, a favorite, one or several message items, a
 * single message, or plain strings. Fields a constructor does not set keep their defaults (content
 * "", resultMsgNum -1, references null). The message accessors then read whichever single-message
 * source was stored.
 */
package com.meltara.zh.yst.session.search.model;

import com.meltara.zh.sdk.im.api.favorite.model.IFavoriteMsg;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.search.model.IActorSearchResult;
import com.meltara.zh.sdk.im.api.search.model.IFavoriteSearchResult;
import com.meltara.zh.sdk.im.api.search.model.IMsgSearchItem;
import com.meltara.zh.sdk.im.api.search.model.IMsgSearchResult;

import java.io.Serializable;
import java.util.List;

/**
 * desc: 封装搜索结果的各种Model数据结构
 */
public class SearchModel implements Serializable {

    private int type;               // 需要展示的UI的型号
    private String title;           // 对于成员搜索 ，包含成员名称搜索 ，表示Title
    private String content = "";          // 数据显示的二行content部分

    private IMessage msg;           // 聊天记录的消息体
    private long targetId;          // 被搜索到内容所在的会话

    /**
     * Stays -1 for models not built from message hits; the message constructors set it to 1 or to
     * the number of items.
     */
    private int resultMsgNum = -1;      // 命中的消息条数
    private List<IMsgSearchItem> msgSearchItems;
    private IFavoriteMsg favMsg;
    // 只命中一条时的消息结果
    private IMsgSearchItem msgSearchItem;


    /**
     * Single-hit model: title, summary and session all come from the item, and the item is kept so
     * getMsgId, getMsgTime and getSenderId read it. The item must be non-null.
     */
    public SearchModel(int type, IMsgSearchItem mSearchItem) {
        this.type = type;
        this.msgSearchItem=mSearchItem;
        this.title = msgSearchItem.targetName();
        this.content = msgSearchItem.summary();
        this.targetId = msgSearchItem.targetId();
        this.resultMsgNum = 1;
    }

    /**
     * 构造函数 1: 成员和群名称
     */
    public SearchModel(int type, IActorSearchResult result) {
        this.type = type;
        this.title = result.targetName();
        this.targetId = result.targetId();
        // Members are joined with commas and the trailing comma is then removed, e.g. ["Ann","Bo"]
        // gives "Ann,Bo," and then "Ann,Bo". An empty or null list leaves content as "".
        if (result.members() != null) {
            StringBuilder builder = new StringBuilder();
            for (String s : result.members()) {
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
    public SearchModel(int type, IFavoriteSearchResult result) {
        this.type = type;
        this.title = result.getTargetName();
        this.content = result.getSummerResult();
        this.favMsg = result.getFavoriteMsg();
    }

    /**
     * 搜索单个结果--只有一个消息命中
     */
    public SearchModel(int type, IMessage msg) {
        // The message must be non-null. Title stays null, so getTitle returns "", and content
        // stays "".
        this.type = type;
        this.msg = msg;
        this.targetId = msg.getTargetId();
        this.resultMsgNum = 1;
    }


    /**
     * 对于群聊或私聊中的 聊天记录搜索
     */
    public SearchModel(int type, IMsgSearchResult result) {
        this.type = type;
        // With exactly one hit the single-item path is taken. Otherwise the whole list is kept and
        // title and session come from its first entry, while content stays "" and msgSearchItem
        // stays null. The list must be non-empty, since get(0) is called on both paths.
        if (result.results().size() == 1) {
            IMsgSearchItem msgResult = result.results().get(0);
            this.msgSearchItem=msgResult;
            this.title = msgResult.targetName();
            this.content = msgResult.summary();
            this.targetId = msgResult.targetId();
            this.resultMsgNum = 1;
        } else {
            this.msgSearchItems=result.results();
            this.title = this.msgSearchItems.get(0).targetName();
            this.targetId = this.msgSearchItems.get(0).targetId();
            this.resultMsgNum = this.msgSearchItems.size();
        }
    }

    public SearchModel(int type, String title) {
        this.type = type;
        this.title = title;
    }

    /**
     * 直接指定标题、会话和内容生成Model数据
     */
    public SearchModel(int type, String title, long targetId, String content) {
        this.type = type;
        this.title = title;
        this.targetId = targetId;
        this.content = content;
    }

    /**
     * 获取title，为空时返回空字符串
     */
    public String getTitle() {
        // Null is mapped to "" only in the returned value; the field itself stays null.
        return title == null ? "" : title;
    }

    /**
     * 获取内容
     */
    public String getContent() {
        // No null check: a constructor given a null summary or content leaves this null.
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

    /**
     * The single search item takes precedence over the raw message; with neither, the result is
     * "". The same order is used by getMsgTime and getSenderId, which fall back to 0.
     */
    public String getMsgId() {
        if (msgSearchItem != null) {
            return msgSearchItem.msgId();
        } else if (msg != null) {
            return msg.getId();
        } else {
            return "";
        }
    }

    public long getMsgTime(){
        if (msgSearchItem != null) {
            return msgSearchItem.msgTime();
        } else if (msg != null) {
            return msg.getTime();
        } else {
            return 0;
        }
    }

    public long getSenderId() {
        if (msgSearchItem != null) {
            return msgSearchItem.senderId();
        } else if (msg != null) {
            return msg.getSenderId();
        } else {
            return 0;
        }
    }

    /**
     * 命中多条消息时的消息结果列表
     */
    public List<IMsgSearchItem> getMsgSearchItems() {
        // Set only by the message-result constructor when the hit count is not 1; null in all
        // other cases.
        return msgSearchItems;
    }

    /**
     * 从收藏搜索中获取到的收藏结果
     */
    public IFavoriteMsg getFavMsg() {
        return favMsg;
    }

    /**
     * 仅在以单条消息构造时才有
     */
    public IMessage getUserMsg() {
        return msg;
    }
}
