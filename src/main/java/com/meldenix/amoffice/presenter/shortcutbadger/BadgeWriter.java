package com.meldenix.amoffice.presenter.shortcutbadger;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * Contract of app launchers are able to communicate to support badges on app icon.
 */
public interface BadgeWriter {

    /**
     * Set badge number to app launcher icon.
     *
     * @param context        caller context
     * @param componentName app's component name
     * @param badgeCount     shown on app icon
     * @throws ShortcutBadgeException any exception
     */
    void setBadgeCount(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException;

    /**
     * App launchers support to show shortcut badge.
     *
     * @return list of supported package name
     */
    List<String> getSupportedLaunchers();
}
