/*
 * Caches the child views of a list item so that adapters can reuse rows. get() inflates a new row
 * when there is no convertView and stores the holder as the row's tag; for a recycled row it takes
 * the holder back from that tag and updates the position. getView looks each id up once and caches
 * it in a SparseArray, and the setters chain by returning this. Four image and count views are
 * bound to public fields when the holder is built.
 */
package com.meltara.zh.yst.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.zh.yst.R;

/**
 * 本地图片选择辅助类
 *
 */
public class ViewHolder
{
	private final SparseArray<View> mViews;
	private int mPosition;
	private View mConvertView;

	public ImageView thumb;
	public ImageView mVideoTag;  //视频标识
	public ImageView chooseIV;
	public TextView countTV;
	
	
	/**
	 * Inflates without attaching to parent, so the adapter adds the row itself; setting the tag
	 * ties the row to this holder for later reuse.
	 */
	private ViewHolder(Context context, ViewGroup parent, int layoutId,
					   int position)
	{
		this.mPosition = position;
		this.mViews = new SparseArray<View>();
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent,
				false);
		// setTag
		mConvertView.setTag(this);

		// These lookups happen once per inflated row; findViewById returns null for an id the
		// layout lacks.
		thumb = ((ImageView) mConvertView.findViewById(R.id.id_dir_item_image));
		mVideoTag = ((ImageView) mConvertView.findViewById(R.id.video_tag));
		chooseIV =  (ImageView) mConvertView.findViewById(R.id.id_dir_item_choose);
		countTV = (TextView) mConvertView.findViewById(R.id.id_dir_item_count);
	}

	/**
	 * 拿到一个ViewHolder对象
	 * 
	 * @param context
	 * @param convertView
	 * @param parent
	 * @param layoutId
	 * @param position
	 * @return
	 */
	public static ViewHolder get(Context context, View convertView,
			ViewGroup parent, int layoutId, int position)
	{
		// A recycled convertView must have been built here, since its tag is cast to ViewHolder.
		if (convertView == null)
		{
			return new ViewHolder(context, parent, layoutId, position);
		}
		else
		{
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.mPosition = position;
			return holder;
		}
	}

	public View getConvertView()
	{
		return mConvertView;
	}

	/**
	 * 通过控件的Id获取对于的控件，如果没有则加入views
	 * 
	 * @param viewId
	 * @return
	 */
	public <T extends View> T getView(int viewId)
	{
		// The first lookup of an id does findViewById and stores it, so later calls for that id
		// skip the tree search.
		View view = mViews.get(viewId);
		if (view == null)
		{
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		// Unchecked cast: asking for the wrong view type fails with ClassCastException where the
		// caller assigns the result.
		return (T) view;
	}

	/**
	 * 为TextView设置字符串
	 * 
	 * @param viewId
	 * @param text
	 * @return
	 */
	public ViewHolder setText(int viewId, String text)
	{
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	/**
	 * 为ImageView设置图片
	 * 
	 * @param viewId
	 * @param drawableId
	 * @return
	 */
	public ViewHolder setImageResource(int viewId, int drawableId)
	{
		ImageView view = getView(viewId);
		view.setImageResource(drawableId);

		return this;
	}

	/**
	 * 为ImageView设置图片
	 * 
	 * @param viewId
	 * @param bm
	 * @return
	 */
	public ViewHolder setImageBitmap(int viewId, Bitmap bm)
	{
		ImageView view = getView(viewId);
		view.setImageBitmap(bm);
		return this;
	}

	/**
	 * 为ImageView设置图片
	 * 
	 * @param viewId
	 * @param url
	 * @return
	 */
	public ViewHolder setImageByUrl(int viewId, String url)
	{
		return this;
	}

	/**
	 * Last position passed to get(), updated each time the row is reused.
	 */
	public int getPosition()
	{
		return mPosition;
	}
}
