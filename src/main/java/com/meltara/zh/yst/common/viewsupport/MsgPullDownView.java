/*
 * Pull-to-refresh container that stacks its children vertically between a header and a footer,
 * both inflated from the same loading layout, and keeps the header scrolled out of sight at rest.
 * Touches pass through dispatchTouchEvent into a GestureDetector, whose onScroll pans the view by
 * half the finger distance once the listeners report that the list is at its top or bottom edge.
 * On release, startScroll uses the Scroller to animate either back to the rest offset or to a
 * position that keeps the header or footer showing. computeScroll drives that animation and, when
 * a refresh was armed, posts a delayed message whose handler calls the
 * OnRefreshAdapterDataListener. The flags isFristTouch, isScrollStoped and scrollType are shared
 * between these steps, and onLayout must run before the public scroll and text methods because it
 * sets the views and heights they use.
 */
package com.meltara.zh.yst.common.viewsupport;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.meltara.zh.yst.R;

public class MsgPullDownView extends FrameLayout implements OnGestureListener{
    private static final String TAG = "MsgPullDownView";
	private Context context;
	private Scroller mScroller;
	private GestureDetector mGestureDetector;
	private View topView,bottomView;
	private String topProgressText;
	/**
	 * scrollType 0 marks a pending pull-down refresh and 1 a pending pull-up refresh; startScroll
	 * and startTopScroll set it, and the handler reads it when the delayed message arrives.
	 */
	private int topViewHeight,bottomViewHeight,scrollType;
	/**
	 * Delay in milliseconds, shared by every instance, between the end of a release animation and
	 * the refresh callback; stopProgressShow also waits this long before returning to rest.
	 */
	private static int timeInterval=400;
	private TextView topProgressTextView;
	/**
	 * Visibility the caller asked for; dispatchTouchEvent reapplies it on each handled event, so a
	 * VISIBLE request still depends on the refresh flags.
	 */
	private int topViewInitializeVisibility=View.INVISIBLE;
	private int bottomViewInitializeVisibility=View.INVISIBLE;
	/**
	 * isFristTouch gates all touch handling and is true only while no Scroller animation runs;
	 * isScrollStoped arms the refresh message for the animation in progress; isScrollToTop and
	 * isScrollToBottom cache the listeners' edge answers.
	 */
	private boolean 
			initLayout=false,
			isScrollToTop=false,
			isScrollToBottom=false,
			isMoveUp=false,
			isScrollStoped=false,
			isFristTouch=true,
			isCloseTopAllowRefersh=true,
			hasbottomViewWithoutscroll=true,
			isOnLayoutScroll=true;//只在第一次布局时滚动到初始位置
	private OnListViewTopListener mOnListViewTopListener;
	private OnListViewBottomListener mOnListViewBottomListener;
	private OnRefreshAdapterDataListener mOnRefreshAdapterDataListener;
	/**
	 * Runs on the main thread after the release animation; scrollType picks the callback, and it
	 * fires only if the matching header or footer is still visible, so a hidden one settles
	 * without a refresh.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()){
		@Override  
        public void handleMessage(Message msg) {  
            super.handleMessage(msg);  
            switch (scrollType) {  //宿主Activity 可以继承OnRefreshAdapterDataListener 监听必须处理的事件。
			case 0:
				if (topView.getVisibility() == View.VISIBLE) {
					if (mOnRefreshAdapterDataListener != null) {
						mOnRefreshAdapterDataListener.pullDownRefreshData();
					}
				}
				break;
			case 1:{
				if (bottomView.getVisibility() == View.VISIBLE) {
					if (mOnRefreshAdapterDataListener != null) {
						mOnRefreshAdapterDataListener.pullUpRefreshData();
					}
					// After the pull-up callback the view jumps to scrollY = bottomViewHeight
					// without animation.
					scrollTo(0, bottomViewHeight);
				}
				break;
				}
			default:
				break;
			}  
        }  
	};
	
	public int getTopViewHeight() {
		return topViewHeight;
	}
	public MsgPullDownView(Context context) {
		this(context,null);
	}

	public MsgPullDownView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	
	public MsgPullDownView(Context context, AttributeSet attrs, int defStyle) {//这里面进行使用必要属性
		super(context, attrs,defStyle);
		this.context=context;
		mScroller=new Scroller(context,new AccelerateInterpolator());
		mGestureDetector = new GestureDetector(context,this);  
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The header is inserted at index 0 and the footer is appended last, so the loop below
		// lays them out above and below the content.
		if (!initLayout) {//第一次布局时添加顶部和底部的提示视图
			LayoutInflater inflater=LayoutInflater.from(context);
			topView=inflater.inflate(R.layout.loading_view, null);
			topProgressTextView=(TextView)topView.findViewById(R.id.pull_down_progress_text);
			bottomView=inflater.inflate(R.layout.loading_view, null);
			addView(bottomView, -1, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
			addView(topView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
			initLayout=true;
		}
		// Children are stacked top to bottom rather than overlaid, and GONE children take no
		// space; a 100px header, 800px content and 100px footer occupy 0-100, 100-900 and
		// 900-1000.
		int n = this.getChildCount();
		int _top=0;
		for (int i = 0; i < n; i++) {
			View v = getChildAt(i);
			int h = v.getMeasuredHeight();
			if (v.getVisibility() != View.GONE) {
				v.layout(0, _top, v.getMeasuredWidth(), _top + h);
				_top += h;
			}
		}
		
		// Re-read from both ends of the child list on every layout, so the heights stay current.
		topView=getChildAt(0);
		bottomView=getChildAt(getChildCount()-1);
		topViewHeight=topView.getHeight();
		bottomViewHeight=bottomView.getHeight();
		// The first layout in which the header has a real height scrolls down by that height,
		// hiding it; with topViewHeight 100 the rest offset is scrollY 100. Later layouts leave
		// the scroll position alone.
		if(topViewHeight!=0&&isOnLayoutScroll){
			isOnLayoutScroll=false;
			scrollTo(0,topViewHeight);
		}
		
	}

	
	/**
	 * 可以手动让上面的提示视图显示
	 * this method can only be called after MsgPullDownView is laid out (onLayout method is called) 
	 */
	public final void startTopScroll(){
		// This makes the same decision as the top branch of startScroll. With refresh enabled, an
		// invisible header returns to rest, while a visible one is animated to scrollY 0 and a
		// refresh is armed. Otherwise the view only returns to rest.
		if(!isCloseTopAllowRefersh){
			if(topView.getVisibility()==View.INVISIBLE){
				mScroller.startScroll(0, getScrollY(), 0, -getScrollY()+topViewHeight, 200);
			}
			if(topView.getVisibility()==View.VISIBLE){
				mScroller.startScroll(0, getScrollY(), 0, -getScrollY(), 200);
			}
			scrollType=0;
			isScrollStoped=true;
			isFristTouch=false;
		}else{
			mScroller.startScroll(0, getScrollY(), 0, -getScrollY()+topViewHeight, 200);
		}
		postInvalidate();
	}
	
	/**
	 * 可以手动滑动控件到初始位置
	 * this method can only be called after MsgPullDownView is laid out (onLayout method is called) 
	 */
	public void scrollDownToHomePosition(){
		scrollTo(0,topViewHeight);
	}
	
	/**
	 * 必须设置的
	 * @param listener
	 */
	public final void setOnRefreshAdapterDataListener(OnRefreshAdapterDataListener listener){
		this.mOnRefreshAdapterDataListener=listener;
	}
	
	/**
	 * 如果是ListView，那么必须设置的
	 * @param listener
	 */
	public final void setOnListViewTopListener(OnListViewTopListener listener){
		this.mOnListViewTopListener=listener;
	}
	
	/**
	 * 如果是ListView，那么必须设置
	 * @param listener
	 */
	public final void setOnListViewBottomListener(OnListViewBottomListener listener){
		this.mOnListViewBottomListener=listener;
	}
	
	/**
	 * 设置是否关闭顶部下拉刷新
	 */
	public final void setIsCloseTopAllowRefresh(boolean isCloseTopAllowRefersh){
		this.isCloseTopAllowRefersh=isCloseTopAllowRefersh;
	}
	
	/**
	 * 设置底部视图是否不参与上拉刷新
	 */
	public final void setHasbottomViewWithoutscroll(boolean hasbottomViewWithoutscroll){
		this.hasbottomViewWithoutscroll=hasbottomViewWithoutscroll;
	}
	
	/**
	 * 设置pull down 在视图里面可见否
	 * 这个参考两个变量:boolean topViewVisabled and int topViewInitializeVisibility;
	 * default topViewVisabled=false,then topViewInitializeVisibility=View.INVISIBLE
	 */
	public final void setTopViewInitialize(boolean topViewVisabled){
		// The stored text is applied only when the header is made visible, and only once the
		// header exists.
		topViewInitializeVisibility=(topViewVisabled==false)?View.INVISIBLE:View.VISIBLE;
		if(topView!=null){
			topView.setVisibility(topViewInitializeVisibility);
			if(topViewVisabled){
				if(topProgressTextView!=null){
					topProgressTextView.setText(topProgressText);
				}
			}
		}
	}
	
	public final void setBottomViewVisable(boolean bottomViewVisabled){
		bottomViewInitializeVisibility=(bottomViewVisabled==false)?View.INVISIBLE:View.VISIBLE;
		if(bottomView!=null){
			bottomView.setVisibility(bottomViewInitializeVisibility);
		}
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// A new touch stops any running animation where it is; returning false leaves the down
		// event to the children.
		if(!mScroller.isFinished())
			mScroller.abortAnimation();
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// distanceY is positive when the finger moves up, so isMoveUp follows the direction of the
		// latest step, not of the whole gesture.
		boolean angleScale=false;
		if(distanceY<=0){
			isMoveUp=false;
		}else{
			isMoveUp=true;
		}
		// Footer branch: the list is at its bottom and the finger moves up, or it moves back down
		// while the footer is still pulled in. Movement is halved, and sub-pixel steps become ±1
		// so slow drags still move. Moving down is clamped at the rest offset: at scrollY 105 with
		// topViewHeight 100 and distanceY -20, a scale of -10 would reach 95, so it becomes -5.
		if((isMoveUp&&isScrollToBottom)||(!isMoveUp&&getScrollY()-topViewHeight>0&&isScrollToBottom)){//起始滑动是向上滑动
			angleScale=true;
			int scale=(int) (distanceY*0.5);
			if(scale==0){
				scale=distanceY>0?1:-1;
			}
			scale=((getScrollY()+scale)<topViewHeight&&!isMoveUp)?(topViewHeight-getScrollY()):scale;
			scrollBy(0, scale);
		}else if((!isMoveUp&&isScrollToTop)||(isMoveUp&&getScrollY()-topViewHeight<0&&isScrollToTop)){//起始滑动是向下滑动
			angleScale=true;
			int scale=(int) (distanceY*0.5);
			if(scale==0){
				scale=distanceY>0?1:-1;
			}
			scale=((getScrollY()+scale)>topViewHeight)?(topViewHeight-getScrollY()):scale;
			scrollBy(0, scale);
		}
		// True only when this view moved, which makes dispatchTouchEvent cancel the event for the
		// children.
		return angleScale;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}
	/**
	 * 松手后根据当前位置滚动到顶部、底部或初始位置
	 */
	private void startScroll(){
		// The header is partly pulled in, meaning scrollY is below the rest offset.
		if(getScrollY()-topViewHeight<0){//这个地方处理的逻辑控制，有各种情况
			//操作条件1：A、是否已经出现过顶部刷新，B1、是否onPull down 后没有刷新数据，或着B2 true或false 是否下面已经出现bottomViewVisabled，C、放手以后，  D、上部分滑动
			if(!isCloseTopAllowRefersh){//用于没有闭上顶部下拉的（已经出现topViewHeight过）
				if(topView.getVisibility()==View.INVISIBLE){
					mScroller.startScroll(0, getScrollY(), 0, -getScrollY()+topViewHeight, 200);
				}
				if(topView.getVisibility()==View.VISIBLE){
					mScroller.startScroll(0, getScrollY(), 0, -getScrollY(), 200);
				}
				scrollType=0;
				isScrollStoped=true;
				isFristTouch=false;
			}else{
				mScroller.startScroll(0, getScrollY(), 0, -getScrollY()+topViewHeight, 200);
			}
			postInvalidate();
		}
		// Checked separately from the header case, and both branches are skipped at rest. With
		// refresh on, a visible footer is animated to 2 × bottomViewHeight and an invisible one to
		// bottomViewHeight, and scrollType 1 is armed.
		if(getScrollY()>bottomViewHeight){//操作条件1：A、是否已经存在bottomViewVisabled，B、放手以后，C、下部分滑动
			if(!hasbottomViewWithoutscroll){
				if(bottomView.getVisibility()==View.INVISIBLE){
					mScroller.startScroll(0, getScrollY(), 0, bottomViewHeight-getScrollY(), 200);
				}else if(bottomView.getVisibility()==View.VISIBLE){
					mScroller.startScroll(0, getScrollY(), 0, bottomViewHeight-getScrollY()+bottomViewHeight, 200);
				}
				scrollType=1;
				isScrollStoped=true;
				isFristTouch=false;
			}else{
				mScroller.startScroll(0, getScrollY(), 0, bottomViewHeight-getScrollY(), 200);
			}
			postInvalidate();
		}
		isMoveUp=false;
	}
	
	@Override  
    public boolean dispatchTouchEvent(MotionEvent ev) { 
		boolean disPatch=true;
		int action;
		// While an animation runs, isFristTouch is false and every event is swallowed without
		// reaching the children or the gesture detector.
		if(isFristTouch){
			// The edge state is asked anew on each event; without a listener the edge counts as
			// not reached, so no pull can start from that side.
			if(mOnListViewTopListener!=null){
				isScrollToTop=mOnListViewTopListener.getIsListViewToTop();//判断ListView 从上面已经下滑到了头部
			}else{
				isScrollToTop=false;
			}
			if(mOnListViewBottomListener!=null){
				isScrollToBottom=mOnListViewBottomListener.getIsListViewToBottom();//判断ListView 从下面返回到了底部
			}else{
				isScrollToBottom=false;
			}
			// A requested header or footer shows only when its refresh is enabled; otherwise it
			// stays invisible and the release triggers no callback.
			if(topViewInitializeVisibility==View.VISIBLE){
				if(!isCloseTopAllowRefersh){
					topView.setVisibility(View.VISIBLE);
				}else{
					topView.setVisibility(View.INVISIBLE);
				}
			}
			if(bottomViewInitializeVisibility==View.VISIBLE){
				if(hasbottomViewWithoutscroll){
					bottomView.setVisibility(View.INVISIBLE);
				}else{
					bottomView.setVisibility(View.VISIBLE);
				}
			}
			// Release and cancel settle the position before the children see the event, and the
			// gesture detector is not fed them.
			if((action=ev.getAction())==MotionEvent.ACTION_UP){
				startScroll();
				disPatch=super.dispatchTouchEvent(ev);
				return disPatch;
			}else if(action==MotionEvent.ACTION_CANCEL){
					// The cancel is passed on to children too.
					startScroll();
					disPatch=super.dispatchTouchEvent(ev);
			}else{
				// Once onScroll moves this view, the event is rewritten in place to ACTION_CANCEL,
				// so the children drop their own press or scroll.
				if(!mGestureDetector.onTouchEvent(ev)){
					disPatch=super.dispatchTouchEvent(ev);
				}else{
					//手势已处理滑动，向子视图发送取消事件
					ev.setAction(MotionEvent.ACTION_CANCEL);
					disPatch=super.dispatchTouchEvent(ev);
				}
				return disPatch;
			}
		}
        return disPatch;
    } 
	
	@Override
	public void computeScroll() {
		// Each frame applies the Scroller's position and requests another frame until the
		// animation finishes. At the end, a refresh armed by startScroll is sent once after
		// timeInterval, and isScrollStoped is cleared so later frames do not resend it.
		if(mScroller.computeScrollOffset()){//false表明滚动完成
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
		}else{
			if(isScrollStoped){
				isScrollStoped=false;
				mHandler.sendEmptyMessageDelayed(0, timeInterval);
			}
		}
		// Reopens touch handling once the animation has ended.
		isFristTouch=mScroller.isFinished();
	}


	@Override  
	public boolean onTouchEvent(MotionEvent event) { 
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// Reached when no child consumed the event; the edge flags are set from the current
			// position so later gestures keep scrolling, and returning true keeps the rest of the
			// gesture coming here.
			if(getScrollY()-topViewHeight<0){
				isScrollToTop=true;
			}
			if(getScrollY()>bottomViewHeight){
				isScrollToBottom=true;
			}
			startScroll();
			break;

		default:
			break;
		}
		return true;  
	}
	
    /**
     * Called through the handler on the main thread after a release: pullDownRefreshData for the
     * header and pullUpRefreshData for the footer.
     */
    public interface OnRefreshAdapterDataListener{
    	public void pullDownRefreshData();
    	public void pullUpRefreshData();
    }
    public interface OnListViewTopListener{
    	public boolean getIsListViewToTop();
    }
    public interface OnListViewBottomListener{
    	public boolean getIsListViewToBottom();
    }
	/**
	 * Needs the header created by the first layout; the text is also kept so that
	 * setTopViewInitialize can reapply it.
	 */
	public void setProgressText(String content){
		topProgressText=content;
		topProgressTextView.setText(topProgressText);
		topProgressTextView.setVisibility(View.VISIBLE);
	}
	
	public void stopProgressShow(){
    	// Jumps back to the rest offset after timeInterval, without animation.
    	mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				scrollDownToHomePosition();
			}
		}, timeInterval);
	}
}
