/*
 * Shows one call-log entry's contact header and, below it, every log for the same directory user
 * or number. shouldInit takes the IpCallLog from the "data_extra" extra and decrypts its number
 * for display. initView fills the header from the directory user when the log has a legal id, and
 * otherwise from the number itself. onResume reloads the list each time the screen comes forward,
 * querying by id or by the stored call number.
 */
package com.meltara.ipcall.view.call;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.ipcall.R;
import com.meltara.ipcall.base.CustomerActivity;
import com.meltara.ipcall.data.model.IpCallLog;
import com.meltara.ipcall.data.model.YstUser;
import com.meltara.ipcall.widget.TextImgView;

import app.inject.AppUtils;

import app.dao.CallLogDao;
import app.dao.YstUserDao;

import app.ipcall.AvatarHelper;
import app.ipcall.PhoneLookup;
import app.ipcall.SmCryptoUtil;

import call.history.adapter.CallLogAdapter;

/**
 * Description: 通话记录详情(也可能是通讯录里面的一个人的所有通话记录).<br/>
 */
public class CallPhoneDetailsActivity extends CustomerActivity {
    public CallLogAdapter adapter;
    public RecyclerView recyclerView;
    public ImageView backButton;
    public TextImgView avatarView;
    public TextView phoneView;
    public TextView operatorView;
    public TextView nameView;
    public TextView deptView;
    public IpCallLog callLog;
    public String phone;
    public View statusBar;
    public YstUser ystUser;

    @Override
    public boolean shouldInit(Bundle savedInstanceState) {
        callLog = (IpCallLog) getIntent().getSerializableExtra("data_extra");
        // A missing extra finishes the screen and stops setup by returning false.
        if (callLog == null) {
            finish();
            return false;
        }
        // Decrypted copy used only for display; the list query in onResume uses the stored value
        // from the log.
        phone = SmCryptoUtil.decrypt(callLog.getCallNumber());
        super.shouldInit(savedInstanceState);
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        statusBar = findViewById(R.id.v_status);
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        backButton = (ImageView)findViewById(R.id.iv_back);
        avatarView = (TextImgView) findViewById(R.id.tiv_avatar);
        nameView = (TextView)findViewById(R.id.tv_name);
        operatorView = (TextView)findViewById(R.id.tv_operator);
        phoneView = (TextView)findViewById(R.id.tv_phone);
        TextView typeView = (TextView)findViewById(R.id.tv_type);
        deptView = (TextView)findViewById(R.id.tv_dept);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CallLogAdapter(this);
        recyclerView.setAdapter(adapter);
        backButton.setOnClickListener(this);
        phoneView.setVisibility(View.GONE);
        AvatarHelper.setAvatarFromText(callLog.getDisplayName(),avatarView);
        operatorView.setText("");

        // Below API 21 the status-bar spacer view is hidden.
        if(Build.VERSION.SDK_INT < 21)
        {
            statusBar.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(callLog.getDisplayName()))
        {
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(callLog.getDisplayName());
        }else
        {
            nameView.setVisibility(View.GONE);
        }

        // With a known directory user the header shows the extension and department; without one
        // it falls back to the number handling below.
        if(callLog.isYstIdLegal())
        {
            ystUser = YstUserDao.getInstance().getYstUserByYstId(callLog.getYstId());
            if(ystUser != null) {
                phoneView.setVisibility(View.VISIBLE);
                phoneView.setText(ystUser.getIpTelExt());
                deptView.setVisibility(View.VISIBLE);
                deptView.setText(ystUser.getDisplayPathName());
            }else
            {
                deptView.setVisibility(View.GONE);
                // Dialable numbers are shown in the name slot with the phone and operator views
                // hidden; other numbers go in the phone view, with PhoneLookup.showAttr writing to
                // operatorView.
                if(PhoneLookup.isDialable(phone))
                {
                    phoneView.setVisibility(View.GONE);
                    nameView.setVisibility(View.VISIBLE);
                    phoneView.setVisibility(View.GONE);
                    operatorView.setVisibility(View.GONE);
                    nameView.setText(phone);
                }else
                {
                    phoneView.setVisibility(View.VISIBLE);
                    phoneView.setText(phone);
                    PhoneLookup.showAttr(phone,operatorView);
                }
            }
        }else
        {
            deptView.setVisibility(View.GONE);
            // Same number handling as in the unmatched-user branch above.
            if(PhoneLookup.isDialable(phone))
            {
                phoneView.setVisibility(View.GONE);
                nameView.setVisibility(View.VISIBLE);
                phoneView.setVisibility(View.GONE);
                operatorView.setVisibility(View.GONE);
                nameView.setText(phone);
            }else
            {
                phoneView.setVisibility(View.VISIBLE);
                phoneView.setText(phone);
                PhoneLookup.showAttr(phone,operatorView);
            }
        }
    }

    @Override
    public void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_call_phone_details);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        AppUtils.setTransparentStatusBar(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
         // Reloaded on every resume, so the list reflects logs added meanwhile; the query key
         // matches the one chosen for the header.
         if(callLog.isYstIdLegal())
         {
             adapter.setData(CallLogDao.getInstance().queryByYstId(callLog.getYstId()));
         }else
         {
             adapter.setData(CallLogDao.getInstance().queryByCallNumber(callLog.getCallNumber()));
         }
    }
}
