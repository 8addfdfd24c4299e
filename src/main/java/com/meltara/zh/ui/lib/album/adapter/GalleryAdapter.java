/*
 * Feeds a RecyclerView grid of pictures. setData supplies the rows, setSelectItem marks the one to
 * outline, and onBindViewHolder draws each row's thumbnail, GIF and video badges, selection border
 * and cover. The isNeedRemove flag decides two things: whether the adapter shares or copies the
 * caller's list, and whether the cover can be shown at all. Taps on an image reach the
 * MyItemClickListener with the bound position, so setListener must be called before rows are bound
 * for those rows to respond.
 */
package com.meltara.zh.ui.lib.album.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meltara.zh.sdk.baselib.utils.lang.MimeUtils;
import com.meltara.zh.ui.lib.R;
import com.meltara.zh.ui.lib.album.model.PictureInfo;
import com.meltara.zh.ui.lib.album.util.AlbumsImageDataUtil;
import com.meltara.zh.ui.lib.util.imageload.ImgLoad;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片列表界面创建适配器
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
    private MyItemClickListener mListener;
    private List<PictureInfo> mDatas;
    private LayoutInflater mInflater;
    private PictureInfo mSelectPic;
    private Context mContext;
    /**
     * 最大图模式下，列表使用临时List，图片点击放大时，无需删除选中列表
     */
    private boolean isNeedRemove = true;

    public GalleryAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
    }


    public void setNeedRemove(boolean needRemove) {
        isNeedRemove = needRemove;
    }


    /**
     * With isNeedRemove true the caller's list is kept as is, so later changes to it show up in
     * the adapter. With false a copy is taken, so the rows stay fixed even if the caller's list
     * changes. Changing the flag after setData does not redo the copy.
     */
    public void setData(List<PictureInfo> list) {
        if (list == null) {
            mDatas = null;
        } else if (isNeedRemove) {
            mDatas = list;
        } else {
            mDatas = new ArrayList<>();
            mDatas.addAll(list);
        }
    }


    /**
     * 点击图片时，记录下当前点击的图片数据，用于设置选中效果的判断
     *
     * @param data
     */
    public void setSelectItem(PictureInfo data) {
        mSelectPic = data;
    }


    public void setListener(MyItemClickListener listener) {
        mListener = listener;
    }


    public static interface MyItemClickListener {
        public void onItemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.cmbzh_activity_recycler_item, parent,
                false);
        ViewHolder holder = new ViewHolder(view);
        holder.mImg = (ImageView) view.findViewById(R.id.id_index_gallery_item_image);
        holder.gifImg = (ImageView) view.findViewById(R.id.cmbzh_iv_gif_badge);
        holder.videoImg = (ImageView) view.findViewById(R.id.cmbzh_iv_video);
        holder.mCover = (ImageView) view.findViewById(R.id.id_index_gallery_item_image_cover);
        holder.parent = view;
        return holder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        //加载图片
        PictureInfo info = mDatas.get(position);

        // Both badges are reset first because a bound holder may still carry the badges of the
        // picture it showed before.
        holder.gifImg.setVisibility(View.GONE);
        holder.videoImg.setVisibility(View.GONE);
        if (MimeUtils.getMIMEType("gif").equals(info.mimeType)) {
            holder.gifImg.setVisibility(View.VISIBLE);
        }
        // Any positive duration marks the entry as a video.
        if (info.duration > 0) {
            holder.videoImg.setVisibility(View.VISIBLE);
        }

        ImgLoad.newManager(mContext)
                .load(info.path)
                .asBitmap()
                .placeholder(R.drawable.gradient_gray)
                .into(holder.mImg);

        // Selection is decided by PictureInfo.equals against the item passed to setSelectItem; a
        // null selection outlines no row.
        if (mDatas.get(position).equals(mSelectPic)) {
            holder.parent.setBackgroundResource(R.drawable.cmbzh_bg_border);
        } else {
            holder.parent.setBackgroundResource(0);
        }
        // The cover stays hidden whenever isNeedRemove is true. Otherwise it is shown only for
        // pictures missing from the shared selection list, where getPicPosInSelectList returns a
        // negative value.
        if (isNeedRemove || AlbumsImageDataUtil.getInstance().getPicPosInSelectList(mDatas.get(position))
                >= 0) {
            holder.mCover.setVisibility(View.GONE);
        } else {
            holder.mCover.setVisibility(View.VISIBLE);
        }

        // 如果设置了回调，则设置点击事件
        if (mListener != null) {
            holder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // position is the value captured at bind time, not read again when the tap
                        // happens.
                        mListener.onItemClick(v, position);
                    }
                }
            });

        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View arg0) {
            super(arg0);
        }

        View parent;
        ImageView mImg;
        ImageView videoImg;
        ImageView gifImg;
        ImageView mCover;
    }
}
