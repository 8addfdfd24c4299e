/*
 * Shows each app's push-notification setting, from a list the presenter loads out of the launching
 * Intent, with a hint when that list is empty. Tapping a row either flips the app's push switch
 * through the presenter, showing a progress indicator meanwhile, or, when the app has a channel,
 * opens that channel page in WebViewActivity. The presenter reports back through
 * ListContract.View2, and updateView redraws the adapter, which was given the presenter's
 * getItems() list.
 */
package com.meldenix.amoffice.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.model.bean.AppInfoBean;
import com.meldenix.amoffice.presenter.adapter.MsgPushSettingAdapter;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;
import com.meldenix.amofficebase.ui.activity.BaseActivity;

import app.presenter.MsgPushSettingPresenter;

import app.util2.WebApiUtils;

import callback.ListContract;

public class MsgPushSettingActivity extends BaseActivity implements AdapterView.OnItemClickListener,ListContract.View2 {
    private ListView settingLv;
    private TextView hintTv;
    private MsgPushSettingAdapter adapter;

    /**
     * Built at field initialisation with this activity as its view, so it exists before doOnCreate
     * calls loadSettings.
     */
    private MsgPushSettingPresenter msgPushSettingActivityP = new MsgPushSettingPresenter(this);

    @Override
    protected void doOnCreate() {
        setContentView(R.layout.activity_msg_push_setting);
        initNavigationBar();
        initControls();
    }

    private void initNavigationBar() {
        TextView centerTv = (TextView) findViewById(R.id.tv_sub_nb_center);
        centerTv.setVisibility(View.VISIBLE);
        centerTv.setText(R.string.about_msg_push);

        ImageView imageView = (ImageView) findViewById(R.id.iv_sub_nb_left);
        imageView.setImageResource(R.drawable.selector_back_icon);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initControls() {
        settingLv = (ListView) findViewById(R.id.lv_msg_push_setting);
        hintTv = (TextView) findViewById(R.id.tv_hint);

        msgPushSettingActivityP.loadSettings(getIntent());
        // Checked only once, right after loading; updateView never changes the hint's visibility.
        if(msgPushSettingActivityP.getItems().size() == 0) {
            hintTv.setVisibility(View.VISIBLE);
        } else {
            hintTv.setVisibility(View.GONE);
        }

        adapter = new MsgPushSettingAdapter(this, msgPushSettingActivityP.getItems());
        settingLv.setAdapter(adapter);
        settingLv.setOnItemClickListener(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //判断是否有渠道路径
        AppInfoBean appInfoBean = msgPushSettingActivityP.getItems().get(position);
        // An empty or null channel means the row is a plain on/off switch handled by the
        // presenter.
        if (TextUtils.isEmpty(appInfoBean.getChannel())) {
            showLoadProgress();
            // isEnabled returns a string, and only exactly Y counts as on; any other value, null
            // included, sends Y to switch it on.
            if ("Y".equals(appInfoBean.isEnabled())) { //已打开
                msgPushSettingActivityP.changePushSwitch(appInfoBean.getTenantId(), "N");
            } else {
                msgPushSettingActivityP.changePushSwitch(appInfoBean.getTenantId(), "Y");
            }
        } else {
            // The web entry takes the row's status as web type, a name formatted with the app
            // name, a fixed id of 0000, and the channel as its URL.
            ConfigDataBean configDataBean = new ConfigDataBean();
            configDataBean.setWebType(msgPushSettingActivityP.getItems().get(position).getStatus());
            configDataBean.setName(getString(R.string.sys_msg_push_settings,msgPushSettingActivityP.getItems().get(position).getAppName()));
            configDataBean.setId("0000");
            configDataBean.setWebUrl(msgPushSettingActivityP.getItems().get(position).getChannel());
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("ConfigDataBean",configDataBean);
            intent.putExtra("needRightMenu",false);
            // Safe level and timeout are read from the bean just built, which sets neither, so
            // they carry ConfigDataBean's own defaults.
            WebApiUtils.openBusinessSys(this, configDataBean.getSafeLevel(), configDataBean.getTimeOut(), intent,false,-1);
        }
    }

    @Override
    public void updateView() {
        adapter.notifyDataSetChanged();
    }
}
