/*
 * Builds and shows the app's dialogs through static methods: progress spinners, text input with a
 * length cap, confirm dialogs with one, two or three buttons, plain and single-choice lists,
 * previews for forwarding and calling, file details, date and time pickers, and a countdown
 * prompt. Most builders inflate a layout into a Dialog with the MyDialog style, hide the title and
 * content views when their text is empty, and connect the buttons to one of the listener
 * interfaces declared at the end of the class. When no cancel text is given, the two-button row is
 * made invisible and a single OK button is shown instead. Builders that cast the context to
 * Activity need an Activity, and they show the dialog only if that Activity is not finishing. List
 * dialogs share their selected row through the static dialog_Which, and some forward and call
 * dialogs read static state from the share and call presenters.
 */
package com.meltara.zh.yst.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.log.ErrLevel;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.ZHUtils;
import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.sdk.baselib.utils.lang.LocalStringUtils;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.group.GroupManager;
import com.meltara.zh.sdk.im.api.group.model.IGroup;
import com.meltara.zh.sdk.im.api.user.UserManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.callcolumn.UserListAdapter;
import com.meltara.zh.yst.callcolumn.share.SelectForCallActivity;
import com.meltara.zh.yst.common.forward.ForwardBase;
import com.meltara.zh.yst.common.forward.ForwardEmotion;
import com.meltara.zh.yst.common.forward.ForwardImage;
import com.meltara.zh.yst.common.forward.ForwardText;
import com.meltara.zh.yst.common.util.FileUtils;
import com.meltara.zh.yst.common.util.ImageLoader;
import com.meltara.zh.yst.common.util.TimeUtils;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.common.viewsupport.ContactHeaderView;
import com.meltara.zh.yst.common.viewsupport.GroupPortraitView;
import com.meltara.zh.yst.commutil.BitmapUtils2;
import com.meltara.zh.yst.manager.VoiceManager;
import com.meltara.zh.yst.message.MsgUtil;
import com.meltara.zh.yst.session.share.SelectedSessionAdapter;
import com.meltara.zh.yst.session.share.ShareForwardPresenter;
import com.meltara.zh.yst.session.share.model.SelectedModel;

import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DialogFactory {
	/**
	 * Selected row shared by every list dialog. Both list builders overwrite it on entry, and each
	 * tap in a single-choice list updates it, so the OK button reports the last row tapped. Two
	 * list dialogs open at once would share this one value.
	 */
	public static int dialog_Which;
	/**
	 * Value that createDialog stores under the "NEVER_NOTIFY" config key when its "do not remind"
	 * toggle is selected.
	 */
	public static String TRUE = "true";
	public static String FALSE = "false";

	/**
	 * 创建一个等待对话框
	 *
	 * @param context     上下文
	 * @param message     对话框内容
	 * @param cancelable  用户是否可以取消对话框
	 * @param cl 监听器 
	 * @return 对话框
	 */
	public static Dialog createIndeterminateProgressDialog(final Context context, String message, boolean cancelable, final DialogInterface.OnCancelListener cl) {
		// The background is transparent (ColorDrawable(0) is a zero-alpha colour) and the dim
		// amount is 0, so only the spinner layout is drawn and the screen behind is not darkened.
		final Dialog dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog_progress_style);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.getWindow().setDimAmount(0.0f);

		TextView tvMessage = (TextView) dialog.findViewById(R.id.dialog_downloading);
		// A null or empty message hides the text view, so only the spinner shows.
		if (TextUtils.isEmpty(message)) {
			tvMessage.setVisibility(View.GONE);
		} else {
			tvMessage.setVisibility(View.VISIBLE);
			tvMessage.setText(message);
		}
		// The dialog is returned without being shown; the caller must call show(). The cancel
		// listener fires only if cancelable is true, because back and outside touch are otherwise
		// ignored.
		dialog.setCancelable(cancelable);
		if (cl != null) {
			dialog.setOnCancelListener(cl);
		}

		return dialog;
	}

	/**
	 * 创建一个输入对话框
	 *
	 * @param context    上下文
	 * @param dialogId   对话框ID
	 * @param title      对话框标题
	 * @param hintMessage      提示信息
	 * @param hint       输入框里面的提示信息
	 * @param strMessage 输入框初始文本
	 * @param listener   用户操作监听
	 */
	public static Dialog createInputDialogShowSoftInput(final Context context, final int dialogId, String title, String hintMessage, final String hint, final String strMessage, final InputDialogListener listener, final int maxLength, int inputType) {
		AlertDialog.Builder adb;

		adb = new AlertDialog.Builder(context);
		adb.setTitle(title);
		adb.setCancelable(true);
		// Back or outside touch lands here. removeDialog drops the Activity's managed copy for
		// dialogId, so a later showDialog with that id builds it again, and the listener then gets
		// the id back.
		adb.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (context instanceof Activity) {
					((Activity) context).removeDialog(dialogId);
				}

				if (listener != null) {
					listener.onInputDialogCancel(dialogId);
				}
			}
		});

		LayoutInflater li = LayoutInflater.from(context);
		View view = li.inflate(R.layout.alert_dialog_text_entry, null);
		TextView tvHint = (TextView)view.findViewById(R.id.tv_hint);
		// The line of hint text above the field appears only for a non-empty hintMessage; null and
		// "" both hide it.
		if( (hintMessage != null) && ( !hintMessage.equals("") ) ){
			tvHint.setVisibility(View.VISIBLE);
			tvHint.setText(hintMessage);
		}else{
			tvHint.setVisibility(View.GONE);
		}

		final EditText editText= (EditText) view.findViewById(R.id.et_input);
		editText.setText(strMessage);
		editText.setHint(hint);

		// Focus is requested before the delayed keyboard call in openSoftKeyboard, so the input
		// method attaches to this field.
		editText.requestFocus();

		// The caller chooses the input type; the shorter overload passes TYPE_CLASS_TEXT. The
		// field then wraps, growing from one line to at most three.
		editText.setInputType(inputType);
		editText.setSingleLine(false);
		editText.setMinLines(1);
		editText.setMaxLines(3);

		openSoftKeyboard(context,editText);//弹出软键盘

		// Puts the caret after the initial text. It is skipped when strMessage is null, because
		// setText(null) leaves the field empty.
		if(strMessage!=null) {
			editText.setSelection(strMessage.length());
		}

		// One Toast is created and reused. cancel() followed by show() restarts it, so fast
		// repeated overflows show one toast rather than a queue of them.
		final Toast toast=Toast.makeText(context,context.getString(R.string.input_number_count_limit),Toast.LENGTH_SHORT);
		editText.addTextChangedListener(new TextWatcher() {
			// tmp keeps the sequence passed to beforeTextChanged, and the length check in
			// afterTextChanged reads it. The selection fields are written on each change but not
			// read by this watcher.
			private CharSequence tmp;
			private int selectionStart;
			private int selectionEnd;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				tmp=s;
			}
			@Override
			public void afterTextChanged(Editable s) {
				selectionStart=editText.getSelectionStart();
				selectionEnd=editText.getSelectionEnd();
				editText.setVisibility(View.VISIBLE);
				String str = tmp.toString();
				// The length is measured with LocalStringUtils.getGBKLength, not with
				// String.length(), and compared to maxLength. On overflow the text is cut with
				// subStringByMaxByteCount to fit maxLength, written back, and the caret is moved
				// to the end. That setText starts this watcher again, but the text now fits, so
				// the second pass changes nothing.
				if (LocalStringUtils.getGBKLength(tmp.toString())> maxLength) {
					toast.cancel();
					toast.show();
					str = LocalStringUtils.subStringByMaxByteCount(str, maxLength);
					editText.setText(str);
					editText.setSelection(str.length());
				}
			}
		});

		adb.setView(view);
		adb.setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The text is read before removeDialog runs and is passed unchanged to
				// onInputDialogOK; no trimming or empty check is done here.
				String stringInput = editText.getText().toString();

				if (context instanceof Activity) {
					((Activity) context).removeDialog(dialogId);
				}

				if (listener != null) {
					listener.onInputDialogOK(dialogId, stringInput);
				}

				// The keyboard is hidden after the listener has run. This uses the field's window
				// token, so it must happen while the view is still attached.
				DialogFactory.closeSoftKeybroad(context, editText);//隐藏输入键盘
			}
		});
		adb.setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The Cancel button reports onInputDialogCancel itself, because a button click
				// dismisses the AlertDialog without cancelling it, so the cancel listener above
				// does not fire for it.
				if (context instanceof Activity) {
					((Activity) context).removeDialog(dialogId);
				}

				if (listener != null) {
					listener.onInputDialogCancel(dialogId);
				}

				DialogFactory.closeSoftKeybroad(context, editText);//隐藏输入键盘
			}
		});
		// Unlike the progress dialog, this one is returned already showing. Outside touches do not
		// close it, so the user leaves only through a button or the back key.
		final Dialog dialog = adb.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}

	/**
	 * 弹出软键盘
	 */
	private static void openSoftKeyboard(final Context context,final View targetview){
		// A one-shot Timer runs the task once after 300 ms on the timer's own thread, which gives
		// the dialog window time to attach before the keyboard is requested. The task then cancels
		// the timer so its thread ends. The task calls both showSoftInput and toggleSoftInput with
		// SHOW_FORCED.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask(){
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(targetview,InputMethodManager.SHOW_FORCED);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
				timer.cancel();
			}
		}, 300);
	}
	/**
	 * 隐藏输入键盘
	 */
	private static void closeSoftKeybroad(Context context,View view){
		// Hides the keyboard through the view's window token with no flags. If the view is
		// detached the token is null and no keyboard is hidden.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	
	/**
	 * 创建一个确认提示对话框，带提示说明
	 * 
	 * @param context
	 * @param title   提示文字，为空时隐藏
	 * @param content 注意文字，为空时隐藏
	 * @param tip     提示说明文字，为空时隐藏
	 * @param okString
	 * @param cancelString
	 * @param listener
	 * @return
	 */
	public static Dialog createYesOrNoDialogWithTip(final Context context, @Nullable String title, @Nullable String content,
										   @Nullable String tip, @Nullable String okString, @Nullable String cancelString, @NonNull final WarningDialogListener listener) {
		// An empty BitmapDrawable replaces the style's window background, so only the inflated
		// layout is drawn.
		final Dialog dialog = new Dialog(context, R.style.MyDialog);
		dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
		dialog.setContentView(R.layout.dialog_warningdialog_with_tip);

		TextView warningTitle = (TextView) dialog.findViewById(R.id.dialog_warning_title);
		TextView warningContent = (TextView) dialog.findViewById(R.id.dialog_warning_content);
		TextView warningTip = (TextView) dialog.findViewById(R.id.dialog_warning_tips);
		LinearLayout llBottomBtn = (LinearLayout) dialog.findViewById(R.id.ll_dialog_bottom_button);
		Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
		Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
		Button btnSingleOk = (Button) dialog.findViewById(R.id.btn_single_ok);

		dialog.setCanceledOnTouchOutside(true);

		// The title view is null-checked, so a layout without one is accepted; the content, tip
		// and button views are used without a check.
		if (warningTitle != null) {
			if (TextUtils.isEmpty(title)) {
				warningTitle.setVisibility(View.GONE);
			} else {
				warningTitle.setVisibility(View.VISIBLE);
				warningTitle.setText(title);
			}
		}

		if (TextUtils.isEmpty(content)) {
			warningContent.setVisibility(View.GONE);
		} else {
			warningContent.setVisibility(View.VISIBLE);
			warningContent.setText(content);
		}

		// The tip is shown only when it is non-empty. Tapping it calls onWarningDialogMiddle and
		// leaves the dialog open, unlike the buttons, which dismiss it.
		if (!TextUtils.isEmpty(tip)) {
			warningTip.setText(tip);
			warningTip.setVisibility(View.VISIBLE);
			warningTip.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onWarningDialogMiddle();
					}
				}
			});
		}

		// Back and outside touch both count as cancel and report onWarningDialogCancel.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (listener != null) {
					listener.onWarningDialogCancel();
				}
			}
		});
		// With an empty okString the OK buttons keep their layout text and btnOk gets no click
		// listener of its own.
		if (!TextUtils.isEmpty(okString)) {
			btnOk.setText(okString);
			btnSingleOk.setText(okString);//单一按钮设置同样的文本，其实初始是隐藏的，有需要时设置为显示
			btnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onWarningDialogOK();
					}
					dialog.dismiss();
				}
			});
		}
		// With no cancel text the two-button row becomes INVISIBLE, which keeps its space in the
		// layout, and the single OK button is shown. For example, okString "OK" with cancelString
		// null gives one "OK" button that calls onWarningDialogOK.
		if (!TextUtils.isEmpty(cancelString)) {
			btnCancel.setText(cancelString);
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onWarningDialogCancel();
					}
					dialog.dismiss();
				}
			});
		} else {
			//如果只有一个按钮，则显示单个按钮部分，隐藏多个按钮
			llBottomBtn.setVisibility(View.INVISIBLE);
			btnSingleOk.setVisibility(View.VISIBLE);
		}
		// The single OK listener is attached in every case, even while that button stays hidden.
		btnSingleOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onWarningDialogOK();
				}
				dialog.dismiss();
			}
		});

		// The context is cast to Activity, so any other Context throws ClassCastException here.
		// show() is skipped while the Activity is finishing, but the built dialog is still
		// returned.
		if (!((Activity)context).isFinishing()) {
			dialog.show();
		}
		return dialog;
	}
	
	/**
	 * 创建一个确认提示对话框，不带任何选项
	 * 
	 * @param context
	 * @param title   提示文字，为空时隐藏
	 * @param content 注意文字，为空时隐藏
	 * @param okString
	 * @param cancelString
	 * @param listener
	 * @return
	 */
	public static Dialog createYesOrNoDialog(final Context context, @Nullable String title, @Nullable String content,
						   @Nullable String okString, @Nullable String cancelString, @NonNull final WarningDialogListener listener) {
		// Empty labels fall back to the common OK and Cancel strings. The call then goes to the
		// eight-argument createWarningDialog with no middle text and requestId 0, so this dialog
		// always has two buttons.
		String ok = TextUtils.isEmpty(okString) ? context.getString(R.string.common_ok) : okString;
		String cancel = TextUtils.isEmpty(cancelString) ? context.getString(R.string.common_cancel) : cancelString;
		return DialogFactory.createWarningDialog(context, title, content, ok, cancel, null, 0, listener);
	}
	
	/**
	 * 创建一个列表对话框
	 *
	 * @param context  上下文
	 * @param id       对话框id
	 * @param title  对话框标题
	 * @param items_   用于填充提示框的字符串列表
	 * @param which    指定默认选项是第几个
	 * @param listener 用户操作监听
	 * @return 对话框
	 */
	private static Dialog createListDialog(final Context context, final int id, String title, final CharSequence[] items_, int which, final ListDialogListener listener) {

		// The global default row is overwritten here, but this plain list does not highlight it;
		// the value matters only to a later single-choice dialog.
		dialog_Which = which;//更改全局默认项
		Dialog dialog = new Dialog(context, R.style.MyDialog);
		dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
		dialog.setContentView(R.layout.dialog_list);
		ListView lv = (ListView) dialog.findViewById(R.id.listview);
		TextView diaTitle = (TextView) dialog.findViewById(R.id.dialog_title);
		if (!TextUtils.isEmpty(title)) {
			diaTitle.setText(title);
		}else {
			diaTitle.setVisibility(View.GONE);
		}
		lv.setDivider(null);
		// ListAdapter2 hides the divider under the last row; setDivider(null) removes the
		// ListView's own divider so the two are not drawn together.
		lv.setAdapter(new ListAdapter2(context, items_));
		// The long id parameter here shadows the dialog id and carries ListAdapter2's item id,
		// which equals the position. So onListDialogOK receives the clicked position in both its
		// id and which slots.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap closes the dialog only when a listener is set; without one, only back or
				// outside touch closes it.
				if (listener != null) {
					listener.onListDialogOK((int) id, items_, position);
					dialog.dismiss();
				}
			}
		});
		// Cancel reports the dialog id given by the caller, together with the same items array.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (listener != null) {
					listener.onListDialogCancel(id, items_);
				}
			}
		});
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();
		return dialog;
	}

	/**
	 * 创建一个列表对话框
	 *
	 * @param context  上下文
	 * @param id       对话框id
	 * @param title    对话框标题
	 * @param items_   用于填充提示框的字符串列表
	 * @param listener 用户操作监听
	 * @param dialog_Which 单选对话框默认选项
	 * @return 对话框
	 */
	public static Dialog createSingleChoiceListDialog(final Context context, final boolean hasOkButton, final int id, String title, final CharSequence[] items_, int dialog_Which, final ListDialogListener listener) {

		// The parameter has the same name as the static field, so the field is written through the
		// class name.
		DialogFactory.dialog_Which=dialog_Which;//更改全局默认项
		AlertDialog.Builder adb = new AlertDialog.Builder(context);
		adb.setTitle(title);
		adb.setCancelable(true);
		// The row at dialog_Which starts checked; -1 checks no row.
		adb.setSingleChoiceItems(items_, dialog_Which, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which_) {
				// Each tap records the index. Without an OK button the tap also closes the dialog
				// and reports at once; with one, the tap only marks the row. For example, opened
				// at row 2, tapping 0 and then 3 and pressing OK reports which = 3.
				DialogFactory.dialog_Which=which_;//更新选中的所在位置

				if(!hasOkButton) {
					dialog.dismiss();

					if(listener != null) {
						listener.onListDialogOK(id, items_, DialogFactory.dialog_Which);
					}
				}

			}
		});

		adb.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onListDialogCancel(id, items_);
                }
            }
        });
		// The positive button reports the last tapped row, or the starting row if none was tapped.
		// AlertDialog buttons dismiss the dialog on their own, so no dismiss call is needed.
		if(hasOkButton) {
			adb.setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {// 确定选项
				public void onClick(DialogInterface dialog, int which) {
					if(listener != null) {
						listener.onListDialogOK(id, items_, DialogFactory.dialog_Which);
					}
				}
			});
		}
		// Cancel is reported directly, because a button dismiss does not fire the cancel listener
		// above.
		adb.setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {// 取消选项
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
                    listener.onListDialogCancel(id, items_);
                }
			}
		});

		Dialog dialog = adb.create();
		// Outside touches are ignored, so a choice needs a row tap, a button or the back key.
		dialog.setCanceledOnTouchOutside(false);
	    dialog.show();
	    return dialog;
	}

	/**
	 * Create warning dialog
	 */
	public static Dialog createSureCancleWarningDialog(Context context, String title, String content, int requestId,
			final WarningDialogListener listener) {
		// Uses the default OK and Cancel labels and goes through the seven-argument overload
		// below, which adds a null middle string.
		return createWarningDialog(context, title, content, context.getString(R.string.common_ok),
				context.getString(R.string.common_cancel), requestId, listener);
	}

	/**
	 * 显示对话框
	 */
	public static Dialog createYesNoWarningDialog(Context context, String title,
			String content, int requestId, final WarningDialogListener listener) {
		// Same delegation as createSureCancleWarningDialog: default labels and the requestId
		// passed through.
		return createWarningDialog(context, title, content, context.getString(R.string.common_ok),
				context.getString(R.string.common_cancel), requestId, listener);
	}

	public static Dialog createYesNoWarningDialog(Context context, int id, String title,
			String content, String okString, String cancelString, int requestId,
			final WarningDialogListener listener) {
		// Passes the caller's own labels; the id argument is not passed on.
		return createWarningDialog(context, title, content, okString,
				cancelString, requestId, listener);
	}

	public static Dialog createWarningDialog(Context context, String title,
			String content, String okString, String cancelString, int requestId,
			final WarningDialogListener listener) {
		// A null middleString together with an int requestId selects the eight-argument builder
		// below. A String in the sixth position would instead select the three-button overload.
		return createWarningDialog(context, title, content, okString,
				cancelString, null, requestId, listener);
	}
	
	/**
     * 创建一个 warning dialog（可由于一个确定按钮和一个取消按钮）
     * @param context    上下文
     * @param title   注意文字
     * @param content 提示文字
     * @param okString    确定文字
     * @param cancelString 取消文字
     * @param middleString 未使用
     * @param requestId
     * @param listener
     * @return 对话框
     */
    public static Dialog createWarningDialog(Context context, String title,
            String content, String okString, String cancelString,
            String middleString, int requestId,
            final WarningDialogListener listener) {
        // Standard two-button confirm built on dialog_warningdialog_normal. The single OK button
        // is hidden at first and is shown only when cancelString is empty.
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        dialog.setContentView(R.layout.dialog_warningdialog_normal);
        TextView warningTitle = (TextView) dialog.findViewById(R.id.dialog_warning_title);
        TextView warningContent = (TextView) dialog.findViewById(R.id.dialog_warning_content);
        LinearLayout llBottomBtn = (LinearLayout) dialog.findViewById(R.id.ll_dialog_bottom_button);
        Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
        Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
        Button btnSingleOk = (Button) dialog.findViewById(R.id.btn_single_ok);


        // Outside touch cancels the dialog, which routes to onWarningDialogCancel through the
        // cancel listener set below.
        dialog.setCanceledOnTouchOutside(true);

        // The title is null-checked, so a layout without a title is accepted. A null or empty
        // title hides the view so the content moves up.
        if (null != warningTitle) {
        	if(TextUtils.isEmpty(title)){
        		warningTitle.setVisibility(View.GONE);
        	}else{
        		warningTitle.setVisibility(View.VISIBLE);
        		warningTitle.setText(title);
        	}        	
        }

		// Empty content hides the body text; createYesOrNoDialogWithoutTitle depends on this to
		// show only the title line.
		if (TextUtils.isEmpty(content)) {
			warningContent.setVisibility(View.GONE);
		} else {
			warningContent.setVisibility(View.VISIBLE);
			warningContent.setText(content);
		}
        
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onWarningDialogCancel();
                }
            }
        });
        // OK text goes on both the two-button OK and the hidden single OK, so whichever layout
        // appears shows the same label.
        if (!TextUtils.isEmpty(okString)) {
            btnOk.setText(okString);
            btnSingleOk.setText(okString);//单一按钮设置同样的文本，其实初始是隐藏的，有需要时设置为显示
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onWarningDialogOK();
                    }
                    dialog.dismiss();
                }
            });
        }
        // Without cancel text the dialog switches to single-button mode: the row is hidden and the
        // single OK is revealed, and cancel is then possible only through back or outside touch.
        if ( !TextUtils.isEmpty(cancelString)){
            btnCancel.setText(cancelString);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onWarningDialogCancel();
                    }
                    dialog.dismiss();
                }
            });
        } else {
			//如果只有一个按钮，则显示单个按钮部分，隐藏多个按钮
        	llBottomBtn.setVisibility(View.INVISIBLE);
        	btnSingleOk.setVisibility(View.VISIBLE);
        }
		// The single OK reports the same onWarningDialogOK as btnOk and then dismisses the dialog.
		btnSingleOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onWarningDialogOK();
				}
				dialog.dismiss();
			}
		});

        // The dialog is shown only while the Activity is alive and is returned either way, so
        // callers may keep it in order to dismiss it later.
        if ( !((Activity)context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
    
    /**
     * 创建一个 warning dialog（可由于两个确定按钮和一个取消按钮）
     * @param context    上下文
     * @param title   注意文字
     * @param content 提示文字
     * @param okString    确定文字
     * @param cancelString 取消文字
     * @param threeBtnString 中间按钮文字
     * @param listener
     * @return 对话框
     */
    public static Dialog createWarningDialog(Context context, String title,
            String content, String okString, String cancelString,
            String threeBtnString, final WarningDialogListener listener) {
        // Three-button variant on dialog_warningdialog_threebtn. It is told apart from the
        // requestId overload only by the type of its sixth argument: a String selects this one. It
        // has no single-button fallback.
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        dialog.setContentView(R.layout.dialog_warningdialog_threebtn);
        TextView warningTitle = (TextView) dialog.findViewById(R.id.dialog_warning_title);
        TextView warningContent = (TextView) dialog.findViewById(R.id.dialog_warning_content);
        LinearLayout llBottomBtn = (LinearLayout) dialog.findViewById(R.id.ll_dialog_bottom_button);
        Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
        Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
        Button btnMiddle = (Button) dialog.findViewById(R.id.btn_middle);
        
        dialog.setCanceledOnTouchOutside(true);

        if (null != warningTitle) {
        	if(TextUtils.isEmpty(title)){
        		warningTitle.setVisibility(View.GONE);
        	}else{
        		warningTitle.setVisibility(View.VISIBLE);
        		warningTitle.setText(title);
        	}        	
        }

		if (TextUtils.isEmpty(content)) {
			warningContent.setVisibility(View.GONE);
		} else {
			warningContent.setVisibility(View.VISIBLE);
			warningContent.setText(content);
		}
        
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onWarningDialogCancel();
                }
            }
        });
        // Each button is made visible and given a listener only when its text is non-empty;
        // buttons with empty text keep the state the layout gives them.
        if (!TextUtils.isEmpty(okString)) {
            btnOk.setText(okString);
            btnOk.setVisibility(View.VISIBLE);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onWarningDialogOK();
                    }
                    dialog.dismiss();
                }
            });
        }
        // The middle button calls onWarningDialogMiddle and closes the dialog, which lets callers
        // handle a third choice apart from OK and Cancel.
        if(!TextUtils.isEmpty(threeBtnString)){//中间按钮
        	btnMiddle.setText(threeBtnString);
        	btnMiddle.setVisibility(View.VISIBLE);
        	btnMiddle.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (listener != null) {
	                    listener.onWarningDialogMiddle();
	                }
					dialog.dismiss();
				}
			});
        }
        // Cancel reports onWarningDialogCancel before it dismisses, the same callback that back
        // and outside touch produce.
        if ( !TextUtils.isEmpty(cancelString)){
            btnCancel.setText(cancelString);
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onWarningDialogCancel();
                    }
                    dialog.dismiss();
                }
            });
        }

        if ( !((Activity)context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
	/**
	 * Fixed delete confirmation. The title and single OK are always hidden, the OK button is
	 * labelled with the delete string and coloured with the home_cancel colour, and Cancel uses
	 * the common cancel label.
	 */
	public static Dialog createDeleteWarningDialog(final Context context, String content, final WarningDialogListener listener) {
		final Dialog dialog = new Dialog(context, R.style.MyDialog);
		dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
		dialog.setContentView(R.layout.dialog_warningdialog_normal);
		TextView warningTitle = (TextView) dialog.findViewById(R.id.dialog_warning_title);
		TextView warningContent = (TextView) dialog.findViewById(R.id.dialog_warning_content);
		LinearLayout llBottomBtn = (LinearLayout) dialog.findViewById(R.id.ll_dialog_bottom_button);
		Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
		Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
		Button btnSingleOk = (Button) dialog.findViewById(R.id.btn_single_ok);
		
		// The title is hidden without a null check, so this builder needs the layout to contain
		// the title view.
		warningTitle.setVisibility(View.GONE);
		btnSingleOk.setVisibility(View.GONE);

		dialog.setCanceledOnTouchOutside(true);
		if (TextUtils.isEmpty(content)) {
			warningContent.setVisibility(View.GONE);
		} else {
			warningContent.setVisibility(View.VISIBLE);
			warningContent.setText(content);
		}

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (listener != null) {
					listener.onWarningDialogCancel();
				}
			}
		});
		btnOk.setText(context.getString(R.string.common_delete));
		btnOk.setTextColor(context.getResources().getColor(R.color.home_cancel));
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onWarningDialogOK();
				}
				dialog.dismiss();
			}
		});
		btnCancel.setText(context.getString(R.string.common_cancel));
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onWarningDialogCancel();
				}
				dialog.dismiss();
			}
		});
		if (!((Activity) context).isFinishing()) {
			dialog.show();
		}
		return dialog;
	}
	/**
	 * Shortcut that uses the send label for OK and the common label for Cancel.
	 */
	public static Dialog createInviteWarningDialog(Context context, String title, String content, int requestId,
			final WarningDialogListener listener) {
		return createInviteWarningDialog(context, title, content, context.getString(R.string.mode_send),
				context.getString(R.string.common_cancel), null, requestId, listener);
	}

	public static Dialog createInviteWarningDialog(Context context, String title,
			String content, String okString, String cancelString,
			String middleString, int requestId,
			final WarningDialogListener listener) {
		final Dialog dialog = new Dialog(context, R.style.MyDialog);
		dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
		dialog.setContentView(R.layout.dialog_warningdialog_normal);

		TextView warningTitle = (TextView) dialog.findViewById(R.id.dialog_warning_title);
		TextView warningContent = (TextView) dialog.findViewById(R.id.dialog_warning_content);
		// setPadding takes raw pixels, so the body text gets 60 px of inset on the left and right,
		// whatever the screen density.
		warningContent.setPadding(60, 0, 60, 0);
		LinearLayout llBottomBtn = (LinearLayout) dialog.findViewById(R.id.ll_dialog_bottom_button);
		Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
		Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
		Button btnSingleOk = (Button) dialog.findViewById(R.id.btn_single_ok);

		dialog.setCanceledOnTouchOutside(true);

		// This variant hides or fills the title without checking for a null view.
		if (TextUtils.isEmpty(title)) {
			warningTitle.setVisibility(View.GONE);
		} else {
			warningTitle.setVisibility(View.VISIBLE);
			warningTitle.setText(title);
		}

		if (TextUtils.isEmpty(content)) {
			warningContent.setVisibility(View.GONE);
		} else {
			warningContent.setVisibility(View.VISIBLE);
			warningContent.setText(content);
		}

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (listener != null) {
					listener.onWarningDialogCancel();
				}
			}
		});
		if (!TextUtils.isEmpty(okString)) {
			btnOk.setText(okString);
			btnSingleOk.setText(okString);
			btnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onWarningDialogOK();
					}
					dialog.dismiss();
				}
			});
		}
		if (!TextUtils.isEmpty(cancelString)) {
			btnCancel.setText(cancelString);
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onWarningDialogCancel();
					}
					dialog.dismiss();
				}
			});
		} else {
			// Same fallback as the other confirms: with no cancel text the two-button row is
			// replaced by the single OK button.
			llBottomBtn.setVisibility(View.INVISIBLE);
			btnSingleOk.setVisibility(View.VISIBLE);
		}
		btnSingleOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onWarningDialogOK();
				}
				dialog.dismiss();
			}
		});

		if (!((Activity) context).isFinishing()) {
			dialog.show();
		}
		return dialog;
	}

	/**
	 * Confirms forwarding one item to one session. It shows the target's avatar and name, previews
	 * the item as text, an image or an emoticon, and has a remark field whose text goes to
	 * onWarningDialogOK(String).
	 */
	public static Dialog createWarningDialogForward(Context context, int id, String title, final SelectedModel model
			, String content, String okString, String cancelString,
			final ForwardBase forwardBase, final DialogRemarkListener listener) {
		final Dialog dialog = new Dialog(context, R.style.MyDialog);
		dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
		dialog.setContentView(R.layout.dialog_warningdialog_forward_normal);
		TextView warningTitle = (TextView) dialog.findViewById(R.id.dialog_warning_title);
		TextView warningContent = (TextView) dialog.findViewById(R.id.dialog_warning_content);
		TextView warningName = (TextView) dialog.findViewById(R.id.dialog_name);
		TextView warningNum = (TextView) dialog.findViewById(R.id.dialog_num);
		final EditText et = (EditText) dialog.findViewById(R.id.et_reemark);
		ContactHeaderView warningAvatar =
				(ContactHeaderView) dialog.findViewById(R.id.session_list_item_avatar);
		GroupPortraitView warningGroupAvatar =
				(GroupPortraitView) dialog.findViewById(R.id.session_list_item_group_avatar);
		ImageView warningImage = (ImageView) dialog.findViewById(R.id.dialog_warning_image);
		LinearLayout llBottomBtn = (LinearLayout) dialog.findViewById(R.id.ll_dialog_bottom_button);
		Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
		Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
		Button btnSingleOk = (Button) dialog.findViewById(R.id.btn_single_ok);

		dialog.setCanceledOnTouchOutside(true);

		if (TextUtils.isEmpty(title)) {
			warningTitle.setVisibility(View.GONE);
		} else {
			warningTitle.setVisibility(View.VISIBLE);
			warningTitle.setText(title);
		}
		// content is the target name; when it is empty the name and member-count views are hidden.
		if (TextUtils.isEmpty(content)) {
			warningName.setVisibility(View.GONE);
			warningNum.setVisibility(View.GONE);
		} else {
			warningName.setVisibility(View.VISIBLE);
			// 1 表示群组会话
			if (model.getSession().getFwdType() == 1) {
				warningNum.setVisibility(View.VISIBLE);
				warningName.setText(content);
				if(model.getGroup()!=null){
					warningNum.setText("(" +
							model.getGroup().getMemberCount()+ context.getResources().getString(R.string.person_little)+ ")");
				}
			} else {
				warningName.setText(content);
				warningNum.setVisibility(View.GONE);
			}
		}
		// setupPortrait shows either the contact avatar or the group portrait, depending on the
		// session's forward type.
		setupPortrait(model, warningGroupAvatar, warningAvatar);
		// Images and emoticons show the image view and hide the text; every other kind shows the
		// text view.
		if (forwardBase instanceof ForwardImage || forwardBase instanceof ForwardEmotion) {
			warningImage.setVisibility(View.VISIBLE);
			warningContent.setVisibility(View.GONE);
		} else {
			warningImage.setVisibility(View.GONE);
			warningContent.setVisibility(View.VISIBLE);
		}

		if(forwardBase instanceof ForwardImage) {
			// The file is first decoded with inJustDecodeBounds, which fills outWidth and
			// outHeight without loading any pixels. getImageLayoutParams sizes the view from those
			// bounds, and ImageLoader then loads the real bitmap into the sized view.
			String uri = ((ForwardImage) forwardBase).getUri();
			//因为图片可能会让warningImage过大，所以将整个dialog大小填满不够设计的
			//现在改成图片大，warningImage就大，图片小，warningImage就小!
			android.widget.RelativeLayout.LayoutParams params = ( RelativeLayout.LayoutParams ) warningImage . getLayoutParams ( );
			BitmapFactory.Options opts=new BitmapFactory.Options();
			opts.inJustDecodeBounds=true;
			BitmapFactory.decodeFile(FileUtils.getImagePath(context, Uri.parse(uri)),opts);
			params=getImageLayoutParams(context,params,opts.outWidth,opts.outHeight);
			warningImage.setLayoutParams(params);

			ImageLoader.loadImage(warningImage, FileUtils.getImagePath(context, Uri.parse(uri)));
		} else if (forwardBase instanceof ForwardText) {
			CharSequence text = forwardBase.getForWardText(context);
			// Forwarded text goes through formatSmileysFromString with the view's text size, so
			// emoticon codes are drawn as images that match the text height.
			warningContent.setText(VoiceManager.getInstance().
					formatSmileysFromString(text.toString(), warningContent.getTextSize()));
		} else if(forwardBase instanceof ForwardEmotion) {
			ForwardEmotion forwardEmotion = (ForwardEmotion) forwardBase;
			int resId = forwardEmotion.getResId();
			String path = forwardEmotion.getPath();
			// An emoticon without a file path comes from its drawable resource; one with a path is
			// decoded from the file. Either way the view is forced to a 90 dp square.
			if(TextUtils.isEmpty(path)) {
				warningImage.setImageResource(resId);
			} else {
				warningImage.setImageBitmap(BitmapFactory.decodeFile(path));
			}
			ViewGroup.LayoutParams layout = warningImage.getLayoutParams();
			layout.height = layout.width = DipPixUtil.dip2px(warningImage.getContext(), 90);
			warningImage.setLayoutParams(layout);
		} else if(forwardBase != null) {
			warningContent.setText(forwardBase.getForWardText(context));
		}
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (listener != null) {
					listener.onWarningDialogCancel();
				}
			}
		});
		if (!TextUtils.isEmpty(okString)) {
			btnOk.setText(okString);
			btnSingleOk.setText(okString);//单一按钮设置同样的文本，其实初始是隐藏的，有需要时设置为显示
			btnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Here the dialog is dismissed before the listener runs, the reverse of the
					// other builders. The remark text is still read from the EditText after the
					// dismiss.
					dialog.dismiss();
					if (listener != null) {
						listener.onWarningDialogOK(et.getText().toString());
					}
				}
			});
		}
		if (!TextUtils.isEmpty(cancelString)){
			btnCancel.setText(cancelString);
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (listener != null) {
						listener.onWarningDialogCancel();
					}
				}
			});
		} else {
			//如果只有一个按钮，则显示单个按钮部分，隐藏多个按钮
			llBottomBtn.setVisibility(View.INVISIBLE);
			btnSingleOk.setVisibility(View.VISIBLE);
		}
		btnSingleOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onWarningDialogOK(et.getText().toString());
				}
			}
		});

		if ( !((Activity)context).isFinishing()) {
			dialog.show();
		}
		return dialog;
	}

	/*
	* 弹出转发留言窗口
	* params userId 转发对象的userid
	* params portraitBitmap 转发对象的头像
	* */
	public static void createForwardDialog4YST(final Context context, final long userId, Bitmap portraitBitmap,
			   final DialogRemarkListener listener) {
		// Builds a dialog that is never shown at once. It shows only from the callback of an
		// asynchronous user or group fetch, on success or failure alike, so it returns nothing.
		// Which layout is used depends on static state from the call selection screen.
		final Dialog dialog = new Dialog(context, R.style.MyDialog);
		dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
		//如果来自于呼叫转发，则显示另外的窗口
		if(SelectForCallActivity.callId > 0){
			// Group calls are refused: a toast is shown and the method returns before any content
			// is set, so the unshown dialog is simply dropped.
			if(ZHUtils.isGroupId(userId)){
				dialog.dismiss();
				ToastUtils.showShortToast(context,R.string.group_call_unsupported);
				return;
			}
			dialog.setContentView(R.layout.dialog_warningdialog_call_multil);
			final TextView warningTitle = (TextView) dialog.findViewById(R.id.dialog_warning_title);
			TextView warningName = (TextView) dialog.findViewById(R.id.dialog_name);
			TextView warningNum = (TextView) dialog.findViewById(R.id.dialog_num);
			ContactHeaderView warningAvatar =
					(ContactHeaderView) dialog.findViewById(R.id.session_list_item_avatar);
			GroupPortraitView warningGroupAvatar =
					(GroupPortraitView) dialog.findViewById(R.id.session_list_item_group_avatar);
			GridView gridView = (GridView) dialog.findViewById(R.id.dialog_gridview);
			LinearLayout warnnameLayout = (LinearLayout) dialog.findViewById(R.id.portrait_and_name_li);
			LinearLayout llBottomBtn = (LinearLayout) dialog.findViewById(R.id.ll_dialog_bottom_button);
			Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
			Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
			Button btnSingleOk = (Button) dialog.findViewById(R.id.btn_single_ok);

			dialog.setCanceledOnTouchOutside(true);

			String title;
			// The title depends on the static isVideoCall flag of the call presenter and picks the
			// video or voice call prompt.
			if(com.meltara.zh.yst.callcolumn.share.SelectForCallPresenter.isVideoCall){
				title = context.getString(R.string.send_video_call_check);
			}else{
				title = context.getString(R.string.send_voice_call_check);
			}
			if (TextUtils.isEmpty(title)) {
				warningTitle.setVisibility(View.GONE);
			} else {
				warningTitle.setVisibility(View.VISIBLE);
				warningTitle.setText(title);
			}
			// 不显示群组图标
			warningNum.setVisibility(View.GONE);
			warnnameLayout.setVisibility(View.VISIBLE);
			warningAvatar.setVisibility(View.VISIBLE);
			warningGroupAvatar.setVisibility(View.GONE);
			gridView.setVisibility(View.GONE);

			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (listener != null) {
						listener.onWarningDialogCancel();
					}
				}
			});
			// The call layout has no remark field, so both OK paths pass an empty string as the
			// remark.
			String okString = context.getString(R.string.general_ok);
			if (!TextUtils.isEmpty(okString)) {
				btnOk.setText(okString);
				btnSingleOk.setText(okString);//单一按钮设置同样的文本，其实初始是隐藏的，有需要时设置为显示
				btnOk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onWarningDialogOK("");
						}
						dialog.dismiss();
					}
				});
			}
			String cancelString = context.getString(R.string.common_cancel);
			if (!TextUtils.isEmpty(cancelString)) {
				btnCancel.setText(cancelString);
				btnCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onWarningDialogCancel();
						}
						dialog.dismiss();
					}
				});
			} else {
				//如果只有一个按钮，则显示单个按钮部分，隐藏多个按钮
				llBottomBtn.setVisibility(View.INVISIBLE);
				btnSingleOk.setVisibility(View.VISIBLE);
			}
			btnSingleOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onWarningDialogOK("");
					}
					dialog.dismiss();
				}
			});
			// The portrait is requested before the name fetch, so it can load while the dialog
			// waits to be shown.
			MsgUtil.setContactPortrait(warningAvatar, userId, R.drawable.default_portrait);
			// 设置姓名
			ZHOpenSDK.getManager(UserManager.class).fetchUserInfo(userId, new ResultCallback() {
				@Override
				public void onSuccess(Object object) {
					final IUser newUser = (IUser) object;
					warningName.setVisibility(View.VISIBLE);
					warningName.setText(newUser.getName());
					if (!(((Activity) context).isFinishing())) {
						dialog.show();
					}
				}

				@Override
				public void onFailed(int err, String reason) {
					warningName.setVisibility(View.GONE);
					if (!((Activity) context).isFinishing()) {
						dialog.show();
					}
				}
			});
		}else {
			dialog.setContentView(R.layout.dialog_warningdialog_forward_normal);
			TextView warningTitle = (TextView) dialog.findViewById(R.id.dialog_warning_title);
			TextView warningContent = (TextView) dialog.findViewById(R.id.dialog_warning_content);
			TextView warningName = (TextView) dialog.findViewById(R.id.dialog_name);
			TextView warningNum = (TextView) dialog.findViewById(R.id.dialog_num);
			final EditText et = (EditText) dialog.findViewById(R.id.et_reemark);
			ContactHeaderView warningAvatar =
					(ContactHeaderView) dialog.findViewById(R.id.session_list_item_avatar);
			GroupPortraitView warningGroupAvatar =
					(GroupPortraitView) dialog.findViewById(R.id.session_list_item_group_avatar);
			ImageView warningImage = (ImageView) dialog.findViewById(R.id.dialog_warning_image);
			LinearLayout llBottomBtn = (LinearLayout) dialog.findViewById(R.id.ll_dialog_bottom_button);
			Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
			Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
			Button btnSingleOk = (Button) dialog.findViewById(R.id.btn_single_ok);

			dialog.setCanceledOnTouchOutside(true);

			// Forward mode. The title is the fixed send string, and the preview is built from
			// ShareForwardPresenter.forwardList rather than from any argument.
			String title = context.getString(R.string.send_dialog_title);
			if (TextUtils.isEmpty(title)) {
				warningTitle.setVisibility(View.GONE);
			} else {
				warningTitle.setVisibility(View.VISIBLE);
				warningTitle.setText(title);
			}
			warningImage.setVisibility(View.GONE);
			warningContent.setVisibility(View.VISIBLE);

			// A null or empty list leaves the content view empty. More than one item shows a
			// one-line summary with the item count, and exactly one item is previewed directly.
			if (ShareForwardPresenter.forwardList == null) {
			}else if (ShareForwardPresenter.forwardList.size() > 1) {
				warningImage.setVisibility(View.GONE);
				warningContent.setVisibility(View.VISIBLE);
				warningContent.setText("[逐条转发]共"+ShareForwardPresenter.forwardList.size()+"条消息");
			}else if (ShareForwardPresenter.forwardList.size() == 1) {
				ForwardBase base = ShareForwardPresenter.forwardList.get(0);
				if(base instanceof ForwardImage) {
					warningImage.setVisibility(View.VISIBLE);
					warningContent.setVisibility(View.GONE);
				} else {
					warningImage.setVisibility(View.GONE);
					warningContent.setVisibility(View.VISIBLE);
				}
				if(base instanceof ForwardImage) {
					String uri = ((ForwardImage) base).getUri();
					// In this path the image is decoded at once with
					// BitmapUtils2.decodeFileToScreen and shown without resizing the view, unlike
					// the bounds-then-ImageLoader path used elsewhere.
					Bitmap bitmap  = BitmapUtils2.decodeFileToScreen(FileUtils.getImagePath(context, Uri.parse(uri)));
					warningImage.setImageBitmap(bitmap);
				} else if (base instanceof ForwardText) {
					CharSequence text = base.getForWardText(context);
					warningContent.setText(VoiceManager.getInstance().
							formatSmileysFromString(text.toString(), warningContent.getTextSize()));
				} else if(base != null) {
					warningContent.setText(base.getForWardText(context));
				}
			}

			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (listener != null) {
						listener.onWarningDialogCancel();
					}
				}
			});
			String okString = context.getString(R.string.general_ok);
			if (!TextUtils.isEmpty(okString)) {
				btnOk.setText(okString);
				btnSingleOk.setText(okString);//单一按钮设置同样的文本，其实初始是隐藏的，有需要时设置为显示
				btnOk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onWarningDialogOK(et.getText().toString());
						}
						dialog.dismiss();
					}
				});
			}
			String cancelString = context.getString(R.string.common_cancel);
			if (!TextUtils.isEmpty(cancelString)) {
				btnCancel.setText(cancelString);
				btnCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onWarningDialogCancel();
						}
						dialog.dismiss();
					}
				});
			} else {
				//如果只有一个按钮，则显示单个按钮部分，隐藏多个按钮
				llBottomBtn.setVisibility(View.INVISIBLE);
				btnSingleOk.setVisibility(View.VISIBLE);
			}
			btnSingleOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onWarningDialogOK(et.getText().toString());
					}
					dialog.dismiss();
				}
			});
			// Group targets take their portrait, name and member count from the fetched group. If
			// the fetch fails, the contact avatar shows the default group image and the name and
			// count are hidden.
			if (ZHUtils.isGroupId(userId)) {
				ZHOpenSDK.getManager(GroupManager.class).fetchGroupInfo(userId, new ResultCallback() {
					@Override
					public void onSuccess(Object object) {
						final IGroup newGroup = (IGroup) object;
						warningGroupAvatar.setupGroupPortrait(newGroup.getId());
						warningAvatar.setVisibility(View.GONE);
						warningGroupAvatar.setVisibility(View.VISIBLE);
						warningName.setVisibility(View.VISIBLE);
						warningName.setText(newGroup.getName());
						warningNum.setVisibility(View.VISIBLE);
						warningNum.setText("(" +
								newGroup.getMemberCount() + context.getResources().getString(R.string.person_little) + ")");

						if (!((Activity) context).isFinishing()) {
							dialog.show();
						}
					}

					@Override
					public void onFailed(int err, String reason) {
						warningAvatar.setVisibility(View.VISIBLE);
						warningGroupAvatar.setVisibility(View.GONE);
						warningAvatar.setImageResource(R.drawable.group_default_portrait);

						warningName.setVisibility(View.GONE);
						warningNum.setVisibility(View.GONE);
						if (!((Activity) context).isFinishing()) {
							dialog.show();
						}
					}
				});
			} else {
				// 不显示群组图标
				warningNum.setVisibility(View.GONE);
				warningAvatar.setVisibility(View.VISIBLE);
				warningGroupAvatar.setVisibility(View.GONE);

				// A bitmap passed by the caller is shown first; MsgUtil.setContactPortrait may
				// then replace it with the stored portrait or the default.
				if (portraitBitmap != null) {
					warningAvatar.setImageBitmap(portraitBitmap);
				}
				MsgUtil.setContactPortrait(warningAvatar, userId, R.drawable.default_portrait);
				// 设置姓名
				ZHOpenSDK.getManager(UserManager.class).fetchUserInfo(userId, new ResultCallback() {
					@Override
					public void onSuccess(Object object) {
						final IUser newUser = (IUser) object;
						warningName.setVisibility(View.VISIBLE);
						warningName.setText(newUser.getName());
						if (!((Activity) context).isFinishing()) {
							dialog.show();
						}
					}

					@Override
					public void onFailed(int err, String reason) {
						warningName.setVisibility(View.GONE);
						if (!((Activity) context).isFinishing()) {
							dialog.show();
						}
					}
				});
			}
		}
	}

	/**
	 * Create forward dialog, two options select
	 */
	public static Dialog createWarningDialogMultiForward(Context context, int id, String title,
			final List<SelectedModel> selectedModels,
			String okString, String cancelString,
			final DialogRemarkListener listener, List<ForwardBase> forwardBaseList) {

		// Returns null when either list is null or empty. One target with one item goes to
		// createWarningDialogForward, with the session's forward name as content; every other mix
		// uses the multi-target layout built here.
		Dialog mDialog = null;

		if (null == selectedModels
				|| null == forwardBaseList || 0 == selectedModels.size() || 0 == forwardBaseList.size()) {
			return mDialog;
		}

		if ((1 == selectedModels.size()) && (1 == forwardBaseList.size())) {
			mDialog = createWarningDialogForward(context, id, title, selectedModels.get(0),
					selectedModels.get(0).getSession().getFwdName(), okString, cancelString, forwardBaseList.get(0), listener);
		} else {
			mDialog = new Dialog(context, R.style.MyDialog);
			mDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
			mDialog.setContentView(R.layout.dialog_warningdialog_forward_multil);
			TextView warningTitle = (TextView) mDialog.findViewById(R.id.dialog_warning_title);
			TextView warningContent = (TextView) mDialog.findViewById(R.id.dialog_warning_content);

			TextView warningName = (TextView) mDialog.findViewById(R.id.dialog_name);
			TextView warningNum = (TextView) mDialog.findViewById(R.id.dialog_num);
			ContactHeaderView warningAvatar =
					(ContactHeaderView) mDialog.findViewById(R.id.session_list_item_avatar);
			GroupPortraitView warningGroupAvatar =
					(GroupPortraitView) mDialog.findViewById(R.id.session_list_item_group_avatar);
			ImageView warningImage = (ImageView) mDialog.findViewById(R.id.dialog_warning_image);
			GridView gridView = (GridView) mDialog.findViewById(R.id.dialog_gridview);
			LinearLayout warnnameLayout = (LinearLayout) mDialog.findViewById(R.id.portrait_and_name_li);
			final EditText et = (EditText) mDialog.findViewById(R.id.et_reemark);
			LinearLayout llBottomBtn = (LinearLayout) mDialog.findViewById(R.id.ll_dialog_bottom_button);
			Button btnCancel = (Button) mDialog.findViewById(R.id.btn_cancel);
			Button btnOk = (Button) mDialog.findViewById(R.id.btn_ok);
			Button btnSingleOk = (Button) mDialog.findViewById(R.id.btn_single_ok);

			mDialog.setCanceledOnTouchOutside(true);

			if (TextUtils.isEmpty(title)) {
				warningTitle.setVisibility(View.GONE);
			} else {
				warningTitle.setVisibility(View.VISIBLE);
				// With several targets the caller's title is replaced by the multi-send title, but
				// only when a title was given at all.
				if (selectedModels.size() == 1) {
					warningTitle.setText(title);
				} else {
					warningTitle.setText(context.getResources().getString(R.string.multi_send_dialog_title));
				}
			}
			// One target gets the avatar-and-name header. Several targets get a grid filled by
			// SelectedSessionAdapter with every selected model.
			if (selectedModels.size() == 1) {
				warnnameLayout.setVisibility(View.VISIBLE);
				warningAvatar.setVisibility(View.VISIBLE);
				// Both avatar views are made visible here, and setupPortrait then hides the one
				// that does not match the session type.
				warningGroupAvatar.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
				setupPortrait(selectedModels.get(0), warningGroupAvatar, warningAvatar);
				if (TextUtils.isEmpty(selectedModels.get(0).getSession().getFwdName())) {
					warningName.setVisibility(View.GONE);
					warningNum.setVisibility(View.GONE);
				} else {
					warningName.setVisibility(View.VISIBLE);
					// 1 表示群组会话
					if (selectedModels.get(0).getSession().getFwdType() == 1) {
						warningNum.setVisibility(View.VISIBLE);
						warningName.setText(selectedModels.get(0).getSession().getFwdName());
						warningNum.setText("(" +
								selectedModels.get(0).getGroup().getMemberCount()+context.getResources().getString(R.string.person_little) + ")");
					} else {
						warningName.setText(selectedModels.get(0).getSession().getFwdName());
						warningNum.setVisibility(View.GONE);
					}
				}
			} else {
				warnnameLayout.setVisibility(View.GONE);
				warningAvatar.setVisibility(View.GONE);
				warningGroupAvatar.setVisibility(View.GONE);
				warningNum.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				SelectedSessionAdapter sessionAdapter = new SelectedSessionAdapter(context);
				sessionAdapter.setSelectedModels(selectedModels);
				gridView.setAdapter(sessionAdapter);
			}

			// Exactly one item is previewed. Several items show a summary line with the item count
			// instead of any preview.
			if (forwardBaseList.size() == 1) {
				ForwardBase base = forwardBaseList.get(0);
				if(base instanceof ForwardImage || base instanceof ForwardEmotion) {
					warningImage.setVisibility(View.VISIBLE);
					warningContent.setVisibility(View.GONE);
				} else {
					warningImage.setVisibility(View.GONE);
					warningContent.setVisibility(View.VISIBLE);
				}
				if(base instanceof ForwardImage) {
					String uri = ((ForwardImage) base).getUri();
					// An empty image uri is logged as a send error and the default image icon is
					// shown, rather than decoding a path that does not exist.
					if (TextUtils.isEmpty(uri)) {
						ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
								.content("转发图片uri为空")
								.level(ErrLevel.ERROR));
						warningImage.setImageResource(R.drawable.image_icon_default);
					} else {
						BitmapFactory.Options opts = new BitmapFactory.Options();
						opts.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(FileUtils.getImagePath(context, Uri.parse(uri)), opts);
						android.widget.RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) warningImage.getLayoutParams();
						params = getImageLayoutParams(context,params,opts.outWidth,opts.outHeight);
						warningImage.setLayoutParams(params);

						ImageLoader.loadImage(warningImage, FileUtils.getImagePath(context, Uri.parse(uri)));
					}
				} else if(base instanceof ForwardEmotion) {
					ForwardEmotion emotion = (ForwardEmotion) base;
					int resId = emotion.getResId();
					String path = emotion.getPath();
					if(TextUtils.isEmpty(path)) {
						warningImage.setImageResource(resId);
					} else {
						warningImage.setImageBitmap(BitmapFactory.decodeFile(path));
					}
					ViewGroup.LayoutParams layout = warningImage.getLayoutParams();
					layout.height = layout.width = DipPixUtil.dip2px(warningImage.getContext(), 90);
					warningImage.setLayoutParams(layout);
				} else if (base instanceof ForwardText) {
					CharSequence text = base.getForWardText(context);
					warningContent.setText(VoiceManager.getInstance().
							formatSmileysFromString(text.toString(), warningContent.getTextSize()));
				} else{
					warningContent.setText(base.getForWardText(context));
				}
			} else {
				warningImage.setVisibility(View.GONE);
				warningContent.setVisibility(View.VISIBLE);
				warningContent.setText("[逐条转发]共"+forwardBaseList.size()+"条消息");
			}
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (listener != null) {
						listener.onWarningDialogCancel();
					}
				}
			});
			// forwardBaseList is non-empty at this point, so the label gets the number of targets
			// in parentheses: okString "Send" with 3 targets gives "Send(3)".
			if (!TextUtils.isEmpty(okString)) {
				if(forwardBaseList.size() > 0){
					btnOk.setText(okString+"("+selectedModels.size()+")");
					btnSingleOk.setText(okString+"("+selectedModels.size()+")");//单一按钮设置同样的文本，其实初始是隐藏的，有需要时设置为显示
				}else {
					btnOk.setText(okString);
					btnSingleOk.setText(okString);//单一按钮设置同样的文本，其实初始是隐藏的，有需要时设置为显示
				}
				// mDialog is assigned more than once in this method, so it cannot be captured by
				// the anonymous listeners; these final copies are captured instead.
				final Dialog finalMDialog = mDialog;
				btnOk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onWarningDialogOK(et.getText().toString());
						}
						finalMDialog.dismiss();
					}
				});
			}
			if (!TextUtils.isEmpty(cancelString)){
				btnCancel.setText(cancelString);
				final Dialog finalMDialog1 = mDialog;
				btnCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onWarningDialogCancel();
						}
						finalMDialog1.dismiss();
					}
				});
			} else {
				//如果只有一个按钮，则显示单个按钮部分，隐藏多个按钮
				llBottomBtn.setVisibility(View.INVISIBLE);
				btnSingleOk.setVisibility(View.VISIBLE);
			}
			final Dialog finalMDialog2 = mDialog;
			btnSingleOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onWarningDialogOK(et.getText().toString());
					}
					finalMDialog2.dismiss();
				}
			});

			// Shown only while the Activity is alive. The returned dialog is the same object
			// whether or not it was shown.
			if ( !((Activity)context).isFinishing()) {
				mDialog.show();
			}
		}
		return mDialog;
	}
	
	/**
	 * Create dialog for call, two options select
	 */
	public static void createWarningDialogMultiCall(Context context, String title,
			final List<SelectedModel> selectedModels,
			String okString, String cancelString,
			final WarningDialogListener listener) {
		// Call confirmation for one or more selected sessions. It returns silently for a null or
		// empty list, and it returns nothing, so callers cannot dismiss it from outside.
		if (null == selectedModels || 0 == selectedModels.size()) {
			return ;
		}
		
		final Dialog dialog = new Dialog(context, R.style.MyDialog);
		dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
		dialog.setContentView(R.layout.dialog_warningdialog_call_multil);
		TextView warningTitle = (TextView) dialog.findViewById(R.id.dialog_warning_title);

		TextView warningName = (TextView) dialog.findViewById(R.id.dialog_name);
		TextView warningNum = (TextView) dialog.findViewById(R.id.dialog_num);
		ContactHeaderView warningAvatar =
                (ContactHeaderView) dialog.findViewById(R.id.session_list_item_avatar);
		GroupPortraitView warningGroupAvatar =
				(GroupPortraitView) dialog.findViewById(R.id.session_list_item_group_avatar);
		GridView gridView = (GridView) dialog.findViewById(R.id.dialog_gridview);
		LinearLayout warnnameLayout = (LinearLayout) dialog.findViewById(R.id.portrait_and_name_li);
		LinearLayout llBottomBtn = (LinearLayout) dialog.findViewById(R.id.ll_dialog_bottom_button);
		Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
		Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
		Button btnSingleOk = (Button) dialog.findViewById(R.id.btn_single_ok);

		dialog.setCanceledOnTouchOutside(true);

		if (TextUtils.isEmpty(title)) {
			warningTitle.setVisibility(View.GONE);
		} else {
			warningTitle.setVisibility(View.VISIBLE);
			warningTitle.setText(title);
		}
		// The layout is chosen the same way as in the multi-forward dialog: a header for one
		// session, a SelectedSessionAdapter grid for several.
		if (selectedModels.size() == 1) {
			warnnameLayout.setVisibility(View.VISIBLE);
			warningAvatar.setVisibility(View.VISIBLE);
			warningGroupAvatar.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
			setupPortrait(selectedModels.get(0), warningGroupAvatar, warningAvatar);
			if (TextUtils.isEmpty(selectedModels.get(0).getSession().getFwdName())) {
				warningName.setVisibility(View.GONE);
				warningNum.setVisibility(View.GONE);
			} else {
				warningName.setVisibility(View.VISIBLE);
				// 1 表示群组会话
				if (selectedModels.get(0).getSession().getFwdType() == 1) {
					warningNum.setVisibility(View.VISIBLE);
					warningName.setText(selectedModels.get(0).getSession().getFwdName());
					warningNum.setText("(" +
							selectedModels.get(0).getGroup().getMemberCount()+context.getResources().getString(R.string.person_little) + ")");
				} else {
					warningName.setText(selectedModels.get(0).getSession().getFwdName());
					warningNum.setVisibility(View.GONE);
				}
			}
		} else {
			warnnameLayout.setVisibility(View.GONE);
			warningAvatar.setVisibility(View.GONE);
			warningGroupAvatar.setVisibility(View.GONE);
			warningNum.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			SelectedSessionAdapter sessionAdapter = new SelectedSessionAdapter(context);
			sessionAdapter.setSelectedModels(selectedModels);
			gridView.setAdapter(sessionAdapter);
		}
		
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (listener != null) {
					listener.onWarningDialogCancel();
				}
			}
		});
		// The call listener takes no remark, so OK reports onWarningDialogOK() with no argument.
		if (!TextUtils.isEmpty(okString)) {
			btnOk.setText(okString);
			btnSingleOk.setText(okString);//单一按钮设置同样的文本，其实初始是隐藏的，有需要时设置为显示
			btnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onWarningDialogOK();
					}
					dialog.dismiss();
				}
			});
		}
		if (!TextUtils.isEmpty(cancelString)){
			btnCancel.setText(cancelString);
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onWarningDialogCancel();
					}
					dialog.dismiss();
				}
			});
		} else {
			//如果只有一个按钮，则显示单个按钮部分，隐藏多个按钮
			llBottomBtn.setVisibility(View.INVISIBLE);
			btnSingleOk.setVisibility(View.VISIBLE);
		}
		btnSingleOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onWarningDialogOK();
				}
				dialog.dismiss();
			}
		});

		if ( !((Activity)context).isFinishing()) {
			dialog.show();
		}
	}
	
	/**
     * Create warning dialog in call list
     */
	public static void createWarningDialogInCallList(Context context, String title,
			final List<IUser> users,
			String okString, String cancelString,
			final WarningDialogListener listener) {
		// Call confirmation built from user objects instead of session models. It returns silently
		// for a null or empty list.
		if (null == users || 0 == users.size()) {
			return ;
		}

		final Dialog dialog = new Dialog(context, R.style.MyDialog);
		dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
		dialog.setContentView(R.layout.dialog_warningdialog_call_multil);
		TextView warningTitle = (TextView) dialog.findViewById(R.id.dialog_warning_title);

		TextView warningName = (TextView) dialog.findViewById(R.id.dialog_name);
		TextView warningNum = (TextView) dialog.findViewById(R.id.dialog_num);
		ContactHeaderView warningAvatar =
                (ContactHeaderView) dialog.findViewById(R.id.session_list_item_avatar);
		GroupPortraitView warningGroupAvatar =
				(GroupPortraitView) dialog.findViewById(R.id.session_list_item_group_avatar);
		GridView gridView = (GridView) dialog.findViewById(R.id.dialog_gridview);
		LinearLayout warnnameLayout = (LinearLayout) dialog.findViewById(R.id.portrait_and_name_li);
		LinearLayout llBottomBtn = (LinearLayout) dialog.findViewById(R.id.ll_dialog_bottom_button);
		Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
		Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
		Button btnSingleOk = (Button) dialog.findViewById(R.id.btn_single_ok);

		dialog.setCanceledOnTouchOutside(true);

		if (TextUtils.isEmpty(title)) {
			warningTitle.setVisibility(View.GONE);
		} else {
			warningTitle.setVisibility(View.VISIBLE);
			warningTitle.setText(title);
		}
		// A single user shows the contact avatar only: the group portrait is set visible and then
		// hidden again. The portrait comes from the user's id, and the name row appears only when
		// the user has a name.
		if (users.size() == 1) {
			warnnameLayout.setVisibility(View.VISIBLE);
			warningAvatar.setVisibility(View.VISIBLE);
			warningGroupAvatar.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
			warningAvatar.setVisibility(View.VISIBLE);
			warningGroupAvatar.setVisibility(View.GONE);

			MsgUtil.setContactPortrait(warningAvatar, users.get(0).getId(), R.drawable.default_portrait);

			if (TextUtils.isEmpty(users.get(0).getName())) {
				warningName.setVisibility(View.GONE);
				warningNum.setVisibility(View.GONE);
			} else {
				warningName.setVisibility(View.VISIBLE);
				warningName.setText(users.get(0).getName());
			}
		} else {
			warnnameLayout.setVisibility(View.GONE);
			warningAvatar.setVisibility(View.GONE);
			warningGroupAvatar.setVisibility(View.GONE);
			warningNum.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			// Several users fill the grid through UserListAdapter instead of the session adapter.
			UserListAdapter sessionAdapter = new UserListAdapter(context);
			sessionAdapter.setUsers(users);
			gridView.setAdapter(sessionAdapter);
		}

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (listener != null) {
					listener.onWarningDialogCancel();
				}
			}
		});
		if (!TextUtils.isEmpty(okString)) {
			btnOk.setText(okString);
			btnSingleOk.setText(okString);//单一按钮设置同样的文本，其实初始是隐藏的，有需要时设置为显示
			btnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onWarningDialogOK();
					}
					dialog.dismiss();
				}
			});
		}
		if (!TextUtils.isEmpty(cancelString)){
			btnCancel.setText(cancelString);
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onWarningDialogCancel();
					}
					dialog.dismiss();
				}
			});
		} else {
			//如果只有一个按钮，则显示单个按钮部分，隐藏多个按钮
			llBottomBtn.setVisibility(View.INVISIBLE);
			btnSingleOk.setVisibility(View.VISIBLE);
		}
		btnSingleOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onWarningDialogOK();
				}
				dialog.dismiss();
			}
		});

		if ( !((Activity)context).isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * Forward type 0 shows the user's portrait, or the default when the model has no user. Type 1
	 * shows the group portrait. Any other value logs and sets the default portrait without
	 * changing which view is visible.
	 */
	private static void setupPortrait(SelectedModel selectedModel, GroupPortraitView groupPortraitView,
			ImageView imageView) {
		// 0 为个人会话，1 为群组会话
		switch (selectedModel.getSession().getFwdType()) {
		case 0:
			IUser selectedUser = selectedModel.getUser();
			if (selectedUser == null) {
				imageView.setImageResource(R.drawable.default_portrait);
			} else {
				MsgUtil.setContactPortrait(imageView, selectedUser.getId(), R.drawable.default_portrait);
			}
			imageView.setVisibility(View.VISIBLE);
			groupPortraitView.setVisibility(View.GONE);
			break;
		case 1:
			groupPortraitView.setupGroupPortrait(selectedModel.getGroup().getId());
			imageView.setVisibility(View.GONE);
			groupPortraitView.setVisibility(View.VISIBLE);
			break;
		default:
			ZLog.D("error");
			imageView.setImageResource(R.drawable.default_portrait);
			break;
		}
	}

	/**
	 * 创建一个如Toast 的 dialog，带图标和文字
	 * @param context 上下文
	 * @param icon 文字前面的图标
	 * @param warning 文字警告内容
	 * @return
	 */
	public static Dialog createToastStyleDialog(final Context context, @DrawableRes int icon, @NonNull String warning) {
		// Toast-like dialog with an icon and text. It is returned unshown, and it closes itself
		// one second after this call, whether or not the caller has shown it by then.
		final Dialog dialog = new Dialog(context, R.style.Base_Dialog);
		dialog.setContentView(R.layout.dialog_toast_style);

		TextView warningContent = (TextView) dialog.findViewById(R.id.tv_warning_content);
		ImageView warningIcon = (ImageView) dialog.findViewById(R.id.iv_warning_icon);

		warningContent.setText(warning);
		// Drawable ids are positive, so 0 or a negative value means no icon and hides the icon
		// view.
		if (icon <= 0) {
			warningIcon.setVisibility(View.GONE);
		} else {
			warningIcon.setImageResource(icon);
		}

		// Centred vertically, with no decor padding and MATCH_PARENT width, so the content spans
		// the whole screen width.
		Window window = dialog.getWindow();
		if (window != null) {
			window.setGravity(Gravity.CENTER_VERTICAL);
			window.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(layoutParams);
		}

		// The Timer thread dismisses the dialog after 1000 ms and then cancels the timer so its
		// thread ends.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				dialog.dismiss();
				timer.cancel();
			}
		},1000);
		return dialog;
	}

	public static Dialog createIndetemineProgressDialog(Context context,String text){
		// Cancelable progress dialog with no cancel listener, returned unshown.
		return DialogFactory.createIndeterminateProgressDialog(context, text, true, null);
	}

	/**
	 * 创建一个输入对话框
	 *
	 * @param context    上下文
	 * @param dialogId   对话框ID
	 * @param title      对话框标题
	 * @param hintMessage      提示信息
	 * @param hint       输入框里面的提示信息
	 * @param strMessage 输入框初始文本
	 * @param listener   用户操作监听
	 */
	public static Dialog createInputDialogShowSoftInput(Context context, int dialogId, String title, String hintMessage,
			String hint, String strMessage, final InputDialogListener listener, int maxLength) {
		// Same input dialog with plain text input.
		return createInputDialogShowSoftInput(context,dialogId,title,hintMessage,hint,strMessage,listener,maxLength, InputType.TYPE_CLASS_TEXT);
	}

	/**
	 * 创建一个输入对话框
	 * @param context    上下文
	 * @param dialogId   对话框ID
	 * @param title      对话框标题
	 * @param strMessage 输入框文本
	 * @param listener   用户操作监听
	 */
	public static Dialog createInputDialog(final Context context, final int dialogId, String title, String hintMessage,
			 String hint, final String strMessage, final InputDialogListener listener, final int maxLength) {
		// Input dialog without the automatic keyboard. Here the length is counted in characters,
		// and an overflow is removed by deleting the characters just typed, not by cutting the end
		// of the text.
		AlertDialog.Builder adb = new AlertDialog.Builder(context);
		adb.setTitle(title);
		adb.setCancelable(true);
		adb.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (context instanceof Activity) {
					((Activity) context).removeDialog(dialogId);
				}

				if (listener != null) {
					listener.onInputDialogCancel(dialogId);
				}
			}
		});

		LayoutInflater li = LayoutInflater.from(context);
		View view = li.inflate(R.layout.alert_dialog_text_entry, null);
		TextView tvHint = (TextView)view.findViewById(R.id.tv_hint);
		if( (hintMessage != null) && ( !hintMessage.equals("") ) ){
			tvHint.setVisibility(View.VISIBLE);
			tvHint.setText(hintMessage);
		}else{
			tvHint.setVisibility(View.GONE);
		}

		final EditText text = (EditText) view.findViewById(R.id.et_input);
		text.setText(strMessage);
		if(strMessage!=null) {
			text.setSelection(strMessage.length());
		}
		text.setHint(hint);
		text.setSingleLine(false);
		text.setMinLines(1);
		text.setMaxLines(3);
		final Toast toast=Toast.makeText(context,context.getString(R.string.input_number_count_limit),Toast.LENGTH_SHORT);
		text.addTextChangedListener(new TextWatcher() {
			private CharSequence tmp;
			private int selectionStart;
			private int selectionEnd;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				tmp=s;
			}
			@Override
			public void afterTextChanged(Editable s) {
				selectionStart=text.getSelectionStart();
				selectionEnd=text.getSelectionEnd();
				text.setVisibility(View.VISIBLE);
				// Example: with maxLength 5 and text "abcde", typing "x" at index 2 gives
				// "abxcde", length 6, selection 3. delete(3-1, 3) removes the "x", the text is set
				// back to "abcde", and the caret goes to index 3.
				int length = tmp.length();
				if (length > maxLength) {
					toast.cancel();
					toast.show();
					s.delete(selectionStart-(length-maxLength),selectionEnd);
					ZLog.I("s_tag", "s.length="+s.length());
					int tempSelection = selectionEnd;
					text.setText(s);
					text.setSelection(tempSelection);
				}
			}
		});

		adb.setView(view);
		// OK reads the text before removeDialog and reports it. Unlike the soft-input variant,
		// neither button hides the keyboard here.
		adb.setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String stringInput = text.getText().toString();

				if (context instanceof Activity) {
					((Activity) context).removeDialog(dialogId);
				}

				if (listener != null) {
					listener.onInputDialogOK(dialogId, stringInput);
				}
			}
		});
		adb.setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (context instanceof Activity) {
					((Activity) context).removeDialog(dialogId);
				}

				if (listener != null) {
					listener.onInputDialogCancel(dialogId);
				}
			}
		});
		Dialog dialog = adb.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}

	/**
	 * 根据原始图片的宽高计算图片控件的宽高
	 * @param context
	 * @param layoutParams
	 * @param width 原始图片的宽度
	 * @param height 原始图片的高度
	 */
	public static RelativeLayout.LayoutParams getImageLayoutParams(Context context,
															@NonNull RelativeLayout.LayoutParams layoutParams,
															int width,int height){
		// The longer side is fitted to 130 dp and the shorter side scaled by the same ratio, with
		// integer truncation; each side is then raised to at least 50 dp. The params object passed
		// in is changed and returned.
		int MIN_PIC_W = 50;
		int MIN_PIC_H = 50;
		int MAN_PIC_W_H = 130;
		int targetWidth=0,targetHeight=0;
		int max=DipPixUtil.dip2px(context,MAN_PIC_W_H);
		int min_w=DipPixUtil.dip2px(context,MIN_PIC_W);
		int min_h=DipPixUtil.dip2px(context,MIN_PIC_H);
		// Multiplying before dividing keeps precision. At density 1, a 400x100 image gives width
		// 130 and height 130*100/400 = 32, raised to 50, so 130x50. A 300x600 image gives height
		// 130 and width 65. Equal sides, including 0x0, give 130x130.
		if(width>height){
			targetWidth=max;
			targetHeight=max*height/width;
		}else if(width<height){
			targetHeight=max;
			targetWidth=targetHeight*width/height;
		}else if(width==height){
			targetWidth=max;
			targetHeight=max;
		}
		if(targetHeight<min_h){
			targetHeight=min_h;
		}
		if(targetWidth<min_w){
			targetWidth=min_w;
		}
		layoutParams.width=targetWidth;
		layoutParams.height=targetHeight;
		return layoutParams;
	}
	
	/**
	 * 创建一个通用提示对话框
	 */
	public static Dialog createDialog(Context context, String title,
			String content, String okString, String cancelString, String middleString,int requestId,
			final WarningDialogListener listener) {
		// Confirm dialog with a "do not remind" toggle panel. When the toggle is selected, Cancel
		// or back stores NEVER_NOTIFY = TRUE in ServiceConfigCache before reporting cancel; OK
		// never stores it.
		final Dialog mDialog = new Dialog(context, R.style.MyDialog);
		mDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
		mDialog.setContentView(R.layout.dialog_warning_notify_normal);

		TextView warningTitle = (TextView) mDialog.findViewById(R.id.dialog_warning_title);
		TextView warningContent = (TextView) mDialog.findViewById(R.id.dialog_warning_content);
		LinearLayout llBottomBtn = (LinearLayout) mDialog.findViewById(R.id.ll_dialog_bottom_button);
		Button btnCancel = (Button) mDialog.findViewById(R.id.btn_cancel);
		Button btnOk = (Button) mDialog.findViewById(R.id.btn_ok);
		Button btnSingleOk = (Button) mDialog.findViewById(R.id.btn_single_ok);


		mDialog.setCanceledOnTouchOutside(true);

		View selectedPanel = mDialog.findViewById(R.id.selected_panel);
		final TextView select = (TextView) mDialog
				.findViewById(R.id.selected);

		selectedPanel.setVisibility(View.VISIBLE);
		// The toggle TextView is stored as a tag on the panel under a resource-id key, so the
		// panel's click handler can find it and flip its selected state.
		selectedPanel.setTag(R.id.selected, select);
		select.setSelected(false);
		selectedPanel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView textView = (TextView) v.getTag(R.id.selected);
				textView.setSelected(!textView.isSelected());
			}
		});

		if(TextUtils.isEmpty(title)){
			warningTitle.setVisibility(View.GONE);
		}else{
			warningTitle.setVisibility(View.VISIBLE);
			warningTitle.setText(title);
		}

		if (TextUtils.isEmpty(content)) {
			warningContent.setVisibility(View.GONE);
		} else {
			warningContent.setVisibility(View.VISIBLE);
			warningContent.setText(content);
		}

		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (listener != null) {
					// The flag is written only when a listener is set, because the write sits
					// inside the listener check.
					if(select.isSelected()) {
						com.meltara.zh.yst.manager.ServiceConfigCache.getInstance()
								.putConfig("NEVER_NOTIFY", TRUE);
					}
					listener.onWarningDialogCancel();
				}
			}
		});
		if (!TextUtils.isEmpty(okString)) {
			btnOk.setText(okString);
			btnSingleOk.setText(okString);//单一按钮设置同样的文本，其实初始是隐藏的，有需要时设置为显示
			btnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onWarningDialogOK();
					}
					mDialog.dismiss();
				}
			});
		}
		if (!TextUtils.isEmpty(cancelString)){
			btnCancel.setText(cancelString);
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						if(select.isSelected()) {
							com.meltara.zh.yst.manager.ServiceConfigCache.getInstance()
									.putConfig("NEVER_NOTIFY", TRUE);
						}
						listener.onWarningDialogCancel();
					}
					mDialog.dismiss();
				}
			});
		} else {
			//如果只有一个按钮，则显示单个按钮部分，隐藏多个按钮
			llBottomBtn.setVisibility(View.INVISIBLE);
			btnSingleOk.setVisibility(View.VISIBLE);
		}
		btnSingleOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onWarningDialogOK();
				}
				mDialog.dismiss();
			}
		});

		if ( !((Activity)context).isFinishing()) {
			mDialog.show();
		}
		return mDialog;
	}
		
	/**
	 * 创建一个日期选择对话框，不能选择今天之后的日期
	 *
	 * @param context  上下文
	 * @param title    对话框标题
	 * @param monthOfYear 月份（1-12）
	 *
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void createDatePickerDialog(final Context context, String title, int year, int monthOfYear, int dayOfMonth,
											  final DatePickerListener listener) {
		// 构造显示对话框
		DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			// State of the date check. It starts at -1 and is set to 1 when the chosen date is
			// later than today.
			int dateState = -1;
			@Override
			public void onDateSet(DatePicker view, int myyear, int monthOfYear, int dayOfMonth) {
				Calendar c = Calendar.getInstance();
				int nowYear = c.get(Calendar.YEAR);
				int nowMonth = c.get(Calendar.MONTH);
				int nowDay = c.get(Calendar.DATE);
				// Year, month and day are compared in that order against Calendar's fields, which
				// are also zero-based for the month. Choosing today's year and month with a later
				// day sets dateState to 1 and shows the toast instead of calling the listener.
				if (myyear > nowYear) {
					dateState = 1;
				} else if (myyear == nowYear) {
					if (monthOfYear > nowMonth) {
						dateState = 1;
					} else if (monthOfYear == nowMonth) {
						if (dayOfMonth > nowDay) {
							dateState = 1;
						}
					}
				}
				if (dateState == 1) {
					Toast.makeText(context, R.string.dialogfactory_cannotexceedcurdate, Toast.LENGTH_SHORT).show();
				} else {
					// The listener gets the picker's values, with a zero-based month (0-11),
					// although the caller passed a month from 1 to 12. The listener is not
					// null-checked.
					listener.onDialogOK(myyear, monthOfYear, dayOfMonth);
				}
			}
		}, year, monthOfYear - 1, dayOfMonth);//因用户选择的是1-12的月份所以要转换为匹配api的0-11的范围
		DatePicker dp = datePickerDialog.getDatePicker();
		Calendar c = Calendar.getInstance();
		// Sets the earliest selectable day. Calendar months are zero-based, so the month argument
		// 1 here is the second month, and the current time of day is kept.
		c.set(1900, 1, 1);
		dp.setMinDate(c.getTimeInMillis()); // 设置可选的最小日期
		datePickerDialog.setTitle(title);
		datePickerDialog.show();
	}
	
	//choose time
		public interface TimePickerListener{
			/**
			 * Only onDialogOK(hourOfDay, minute) is called by createTimePickerDialog, from the
			 * time-set callback.
			 */
			void onDialogOK();
			void onDialogOK(int hourOfDay,int minute);
			void onDialogCancel();
		}
		
		public static void createTimePickerDialog(final Context context,String title,int hourOfDay,int minute,
				final TimePickerListener listener){
			//构造显示对话框
			TimePickerDialog timePickerDialog=new TimePickerDialog(context,
					new TimePickerDialog.OnTimeSetListener() {					
						@Override
						public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
							listener.onDialogOK(hourOfDay,minute);
						}
					}, hourOfDay, minute, true);
			// The picker was built with is24HourView true, so hours run 0-23 and the listener
			// receives them that way.
			timePickerDialog.setTitle(title);
			timePickerDialog.show();
		}
	
		/**
	   * 创建一个列表对话框
	   *
	   * @param context  上下文
	   * @param id       对话框id
	   * @param title    对话框标题
	   * @param items_   用于填充提示框的字符串列表
	   * @param which    对默认选中哪个选项
	   * @param listener 用户操作监听
	   * @return 对话框
	   */
	  public static Dialog createListDialog(final Context context, final boolean hasOkButton, final int id, String title, final CharSequence[] items_, int which, final ListDialogListener listener) {
		  // With hasOkButton true, this builds a single-choice list that reports only on OK. With
		  // false, it builds the plain list, which reports and closes on the first tap.
		  Dialog dialog = null;
		  if (hasOkButton) {// 单选按钮分支
			  dialog = DialogFactory.createSingleChoiceListDialog(context, true, id, title, items_, which, listener);
	      	} else {
	      		dialog = createListDialog(context, id, title, items_, which, listener);
	      	}
		  
		  return dialog;
	    }

	/**
	 * 创建一个确认提示对话框，不带任何选项,不带内容
	 * 
	 * @param context
	 * @param content 显示在标题位置的文字，为空时隐藏
	 * @param okString
	 * @param cancelString
	 * @param listener
	 * @return
	 */
	public static void createYesOrNoDialogWithoutTitle(final Context context, @Nullable String content,
												@Nullable String okString, @Nullable String cancelString, @NonNull final WarningDialogListener listener) {
		// The content is passed as the title and "" as the content, so the text shows in the title
		// slot and the body is hidden. Empty labels fall back to the common OK and Cancel strings.
		String ok = TextUtils.isEmpty(okString) ? context.getString(R.string.common_ok) : okString;
		String cancel = TextUtils.isEmpty(cancelString) ? context.getString(R.string.common_cancel) : cancelString;
		DialogFactory.createWarningDialog(context, content, "", ok, cancel, null, 0, listener);
	}
	
	public static Dialog createFileDialog(Context context, String title, int iconResId, String name, String size, long modifyTime,
			 final WarningDialogListener listener) {
		// Local file details: icon, name, size with a prefix, and modified time as a formatted
		// date plus a short time, joined by a space.
		Dialog mDialog = new Dialog(context, R.style.MyDialog);
		mDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
		mDialog.setContentView(R.layout.alert_dialog_file_new);

		mDialog.setCanceledOnTouchOutside(true);

		ImageView fileIcon = (ImageView) mDialog.findViewById(R.id.alert_dialog_file_icon);
		TextView fileName = (TextView)mDialog.findViewById(R.id.alert_dialog_file_name);
		TextView fileSize = (TextView)mDialog.findViewById(R.id.alert_dialog_file_size);
		TextView fileModifyTime = (TextView) mDialog.findViewById(R.id.alert_dialog_file_time);
		
		Button btnCancel = (Button) mDialog.findViewById(R.id.btn_cancel);
        Button btnOk = (Button) mDialog.findViewById(R.id.btn_ok);
        
        TextView diaTitle = (TextView)mDialog.findViewById(R.id.dialog_file_title);
        diaTitle.setText(title);
        fileIcon.setImageResource(iconResId);
        fileName.setText(name);
        fileSize.setText(context.getString(R.string.dialogfactory_size) + size);
        String time = TimeUtils.formatMsDate(modifyTime);
        time += " " + TimeUtils.formatMsShortTime(modifyTime);
        fileModifyTime.setText(context.getString(R.string.dialogfactory_modifydate) + time);
        
        btnOk.setText(R.string.common_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onWarningDialogOK();
                }
                mDialog.dismiss();
            }
        });
        btnCancel.setText(R.string.common_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onWarningDialogCancel();
                }
                mDialog.dismiss();
            }
        });
        // This later call overrides the earlier setCanceledOnTouchOutside(true), so outside
        // touches do nothing. No cancel listener is set, so the back key closes the dialog without
        // a callback.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        return mDialog;
	}
	
	public static Dialog createCloudFileDialog(Context context, int requestId, String title, int iconResId, String name,
			String size, long modifyTime, final WarningDialogListener listener) {
		// Cloud-file variant. The time is formatted with formatCloudDate, and the OK button keeps
		// the text from its layout.
		final Dialog mDialog = new Dialog(context, R.style.MyDialog);
		mDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
		mDialog.setContentView(R.layout.alert_dialog_file_new);

		mDialog.setCanceledOnTouchOutside(true);

		ImageView fileIcon = (ImageView) mDialog.findViewById(R.id.alert_dialog_file_icon);
		TextView fileName = (TextView)mDialog.findViewById(R.id.alert_dialog_file_name);
		TextView fileSize = (TextView)mDialog.findViewById(R.id.alert_dialog_file_size);
		TextView fileModifyTime = (TextView) mDialog.findViewById(R.id.alert_dialog_file_time);

		Button btnCancel = (Button) mDialog.findViewById(R.id.btn_cancel);
		Button btnOk = (Button) mDialog.findViewById(R.id.btn_ok);

		TextView diaTitle = (TextView)mDialog.findViewById(R.id.dialog_file_title);
		diaTitle.setText(title);
		fileIcon.setImageResource(iconResId);
		fileName.setText(name);
		fileSize.setText(context.getString(R.string.dialogfactory_size) + size);
		String time = TimeUtils.formatCloudDate(modifyTime);
		fileModifyTime.setText(context.getString(R.string.dialogfactory_modifydate) + time);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onWarningDialogOK();
				}
				mDialog.dismiss();
			}
		});
		btnCancel.setText(R.string.common_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onWarningDialogCancel();
				}
				mDialog.dismiss();
			}
		});
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();

		return mDialog;
	}
	
	//视频会议长等待提示框dialog
	public static Dialog createMeetingWaitLongDialog(final Context context, String content,
			 String  okStr, String cancelStr,final long waitMs,final WarningDialogListener listener) {
		// Countdown prompt. The back key and outside touches are ignored, so only a button or the
		// end of the countdown closes it.
		final Dialog dialog = new Dialog(context, R.style.MyDialog);
		dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
		dialog.setContentView(R.layout.dialog_warningdialog_normal);

		TextView warningContent = (TextView) dialog.findViewById(R.id.dialog_warning_content);
		TextView warningTitle = (TextView) dialog.findViewById(R.id.dialog_warning_title);
		LinearLayout llBottomBtn = (LinearLayout) dialog.findViewById(R.id.ll_dialog_bottom_button);
		final Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
		Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
		Button btnSingleOk = (Button) dialog.findViewById(R.id.btn_single_ok);

		// The second call wins, so touching outside does not close the dialog.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning true consumes the back key, so the dialog cannot be cancelled with it.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				}
				return false;
			}
		});
		if (!TextUtils.isEmpty(cancelStr)) {
			btnCancel.setText(cancelStr);
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onWarningDialogCancel();
					}
					dialog.dismiss();
				}
			});
		} else {
			btnCancel.setVisibility(View.GONE);
		}

		//计时器
		final CountDownTimer timer = new CountDownTimer(waitMs * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// The cancel label shows the remaining whole seconds: cancelStr "Leave" with 9500
				// ms left reads "Leave(9s)".
				if (!TextUtils.isEmpty(cancelStr)) {
					String btnName = cancelStr + "(" + millisUntilFinished / 1000 + "s)";
					btnCancel.setText(btnName);
				}
			}

			@Override
			public void onFinish() {
				// Running out of time counts as cancel: onWarningDialogCancel is called and the
				// dialog closes.
				if (listener != null) {
					listener.onWarningDialogCancel();
				}
				dialog.dismiss();
			}
		};
		//对话框关闭时取消计时器
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				timer.cancel();
			}
		});
		warningTitle.setVisibility(View.GONE);
		if (TextUtils.isEmpty(content)) {
			warningContent.setVisibility(View.GONE);
		} else {
			warningContent.setText(content);
		}
		if (!TextUtils.isEmpty(okStr)) {
			btnOk.setText(okStr);
			btnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onWarningDialogOK();
					}
					dialog.dismiss();
				}
			});
		} else {
			btnOk.setVisibility(View.GONE);
		}

		// The timer starts only together with show(), so nothing counts down for a finishing
		// Activity.
		if (!((Activity) context).isFinishing()) {
			dialog.show();
			timer.start();
		}
		return dialog;
	}

	public interface DatePickerListener {
		void onDialogCancel();

		/**
		 * Called by createDatePickerDialog only for dates that are not later than today, with a
		 * zero-based month.
		 */
		void onDialogOK(int year, int monthOfYear, int dayOfMonth);
	}

	public interface ProgressDialogListener {
		void onProgressDialogCancel();
	}

	/**
	 * Used by the forward dialogs. The remark is the text of the EditText, or "" from the call
	 * confirmation, which has no remark field.
	 */
	public interface DialogRemarkListener {
		void onWarningDialogCancel();

		void onWarningDialogMiddle();

		void onWarningDialogOK(String remark);
	}

	/**
	 * OK and cancel come from the buttons, while back and outside touch also count as cancel.
	 * Middle comes from the three-button layout's middle button or from a tapped tip.
	 */
	public interface WarningDialogListener {
		void onWarningDialogCancel();

		void onWarningDialogMiddle();

		void onWarningDialogOK();
	}

	public interface ListDialogListener {
		void onListDialogCancel(int id, CharSequence[] items);

		/**
		 * which is the chosen row index. In the plain list the id argument also carries that
		 * index, because the item id is used there.
		 */
		void onListDialogOK(int id, CharSequence[] items, int which);
	}

	/**
	 * 列表对话框的适配器，最后一项不显示分隔线
	 */
	static class ListAdapter2 extends BaseAdapter {
		/**
		 * The caller's array is kept as is, so the item count and labels always follow its current
		 * contents.
		 */
		CharSequence[] items;
		LayoutInflater inflater;

		public ListAdapter2(Context context, CharSequence[] items) {
			this.items = items;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return items[position];
		}

		@Override
		public long getItemId(int position) {
			// The item id is the position, which createListDialog passes to its listener as the
			// id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated only when there is no view to recycle; recycled rows reuse the
			// ViewHolder stored in their tag instead of calling findViewById again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.dialog_list_item, null);
				holder.text = (TextView) convertView.findViewById(R.id.list_itme);
				holder.divider = convertView.findViewById(R.id.view);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CharSequence item = items[position];
			if (item != null) {
				// Only the last row hides its divider, and INVISIBLE keeps the row's height.
				// Recycled rows are set VISIBLE again, so a reused last-row view shows its divider
				// in other positions.
				if (position == items.length - 1) {
					holder.divider.setVisibility(View.INVISIBLE);
				} else {
					holder.divider.setVisibility(View.VISIBLE);
				}
			}
			holder.text.setText(item.toString());
			return convertView;
		}

		class ViewHolder {
			TextView text;
			View divider;
		}
	}

	public interface InputDialogListener {
		/**
		 * The dialogId given to the input builder is passed back here, on cancel as well as on OK.
		 */
		void onInputDialogCancel(int dialogId);

		void onInputDialogOK(int dialogId, String input);
	}

}
