/*
 * Presents a swipeable onboarding guide of full-screen images with a row of page dots, then moves
 * on to the next screen. initData supplies the ViewPager pages. The page-change listener keeps
 * viewPagerItemClickable true only on the last page and redraws the dots. Tapping the last image
 * or the skip button calls enter, which is logged as SkipGuide through AppEventLogAspect.
 * enter_proceed then launches the Intent passed as the "intent" extra, if it resolves inside this
 * app, and finishes.
 */
package com.meldenix.amoffice.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amofficebase.ui.activity.BaseActivity;

import app.util2.LogInfo;

import java.util.ArrayList;
import java.util.Map;

public class AppGuidActivity extends BaseActivity implements View.OnClickListener ,LogInfo {
    private LinearLayout ll;
    private ViewPager viewPager;
    /**
     * Drawable ids of the guide pages in display order; the array length drives the page count,
     * the dot count and the last-page test.
     */
    private int[] data = new int[]{
            R.drawable.guid1, R.drawable.guid2, R.drawable.guid3};
    /**
     * Shared by the scroll listener and each page's click handler; true only while the last page
     * is showing.
     */
    private boolean viewPagerItemClickable = false;

    @Override
    protected void doOnCreate() {
        // With no guide images, the layout is never set and the screen goes straight to enter.
        if (!(data != null && data.length > 0)) {
            enter();
            return;
        }
        setContentView(R.layout.activity_app_guid);
        ll = (LinearLayout) findViewById(R.id.ll);
        viewPager = (ViewPager) findViewById(R.id.vp);

        findViewById(R.id.skip).setOnClickListener(this);

        viewPager.setAdapter(new GuidePagerAdapter(initData()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a swipe, position is the page at the left edge. With 3 images the flag
                // turns true only at position 2, and it drops back as soon as a swipe away from
                // that page begins.
                if (position + 1 == data.length) {
                    viewPagerItemClickable = true;
                } else {
                    viewPagerItemClickable = false;
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Redraws from getCurrentItem on each scroll-state change, so the dots follow the
                // settled page rather than the finger.
                dots(viewPager.getCurrentItem());
            }
        });

        // The pager opens on page 0, so the first dot is highlighted before any scrolling.
        dots(0);

    }


    /**
     * Builds one full-size ImageView per drawable; each one's click calls enter only while the
     * flag is set.
     */
    private ArrayList<View> initData() {
        ArrayList<View> views = new ArrayList<>();
        if (data != null && data.length > 0) {
            for (int i = 0; i < data.length; i++) {
                ImageView imageView = new ImageView(this);
                ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
                layoutParams.width = ViewPager.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewPager.LayoutParams.MATCH_PARENT;

                imageView.setLayoutParams(layoutParams);
                imageView.setImageResource(data[i]);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (viewPagerItemClickable) {
                            enter();
                        }
                    }
                });
                views.add(imageView);
            }
        }
        return views;
    }

    /**
     * Rebuilds the dot row from scratch on each call: all children are removed, then one square
     * padded dot is added per page, white for currenPosition and normal for the rest.
     */
    private void dots(int currenPosition) {
        ll.removeAllViews();
        for (int i = 0; i < data.length; i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources()
                    .getDimensionPixelSize(R.dimen.dotivheightandwidth), getResources().getDimensionPixelSize(R.dimen.dotivheightandwidth));
            imageView.setLayoutParams(layoutParams);
            imageView.setPadding(getResources().getDimensionPixelSize(R.dimen.padding_dot), getResources().getDimensionPixelSize(R.dimen.padding_dot), getResources().getDimensionPixelSize(R.dimen.padding_dot), getResources().getDimensionPixelSize(R.dimen.padding_dot));
            if (viewPager != null) {
                if (currenPosition == i) {
                    imageView.setImageResource(R.drawable.point_white);

                } else {
                    imageView.setImageResource(R.drawable.point_normal);
                }
            }
            ll.addView(imageView);
            // The row is hidden when there is a single page and shown for 3. The check runs on
            // every loop pass with the same result.
            if (data.length >= 2) {
                ll.setVisibility(View.VISIBLE);
            } else {
                ll.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Wraps enter_proceed in the SkipGuide event through a join point and closure; the annotation
     * is looked up by reflection on each call.
     */
    @AppEventLog(value = "SkipGuide")
    private void enter() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_enter, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.AppGuidActivityEnterClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    AppGuidActivity.class.getDeclaredMethod("enter").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            // Rethrows the aspect's or the reflection's throwable without wrapping it.
            throw AppGuidActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void enter_aroundBody0(AppGuidActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.enter_proceed();
    }

    private void enter_proceed() {
        // The follow-up screen arrives as a Parcelable Intent extra; when it is absent, the guide
        // simply finishes.
        Intent next = getIntent().getParcelableExtra("intent");
        if (next != null) {
            ComponentName component = next.resolveActivity(getPackageManager());
            // Starts the intent only when it resolves to an activity in this app's own package. An
            // intent that resolves to another package is dropped, and the guide just finishes.
            if (component != null && getPackageName().equals(component.getPackageName())) {
                startActivity(next);
            }
        }
        // Runs in every case, so the guide is removed even when nothing was started.
        finish();
    }

    /**
     * Join-point description of enter: private (2), no parameters, void.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_enter = new org.aspectj.runtime.reflect.Factory("AppGuidActivity.java", AppGuidActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("AppGuidActivity.java", AppGuidActivity.class).makeMethodSig(2, "enter", AppGuidActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    @Override
    public void onClick(View v) {
        {
            final int viewId = v.getId();
            // The skip button is the only view registered with this listener.
            if (viewId == R.id.skip) {
                enter();
            }
        }
    }


    /**
     * Serves the prebuilt page views; each view doubles as its own page key.
     */
    class GuidePagerAdapter extends PagerAdapter {
        private ArrayList<View> views;

        public GuidePagerAdapter(ArrayList<View> list) {
            this.views = list;
        }

        @Override
        public int getCount() {
            // Reports zero pages when no list was given.
            return views != null ? views.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the prebuilt view to the pager and returns that same view, which
            // isViewFromObject matches by identity.
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view from the container only; it stays in the list and is added again
            // when its page returns.
            container.removeView(views.get(position));
        }
    }

    @Override
    public String getLogViewId() {
        return "AppGuide";
    }

    @Override
    public Map<String, String> getLogExtInfo() {
        // This screen reports no extra log fields.
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
