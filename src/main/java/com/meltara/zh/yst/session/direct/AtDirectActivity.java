/*
 * Shows a list of messages that mention the user and opens the chat of a tapped one. The activity
 * creates an AtDirectPresenter in onInitPresenter and hands itself over as the view. In initData
 * it attaches an AtMessageAdapter and asks the presenter to load. The presenter pushes the list
 * back through updateListView and picks the hint image and text shown in the list footer, and taps
 * go back to the presenter by list position.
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
import com.meltara.zh.yst.session.direct.adapter.AtMessageAdapter;

import java.util.List;

import org.meltara.zh.Annotations.route;

/**
 * 消息直达 -> @消息
 */
@route("directat")
public class AtDirectActivity extends MVPBaseActivity implements AtDirectContract.View2 {

    private AtDirectContract.Presenter mPresenter;
    private ListView mListView;
    private AtMessageAdapter mAdapter;

    private View footerView;
    private ImageView mHintImg;
    private TextView mHintView;

    @Override
    protected void onInitPresenter() {
        mPresenter = new AtDirectPresenter();
        mPresenter.setActor(this);
        isHalf = true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.direct_common_layout;
    }

    @Override
    protected void findViewById() {
        // The footer holds the empty-state image and the hint text, so both scroll below the last
        // message and stay visible when the list has no rows.
        footerView = LayoutInflater.from(this).inflate(R.layout.direct_footer, null);
        mListView = (ListView) findViewById(R.id.direct_at_list);
        mListView.addFooterView(footerView);
        footerView.setBackgroundColor(getResources().getColor(R.color.transparent));
        mHintImg = (ImageView) footerView.findViewById(R.id.direct_at_no_msg);
        mHintView = (TextView) footerView.findViewById(R.id.direct_at_hint);
    }

    @Override
    protected void initTitle(NavBarLayout titleBar) {
        titleBar.setTitle(R.string.at_title);
        titleBar.setHomeAsUp(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setSlidingMode(SlidingLayout.SlidingMode.TOP);
        mAdapter = new AtMessageAdapter(this);
        mListView.setAdapter(mAdapter);
        // Needs mPresenter and mListView from onInitPresenter and findViewById. loadMessages may
        // call updateListView right away, so the adapter has to be set before this call.
        mPresenter.loadMessages();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position also counts the footer row: with 3 messages the footer is position 3,
                // which the presenter's size check turns away.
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
    public Activity getContext() {
        return this;
    }

    @Override
    public void setHintImageVisible(int visibility) {
        mHintImg.setVisibility(visibility);
    }

    @Override
    public void setHintText(int id) {
        mHintView.setText(id);
    }
}
