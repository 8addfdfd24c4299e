package com.meltara.zh.ui.lib.album;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.meltara.zh.ui.lib.R;
import com.meltara.zh.ui.lib.album.adapter.AlbumsListAdapter;
import com.meltara.zh.ui.lib.album.model.PictureFolderInfo;

import java.util.List;

/**
 * Drop-down list of the picture folders on the album screen. Picking a row marks that folder
 * selected and reports it to the listener set with {@link #setOnImageDirSelected}.
 */
public class ListImageDirPopupWindow extends PopupWindow {

    /** Called when a folder row is tapped. */
    public interface OnImageDirSelected {
        void selected(PictureFolderInfo folder, boolean needToTopScroll, int position);
    }

    /** Shared by all instances, as the album screen registers it on the class. */
    private static OnImageDirSelected sOnImageDirSelected;

    private final List<PictureFolderInfo> mFolders;
    private final AlbumsListAdapter<PictureFolderInfo> mAdapter;
    private int mSelectedPosition = -1;

    public static void setOnImageDirSelected(OnImageDirSelected listener) {
        sOnImageDirSelected = listener;
    }

    public ListImageDirPopupWindow(int width, int height, List<PictureFolderInfo> folders, View contentView) {
        super(contentView, width, height, true);
        mFolders = folders;
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setTouchable(true);
        ListView listView = (ListView) contentView.findViewById(R.id.id_list_dir);
        if (listView == null) {
            // The given layout has no list of its own; the list becomes the whole content.
            listView = new ListView(contentView.getContext());
            listView.setBackgroundColor(0xFFFFFFFF);
            setContentView(listView);
        }
        mAdapter = new AlbumsListAdapter<>(contentView.getContext(), folders, R.layout.zh_album_dir_item);
        listView.setAdapter(mAdapter);
        for (int i = 0; folders != null && i < folders.size(); i++) {
            if (folders.get(i).isSelected) {
                mSelectedPosition = i;
            }
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                boolean changed = position != mSelectedPosition;
                for (int i = 0; i < mFolders.size(); i++) {
                    mFolders.get(i).isSelected = i == position;
                }
                mSelectedPosition = position;
                mAdapter.notifyDataSetChanged();
                if (sOnImageDirSelected != null) {
                    sOnImageDirSelected.selected(mFolders.get(position), changed, position);
                }
            }
        });
    }
}
