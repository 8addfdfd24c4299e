/*
 * Contract that screens offer presenters: loading dialog, messages, context and cache directory.
 */
package com.meldenix.ystnote.base;

import android.content.Context;

public interface NoteBaseView {
    void showLoadWait(String str);

    void dismissLoadWait();

    void showMsg(String msg);

    Context getContext();

    String getFileCacheDir();
}
