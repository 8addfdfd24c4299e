/*
 * BaseAdapter that hands per-row view creation and binding to ViewModel objects supplied by
 * subclasses. On the first getView, when the parent is an AbsListView, it installs a recycler
 * listener that calls unbind on views moved to the scrap heap. Each row view stores its ViewModel
 * as its tag. The model is created once per new view, unbound when its view is reused, and bound
 * to new data on every getView.
 */
package com.meltara.zh.yst.common.viewsupport;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class EasyAdapter<T> extends BaseAdapter {
    /**
     * Placeholder that marks the parent check as done when the parent is not an AbsListView.
     */
    private static final AbsListView.RecyclerListener NO_LISTEN = new AbsListView.RecyclerListener() {
        @Override
        public void onMovedToScrapHeap(View view) {

        }
    };
    private AbsListView.RecyclerListener mRecycle;
    /**
     * setDataSource never leaves this null.
     */
    private List<T> mData = new ArrayList<T>(0);

    public List<T> dataSource() {
        return mData;
    }

    /**
     * Keeps the caller's list by reference and does not call notifyDataSetChanged.
     */
    public void setDataSource(List<T> data) {
        if (data == null) {
            mData = new ArrayList<T>(0);
        } else {
            mData = data;
        }
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        // Positions outside the list return null instead of throwing.
        if (mData == null || mData.size() == 0 || mData.size() <= position || position < 0)
            return null;
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Installed lazily because the parent list is first known here. It replaces any recycler
        // listener already set on that list.
        if (mRecycle == null) {
            if (parent instanceof AbsListView)
                ((AbsListView) parent).setRecyclerListener(mRecycle = new AbsListView.RecyclerListener() {
                    @Override
                    public void onMovedToScrapHeap(View view) {
                        Object tag = view.getTag();
                        if (tag != null) {
                            // Assumes every scrap view's tag is a ViewModel.
                            ViewModel tagModel = (ViewModel) tag;
                            tagModel.unbind();
                        }
                    }
                });
            else
                mRecycle = NO_LISTEN;
        }

        ViewModel model;
        if (convertView == null) {
            // BaseAdapter's getItemViewType returns 0 unless a subclass overrides it.
            model = createHolderForType(getItemViewType(position));
            convertView = model.createView(parent);
            convertView.setTag(model);
        } else {
            model = (ViewModel) convertView.getTag();
            // Clears the previous data before rebinding. It may run twice if the scrap listener
            // already unbound this view.
            model.unbind();
        }
        // Unlike getItem, this reads the list directly without a range check.
        model.bindData(mData.get(position));

        return convertView;
    }

    /**
     * Called once per newly created row view, with that row's view type.
     */
    protected abstract ViewModel createHolderForType(int type);

    public interface ViewModel {
        /**
         * 在给定的ViewGroup下面创建View并返回
         * bindData会在该方法调用后调用，所以可以将需要用到的viewId在该方法中提前保存.
         *
         * @param parent 根布局
         * @return View
         */
        public View createView(ViewGroup parent);

        /**
         * 绑定数据到View中
         */
        public void bindData(Object newData);

        /**
         * 当Item View被拆卸时,系统调用该方法通知实现类进行缓存清理.
         */
        public void unbind();
    }
}
