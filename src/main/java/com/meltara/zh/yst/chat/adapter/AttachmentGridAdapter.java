/*
 * Feeds a grid of attachment choices from an int table. In each row, slot 0 is a type, slot 1 an
 * image resource and slot 2 a text resource. setData must run before the grid asks for getCount,
 * and getView recycles cells through a holder kept as the view's tag.
 */
package com.meltara.zh.yst.chat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.zh.yst.R;

public class AttachmentGridAdapter extends BaseAdapter {
	int[][]
	data;
	AttachmentViewHolder
	holder;
	int[]
	currentRow;
	private LayoutInflater inflater;

	public void setData(int data[][]) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.length;
	}

	@Override
	public Object getItem(int position) {
		return data[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// currentRow and holder are fields rewritten on every getView call, so they only describe
		// the cell bound last.
		currentRow = data[position];
		if (convertView == null) {
			if (inflater == null) {
				inflater = LayoutInflater.from(parent.getContext());
			}
			convertView = inflater.inflate(R.layout.grid_item_attachment, null);
			holder = new AttachmentViewHolder();
			holder.bindViews(currentRow[0], convertView);
		} else {
			holder = (AttachmentViewHolder) convertView.getTag();
			// A recycled cell keeps its views but takes on the new row's type.
			holder.attachmentType = currentRow[0];
		}
		holder.iconView.setImageResource(currentRow[1]);
		// setText with an int is treated as a string resource id.
		holder.nameText.setText(currentRow[2]);
		return convertView;
	}

	public class AttachmentViewHolder {
		public int attachmentType;
		TextView nameText;
		ImageView iconView;

		public void bindViews(int attachmentType, View convertView) {
			this.attachmentType = attachmentType;
			this.nameText = (TextView) convertView.findViewById(R.id.grid_item_attachment_name);
			this.iconView = (ImageView) convertView.findViewById(R.id.grid_item_attachment_icon);
			convertView.setTag(this);
		}
	}
}
