/*
 * Supplies emoticon lists to the emoticon view. loadEmoticons shows the locally stored set at
 * once, then registers a download callback under this class's TAG so later results refresh the
 * view again. detach removes that callback by the same TAG. attach must come first, because
 * loadEmoticons reads the view immediately.
 */
package com.meltara.zh.yst.chat.activity;

import android.content.Intent;

import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.chat.fragment.entity.Emoticon;

import java.util.List;

public class EmoticonPresenter implements EmoticonContract.EmoticonPresenterApi{

    private static final String TAG = EmoticonPresenter.class.getSimpleName();

    private EmoticonContract.EmoticonView view;

    private EmoticonFiles.EmoticonDownloadManager.DownloadCallback callback = null;


    @Override
    public void setActor(EmoticonContract.EmoticonView actor) {
        attach(actor);
    }

    public void attach(EmoticonContract.EmoticonView view) {
        this.view = view;
    }

    /**
     * 载入图片索引
     */
    public void loadEmoticons(Intent intent) {

        // 加载本地图片
        view.refreshData(EmoticonFiles.EmoticonDownloadManager.loadLocalEmoticons(view.getContext()));

        // onError is empty, so a failed download leaves the local list on screen; onResult skips
        // the refresh when view is null.
        callback = new EmoticonFiles.EmoticonDownloadManager.DownloadCallback<List<Emoticon>>() {
            @Override
            public void onError(String msg) {

            }

            @Override
            public void onResult(List<Emoticon> results) {
                if (view != null) {
                    view.refreshData(results);
                }
            }
        };

        // Registered under TAG, which is the key detach uses to remove it.
        EmoticonFiles.EmoticonDownloadManager.addCallback(TAG, callback);

    }

    public void detach() {
        EmoticonFiles.EmoticonDownloadManager.removeCallback(TAG);
        callback = null;
    }
}
