/*
 * Response bean carrying a single note alongside the common response fields it inherits.
 */
package com.meldenix.ystnote.model.bean;

/**
 * 获取笔记实体对象
 */
public class GetNoteResponseBean extends CommonResponseBean {

    private NoteInfoBean note;

    public NoteInfoBean getNote() {
        return note;
    }

    public void setNote(NoteInfoBean note) {
        this.note = note;
    }
}
