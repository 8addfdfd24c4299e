/*
 * Registers itself on the activity's decor view as a global-layout listener when it is built. On
 * each layout pass it compares the window's visible frame with the root view's height to decide
 * whether the soft keyboard is up. It keeps the last shown state and height, and calls the
 * listener only when one of them changes. showKeyboard and hideKeyboard go straight to the input
 * method service, and destroy unhooks the listener and drops the callback.
 */
package app.note.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * Follows the soft keyboard of an activity: whether it is shown and how tall it is, from the
 * visible part of the window. Call destroy() when the activity goes.
 */
public class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface OnKeyboardStateListener {

        /**
         * height is the covered strip in pixels, and it is passed as measured even when show is
         * false, so it can be a small non-zero value.
         */
        void onKeyboardStateChange(boolean show, int height);
    }

    private final Activity activity;
    private final View decorView;
    private OnKeyboardStateListener listener;
    private boolean keyboardShown;
    private int keyboardHeight;

    public KeyboardWatcher(Activity activity) {
        this.activity = activity;
        this.decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setListener(OnKeyboardStateListener listener) {
        this.listener = listener;
    }

    /**
     * A covered part of more than a seventh of the screen counts as the keyboard.
     */
    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        decorView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = decorView.getRootView().getHeight();
        int covered = screenHeight - visible.bottom;
        // Example: a 1920 px root gives a threshold of 274, so 800 px covered counts as the
        // keyboard, while a 126 px strip at the bottom does not.
        boolean shown = covered > screenHeight / 7;
        // A change of height while the keyboard stays up, such as a taller keyboard layout, also
        // notifies.
        if (shown != keyboardShown || (shown && covered != keyboardHeight)) {
            keyboardShown = shown;
            // Storing 0 when hidden means a keyboard that reappears at its old height is still
            // reported through the state change.
            keyboardHeight = shown ? covered : 0;
            if (listener != null) {
                listener.onKeyboardStateChange(shown, covered);
            }
        }
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    public void showKeyboard(View view) {
        // Focus comes first because the input method attaches to the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void destroy() {
        // Without this call, the decor view's observer keeps a reference to this watcher and its
        // activity.
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        listener = null;
    }
}
