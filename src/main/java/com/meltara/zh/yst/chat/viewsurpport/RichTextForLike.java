/*
 * Renders a two-column grid of "useful" / "not useful" feedback buttons for one chat message and
 * lets the user answer once. setEntity loads the options and any earlier choice into the inner
 * adapter. A tap is handled only while the entity has no recorded click. It serializes a LikeEntry
 * to JSON, sends it as rich feedback for the message given to setMessage, and stores the chosen
 * subtype in both the entity and the adapter. It then redraws and finally notifies the optional
 * listener. The adapter builds each cell in code and dims the unchosen option once a choice
 * exists.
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
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.common.UIConst;
import com.meltara.zh.yst.message.MsgCache;
import com.meltara.zh.yst.model.LikeEntity;
import com.meltara.zh.yst.model.LikeValue;
import com.meltara.zh.yst.model.LikeEntry;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 有用/无用
 */

public class RichTextForLike extends GridView {
    /**
     * Created once in init and never replaced. The click handler and setEntity both push state
     * into it.
     */
    private LikeAdapter mAdapter = null;
    private IMessage mMessage;
    /**
     * Stays null until setEntity receives a non-null entity, and taps are ignored while it is
     * null. Its click field doubles as the "already answered" flag.
     */
    private LikeEntity mEntity = null;
    private OnLikeClickListener mClickListener = null;

    public RichTextForLike(Context context) {
        this(context, null);
    }

    public RichTextForLike(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichTextForLike(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 设置消息
     */
    public void setMessage(IMessage message) {
        this.mMessage = message;
    }

    /**
     * When the height is wrap_content, GridView is measured with an AT_MOST bound of
     * Integer.MAX_VALUE >> 2 so that it lays out every row and reports its full height. The shift
     * keeps the value inside the size bits of a MeasureSpec, whose top two bits hold the mode. Any
     * other height spec is passed through unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureSpec;
        if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            measureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        } else {
            measureSpec = heightMeasureSpec;
        }
        super.onMeasure(widthMeasureSpec, measureSpec);
    }

    /**
     * 设置点击事件
     */
    public void setButtonClickListener(OnLikeClickListener listener) {
        this.mClickListener = listener;
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        // Two columns, so the two feedback options sit side by side.
        setNumColumns(2);
        setHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.dimens_10dp));
        setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.dimens_10dp));
        // A transparent selector hides the default press highlight; each cell shows its own state
        // through its icon and alpha.
        setSelector(android.R.color.transparent);
        setOnItemClickListener((parent, view1, position, id) -> {
            // The empty-click check makes this a one-time action. After the first tap the click is
            // set below, so later taps fall through without sending again.
            if (mEntity != null && TextUtils.isEmpty(mEntity.getClick())) {
                LikeValue value = (LikeValue) parent.getItemAtPosition(position);

                LikeEntry entry = new LikeEntry();
                // The entry name is the entity's type. RichTextView later restores the choice only
                // when this name is "like".
                entry.setName(mEntity.getType());
                entry.setValue(value);
                String json = GSON.toJson(entry);
                //发送反馈消息
                MsgCache.inst().sendFeedBack(mMessage, UIConst.FeedBackType.RICH, json, true);
                // Records the choice on the entity itself, so the guard above blocks repeat sends.
                // RichTextView's listener also serializes this same entity object, so the choice
                // is saved with the message.
                mEntity.setClick(value.getSubtype());
                // getView reads only the adapter's own copy of the clicked subtype, so it must be
                // updated before notifyDataSetChanged redraws both cells.
                mAdapter.setClickedSubtype(value.getSubtype());
                mAdapter.notifyDataSetChanged();
                // Runs last, after the local state has changed and the UI has been refreshed.
                if (mClickListener != null) {
                    mClickListener.onClick();
                }
            }
        });
        mAdapter = new LikeAdapter(context);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setAdapter(mAdapter);
        setPadding(0, context.getResources().getDimensionPixelSize(R.dimen.dimens_10dp), 0, context.getResources().getDimensionPixelSize(R.dimen.dimens_5dp));
    }

    /**
     * 设置值
     */
    public void setEntity(LikeEntity entity) {
        // A null entity is ignored, so the grid keeps whatever it showed before.
        if (entity != null) {
            mEntity = entity;
            // The clicked subtype is set before replaceItems, because replaceItems triggers
            // notifyDataSetChanged and the redraw reads that value.
            mAdapter.setClickedSubtype(mEntity.getClick());
            mAdapter.replaceItems(entity.getLikeList());
        }
    }


    /**
     * Supplies one cell per LikeValue. Cell state is derived from the single clickedSubtype: with
     * no choice, both cells are enabled at full opacity; with a choice, both are disabled and only
     * the chosen one keeps full opacity.
     */
    private static class LikeAdapter extends BaseAdapter {
        private List<LikeValue> items = new ArrayList<>();
        /**
         * getView binds a cell only while this referenced context is still available.
         */
        private SoftReference<Context> contextRef = null;
        /**
         * Null or empty means nothing has been chosen yet.
         */
        private String clickedSubtype = null;

        public LikeAdapter(Context context) {
            this.contextRef = new SoftReference<>(context);
        }

        /**
         * 替换数据
         */
        public void replaceItems(List<LikeValue> itemList) {
            // Replaces the list contents in place. A null list leaves the adapter empty.
            if (!items.isEmpty()) {
                items.clear();
            }
            if (itemList != null) {
                items.addAll(itemList);
            }
            notifyDataSetChanged();
        }

        /**
         * 设置已点击的subtype
         */
        public void setClickedSubtype(String subType) {
            this.clickedSubtype = subType;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they are not stable across replaceItems.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LikeValue value = (LikeValue) getItem(position);
            LikeItemHolder holder;
            Context context = contextRef.get();
            // Recycled cells carry their holder in the view tag, so the child views are built only
            // once per cell.
            if (convertView == null) {
                holder = new LikeItemHolder();
                holder.initViews(context);
                convertView = holder.container;
                convertView.setTag(holder);
            } else {
                holder = (LikeItemHolder) convertView.getTag();
            }
            if (context != null && value != null) {
                String subType = value.getSubtype();
                // Alpha is reset on every bind because a recycled cell may still carry 0.3 from an
                // earlier bind.
                holder.container.setAlpha(1f);
                holder.container.setEnabled(TextUtils.isEmpty(clickedSubtype));
                // Subtype "1" is rendered as "有用"; any other subtype, including null, is rendered
                // as "无用". Example: with clickedSubtype "1", the "1" cell gets the clicked icon at
                // alpha 1, and the other cell gets the plain icon at alpha 0.3. Both cells are
                // disabled.
                if ("1".equals(subType)) {
                    if (value.getSubtype().equals(clickedSubtype)) {
                        holder.icon.setImageResource(R.drawable.useful_clicked_icon);
                    } else {
                        if (!TextUtils.isEmpty(clickedSubtype)) {
                            holder.container.setAlpha(0.3f);
                        }
                        holder.icon.setImageResource(R.drawable.useful_icon);
                    }
                    holder.label.setText("有用");
                } else {
                    // The null check is needed here because this branch also receives a null
                    // subtype.
                    if (subType != null && subType.equals(clickedSubtype)) {
                        holder.icon.setImageResource(R.drawable.un_useful_clicked_icon);
                    } else {
                        if (!TextUtils.isEmpty(clickedSubtype)) {
                            holder.container.setAlpha(0.3f);
                        }
                        holder.icon.setImageResource(R.drawable.un_useful_icon);
                    }
                    holder.label.setText("无用");
                }
            }
            return convertView;
        }

        /**
         * Builds a cell in code: a centered horizontal row holding an 18dp icon and a 12dp label.
         * The label has an 8dp left padding that separates it from the icon.
         */
        private class LikeItemHolder{
            LinearLayout container;
            ImageView icon;
            TextView label;

            void initViews(Context context) {
                container = new LinearLayout(context);
                container.setOrientation(LinearLayout.HORIZONTAL);
                int lp = context.getResources().getDimensionPixelSize(R.dimen.dimens_8dp);
                // Each cell fills its column width and has a fixed height of 28dp.
                GridView.LayoutParams params = new GridView.LayoutParams(
                        GridView.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.dimens_28dp));
                container.setGravity(Gravity.CENTER);
                container.setLayoutParams(params);
                container.setBackgroundResource(R.drawable.rounded_rectangle_for_white);

                icon = new ImageView(context);
                GridView.LayoutParams iParams = new GridView.LayoutParams(
                        DipPixUtil.dip2px(context, 18F),
                        DipPixUtil.dip2px(context, 18F)
                );
                icon.setLayoutParams(iParams);

                label = new TextView(context);
                label.setPadding(lp, 0, 0, 0);
                label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F);
                label.setTextColor(0xff565656);
                container.addView(icon);
                container.addView(label);
            }
        }
    }


    /**
     * 成员点击事件
     */
    public interface OnLikeClickListener {
        /**
         * 点击事件
         */
        void onClick();
    }

}
