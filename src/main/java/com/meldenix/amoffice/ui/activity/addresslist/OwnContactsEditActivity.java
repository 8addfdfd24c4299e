/*
 * Provides the screen for adding or editing a personal contact: a form with name, office phone,
 * mobile, title, unit, email and a gender picker, saved through ContactSavePresenter. A UsersBean
 * passed in the intent extra "data" switches the screen to edit mode and prefills the form;
 * without it the screen creates a new contact in the group from the extra "groupid". Each text
 * field gets input filters and a watcher that shows an inline hint for a missing name or for text
 * at the byte limit. Saving and cancelling run through AppEventLogAspect with a "mode" map of
 * "add" or "edit", and the presenter's success or failure callback closes the progress dialog.
 */
package com.meldenix.amoffice.ui.activity.addresslist;

import android.content.pm.ActivityInfo;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.model.bean.UsersBean;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.ToastUtil;

import callback.SaveContactsContract;
import app.input.filter.ByteLengthFilter;
import app.input.filter.SpecialCharInputFilter;
import app.util2.LogInfo;
import app.contacts.presenter.ContactSavePresenter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 编辑个人联系人
 */
public class OwnContactsEditActivity extends BaseActivity implements View.OnClickListener, SaveContactsContract.View2, LogInfo {

    /**
     * Per-field limits, passed both to ByteLengthFilter and to the watcher's UTF-8 byte count in
     * setTextWatcher, so they count bytes rather than characters.
     */
    private static final int CONTACTS_NAME_MAX_LENGTH = 30;
    private static final int CONTACTS_OFFICE_TEL_MAX_LENGTH = 25;
    private static final int CONTACTS_MOBILE_MAX_LENGTH = 18;
    private static final int CONTACTS_TITLE_MAX_LENGTH = 20;
    private static final int CONTACTS_UNIT_MAX_LENGTH = 20;
    private static final int CONTACTS_EMAIL_MAX_LENGTH = 50;
    /**
     * Codes stored in UsersBean gender; they map to spinner positions 1 and 2 in initData and
     * convertGender.
     */
    private static final String GENDER_FEMALE = "F";
    private static final String GENDER_MALE = "M";
    private TextView tv_sub_nb_center;
    private EditText et_contacts_name;
    private EditText et_contacts_office_tel;
    private EditText et_contacts_mobile;
    private EditText et_contacts_title;
    private EditText et_contacts_unit;
    private EditText et_contacts_email;
    private Spinner sp_contacts_gender;
    private TextView tv_contacts_name_hint;
    private TextView tv_contacts_office_tel_hint;
    private TextView tv_contacts_mobile_hint;
    private TextView tv_contacts_title_hint;
    private TextView tv_contacts_unit_hint;
    private TextView tv_contacts_email_hint;
    private RelativeLayout rl_contacts_name_hint;
    private RelativeLayout rl_contacts_office_tel_hint;
    private RelativeLayout rl_contacts_mobile_hint;
    private RelativeLayout rl_contacts_title_hint;
    private RelativeLayout rl_contacts_unit_hint;
    private RelativeLayout rl_contacts_email_hint;
    private ArrayAdapter<String> adapter;
    /**
     * Built when the activity object is constructed, before doOnCreate, so the presenter holds
     * this view from the start.
     */
    private ContactSavePresenter iPresenter = new ContactSavePresenter(this);
    /**
     * Non-null only when the intent carried "data"; every add/edit branch (title, save path, toast
     * text, log mode) tests this field, and add mode never assigns it.
     */
    private UsersBean dto;
    /**
     * Target group for the saved contact; it overwrites the group ID in both add and edit mode, so
     * an edited contact takes whatever "groupid" the intent held, possibly null.
     */
    private String groupId;
    /**
     * Order is a contract: index 0 is the "please select" placeholder, 1 female, 2 male; initData
     * and convertGender rely on these positions.
     */
    private List<String> listGender = new ArrayList<String>();

    @Override
    protected void doOnCreate() {
        // initView must run first: initData writes to the title view and edit fields that initView
        // and initNavigationBar look up, and they would still be null otherwise.
        initView();
        initData();
    }

    private void initView() {
        // Phones are locked to portrait; tablets keep free rotation.
        if (!AppUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.act_own_contacts_edit);
        et_contacts_name = (EditText) findViewById(R.id.et_contacts_name);
        et_contacts_office_tel = (EditText) findViewById(R.id.et_contacts_office_tel);
        et_contacts_mobile = (EditText) findViewById(R.id.et_contacts_mobile);
        et_contacts_title = (EditText) findViewById(R.id.et_contacts_title);
        et_contacts_unit = (EditText) findViewById(R.id.et_contacts_unit);
        et_contacts_email = (EditText) findViewById(R.id.et_contacts_email);
        sp_contacts_gender = (Spinner) findViewById(R.id.sp_contacts_gender);
        tv_contacts_name_hint = (TextView) findViewById(R.id.tv_contacts_name_hint);
        tv_contacts_office_tel_hint = (TextView) findViewById(R.id.tv_contacts_office_tel_hint);
        tv_contacts_mobile_hint = (TextView) findViewById(R.id.tv_contacts_mobile_hint);
        tv_contacts_title_hint = (TextView) findViewById(R.id.tv_contacts_title_hint);
        tv_contacts_unit_hint = (TextView) findViewById(R.id.tv_contacts_unit_hint);
        tv_contacts_email_hint = (TextView) findViewById(R.id.tv_contacts_email_hint);
        rl_contacts_name_hint = (RelativeLayout) findViewById(R.id.rl_contacts_name_hint);
        rl_contacts_office_tel_hint = (RelativeLayout) findViewById(R.id.rl_contacts_office_tel_hint);
        rl_contacts_mobile_hint = (RelativeLayout) findViewById(R.id.rl_contacts_mobile_hint);
        rl_contacts_title_hint = (RelativeLayout) findViewById(R.id.rl_contacts_title_hint);
        rl_contacts_unit_hint = (RelativeLayout) findViewById(R.id.rl_contacts_unit_hint);
        rl_contacts_email_hint = (RelativeLayout) findViewById(R.id.rl_contacts_email_hint);

        listGender.add("请选择");
        listGender.add("女");
        listGender.add("男");
        // The adapter keeps a reference to listGender, so items are added before it is built and
        // the list is not changed later.
        adapter = new ArrayAdapter<String>(this, R.layout.contacts_spinner_item, listGender);
        adapter.setDropDownViewResource(R.layout.contacts_spinner_dropdown_item);
        sp_contacts_gender.setAdapter(adapter);
        // Both callbacks only keep the spinner visible; the chosen value is read later through
        // getSelectedItem when saving.
        sp_contacts_gender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                adapterView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                adapterView.setVisibility(View.VISIBLE);
            }
        });
        initNavigationBar();
    }

    private void initNavigationBar() {
        //title
        tv_sub_nb_center = (TextView) findViewById(R.id.tv_sub_nb_center);
        tv_sub_nb_center.setVisibility(View.VISIBLE);

        //back button
        ImageView iv_sub_nb_left = (ImageView) findViewById(R.id.iv_sub_nb_left);
        iv_sub_nb_left.setImageResource(R.drawable.selector_back_icon);
        iv_sub_nb_left.setVisibility(View.VISIBLE);
        // The back icon and the save text share this activity's onClick, which tells them apart by
        // view ID.
        iv_sub_nb_left.setOnClickListener(this);

        //save button
        TextView tv_sub_nb_right = (TextView) findViewById(R.id.tv_sub_nb_right);
        tv_sub_nb_right.setVisibility(View.VISIBLE);
        tv_sub_nb_right.setText(R.string.btn_save);
        tv_sub_nb_right.setOnClickListener(this);
    }

    private void initData() {
        // Edit mode is chosen by the presence of this serialized bean; a missing extra leaves dto
        // null and the screen in add mode.
        dto = (UsersBean) getIntent().getSerializableExtra("data");
        groupId = getIntent().getStringExtra("groupid");
        if (null != dto) {
            tv_sub_nb_center.setText(R.string.update_outer_user);

            et_contacts_name.setText(dto.getUserName());
            et_contacts_office_tel.setText(dto.getTel());
            et_contacts_mobile.setText(dto.getMobile());
            et_contacts_title.setText(dto.getPosition());
            // The unit box is prefilled from the path name but saved into the group name in
            // savePsnContacts_proceed, so editing writes the visible path into the bean's group
            // name.
            et_contacts_unit.setText(dto.getPathName());
            et_contacts_email.setText(dto.getEmailID());

            // A gender other than "F" or "M", including null, falls to the placeholder at position
            // 0.
            if (GENDER_FEMALE.equals(dto.getGender())) {
                sp_contacts_gender.setSelection(1);
            } else if (GENDER_MALE.equals(dto.getGender())) {
                sp_contacts_gender.setSelection(2);
            } else {
                sp_contacts_gender.setSelection(0);
            }
        } else {
            tv_sub_nb_center.setText(R.string.add_outer_user);
        }

        // Watchers are attached after the prefill above, so the prefilled text fires no
        // afterTextChanged and all hints start hidden; only the name field is required.
        setTextWatcher(et_contacts_name, rl_contacts_name_hint, tv_contacts_name_hint, true, OwnContactsEditActivity.CONTACTS_NAME_MAX_LENGTH);
        setTextWatcher(et_contacts_office_tel, rl_contacts_office_tel_hint, tv_contacts_office_tel_hint, false, OwnContactsEditActivity.CONTACTS_OFFICE_TEL_MAX_LENGTH);
        setTextWatcher(et_contacts_mobile, rl_contacts_mobile_hint, tv_contacts_mobile_hint, false, OwnContactsEditActivity.CONTACTS_MOBILE_MAX_LENGTH);
        setTextWatcher(et_contacts_title, rl_contacts_title_hint, tv_contacts_title_hint, false, OwnContactsEditActivity.CONTACTS_TITLE_MAX_LENGTH);
        setTextWatcher(et_contacts_unit, rl_contacts_unit_hint, tv_contacts_unit_hint, false, OwnContactsEditActivity.CONTACTS_UNIT_MAX_LENGTH);
        setTextWatcher(et_contacts_email, rl_contacts_email_hint, tv_contacts_email_hint, false, OwnContactsEditActivity.CONTACTS_EMAIL_MAX_LENGTH);
    }

    private void setTextWatcher(EditText et, final RelativeLayout rlHint, final TextView tvHint, final boolean isRequired, final int maxLength) {
        // The filters act on later edits; the watcher below checks the full text after each
        // change.
        et.setFilters(new InputFilter[]{new ByteLengthFilter(maxLength), new SpecialCharInputFilter()});
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                // An empty required field shows the must-input hint; an empty optional field
                // clears any hint.
                if (TextUtils.isEmpty(input)) {
                    if (isRequired) {
                        rlHint.setVisibility(View.VISIBLE);
                        tvHint.setText(R.string.item_must_input);
                    } else {
                        rlHint.setVisibility(View.GONE);
                    }
                } else {
                    try {
                        // Length is measured in UTF-8 bytes: a Chinese character is 3 bytes, so 10
                        // of them in the name field give 30 bytes.
                        int utf8Size = input.getBytes("UTF-8").length;
                        // The hint stays hidden only while bytes are strictly below the limit;
                        // with the name limit 30, 29 bytes hide it and exactly 30 bytes show the
                        // length-limit hint.
                        if (maxLength - utf8Size > 0) {
                            rlHint.setVisibility(View.GONE);
                        } else {
                            rlHint.setVisibility(View.VISIBLE);
                            tvHint.setText(getString(R.string.input_length_limited));
                        }
                    } catch (UnsupportedEncodingException e) {
                    }
                }
            }
        });
    }

    @AppEventLog(value = "SaveOuterUser")
    private Map<String, String> savePsnContacts() {
        // Builds the runtime join point for this call from the static part
        // ajc$tjp_savePsnContacts, with this as both the current and the target object.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_savePsnContacts, this, this);
        try {
            // Hands a SavePsnContactsClosure holding this object and the join point to
            // AppEventLogAspect's around advice, with the method's own AppEventLog annotation
            // found by reflection; the advice's return value becomes the result.
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.addresslist.SavePsnContactsClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    OwnContactsEditActivity.class.getDeclaredMethod("savePsnContacts").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            // Any Throwable, checked ones included, is rethrown unchanged through ajc$sneaky, so
            // the method needs no throws clause.
            throw OwnContactsEditActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static entry used for the closure's path into the real save logic; it only forwards to
     * savePsnContacts_proceed.
     */
    static final Map<String, String> savePsnContacts_aroundBody0(OwnContactsEditActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.savePsnContacts_proceed();
    }

    private Map<String, String> savePsnContacts_proceed() {
        // An empty name stops the save before any progress dialog or presenter call and returns
        // null instead of a mode map.
        if (TextUtils.isEmpty(et_contacts_name.getText().toString())) {
            rl_contacts_name_hint.setVisibility(View.VISIBLE);
            tv_contacts_name_hint.setText(R.string.item_must_input);
            return null;
        }
        // The progress dialog opened here is closed only by showSavePsnContactsSuccess or
        // showSavePsnContactsFailed, so the presenter must call one of them.
        showLoadProgress();
        if (null == dto) {
            // This local bean shadows the dto field, which stays null, so the later mode checks
            // and the success toast still see add mode.
            UsersBean dto = new UsersBean();
            dto.setGroupID(groupId);
            dto.setUserName(et_contacts_name.getText().toString());
            // The spinner's displayed text is turned back into a code; the placeholder becomes the
            // empty string.
            dto.setGender(convertGender(String.valueOf(sp_contacts_gender.getSelectedItem())));
            dto.setMobile(et_contacts_mobile.getText().toString());
            dto.setTel(et_contacts_office_tel.getText().toString());
            dto.setPosition(et_contacts_title.getText().toString());
            dto.setGroupName(et_contacts_unit.getText().toString());
            dto.setEmailID(et_contacts_email.getText().toString());
            iPresenter.addContact(dto);
        } else {
            // Edit mode changes the bean that came in the intent and sends that same object to
            // updateContact.
            this.dto.setGroupID(groupId);
            this.dto.setUserName(et_contacts_name.getText().toString());
            this.dto.setGender(convertGender(String.valueOf(sp_contacts_gender.getSelectedItem())));
            this.dto.setMobile(et_contacts_mobile.getText().toString());
            this.dto.setTel(et_contacts_office_tel.getText().toString());
            this.dto.setPosition(et_contacts_title.getText().toString());
            this.dto.setGroupName(et_contacts_unit.getText().toString());
            this.dto.setEmailID(et_contacts_email.getText().toString());
            iPresenter.updateContact(this.dto);
        }

        Map<String, String> extInfo = new HashMap<String, String>();
        // Read after the branch, where the local bean is out of scope, so this tests the field:
        // "add" when no bean was passed in.
        extInfo.put("mode", (null == dto) ? "add" : "edit");
        return extInfo;
    }

    /**
     * Static description of the private savePsnContacts method (modifier 2 is private, no
     * parameters, returns Map), used to build each call's join point.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_savePsnContacts = new org.aspectj.runtime.reflect.Factory("OwnContactsEditActivity.java", OwnContactsEditActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("OwnContactsEditActivity.java", OwnContactsEditActivity.class).makeMethodSig(2, "savePsnContacts", OwnContactsEditActivity.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


    /**
     * Compares the displayed text with listGender entries, not with fixed strings, so the labels
     * live in one place; any other text, including the placeholder, returns "".
     */
    private String convertGender(String s) {
        if (listGender.get(1).equals(s)) {
            return GENDER_FEMALE;
        } else if (listGender.get(2).equals(s)) {
            return GENDER_MALE;
        }
        return "";
    }

    @Override
    public void onBackPressed() {
        // The transition is set right after finish so the closing animation applies to this exit;
        // this path, unlike the back icon, skips the event log.
        this.finish();
        overridePendingTransition(R.anim.finish_left_in, R.anim.finish_right_out);
    }

    @Override
    public void showSavePsnContactsSuccess() {
        dismissLoadProgress();
        // In add mode dto is still null here, which picks the add success text; either way the
        // screen closes.
        if (null == dto) {
            ToastUtil.showToast(this, getString(R.string.add_outer_user_success));
        } else {
            ToastUtil.showToast(this, getString(R.string.update_outer_user_success));
        }
        this.finish();
        overridePendingTransition(R.anim.finish_left_in, R.anim.finish_right_out);
    }

    @Override
    public void showSavePsnContactsFailed(int httpCode, String errMsg) {
        dismissLoadProgress();
        // A non-empty server message is shown as is; otherwise the toast uses the add or update
        // failure text, and the screen stays open so the form can be sent again.
        if (TextUtils.isEmpty(errMsg)) {
            if (null == dto) {
                ToastUtil.showToast(this, getString(R.string.add_outer_user_fail));
            } else {
                ToastUtil.showToast(this, getString(R.string.update_outer_user_fail));
            }
        } else {
            ToastUtil.showToast(this, errMsg);
        }
    }

    @Override
    public void onClick(View v) {
        {
            final int viewId = v.getId();
            if (viewId == R.id.iv_sub_nb_left) {
                // The back icon goes through the logged cancel path, while the system back key
                // uses onBackPressed.
                cancelEditOuterUser();
            } else if (viewId == R.id.tv_sub_nb_right) {//保存
                savePsnContacts();
            }
        }
    }

    @AppEventLog(value = "CancelEditOuterUser")
    private Map<String, String> cancelEditOuterUser() {
        // Same wrapper pattern as savePsnContacts: a join point from ajc$tjp_cancelEditOuterUser
        // and a CancelEditOuterUserClosure passed to AppEventLogAspect with the
        // CancelEditOuterUser annotation.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_cancelEditOuterUser, this, this);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.addresslist.CancelEditOuterUserClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    OwnContactsEditActivity.class.getDeclaredMethod("cancelEditOuterUser").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw OwnContactsEditActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static forwarder the closure uses to reach cancelEditOuterUser_proceed.
     */
    static final Map<String, String> cancelEditOuterUser_aroundBody2(OwnContactsEditActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.cancelEditOuterUser_proceed();
    }

    /**
     * Closes the screen with the same animation as onBackPressed, then returns the mode map;
     * finish only schedules the close, so building the map afterwards is still valid.
     */
    private Map<String, String> cancelEditOuterUser_proceed() {
        this.finish();
        overridePendingTransition(R.anim.finish_left_in, R.anim.finish_right_out);

        Map<String, String> extInfo = new HashMap<String, String>();
        extInfo.put("mode", (null == dto) ? "add" : "edit");
        return extInfo;
    }

    /**
     * Static description of the private cancelEditOuterUser method, built the same way as
     * ajc$tjp_savePsnContacts.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_cancelEditOuterUser = new org.aspectj.runtime.reflect.Factory("OwnContactsEditActivity.java", OwnContactsEditActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("OwnContactsEditActivity.java", OwnContactsEditActivity.class).makeMethodSig(2, "cancelEditOuterUser", OwnContactsEditActivity.class,
            new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


    @Override
    public String getLogViewId() {
        // Fixed view ID reported through the LogInfo interface, the same in add and edit mode.
        return "OuterUserEdit";
    }

    @Override
    public Map<String, String> getLogExtInfo() {
        // Builds a new map on each call, with the same add/edit rule as the save and cancel paths.
        Map<String, String> extInfo = new HashMap<String, String>();
        extInfo.put("mode", (null == dto) ? "add" : "edit");
        return extInfo;
    }

    /**
     * The unchecked cast to T is erased, so the original throwable is thrown unchanged without
     * being wrapped; the RuntimeException return type only lets callers write throw in front of
     * the call.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
