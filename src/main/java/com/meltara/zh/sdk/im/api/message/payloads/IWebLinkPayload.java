/*
 * Web link payload with URL, title, content, image id and source. Most of these are settable, and
 * two read-only flags mark a vote action and a video chat.
 */
package com.meltara.zh.sdk.im.api.message.payloads;

import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;

public interface IWebLinkPayload extends IMsgPayload {

    /**
     * 获取跳转Url
     *
     * @return
     */
    String getUrl();

    /**
     * 获取标题
     *
     * @return
     */
    String getTitle();

    /**
     * 获取描述
     *
     * @return
     */
    String getContent();

    /**
     * 获取图片标识
     *
     * @return
     */
    String getImageId();

    String getFrom();

    void setFrom(String from);

    /**
     * setSrc sits beside setUrl, and both take a URL string.
     */
    void setSrc(String url);

    void setUrl(String url);

    void setTitle(String title);

    void setContent(String content);

    public boolean isVoteAction();
    public boolean isVideoChat();
}
