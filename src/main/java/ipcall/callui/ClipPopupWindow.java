/*
 * Copy-and-paste menu for the dial input of IpDialFragment. The class extends PopupWindow but
 * shows its layout through an inner DropDownPopupWindow, and dismiss is redirected to that inner
 * popup. The listener is read as ClipMenuActions to reach the fragment. Paste calls the fragment's
 * paste routine, copy puts the input text on the system clipboard, and either choice closes the
 * menu.
 */
package ipcall.callui;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltara.ipcall.R;
import com.meltara.ipcall.view.call.IpDialFragment;
import com.meltara.ipcall.view.call.IpDialFragment.ClipMenuActions;
import com.meltara.ipcall.widget.DropDownPopupWindow;

import app.ipcall.ToastUtil;

public class ClipPopupWindow extends PopupWindow implements View.OnClickListener {
    public Context context;
    public DropDownPopupWindow popup;
    public View contentView;
    public TextView copyView;
    public TextView pasteView;
    public ClipMenuListener listener;

    public ClipPopupWindow(Context ctx, ClipMenuListener clipMenuListener) {
        context = ctx;
        this.listener = clipMenuListener;
        contentView = LinearLayout.inflate(context, R.layout.view_call_edit_popview, null);
        // Sized to wrap its content and created focusable, so it takes key and touch focus while
        // it is shown.
        popup = new DropDownPopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        popup.getContentView().setFocusableInTouchMode(true);
        popup.setFocusable(true);
        popup.setAnimationStyle(R.style.anim_menu_bottombar);
        copyView = (TextView) contentView.findViewById(R.id.tv_copy);
        pasteView = (TextView) contentView.findViewById(R.id.tv_paste);
        copyView.setOnClickListener(this);
        pasteView.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        // Overridden so that callers closing this window close the inner popup that is actually on
        // screen.
        popup.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v == pasteView) {
            if (null != listener) {
                // Without a listener nothing is pasted, but the menu still closes.
                IpDialFragment.pasteFromClipboard(((ClipMenuActions) listener).fragment);
            }
            popup.dismiss();//消失
        } else if (v == copyView) {
            if (null != listener) {
                ClipMenuActions actions = (ClipMenuActions) listener;
                ((ClipboardManager) actions.fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE))
                        .setText(IpDialFragment.getInputEdit(actions.fragment).getText().toString());
            }
            ToastUtil.showToastRes(R.string.copy_success);
            popup.dismiss();//消失
        }
    }

    public interface ClipMenuListener {

    }
}
