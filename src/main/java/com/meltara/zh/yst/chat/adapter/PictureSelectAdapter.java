/*
 * Feeds a four-column picture picker. Each cell is sized from a shared static width and shows a
 * thumbnail loaded from a file path; when its item is checked, it also shows a tappable selection
 * indicator. A tap asks the presenter to toggle the item, then redraws the indicator and overlay
 * from whatever the presenter left in the item. Paths "add" and "delete" become action tiles with
 * fixed icons and no selection controls.
 */
package com.meltara.zh.yst.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.chat.activity.MultiSelectContract;
import com.meltara.zh.yst.common.util.ImgLoad;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;

	/**
	 * Decides whether a tap actually changes an item's selected flag.
	 */
	private MultiSelectContract.MultiSelectPresenterApi selectListener;
	private List<PictureItem> pictures = new ArrayList<PictureItem>();
	private int screenWidth;
	/**
	 * Static, so the most recently constructed adapter sets the size every holder applies.
	 */
	public static int itemSize ;
	@Override
    public Object getItem(int position) {
	    return getPicture(position);
    }
	
	public PictureSelectAdapter(Context context, MultiSelectContract.MultiSelectPresenterApi listener) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.selectListener = listener;
		
		screenWidth = DipPixUtil.getWindowDisplay(context).getWidth();
		// Screen width minus 3 dp twice, split four ways and truncated: on a 1080 px screen where
		// 3 dp is 9 px, (1080 - 18) / 4 = 265.5, giving 265 px per cell.
		itemSize = (int) ((screenWidth - (DipPixUtil.dip2px(context, 3) * 2))/4.0);
	}

	/**
	 * Adopts the list itself and does not notify; the caller must call notifyDataSetChanged to
	 * redraw.
	 */
	public void setPictures(List<PictureItem> pictures) {
		this.pictures = pictures;
	}

	@Override
    public int getCount() {
	    return pictures.size();
    }

    /**
     * Returns null for positions outside the list instead of throwing.
     */
    public PictureItem getPicture(int position) {
		if (0 <= position && position < pictures.size()) {
			return pictures.get(position);
		}
		return null;
	}

	@Override
    public long getItemId(int position) {
	    // Every item reports the same id, 0.
	    return 0;
    }

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		PictureViewHolder holder;
		
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.grid_item_select_picture, parent, false);
			holder = new PictureViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (PictureViewHolder) convertView.getTag();
		}
		
		final PictureItem picture = getPicture(position);
		holder.bind(picture);
		
	    return convertView;
    }
	

	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The tapped view is a cell's selectedPanel; bind() stored the item and the indicator
			// in its tags.
			TextView selectView = (TextView) v.getTag(R.id.item_select_picture_selected);
			boolean before = selectView.isSelected();
			
			PictureItem picture = (PictureItem) v.getTag();
			// Requests the inverse of what the indicator was showing.
			selectListener.setItemSelected(picture, !before);
			// The indicator and the overlay below both show what the presenter left in
			// picture.selected.
			selectView.setSelected(picture.selected);
			
			// The overlay is found through the panel's parent, so both views must share that
			// parent in the layout.
			ImageView selectPanel = ((ImageView)(((View)v.getParent()).findViewById(R.id.item_select_picture_imageview_panel)));
			if(!picture.selected){
				selectPanel.setVisibility(View.GONE);
			}else{
				selectPanel.setVisibility(View.VISIBLE);
			}
		}
	};
	
	class PictureViewHolder {
		TextView selectIndicator;
		View selectedPanel;
		View gifBadge;
		ImageView image;
		ImageView overlayPanel;
		PictureViewHolder(View itemView) {
			// Edits the inflated params in place; inflating with the grid as the parent makes them
			// AbsListView params.
			AbsListView.LayoutParams params = (AbsListView.LayoutParams)itemView.getLayoutParams();
			params.width  = PictureSelectAdapter.itemSize;
			params.height = PictureSelectAdapter.itemSize;
			selectedPanel = itemView.findViewById(R.id.item_select_picture_selected_panel);
		    
		    overlayPanel = (ImageView) itemView.findViewById(R.id.item_select_picture_imageview_panel);
			gifBadge = itemView.findViewById(R.id.iv_gif_badge);
			image = (ImageView) itemView.findViewById(R.id.item_select_picture_imageview);
			selectIndicator = (TextView) itemView.findViewById(R.id.item_select_picture_selected);
		}
		
		
		public void bind(PictureItem picture) {
			// path must be non-null here, since equals is called on it.
			if (picture.path.equals("add")) {
				overlayPanel.setVisibility(View.GONE);
				ImgLoad.newManager(image.getContext())
						.load(R.drawable.group_member_add)
						.placeholder(R.drawable.gradient_gray)
						.fit().centerCrop()
						.tag(PictureSelectAdapter.this.context)
						.into(image);

				selectedPanel.setVisibility(View.GONE);
				selectIndicator.setVisibility(View.GONE);
				gifBadge.setVisibility(View.GONE);

			} else if (picture.path.equals("delete")) {
				overlayPanel.setVisibility(View.GONE);
				ImgLoad.newManager(image.getContext())
						.load(R.drawable.group_member_delete)
						.placeholder(R.drawable.gradient_gray)
						.fit().centerCrop()
						.tag(PictureSelectAdapter.this.context)
						.into(image);

				selectedPanel.setVisibility(View.GONE);
				selectIndicator.setVisibility(View.GONE);
				gifBadge.setVisibility(View.GONE);

			} else {

				// checked controls whether the tappable panel and indicator show; selected, below,
				// controls the overlay and the indicator's state.
				if(picture.checked){
					selectedPanel.setVisibility(View.VISIBLE);
					selectIndicator.setVisibility(View.VISIBLE);
				}else{
					selectedPanel.setVisibility(View.GONE);
					selectIndicator.setVisibility(View.GONE);
				}
			
			// Tags and listener are set on every bind because recycled cells are reused for other
			// items.
			selectedPanel.setTag(picture);
			selectedPanel.setTag(R.id.item_select_picture_selected, selectIndicator);
		    selectIndicator.setSelected(picture.selected);
	        selectedPanel.setOnClickListener(clickListener);

	        if(picture.selected){
		    	overlayPanel.setVisibility(View.VISIBLE);
		    }else{
		    	overlayPanel.setVisibility(View.GONE);
		    }
			
			ImgLoad.newManager(image.getContext())
					.loadFile(picture.path)
					.asBitmap()
					.placeholder(R.drawable.gradient_gray)
					.fit().centerCrop()
					.tag(PictureSelectAdapter.this.context)
					.into(image);

			// The badge appears only for a lowercase ".gif" suffix, since endsWith is
			// case-sensitive.
			gifBadge.setVisibility((null != picture.path && picture.path.endsWith(".gif"))
							? View.VISIBLE
							: View.GONE);
			}
		}
		
	}
}
