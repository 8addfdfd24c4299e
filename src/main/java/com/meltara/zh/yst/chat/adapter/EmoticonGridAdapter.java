/*
 * Backs an emoticon grid in one of two modes fixed at construction. Mode 0 inflates a bare
 * ImageView per cell and shows either a drawable resource or a thumbnail decoded from a URI,
 * keeping decoded thumbnails in soft references keyed by item id. Mode 1 inflates an
 * icon-plus-code cell loaded through ImgLoad and registers this adapter for detach events, so a
 * running GIF is stopped when its cell leaves the window.
 */
package com.meltara.zh.yst.chat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.chat.activity.ChatItemKey;
import com.meltara.zh.yst.commutil.BitmapUtils2;
import com.meltara.zh.yst.common.util.ImgLoad;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

public class EmoticonGridAdapter extends BaseAdapter implements View.OnAttachStateChangeListener{

	/**
	 * Held by reference, not copied, so clear() and setItems() change the caller's list in place.
	 */
	private List<ChatItemKey> items;
	/**
	 * Applied only to cells inflated from then on; recycled cells keep the size they were created
	 * with.
	 */
	private AbsListView.LayoutParams layoutParams = null; // 固定尺寸

	/**
	 * A cleared soft reference simply makes getView decode that thumbnail again.
	 */
	private HashMap<String,SoftReference<Bitmap>> bitmapCache =  null;
	private Context context = null;
	private LayoutInflater inflater;

	/**
	 * 1 selects the icon-with-code cell; any other value falls through to the plain image cell.
	 */
	private int viewType;


	public EmoticonGridAdapter(List<ChatItemKey> items, Context context) {
		this(items, context, 0);
	}


	public EmoticonGridAdapter(List<ChatItemKey> items, Context context, int viewType) {
		this.viewType = viewType;
		bitmapCache = new HashMap<String,SoftReference<Bitmap>>();
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.items = items;
		layoutParams = new AbsListView.LayoutParams(DipPixUtil.dip2px(this.context, 32), DipPixUtil.dip2px(this.context,32));
	}
	
	
	/**
	 * size is in dp; cells already inflated keep their old params.
	 */
	public void setIconSize(int size){
		layoutParams = new AbsListView.LayoutParams(DipPixUtil.dip2px(context, size), DipPixUtil.dip2px(context,size));
	}

	
	/**
	 * Recycles every cached thumbnail, then empties the shared list; it does not call
	 * notifyDataSetChanged.
	 */
	public void clear (){
		recycleBitmaps ();
		if(items != null){
			items.clear(); 
		}
	}
	
	@Override
	public int getItemViewType(int position) {
		return viewType;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int index) {
		return items.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(viewType == 1){
			return getBeeItemView(position, convertView, parent);
		}
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.grid_item_emoticon, null);
			// Inflated without a parent, the view has no grid params of its own, so the fixed
			// square size is set here.
			view.setLayoutParams(layoutParams); // 重要
			((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			view = convertView;
		}

		ChatItemKey itemKey = items.get(position);

		// A non-zero position is used directly as a drawable resource id (else branch); zero means
		// extra holds a URI for a user thumbnail.
		if (itemKey.position == 0){ //不是系统图片的话，用缩略图
			if(itemKey.id != null){
				Bitmap bm = null;
				// Decodes when the entry is absent, its reference was cleared, or the bitmap was
				// recycled by clear().
				if(bitmapCache.get(itemKey.id) != null && bitmapCache.get(itemKey.id).get() != null){
					bm = bitmapCache.get(itemKey.id).get();
				}
				if(bm == null || bm.isRecycled()){
					// Thumbnails are decoded at 56 dp for both dimensions, converted to pixels,
					// and CENTER_CROP fills the cell.
					int dip = DipPixUtil.dip2px(context, 56);
					bm = BitmapUtils2.decodeScaledUri(context, Uri.parse(itemKey.extra), 100, dip, dip);
					// A failed decode stores a reference to null, so the next bind tries again.
					bitmapCache.put(itemKey.id, new SoftReference<Bitmap>(bm));
				}
				ZLog.D("ttt", "-----------------------bitch ficccc--");
				if(bm != null){
					((ImageView) view).setImageBitmap(bm);
				}else{
					((ImageView) view).setImageResource(R.drawable.emoticon_panel_thumb_default);
				}
			}else{
				((ImageView) view).setImageResource(R.drawable.emoticon_panel_thumb_default);
			}
		}else{
			((ImageView) view).setImageResource(itemKey.position);
		}
		return view;
	}
	
	/**
	 * Reuses the holder stored in the view tag; a non-zero position loads that resource, otherwise
	 * extra is loaded as a path, both with the disk cache off.
	 */
	private View getBeeItemView(int position, View convertView, ViewGroup parent){
		EmoticonViewHolder holder = null;
		View view;
		if (null == convertView) {
			holder = new EmoticonViewHolder();
			convertView = inflater.inflate(R.layout.grid_item_emoticon_bee, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.ivEmotion);
			holder.code = (TextView) convertView.findViewById(R.id.tvCode);
			convertView.setLayoutParams(layoutParams); // 重要
			convertView.setTag(holder);
			// Added only when the cell is inflated, so a recycled cell keeps a single listener.
			convertView.addOnAttachStateChangeListener(this);
		} else {
			holder = (EmoticonViewHolder) convertView.getTag();
		}
		view = convertView;
		ChatItemKey itemKey = items.get(position);
		
		if (itemKey.position != 0) {
			ImgLoad.newManager(holder.icon.getContext())
					.load(itemKey.position)
					.asBitmap()
					.diskCacheStrategy(DiskCacheStrategy.NONE)
					.into(holder.icon);
		} else {
			this.loadImage(itemKey.extra, holder.icon);
		}
		holder.code.setText(parseEmoticonCode(itemKey.name));
		return view;
	}
	
	
	private void loadImage(String filePath, ImageView iv) {
		ImgLoad.newManager(iv.getContext())
				.load(filePath)
				.asBitmap()
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.into(iv);
	}

	
	/**
	 * Copies the entries into the held list; passing the held list itself skips the copy and only
	 * refreshes.
	 */
	public void setItems(List<ChatItemKey> items) {
		if (this.items != items) {
			this.items.clear();
			this.items.addAll(items);
		}
		this.notifyDataSetChanged();
	}
	
	@Override
	public void onViewAttachedToWindow(View v) {
		
	}

	@Override
	public void onViewDetachedFromWindow(View v) {
		// Only mode 1 cells register this listener, so ivEmotion is present here.
		ImageView iv = v.findViewById(R.id.ivEmotion);
		Drawable drawable = iv.getDrawable();
		if(null != drawable && drawable instanceof GifDrawable){
			GifDrawable  gif = (GifDrawable) drawable;
			if(gif.isRunning()){
				gif.stop();
			}
			iv.setImageDrawable(null);
		}
	}

	/**
	 * Returns the text between "#(" and the first underscore, or up to the closing parenthesis:
	 * "#(smile_01)" and "#(smile)" both give "smile"; null or any other form gives null, which
	 * leaves the label empty.
	 */
	private String parseEmoticonCode(String emoName) {
		String code = null;
		if (emoName != null && emoName.startsWith("#(") && emoName.endsWith(")")) {
			int indexCode = emoName.indexOf("_");
			code = emoName.substring(2, -1 == indexCode ? emoName.length() - 1 : indexCode);
		}
		return code;
	}
	
	private void recycleBitmaps (){
		ZLog.D("ttt", "bm-------------in--------");
		if(bitmapCache != null){
			Set<Entry<String, SoftReference<Bitmap>>> entrySet = bitmapCache.entrySet();
			for(Entry<String, SoftReference<Bitmap>> entry : entrySet){
				Bitmap bm = entry.getValue().get();
				if(bm != null && !bm.isRecycled()){
					ZLog.D("ttt", "bm-------------isRecycled--------");
					bm.recycle();
				}
			}
			bitmapCache.clear();
		}
	}
	
	private class EmoticonViewHolder {
		ImageView icon;
		TextView code;
	}


}
