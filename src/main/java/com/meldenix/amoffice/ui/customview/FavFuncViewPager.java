/*
 * Shows a flat list of function items as pages of grids, 10 per page when the screen is wider than
 * tall and 8 otherwise, and lets the user tap, long-press into edit mode, drag to reorder and
 * delete items. mData is one list shared by every page adapter. An item's flat index is its page
 * times the items per page plus its grid position, and getPageData exposes each page as a subList
 * of it. A drag goes from onDragEvent to handleDragLocation, which either starts an edge
 * auto-slide through mSlideRunnable or calls analyzeMovement and handleMove to move the item
 * inside mData. A drop or drag end resets the drag state and refreshes every grid.
 * setContainerActivity and setDotView must be called before setData or setCanEdit, because
 * initViews does nothing without the activity and refreshDotViewFav uses the dot container with no
 * null check.
 */
package com.meldenix.amoffice.ui.customview;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.ui.activity.ContainerActivity;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;
import com.meldenix.amofficebase.utils.SharedPrefUtils;

import app.data.ApplicationData;
import app.util2.ConfigRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FavFuncViewPager extends ViewPager {
    /**
     * Delay in milliseconds between the drag reaching an edge zone and the first auto-slide tick,
     * as passed to postDelayed.
     */
    public static final int SLIDE_DELAY = 300;
    /**
     * 侧滑响应区域宽度
     */
    public static final int SLIDE_RESPONSE_AREA_WIDTH = 100;

    /**
     * SLIDE_STOP means no auto-slide is running. handleSlide only starts a new slide from this
     * state, and analyzeMovement only reorders items while in it.
     */
    public enum SlideType {
        SLIDE_LEFT,
        SLIDE_RIGHT,
        SLIDE_STOP;
    }

    /** 当前页数量 */
    private int mCurrentPageCount = -1;
    /** 当前显示页 */
    private int mCurrentPageIndex = -1;
    /** 拖拽item的原始页索引 */
    private int mSourcePageIndex = -1;
    /** 拖拽item的原始索引 */
    private int mSourcePosition = -1;
    /** 上一次的页数量 */
    private int mLastPageCount = -1;
    /** 滑动总距离 */
    private int mScrollDistance = 0;
    /** 滑动次数 */
    private int mScrollTime = 0;
    /** 滑动状态 */
    private SlideType scrollState = SlideType.SLIDE_STOP;

    /**
     * Held by reference from setData and shared with every FavGridAdapter, so removals and inserts
     * here are what the grids display after a refresh.
     */
    public List<ConfigDataBean> mData;//所有功能
    private List<View> mViewList;//分页列表
    /**
     * The item currently hidden while being dragged; handleDragDrop makes it visible again before
     * clearing it.
     */
    private ConfigDataBean mDragItem = null;//拖拽item数据

    private boolean isDragging = false;//是否拖拽状态
    private boolean canEdit = false;//是否编辑状态
    private boolean mDisableScroll;// 禁止滑动

    private Context mContext;//上下文
    private ContainerActivity containerActivity;
    /**
     * Keyed by item id. handleMove also treats its size as the number of leading flat slots that
     * items may not be moved into.
     */
    private HashMap<String, ConfigDataBean> stableHashMap;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the view.
     */
    private Handler mHandler = new Handler();
    /**
     * Runs one auto-slide step per call and reschedules itself. The first call, with no fake drag
     * active, begins one and resets the counters. Later calls drag by a step that starts at a
     * quarter of the width and shrinks by 50 px per step, never below 10. For width 1080 the steps
     * are 270, 220, 170, 120, 70, 20 and then 10 until the running total reaches 1080, after which
     * the fake drag ends and the state returns to SLIDE_STOP.
     */
    private Runnable mSlideRunnable = new Runnable() {
        @Override
        public void run() {
            int scrollValue = 10;

            int width = getWidth();
            int intervalTime = 50;
            int speed = width / 4;
            // A stop set elsewhere, by handleDragLocation or resetDragState, is seen here and ends
            // any fake drag in progress.
            if (SlideType.SLIDE_STOP == scrollState) {
                // 滑动状态已停止
                if (isFakeDragging()) {
                    endFakeDrag();
                }
                mHandler.removeCallbacks(mSlideRunnable);
            } else if (isFakeDragging()) {
                if (mScrollDistance < width) {
                    scrollValue = speed - mScrollTime * intervalTime;
                    if (scrollValue < 10) {
                        scrollValue = 10;
                    }
                    // SLIDE_LEFT drags by a positive offset and SLIDE_RIGHT by a negative one, so
                    // the sign decides which neighbouring page is pulled in.
                    if (SlideType.SLIDE_LEFT == scrollState) {
                        fakeDragBy(scrollValue);
                    } else {
                        fakeDragBy(-scrollValue);
                    }
                    mScrollDistance += scrollValue;
                    mScrollTime++;
                }
                if (mScrollDistance < width) {
                    mHandler.postDelayed(mSlideRunnable, 10);
                } else {
                    endFakeDrag();
                    scrollState = SlideType.SLIDE_STOP;
                }
            } else {
                // The counters are reset here, after the post but within the same call, so the
                // next tick always starts from zero distance.
                if (SlideType.SLIDE_STOP != scrollState) {
                    beginFakeDrag();
                    mHandler.postDelayed(mSlideRunnable, intervalTime * 2);
                    mScrollDistance = 0;
                    mScrollTime = 0;
                }
            }
        }
    };
    private LinearLayout dotView;

    public FavFuncViewPager(Context context) {
        this(context, null);
    }

    public FavFuncViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The stable set is read once here and read again in setData.
     */
    private void init(Context context) {
        mData = new ArrayList<>();
        mViewList = new ArrayList<>();
        mContext = context;
        stableHashMap = ApplicationData.getInstance().getStableConfig(mContext);
    }

    /**
     * 创建分页视图
     */
    public void initViews() {
        // Without a container activity nothing is built, and mViewList and the page count stay as
        // they were.
        if (containerActivity != null) {
            // The old page count is taken before the list is cleared so it can be compared with
            // the new count below.
            mLastPageCount = mViewList.size();
            mViewList.clear();
            // The page count is the item count divided by the page size, rounded up. For 17 items
            // in portrait, 17 / 8 = 2 with remainder 1, so there are 3 pages. With no items the
            // count is 0.
            if (getContext().getResources().getDisplayMetrics().widthPixels > getContext().getResources().getDisplayMetrics().heightPixels) {
                // 横屏
                mCurrentPageCount = mData.size() / 10;
                if (mData.size() % 10 > 0) {
                    mCurrentPageCount++;
                }
            } else {
                mCurrentPageCount = mData.size() / 8;
                if (mData.size() % 8 > 0) {
                    mCurrentPageCount++;
                }
            }
            // When the page count changes, all child pages are detached, so the new adapter adds
            // fresh grids.
            if (mLastPageCount != mCurrentPageCount) {
                // 刷新列表
                removeAllViews();
                mLastPageCount = mCurrentPageCount;
            }
            //设置默认显示页
            if (mCurrentPageIndex < 0) {
                mCurrentPageIndex = 0;
            } else if (mCurrentPageIndex >= 0 && mCurrentPageIndex >= mCurrentPageCount) {
                //最后一条被删除，显示前一页
                mCurrentPageIndex = mCurrentPageCount - 1;
            }
            // 分页初始化
            for (int i = 0; i < mCurrentPageCount; i++) {
                // Every grid gets the whole mData list plus its page index, and edit mode is
                // copied from canEdit at build time.
                FavFuncGridView gridView = new FavFuncGridView(this, containerActivity, i);
                gridView.setBackgroundColor(getResources().getColor(R.color.white));
                FavGridAdapter adapter = new FavGridAdapter(containerActivity, mData, i, this);
                adapter.setEditMode(canEdit);
                gridView.setAdapter(adapter);
                mViewList.add(gridView);
            }
            // A new adapter and listener are set on every rebuild, and the dots are redrawn to
            // match the new page count.
            setAdapter(new MyPageAdapter());
            setCurrentItem(mCurrentPageIndex);
            setOnPageChangeListener(new OnPageChangeListenerImpl());
            refreshDotViewFav();
        }
    }

    public void setDisableScroll(boolean disableScroll) {
        mDisableScroll = disableScroll;
    }

    /**
     * X position of the last touch event that moved less than the intercept threshold.
     */
    private float preX;

    /**
     * 是否禁止滑动
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDisableScroll) {
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    /**
     * Once the finger has moved more than 4 px horizontally from the last recorded event, the
     * gesture is intercepted whatever the superclass returned, so child grids only keep taps and
     * near-still presses. preX is only updated while the movement stays within that threshold.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mDisableScroll) {
            return false;
        } else {
            boolean superOnInterceptTouchEvent = super.onInterceptTouchEvent(event);
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                preX = event.getX();
            } else {
                float nowX = event.getX();
                float dis = Math.abs(nowX - preX);
                if (dis > 4) {
                    return true;
                }
                preX = event.getX();
            }

            return superOnInterceptTouchEvent;
        }
    }

    /**
     * Returning true for DRAG_STARTED is what keeps this view receiving the later drag events.
     */
    @Override
    public boolean onDragEvent(DragEvent event) {
        boolean value;
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                handleDragStart(event);
                value = true;
                break;
            case DragEvent.ACTION_DRAG_LOCATION:
                handleDragLocation(event);
                value = super.onDragEvent(event);
                break;
            case DragEvent.ACTION_DRAG_ENTERED:
                handleDragEnter(event);
                value = true;
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                handleDragExit(event);
                value = super.onDragEvent(event);
                break;
            case DragEvent.ACTION_DROP:
                handleDragDrop(event);
                value = true;
                break;
            // Drag end runs the same cleanup as drop, so after a drop the cleanup runs twice. The
            // second pass finds mDragItem already null.
            case DragEvent.ACTION_DRAG_ENDED:
                handleDragEnd(event);
                value = super.onDragEvent(event);
                break;
            default:
                value = super.onDragEvent(event);
                break;
        }

        return value;
    }

    /**
     * 拖拽开始
     */
    private void handleDragStart(DragEvent event) {
        // Only the page is recorded here, because handleLongClick has already set mSourcePosition
        // before starting the drag.
        mSourcePageIndex = mCurrentPageIndex;
    }

    /**
     * 拖拽进入
     */
    private void handleDragEnter(DragEvent event) {

    }

    /**
     * 拖拽结束
     */
    private void handleDragEnd(DragEvent event) {
        handleDragDrop(event);
    }

    /**
     * 拖拽退出
     */
    private void handleDragExit(DragEvent event) {

    }

    /**
     * Makes the hidden item visible, clears all drag fields and stops any auto-slide, then rebinds
     * every page to mData.
     */
    public void handleDragDrop(DragEvent event) {
        if (mDragItem != null) {
            mDragItem.setVisible(true);
        }
        resetDragState();
        refreshAllGridViews();
    }

    /**
     * 处理拖拽位置变化
     */
    private void handleDragLocation(DragEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Edge zones are SLIDE_RESPONSE_AREA_WIDTH pixels wide on each side. For width 1080, x
        // below 100 asks for a left slide and x above 980 asks for a right slide.
        int rightMargin = getWidth() - SLIDE_RESPONSE_AREA_WIDTH;
        if (x < SLIDE_RESPONSE_AREA_WIDTH) {
            handleSlide(SlideType.SLIDE_LEFT);
        } else if (x > rightMargin) {
            handleSlide(SlideType.SLIDE_RIGHT);
        } else {
            scrollState = SlideType.SLIDE_STOP;
        }
        // This is checked after the edge test. An edge with no neighbouring page leaves the state
        // at SLIDE_STOP, so reordering still happens there.
        if (SlideType.SLIDE_STOP == scrollState) {
            analyzeMovement(x, y);
        }
    }

    private void handleSlide(SlideType slideType) {
        // A slide already running is not restarted, and an edge with no page beyond it does not
        // start one.
        if (SlideType.SLIDE_STOP == scrollState && canSlide(slideType)) {
            scrollState = slideType;
            mHandler.postDelayed(mSlideRunnable, SLIDE_DELAY);
        }
    }

    /**
     * 根据拖拽位置判断是否需要移动item
     */
    private void analyzeMovement(int x, int y) {
        // The point is mapped to a grid position on the page now shown. A move is requested when
        // either the page or the position differs from the last recorded source.
        int currentItem = getCurrentItem();
        FavFuncGridView currentGridView = (FavFuncGridView) mViewList.get(currentItem);
        int sourcePosition = currentGridView.pointToPosition(x, y);
        boolean isPageChanged = (currentItem != mSourcePageIndex);
        boolean isPositionChanged = (sourcePosition != mSourcePosition);

        if (isPageChanged || isPositionChanged) {
            handleMove(mSourcePageIndex, currentItem, mSourcePosition, sourcePosition);
        }
    }

    /**
     * 更新控件
     *
     * @param sourcePosition 源位置
     * @param targetPosition 目标位置
     */
    public void handleMove(int sourcePage, int targetPage, int sourcePosition, int targetPosition) {
        // The page size is recomputed from the screen shape on each call, so it matches initViews
        // only while the orientation is unchanged.
        int pageCount;
        if (containerActivity.getResources().getDisplayMetrics().widthPixels > containerActivity.getResources().getDisplayMetrics().heightPixels) {
            // 横屏
            pageCount = 10;
        } else {
            pageCount = 8;
        }
        // An unknown page or position of -1 on either side makes the whole move a no-op.
        if (sourcePage != -1 && targetPage != -1 && sourcePosition != -1 && targetPosition != -1) {
            //不允许移动常驻菜单
            if (stableHashMap != null && targetPage * pageCount + targetPosition < stableHashMap.size()) {
                return;
            }
            //列表上不存在源或目标索引
            int size = mData.size();
            // Both flat indices must name existing items. For example, page 1 position 3 in
            // portrait is flat index 11 and needs at least 12 items.
            if (sourcePage * pageCount + sourcePosition >= size || targetPage * pageCount + targetPosition >= size) {
                return;
            }

            ConfigDataBean object;
            if (sourcePage == targetPage) {
                //同一页Item移动位置
                if (sourcePosition == targetPosition) {
                    return;
                }
                // Remove-then-insert shifts the items between the two indices by one. The target
                // index stays valid because it was checked to be below the original size.
                if (isDragging) {
                    object = mData.remove(sourcePage * pageCount + sourcePosition);
                    if (object != null) {
                        mData.add(targetPage * pageCount + targetPosition, object);
                        object.setVisible(false);
                        mDragItem = object;
                        refreshGridView(sourcePage);
                        // The target becomes the new source, so the next location event compares
                        // against where the item now sits.
                        mSourcePageIndex = targetPage;
                        mSourcePosition = targetPosition;
                    }
                }
            } else if (sourcePage < targetPage) {
                //从当前页跳向下一页删除
                if (isDragging) {
                    object = mData.remove(sourcePage * pageCount + sourcePosition);
                    if (object != null) {
                        mData.add(targetPage * pageCount + targetPosition, object);
                        object.setVisible(false);
                        // Every page from the source to the target is rebound, since the shift
                        // runs across page boundaries.
                        refreshGridView(sourcePage, targetPage);
                        mSourcePageIndex = targetPage;
                        mSourcePosition = targetPosition;
                        mCurrentPageIndex = targetPage;
                        mDragItem = object;
                    }
                }

            } else if (sourcePage > targetPage) {
                //从其它页跳回上一页删除
                if (isDragging) {
                    object = mData.remove(sourcePage * pageCount + sourcePosition);
                    if (object != null) {
                        mData.add(targetPage * pageCount + targetPosition, object);
                        // The list is rebuilt here, and a trailing page whose grid has no children
                        // is dropped from mViewList first.
                        object = mData.get(targetPage * pageCount + targetPosition);
                        object.setVisible(false);
                        refreshGridView(targetPage, sourcePage);
                        removeLastNoChildrenGridView();
                        initViews();
                        mSourcePageIndex = targetPage;
                        mSourcePosition = targetPosition;
                        mCurrentPageIndex = targetPage;
                        mDragItem = object;
                    }
                }

            }

        }
    }

    /**
     * 点击事件处理
     */
    public void handleClick(int currentPage, int currentItem) {

        // The tapped page becomes the current page whether or not the item opens.
        mCurrentPageIndex = currentPage;
        if (canEdit) {
            //正在删除模式下，点击无效，退出删除模式
            containerActivity.setCanEdit(false);
        } else {
            //正常功能入口
            ConfigDataBean dataBean = getItemData(currentPage, currentItem);
            openItem(dataBean);
        }

    }

    /**
     * 重置拖拽状态
     */
    private void resetDragState() {
        isDragging = false;
        scrollState = SlideType.SLIDE_STOP;
        mDragItem = null;
        mSourcePageIndex = -1;
        mSourcePosition = -1;
    }

    /**
     * 删除最后无子控件的GridView
     */
    private void removeLastNoChildrenGridView() {
        // Only the last page is checked, and only when its grid currently has no child views.
        if (mViewList != null && mViewList.size() != 0) {
            FavFuncGridView lastView = (FavFuncGridView) mViewList.get(mViewList.size() - 1);
            if (lastView != null) {
                int childCount = lastView.getChildCount();
                if (childCount <= 0) {
                    mViewList.remove(lastView);
                }
            }
        }
    }

    /**
     * 长按事件处理
     */
    public boolean handleLongClick(View view, int currentPage, int currentItem) {
        // Returns true only when a system drag actually started. A stable item enters edit mode
        // but stays visible and is not dragged, so this stays false.
        boolean startDrag = false;
        if (!containerActivity.isPullingDown()) {
            ConfigDataBean dataBean = getItemData(currentPage, currentItem);
            // The item with id "add" never enters edit mode or drag.
            if (dataBean != null && !"add".equals(dataBean.getId())) { //"add"不能编辑删除
                if (stableHashMap != null && stableHashMap.get(dataBean.getId()) != null) {
                    //设置控件进入编辑模式，即可删除且不可拖动
                    mSourcePosition = currentItem;
                    mCurrentPageIndex = currentPage;
                    isDragging = true;
                    mDragItem = dataBean;
                    mDragItem.setVisible(true);
                    containerActivity.setCanEdit(true);
                } else {
                    //设置控件进入编辑模式，即可删除且可拖动
                    mSourcePosition = currentItem;
                    mCurrentPageIndex = currentPage;
                    isDragging = true;
                    mDragItem = dataBean;
                    mDragItem.setVisible(false);
                    containerActivity.setCanEdit(true);
                    // DragShadowBuilder.getView returns the pressed view itself, so this hides the
                    // delete icon on the real item view as well as on the shadow.
                    View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                    View v = shadowBuilder.getView();
                    View delView = v.findViewById(R.id.iv_item_grid_del);
                    delView.setVisibility(View.INVISIBLE);
                    // No clip data or local state is passed. The dragged item is tracked through
                    // mDragItem and the index fields instead.
                    startDrag = startDrag(null, shadowBuilder, null, 0);
                }
            }
        }

        return startDrag;
    }

    /**
     * 删除指定项
     */
    public void removeItem(int currentPage, int currentItem) {
        // The flat index uses 10 items per page in landscape and 8 otherwise.
        if (currentPage >= 0 && currentPage < mCurrentPageCount && getPageData(currentPage) != null) {
            int perPage = containerActivity.getResources().getDisplayMetrics().widthPixels > containerActivity.getResources().getDisplayMetrics().heightPixels ? 10 : 8;
            if (currentItem >= 0 && currentItem < getPageData(currentPage).size()) {
                // On a single page, removing its last entry appends a new "+" item so the list
                // still ends with one.
                if (mCurrentPageCount == 1) {
                    //只有一页，需要补充addItem
                    if (currentItem == getPageData(currentPage).size() - 1) {
                        //删除最后一个，需要补充addItem
                        if (mData.remove(currentPage * perPage + currentItem) != null) {
                            mData.add(ConfigRepository.createAddItem());
                        }
                    } else {
                        if (mData.remove(currentPage * perPage + currentItem) == null) {
                            return;
                        }
                    }
                } else {
                    //多页，直接删除一个item即可
                    if (mData.remove(currentPage * perPage + currentItem) == null) {
                        return;
                    }
                }

                // The list is rebuilt only after a successful removal.
                initViews();
            }
        }
    }

    /**
     * 在末尾添加一个"+"
     */
    private void addAddItemToEnd() {
        // Appends a new "+" item and resets the two stored page-item preferences that setCanEdit
        // and delItem also reset.
        ConfigDataBean addItem = ConfigRepository.createAddItem();
        mData.add(addItem);
        SharedPrefUtils.putSharedPreference(mContext, "pageItemIndex", Integer.valueOf(-1));
        SharedPrefUtils.putSharedPreference(mContext, "pageItemShow", true);
    }

    /**
     * 刷新分页指示器
     */
    public void refreshDotViewFav() {
        // Any previous dots are cleared first. With one page or none, no dots are drawn.
        int currentPageIndex = getCurrentItem();
        dotView.removeAllViews();
        int currentPageCount = getPageCount();
        if (currentPageCount > 1) {
            for (int i = 0; i < currentPageCount; i++) {
                ImageView imageView = new ImageView(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.dotivheightandwidth), getResources().getDimensionPixelSize(R.dimen.dotivheightandwidth));
                imageView.setLayoutParams(params);
                int padding = getResources().getDimensionPixelSize(R.dimen.padding_dot);
                imageView.setPadding(padding, padding, padding, padding);
                if (currentPageIndex == i) {
                    imageView.setImageResource(R.drawable.icon_indicator_actived);
                } else {
                    imageView.setImageResource(R.drawable.icon_indicator_normal);
                }
                dotView.addView(imageView);
            }
        }
    }

    /**
     * 刷新所有页
     */
    private void refreshAllGridViews() {
        // With no pages the end index is -1, and the range check in refreshGridView skips the
        // refresh.
        refreshGridView(0, mViewList.size() - 1);
    }

    /**
     * 刷新指定范围的所有页
     */
    private void refreshGridView(int start, int end) {
        // An invalid or reversed range is ignored as a whole, with no partial refresh.
        if (start >= 0 && start <= end && end < mViewList.size()) {
            for (int i = start; i <= end; i++) {
                refreshGridView(i);
            }
        }
    }

    /**
     * 刷新指定页GridView
     */
    private void refreshGridView(int pageIndex) {
        if (pageIndex >= 0 && pageIndex < mViewList.size()) {
            // Rebinds the page's adapter to the current mData and edit mode, so moved items and
            // edit controls appear without rebuilding the pages.
            FavFuncGridView pageGridView = (FavFuncGridView) mViewList.get(pageIndex);
            FavGridAdapter adapter = (FavGridAdapter) pageGridView.getAdapter();
            adapter.setEditMode(canEdit);
            adapter.setItems(mData);
            adapter.notifyDataSetChanged();
        }
    }

    private void openItem(ConfigDataBean dataBean) {
        containerActivity.openItem(dataBean, containerActivity.getLogViewId());
    }

    public boolean canSlide(SlideType slideType) {
        // Left needs a page before the current one. Right needs a page after it, counted by
        // mCurrentPageCount.
        return (SlideType.SLIDE_LEFT == slideType && mCurrentPageIndex > 0) || (SlideType.SLIDE_RIGHT == slideType && mCurrentPageIndex < mCurrentPageCount - 1);
    }

    /**
     * Takes the caller's list by reference, reloads the stable set and rebuilds the pages.
     */
    public void setData(List<ConfigDataBean> data) {
        mData = data;
        stableHashMap = ApplicationData.getInstance().getStableConfig(mContext);
        initViews();
    }

    private ConfigDataBean getItemData(int pageIndex, int itemIndex) {
        List<ConfigDataBean> values = getPageData(pageIndex);
        if (values != null && itemIndex >= 0 && itemIndex < values.size()) {
            return values.get(itemIndex);
        }
        return null;
    }

    /**
     * Returns a subList view over mData, so changes made through it change mData too. The last
     * page runs to the end of the list: 17 items in portrait give page 2 as subList(16, 17). An
     * index outside the current page count returns null.
     */
    public List<ConfigDataBean> getPageData(int pageIndex) {
        List<ConfigDataBean> values = null;
        if (mData != null && pageIndex >= 0 && pageIndex < mCurrentPageCount) {
            if (pageIndex == mCurrentPageCount - 1) {
                if (containerActivity.getResources().getDisplayMetrics().widthPixels > containerActivity.getResources().getDisplayMetrics().heightPixels) {
                    // 横屏
                    values = mData.subList(pageIndex * 10, pageIndex * 10 + (mData.size() - pageIndex * 10));
                } else {
                    values = mData.subList(pageIndex * 8, pageIndex * 8 + (mData.size() - pageIndex * 8));
                }
            } else {
                if (containerActivity.getResources().getDisplayMetrics().widthPixels > containerActivity.getResources().getDisplayMetrics().heightPixels) {
                    // 横屏
                    values = mData.subList(pageIndex * 10, (pageIndex + 1) * 10);
                } else {
                    values = mData.subList(pageIndex * 8, (pageIndex + 1) * 8);
                }
            }
        }
        return values;
    }

    public boolean canEdit() {
        return canEdit;
    }

    /**
     * Leaving edit mode makes sure the list ends with one "+" item, adding it even when the list
     * is empty. Entering edit mode removes a trailing "+". Both paths reset the stored page-item
     * preferences and rebuild the pages.
     */
    public void setCanEdit(boolean isEdit) {
        canEdit = isEdit;
        int size = mData.size();
        if (!canEdit) {
            if (size - 1 < 0) {
                addAddItemToEnd();
            } else if (!"add".equals(mData.get(size - 1).getId())) {
                addAddItemToEnd();
            }
        } else {
            if ("add".equals(mData.get(size - 1).getId())) {
                mData.remove(size - 1);
            }
        }
        SharedPrefUtils.putSharedPreference(mContext, "pageItemIndex", Integer.valueOf(-1));
        SharedPrefUtils.putSharedPreference(mContext, "pageItemShow", true);
        initViews();
    }

    public void setDotView(LinearLayout dotView) {
        this.dotView = dotView;
    }

    public void setContainerActivity(ContainerActivity activity) {
        containerActivity = activity;
    }

    public ContainerActivity getContainerActivity() {
        return containerActivity;
    }

    /**
     * Stable items are not deleted. The flat index is the page times 10 or 8 plus the item
     * position, chosen by screen shape as in removeItem.
     */
    public void delItem(int currentPage, int currentItem) {
        ConfigDataBean dataBean = getItemData(currentPage, currentItem);
        if (dataBean != null && (stableHashMap == null || stableHashMap.get(dataBean.getId()) == null)) {
            if (containerActivity.getResources().getDisplayMetrics().widthPixels > containerActivity.getResources().getDisplayMetrics().heightPixels) {
                // 横屏
                if (mData.remove(currentPage * 10 + currentItem) == null) {
                    return;
                }
                SharedPrefUtils.putSharedPreference(mContext, "pageItemIndex", Integer.valueOf(-1));
                SharedPrefUtils.putSharedPreference(mContext, "pageItemShow", true);
                initViews();
            } else {
                if (mData.remove(currentPage * 8 + currentItem) == null) {
                    return;
                }
                SharedPrefUtils.putSharedPreference(mContext, "pageItemIndex", Integer.valueOf(-1));
                SharedPrefUtils.putSharedPreference(mContext, "pageItemShow", true);
                initViews();
            }
            // Edit mode is left when nothing remains, or when the remaining count equals the
            // number of stable items.
            if (mData != null) {
                if (mData.size() > 0) {
                    if (stableHashMap != null && stableHashMap.size() == mData.size()) {
                        containerActivity.setCanEdit(false);
                    }
                } else {
                    containerActivity.setCanEdit(false);
                }
            }
            containerActivity.refreshUI_MsgCnt();
        }
    }

    /**
     * This is the count computed by the last initViews, which can differ from mViewList.size()
     * after removeLastNoChildrenGridView.
     */
    public int getPageCount() {
        return mCurrentPageCount;
    }

    /**
     * Only page selection is acted on. It redraws the dots and records the selected page as the
     * current one.
     */
    public class OnPageChangeListenerImpl implements OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (position < mCurrentPageCount) {
                refreshDotViewFav();
                mCurrentPageIndex = position;
            }
        }
    }

    /**
     * Serves the prebuilt grids from mViewList in list order.
     */
    public class MyPageAdapter extends PagerAdapter {
        @Override
        public int getItemPosition(Object object) {
            // A view no longer in mViewList reports POSITION_NONE, so after a data change the
            // pager removes it instead of keeping a stale page.
            int index = mViewList.indexOf(object);
            if (-1 == index)
                return POSITION_NONE;
            else
                return index;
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
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
