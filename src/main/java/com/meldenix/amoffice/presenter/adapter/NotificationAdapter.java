/*
 * Feeds a list view of push notifications, binding each PushMessageInfoBean to a recycled row that
 * shows its title, date and either a text summary or a picture icon. The adapter holds the
 * caller's own list reference, not a copy. checkedStates holds one flag per row position, which
 * callers read and flip through getCheckedStates while edit mode shows the check boxes. Changing
 * the list or the mode through the setters does not redraw anything by itself, so callers follow
 * them with notifyDataSetChanged.
 */
package com.meldenix.amoffice.presenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.model.bean.PushMessageInfoBean;
import com.meldenix.amofficebase.utils.BitmapUtil;
import com.meldenix.amofficebase.utils.DateUtil;

import java.util.List;

public class NotificationAdapter extends BaseAdapter {

	private Context context;
	private List<PushMessageInfoBean> messages;
	/**
	 * Only read inside getView, so a change shows on the next redraw.
	 */
	private boolean editMode = false;
	//记录选中的Item的position
	private SparseBooleanArray checkedStates = new SparseBooleanArray();
	
	public NotificationAdapter(Context context, List<PushMessageInfoBean> messages) {
		this.context = context;
		this.messages = messages;
		// Seeds a false flag for each index from 0 to size-1. A null or empty list leaves the
		// array empty, and get then returns false for any position.
		if (messages != null && messages.size() > 0) {
			for (int i = 0; i < messages.size(); i++) {
				checkedStates.put(i, false);
			}
		}
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the list view never asks getView or getMessage for a
		// row.
		return messages != null ? messages.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	public PushMessageInfoBean getMessage(int position) {
		// Expects a position below getCount, because it reads the list directly with no null or
		// bounds check.
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NotificationViewHolder holder = null;

		// Child views are looked up once, when a row is inflated, and kept in a holder on the tag.
		// Recycled rows reuse that holder.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_notification, null);
			TextView titleView = (TextView) convertView.findViewById(R.id.message_title);
			TextView titleReadedView = (TextView) convertView.findViewById(R.id.message_title_readed);
			TextView contentView = (TextView) convertView.findViewById(R.id.message_content);
			TextView timeView = (TextView) convertView.findViewById(R.id.pushTime);
			CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cbox);
			ImageView imageView = (ImageView) convertView.findViewById(R.id.msg_iv);
			RelativeLayout halfTransLayout = (RelativeLayout) convertView.findViewById(R.id.halfTrans);
			holder = new NotificationViewHolder();
			holder.titleView = titleView;
			holder.titleReadedView = titleReadedView;
			holder.timeView = timeView;
			holder.contentView = contentView;
			holder.checkBox = checkBox;
			holder.imageView = imageView;
			holder.halfTransLayout = halfTransLayout;
			convertView.setTag(holder);
		} else {
			holder = (NotificationViewHolder) convertView.getTag();
		}
		PushMessageInfoBean message = messages.get(position);
		// Every branch sets all three visibilities because a recycled row keeps whatever the
		// previous message left. A shown message uses the second title view plus the
		// halfTransLayout overlay.
		if(message.isShowed()){
			holder.titleView.setVisibility(View.GONE);
			holder.titleReadedView.setVisibility(View.VISIBLE);
			holder.halfTransLayout.setVisibility(View.VISIBLE);
		}else{
			holder.titleView.setVisibility(View.VISIBLE);
			holder.titleReadedView.setVisibility(View.GONE);
			holder.halfTransLayout.setVisibility(View.GONE);
		}
		// 如果处于编辑模式则显示选择框，否则不显示
		if (editMode) {
			holder.checkBox.setVisibility(View.VISIBLE);
			// In edit mode the check box drawable is rebuilt on every bind.
			holder.checkBox.setBackgroundDrawable(BitmapUtil.createCheckboxDrawable(context.getResources()));
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}
		holder.titleView.setText(message.getTitle());
		holder.titleReadedView.setText(message.getTitle());
		// 如果是纯文本类型，则展示内容摘要，否则展示图片消息图标
		if (TextUtils.isEmpty(message.getPicID())) {
			holder.contentView.setVisibility(View.VISIBLE);
			holder.contentView.setText(message.getContent());
			holder.imageView.setImageResource(R.drawable.icon_msg_text);
		} else {
			holder.contentView.setVisibility(View.GONE);
			holder.imageView.setImageResource(R.drawable.icon_msg_pic);
		}
		// The push time is in milliseconds, and the pattern keeps only the day, dropping the time
		// of day.
		holder.timeView.setText(DateUtil.formatMillis(message.getPushTime(), "yyyy-MM-dd"));
		// Positions never written read as false, so rows start unchecked.
		holder.checkBox.setChecked(checkedStates.get(position));
		return convertView;
	}

	class NotificationViewHolder {
		TextView titleView;
		TextView titleReadedView;
		TextView contentView;
		RelativeLayout halfTransLayout;
		ImageView imageView;
		TextView timeView;
		CheckBox checkBox;
	}

	public List<PushMessageInfoBean> getMessages() {
		return messages;
	}

	/**
	 * Existing flags are not cleared. Indices below the new size are reset to false, while entries
	 * beyond it from a longer earlier list stay as they were.
	 */
	public void setMessages(List<PushMessageInfoBean> messages) {
		this.messages = messages;
		if (messages != null && messages.size() > 0) {
			for (int i = 0; i < messages.size(); i++) {
				checkedStates.put(i, false);
			}
		}
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	/**
	 * Returns the live array, so a caller's writes change what getView shows on its next pass.
	 */
	public SparseBooleanArray getCheckedStates() {
		return checkedStates;
	}
}
