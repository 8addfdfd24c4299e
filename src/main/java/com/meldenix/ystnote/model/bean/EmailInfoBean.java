/*
 * A plain serializable pair of a recipient's display name and address with no validation; both
 * fields stay null until set.
 */
package com.meldenix.ystnote.model.bean;

import java.io.Serializable;

/**
 * 可选的邮件收件人（姓名、邮箱）
 */
public class EmailInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String email;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
