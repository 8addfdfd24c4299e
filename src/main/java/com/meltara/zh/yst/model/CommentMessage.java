/*
 * JSON model of a comment (rating) message that always reports UIMessageType.Comment. The content
 * fields are read-only. submit and click are the only mutable state; they record whether the user
 * has submitted and what was chosen.
 */
package com.meltara.zh.yst.model;

import com.meltara.zh.yst.model.base.MessageMarker;
import com.meltara.zh.yst.model.base.UIMessageType;

import java.util.List;

/**
 * 评价消息（JSON）：头像、标题、副标题、评价项 key、各星级选项，已提交标记和本人的评价结果。
 */
public class CommentMessage implements MessageMarker {

    private String portrait;
    private String title;
    private String subtitle;
    private String key;
    private List<CommentEntity> options;
    private boolean submit;
    private CommentResultValue click;

    @Override
    public UIMessageType getType() {
        return UIMessageType.Comment;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getKey() {
        return key;
    }

    public List<CommentEntity> getOptions() {
        return options;
    }

    public boolean isSubmit() {
        return submit;
    }

    public void setSubmit(boolean submit) {
        this.submit = submit;
    }

    public CommentResultValue getClick() {
        return click;
    }

    public void setClick(CommentResultValue click) {
        this.click = click;
    }
}
