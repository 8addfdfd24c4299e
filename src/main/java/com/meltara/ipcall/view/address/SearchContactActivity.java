/*
 * Lets the user search local contacts by keyword and lists the matches, with a mask shown when
 * nothing matches. initView wires the back button, the search button and an AnalyticsTracker text
 * watcher that receives this activity. onInitialized starts CancelEditOuterUserClosure and, 300 ms
 * later, toggles the soft keyboard. filterContacts is static and takes the activity, matching
 * against its contacts field and refilling its adapter.
 */
package com.meltara.ipcall.view.address;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltara.ipcall.R;
import com.meltara.ipcall.base.CustomerActivity;
import com.meltara.ipcall.data.model.LocalContact;

import app.inject.AppUtils;

import app.ipcall.ToastUtil;

import contacts.SearchContactAdapter;

import java.util.ArrayList;
import java.util.List;

import closure.AnalyticsTracker;
import closure.CancelEditOuterUserClosure;

public class SearchContactActivity extends CustomerActivity {
    public RecyclerView resultList;
    public EditText searchInput;
    public TextView searchButton;
    public LinearLayout maskLayout;
    public SearchContactAdapter adapter;
    public List<LocalContact> contacts = new ArrayList<>();

    @Override
    public void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_contact);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // headerBack comes from CustomerActivity.
        headerBack.setOnClickListener(this);
        resultList = (RecyclerView) findViewById(R.id.recycler_view);
        searchInput = (EditText) findViewById(R.id.tv_search_key);
        searchButton = (TextView) findViewById(R.id.tv_search);
        maskLayout = (LinearLayout) findViewById(R.id.ll_mask);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchContactAdapter(this);
        resultList.setAdapter(adapter);
        searchButton.setOnClickListener(this);
        searchInput.addTextChangedListener(new AnalyticsTracker(this));
    }

    @Override
    public void onClick(View v) {
        if (v == headerBack) {
            finish();
        } else if (v == searchButton) {
            String key = searchInput.getText().toString();
            if (AppUtils.isBlank(key)) {
                ToastUtil.showToastRes(R.string.please_input_key);
            }
        }
    }

    @Override
    public void onInitialized() {
        new CancelEditOuterUserClosure(this).start();
        // The keyboard toggle runs 300 ms after onInitialized and is skipped if the activity is
        // already finishing by then.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!isFinishing()) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }, 300);
    }

    /**
     * Matches key against activity.contacts with AppUtils.searchContacts. Zero results shows the
     * mask over an emptied list. Otherwise, say with 3 matches, the mask hides and the adapter
     * holds exactly those 3. The keyword is stored on the adapter before notifyDataSetChanged, so
     * rebound rows see the new key.
     */
    public static void filterContacts(SearchContactActivity activity, String key) {
        List<LocalContact> results = AppUtils.searchContacts(key, activity.contacts);
        if (results.size() == 0) {
            activity.maskLayout.setVisibility(View.VISIBLE);
        }else {
            activity.maskLayout.setVisibility(View.GONE);
        }
        SearchContactAdapter adapter = activity.adapter;
        adapter.keyword = key;
        adapter.contacts.clear();
        if (results.size() > 0)
            adapter.contacts.addAll(results);
        adapter.notifyDataSetChanged();
    }
}
