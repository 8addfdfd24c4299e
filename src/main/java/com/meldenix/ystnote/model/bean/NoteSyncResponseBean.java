/*
 * Extends the shared retCode and retMsg reply with a list of per-note results, each pairing a note
 * id with an action string.
 */
package com.meldenix.ystnote.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * note/sync 的应答：每条笔记在本地应执行的同步动作
 */
public class NoteSyncResponseBean extends CommonResponseBean {

    /**
     * Null until set; an empty list and null are distinct values here.
     */
    private List<NoteSyncResult> results;

    public List<NoteSyncResult> getResults() {
        return results;
    }

    public void setResults(List<NoteSyncResult> results) {
        this.results = results;
    }

    /**
     * 一条笔记的同步结果
     */
    public static class NoteSyncResult implements Serializable {

        private static final long serialVersionUID = 1L;

        private String noteId;
        /**
         * Kept as free text; the class does not restrict its values.
         */
        private String action;

        public String getNoteId() {
            return noteId;
        }

        public void setNoteId(String noteId) {
            this.noteId = noteId;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }
    }
}
