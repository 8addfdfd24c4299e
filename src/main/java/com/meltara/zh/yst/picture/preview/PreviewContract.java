/*
 * MVP contract between the image preview presenter and its activity. The presenter side covers
 * reading the launch intent, paging loads in both directions, downloads, menu actions and cleanup.
 * The view side exposes adding data to the pager, the current image, panel visibility and the
 * extra popup item.
 */
package com.meltara.zh.yst.picture.preview;

import android.content.Intent;

import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.base.mvpbase.ActorAware;
import com.meltara.zh.yst.chat.ImageInfo;

import java.util.List;

public interface PreviewContract {
    interface PresenterContract extends ActorAware<ViewContract> {
        void downloadCurrentOrigin(long peerId);

        void readIntent(Intent intent);

        void loadCurrentData(IImageDataStrategy.DataLoadCallback callback);

        void loadNextData(final String messageId);

        void loadPreviousData(final String messageId);

        /**
         * Cancels the data strategy's task, the pending timer and the revoke observer.
         */
        void release();

        IImageDataStrategy.SourceEnum getSource();

        void openWithOtherApp(ImageInfo info);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void downloadImage(final ImageInfo item);

        void onMenuItemClick(int itemId);

        void flashChatFileButton();

        long getPeerId();

        boolean isFavoriteList();
    }

    interface ViewContract extends ActivityContextProvider {
        /**
         * The presenter passes true for earlier images and false for later ones.
         */
        void viewPagerAddData(List<ImageInfo> imageInfos, boolean scrollTop);

        void setBottomPanelVisibility(int visibility);

        void updateMessage(IMessage message);

        ImageInfo getCurrentImageInfo();

        void showChatFileButton(boolean show);

        void addPopItem();

        void intoImageEdit();
    }
}
