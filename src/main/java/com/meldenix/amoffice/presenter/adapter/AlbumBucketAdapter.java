/*
 * Supplies list rows for photo album buckets, each showing the bucket's first image as a
 * thumbnail, its name, its image count and a radio button that marks the one selected bucket. The
 * caller fills the list with setBuckets and registers a listener. A row click stores its position
 * in selectedPosition, redraws every row so only that row stays checked, then reports the position
 * to the listener. Thumbnails load through Glide from a local file URI built from the first
 * image's path.
 */
package com.meldenix.amoffice.presenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.model.album.PhotoUpImageBucket;

import java.util.ArrayList;
import java.util.List;

public class AlbumBucketAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<PhotoUpImageBucket> buckets;
    /**
     * Index of the checked bucket. It starts at 0, so the first bucket shows as checked until
     * another is clicked or setSelectedPosition is called.
     */
    private int selectedPosition;
    private OnBucketSelectListener bucketSelectListener;
    private final Context context;

    public AlbumBucketAdapter(Context context){
        inflater = LayoutInflater.from(context);
        // Empty until setBuckets replaces it, so getCount returns 0 before then.
        buckets = new ArrayList<>();
        this.context = context;
    }

    @Override
    public int getCount() {
        return buckets.size();
    }

    @Override
    public Object getItem(int position) {
        return buckets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final BucketViewHolder viewHolder;
        // Only newly inflated rows look up their child views; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            viewHolder = new BucketViewHolder();
            convertView = inflater.inflate(R.layout.view_ablum_item, parent, false);
            viewHolder.image = convertView.findViewById(R.id.image);
            viewHolder.name = convertView.findViewById(R.id.name);
            viewHolder.count = (TextView) convertView.findViewById(R.id.count);
            viewHolder.select = (RadioButton) convertView.findViewById(R.id.select);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BucketViewHolder) convertView.getTag();
        }
        // Shows the bucket's image count followed by a unit character, for example 12 images give
        // "12张".
        viewHolder.count.setText(""+buckets.get(position).getCount()+"张");
        viewHolder.name.setText(buckets.get(position).getBucketName());
        // Cancels any load still pending on a recycled ImageView so an earlier bucket's thumbnail
        // cannot land on this row.
        Glide.clear(viewHolder.image);
        // The cover is image 0 of the bucket, so each bucket is expected to hold at least one
        // image.
        Glide.with(context)
                .load("file://" + buckets.get(position).getImageList().get(0).getFile_path())
                .placeholder(R.drawable.default_config_img)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(viewHolder.image);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.select.setChecked(true);
                selectedPosition = position;
                // Redraws all rows; the check below then unchecks every row except
                // selectedPosition, keeping a single selection.
                notifyDataSetChanged();
                bucketSelectListener.onBucketSelected(position);
            }
        });
        if(selectedPosition == position){
            viewHolder.select.setChecked(true);
        }else{
            viewHolder.select.setChecked(false);
        }
        return convertView;
    }

    class BucketViewHolder {
        ImageView image;
        TextView name;
        TextView count;
        RadioButton select;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public interface OnBucketSelectListener{
        void onBucketSelected(int position);
    }

    public void setOnBucketSelectListener(OnBucketSelectListener listener){
        this.bucketSelectListener = listener;
    }

    /**
     * Stores the caller's list reference without notifying, so the caller must call
     * notifyDataSetChanged afterwards.
     */
    public void setBuckets(List<PhotoUpImageBucket> buckets) {
        this.buckets = buckets;
    }
}
