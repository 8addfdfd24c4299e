/*
 * Holds the pages of a ViewPager as a list of prebuilt views that can be added, inserted after a
 * given page, removed singly or in groups, or trimmed from a position onward. getItemPosition
 * always answers POSITION_NONE, so on every notifyDataSetChanged the pager rebuilds all pages.
 * Only clear, addView and the two removeView methods notify; after addItems, addItem, removeItem
 * or removeItems, the caller has to notify.
 */
package com.meltara.zh.yst.chat.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.meltara.zh.sdk.baselib.utils.log.ZLog;

import java.util.LinkedList;
import java.util.List;

public class MorePanelAdapter extends PagerAdapter {

	private List<View> mViewList = new LinkedList<>();
	private static final String TAG = MorePanelAdapter.class.getSimpleName();

	/**
	 * The given list becomes the adapter's own backing list, so later edits to it change the
	 * pages; null leaves the current list in place.
	 */
	public void setData(List<View> viewList) {
		if (viewList != null) {
			mViewList = viewList;
		}
	}

	/**
	 * 清空面板
	 */
	public void clear() {
		mViewList.clear();
		notifyDataSetChanged();
	}

	/**
	 * 添加页面
	 */
	public void addItems(List<View> viewList) {
		if (viewList != null) {
			mViewList.addAll(viewList);
		} else {
			ZLog.E(TAG, "addItem->" + " View is null!");
		}
	}
	/**
	 * 在指定位置添加页面
	 */
	public void addItems(int index, List<View> viewList) {
		if (viewList != null) {
			// -1 appends at the end; any other index inserts there, so index 0 with 2 views puts
			// them before all existing pages.
			if(index != -1){
				mViewList.addAll(index, viewList);
			} else {
				mViewList.addAll(viewList);
			}
		} else {
			ZLog.E(TAG, "addItem->" + " View is null!");
		}
	}

	public void addItem(View view) {
		if (view != null) {
			mViewList.add(view);
		} else {
			ZLog.E(TAG, "addItem->" + " View is null!");
		}
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
	
	/**
	 * Returns the index where view landed, directly after oldView; when oldView is missing,
	 * nothing changes and 0 comes back.
	 */
	public int addView(View view, View oldView) {
		int i = 0;
        for (View vi : mViewList) {
			if (vi.equals(oldView)) {
				mViewList.add(i + 1, view);
				notifyDataSetChanged();
				return i + 1;
			}
			i++;
        }
        return 0;
    }

	public void removeView(View view) {
		mViewList.remove(view);
		notifyDataSetChanged();
	}

	public int removeView(List<View> viewList) {
		if (viewList != null && !viewList.isEmpty()) {
			// The group's start position is captured before removeAll runs; if the first view in
			// the group is absent, -1 is returned.
			int index = mViewList.indexOf(viewList.get(0));
			mViewList.removeAll(viewList);
			notifyDataSetChanged();
			return index;
		}
		return -1;
	}

	public View getItem(int ix) {
		View v = null;
		if (ix < mViewList.size() && ix >= 0) {
			v = mViewList.get(ix);
		} else {
			ZLog.D(TAG, "getItem->" + " IndexOutOfBoundsException " + ix);
		}
		return v;
	}

	/**
	 * 删除单个页面
	 */
	public void removeItem(int position) {
		if (position < mViewList.size() && position >= 0) {
			mViewList.remove(position);
		} else {
			ZLog.E(TAG, "removeItem->" + " IndexOutOfBoundsException " + position);
		}
	}

	/**
	 * 删除指定位置及以后的页面
	 */
	public void removeItems(int position) {
		if (position < mViewList.size()) {
			// Removing from the last index down to position avoids shifting the indices still to
			// be visited; 4 pages with position 1 leaves only page 0.
			for (int i = mViewList.size() - 1; i >= position; i--) {
				mViewList.remove(i);
			}
		}
	}

	@Override
	public int getCount() {
		return mViewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Returns the page's view as its key object, which is why isViewFromObject can compare by
		// reference.
		View view = mViewList.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
