/*
 * A serializable record of one note: its times, id and hash, text fields, group, yes/no flags held
 * as strings, and a list of NoteFileInfoBean attachments. It does no checks or conversion of its
 * own.
 */
package com.meldenix.ystnote.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 笔记信息
 */
public class NoteInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Primitive longs, so an unset create or modify time reads as 0, not null.
     */
    private long createTime;
    private long modifyTime;
    /**
     * This flag and the other is* flags are strings, not booleans, so they hold whatever text was
     * set; an unset flag is null.
     */
    private String isDeleted;
    private String noteHash;
    private String noteId;
    private String noteTitle;
    private String noteSummary;
    /**
     * Content, summary and hash are independent fields, so setting the content updates neither of
     * the others.
     */
    private String noteContent;
    private String noteType;
    private String noteGroupId;
    private String isTodo;
    private String isAddStar;
    private String isSync;
    /**
     * The setter stores the list reference as it is, so changes made through the caller's list
     * show up here; null means none was set.
     */
    private List<NoteFileInfoBean> noteFileInfo;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getNoteHash() {
        return noteHash;
    }

    public void setNoteHash(String noteHash) {
        this.noteHash = noteHash;
    }

    public String getNoteId() {
        return noteId;
    }

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    public String getNoteTitle() {
        return noteTitle;
    }

    public void setNoteTitle(String noteTitle) {
        this.noteTitle = noteTitle;
    }

    public String getNoteSummary() {
        return noteSummary;
    }

    public void setNoteSummary(String noteSummary) {
        this.noteSummary = noteSummary;
    }

    public String getNoteContent() {
        return noteContent;
    }

    public void setNoteContent(String noteContent) {
        this.noteContent = noteContent;
    }

    public String getNoteType() {
        return noteType;
    }

    public void setNoteType(String noteType) {
        this.noteType = noteType;
    }

    public String getNoteGroupId() {
        return noteGroupId;
    }

    public void setNoteGroupId(String noteGroupId) {
        this.noteGroupId = noteGroupId;
    }

    public String getIsTodo() {
        return isTodo;
    }

    public void setIsTodo(String isTodo) {
        this.isTodo = isTodo;
    }

    public String getIsAddStar() {
        return isAddStar;
    }

    public void setIsAddStar(String isAddStar) {
        this.isAddStar = isAddStar;
    }

    public String getIsSync() {
        return isSync;
    }

    public void setIsSync(String isSync) {
        this.isSync = isSync;
    }

    /**
     * Returns the held list itself, so a caller that modifies it changes the note.
     */
    public List<NoteFileInfoBean> getNoteFileInfo() {
        return noteFileInfo;
    }

    public void setNoteFileInfo(List<NoteFileInfoBean> noteFileInfo) {
        this.noteFileInfo = noteFileInfo;
    }
}
