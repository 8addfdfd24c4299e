/*
 * Mutable holder of eight string fields, each with a getter and setter that pass the value through
 * unchanged, except canforward.
 */
package com.meltara.zh.yst.model;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.gson.JsonConverter;

@GetCheck
@Keep
public class VoteContent
{
    private String outid;

    private String url;

    private String title;

    private String content;

    private String clicktext;

    /**
     * Stored as the raw String; the setter accepts any text and conversion waits until
     * getCanforward is called.
     */
    private String canforward;

    private String pluginid;

    private String iconurl;

    public String getOutid()
    {
        return outid;
    }

    public void setOutid(String outid)
    {
        this.outid = outid;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getContent()
    {
        return this.content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public String getClicktext()
    {
        return clicktext;
    }

    public void setClicktext(String clicktext)
    {
        this.clicktext = clicktext;
    }

    /**
     * Returns a boolean rather than the stored String, converting through JsonConverter.toBool on
     * each call, so a newly set value shows on the next read.
     */
    public boolean getCanforward()
    {
        return JsonConverter.toBool(canforward);
    }

    public void setCanforward(String canforward)
    {
        this.canforward = canforward;
    }

    public String getPluginid()
    {
        return pluginid;
    }

    public void setPluginid(String pluginid)
    {
        this.pluginid = pluginid;
    }

    public String getIconurl()
    {
        return iconurl;
    }

    public void setIconurl(String iconurl)
    {
        this.iconurl = iconurl;
    }
}
