package com.meltara.zh.yst.chat.fragment.entity;

import java.util.List;

/**
 * Server answer (JSON) listing the emoticon packages of the user's channel.
 */
public class EmoticonPackages {
    private List<Emoticon> emoticonPackages;

    public List<Emoticon> getEmoticonPackages() {
        return emoticonPackages;
    }
}
