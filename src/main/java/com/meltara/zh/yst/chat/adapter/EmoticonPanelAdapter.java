/*
 * Backs a ViewPager with a list of ready-made page views that callers can insert, remove or trim
 * at run time. Because getItemPosition returns POSITION_NONE, each notifyDataSetChanged makes the
 * pager drop and re-add every page. clear, addView and both removeView methods notify on their
 * own. addItems, addItem, removeItem and removeItems do not, so the caller must call
 * notifyDataSetChanged after using them.
 */
package com.meltara.zh.yst.chat.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.meltara.zh.sdk.baselib.utils.log.ZLog;

import java.util.LinkedList;
import java.util.List;

public class EmoticonPanelAdapter extends PagerAdapter {

	private List<View> mViewList = new LinkedList<>();
	private static final String TAG = EmoticonPanelAdapter.class.getSimpleName();

	/**
	 * Stores the caller's list itself rather than a copy; a null argument is ignored and the
	 * current list stays.
	 */
	public void setData(List<View> viewList) {
		if (viewList != null) {
			mViewList = viewList;
		}
	}

	/**
	 * 清空表情面板
	 */
	public void clear() {
		mViewList.clear();
		notifyDataSetChanged();
	}

	/**
	 * 添加表情包
	 */
	public void addItems(List<View> viewList) {
		if (viewList != null) {
			mViewList.addAll(viewList);
		} else {
			ZLog.E(TAG, "addItem->" + " View is null!");
		}
	}
	/**
	 * 添加表情包
	 */
	public void addItems(int index, List<View> viewList) {
		if (viewList != null) {
			// An index of -1 means append; for example, with 3 pages, index 1 puts the new views
			// between the first page and the second.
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
	 * Inserts view just after oldView and returns its new index, which is at least 1. If oldView
	 * is not found, nothing is inserted and 0 is returned.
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
			// The index is read before removal, so it gives where the removed group began, or -1
			// if its first view is not in the list.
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
	 * 删除单位表情包
	 */
	public void removeItem(int position) {
		if (position < mViewList.size() && position >= 0) {
			mViewList.remove(position);
		} else {
			ZLog.E(TAG, "removeItem->" + " IndexOutOfBoundsException " + position);
		}
	}

	/**
	 * 删除表情包位置以后的view
	 */
	public void removeItems(int position) {
		if (position < mViewList.size()) {
			// Walking down from the end keeps lower indices stable; for example, 5 pages with
			// position 2 removes indices 4, 3 and 2, leaving 2.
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
		// An identity check works here because instantiateItem returns the page view itself as the
		// key object.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViewList.get(position);
		// The stored view is attached directly, and destroyItem detaches it, so one view instance
		// serves its page each time it is shown.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
