/*
 * Shows a list of file messages and opens the chat that holds a tapped one. It is wired like the
 * mention page: onInitPresenter creates FileDirectPresenter and binds this activity as its view.
 * initData sets the FileMessageAdapter and triggers loading, and the presenter answers through
 * updateListView and the footer hint setters. Taps are forwarded to the presenter by list
 * position.
 */
package com.meltara.zh.yst.session.direct;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.mvpbase.MVPBaseActivity;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.common.view.SlidingLayout;
import com.meltara.zh.yst.session.direct.adapter.FileMessageAdapter;

import java.util.List;

import org.meltara.zh.Annotations.route;

/**
 * 消息直达 -> 文件页面
 */
@route("directfile")
public class FileDirectActivity extends MVPBaseActivity implements FileDirectContract.View2 {

    private FileDirectContract.Presenter mPresenter;
    private ListView mListView;
    private FileMessageAdapter mAdapter;

    private View footerView;
    private ImageView mHintImg;
    private TextView mHintView;

    @Override
    protected void onInitPresenter() {
        mPresenter = new FileDirectPresenter();
        mPresenter.setActor(this);
        isHalf = true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.direct_common_layout;
    }

    @Override
    protected void findViewById() {
        // The hint image and text sit in the list footer, below any rows, so an empty or blocked
        // list still shows them.
        footerView = LayoutInflater.from(this).inflate(R.layout.direct_footer, null);
        mListView = (ListView) findViewById(R.id.direct_at_list);
        mListView.addFooterView(footerView);
        footerView.setBackgroundColor(getResources().getColor(R.color.transparent));
        mHintImg = (ImageView) footerView.findViewById(R.id.direct_at_no_msg);
        mHintView = (TextView) footerView.findViewById(R.id.direct_at_hint);
    }

    @Override
    protected void initTitle(NavBarLayout titleBar) {
        titleBar.setTitle(R.string.file_title);
        titleBar.setHomeAsUp(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setSlidingMode(SlidingLayout.SlidingMode.TOP);
        mAdapter = new FileMessageAdapter(this);
        mListView.setAdapter(mAdapter);
        // The adapter is set before loading because the presenter may call updateListView during
        // loadMessages.
        mPresenter.loadMessages();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Footer taps arrive with a position equal to the message count and are dropped by
                // the presenter's bounds check.
                mPresenter.openMessage(position);
            }
        });
    }

    @Override
    public void updateListView(List<IMessage> messages) {
        mAdapter.setMessages(messages);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setHintImageVisible(int visibility) {
        mHintImg.setVisibility(visibility);
    }

    @Override
    public void setHintText(int id) {
        mHintView.setText(id);
    }

    /**
     * Declared outside View2; it toggles only the hint text and leaves the footer image as it is.
     */
    public void setHintTextVisible(int visibility) {
        mHintView.setVisibility(visibility);
    }

    @Override
    public Activity getContext() {
        return this;
    }
}
