/*
 * Builder-style wrapper that draws an AlertDialog with the material_dialog layout. Setters store
 * values in fields and return this; once show has built a DialogController they also push title,
 * message, views and cancelable into the live dialog. The first show creates the controller, whose
 * constructor creates and shows the AlertDialog and then copies every stored field into its views;
 * later show calls re-show that dialog. The buttons are TextViews in a RelativeLayout, positive on
 * the right, negative to its left, neutral at the left edge, added only by the controller
 * constructor, so they must be set before the first show.
 */
package com.meldenix.amofficebase.ui.customview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldenix.amofficebase.R;

public class MaterialDialog {
    /**
     * 默认按钮布局参数
     */
    private RelativeLayout.LayoutParams positiveParams;
    private RelativeLayout.LayoutParams negativeParams;
    private RelativeLayout.LayoutParams neutralParams;

    /**
     * 左侧按钮
     */
    private TextView neutralButton;

    /**
     * 右侧按钮
     */
    private TextView positiveButton;

    /**
     * 中间按钮
     */
    private TextView negativeButton;

    /**
     * Zero means no resource title or message was set.
     */
    private int titleResId;
    private int messageResId;
    private CharSequence title;
    private CharSequence message;
    private Context context;
    /**
     * Null until the first show; dismiss depends on it existing.
     */
    private AlertDialog dialog;
    private View customView;
    private View messageView;
    /**
     * Applied to both back-key and outside-touch cancelling when the dialog is built.
     */
    private boolean cancelable = true;
    /**
     * Only ever set to true, so after dismiss a later show re-shows the same AlertDialog instead
     * of building a new one.
     */
    private boolean showing = false;
    private DialogInterface.OnDismissListener dismissListener;

    private int backgroundResId;
    private Drawable background;

    public MaterialDialog(Context context) {
        this.context = context;
    }

    /**
     * The controller constructor shows the dialog itself, so the first call needs no
     * dialog.show().
     */
    public void show() {
        if (!showing)
            controller = new DialogController();
        else
            dialog.show();
        showing = true;
    }

    private DialogController controller;

    /**
     * Before show the view is only stored; after show it replaces the content area at once.
     */
    public MaterialDialog setCustomView(View customView) {
        this.customView = customView;
        if (null != controller)
            controller.setCustomView(customView);
        return this;
    }

    public View getCustomView() {
        return this.customView;
    }

    /**
     * Like setCustomView, but the view goes into the message area, and a ListView is resized to
     * fit its rows.
     */
    public MaterialDialog setMessageView(View messageView) {
        this.messageView = messageView;
        if (null != controller)
            controller.setMessageView(messageView);
        return this;
    }

    /**
     * Must follow a show call, since dialog is created there.
     */
    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Rounds to the nearest pixel: 2 dp at density 3.0 gives 6.5, truncated to 6.
     */
    private int dp2px(float dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    /**
     * From Lollipop on, the button setters swap the R.drawable.button background for a transparent
     * one.
     */
    private static boolean isAboveLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * If both a resource and a CharSequence title are set before show, the controller applies the
     * resource first and the CharSequence last, so the text wins; setMessage behaves the same way.
     */
    public MaterialDialog setTitle(int resId) {
        this.titleResId = resId;
        if (null != controller)
            controller.setTitle(resId);
        return this;
    }

    public MaterialDialog setTitle(CharSequence title) {
        this.title = title;
        if (null != controller)
            controller.setTitle(title);
        return this;
    }

    public MaterialDialog setMessage(int resId) {
        this.messageResId = resId;
        if (null != controller)
            controller.setMessage(resId);
        return this;
    }

    public MaterialDialog setMessage(CharSequence message) {
        this.message = message;
        if (null != controller)
            controller.setMessage(message);
        return this;
    }

    /**
     * Id 1 is the anchor that the negative button's LEFT_OF rule refers to, and -1 is
     * RelativeLayout.TRUE; button setters do not reach the controller, so after show they change
     * nothing on screen.
     */
    public MaterialDialog setPositiveButton(int textResId,
                                            final View.OnClickListener listener) {
        positiveButton = new TextView(context);
        positiveButton.setId(1);
        positiveParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        positiveParams.setMargins(dp2px(2f), 0, 0, 0);
        positiveParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        positiveParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        positiveButton
                .setBackgroundResource(R.drawable.button);
        positiveButton.setTextColor(context.getResources().getColor(
                R.color.blue_text_color));
        positiveButton.setText(textResId);
        positiveButton.setGravity(Gravity.CENTER);

        // setTextSize(float) reads the integer resource as sp.
        positiveButton.setTextSize(context.getResources().getInteger(R.integer.mdialog_btn_textsize));
        positiveButton.setOnClickListener(listener);
        if (isAboveLollipop())
            positiveButton.setBackgroundResource(android.R.color.transparent);
        return this;
    }

    public MaterialDialog setPositiveButton(String text,
                                            final View.OnClickListener listener) {
        positiveButton = new TextView(context);
        positiveButton.setId(1);


        positiveParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        positiveParams.setMargins(dp2px(2f), 0, 0, 0);
        positiveParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        positiveParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        positiveButton
                .setBackgroundResource(R.drawable.button);
        positiveButton.setTextColor(context.getResources().getColor(
                R.color.blue_text_color));
        positiveButton.setText(text);
        positiveButton.setGravity(Gravity.CENTER);



        positiveButton.setTextSize(context.getResources().getInteger(R.integer.mdialog_btn_textsize));
        positiveButton.setOnClickListener(listener);
        if (isAboveLollipop())
            positiveButton.setBackgroundResource(android.R.color.transparent);
        return this;
    }

    /**
     * Id 2, placed left of the positive button with a dp20 gap on its right, in black at 222/255
     * (about 87%) opacity.
     */
    public MaterialDialog setNegativeButton(int textResId,
                                            final View.OnClickListener listener) {
        negativeButton = new TextView(context);
        negativeButton.setId(2);
        negativeParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        negativeParams.addRule(RelativeLayout.LEFT_OF, 1);
        negativeParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);

        negativeParams.setMargins(0, 0, context.getResources()
                .getDimensionPixelSize(R.dimen.dp20), 0);
        negativeButton
                .setBackgroundResource(R.drawable.button);
        negativeButton.setText(textResId);
        negativeButton.setTextColor(Color.argb(222, 0, 0, 0));
        negativeButton.setTextSize(context.getResources().getInteger(R.integer.mdialog_btn_textsize));
        negativeButton.setGravity(Gravity.CENTER);
        negativeButton.setOnClickListener(listener);
        if (isAboveLollipop())
            negativeButton.setBackgroundResource(android.R.color.transparent);
        return this;
    }

    public MaterialDialog setNegativeButton(String text,
                                            final View.OnClickListener listener) {
        negativeButton = new TextView(context);
        negativeButton.setId(2);
        negativeParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        negativeParams.addRule(RelativeLayout.LEFT_OF, 1);
        negativeParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);

        negativeParams.setMargins(0, 0, context.getResources()
                .getDimensionPixelSize(R.dimen.dp20), 0);
        negativeButton
                .setBackgroundResource(R.drawable.button);
        negativeButton.setText(text);
        negativeButton.setTextColor(Color.argb(222, 0, 0, 0));
        negativeButton.setTextSize(context.getResources().getInteger(R.integer.mdialog_btn_textsize));
        // Unlike the resource overload, the text is right-aligned rather than centered.
        negativeButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        negativeButton.setOnClickListener(listener);
        if (isAboveLollipop())
            negativeButton.setBackgroundResource(android.R.color.transparent);
        return this;
    }

    /**
     * Id 3, pinned to the left edge of the button row.
     */
    public MaterialDialog setNeutralButton(int textResId,
                                           final View.OnClickListener listener) {
        neutralButton = new TextView(context);
        neutralButton.setId(3);
        neutralParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        neutralParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        neutralParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        neutralButton
                .setBackgroundResource(R.drawable.button);
        neutralButton.setText(textResId);
        neutralButton.setTextColor(context.getResources().getColor(
                R.color.dialog_neutral_text_color));

        neutralButton.setTextSize(context.getResources().getInteger(R.integer.mdialog_btn_textsize));
        neutralButton.setGravity(Gravity.CENTER);
        neutralButton.setOnClickListener(listener);
        if (isAboveLollipop())
            neutralButton.setBackgroundResource(android.R.color.transparent);
        return this;
    }

    public MaterialDialog setNeutralButton(String text,
                                           final View.OnClickListener listener) {
        Log.d("mydialog", "---正常----setNeutralButton----->");
        neutralButton = new TextView(context);
        neutralButton.setId(3);
        neutralParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        neutralParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        neutralParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        neutralButton
                .setBackgroundResource(R.drawable.button);
        neutralButton.setText(text);
        neutralButton.setTextColor(context.getResources().getColor(
                R.color.dialog_neutral_text_color));

        neutralButton.setTextSize(context.getResources().getInteger(R.integer.mdialog_btn_textsize));

        // Unlike the resource overload, the text is left-aligned rather than centered.
        neutralButton.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        neutralButton.setOnClickListener(listener);
        if (isAboveLollipop())
            neutralButton.setBackgroundResource(android.R.color.transparent);
        return this;
    }

    /**
     * After show this only changes outside-touch cancelling; back-key cancelling keeps the value
     * set at build time.
     */
    public MaterialDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (null != controller)
            controller.setCancelable(cancelable);
        return this;
    }

    /**
     * False before the first show, while dialog is still null.
     */
    public boolean isShowing() {
        return null != dialog && dialog.isShowing();
    }

    /**
     * Owns the views of the shown dialog; it is only built from show, and its setters are the live
     * counterparts of the outer setters.
     */
    private class DialogController {
        private Window window;
        private RelativeLayout buttonLayout;
        private TextView titleView;
        private TextView messageTextView;

        private DialogController() {
            dialog = new AlertDialog.Builder(context).create();
            dialog.show();
            // 先显示对话框再清除窗口的FLAG，使对话框中的输入框可以弹出软键盘
            dialog.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            window = dialog.getWindow();
            LayoutInflater inflater = LayoutInflater.from(context);
            View displayView = inflater
                    .inflate(R.layout.material_dialog, null);
            // Lets the content take focus, so inputs in a custom view can receive it.
            displayView.setFocusable(true);
            displayView.setFocusableInTouchMode(true);
            window.setBackgroundDrawableResource(R.drawable.material_dialog_window);
            window.setContentView(displayView);
            titleView = (TextView) window.findViewById(R.id.title);
            messageTextView = (TextView) window.findViewById(R.id.message);
            // Long messages scroll inside the TextView, with the scrollbar kept visible.
            messageTextView.setMovementMethod(ScrollingMovementMethod
                    .getInstance());
            messageTextView.setScrollbarFadingEnabled(false);
            buttonLayout = (RelativeLayout) window
                    .findViewById(R.id.buttonLayout);

            // A custom view set before show replaces the content area here with its own layout
            // params and without the focus handling that setCustomView adds.
            if (null != customView) {
                LinearLayout contentLayout = (LinearLayout) window
                        .findViewById(R.id.contentView);
                contentLayout.removeAllViews();
                contentLayout.addView(customView);
            }
            // The resource title is applied before the text title; the title row is hidden only
            // when neither was set.
            if (0 != titleResId)
                setTitle(titleResId);
            if (null != title)
                setTitle(title);
            if (null == title && 0 == titleResId)
                titleView.setVisibility(View.GONE);
            if (0 != messageResId)
                setMessage(messageResId);
            if (null != message)
                setMessage(message);
            // The positive button makes the row visible; the negative is added only if the row
            // already has a child, so without a positive button it is not shown, while the neutral
            // button is added in any case.
            if (null != positiveButton) {
                buttonLayout.setVisibility(View.VISIBLE);
                buttonLayout.addView(positiveButton, positiveParams);
            }
            if (null != negativeParams && null != negativeButton) {
                if (buttonLayout.getChildCount() > 0) {
                    buttonLayout.setVisibility(View.VISIBLE);
                    buttonLayout.addView(negativeButton, negativeParams);
                }
            }
            if (null != neutralParams && null != neutralButton) {
                buttonLayout.setVisibility(View.VISIBLE);
                buttonLayout.addView(neutralButton, neutralParams);
            }

            // The resource background is applied first and a Drawable background after it, so the
            // Drawable wins when both are set.
            if (0 != backgroundResId) {
                LinearLayout background = (LinearLayout) window
                        .findViewById(R.id.material_background);
                background.setBackgroundResource(backgroundResId);
            }

            if (null != background) {
                LinearLayout backgroundLayout = (LinearLayout) window
                        .findViewById(R.id.material_background);
                backgroundLayout.setBackgroundDrawable(background);
            }

            // Goes through setMessageView so a ListView is sized to its rows.
            if (null != messageView) {
                setMessageView(messageView);
            }

            if (null != dismissListener)
                dialog.setOnDismissListener(dismissListener);

            // The stored cancelable value governs both outside touches and the back key.
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.setCancelable(cancelable);
        }

        public void setTitle(int resId) {
            titleView.setText(resId);
            titleView.setVisibility(View.VISIBLE);
        }

        public void setTitle(CharSequence cs) {
            titleView.setText(cs);
            titleView.setVisibility(View.VISIBLE);
        }

        public void setMessage(int resId) {
            messageTextView.setText(resId);
        }

        public void setMessage(CharSequence cs) {
            messageTextView.setText(cs);
        }

        /**
         * Width fills the content area and height wraps the view.
         */
        public void setCustomView(View view) {
            LinearLayout contentLayout = (LinearLayout) window
                    .findViewById(R.id.contentView);
            contentLayout.removeAllViews();
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(lp);

            // Runs on both gain and loss of focus; toggleSoftInput flips the keyboard each time,
            // while the window is told to keep it visible.
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    ((InputMethodManager) context
                            .getSystemService(Context.INPUT_METHOD_SERVICE))
                            .toggleSoftInput(InputMethodManager.SHOW_FORCED,
                                    InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            });
            contentLayout.addView(view);
            // 让自定义内容中的输入框获得焦点
            if (view instanceof ViewGroup) {
                ViewGroup v = (ViewGroup) view;
                for (int i = 0; i < v.getChildCount(); i++) {
                    if (v.getChildAt(i) instanceof EditText) {
                        EditText t = (EditText) v.getChildAt(i);
                        t.setFocusable(true);
                        t.requestFocus();
                        t.setFocusableInTouchMode(true);
                    }
                }
                for (int i = 0; i < v.getChildCount(); i++) {
                    if (v.getChildAt(i) instanceof AutoCompleteTextView) {
                        AutoCompleteTextView t = (AutoCompleteTextView) v
                                .getChildAt(i);
                        t.setFocusable(true);
                        t.requestFocus();
                        t.setFocusableInTouchMode(true);
                    }
                }
            }
        }

        public void setMessageView(View view) {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);

            view.setLayoutParams(lp);

            // A ListView gets a fixed height covering all its rows, so the message area sizes to
            // every row.
            if (view instanceof ListView) {
                setListViewHeightBasedOnChildren((ListView) view);
            }

            LinearLayout messageLayout = (LinearLayout) window
                    .findViewById(R.id.message_content_view);

            if (null != messageLayout) {
                messageLayout.removeAllViews();
                messageLayout.addView(view);
            }
            // The layout holds only the view just added, so this matches only when that view is
            // itself an AutoCompleteTextView.
            for (int i = 0; i < messageLayout.getChildCount(); i++) {
                if (messageLayout.getChildAt(i) instanceof AutoCompleteTextView) {
                    AutoCompleteTextView t = (AutoCompleteTextView) messageLayout
                            .getChildAt(i);
                    t.setFocusable(true);
                    t.requestFocus();
                    t.setFocusableInTouchMode(true);
                }
            }

        }

        /**
         * Only outside-touch cancelling changes here.
         */
        public void setCancelable(boolean cancelable) {
            dialog.setCanceledOnTouchOutside(cancelable);
        }
    }

    /**
     * Sums each row's measured height plus the dividers between rows: three 120 px rows with a 2
     * px divider give 360 + 2 × 2 = 364 px. A null adapter leaves the list unchanged and an empty
     * one gives height 0; the list must already have layout params, which setMessageView sets just
     * before the call.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {// listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // A spec of 0 is MeasureSpec.UNSPECIFIED, so each row is measured at its preferred
            // size, not limited to the list's width.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

}
