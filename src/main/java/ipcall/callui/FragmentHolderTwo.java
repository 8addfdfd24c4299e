package ipcall.callui;

import com.meltara.ipcall.view.call.IpDialFragment;

import app.dial.FragmentListener;

/**
 * Carries the dial fragment as a FragmentListener; no behaviour here.
 */
public class FragmentHolderTwo implements FragmentListener {
    public final IpDialFragment fragment;

    public FragmentHolderTwo(IpDialFragment ipDialFragment) {
        this.fragment = ipDialFragment;
    }
}
