/*
 * Handles a long press on the dial pad's delete key. With no keyboard listener it returns false,
 * leaving the press unconsumed; otherwise it clears the dial page's input and returns true.
 */
package keyboard;

import android.view.View;

import com.meltara.ipcall.view.call.IpDialFragment;
import com.meltara.ipcall.widget.callKeyBoard.CallPhoneKeyboardView;

import ipcall.callui.FragmentHolderTwo;

/**
 * Long press on the dial pad's delete key: clears the whole number.
 */
public class AttachmentObserverHost implements View.OnLongClickListener {
    public final CallPhoneKeyboardView keyboardView;

    public AttachmentObserverHost(CallPhoneKeyboardView keyboardView) {
        this.keyboardView = keyboardView;
    }

    @Override
    public boolean onLongClick(View v) {
        if (keyboardView.keyboardListener == null) {
            return false;
        }
        // The listener is cast to FragmentHolderTwo; any other listener type throws
        // ClassCastException here.
        IpDialFragment fragment = ((FragmentHolderTwo) keyboardView.keyboardListener).fragment;
        IpDialFragment.getInputEdit(fragment).setText("");
        return true;
    }
}
