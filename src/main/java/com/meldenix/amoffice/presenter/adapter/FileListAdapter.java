/*
 * Displays FileInfoBean entries as read-only rows showing name, type icon, size and modification
 * time. Rows keep their views in a FileViewHolder stored as the view tag. The list passed to the
 * constructor is kept by reference, so it must be non-null, and changes to it appear only after
 * notifyDataSetChanged.
 */
package com.meldenix.amoffice.presenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.model.bean.FileInfoBean;

import app.util2.FileHelper;

import java.util.List;

public class FileListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<FileInfoBean> files;

	public FileListAdapter(Context context, List<FileInfoBean> files) {
		inflater = LayoutInflater.from(context);
		this.files = files;
	}

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Reads through getItem, so an out-of-range position throws from the list.
		FileInfoBean bean = (FileInfoBean) getItem(position);
		FileViewHolder holder;
		// Inflating and finding child views happens only once per recycled row; later binds read
		// the holder from the tag.
		if (view == null) {
			holder = new FileViewHolder();
			view = inflater.inflate(R.layout.adp_local_file_type2, parent, false);
			holder.imageView = (ImageView) view.findViewById(R.id.file_img);
			holder.videoPlayView = (ImageView) view.findViewById(R.id.video_play_img);
			holder.arrowView = (ImageView) view.findViewById(R.id.file_right_arrow);
			holder.nameView = (TextView) view.findViewById(R.id.file_name);
			holder.timeView = (TextView) view.findViewById(R.id.file_time);
			holder.sizeView = (TextView) view.findViewById(R.id.file_size);
			holder.checkBox = (CheckBox) view.findViewById(R.id.file_select_cbox);
			holder.dividerView = view.findViewById(R.id.divider_line);
			view.setTag(holder);
		} else {
			holder = (FileViewHolder) view.getTag();
		}

		holder.nameView.setText(bean.getFile_name());
		FileHelper.setFileIcon(holder.imageView, holder.videoPlayView, bean);
		// Files of type 5 show no size; INVISIBLE keeps the size view's space so the row layout
		// does not shift.
		if (5 == bean.getFile_type()) {
			holder.sizeView.setVisibility(View.INVISIBLE);
		} else {
			holder.sizeView.setVisibility(View.VISIBLE);
			// The long size is widened to double before FileHelper formats it.
			holder.sizeView.setText(FileHelper.formatFileSize((double) bean.getFile_size()));
		}
		holder.timeView.setVisibility(View.VISIBLE);
		holder.timeView.setText(FileHelper.formatDate(bean.getModify_time()));
		// The arrow and checkbox are always hidden, so this list offers no selection.
		holder.arrowView.setVisibility(View.INVISIBLE);
		holder.checkBox.setVisibility(View.GONE);
		
		// The last row hides its divider so no line appears under the final entry.
		if (position == getCount() - 1) {
			holder.dividerView.setVisibility(View.INVISIBLE);
		} else {
			holder.dividerView.setVisibility(View.VISIBLE);
		}

		return view;
	}

	class FileViewHolder {
		public ImageView imageView;
		public ImageView videoPlayView;
		public ImageView arrowView;
		public TextView nameView;
		public TextView timeView;
		public TextView sizeView;
		public CheckBox checkBox;
		public View dividerView;
	}



}
