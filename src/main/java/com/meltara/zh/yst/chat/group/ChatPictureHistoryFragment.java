/*
 * Shows a panel of up to four grayscale thumbnails from mImageInfoList under a media label, or
 * hides the fragment when the list is empty. init creates the list and createView looks up the
 * text view and the four image views. setPeerId uses both, so it must run only after both have
 * run, or it fails on a null field.
 */
package com.meltara.zh.yst.chat.group;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.BaseFragment;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.chat.ImageInfo;
import com.meltara.zh.yst.commutil.BitmapUtils2;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class ChatPictureHistoryFragment extends BaseFragment {

    /**
     * Setting a click listener makes the panel clickable, so taps on it are consumed here instead
     * of reaching views behind it.
     */
    private View.OnClickListener mRootViewClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 不处理
        }

    };

    private long mPeerId;
    private List<ImageInfo> mImageInfoList;
    private TextView mMediaView;
    private ImageView mImage0, mImage1, mImage2, mImage3;
    /**
     * Slot order matters: index i of this array shows entry i of mImageInfoList.
     */
    private ImageView[] mImageArray;

    public ChatPictureHistoryFragment() {
        super();
    }

    /**
     * Stores the peer id and then redraws the thumbnail slots from the current list contents.
     */
    public void setPeerId(long peerId) {
        mPeerId = peerId;
        int size = mImageInfoList.size();
        if (size > 0) {
            mMediaView.setText(getString(R.string.general_media));
            mMediaView.setTextColor(getResources().getColor(android.R.color.black));
            // Walks all four slots. For example, with 2 images, slots 0 and 1 are shown and slots
            // 2 and 3 are GONE. With 6 images, only the first four are shown.
            for (int i = 0; i < mImageArray.length; i++) {
                ImageView imageView = mImageArray[i];
                if (i < size) {
                    ImageInfo imageInfo = mImageInfoList.get(i);
                    imageView.setVisibility(View.VISIBLE);
                    // A null entry or a missing thumbnail file leaves the slot visible but keeps
                    // whatever bitmap it already held.
                    if (imageInfo != null && ImageInfo.isFileExist(imageInfo.getThumb())) {
                        Bitmap bitmap = BitmapUtils2.decodeSampledFile(getActivity(), imageInfo.getThumb().getPath());
                        imageView.setImageBitmap(BitmapUtils2.toGrayscale(bitmap));
                    }
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }
        } else {
            // With no images there is nothing to show, so the fragment hides itself.
            super.hideFragment(this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat_picture_history;
    }

    @Override
    public void createView(LayoutInflater inflater, ViewGroup container, View view, Bundle savedInstanceState) {
        view.findViewById(R.id.chat_picture_history_panel).setOnClickListener(mRootViewClickListener);
        mMediaView = (TextView) view.findViewById(R.id.chat_picture_history_media_text);
        mImage0 = (ImageView) view.findViewById(R.id.chat_picture_history_imageview0);
        mImage1 = (ImageView) view.findViewById(R.id.chat_picture_history_imageview1);
        mImage2 = (ImageView) view.findViewById(R.id.chat_picture_history_imageview2);
        mImage3 = (ImageView) view.findViewById(R.id.chat_picture_history_imageview3);
        // Built only here, so setPeerId before createView would find this array null.
        mImageArray = new ImageView[] { mImage0, mImage1, mImage2, mImage3 };
        setHasNavBar(false);
    }

    /**
     * Left empty because createView turns the nav bar off.
     */
    @Override
    public void initTitle(NavBarLayout bar) {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Starts empty each time init runs; setPeerId reads its size.
        mImageInfoList = new ArrayList<ImageInfo>();
    }

}
