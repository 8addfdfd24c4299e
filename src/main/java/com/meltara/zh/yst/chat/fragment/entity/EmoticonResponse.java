package com.meltara.zh.yst.chat.fragment.entity;

/**
 * Server answer (JSON) for one emoticon package: status (0 = success) and the package.
 */
public class EmoticonResponse {
    private int status;
    private Emoticon emoticon;

    public int getStatus() {
        return status;
    }

    public Emoticon getEmoticon() {
        return emoticon;
    }
}
