/*
 * Renders a service-rating card inside a chat message and keeps the user's rating inside the
 * message itself. setMessage parses the message into a CommentMessage and resets every view. It
 * then draws either the read-only submitted state through showSubmitted or the editable state
 * through showEditing. Picking one of five rating icons, checking capsule items and typing text
 * all write into one CommentResultValue obtained through getClickResult, and saveComment writes
 * each change back into the message payload as JSON. Pressing commit marks the comment submitted,
 * sends a result message to the session and redraws the card as submitted.
 */
package com.meltara.zh.yst.chat.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.message.MsgManagerExt;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;
import com.meltara.zh.ui.lib.ui.ZHToast;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.chat.adapter.MessageListAdapter;
import com.meltara.zh.yst.chat.holder.base.AnalyticsTracker;
import com.meltara.zh.yst.common.util.ImgLoad;
import com.meltara.zh.yst.common.util.UILogUtil;
import com.meltara.zh.yst.message.MessageModelFactory;
import com.meltara.zh.yst.message.MsgCache;
import com.meltara.zh.yst.message.MsgUtil;
import com.meltara.zh.yst.model.CommentEntity;
import com.meltara.zh.yst.model.CommentMessage;
import com.meltara.zh.yst.model.CommentResultValue;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.session.cache.UISession;

import java.util.ArrayList;
import java.util.List;

public class CommentMessageHolder extends AnalyticsTracker {
    private CommentMessage commentMessage;
    /**
     * Indexed by a result's sequence minus one, so sequence 1 uses the first entry; the same index
     * picks the matching entry in uncheckedIcons and optionLabels.
     */
    private int[] optionIcons = new int[]{R.drawable.comment_angry, R.drawable.comment_bad, R.drawable.comment_justsoso, R.drawable.comment_good, R.drawable.comment_perfect};
    /**
     * Used for every option other than the chosen one once a sequence is set.
     */
    private int[] uncheckedIcons = new int[]{R.drawable.comment_unchecked_angry, R.drawable.comment_unchecked_bad, R.drawable.comment_unchecked_justsoso, R.drawable.comment_unchecked_good, R.drawable.comment_unchecked_perfect};
    private String[] optionLabels = new String[]{"很差", "差", "一般", "好", "很好"};
    private View textLayout;
    private TextView titleView;
    private TextView subtitleView;
    private LinearLayout imageLayout;
    private CapsuleLayout optionCapsule;
    private TextView descriptionView;
    private EditText inputText;
    private TextView successText;
    private View commitView;
    private TextView textNumberView;
    private ImageView avatarView;
    /**
     * Last option view chosen, either by a tap in selectOption or by a restored result in
     * showEditing.
     */
    private TextView selectedOption = null;
    /**
     * Filled once with five views by setOptionsVisible; each view's tag is its 1-based sequence.
     */
    private List<TextView> optionViews = new ArrayList<TextView>();
    /**
     * Gate for textWatcher: false while showEditing clears the input, so that programmatic reset
     * neither creates a click result nor saves an empty text.
     */
    private boolean textWatchEnabled = false;
    /**
     * Kept so the current watcher can be removed before a new one is added on the next bind;
     * otherwise watchers would pile up on the same EditText.
     */
    private TextWatcher textWatcher = null;

    public CommentMessageHolder(Context context, IMessage message) {
        super(DISPLAY_NOAVATAR, context, message);
        setMsgOnLongClickFunction(513);
    }

    private CommentMessageHolder() {
        this(null, null);
    }

    @Override
    protected View getChildMsgView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.messageitemholder_type_comment, null);
        titleView = view.findViewById(R.id.session_comment_title);
        subtitleView = view.findViewById(R.id.session_comment_subtitle);
        successText = view.findViewById(R.id.session_comment_text_success);
        imageLayout = view.findViewById(R.id.session_comment_image_layout);
        descriptionView = view.findViewById(R.id.session_comment_description);
        optionCapsule = view.findViewById(R.id.session_comment_option);
        inputText = view.findViewById(R.id.session_comment_text);
        commitView = view.findViewById(R.id.session_comment_commit);
        textNumberView = view.findViewById(R.id.session_comment_text_number);
        avatarView = view.findViewById(R.id.session_comment_avatar);
        textLayout = view.findViewById(R.id.session_comment_text_layout);
        return view;
    }


    @Override
    public void setMessage(IMessage message) {
        // Every view is reset to a default first because the holder is rebound; without this a
        // previous message's submitted or editing layout would carry over into this one.
        mContentLayout.setBackgroundResource(R.drawable.transparent);
        commentMessage = (CommentMessage) MessageModelFactory.getMessageModel(message);
        optionCapsule.setVisibility(View.GONE);
        descriptionView.setText("");
        textLayout.setVisibility(View.GONE);
        commitView.setVisibility(View.GONE);
        inputText.setVisibility(View.VISIBLE);
        successText.setVisibility(View.GONE);
        subtitleView.setVisibility(View.VISIBLE);
        avatarView.setVisibility(View.VISIBLE);
        ImgLoad.inst().load(commentMessage.getPortrait()).centerCrop().into(avatarView);

        // showSubmitted uses the stored sequence minus one as an index, so it relies on a result
        // whose sequence is 1 to 5; the commit handler below only submits when the sequence is
        // above zero.
        if (commentMessage.isSubmit()) {
            showSubmitted();
        } else {
            showEditing();
        }

        // Created only on the first bind and reused; it calls getClickResult when it fires, so it
        // writes into whichever message is bound at that moment.
        if (checkListener == null) {
            checkListener = new CapsuleLayout.OnCheckListener() {
                @Override
                public void onChecked(String checked) {
                    // The value reported by the capsule is stored as the result's second field and
                    // saved immediately.
                    getClickResult().setSecond(checked);
                    saveComment();
                }
            };
        }
        optionCapsule.setOnCheckListener(checkListener);

        if (commitListener == null) {
            commitListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing happens until a rating is chosen. The order matters: submitComment
                    // sets the submit flag before saveComment writes the JSON, so the stored
                    // payload already says submitted, and showSubmitted then redraws from that
                    // result.
                    if(commentMessage.getClick()!=null&&commentMessage.getClick().getSequence()>0) {
                        submitComment();
                        saveComment();
                        showSubmitted();
                        ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MSG_CLICK).subType("01").target(CommentMessageHolder.this.message.getId()).param(UILogUtil.getMessageParams(CommentMessageHolder.this.message)));
                    }
                }
            };
        }
        commitView.setOnClickListener(commitListener);

        inputText.setOnTouchListener(touchListener);
        inputText.clearFocus();
        // The touch listener records the position of the row whose input was last touched; after a
        // rebind only that row takes focus back, with the cursor at the end of its text.
        if (MessageListAdapter.getLastClickedPosition() != -1 && MessageListAdapter.getLastClickedPosition() == getPosition()) {
            inputText.requestFocus();
            inputText.setSelection(inputText.getText().length());
        }

    }

    @Override
    public void check() {
        super.check();
        initStaticPoints();
    }

    @Override
    public void unCheck() {
        super.unCheck();
        initStaticPoints();
    }

    @Override
    public void dismissCheckBox() {
        super.dismissCheckBox();
        initStaticPoints();
    }

    // 多选模式下禁止输入框获取焦点
    private void initStaticPoints() {
        if (inputText != null) {
            // The checkbox is visible in multi-select mode; disabling the input and blocking focus
            // for the whole item keeps any child from taking focus. check, unCheck and
            // dismissCheckBox each rerun this after the base class changes the checkbox.
            if (mCheckBox.getVisibility() == View.VISIBLE) {
                inputText.setEnabled(false);
                msgItemView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            } else {
                inputText.setEnabled(true);
                msgItemView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            }
        }
    }


    //触摸选中position
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // Only ACTION_UP records the position; returning false leaves the event to the
                    // EditText so its normal focus and cursor handling still run.
                    MessageListAdapter.setLastClickedPosition(getPosition());
                    break;
            }
            return false;
        }
    };

    private void submitComment() {
        // The flag is set before the caller's saveComment persists it. The result JSON is built
        // from the "comment" type and the click result, sent to the session found by the message's
        // target id, and a toast confirms.
        commentMessage.setSubmit(true);
        UISession uiSession = SessionCache.inst().findSession(message.getTargetId());
        MsgCache.inst().sendResultMessage(uiSession, MsgUtil.getResultJson("comment", commentMessage.getClick()), null);
        ZHToast.create(mContext).setUseTwoLineLibViewStyle().setText(R.string.toast_text_comment_success).setGravity(Gravity.CENTER).show();
    }

    private CommentResultValue getClickResult() {
        // Lazily creates the result with the message's key and attaches it to commentMessage, so
        // every writer shares one object; the option listener's reset reads getClick directly so
        // that it does not create one.
        CommentResultValue clickResult = commentMessage.getClick();
        if (clickResult == null) {
            clickResult = new CommentResultValue();
            clickResult.setKey(commentMessage.getKey());
            commentMessage.setClick(clickResult);
        }
        return clickResult;
    }

    private void saveComment() {
        // Serialises the whole CommentMessage, submit flag and click result included, into the
        // custom payload and stores the message locally, so a later bind redraws the same state.
        final ICustomPayload payload = (ICustomPayload) message.getPayload();
        payload.setContent(GSON.toJson(commentMessage));
        ZHOpenSDK.getManager(MsgManagerExt.class).saveToLocal(message);
    }

    /**
     * These listeners are built lazily during binding and shared across later binds.
     */
    private CapsuleLayout.OnCheckListener checkListener = null;
    private View.OnClickListener commitListener = null;
    private View.OnClickListener optionListener = null;

    private void showSubmitted() {
        final CommentResultValue clickResult = commentMessage.getClick();
        // Hides and clears all five options, creating them on the first call, then re-shows only
        // the chosen one. Example: sequence 4 shows optionViews[3] with optionIcons[3].
        setOptionsVisible(false);
        TextView selectedOpt = optionViews.get(clickResult.getSequence() - 1);
        selectedOpt.setCompoundDrawables(null, getScaledIcon(optionIcons[clickResult.getSequence() - 1]), null, null);
        selectedOpt.setVisibility(View.VISIBLE);

        textLayout.setVisibility(View.GONE);

        titleView.setText("本次服务评价");
        commitView.setVisibility(View.GONE);
        titleView.setPadding(0, (int) mContext.getResources().getDimension(R.dimen.dimens_20dp), 0, 0);
        subtitleView.setVisibility(View.GONE);
        avatarView.setVisibility(View.GONE);

        descriptionView.setText(clickResult.getFirst());

        // The capsule appears in its submitted form only when a second value was stored; an empty
        // one hides it.
        if (!TextUtils.isEmpty(clickResult.getSecond())) {
            optionCapsule.setVisibility(View.VISIBLE);
            optionCapsule.updateCommentedView(clickResult.getSecond());
        } else {
            optionCapsule.setVisibility(View.GONE);
        }

        // successText was set to GONE in setMessage, so it appears only when typed text exists.
        if (!TextUtils.isEmpty(clickResult.getText())) {
            successText.setVisibility(View.VISIBLE);
            successText.setText(clickResult.getText());
        }
    }

    private void showEditing() {
        // The watcher is switched off around the reset so clearing the field and the counter
        // writes nothing into the result and saves nothing.
        textWatchEnabled = false;
        inputText.setText("");
        textNumberView.setText("0/" + mContext.getString(R.string.comment_total_count));
        textWatchEnabled = true;

        titleView.setText(commentMessage.getTitle());
        titleView.setPadding(0, (int) mContext.getResources().getDimension(R.dimen.dimens_34dp), 0, 0);
        subtitleView.setText(commentMessage.getSubtitle());

        setOptionsVisible(true);

        final CommentResultValue clickResult = commentMessage.getClick();
        final List<CommentEntity> options = commentMessage.getOptions();

        for (int i = 0; i < optionViews.size(); i++) {
            final TextView optionView = optionViews.get(i);
            // A null result or sequence 0 means nothing is chosen yet, so all five show a label
            // and the coloured icon. Otherwise labels are dropped and the saved choice is
            // restored: e.g. sequence 3 colours index 2, refills the description and capsule from
            // options.get(2) and the saved second, and the other four get unchecked icons.
            if (clickResult == null || (clickResult != null && clickResult.getSequence() == 0)) {
                optionView.setText(optionLabels[i]);
                optionView.setCompoundDrawables(null, getScaledIcon(optionIcons[i]), null, null);
            } else {
                optionView.setText("");
                optionView.setCompoundDrawablePadding(0);
                if (clickResult.getSequence() == i + 1) {
                    optionView.setCompoundDrawables(null, getScaledIcon(optionIcons[i]), null, null);
                    selectedOption = optionView;
                    descriptionView.setText(clickResult.getFirst());
                    final CommentEntity option = options.get(i);
                    optionCapsule.updateUnCommentView(option.getOption(), clickResult.getSecond());
                    optionCapsule.setVisibility(View.VISIBLE);
                } else {
                    optionView.setCompoundDrawables(null, getScaledIcon(uncheckedIcons[i]), null, null);
                }
            }
            if (optionListener == null) {
                optionListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the second value saved for a previous option, using getClick so
                        // no result is created here; selectOption then stores the new sequence and
                        // writes a description, which is copied into first before saving.
                        if (commentMessage.getClick() != null) {
                            commentMessage.getClick().setSecond("");
                        }
                        selectOption((TextView) v);
                        getClickResult().setFirst(descriptionView.getText().toString());
                        saveComment();
                        ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MSG_CLICK).subType("01").target(message.getId()).param(UILogUtil.getMessageParams(message)));
                    }
                };
            }
            optionView.setOnClickListener(optionListener);
        }

        // Any existing result, even one with sequence 0, reveals the text area and commit button;
        // saved text is restored with its length shown in the counter.
        if (clickResult != null) {
            commitView.setVisibility(View.VISIBLE);
            textLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(clickResult.getText())) {
                inputText.setText(clickResult.getText());
                textNumberView.setText(clickResult.getText().length() + "/" + mContext.getString(R.string
                        .comment_total_count));
            }
        }


        // The old watcher is removed before the new one is created, so exactly one stays attached
        // to inputText.
        if (textWatcher != null) {
            inputText.removeTextChangedListener(textWatcher);
        }
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textWatchEnabled) {
                    // The counter updates only when the field's length differs from the stored
                    // text's length, which skips the restore done above.
                    if (inputText.getText().toString().length() != getClickResult().getText().length()) {
                        setCountText(inputText.getText().toString().length() + "/" + mContext.getString(R
                                .string.comment_total_count), textNumberView);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textWatchEnabled) {
                    // Saves only on a real change; getClickResult creates the result here if the
                    // user types before one exists.
                    if (!s.toString().equals(getClickResult().getText())) {
                        getClickResult().setText(s.toString());
                        saveComment();
                    }
                }
            }
        };
        inputText.addTextChangedListener(textWatcher);
    }

    private void setCountText(String text, TextView textView) {
        SpannableString spannableString = new SpannableString(text);
        // When the counter text begins with the limit string, as when the typed length has reached
        // the limit, its first two characters are coloured red.
        if (text.startsWith(mContext.getString(R.string
                .comment_total_count))) {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
            spannableString.setSpan(foregroundColorSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableString);
    }

    private Drawable getScaledIcon(int icon) {
        // setCompoundDrawables uses the drawable's bounds rather than its intrinsic size, so each
        // icon is given a 40dp square here.
        final int length = DipPixUtil.dip2px(mContext, 40);
        final Drawable drawable = mContext.getResources().getDrawable(icon);
        drawable.setBounds(0, 0, length, length);
        return drawable;
    }

    private void setOptionsVisible(boolean visible) {
        final int padding = DipPixUtil.dip2px(mContext, 8);
        // Rebuilds the five views if either the list or the layout is empty, keeping both in step.
        // Width 0 with weight 1 gives each view an equal fifth of the row, and tag i+1 is the
        // sequence selectOption stores.
        if (optionViews.size() == 0 || imageLayout.getChildCount() == 0) {
            optionViews.clear();
            imageLayout.removeAllViews();
            for (int i = 0; i < 5; i++) {
                TextView tv = new TextView(mContext);
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                tv.setLayoutParams(params);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tv.setTextColor(mContext.getResources().getColor(R.color.text_black_929292));
                tv.setGravity(Gravity.CENTER);
                tv.setCompoundDrawablePadding(padding);
                tv.setTag(i + 1);
                imageLayout.addView(tv);
                tv.setVisibility(View.GONE);
                optionViews.add(tv);
            }
        }

        for (TextView option : optionViews) {
            if (visible) {
                option.setCompoundDrawablePadding(padding);
                option.setVisibility(View.VISIBLE);
            } else {
                // Hidden mode also drops padding, text and clickability, so only a view re-shown
                // explicitly, as in showSubmitted, is seen.
                option.setCompoundDrawablePadding(0);
                option.setVisibility(View.GONE);
                option.setText("");
                option.setClickable(false);
            }
        }
    }

    private void selectOption(final TextView optionView) {
        optionCapsule.setVisibility(View.VISIBLE);
        textLayout.setVisibility(View.VISIBLE);
        commitView.setVisibility(View.VISIBLE);
        final List<CommentEntity> options = commentMessage.getOptions();
        // Every option first gets its unchecked icon and no label, then the tapped one is
        // coloured. Example: tapping the view tagged 2 uses index 1 for options, optionIcons and
        // the description title, and stores sequence 2.
        for (TextView textView : optionViews) {
            textView.setText("");
            textView.setCompoundDrawablePadding(0);
            textView.setCompoundDrawables(null, getScaledIcon(uncheckedIcons[(int) textView.getTag() - 1]), null, null);
        }

        final int index = (int) optionView.getTag() - 1;
        final CommentEntity discuss = options.get(index);
        optionView.setCompoundDrawables(null, getScaledIcon(optionIcons[index]), null, null);
        descriptionView.setText(discuss.getTitle());
        // The capsule is refilled from the chosen entity's options, with null in place of saved
        // values because the option listener has just cleared them.
        optionCapsule.updateUnCommentView(discuss.getOption(), null);
        selectedOption = optionView;
        getClickResult().setSequence((Integer) selectedOption.getTag());
    }

}
