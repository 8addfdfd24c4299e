/*
 * Shows the contact fields decoded from a vCard QR code and saves them to the phone's contacts.
 * initControls reads five string extras, shows each in its own text view, and packs them into one
 * UsersBean. The save button hands that bean to ContactsExporter through the SaveToPhone logging
 * aspect. A non-empty email chooses addContact, otherwise addNewContact runs. Returning from
 * request code 501 turns push off in ApplicationData.
 */
package com.meldenix.amoffice.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.model.bean.UsersBean;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.utils.AppUtils;

import app.data.ApplicationData;

import app.util2.ContactsExporter;
import app.util2.HailStateHelper;
import app.util2.LogInfo;

import java.util.HashMap;
import java.util.Map;

public class QRScanVCardResultActivity extends BaseActivity implements LogInfo {

    private ImageView iv_sub_nb_left;
    private TextView tv_sub_nb_center;
    private TextView tv_vcard_name;
    private TextView tv_vcard_mobile;
    private TextView tv_vcard_workphone;
    private TextView tv_vcard_email;
    private TextView tv_vcard_organ;
    private TextView vcard_save;

    @Override
    protected void doOnCreate() {
        // Phones are locked to portrait, while tablets keep their current orientation.
        if (!AppUtils.isTablet(this))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.act_qr_scan_vcard_result);
        initNavigationBar();
        initControls();
    }

    private void initControls() {
        tv_vcard_name = (TextView) findViewById(R.id.tv_vcard_name);
        tv_vcard_mobile = (TextView) findViewById(R.id.tv_vcard_mobile);
        tv_vcard_workphone = (TextView) findViewById(R.id.tv_vcard_workphone);
        tv_vcard_email = (TextView) findViewById(R.id.tv_vcard_email);
        tv_vcard_organ = (TextView) findViewById(R.id.tv_vcard_organ);
        vcard_save = (TextView) findViewById(R.id.vcard_save);

        // Each extra is null when absent, and its text view then shows nothing.
        Intent intent = getIntent();
        final String name = intent.getStringExtra("VCARD_NAME");
        String mobile = intent.getStringExtra("VCARD_MOBILE");
        String officePhone = intent.getStringExtra("VCARD_OFFICEPHONE");
        String email = intent.getStringExtra("VCARD_EMAIL");
        String organ = intent.getStringExtra("VCARD_ORGAN");

        tv_vcard_name.setText(name);
        tv_vcard_mobile.setText(mobile);
        tv_vcard_workphone.setText(officePhone);
        tv_vcard_email.setText(email);
        tv_vcard_organ.setText(organ);

        // Office phone goes to tel and organization to pathName. The bean is built once, so
        // repeated taps on save pass the same object.
        final UsersBean bean = new UsersBean();
        bean.setUserName(name);
        bean.setMobile(mobile);
        bean.setTel(officePhone);
        bean.setEmailID(email);
        bean.setPathName(organ);

        vcard_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveToPhone(bean);
            }
        });
    }

    /**
     * The body wraps saveToPhone_proceed in a closure for AppEventLogAspect's around advice,
     * passing dto along with the SaveToPhone annotation. saveToPhone_aroundBody0 forwards dto to
     * saveToPhone_proceed.
     */
    @AppEventLog("SaveToPhone")
    private void saveToPhone(UsersBean dto) {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_saveToPhone_1, this, this, dto);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.QRScanVCardResultSaveToPhoneClosure(new Object[]{this, dto, ajc$jp}).linkClosureAndJoinPoint(69648),
                    QRScanVCardResultActivity.class.getDeclaredMethod("saveToPhone", UsersBean.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            // Any Throwable, including a NoSuchMethodException from getDeclaredMethod, is rethrown
            // as is without wrapping.
            throw QRScanVCardResultActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void saveToPhone_aroundBody0(QRScanVCardResultActivity _self, UsersBean dto, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.saveToPhone_proceed(dto);
    }

    private void saveToPhone_proceed(UsersBean dto) {
        // An email of null or "" makes TextUtils.isEmpty true, so addNewContact runs. Any
        // non-empty email such as "a@b" takes addContact.
        if (!TextUtils.isEmpty(dto.getEmailID())) {
            ContactsExporter.addContact(this, dto);
        } else {
            ContactsExporter.addNewContact(this, dto);
        }
    }

    /**
     * Static join-point description of saveToPhone (modifier 2 is private, one UsersBean parameter
     * named dto, void), shared by every makeJP call.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_saveToPhone_1 = new org.aspectj.runtime.reflect.Factory("QRScanVCardResultActivity.java", QRScanVCardResultActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("QRScanVCardResultActivity.java", QRScanVCardResultActivity.class).makeMethodSig(2, "saveToPhone", QRScanVCardResultActivity.class,
            new Class[]{UsersBean.class}, new String[]{"dto"}, new Class[0], void.class), 0);


    private void initNavigationBar() {
        iv_sub_nb_left = (ImageView) findViewById(R.id.iv_sub_nb_left);
        tv_sub_nb_center = (TextView) findViewById(R.id.tv_sub_nb_center);
        tv_sub_nb_center.setText(R.string.scan_vcard_result);
        tv_sub_nb_center.setVisibility(View.VISIBLE);

        iv_sub_nb_left.setImageResource(R.drawable.selector_back_icon);
        iv_sub_nb_left.setVisibility(View.VISIBLE);
        iv_sub_nb_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back arrow closes the screen the same way as the system back key.
                QRScanVCardResultActivity.this.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 501 is handled. resultCode and data are ignored, so push is turned off
        // whether the launched screen succeeded or was cancelled. The superclass handler is not
        // called.
        if (requestCode == 501) {
            ApplicationData.getInstance().setPushEnabled(false);
        }
    }

    @Override
    public String getLogViewId() {
        return "ScanVCardResult";
    }

    @Override
    public Map<String, String> getLogExtInfo() {
        Map<String,String> map = new HashMap<>();
        // The tag is zh when HailStateHelper.isOptionDisabled returns true and en otherwise.
        if (HailStateHelper.isOptionDisabled(this)) {
            map.put("language", "zh");
        } else {
            map.put("language", "en");
        }
        return map;
    }


    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
