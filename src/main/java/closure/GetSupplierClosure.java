/*
 * Keeps the alphabet index in step with the contact list. On each scroll it asks the
 * LinearLayoutManager for the first visible row, reads that contact from the adapter, and marks
 * its initial in fragment.alphabetView.
 */
package closure;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.meltara.ipcall.data.model.LocalContact;
import com.meltara.ipcall.view.address.LocalContactFragment;

import app.ipcall.AlphabetUtil;

/**
 * Scroll listener of the device contacts page: highlights in the alphabet index the initial of the
 * first visible contact.
 */
public class GetSupplierClosure extends RecyclerView.OnScrollListener {
    public final LocalContactFragment fragment;

    public GetSupplierClosure(LocalContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The cast assumes the list uses a LinearLayoutManager; any other layout manager throws
        // ClassCastException here.
        int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        // findFirstVisibleItemPosition returns -1 when no row is shown, so a position outside the
        // adapter list leaves the index as it was.
        if (position >= 0 && position < fragment.adapter.contacts.size()) {
            LocalContact contact = fragment.adapter.contacts.get(position);
            fragment.alphabetView.setChoosedAlphabet(AlphabetUtil.getInitial(contact.getEngName()));
        }
    }
}
