package ipcall.callui;

import com.meltara.ipcall.view.call.IpDialFragment;

import keyboard.GetSupplierClosure;

/**
 * Carries the dial fragment as the dial pad's listener; no behaviour here.
 */
public class FragmentHolderTwo implements GetSupplierClosure {
    public final IpDialFragment fragment;

    public FragmentHolderTwo(IpDialFragment ipDialFragment) {
        this.fragment = ipDialFragment;
    }
}
