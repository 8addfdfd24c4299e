/*
 * Hides the dial input panel of IpDialFragment as soon as the user starts dragging the list, but
 * only while that panel is visible; settling and idle states leave it as it is.
 */
package ipcall.callui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meltara.ipcall.view.call.IpDialFragment;

public class DialScrollListener extends RecyclerView.OnScrollListener {
    public final IpDialFragment fragment;

    public DialScrollListener(IpDialFragment ipDialFragment) {
        this.fragment = ipDialFragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (RecyclerView.SCROLL_STATE_DRAGGING == newState && IpDialFragment.getInputLayout(fragment).getVisibility() == View.VISIBLE) {
            fragment.hideInputPanel();
        }
    }
}
