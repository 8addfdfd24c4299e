/*
 * A serializable request carrying the id of the note to send and the target address, both stored
 * as set without checks.
 */
package com.meldenix.ystnote.model.bean;

import java.io.Serializable;

/**
 * share/email 的请求：把笔记发送到邮箱
 */
public class SendEmailBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String noteId;
    private String email;

    public String getNoteId() {
        return noteId;
    }

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
