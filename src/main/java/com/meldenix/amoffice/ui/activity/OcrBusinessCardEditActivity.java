/*
 * Shows an editing screen for one scanned business card: the card image, a main list and an extra
 * list of recognized fields, a remark box, and the scan time and location. OcrCardPresenter holds
 * the two item lists and the scan data; the activity rebuilds row views from those lists whenever
 * they change and writes typed or picked values straight back into the item beans. Delete, add,
 * rename, save and the save-to-phone toggle each pass through AppEventLogAspect before their
 * _proceed body runs. Saving checks required fields, has the presenter sync and build its result
 * map and upload, then finishes with the result extras and may also export to contacts.
 */
package com.meldenix.amoffice.ui.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.model.bean.OcrDisplayItemBean;
import com.meldenix.amoffice.model.bean.OcrResponseBean;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.BitmapUtil;
import com.meldenix.amofficebase.utils.DateUtil;
import com.meldenix.amofficebase.utils.SharedPrefUtils;
import com.meldenix.amofficebase.utils.ToastUtil;

import app.input.filter.ByteLengthFilter;
import app.input.filter.SpecialCharInputFilter;

import dialog.BottomMenuDialog;

import app.util2.ContactsExporter;
import app.util2.LogInfo;

import app.presenter.OcrCardPresenter;

import callback.OcrContract;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own presenter view (OcrContract.View2), its own bottom-menu listener, and
 * reports a log view id through LogInfo.
 */
public class OcrBusinessCardEditActivity extends BaseActivity implements
		OnClickListener, OcrContract.View2, BottomMenuDialog.ItemClickListener, LogInfo {

	private TextView tv_ocr_time;
	private TextView tv_ocr_location;
	private TextView tv_save;
	private LinearLayout ll_add_more;
	private ImageView iv_save;
	private LinearLayout ll_ocr;
	private LinearLayout ll_ocr_extra;
	private ImageView iv_ocr_image;
	private RelativeLayout rl_ocr_edit_guide;
	private View group_divider;

	/**
	 * Views of the fixed remark row, which reuses the ids of the item row layout.
	 */
	private ImageView iv_remark_delete;
	private TextView tv_remark_name;
	private EditText et_remark_name;
	private LinearLayout ll_remark;

	private OcrCardPresenter iPresenter;
	/**
	 * Labels for the add menu; addItem_proceed looks up the tapped position in this same list, so
	 * the list the dialog shows must stay unchanged until the tap is handled.
	 */
	private List<String> selectMenuData = new ArrayList<String>();

	/**
	 * Toggled by the save-to-phone checkbox; when true, a successful save also exports the card to
	 * the phone's contacts.
	 */
	private boolean saveToContact = false;
	/**
	 * Preference key for whether the first-use edit guide overlay is still shown; it starts true
	 * and is set to false once the overlay is tapped.
	 */
	private static final String SP_KEY_ISSHOWBIZCARDEDITGUIDE = "isShowTelvaviaEditGuide";

	/**
	 * Row index of the field whose label was last tapped; onActivityResult applies the chosen
	 * label to that row, in the list picked by the request code.
	 */
	private int modifyShowIndex;
	/**
	 * Request codes for the label picker, one per list: RETURN is for the main list, RETURN_EXTRA
	 * for the extra list.
	 */
	public static final int RETURN = 10;
	public static final int RETURN_EXTRA = 11;

	public OcrBusinessCardEditActivity() {
		// The presenter is built with this activity as its view before any lifecycle call, so it
		// exists already when doOnCreate runs.
		iPresenter = new OcrCardPresenter(this);
	}

	@Override
	protected void doOnCreate() {
		// Order matters: initData needs the views from initView, and initOcrImage reads the
		// rotation angle from scan data that initData loads into the presenter.
		initView();
		initData();
		initOcrImage();
		iPresenter.locate();
	}

	/**
	 * Phones are locked to portrait and tablets may rotate; a rotation reaches
	 * onConfigurationChanged, which sizes the image again.
	 */
	private void initView() {
		if (!AppUtils.isTablet(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.act_ocr_businesscard_edit);

		rl_ocr_edit_guide = (RelativeLayout) findViewById(R.id.rl_ocr_edit_guide);
		rl_ocr_edit_guide.setOnClickListener(this);
		iv_ocr_image = (ImageView) findViewById(R.id.iv_ocr_image);
		ll_ocr = (LinearLayout) findViewById(R.id.ll_ocr);
		ll_ocr_extra = (LinearLayout) findViewById(R.id.ll_ocr_extra);
		ll_add_more = (LinearLayout) findViewById(R.id.ll_add_more);
		ll_add_more.setOnClickListener(this);

		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_save.setOnClickListener(this);
		iv_save = (ImageView) findViewById(R.id.iv_save_to_contact);
		iv_save.setOnClickListener(this);
		tv_ocr_time = (TextView) findViewById(R.id.tv_ocr_edit_time);
		tv_ocr_location = (TextView) findViewById(R.id.tv_ocr_edit_location);

		iv_remark_delete = (ImageView) findViewById(R.id.iv_ocr_delete);
		// The remark row cannot be deleted, so its delete icon stays hidden while keeping its
		// space.
		iv_remark_delete.setVisibility(View.INVISIBLE);
		tv_remark_name = (TextView) findViewById(R.id.tv_ocr_name);
		tv_remark_name.setText(R.string.ocr_data_item_remark);
		et_remark_name = (EditText) findViewById(R.id.et_ocr_name);
		ll_remark = (LinearLayout) findViewById(R.id.ll_ocr_item);
		// Lets the row container itself take focus, in touch mode as well as key navigation.
		ll_remark.setFocusable(true);
		ll_remark.setFocusableInTouchMode(true);

		group_divider = findViewById(R.id.group_divider);
		initNavigationBar();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Screen width and height change with rotation, so the image box is measured again.
		initOcrImage();
	}

	private void initNavigationBar() {
		ImageView iv_left = (ImageView) findViewById(R.id.iv_sub_nb_left);
		iv_left.setOnClickListener(this);
	}

	/**
	 * Decodes the card image from the byte extra if present, or else from the file path extra. It
	 * sizes the ImageView to fit the screen with a height of at most 3/5 of the width. Example: on
	 * a 1080x1920 portrait screen maxSize is 1080; a 1600x900 image gives height 900*1080/1600 =
	 * 607, under the cap of 648, so the box is 1080x607. On a 1920x1080 landscape screen maxSize
	 * is halved to 540, and a portrait image gets a fixed 540x324 box.
	 */
	private void initOcrImage() {
		byte[] bytes = getIntent().getByteArrayExtra("OCR_BITMAP");
		String path = getIntent().getStringExtra("OCR_IMG_PATH");
		Bitmap bitmap;
		if (bytes != null) {
			bitmap = BitmapUtil.bytesToBitmap(bytes);
		} else {
			bitmap = BitmapFactory.decodeFile(path);
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float angle = 0;
		try {
			// The view is turned by the negative of the recognized rotation angle; if the angle is
			// missing or not a number, the exception is swallowed and the image stays unrotated.
			angle = -Float.parseFloat(iPresenter.getOcrData()
					.getRotation_angle());
		} catch (Exception ignored) {
		}
		iv_ocr_image.setRotation(angle);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_ocr_image
				.getLayoutParams();
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		int screenHeight = getResources().getDisplayMetrics().heightPixels;
		int maxSize = Math.min(screenWidth, screenHeight);
		if (screenWidth > screenHeight) {
			maxSize = maxSize / 2;
		}
		if (width > height) {
			int picWidth = maxSize;
			int picHeight = bitmap.getHeight() * picWidth / bitmap.getWidth();
			// Wide images are cropped to a 5:3 box; integer division rounds each size down.
			if (picHeight > picWidth * 3 / 5) {
				picHeight = picWidth * 3 / 5;
			}
			params.width = picWidth;
			params.height = picHeight;
		} else {
			params.width = maxSize;
			params.height = maxSize * 3 / 5;
		}
		iv_ocr_image.setLayoutParams(params);
		iv_ocr_image.setImageBitmap(bitmap);
	}

	private void initData() {
		if (!AppUtils.isTablet(this)) {
			// The guide overlay is shown on phones only, and only while the preference is unset or
			// still true.
			if ((Boolean) SharedPrefUtils.getSharedPreference(this,
					SP_KEY_ISSHOWBIZCARDEDITGUIDE, true)) {
				rl_ocr_edit_guide.setVisibility(View.VISIBLE);
			}
		}
		OcrResponseBean.OcrResponseDataBean ocrData = (OcrResponseBean.OcrResponseDataBean) getIntent()
				.getSerializableExtra("OCR_DATA");
		// The presenter must get the scan data before showOcrData, which reads its item lists,
		// time and location.
		iPresenter.loadOcrResponse(ocrData);
		showOcrData(false, false, false, -1);
		selectMenuData.clear();
		selectMenuData = new ArrayList<String>(Arrays.asList(getResources()
				.getStringArray(R.array.ocr_telvavia_select)));
	}

	/**
	 * Redraws both lists plus the time and location. position marks the row to focus or open, and
	 * goes only to the list named by isExtra when isFromEdit is true; the other list gets -1,
	 * meaning no row. isFromDate stops a date row from opening its picker by itself.
	 */
	private void showOcrData(boolean isFromEdit, boolean isFromDate,
			boolean isExtra, int position) {
		final List<OcrDisplayItemBean> displayItems = iPresenter
				.getDisplayItems();
		final List<OcrDisplayItemBean> extraItems = iPresenter.getItemBeans();
		if (isFromEdit && !isExtra) {
			showOcrItemView(ll_ocr, displayItems, isFromDate, false, position);
		} else {
			showOcrItemView(ll_ocr, displayItems, isFromDate, false, -1);
		}
		// The divider between the main and extra lists appears only when the extra list has items.
		if (extraItems.size() > 0) {
			group_divider.setVisibility(View.VISIBLE);
		} else {
			group_divider.setVisibility(View.GONE);
		}
		if (isFromEdit && isExtra) {
			showOcrItemView(ll_ocr_extra, extraItems, isFromDate, true,
					position);
		} else {
			showOcrItemView(ll_ocr_extra, extraItems, isFromDate, true, -1);
		}
		tv_ocr_time.setText(iPresenter.getOcrTime());
		String addr = iPresenter.getOcrLocation();
		// If the presenter has no address yet, a placeholder is shown; setOcrLocation replaces it
		// when locating finishes.
		if (TextUtils.isEmpty(addr)) {
			tv_ocr_location.setText(R.string.ocr_unknown_location);
		} else {
			tv_ocr_location.setText(addr);
		}
	}

	/**
	 * Throws away and re-inflates every row of the layout from items, one row per bean. Each row
	 * binds a label, a text field or a date field, a delete icon and a hint line. Listeners
	 * capture the row index, so indexes are only valid until the next rebuild.
	 */
	private void showOcrItemView(final LinearLayout layout,
			final List<OcrDisplayItemBean> items, boolean isFromDate,
			final boolean isExtra, int position) {
		layout.removeAllViews();
		for (int i = 0; i < items.size(); i++) {
			final OcrDisplayItemBean item = items.get(i);
			final View itemView = getLayoutInflater().inflate(
					R.layout.act_ocr_businesscard_edit_item, null);
			final TextView tv_key = (TextView) itemView
					.findViewById(R.id.tv_ocr_name);
			final EditText et_value = (EditText) itemView
					.findViewById(R.id.et_ocr_name);
			final TextView tv_time_value = (TextView) itemView
					.findViewById(R.id.tv_ocr_date_show);
			final ImageView iv_delete = (ImageView) itemView
					.findViewById(R.id.iv_ocr_delete);
			iv_delete.setVisibility(View.VISIBLE);
			final int index = i;
			tv_time_value.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The picker opens on today's date, not on the value the row already shows.
					Calendar ca = Calendar.getInstance();
					int year = ca.get(Calendar.YEAR);// 获取年份
					int month = ca.get(Calendar.MONTH);// 获取月份
					int day = ca.get(Calendar.DATE);// 获取日
					new DatePickerDialog(OcrBusinessCardEditActivity.this,
							new DatePickerDialog.OnDateSetListener() {
								@Override
								public void onDateSet(DatePicker datePicker,
										int year, int month, int dayOfMonth) {
									// DatePicker months run from 0, so 1 is added and single
									// digits get a leading zero: month 2, day 5 give the suffix
									// "-03-05".
									String monthStr = "";
									if (month + 1 > 9) {
										monthStr += month + 1;
									} else {
										monthStr += "0" + (month + 1);
									}
									String dayStr = "";
									if (dayOfMonth > 9) {
										dayStr += dayOfMonth;
									} else {
										dayStr += "0" + dayOfMonth;
									}

									tv_time_value.setText(year + "-" + monthStr
											+ "-" + dayStr);
									// The picked date is written both to the row and to the bean,
									// so it survives the next rebuild.
									items.get(index).setItemValue(
											year + "-" + monthStr + "-"
													+ dayStr);
								}
							}, year, month, day).show();
				}

			});
			iv_delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(OcrBusinessCardEditActivity.this)
							.setTitle(R.string.alert_tips)
							.setMessage(
									getString(R.string.ocr_del_item_hint,
											tv_key.getText().toString()))
							.setPositiveButton(R.string.alert_confirm,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Label and value are read from the row at confirm
											// time and passed on so the presenter can remove the
											// matching stored value.
											deleteItem(index, items, isExtra,
													tv_key.getText().toString(),
													et_value.getText()
															.toString());
										}
									}).setNegativeButton(R.string.alert_cancle, null).show();
				}
			});

			final RelativeLayout rl_hint = (RelativeLayout) itemView
					.findViewById(R.id.rl_ocr_name_hint);
			TextView tv_hint = (TextView) itemView
					.findViewById(R.id.tv_ocr_name_hint);
			View divider = itemView.findViewById(R.id.group_divider);
			// A group divider goes above a row only when its group differs from the row before;
			// the first row never has one.
			if (i == 0) {
				divider.setVisibility(View.GONE);
			} else {
				if (!item.getItemGroup().equals(
						items.get(i - 1).getItemGroup())) {
					divider.setVisibility(View.VISIBLE);
				} else {
					divider.setVisibility(View.GONE);
				}
			}
			// A label renamed through the picker takes the place of the recognized item name.
			if (!TextUtils.isEmpty(item.getModifyShowName())) {
				tv_key.setText(item.getModifyShowName());
			} else {
				tv_key.setText(item.getItemName());
			}
			et_value.setText(item.getItemValue());
			tv_time_value.setText(item.getItemValue());
			// Rows whose label equals the anniversary or birthday string use the tappable date
			// field in place of the text box; an empty value only shows today's date and does not
			// set the bean.
			if (getString(R.string.ocr_data_item_anniversary).equals(
					tv_key.getText().toString())
					|| getString(R.string.ocr_data_item_birthday).equals(
							tv_key.getText().toString())) {
				et_value.setVisibility(View.GONE);
				tv_time_value.setVisibility(View.VISIBLE);
				if (TextUtils.isEmpty(item.getItemValue())) {
					tv_time_value.setText(DateUtil.getCurrentDatePadded());
				}
				// After an edit that targets this date row, the picker opens by itself 200 ms
				// later; rebuilds after a delete pass isFromDate true and skip this.
				if (i == position && !isFromDate) {

					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							tv_time_value.performClick();
						}
					}, 200);
				}
			} else {
				et_value.setVisibility(View.VISIBLE);
				if (i == position) {

					et_value.requestFocus();
				}
				tv_time_value.setVisibility(View.GONE);
			}
			// The watcher is attached before the text is set from a later rebuild, and it writes
			// each change back into the bean.
			setTextWatcher(et_value, rl_hint, tv_hint, item);
			if (!TextUtils.isEmpty(item.getHintInputText())) {
				et_value.setHint(item.getHintInputText());
			}
			// An empty required field always gets the must-input hint. Otherwise the hint state
			// stored on the bean is kept, such as a length-limit hint set earlier by the watcher.
			if (TextUtils.isEmpty(et_value.getText().toString())) {
				if (!item.isAllowNull()) {

					item.setHintViewVisible(true);
					item.setHintViewText(getText(R.string.item_must_input)
							.toString());
				} else {

					item.setHintViewVisible(false);
				}
			}
			if (item.isHintViewVisible()) {
				rl_hint.setVisibility(View.VISIBLE);
				tv_hint.setText(item.getHintViewText());
			} else {
				rl_hint.setVisibility(View.GONE);
			}
			final int finalIndex = i;
			// Tapping a label records its row and opens the label picker; the result is applied in
			// onActivityResult.
			tv_key.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					modifyShowIndex = finalIndex;
					modifyItemName(tv_key.getText().toString(), layout);
				}
			});
			layout.addView(itemView);
		}
	}

	/**
	 * Entry point for deleting a row. It builds a join point from the arguments and hands the
	 * AppEventLog aspect a closure plus this method's AppEventLog annotation. The work itself is
	 * in deleteItem_proceed, which deleteItem_aroundBody0 forwards to. Any throwable that comes
	 * out is rethrown unchecked.
	 */
	@AppEventLog("DeleteItem")
	private Map<String, String> deleteItem(int index, List<OcrDisplayItemBean> items, boolean isExtra, String item, String value) {
	    org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_deleteItem_5, this, this, new Object[]{org.aspectj.runtime.internal.Conversions.intObject(index), items, org.aspectj.runtime.internal.Conversions.booleanObject(isExtra), item, value});
	    try {
	        return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.OcrBusinessCardEditDeleteItemClosure(new Object[]{this, org.aspectj.runtime.internal.Conversions.intObject(index), items, org.aspectj.runtime.internal.Conversions.booleanObject(isExtra), item, value, ajc$jp}).linkClosureAndJoinPoint(69648),
	                OcrBusinessCardEditActivity.class.getDeclaredMethod("deleteItem", int.class, List.class, boolean.class, String.class, String.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
	    } catch (Throwable ajc$t) {
	        throw OcrBusinessCardEditActivity.<RuntimeException>ajc$sneaky(ajc$t);
	    }
	}

	static final Map<String, String> deleteItem_aroundBody0(OcrBusinessCardEditActivity _self, int index, List<OcrDisplayItemBean> items, boolean isExtra, String item, String value, org.aspectj.lang.JoinPoint ajc$jp) {
	    return _self.deleteItem_proceed(index, items, isExtra, item, value);
	}

	/**
	 * Edits are synced into the presenter's data before the row is removed, so values in other
	 * rows are kept. The focus position moves to the row that takes the deleted row's place, or to
	 * the new last row. Example: deleting index 2 of 3 leaves 2 rows, so position becomes 1;
	 * deleting the only row gives -1, meaning no focus. The returned map gives the deleted label
	 * to the event log.
	 */
	private Map<String, String> deleteItem_proceed(int index, List<OcrDisplayItemBean> items, boolean isExtra, String item, String value) {

		iPresenter.syncItemsToData();
		items.remove(index);
		iPresenter.removeItemValue(item, value);
		if (index >= items.size()) {
			showOcrData(true, true, isExtra, index - 1);
		} else {
			showOcrData(true, true, isExtra, index);
		}

		Map<String, String> ext = new HashMap<String, String>();
		ext.put("item", item);
		return ext;
	}

	private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_deleteItem_5 = new org.aspectj.runtime.reflect.Factory("OcrBusinessCardEditActivity.java", OcrBusinessCardEditActivity.class)
	        .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("OcrBusinessCardEditActivity.java", OcrBusinessCardEditActivity.class).makeMethodSig(2, "deleteItem", OcrBusinessCardEditActivity.class,
	        new Class[]{int.class, List.class, boolean.class, String.class, String.class}, new String[]{"index", "items", "isExtra", "item", "value"}, new Class[0], Map.class), 0);


	/**
	 * Logged entry point for renaming a row's label, built the same way as deleteItem; the work is
	 * in modifyItemName_proceed.
	 */
	@AppEventLog("ModifyItemName")
	private Map<String, String> modifyItemName(String name, LinearLayout layout) {
	    org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_modifyItemName_2, this, this, name, layout);
	    try {
	        return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.OcrBusinessCardEditModifyItemNameClosure(new Object[]{this, name, layout, ajc$jp}).linkClosureAndJoinPoint(69648),
	                OcrBusinessCardEditActivity.class.getDeclaredMethod("modifyItemName", String.class, LinearLayout.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
	    } catch (Throwable ajc$t) {
	        throw OcrBusinessCardEditActivity.<RuntimeException>ajc$sneaky(ajc$t);
	    }
	}

	static final Map<String, String> modifyItemName_aroundBody2(OcrBusinessCardEditActivity _self, String name, LinearLayout layout, org.aspectj.lang.JoinPoint ajc$jp) {
	    return _self.modifyItemName_proceed(name, layout);
	}

	/**
	 * Opens the label picker. The hasBirthday flag tells it whether a birthday row already exists;
	 * it is false when the row being renamed is the birthday itself, since renaming it frees the
	 * label. The request code records which list the row came from.
	 */
	private Map<String, String> modifyItemName_proceed(String name, LinearLayout layout) {
		Intent intent = new Intent(OcrBusinessCardEditActivity.this,
				OcrBusinessCardSelectActivity.class);
		intent.putExtra("name", name);
		if (getString(R.string.ocr_data_item_birthday).equals(name)) {
			intent.putExtra("hasBirthday", false);
		} else {
			intent.putExtra("hasBirthday", checkBirthday());
		}
		if (layout == ll_ocr) {

			startActivityForResult(intent, RETURN);
		} else {

			startActivityForResult(intent, RETURN_EXTRA);
		}

		Map<String, String> ext = new HashMap<String, String>();
		ext.put("item", name);
		return ext;
	}

	private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_modifyItemName_2 = new org.aspectj.runtime.reflect.Factory("OcrBusinessCardEditActivity.java", OcrBusinessCardEditActivity.class)
	        .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("OcrBusinessCardEditActivity.java", OcrBusinessCardEditActivity.class).makeMethodSig(2, "modifyItemName", OcrBusinessCardEditActivity.class,
	        new Class[]{String.class, LinearLayout.class}, new String[]{"name", "layout"}, new Class[0], Map.class), 0);


	/**
	 * Sets a UTF-8 byte-length filter at the item's maximum and a special-character filter. It
	 * swaps the watcher stored on the bean for a new one bound to this row's hint views.
	 */
	private void setTextWatcher(EditText et_value,
			final RelativeLayout rl_hint, final TextView tv_hint,
			final OcrDisplayItemBean item) {

		InputFilter[] fs = new InputFilter[2];
		fs[0] = new ByteLengthFilter(item.getMaxLength());
		fs[1] = new SpecialCharInputFilter();
		et_value.setFilters(fs);
		if (item.getTextWatcher() != null) {

			et_value.removeTextChangedListener(item.getTextWatcher());
		}

		ItemTextWatcher watcher = new ItemTextWatcher(item, rl_hint, tv_hint);
		et_value.addTextChangedListener(watcher);
		item.setTextWatcher(watcher);
	}

	/**
	 * Keeps a row's hint line and its bean in step as the user types; only afterTextChanged does
	 * anything.
	 */
	class ItemTextWatcher implements TextWatcher {

		private OcrDisplayItemBean item;
		private RelativeLayout rl_hint;
		private TextView tv_hint;

		public ItemTextWatcher(OcrDisplayItemBean item,
				final RelativeLayout rl_hint, final TextView tv_hint) {
			super();
			this.item = item;
			this.rl_hint = rl_hint;
			this.tv_hint = tv_hint;
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		/**
		 * An empty required field shows must-input. A non-empty one shows the length hint once its
		 * UTF-8 byte count reaches the maximum, because the check is strictly greater than zero.
		 * Example: with a maximum of 10, a 10-byte text leaves 0 and the hint shows; 9 bytes hide
		 * it. If the encoding is unsupported, the hint is left as it was.
		 */
		public void afterTextChanged(Editable s) {
			if (TextUtils.isEmpty(s.toString())) {
				if (!item.isAllowNull()) {

					rl_hint.setVisibility(View.VISIBLE);
					tv_hint.setText(R.string.item_must_input);
					item.setHintViewVisible(true);
					item.setHintViewText(getText(R.string.item_must_input)
							.toString());
				} else {

					rl_hint.setVisibility(View.GONE);
					item.setHintViewVisible(false);
				}
			} else {
				try {
					String str = s.toString();
					int l = str.getBytes("UTF-8").length;
					if (item.getMaxLength() - l > 0) {

						rl_hint.setVisibility(View.GONE);
						item.setHintViewVisible(false);
					} else {

						rl_hint.setVisibility(View.VISIBLE);
						tv_hint.setText(getString(R.string.input_length_limited));
						item.setHintViewVisible(true);
						item.setHintViewText(getText(
								R.string.input_length_limited).toString());
					}
				} catch (UnsupportedEncodingException e) {
				}
			}
			// The bean always takes the new text, whatever the hint state.
			item.setItemValue(s.toString());
		}
	}

	@Override
	public void setOcrLocation(String addr) {
		// Locating can report back before the views exist, so this guards against a null view.
		if (tv_ocr_location != null) {
			tv_ocr_location.setText(addr);
		}
	}

	@Override
	public void showLocationMsg(int resId) {
		ToastUtil.showToast(this, getString(resId));
	}

	@Override
	public Context getContext() {
		return this;
	}

	/**
	 * Called with the index tapped in the add menu; it matches the order of selectMenuData as
	 * shown.
	 */
	@Override
	public void onItemClick(int position) {

		addItem(position);
	}

	/**
	 * Logged entry point for adding a field, built the same way as deleteItem; the work is in
	 * addItem_proceed.
	 */
	@AppEventLog("AddItem")
	private Map<String, String> addItem(int position) {
	    org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_addItem_1, this, this, org.aspectj.runtime.internal.Conversions.intObject(position));
	    try {
	        return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.OcrBusinessCardEditAddItemClosure(new Object[]{this, org.aspectj.runtime.internal.Conversions.intObject(position), ajc$jp}).linkClosureAndJoinPoint(69648),
	                OcrBusinessCardEditActivity.class.getDeclaredMethod("addItem", int.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
	    } catch (Throwable ajc$t) {
	        throw OcrBusinessCardEditActivity.<RuntimeException>ajc$sneaky(ajc$t);
	    }
	}

	static final Map<String, String> addItem_aroundBody4(OcrBusinessCardEditActivity _self, int position, org.aspectj.lang.JoinPoint ajc$jp) {
	    return _self.addItem_proceed(position);
	}

	/**
	 * The new field goes into the extra list, and the rebuild focuses its last row, the one just
	 * added. For a birthday or anniversary that means its date picker opens.
	 */
	private Map<String, String> addItem_proceed(int position) {
		iPresenter.addItem(selectMenuData.get(position));
		showOcrData(true, false, true, iPresenter.getItemBeans().size() - 1);

		Map<String, String> ext = new HashMap<String, String>();
		ext.put("item", selectMenuData.get(position));
		return ext;
	}

	private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_addItem_1 = new org.aspectj.runtime.reflect.Factory("OcrBusinessCardEditActivity.java", OcrBusinessCardEditActivity.class)
	        .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("OcrBusinessCardEditActivity.java", OcrBusinessCardEditActivity.class).makeMethodSig(2, "addItem", OcrBusinessCardEditActivity.class,
	        new Class[]{int.class}, new String[]{"position"}, new Class[0], Map.class), 0);


	@Override
	public String getLogViewId() {
		return "ScanTelvaViaResult";
	}

	@Override
	public Map<String, String> getLogExtInfo() {
		// No extra log fields are given for the screen view.
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, such as backing out of the picker, leave the labels
		// unchanged.
		if (resultCode == RESULT_OK) {
			String str = data.getStringExtra("result");
			switch (requestCode) {
			case RETURN:

				List<OcrDisplayItemBean> displayItemsList = iPresenter
						.getDisplayItems();
				displayItemsList.get(modifyShowIndex).setModifyShowName(str);
				// Only main-list rows have their input hint set again for the new label;
				// extra-list rows just take the name.
				iPresenter.configureHint(
						displayItemsList.get(modifyShowIndex), str);

				showOcrData(true, false, false, modifyShowIndex);
				break;
			case RETURN_EXTRA:
				List<OcrDisplayItemBean> itemsList = iPresenter.getItemBeans();
				itemsList.get(modifyShowIndex).setModifyShowName(str);

				showOcrData(true, false, true, modifyShowIndex);
				break;
			default:
				break;
			}

		}
	}

	@Override
	public void onBackPressed() {
		// Leaving without saving returns RESULT_CANCELED and uses the same exit animation as the
		// navigation back icon.
		setResult(RESULT_CANCELED);
		this.finish();
		overridePendingTransition(R.anim.finish_left_in, R.anim.finish_right_out);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The presenter is told to start locating after the activity is destroyed.
		iPresenter.startLocating();
	}

	@Override
	public void onClick(View v) {
		{
		    final int viewId = v.getId();
		    if (viewId == R.id.tv_save) {
			saveTelvaVia();
		    } else if (viewId == R.id.iv_sub_nb_left) {
			setResult(RESULT_CANCELED);
			this.finish();
			overridePendingTransition(R.anim.finish_left_in, R.anim.finish_right_out);
		    } else if (viewId == R.id.ll_add_more) {

			showAddMenu();
		    } else if (viewId == R.id.iv_save_to_contact) {

			clickSaveToPhone();
		    } else if (viewId == R.id.rl_ocr_edit_guide) {

			// Dismissing the guide hides it and stores false, so it stays hidden on later visits.
			rl_ocr_edit_guide.setVisibility(View.GONE);
			SharedPrefUtils.putSharedPreference(this,
					SP_KEY_ISSHOWBIZCARDEDITGUIDE, false);
		    } else {
		    }
		}

	}

	/**
	 * Logged entry point for saving, built like the others but going through
	 * aroundEventCallWithBool, which takes the boolean result of saveTelvaVia_proceed.
	 */
	@AppEventLog("SaveTelvaVia")
	private boolean saveTelvaVia() {
	    org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_saveTelvaVia, this, this);
	    try {
	        return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithBool(new com.meldenix.amoffice.ui.activity.OcrBusinessCardEditSaveClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
	                OcrBusinessCardEditActivity.class.getDeclaredMethod("saveTelvaVia").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
	    } catch (Throwable ajc$t) {
	        throw OcrBusinessCardEditActivity.<RuntimeException>ajc$sneaky(ajc$t);
	    }
	}

	static final boolean saveTelvaVia_aroundBody6(OcrBusinessCardEditActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
	    return _self.saveTelvaVia_proceed();
	}

	/**
	 * Stops with false if validation fails. Otherwise it stores the remark, syncs the rows into
	 * the presenter, drops null entries and builds the result map, in that order, because
	 * saveToCard and saveToContact both read the finished map. It returns true once saveToCard has
	 * run, even if that call only showed the offline toast.
	 */
	private boolean saveTelvaVia_proceed() {
		if (!checkNullNotAllow()) {

			return false;
		}
		iPresenter.setSavedText(et_remark_name.getText().toString());
		if (iPresenter.getDisplayItems() != null || !iPresenter.getDisplayItems().isEmpty()) {
			iPresenter.syncItemsToData();
		}
		iPresenter.removeNullEntries();
		iPresenter.buildResultMap();
		saveToCard();
		if (saveToContact) {
			saveToContact();
		}

		return true;
	}

	private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_saveTelvaVia = new org.aspectj.runtime.reflect.Factory("OcrBusinessCardEditActivity.java", OcrBusinessCardEditActivity.class)
	        .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("OcrBusinessCardEditActivity.java", OcrBusinessCardEditActivity.class).makeMethodSig(2, "saveTelvaVia", OcrBusinessCardEditActivity.class,
	        new Class[]{}, new String[]{}, new Class[0], boolean.class), 0);


	/**
	 * Logged entry point for the save-to-phone checkbox; the event gets the new state as mode Y or
	 * N.
	 */
	@AppEventLog("ClickSaveToPhone")
	private Map<String, String> clickSaveToPhone() {
	    org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_clickSaveToPhone, this, this);
	    try {
	        return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.OcrBusinessCardEditSaveToPhoneClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
	                OcrBusinessCardEditActivity.class.getDeclaredMethod("clickSaveToPhone").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
	    } catch (Throwable ajc$t) {
	        throw OcrBusinessCardEditActivity.<RuntimeException>ajc$sneaky(ajc$t);
	    }
	}

	static final Map<String, String> clickSaveToPhone_aroundBody8(OcrBusinessCardEditActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
	    return _self.clickSaveToPhone_proceed();
	}

	/**
	 * Flips the flag and the checkbox image together; the flag is only read when saving.
	 */
	private Map<String, String> clickSaveToPhone_proceed() {
		if (saveToContact) {
			iv_save.setImageResource(R.drawable.checkbox_off);
			saveToContact = false;
		} else {
			iv_save.setImageResource(R.drawable.checkbox_on);
			saveToContact = true;
		}

		Map<String, String> ext = new HashMap<String, String>();
		ext.put("mode", saveToContact ? "Y" : "N");
		return ext;
	}

	private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_clickSaveToPhone = new org.aspectj.runtime.reflect.Factory("OcrBusinessCardEditActivity.java", OcrBusinessCardEditActivity.class)
	        .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("OcrBusinessCardEditActivity.java", OcrBusinessCardEditActivity.class).makeMethodSig(2, "clickSaveToPhone", OcrBusinessCardEditActivity.class,
	        new Class[]{}, new String[]{}, new Class[0], Map.class), 0);


	/**
	 * When a birthday row already exists, the birthday label is removed from the current list.
	 * Otherwise the full list is loaded again from resources, which puts the label back after a
	 * birthday row was deleted.
	 */
	private void showAddMenu() {
		BottomMenuDialog dialog = new BottomMenuDialog(this, R.style.BottomDialog);
		if (checkBirthday()) {
			selectMenuData.remove(getString(R.string.ocr_data_item_birthday));
		} else {
			selectMenuData = new ArrayList<String>(Arrays.asList(getResources()
					.getStringArray(R.array.ocr_telvavia_select)));
		}
		dialog.setItems(selectMenuData);
		dialog.setListener(this);
		dialog.show();
	}

	/**
	 * Scans both lists; the count is only used as a yes or no.
	 */
	private boolean checkBirthday() {
		int birthdayCount = 0;
		birthdayCount += checkBirthdayByView(ll_ocr);
		birthdayCount += checkBirthdayByView(ll_ocr_extra);
		return birthdayCount > 0;
	}

	/**
	 * Checks the label text of each inflated row rather than the beans, so renamed labels count by
	 * their shown name. It returns 1 at the first birthday match.
	 */
	private int checkBirthdayByView(LinearLayout layout) {
		for (int i = 0; i < layout.getChildCount(); i++) {
			final TextView tv_key = (TextView) layout.getChildAt(i)
					.findViewById(R.id.tv_ocr_name);
			if (getString(R.string.ocr_data_item_birthday).equals(tv_key.getText().toString())) {
				return 1;
			}
		}
		return 0;
	}

	/**
	 * Uploads first, then checks hasValidWebUrl. Only if that passes does it return the task id,
	 * scan data, result map, time, location (or the unknown placeholder), coordinates and remark,
	 * and close the screen. Otherwise it shows a not-online toast and stays open.
	 */
	private void saveToCard() {
		iPresenter.uploadOcr();
		if (iPresenter.hasValidWebUrl()) {
			Intent data = new Intent();
			data.putExtra("OCR_TASK_ID", iPresenter.getTaskId());
			data.putExtra("OCR_DATA", iPresenter.getOcrData());
			data.putExtra("OCR_EXTRA_DATA", iPresenter.getResultMap());
			data.putExtra("OCR_TIME", iPresenter.getOcrTime());
			data.putExtra("OCR_LOCATION",
					TextUtils.isEmpty(iPresenter.getOcrLocation()) ? getString(R.string.ocr_unknown_location) : iPresenter.getOcrLocation());
			data.putExtra("OCR_LONGITUDE", iPresenter.getLongitude());
			data.putExtra("OCR_LATITUDE", iPresenter.getLatitude());
			data.putExtra("OCR_REMARK", iPresenter.getRemark());
			setResult(RESULT_OK, data);
			this.finish();
			overridePendingTransition(R.anim.finish_left_in, R.anim.finish_right_out);
		} else {
			ToastUtil.showToast(this, getString(R.string.ocr_biz_mgr_not_online));
		}
	}

	private void saveToContact() {
		// Exports using both the display items and the result map built during save.
		ContactsExporter.batchAddContacts(getApplicationContext(), iPresenter.getDisplayItems(), iPresenter.getResultMap());
	}

	/**
	 * Checks the main and extra items together. Saving with no items is refused, and the first
	 * empty field that is not allowed to be empty stops the save with a toast naming its shown
	 * label.
	 */
	private boolean checkNullNotAllow() {
		List<OcrDisplayItemBean> items = new ArrayList<OcrDisplayItemBean>();
		items.addAll(iPresenter.getDisplayItems());
		items.addAll(iPresenter.getItemBeans());
		if (items.size() == 0) {
			ToastUtil.showToast(this, getString(R.string.ocr_no_info_not_save));
			return false;
		}
		for (OcrDisplayItemBean item : items) {
			if (TextUtils.isEmpty(item.getItemValue()) && !item.isAllowNull()) {
				if (TextUtils.isEmpty(item.getModifyShowName())) {

					ToastUtil.showToast(
							this,
							getString(R.string.ocr_data_item_not_empty,
									item.getItemName()));
				} else {
					ToastUtil.showToast(this, getString(R.string.ocr_data_item_not_empty, item.getModifyShowName()));
				}
				return false;
			}
		}
		return true;
	}

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
