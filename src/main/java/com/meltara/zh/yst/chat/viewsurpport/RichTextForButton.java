/*
 * Shows a message's buttons as a two-column grid of text cells that grows to the full height of
 * its content. setEntity gives the message and the button list to a private adapter, which builds
 * a new TextView for each cell. Tapping a cell sends a custom text message built from the button's
 * subvalue and tag through RichTextView. When the cell carries a message, the tap also logs a
 * click event for it. setEntity stores the message before the buttons because each cell takes its
 * tag from the stored message when it is built.
 */
package com.meltara.zh.yst.chat.viewsurpport;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.ui.lib.ui.ZHClickListener;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.common.util.UILogUtil;
import com.meltara.zh.yst.model.ButtonEntity;
import com.meltara.zh.yst.model.ButtonValue;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 按钮
 */
public class RichTextForButton extends GridView {
    /**
     * Created once in init and reused by every setEntity call.
     */
    private ButtonAdapter mAdapter = null;

    public RichTextForButton(Context context) {
        this(context, null);
    }

    public RichTextForButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichTextForButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mExpandSpec = heightMeasureSpec;
        // With a wrap_content height, the height spec becomes AT_MOST with Integer.MAX_VALUE >> 2,
        // so the grid measures all of its rows instead of scrolling inside one row's height. The
        // shift keeps the size inside the bits of a MeasureSpec, whose top two bits hold the mode.
        if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mExpandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, mExpandSpec);
    }

    private void init(Context context) {
        // 设置View的属性
        setNumColumns(2);
        setHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.dimens_10dp));
        setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.dimens_10dp));
        // A transparent selector removes the grid's press highlight, because each cell draws its
        // own rounded background.
        setSelector(android.R.color.transparent);

        // GridView适配器
        mAdapter = new ButtonAdapter(context);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setAdapter(mAdapter);
        setPadding(0, context.getResources().getDimensionPixelSize(R.dimen.dimens_10dp), 0,
                context.getResources().getDimensionPixelSize(R.dimen.dimens_5dp));
    }

    /**
     * A null entity leaves the grid showing its previous buttons. A non-null entity whose list is
     * null empties the grid.
     */
    public void setEntity(ButtonEntity img, IMessage message) {
        if (img != null) {
            mAdapter.setMessage(message);
            mAdapter.setButtons(img.getButtonList());
        }
    }

    private static class ButtonAdapter extends BaseAdapter {
        /**
         * Button labels are cut to at most this many characters.
         */
        private final int maxCount = 8;
        private List<ButtonValue> buttons = new ArrayList<>();
        /**
         * The context is reached through a SoftReference, and getView builds nothing once it has
         * been cleared.
         */
        private SoftReference<Context> contextRef = null;
        private IMessage message;

        public ButtonAdapter(Context context) {
            contextRef = new SoftReference<Context>(context);
        }

        /**
         * Replaces the contents of the adapter's own list, so later changes to the caller's list
         * do not reach the grid until setButtons is called again.
         */
        public void setButtons(List<ButtonValue> buttons) {
            if (!this.buttons.isEmpty()) {
                this.buttons.clear();
            }
            if (buttons != null) {
                this.buttons.addAll(buttons);
            }
            notifyDataSetChanged();
        }

        public void setMessage(IMessage message) {
            this.message = message;
        }

        @Override
        public int getCount() {
            return buttons.size();
        }

        @Override
        public Object getItem(int position) {
            return buttons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is never reused, so each call builds a fresh TextView. The result stays
            // null when the context is gone or the item is null.
            TextView rtn = null;

            ButtonValue img = (ButtonValue) getItem(position);
            Context context = contextRef.get();
            if (context != null && img != null) {
                final String subvalue = img.getSubvalue();
                final String tagValue = img.getTag();
                rtn = new TextView(context);
                rtn.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.dimens_28dp)));
                rtn.setGravity(Gravity.CENTER);
                rtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                rtn.setTextColor(0xff565656);
                final String text = img.getText();
                if (!TextUtils.isEmpty(text)) {
                    // For example, a 10-character label keeps its first 8 characters, while a
                    // 5-character label is kept whole.
                    int index = text.length() <= maxCount ? text.length() : maxCount;
                    rtn.setText(text.substring(0, index));
                } else {
                    rtn.setText("");
                }
                rtn.setMaxLines(1);
                rtn.setBackgroundResource(R.drawable.rounded_rectangle_for_white);
                // The message goes into the view's tag so that the click handler reads it from the
                // clicked view at tap time.
                rtn.setTag(this.message);
                rtn.setOnClickListener(new ZHClickListener() {
                    @Override
                    public void singTap(View view) {
                        RichTextView.sendCustomTextMessage(subvalue, tagValue);
                        IMessage message = (IMessage) view.getTag();
                        if (message != null) {
                            // Logs a click with subtype "01", the message id as target, and the
                            // params from UILogUtil.getMessageParams.
                            ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MSG_CLICK).subType("01").target(message.getId()).param(UILogUtil.getMessageParams(message)));
                        }
                    }
                });
            }
            return rtn;
        }
    }
}
