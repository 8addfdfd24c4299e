/*
 * Maps the string notification codes "0", "1" and "2" to constants and back.
 */
package com.jm.toolkit.manager.conference.entity;

public enum NotifyMethod{
    //notifyMethod:0-不通知  1-消息通知   2-邮件通知
    NOT_NOTIFY("0"),
    BY_MESSAGE("1"),
    BY_EMAIL("2");

    String value = "";

    NotifyMethod(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Uses exact string equality, so "1" gives BY_MESSAGE, while null, "" or " 1" throw
     * EnumConstantNotPresentException.
     */
    public static NotifyMethod fromString(String value) throws EnumConstantNotPresentException {
        for (NotifyMethod type : NotifyMethod.values())
            if (type.value.equals(value)) return type;
        throw new EnumConstantNotPresentException(NotifyMethod.class, String.valueOf(value));
    }
}
