/*
 * Shows the device's local contacts in a list with an alphabet index bar. When the contacts
 * permission is missing or there are no contacts, it shows a mask with a hint instead. Each
 * onResume calls updateEmptyState, which chooses between the two. When contacts exist,
 * loadContacts copies LocalContactCache on a worker thread and publishes it to the adapter and
 * index on the UI thread. afterViewCreated registers a local broadcast receiver for
 * refresh_local_contact_finish, and onDestroyView unregisters it.
 */
package com.meltara.ipcall.view.address;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltara.ipcall.R;
import com.meltara.ipcall.base.CustomerFragment;
import com.meltara.ipcall.data.model.LocalContact;
import com.meltara.ipcall.widget.AlphabetView;

import app.ipcall.AlphabetUtil;
import app.ipcall.LocalContactCache;

import decoration.SpaceItemDecoration;

import contacts.LocalContactAdapter;

import app.contact.LocalContactRepository;

import java.util.ArrayList;
import java.util.List;

import closure.GetMessageClosure;
import closure.GetSupplierClosure;
import closure.GetUserIdClosure;
import closure.LetterChangedClosure;

public class LocalContactFragment extends CustomerFragment {
    public final static String TAG = LocalContactFragment.class.getName();
    public RecyclerView recyclerView;
    public LocalContactAdapter adapter;
    public AlphabetView alphabetView;
    public TextView fastPositionView;
    public LinearLayout searchLayout;
    public LinearLayout maskLayout;
    public TextView confirmButton;
    public TextView emptyHintView;
    public BroadcastReceiver receiver;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.contact_local_fragment, null);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // This call must run first, because the lines below use recyclerView and alphabetView,
        // which initViews looks up.
        initViews();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new LocalContactAdapter(getActivity());
        recyclerView.addItemDecoration(new SpaceItemDecoration(adapter));
        recyclerView.setAdapter(adapter);

        // Both listeners are closures that receive this fragment.
        alphabetView.setOnTouchingLetterChangedListener(new LetterChangedClosure(this));
        recyclerView.addOnScrollListener(new GetSupplierClosure(this));
    }

    public void initViews() {
        maskLayout = (LinearLayout) getView().findViewById(R.id.linear_mask);
        confirmButton = (TextView) getView().findViewById(R.id.tv_confirm);
        recyclerView = (RecyclerView) getView().findViewById(R.id.recv_content);
        alphabetView = (AlphabetView) getView().findViewById(R.id.v_alv);
        fastPositionView = (TextView) getView().findViewById(R.id.tv_fast_position);
        searchLayout = (LinearLayout) getView().findViewById(R.id.linear_search);
        emptyHintView = (TextView) getView().findViewById(R.id.tv_empty_hint);
        searchLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == searchLayout) {
            startActivity(new Intent(getActivity(), SearchContactActivity.class));
        }else if (v == confirmButton) {
            // Without READ_CONTACTS, the button requests the permission and passes
            // GetUserIdClosure as the callback. With it, the button opens the system contacts
            // list, and a failure such as no app handling the Intent is only printed.
            if (!hasPermission(Manifest.permission.READ_CONTACTS)) {
                askPermissions(new GetUserIdClosure(this), Manifest.permission.READ_CONTACTS);
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void loadContacts() {
        new Thread() {
            public void run() {
                super.run();
                // The cache is copied into a new list on this worker thread, so the UI runnable
                // works on a snapshot that later changes to the cache's list do not affect.
                final List<LocalContact> fullData = new ArrayList<>();
                fullData.addAll(LocalContactCache.getInstance().getContacts());
                Activity activity = getActivity();
                // A null activity means the fragment is detached, so the load is dropped because
                // there is no UI thread to post to.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter list and the alphabet index are both built from the
                        // snapshot fullData, so they always match.
                        List<LocalContact> news = fullData;
                        // The adapter's list is replaced in place on the UI thread: cleared,
                        // refilled, then notified.
                        adapter.contacts.clear();
                        if (news != null && news.size() > 0)
                            adapter.contacts.addAll(news);
                        adapter.notifyDataSetChanged();
                        alphabetView.setSortKey(AlphabetUtil.buildSortKeys(fullData));
                        alphabetView.invalidate();
                    }
                });
            }
        }.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // receiver is set only once afterViewCreated has run, so unregistering is skipped
        // otherwise.
        if (receiver!=null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The state is rechecked on every resume, so a permission granted elsewhere or newly
        // counted contacts change the mask.
        updateEmptyState();
    }

    @Override
    public void afterViewCreated() {
        // The receiver is kept in a field so that onDestroyView unregisters the same instance.
        this.receiver = new GetMessageClosure(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refresh_local_contact_finish");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
    }

    /**
     * There are three outcomes. Without READ_CONTACTS, the mask shows the permission hint. With
     * permission but a repository count of 0, the mask shows the empty hint. Any positive count
     * hides the mask and starts loadContacts. The count comes from LocalContactRepository, while
     * the listed contacts come from LocalContactCache.
     */
    public final void updateEmptyState() {
        if (!hasPermission(Manifest.permission.READ_CONTACTS)) {
            emptyHintView.setText(R.string.local_contact_empty_permission_hint);
            maskLayout.setVisibility(View.VISIBLE);
        }else {
            LocalContactRepository localContactRepository = LocalContactRepository.getInstance();
            int count = localContactRepository.getCount();
            if (count == 0) {
                emptyHintView.setText(R.string.local_contact_empty_hint);
                maskLayout.setVisibility(View.VISIBLE);
            }else {
                maskLayout.setVisibility(View.GONE);
                loadContacts();
            }
        }
    }
}
