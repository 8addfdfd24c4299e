/*
 * Wraps IpDialFragment as a CallLogAdapter item listener; it adds no methods and only carries the
 * fragment reference.
 */
package ipcall.callui;

import com.meltara.ipcall.view.call.IpDialFragment;

import call.history.adapter.CallLogAdapter;

public class FragmentHolder implements CallLogAdapter.ItemListener {
    public final IpDialFragment fragment;

    public FragmentHolder(IpDialFragment ipDialFragment) {
        this.fragment = ipDialFragment;
    }
}
