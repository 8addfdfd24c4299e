/*
 * Lets the user create a personal contact group, or edit the name and description of an existing
 * one. When an OwnTeamBean arrives in the "data" extra the screen is in edit mode; otherwise it is
 * in add mode. Filters and a text watcher limit both fields and show an inline hint when the name
 * is empty or a field reaches its byte budget. Taps on Save and the back arrow are passed to
 * AppEventLogAspect with their @AppEventLog annotation, and the inner logic then either sends a
 * request to GroupSavePresenter or closes the screen. The presenter answers through the success
 * and failure callbacks.
 */
package com.meldenix.amoffice.ui.activity.addresslist;

import android.content.pm.ActivityInfo;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.model.bean.OwnContactsBean;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.ToastUtil;

import app.contacts.presenter.GroupSavePresenter;
import app.input.filter.ByteLengthFilter;
import app.input.filter.SpecialCharInputFilter;
import app.util2.LogInfo;
import callback.SaveGroupContract;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 创建小组或修改小组名称
 */
public class OwnTeamEditActivity extends BaseActivity implements View.OnClickListener
        , SaveGroupContract.View2, LogInfo {

	private TextView tv_sub_nb_center;

	private EditText et_team_name;
	private EditText et_team_desc;
	private TextView tv_team_name_hint;
	private TextView tv_team_desc_hint;
	private RelativeLayout rl_team_name_hint;
	private RelativeLayout rl_team_desc_hint;

	/**
	 * Null means add mode and non-null means edit mode; in edit mode the same object is changed in
	 * place and sent to the presenter on save.
	 */
	private OwnContactsBean.OwnTeamBean dto;

	/**
	 * Both limits are compared against the UTF-8 byte count of the text, not its character count.
	 */
	private static final int TEAM_NAME_MAX_LENGTH = 30;
	private static final int TEAM_DESC_MAX_LENGTH = 128;

	/**
	 * Built at field initialisation with this activity as its view, so results come back through
	 * showSavePsnGroupSuccess and showSavePsnGroupFailed.
	 */
	private GroupSavePresenter iPresenter = new GroupSavePresenter(this);

	@Override
	protected void doOnCreate() {
		// initView must run first, because initData writes to the title and edit fields that
		// initView and initNavigationBar look up.
		initView();
		initData();
	}

	private void initView() {
		if (!AppUtils.isTablet(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.act_own_team_edit);

		et_team_name = (EditText) findViewById(R.id.et_team_name);
		et_team_desc = (EditText) findViewById(R.id.et_team_desc);

		tv_team_name_hint = (TextView) findViewById(R.id.tv_team_name_hint);
		tv_team_desc_hint = (TextView) findViewById(R.id.tv_team_desc_hint);

		rl_team_name_hint = (RelativeLayout) findViewById(R.id.rl_team_name_hint);
		rl_team_desc_hint = (RelativeLayout) findViewById(R.id.rl_team_desc_hint);

		initNavigationBar();
	}


	private void initNavigationBar() {
		// 标题
		tv_sub_nb_center = (TextView) findViewById(R.id.tv_sub_nb_center);
		tv_sub_nb_center.setVisibility(View.VISIBLE);

		// 返回
		ImageView iv_left = (ImageView) findViewById(R.id.iv_sub_nb_left);
		iv_left.setImageResource(R.drawable.selector_back_icon);
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);

		// 保存
		TextView tv_save = (TextView) findViewById(R.id.tv_sub_nb_right);
		tv_save.setVisibility(View.VISIBLE);
		tv_save.setText(R.string.btn_save);
		tv_save.setOnClickListener(this);
	}

	private void initData() {
		// The presence of this extra alone decides between add and edit mode for the rest of the
		// screen's life.
		dto = (OwnContactsBean.OwnTeamBean) getIntent().getSerializableExtra("data");

		if (dto != null) {
			tv_sub_nb_center.setText(R.string.update_team);
			et_team_name.setText(dto.getGroupName());
			et_team_desc.setText(dto.getDesc());
		} else {
			tv_sub_nb_center.setText(R.string.add_team);
		}

		// The name is required and the description is not, so only the name shows the must-input
		// hint when empty.
		setTextWatcher(et_team_name, rl_team_name_hint, tv_team_name_hint, true, TEAM_NAME_MAX_LENGTH);
		setTextWatcher(et_team_desc, rl_team_desc_hint, tv_team_desc_hint, false, TEAM_DESC_MAX_LENGTH);
	}

	private void setTextWatcher(final EditText editText, final RelativeLayout layout, final TextView textView, final
	boolean required, final int maxLength) {

		editText.setFilters(new InputFilter[]{new ByteLengthFilter(maxLength),
				new SpecialCharInputFilter()});

		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// The empty check comes first, so an emptied optional field hides its hint instead
				// of reaching the byte check.
				if (TextUtils.isEmpty(editable.toString())) {
					if (required) {
						layout.setVisibility(View.VISIBLE);
						textView.setText(R.string.item_must_input);
					} else {
						layout.setVisibility(View.GONE);
					}
				} else {
					try {
						// Example: ten Chinese characters take 3 bytes each, giving 30 bytes;
						// against the name limit of 30, remain is 0, so the limit hint shows once
						// the field is exactly full, not only when it is over.
						int length = editable.toString().getBytes("UTF-8").length;

						int remain = maxLength - length;
						if (remain > 0) {
							layout.setVisibility(View.GONE);
						} else {
							layout.setVisibility(View.VISIBLE);
							textView.setText(getString(R.string.input_length_limited));
						}
					} catch (UnsupportedEncodingException e) {
					}
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Closes without going through cancelEdit, so the system back key records no
		// CancelEditGroup event, unlike the on-screen back arrow.
		finish();
		overridePendingTransition(R.anim.finish_left_in,
				R.anim.finish_right_out);
	}

	// the returned map is the extra info of the logged event
	@AppEventLog("SaveGroup")
	private Map<String, String> savePsnGroup() {
	    // The join point links this call to its static description ajc$tjp_savePsnGroup; it is
	    // passed to the closure together with this activity.
	    org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_savePsnGroup, this, this);
	    try {
	        return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.addresslist.OwnTeamEditSavePsnGroupClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
	                OwnTeamEditActivity.class.getDeclaredMethod("savePsnGroup").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
	    } catch (Throwable ajc$t) {
	        // Any failure from the aspect call or from the reflective getDeclaredMethod lookup is
	        // rethrown unchanged through ajc$sneaky, including checked exceptions.
	        throw OwnTeamEditActivity.<RuntimeException>ajc$sneaky(ajc$t);
	    }
	}

	static final Map<String, String> savePsnGroup_aroundBody0(OwnTeamEditActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
	    // Only forwards to savePsnGroup_proceed, which holds the actual save logic.
	    return _self.savePsnGroup_proceed();
	}

	private Map<String, String> savePsnGroup_proceed() {
		String groupName = et_team_name.getText().toString();
		// An empty name shows the hint and returns null without calling the presenter or showing
		// progress.
		if (TextUtils.isEmpty(groupName)) {
			rl_team_name_hint.setVisibility(View.VISIBLE);
			tv_team_name_hint.setText(R.string.item_must_input);
			return null;
		} else {
			showLoadProgress();
			String desc = et_team_desc.getText().toString();
			if (dto == null) {
				iPresenter.addGroup(groupName, desc);
			} else {
				// In edit mode the bean is mutated before updateGroup, so its fields already hold
				// the new values even if the request fails.
				dto.setGroupName(groupName);
				dto.setDesc(desc);
				iPresenter.updateGroup(dto);
			}
			Map<String, String> map = new HashMap<>();
			// dto keeps its null state through the steps above, so this mode matches the branch
			// just taken.
			map.put("mode", dto == null ? "add" : "edit");
			return map;
		}
	}

	/**
	 * Describes the private no-argument savePsnGroup method, which returns Map, as a
	 * method-execution join point; the value 2 is the java.lang.reflect.Modifier flag for private.
	 */
	private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_savePsnGroup = new org.aspectj.runtime.reflect.Factory("OwnTeamEditActivity.java", OwnTeamEditActivity.class)
	        .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("OwnTeamEditActivity.java", OwnTeamEditActivity.class).makeMethodSig(2, "savePsnGroup", OwnTeamEditActivity.class,
	        new Class[]{}, new String[]{}, new Class[0], Map.class), 0);



	@Override
	public void showSavePsnGroupSuccess() {
		dismissLoadProgress();
		if (dto == null) {// 添加
			ToastUtil.showToast(this, getString(R.string.add_team_success));
		} else {
			ToastUtil.showToast(this, getString(R.string.update_team_success));
		}

		finish();
		overridePendingTransition(R.anim.finish_left_in,
				R.anim.finish_right_out);
	}

	@Override
	public void showSavePsnGroupFailed(int errCode, String errMsg) {
		// On failure the screen stays open with the user's input intact. A server message is shown
		// when present; otherwise a generic add or update message is chosen by mode.
		dismissLoadProgress();
		if (TextUtils.isEmpty(errMsg)) {
			if (dto == null) {// 添加
				ToastUtil.showToast(this, getString(R.string.add_team_fail));
			} else {
				ToastUtil.showToast(this, getString(R.string.update_team_fail));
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
				cancelEdit();
		    } else if (viewId == R.id.tv_sub_nb_right) {
				// The return value is dropped here; it only serves the event-log aspect.
				savePsnGroup();
		    } else {
		    }
		}
	}

	@AppEventLog("CancelEditGroup")
	private Map<String, String> cancelEdit() {
	    org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_cancelEdit, this, this);
	    try {
	        return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.addresslist.OwnTeamEditCancelEditClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
	                OwnTeamEditActivity.class.getDeclaredMethod("cancelEdit").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
	    } catch (Throwable ajc$t) {
	        throw OwnTeamEditActivity.<RuntimeException>ajc$sneaky(ajc$t);
	    }
	}

	static final Map<String, String> cancelEdit_aroundBody2(OwnTeamEditActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
	    // Only forwards to cancelEdit_proceed.
	    return _self.cancelEdit_proceed();
	}

	private Map<String, String> cancelEdit_proceed() {
		// Discards any unsaved input without asking for confirmation.
		finish();
		overridePendingTransition(R.anim.finish_left_in,
				R.anim.finish_right_out);
		Map<String, String> map = new HashMap<>();
		map.put("mode", dto == null ? "add" : "edit");
		return map;
	}

	/**
	 * Describes the private no-argument cancelEdit method in the same way ajc$tjp_savePsnGroup
	 * describes savePsnGroup.
	 */
	private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_cancelEdit = new org.aspectj.runtime.reflect.Factory("OwnTeamEditActivity.java", OwnTeamEditActivity.class)
	        .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("OwnTeamEditActivity.java", OwnTeamEditActivity.class).makeMethodSig(2, "cancelEdit", OwnTeamEditActivity.class,
	        new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


	@Override
	public String getLogViewId() {
		// Fixed view identifier that this activity supplies through the LogInfo interface.
		return "MyGroupEdit";
	}

	@Override
	public Map<String, String> getLogExtInfo() {
		Map<String,String> map=new HashMap<>();
		// Uses the same add/edit rule as the event maps, based on whether dto is null.
		map.put("mode",dto ==null?"add":"edit");
		return map;
	}

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        // The cast to the type parameter T is unchecked and erased at run time, so the original
        // Throwable propagates unwrapped even though the method declares no checked exception.
        throw (T) t;
    }
}
