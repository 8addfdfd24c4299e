/*
 * Manages the grid of custom emoticon images. clearSelection reloads up to 50 files from the
 * custom emoticon directory and appends "add" and/or "delete" placeholder tiles. setItemSelected
 * tracks checked images by path, and confirmSelection strips the placeholders and marks every
 * image checked. deleteSelected removes the chosen files and reloads. attachView has to run first,
 * as it creates the placeholders that the other methods append and look for.
 */
package com.meltara.zh.yst.chat.activity;

import android.app.Activity;

import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.chat.adapter.PictureItem;
import com.meltara.zh.yst.chat.fragment.EmoticonTabManager;
import com.meltara.zh.yst.common.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ImageSelectPresenter implements MultiSelectContract.MultiSelectPresenterApi {

    private Activity activity;
    private MultiSelectContract.MultiSelectView view;
    private PictureItem addItem;
    private PictureItem deleteItem;
    private List<PictureItem> imageItems;
    /**
     * Keyed by path in insertion order, so checking the same image twice keeps one entry.
     */
    private Map<String, PictureItem> selectedItems = new LinkedHashMap<>();

    @Override
    public void setActor(MultiSelectContract.MultiSelectView actor) {
        attachView(actor);
    }

    public void attachView(MultiSelectContract.MultiSelectView view) {
        this.view = view;
        activity = view.getContext();
        addItem = new PictureItem();
        deleteItem = new PictureItem();
        addItem.path = "add";
        addItem.selected = false;
        addItem.checked = false;
        deleteItem.path = "delete";
        deleteItem.selected = false;
        deleteItem.checked = false;
    }

    @Override
    public void clearSelection() {
        List<PictureItem> pictureItems = new ArrayList<PictureItem>();
        List<File> imageFiles = FileUtils.getImageFilesByPath(EmoticonTabManager.getCustomEmoticonDir());
        if (imageFiles != null && imageFiles.size() > 0) {
            for (int i = 0; i < imageFiles.size(); i++) {
                File item = imageFiles.get(i);
                PictureItem pictureItem = new PictureItem();
                pictureItem.path = item.getPath();
                pictureItem.selected = false;
                pictureItems.add(pictureItem);
                // Stops after the 50th file (index 49), capping the grid at 50 images.
                if(i == 49){
                    break;
                }
            }

            int size = pictureItems.size();
            // 50 images get only the delete tile, and fewer get both tiles. For example, 12 images
            // make a 14-item list, while refresh still receives 12.
            switch (size){
                case 0 :
                    pictureItems.add(addItem);
                    break;
                case 50 :
                    pictureItems.add(deleteItem);
                    break;
                default:
                    pictureItems.add(addItem);
                    pictureItems.add(deleteItem);
            }
            imageItems = pictureItems;
            view.refresh(imageItems,size);
        } else {
            // No files, or a missing directory listing, leaves only the add tile with a count of
            // 0.
            pictureItems.add(addItem);
            imageItems = pictureItems;
            view.refresh(imageItems,0);
        }
    }

    @Override
    public void deleteSelected() {
        if (selectedItems.size() > 0) {
            Iterator selectIter = selectedItems.entrySet().iterator();
            while (selectIter.hasNext()) {
                Map.Entry entry = (Map.Entry) selectIter.next();
                PictureItem delItem = (PictureItem) entry.getValue();
                new File(delItem.path).delete();
            }
            selectedItems.clear();
            clearSelection();
        }
    }

    @Override
    public void confirmSelection() {
        imageItems.remove( imageItems.size() - 1);
        if (imageItems.contains(addItem)) {
            imageItems.remove( imageItems.size() -1);
        }
        for (PictureItem pictureItem : imageItems) {
            pictureItem.checked = true;
        }
        view.refreshForDelete();
    }

    @Override
    public void setItemSelected(PictureItem item, boolean isChecked) {
        if (!isChecked) {
            selectedItems.remove(item.path);
        } else {
            selectedItems.put(item.path, item);
        }
        item.selected = isChecked;
        view.refreshCount(selectedItems.size());
    }

}
