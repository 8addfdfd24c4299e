/*
 * String constants naming the foreground and background open modes.
 */
package com.jm.toolkit.manager.webapp.entity;

public class OpenMode {
    public static String FOREGROUND = "foreground";
    public static String BACKGROUND = "background";
}
