package com.meltara.zh.ui.lib.album.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.zh.ui.lib.R;

/**
 * 通用的Viewholder
 */
public class ViewHolder {
	/**
	 * Caches views found by getView, so each id is searched in the inflated layout only once per
	 * holder.
	 */
	private final SparseArray<View> mViews;
	
	private View mConvertView;
	private int mPosition;
	
	public ImageView thumb;
	public ImageView chooseIV;
	public TextView countTV;
	public ImageView mVideoTag;
	
	/**
	 * 构造方法，完成相关初始化
	 * 
	 * @param context context
	 * @param parent parent
	 * @param layoutId layoutId
	 * @param position position
	 */
	private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		this.mPosition = position;
		this.mViews = new SparseArray<View>();
		// attachToRoot is false, so the parent's layout params apply, but adding the row to the
		// parent is left to the adapter.
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		thumb = (ImageView)mConvertView.findViewById(R.id.id_dir_item_image);
		chooseIV =  (ImageView) mConvertView.findViewById(R.id.id_dir_item_choose);
		mVideoTag = (ImageView) mConvertView.findViewById(R.id.video_tag);
		countTV =  (TextView)mConvertView.findViewById(R.id.id_dir_item_count);
		
		// 设置tag
		mConvertView.setTag(this);
	}
	
	/**
	 * 拿到一个ViewHolder对象
	 * 
	 * @param context context
	 * @param convertView convertView
	 * @param parent parent
	 * @param layoutId layoutId
	 * @param position position
	 * @return  ViewHolder
	 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		ViewHolder holder = null;
		// A null convertView means no recycled row, so a new layout is inflated. A non-null one
		// must have been built by this class, because its tag is cast back to ViewHolder and only
		// the position is updated.
		if (convertView == null) {
			holder = new ViewHolder(context, parent, layoutId, position);
		} else {
			holder = (ViewHolder) convertView.getTag();
			holder.mPosition = position;
		}
		return holder;
	}
	
	public View getConvertView() {
		return mConvertView;
	}
	
	/**
	 * 通过控件的Id获取对应的控件，如果没有则加入views
	 *  
	 * @param viewId viewId
	 * @param <T> T
	 * @return T 
	 */
	public <T extends View> T getView(int viewId) {
		// The cast on return is unchecked. Asking for the wrong view type fails at the caller's
		// assignment, not here.
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}
	
	/**
	 * 为TextView设置字符串
	 * @param viewId viewId
	 * @param text text
	 * @return ViewHolder
	 */
	public ViewHolder setText(int viewId,String text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}
	
	/**
	 * 为ImageView设置图片
	 *
	 * @param viewId viewId
	 * @param resId resId
	 * @return ViewHolder
	 */
	public ViewHolder setImageResource(int viewId, int resId) {
		ImageView view = getView(viewId);
		view.setImageResource(resId);
		return this;
	}
	
	/**
	 * 为ImageView设置图片
	 *
	 * @param viewId viewId
	 * @param bm bm
	 * @return ViewHolder
	 */
	public ViewHolder setImageBitmap(int viewId, Bitmap bm) {
		ImageView view = getView(viewId);
		view.setImageBitmap(bm);
		return this;
	}
	
	/**
	 * 为ImageView设置图片
	 *
	 * @param viewId viewId
	 * @param url url
	 * @return ViewHolder
	 */
	public ViewHolder setImageByUrl(int viewId, String url) {
		return this;
	}
	
	public int getPosition() {
		return mPosition;
	}
}
