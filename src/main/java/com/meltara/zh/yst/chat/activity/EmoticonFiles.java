package com.meltara.zh.yst.chat.activity;

/**
 * Entry point for the emoticon package files; {@link EmoticonDownloadManager} does the work.
 */
public final class EmoticonFiles {

    private EmoticonFiles() {
    }

    /** Same manager, reachable as {@code EmoticonFiles.EmoticonDownloadManager}. */
    public static class EmoticonDownloadManager extends com.meltara.zh.yst.chat.activity.EmoticonDownloadManager {
    }
}
