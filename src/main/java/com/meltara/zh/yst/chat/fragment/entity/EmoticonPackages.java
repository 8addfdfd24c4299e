package com.meltara.zh.yst.chat.fragment.entity;

import java.util.List;

/**
 * Server answer (JSON) listing the emoticon packages of the user's channel.
 */
public class EmoticonPackages {
    private String version;
    private int status;
    private List<Emoticon> emoticonPackages;

    public String getVersion() {
        return version;
    }

    public int getStatus() {
        return status;
    }

    public List<Emoticon> getEmoticonPackages() {
        return emoticonPackages;
    }
}
