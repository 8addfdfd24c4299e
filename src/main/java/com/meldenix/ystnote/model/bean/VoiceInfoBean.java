/*
 * Describes a voice recording as its total length plus an ordered list of marks, each holding
 * recognised text. The constructor seeds a mark at time 0 and later marks are appended, so the
 * last mark is the most recently added one. The text methods walk the marks in order, skip marks
 * with empty content, and build a summary capped at 128 characters, CRLF-joined plain text, or an
 * HTML paragraph form.
 */
package com.meldenix.ystnote.model.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VoiceInfoBean implements Serializable {
    /**
     * 录音素材总时长
     */
    private long totalLength;
    /**
     * 标记集合
     */
    private List<VoiceMarkBean> marks = new ArrayList<>();

    public VoiceInfoBean() {
        // Seeding a mark at time 0 means getLastMark returns a mark for a new recording before any
        // caller adds one.
        marks.add(new VoiceMarkBean(0));
    }

    public long getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public List<VoiceMarkBean> getMarks() {
        return marks;
    }

    public void setMarks(List<VoiceMarkBean> marks) {
        // Replaces the list outright; passing an empty list makes getLastMark return null.
        this.marks = marks;
    }

    public void addMark(VoiceMarkBean markBean) {
        marks.add(markBean);
    }

    public VoiceMarkBean getLastMark() {
        return marks.size() == 0? null : marks.get(marks.size() - 1);
    }

    public String getSummary() {
        StringBuilder summary = new StringBuilder(128);
        for (VoiceMarkBean mark : marks) {
            String shrinkContent = mark.getContent();
            if(TextUtils.isEmpty(shrinkContent)) {
                continue;
            }
            // Only committed content is used, not partial text. For example, marks of 100 and 50
            // characters append the first one whole, then the first 28 characters of the second,
            // which reaches 128 and stops the loop.
            if(shrinkContent.length() + summary.length() <= 128) {
                summary.append(shrinkContent);
            } else {
                summary.append(shrinkContent.substring(0, 128 - summary.length()));
            }
            if(summary.length() == 128) {
                break;
            }
        }
        return summary.toString();
    }

    /**
     * Also returns true when the list has no marks.
     */
    public boolean isContentEmpty() {
        boolean isEmpty = true;
        for (VoiceMarkBean mark : marks) {
            if(!TextUtils.isEmpty(mark.getContent())) {
                isEmpty = false;
                break;
            }
        }
        return isEmpty;
    }

    /**
     * Empty marks are skipped, and the CRLF separator goes only between non-empty pieces; for
     * example, a, an empty mark and b give a, CRLF, b.
     */
    public String convertFullText() {
        StringBuilder fullContent = new StringBuilder();
        for (VoiceMarkBean mark : marks) {
            String shrinkContent = mark.getContent();
            if(TextUtils.isEmpty(shrinkContent)) {
                continue;
            }
            if(fullContent.length() != 0) {
                fullContent.append("\r\n");
            }
            fullContent.append(shrinkContent);
        }
        return fullContent.toString();
    }

    public String convertFullTextHtml() {
        StringBuilder fullHtml = new StringBuilder();
        for (VoiceMarkBean mark : marks) {
            String shrinkContent = mark.getContent();
            if(TextUtils.isEmpty(shrinkContent)) {
                continue;
            }
            // Each piece is wrapped in its own paragraph, and an empty paragraph holding a line
            // break separates consecutive pieces, giving a blank line between them.
            if(!TextUtils.isEmpty(fullHtml)) {
                fullHtml.append("<p><br/></p>");
            }
            fullHtml.append("<p>").append(shrinkContent).append("</p>");
        }
        return fullHtml.toString();
    }
}
