/*
 * Drives the home screen's single scrolling item. One holder is inflated from
 * home_nestedscrollview in the constructor and returned by every onCreateViewHolder call.
 * bindHolder fills it with top shortcuts, a rotating or static hot line, up to three recommend
 * tiles and a 4-column grid of the user's primary configs. Taps on hot, recommend and top entries
 * end in openConfigItem or in the container activity's openItem. Those entry points and the edit
 * and detail toggles pass through AppEventLogAspect with an AppEventLog tag and return a map of
 * extra info, while public methods let the fragment refresh parts of the shared holder later.
 */
package com.meldenix.amoffice.presenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.ConfigListHolder;
import com.meldenix.amoffice.model.bean.MsgCntCache;
import com.meldenix.amoffice.presenter.adapter.home.HomeConfigAdapter;
import com.meldenix.amoffice.ui.activity.AuthorizeLoginActivity;
import com.meldenix.amoffice.ui.activity.ContainerActivity;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amoffice.ui.customview.VerticalSwitchTextView;
import com.meldenix.amoffice.ui.fragment.HomeFragment;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;
import com.meldenix.amofficebase.ui.customview.MaterialDialog;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.DensityUtils;
import com.meldenix.amofficebase.utils.ScreenUtils;
import com.meldenix.amofficebase.utils.SharedPrefUtils;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.meldenix.ystnote.ui.activity.NoteListActivity;

import app.util2.ConfigRepository;
import app.util2.LogContextProvider;
import app.util2.LogInfo;
import app.util2.PushHelper;
import app.util2.SessionHelper;
import app.util2.WebApiUtils;
import app.data.ApplicationData;
import app.sort.ConfigOrderComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener only for the three recommend tiles, and as a LogContextProvider by
 * returning the fragment's activity as context and the fragment itself as log info.
 */
public class HomeRecycViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View
        .OnClickListener, LogContextProvider {

    /**
     * The only holder this adapter ever returns. Every render and mode method below writes to it
     * directly, so it must exist before they can do work; the constructor normally creates it.
     */
    private HomeViewHolder homeHolder;
    /**
     * Last hot-config list read from ApplicationData. Both renderHotItems and openHot_proceed
     * reload it, so an index from the switcher is resolved against fresh data.
     */
    private List<ConfigDataBean> configList;
    private HomeFragment fragment;
    /**
     * Set in bindHolder to the holder just bound, which is the same object as homeHolder.
     */
    private HomeViewHolder currentHolder;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because obtainHolder only ever returns HomeViewHolder instances.
        bindHolder((HomeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not used, since the page has only one kind of item.
        return obtainHolder(parent, viewType);
    }

    /**
     * Requires the fragment's view to exist already, because getView() is dereferenced to find
     * rc_home. The layout is inflated against that RecyclerView for layout params but not attached
     * (false), which leaves attaching to RecyclerView.
     */
    public HomeRecycViewAdapter(HomeFragment fragment) {
        this.fragment = fragment;
        View rootView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.home_nestedscrollview,
                (ViewGroup) fragment.getView().findViewById(R.id.rc_home), false);
        homeHolder = new HomeViewHolder(rootView);
    }

    public HomeViewHolder obtainHolder(ViewGroup parent, int viewType) {
        // Rebuilds the holder only if none exists. It inflates without a parent, so the root gets
        // no layout params from a container.
        if (homeHolder == null) {
            View rootView = View.inflate(fragment.getActivity(), R.layout.home_nestedscrollview,
                    null);
            homeHolder = new HomeViewHolder(rootView);
        }
        return homeHolder;
    }

    @Override
    public int getItemCount() {
        // The whole home page is one row, and all content lives inside that single holder.
        return 1;
    }

    public void bindHolder(HomeViewHolder holder, int position) {
        // The top and hot rows are rebuilt from ApplicationData on every bind, before the
        // listeners are attached.
        renderTopItems();
        renderHotItems();
        holder.hotText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the static hot text opens the first hot config, index 0, which matches
                // the single-entry case in renderHotItems.
                openHot(0);
            }
        });
        holder.hotSwitchText.setCallback(new VerticalSwitchTextView.Callback() {
            @Override
            public void onSwitch(int position) {
                // The switcher reports the position currently shown, and openHot checks it against
                // a freshly loaded hot list.
                openHot(position);
            }
        });
        // The recommend row's height is a third of the screen width; for example, a
        // 1080-pixel-wide screen gives a 360-pixel-tall row.
        ViewGroup.LayoutParams layoutParams = holder.recommendLayout.getLayoutParams();
        Point vSize = ScreenUtils.getScreenSize(fragment.getActivity());
        if (vSize.x > vSize.y) {
            layoutParams.height = vSize.x / 3;
        } else {
            layoutParams.height = vSize.x / 3;
        }
        holder.recommendLayout.setLayoutParams(layoutParams);
        // All three tiles share this adapter's onClick, which maps the view id back to slot 1, 2
        // or 3.
        holder.recommendItem1.setOnClickListener(this);
        holder.recommendItem2.setOnClickListener(this);
        holder.recommendItem3.setOnClickListener(this);
        renderRecommendItems();
        // The grid adapter receives the current primary configs from ConfigListHolder on every
        // bind.
        holder.myConfigAdapter.setConfigs(ConfigListHolder.getInstance().getPrimaryConfigs());
        // Toggle changes go through the logged editMyApp and detailMyApp entry points, so each
        // switch records an event.
        holder.editConfigToggle.setOnCheckedChangeListener((buttonView, isChecked) -> editMyApp(isChecked));
        holder.enterDetailToggle.setOnCheckedChangeListener((buttonView, isChecked) -> detailMyApp(isChecked));
        currentHolder = holder;
    }

    /**
     * Builds a join point for this call with the boolean boxed. It then lets AppEventLogAspect run
     * the call with this method's AppEventLog annotation, tagged SwitchDetail, and returns the map
     * the aspect hands back.
     */
    @AppEventLog(value = "SwitchDetail")
    private Map<String, String> detailMyApp(boolean isChecked) {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_detailMyApp_1, this, this, org.aspectj.runtime.internal.Conversions.booleanObject(isChecked));
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.presenter.adapter.ApplyDetailModeClosure(new Object[]{this, org.aspectj.runtime.internal.Conversions.booleanObject(isChecked), ajc$jp}).linkClosureAndJoinPoint(69648),
                    HomeRecycViewAdapter.class.getDeclaredMethod("detailMyApp", boolean.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            // Any Throwable, including a NoSuchMethodException from getDeclaredMethod, is rethrown
            // as the same object without wrapping.
            throw HomeRecycViewAdapter.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static bridge that runs the real body on the given instance; the join point argument is not
     * used here.
     */
    static final Map<String, String> detailMyApp_aroundBody0(HomeRecycViewAdapter _self, boolean isChecked, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.detailMyApp_proceed(isChecked);
    }

    /**
     * Detail mode and edit mode are kept apart on screen. Entering detail hides the edit toggle
     * and the divider, and leaving detail shows them again.
     */
    private Map<String, String> detailMyApp_proceed(boolean isChecked) {
        homeHolder.editConfigToggle.setVisibility(isChecked ? View.GONE : View.VISIBLE);
        homeHolder.divider.setVisibility(isChecked ? View.GONE : View.VISIBLE);
        // hide hint on entering detail mode
        homeHolder.detailModeHintContainer.setVisibility(View.GONE);
        homeHolder.myConfigAdapter.setDetailMode(isChecked);
        Map<String, String> extraInfo = new HashMap<>();
        // The value "enter" or "exit" is what the event log receives as extra info.
        extraInfo.put("mode", isChecked ? "enter" : "exit");
        // The second detail guide appears only when detail mode is entered while the
        // SP_KEY_DETAIL_MODE_GUIDE_2 flag is unset (the read defaults to false). The flag is set
        // to true once the guide is shown.
        if (isChecked && !(boolean) SharedPrefUtils.getSharedPreference(fragment.getContext(),
                "SP_KEY_DETAIL_MODE_GUIDE_2", false)) {
            // Posted so that the grid has been laid out and getLocationInWindow returns its real
            // position.
            homeHolder.myConfigRecycler.post(() -> {
                int DETAIL_MODE_GUIDE_HEIGHT = DensityUtils.dp2px(fragment.getContext(), 130f);
                int DETAIL_MODE_GUIDE_OFFSET = DensityUtils.dp2px(fragment.getContext(), 70f);
                int[] loc = new int[2];
                homeHolder.myConfigRecycler.getLocationInWindow(loc);
                // Places the guide above the grid when there is room, otherwise at the fixed
                // offset. At 3 px per dp the height is 390 and the offset is 210. A grid at y=800
                // gives 800-390=410, while a grid at y=500 is not above 600, so the guide goes at
                // 210.
                if (loc[1] > DETAIL_MODE_GUIDE_HEIGHT + DETAIL_MODE_GUIDE_OFFSET) {
                    loc[1] -= DETAIL_MODE_GUIDE_HEIGHT;
                } else {
                    loc[1] = DETAIL_MODE_GUIDE_OFFSET;
                }
                ((ContainerActivity) fragment.getActivity()).showDetailGuide2(loc[1]);
                // The flag is stored only inside the posted task, after the guide is shown.
                SharedPrefUtils.putSharedPreference(fragment.getContext(), "SP_KEY_DETAIL_MODE_GUIDE_2", true);
            });
        }
        return extraInfo;
    }

    /**
     * Static join-point description of detailMyApp: a method-execution of a private (modifier 2)
     * method that takes one boolean named isChecked and returns a Map.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_detailMyApp_1 = new org.aspectj.runtime.reflect.Factory("HomeRecycViewAdapter.java", HomeRecycViewAdapter.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("HomeRecycViewAdapter.java", HomeRecycViewAdapter.class).makeMethodSig(2, "detailMyApp", HomeRecycViewAdapter.class,
            new Class[]{boolean.class}, new String[]{"isChecked"}, new Class[0], Map.class), 0);


    /**
     * Same logging route as detailMyApp, tagged EditMyApp. Its result is whatever
     * editMyApp_proceed returns through the aspect, including null.
     */
    @AppEventLog(value = "EditMyApp")
    private Map<String, String> editMyApp(boolean isChecked) {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_editMyApp_1, this, this, org.aspectj.runtime.internal.Conversions.booleanObject(isChecked));
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.presenter.adapter.ApplyEditModeClosure(new Object[]{this, org.aspectj.runtime.internal.Conversions.booleanObject(isChecked), ajc$jp}).linkClosureAndJoinPoint(69648),
                    HomeRecycViewAdapter.class.getDeclaredMethod("editMyApp", boolean.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw HomeRecycViewAdapter.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static bridge to the real body; the join point argument is not used.
     */
    static final Map<String, String> editMyApp_aroundBody2(HomeRecycViewAdapter _self, boolean isChecked, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.editMyApp_proceed(isChecked);
    }

    private Map<String, String> editMyApp_proceed(boolean isChecked) {
        // Returns null without changing anything when the fragment is not attached to an activity.
        if (fragment.getActivity() == null) {
            return null;
        }
        // Edit mode hides the detail toggle and the divider, mirroring detail mode.
        homeHolder.enterDetailToggle.setVisibility(isChecked ? View.GONE : View.VISIBLE);
        homeHolder.divider.setVisibility(isChecked ? View.GONE : View.VISIBLE);
        boolean isConfigNumEnough = true;
        // Editing needs at least one primary config that is not stable, and the "add" entry is
        // dropped before counting. For example, 7 remaining ids with 5 stable configs leaves 2 and
        // allows editing, while 5 and 5 leaves 0 and blocks it.
        List<String> configs = ConfigListHolder.getInstance().getPrimaryIds();
        if (configs == null || configs.isEmpty()) {
            // 不让编辑
            isConfigNumEnough = false;
        } else {
            configs.remove("add");
            int configListSize = configs.size();
            HashMap<String, ConfigDataBean> map = ApplicationData.getInstance()
                    .getStableConfig(fragment.getActivity());
            // A missing stable map counts as zero stable configs.
            int stableConfigs = map != null ? map.size() : 0;
            if (configListSize - stableConfigs <= 0) {
                isConfigNumEnough = false;
            }
        }
        // When editing is not allowed, the toggle visibility has still changed, but setCanEdit is
        // not called and the result is null.
        if (isConfigNumEnough) {
            ((ContainerActivity) fragment.getActivity()).setCanEdit(isChecked);
            Map<String, String> extraInfo = new HashMap<>();
            extraInfo.put("mode", isChecked ? "enter" : "exit");
            return extraInfo;
        }
        return null;
    }

    /**
     * Static join-point description of editMyApp: private, one boolean named isChecked, and a Map
     * result.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_editMyApp_1 = new org.aspectj.runtime.reflect.Factory("HomeRecycViewAdapter.java", HomeRecycViewAdapter.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("HomeRecycViewAdapter.java", HomeRecycViewAdapter.class).makeMethodSig(2, "editMyApp", HomeRecycViewAdapter.class,
            new Class[]{boolean.class}, new String[]{"isChecked"}, new Class[0], Map.class), 0);


    /**
     * Shows the detail hint only while the detail toggle is on; detailMyApp_proceed hides it again
     * on every switch.
     */
    public void showDetailHint() {
        if (homeHolder.enterDetailToggle.isChecked()) {
            homeHolder.detailModeHintContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Context getContext() {
        // Can be null when the fragment is not attached.
        return fragment.getActivity();
    }

    @Override
    public LogInfo getAppLog() {
        // The fragment itself serves as the log info, so events are attributed to it.
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while the container reports a pull-down in progress. The cast assumes
        // the host activity is a ContainerActivity.
        if (((ContainerActivity) fragment.getActivity()).isPullingDown()) {
            return;
        }
        {
            // Slots are numbered from 1 here, matching openRecommendItem_proceed; any other id is
            // ignored.
            final int viewId = v.getId();
            if (viewId == R.id.recommend_item1) {
                openRecommendItem(1);
            } else if (viewId == R.id.recommend_item2) {
                openRecommendItem(2);
            } else if (viewId == R.id.recommend_item3) {
                openRecommendItem(3);
            }
        }
    }

    /**
     * Setting the toggle fires editMyApp through its listener when the state changes, and the grid
     * adapter is also told directly.
     */
    public void setEditModeChecked(boolean checked) {
        if (homeHolder != null) {
            homeHolder.editConfigToggle.setChecked(checked);
            homeHolder.myConfigAdapter.setEditing(checked);
        }
    }

    /**
     * Unlike most methods here, this one does not check homeHolder for null.
     */
    public boolean isDetailModeChecked() {
        return homeHolder.enterDetailToggle.isChecked();
    }

    public void setDetailModeChecked(boolean checked) {
        // Fires detailMyApp through the toggle's listener if the state changes.
        homeHolder.enterDetailToggle.setChecked(checked);
    }

    public void renderTopItems() {
        // At most four top items share the row width.
        int top_column = 4;
        if (homeHolder == null) {
            return;
        }
        List<ConfigDataBean> topConfigList = ApplicationData.getInstance().getTopConfig
                (fragment.getActivity());
        List<ConfigDataBean> sortList = new ArrayList<>();
        // An empty or missing top list leaves any items rendered earlier in line1, because
        // removeAllViews comes only after this check.
        if (topConfigList == null || topConfigList.size() <= 0) {
            return;
        }
        homeHolder.line1.removeAllViews();

        sortList.addAll(topConfigList);
        // The sorted copy leaves the order of the ApplicationData list untouched.
        Collections.sort(sortList, new ConfigOrderComparator());
        // Each item's width is the screen width minus two dp10 margins, divided by min(count, 4).
        // With 1080 px and a dp10 of 30 px, that is 1020 px: 3 items get 340 each, and 6 items get
        // 255 each, all in line1.
        int width = fragment.getResources().getDisplayMetrics().widthPixels;
        width = width - fragment.getResources().getDimensionPixelOffset(R.dimen.dp10) * 2;
        width = width / (topConfigList.size() < top_column ? topConfigList.size() : top_column);
        for (int i = 0; i < sortList.size(); i++) {
            final ConfigDataBean dataBean = sortList.get(i);
            View v = View.inflate(fragment.getActivity(), R.layout.item_line1_home, null);
            ImageView iv = (ImageView) v.findViewById(R.id.iv);
            TextView tv = (TextView) v.findViewById(R.id.tv);
            TextView unreadText = (TextView) v.findViewById(R.id.unread_msg_number_itemofGV);
            Glide.with(fragment).load(dataBean.getImageUrl()).diskCacheStrategy(DiskCacheStrategy
                    .SOURCE).into(iv);
            tv.setText(dataBean.getName());
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTop(dataBean);
                }
            });
            // The unread count comes from MsgCntCache by config id. The container sets the badge
            // text on unreadText next to the icon.
            int msgCnt = MsgCntCache.getInstance().getMsgCnt(dataBean.getId());
            ((ContainerActivity) fragment.getActivity()).setTextViewText(msgCnt, unreadText, iv);

            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            // Every top item gets the same fixed height from the pb80 dimension.
            int height = fragment.getResources().getDimensionPixelOffset(R.dimen.pb80);
            // A view inflated with a null parent has no layout params, so new ones are created.
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(width, height);
            } else {
                layoutParams.width = width;
                layoutParams.height = height;
            }
            v.setLayoutParams(layoutParams);
            homeHolder.line1.addView(v);
        }
    }

    public void renderHotItems() {
        if (homeHolder == null) {
            return;
        }
        MainApplication application = MainApplication.getInstance();
        // Stores the hot list in configList so that later taps can be matched by index.
        configList = ApplicationData.getInstance().getHotConfig(application);
        // With no hot configs, the switcher is hidden and the static text is shown empty.
        if (configList == null || configList.size() <= 0) {
            homeHolder.hotSwitchText.setGone();
            homeHolder.hotText.setVisibility(View.VISIBLE);
            homeHolder.hotText.setText(null);
            return;
        }
        ArrayList<String> texts = new ArrayList<>();
        for (int i = 0; i < configList.size(); i++) {
            texts.add(configList.get(i).getName());
        }
        // Two or more names rotate in the switcher, and a single name goes to the static text.
        // texts.get(0) is reached only with exactly one name, because the empty case returned
        // above.
        if (texts.size() >= 2) {
            homeHolder.hotSwitchText.setTextContent(texts);
            homeHolder.hotText.setVisibility(View.GONE);
        } else if (texts.size() <= 1) {
            homeHolder.hotSwitchText.setGone();
            homeHolder.hotText.setVisibility(View.VISIBLE);
            homeHolder.hotText.setText(texts.get(0));
        }
    }

    public void renderRecommendItems() {
        if (homeHolder == null) {
            return;
        }
        MainApplication application = MainApplication.getInstance();
        List<ConfigDataBean> recommenConfig = ApplicationData.getInstance().getRecommendConfig
                (application);
        if (recommenConfig == null || recommenConfig.size() <= 0) {
            return;
        }
        // Fills at most three tiles. A list of 5 fills all three, and a list of 2 fills tiles 1
        // and 2 and leaves tile 3 as it was.
        for (int i = 0; i < (recommenConfig.size() >= 3 ? 3 : recommenConfig.size()); i++) {
            ConfigDataBean configDataBean = recommenConfig.get(i);
            // A null entry is skipped, so its tile keeps whatever tag and text it had before.
            if (configDataBean == null) continue;
            String name = configDataBean.getName();
            String subTitle = configDataBean.getSubTitle();
            String id = configDataBean.getId();
            if (i == 0) {
                // The tag carries the bean to openRecommendItem_proceed, which reads it back on a
                // click.
                homeHolder.recommendItem1.setTag(configDataBean);
                homeHolder.name1.setText(name);
                homeHolder.nameSub1.setText(subTitle);
                Glide.with(fragment).load(configDataBean.getImageUrl()).diskCacheStrategy
                        (DiskCacheStrategy.SOURCE).into(homeHolder.recommendIcon1);
            } else if (i == 1) {
                homeHolder.recommendItem2.setTag(configDataBean);
                homeHolder.name2.setText(name);
                homeHolder.nameSub2.setText(subTitle);
                Glide.with(fragment).load(configDataBean.getImageUrl()).diskCacheStrategy
                        (DiskCacheStrategy.SOURCE).into(homeHolder.recommendIcon2);
            } else if (i == 2) {
                homeHolder.recommendItem3.setTag(configDataBean);
                homeHolder.name3.setText(name);
                homeHolder.nameSub3.setText(subTitle);
                Glide.with(fragment).load(configDataBean.getImageUrl()).diskCacheStrategy
                        (DiskCacheStrategy.SOURCE).into(homeHolder.recommendIcon3);
            }
        }
    }

    /**
     * Reloads the grid from ConfigListHolder; unlike the render methods, it does not check
     * homeHolder for null.
     */
    public void refreshMyConfig() {
        homeHolder.myConfigAdapter.setConfigs(ConfigListHolder.getInstance().getPrimaryConfigs());
    }

    /**
     * Does nothing if no holder exists; otherwise it stops the switcher's animation.
     */
    public void stopHotAnimator() {
        if (homeHolder == null) {
            return;
        }
        homeHolder.hotSwitchText.stopAnimator();
    }

    /**
     * Logged as OpenItem through AppEventLogAspect, with the slot index boxed into the join point.
     */
    @AppEventLog(value = "OpenItem")
    private Map<String, String> openRecommendItem(int indexRecommend) {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_openRecommendItem_1, this, this, org.aspectj.runtime.internal.Conversions.intObject(indexRecommend));
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.presenter.adapter.RecommendItemMapClosure(new Object[]{this, org.aspectj.runtime.internal.Conversions.intObject(indexRecommend), ajc$jp}).linkClosureAndJoinPoint(69648),
                    HomeRecycViewAdapter.class.getDeclaredMethod("openRecommendItem", int.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw HomeRecycViewAdapter.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> openRecommendItem_aroundBody4(HomeRecycViewAdapter _self, int indexRecommend, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.openRecommendItem_proceed(indexRecommend);
    }

    private Map<String, String> openRecommendItem_proceed(int indexRecommend) {
        // A null holder returns null, and so does an index outside 1 to 3 or a tile that was never
        // filled. In each of these cases nothing opens.
        if (homeHolder == null) {
            return null;
        }
        ConfigDataBean configDataBean = null;
        if (indexRecommend == 1) {
            configDataBean = (ConfigDataBean) homeHolder.recommendItem1.getTag();
        } else if (indexRecommend == 2) {
            configDataBean = (ConfigDataBean) homeHolder.recommendItem2.getTag();
        } else if (indexRecommend == 3) {
            configDataBean = (ConfigDataBean) homeHolder.recommendItem3.getTag();
        }
        if (configDataBean == null) {
            return null;
        }
        openConfigItem(configDataBean);
        // The event log receives the item type and the config id.
        Map<String, String> extraInfo = new HashMap<>();
        extraInfo.put("itemType", "Recommend");
        extraInfo.put("webAppId", configDataBean.getId());
        return extraInfo;
    }

    /**
     * Static join-point description of openRecommendItem: private, one int named indexRecommend,
     * and a Map result.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_openRecommendItem_1 = new org.aspectj.runtime.reflect.Factory("HomeRecycViewAdapter.java", HomeRecycViewAdapter.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("HomeRecycViewAdapter.java", HomeRecycViewAdapter.class).makeMethodSig(2, "openRecommendItem", HomeRecycViewAdapter.class,
            new Class[]{int.class}, new String[]{"indexRecommend"}, new Class[0], Map.class), 0);


    /**
     * Logged as OpenItem; the index comes from the static hot text (always 0) or from the
     * switcher's current position.
     */
    @AppEventLog(value = "OpenItem")
    private Map<String, String> openHot(int index) {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_openHot_1, this, this, org.aspectj.runtime.internal.Conversions.intObject(index));
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.presenter.adapter.HotItemMapClosure(new Object[]{this, org.aspectj.runtime.internal.Conversions.intObject(index), ajc$jp}).linkClosureAndJoinPoint(69648),
                    HomeRecycViewAdapter.class.getDeclaredMethod("openHot", int.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw HomeRecycViewAdapter.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> openHot_aroundBody6(HomeRecycViewAdapter _self, int index, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.openHot_proceed(index);
    }

    private Map<String, String> openHot_proceed(int index) {
        // A detached fragment, an active pull-down or an index outside the freshly read hot list
        // each return null without opening anything.
        if (fragment.getActivity() == null) {
            return null;
        }
        if (((ContainerActivity) fragment.getActivity()).isPullingDown()) {
            return null;
        }
        MainApplication application = MainApplication.getInstance();
        configList = ApplicationData.getInstance().getHotConfig(application);
        if (configList == null || index < 0 || index >= configList.size()) {
            return null;
        }
        ConfigDataBean configDataBean = configList.get(index);
        openConfigItem(configDataBean);
        Map<String, String> extraInfo = new HashMap<>();
        extraInfo.put("itemType", "Hot");
        extraInfo.put("webAppId", configDataBean.getId());
        return extraInfo;
    }

    /**
     * Static join-point description of openHot: private, one int named index, and a Map result.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_openHot_1 = new org.aspectj.runtime.reflect.Factory("HomeRecycViewAdapter.java", HomeRecycViewAdapter.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("HomeRecycViewAdapter.java", HomeRecycViewAdapter.class).makeMethodSig(2, "openHot", HomeRecycViewAdapter.class,
            new Class[]{int.class}, new String[]{"index"}, new Class[0], Map.class), 0);


    /**
     * Logged as OpenItem and called from the click listener of each top item with the bean it
     * shows.
     */
    @AppEventLog(value = "OpenItem")
    private Map<String, String> openTop(final ConfigDataBean dataBean) {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_openTop_1, this, this, dataBean);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.presenter.adapter.ConfigDataClosure(new Object[]{this, dataBean, ajc$jp}).linkClosureAndJoinPoint(69648),
                    HomeRecycViewAdapter.class.getDeclaredMethod("openTop", ConfigDataBean.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw HomeRecycViewAdapter.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> openTop_aroundBody8(HomeRecycViewAdapter _self, final ConfigDataBean dataBean, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.openTop_proceed(dataBean);
    }

    /**
     * Top items open through the container's openItem, using the fragment's log view id, rather
     * than through openConfigItem.
     */
    private Map<String, String> openTop_proceed(final ConfigDataBean dataBean) {
        if (fragment.getActivity() == null) {
            return null;
        }
        ((ContainerActivity) fragment.getActivity()).openItem(dataBean, fragment.getLogViewId());
        Map<String, String> extraInfo = new HashMap<>();
        extraInfo.put("itemType", "Top");
        extraInfo.put("webAppId", dataBean.getId());
        return extraInfo;
    }

    /**
     * Static join-point description of openTop: private, one ConfigDataBean named dataBean, and a
     * Map result.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_openTop_1 = new org.aspectj.runtime.reflect.Factory("HomeRecycViewAdapter.java", HomeRecycViewAdapter.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("HomeRecycViewAdapter.java", HomeRecycViewAdapter.class).makeMethodSig(2, "openTop", HomeRecycViewAdapter.class,
            new Class[]{ConfigDataBean.class}, new String[]{"dataBean"}, new Class[0], Map.class), 0);


    /**
     * Looks up the full config by id in ConfigRepository and dispatches on its item type. No match
     * opens the config page with only the passed bean, and "0" is handled in-app by id. "1" opens
     * the config page with both beans, "2" launches an external app, "3" needs an SDKApi login,
     * and any other type shows the unsupported-version toast.
     */
    private void openConfigItem(ConfigDataBean configDataBean) {
        ConfigDataBean config = ConfigRepository.findAnyConfig(configDataBean.getId());
        if (config == null) {
            PushHelper.openConfigPage(fragment.getActivity(), configDataBean, null);
        } else if ("0".equals(config.getItemType())) {
            // The id "0008" switches the container to selection 2, and "YstNote" opens the note
            // list; any other type-0 id shows the unsupported toast.
            if (config.getId().equals("0008")) {
                ((ContainerActivity) fragment.getActivity()).setSelected(2);
            } else if ("YstNote".equals(config.getId())) {
                NoteListActivity.startActivity(fragment.getActivity());
            } else {
                ToastUtil.showToast(fragment.getActivity(), fragment.getString(R.string
                        .version_unsupport));
            }
        } else if ("1".equals(config.getItemType())) {
            PushHelper.openConfigPage(fragment.getActivity(), configDataBean, config);
        } else if ("2".equals(config.getItemType())) {
            String packageID = config.getPackageID();
            String scheme = config.getScheme();
            // For type 2 the checks run in order: both the package id and the scheme must be set,
            // the package must be installed, and the scheme must be usable before login starts.
            if (TextUtils.isEmpty(packageID) || TextUtils.isEmpty(scheme)) {
                ToastUtil.showToast(fragment.getActivity(), "该外部应用没有配置PackageID或Scheme");
            } else if (!AppUtils.isPackageInstalled(fragment.getActivity(), packageID)) {
                // When the package is missing, a dialog asks the user. Confirming opens
                // WebViewActivity with the config and the fragment's log view id, and declining
                // only closes the dialog.
                final MaterialDialog dialog = new MaterialDialog(fragment.getActivity());
                dialog.setTitle(R.string.alert_tips);
                dialog.setMessage(R.string.download_app);
                dialog.setPositiveButton(R.string.record_yes, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent(fragment.getActivity(), WebViewActivity.class);
                        intent.putExtra("fromView", fragment.getLogViewId());
                        intent.putExtra("ConfigDataBean", config);
                        fragment.startActivity(intent);
                    }
                });

                dialog.setNegativeButton(R.string.record_no, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else if (!AppUtils.isAppAvailable(fragment.getActivity(), packageID, scheme)) {
                ToastUtil.showToast(fragment.getActivity(), "该外部应用配置的scheme不可用");
            } else {
                // AuthorizeLoginActivity is not started here; the intent is handed to
                // WebApiUtils.openBusinessSys together with the config's safe level and time-out.
                Intent intent = new Intent(fragment.getActivity(), AuthorizeLoginActivity.class);
                intent.putExtra("fromView", fragment.getLogViewId());
                intent.putExtra("ConfigDataBean", config);
                WebApiUtils.openBusinessSys(fragment.getActivity(), config.getSafeLevel(), config
                        .getTimeOut(), intent, true, 102);
            }
        } else if ("3".equals(config.getItemType())) {
            // Type 3 opens the config's web URL in the SDK web view only when SDKApi reports a
            // logged-in session; otherwise a toast is shown.
            if (!SDKApi.inst().isLogged()) {
                ToastUtil.showToast(fragment.getActivity(), "请先登录招乎");
            } else {
                SDKApi.inst().openZHWebView(config.getWebUrl(), config.getName());
            }
        } else {
            ToastUtil.showToast(fragment.getActivity(), fragment.getString(R.string
                    .version_unsupport));
        }
    }

    /**
     * Shows the spinner over the grid and freezes the grid adapter. Clearing the click listener
     * means a tap cannot fire the refresh callback while loading.
     */
    public void showLoading() {
        if (homeHolder == null) {
            return;
        }
        homeHolder.myConfigLoadingLayout.setVisibility(View.VISIBLE);
        homeHolder.myConfigLoadingIcon.setImageResource(R.drawable.loading00);
        homeHolder.myConfigLoadingLayout.setOnClickListener(null);
        // Rotates the icon about its own centre, one full turn per second at a constant speed,
        // repeating until hideLoading clears it.
        Animation animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000L);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        homeHolder.myConfigLoadingIcon.setAnimation(animation);
        homeHolder.myConfigAdapter.setFrozen(true);
        animation.start();
    }

    /**
     * Undoes showLoading by stopping the rotation, hiding the overlay and unfreezing the grid. The
     * overlay's click listener is only set again by bindRefreshCallback.
     */
    public void hideLoading() {
        if (homeHolder == null) {
            return;
        }
        homeHolder.myConfigLoadingIcon.clearAnimation();
        homeHolder.myConfigLoadingLayout.setVisibility(View.GONE);
        homeHolder.myConfigAdapter.setFrozen(false);
    }

    /**
     * Reads two flags keyed by the current user's YstID, each defaulting to true, so SessionHelper
     * must have a current user. The grid is frozen when the first flag is false. The overlay, with
     * a hint icon, shows when the second is false, and a tap on it calls onRefresh. A user with no
     * stored values gets an unfrozen grid and a hidden overlay.
     */
    public void bindRefreshCallback(RefreshCallback callback) {
        if (homeHolder == null) {
            return;
        }
        boolean downloadMyConfig;
        boolean downloadBroadCast;
        downloadMyConfig = (boolean) SharedPrefUtils.getSharedPreference(fragment.getActivity(),
                "SP_KEY_HAS_GOTTENT_LATEST_CONFIG" + SessionHelper
                        .getCurrentUser().getYstID(), true);
        downloadBroadCast = (boolean) SharedPrefUtils.getSharedPreference(fragment.getActivity(),
                "SP_KEY_HAS_GOTTENT_USER_CONFIG" + SessionHelper.getCurrentUser()
                        .getYstID(), true);
        homeHolder.myConfigAdapter.setFrozen(!downloadMyConfig);
        if (downloadBroadCast) {
            homeHolder.myConfigLoadingLayout.setVisibility(View.GONE);
        } else {
            homeHolder.myConfigLoadingLayout.setVisibility(View.VISIBLE);
        }
        homeHolder.myConfigLoadingIcon.clearAnimation();
        homeHolder.myConfigLoadingIcon.setImageResource(R.drawable.ic_my_config_hint);
        homeHolder.myConfigLoadingLayout.setOnClickListener(v -> {
            callback.onRefresh();
        });
    }

    /**
     * Inner rather than static because its grid adapter is built from the outer fragment and its
     * change listener reads the outer adapter's fields.
     */
    public class HomeViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout line1;
        public LinearLayout recommendLayout;
        public RelativeLayout hotLayout;
        public RelativeLayout recommendItem1;
        public RelativeLayout recommendItem2;
        public RelativeLayout recommendItem3;
        public TextView titleText;
        public TextView hotText;
        public TextView name1;
        public TextView nameSub1;
        public TextView name2;
        public TextView nameSub2;
        public TextView name3;
        public TextView nameSub3;
        public ImageView icon;
        public ImageView recommendIcon1;
        public ImageView recommendIcon2;
        public ImageView recommendIcon3;
        public VerticalSwitchTextView hotSwitchText;
        ImageView myConfigLoadingIcon;
        RelativeLayout myConfigLoadingLayout;
        /**
         * Created per holder with the fragment; since only one holder exists, there is one grid
         * adapter.
         */
        HomeConfigAdapter myConfigAdapter = new HomeConfigAdapter(fragment);
        ToggleButton editConfigToggle;
        ToggleButton enterDetailToggle;
        View divider;
        RecyclerView myConfigRecycler;
        ViewGroup myConfigToolsContainer;
        ViewGroup detailModeHintContainer;

        public HomeViewHolder(View itemView) {
            super(itemView);

            line1 = (LinearLayout) itemView.findViewById(R.id.line1);
            recommendLayout = (LinearLayout) itemView.findViewById(R.id.recommend_ll);
            hotLayout = (RelativeLayout) itemView.findViewById(R.id.hot_rl);
            recommendItem1 = (RelativeLayout) itemView.findViewById(R.id.recommend_item1);
            recommendItem2 = (RelativeLayout) itemView.findViewById(R.id.recommend_item2);
            recommendItem3 = (RelativeLayout) itemView.findViewById(R.id.recommend_item3);
            titleText = (TextView) itemView.findViewById(R.id.tv);
            hotText = (TextView) itemView.findViewById(R.id.hot_tv2);
            name1 = (TextView) itemView.findViewById(R.id.name1);
            nameSub1 = (TextView) itemView.findViewById(R.id.name_sub_1);
            name2 = (TextView) itemView.findViewById(R.id.name2);
            nameSub2 = (TextView) itemView.findViewById(R.id.name_sub_2);
            name3 = (TextView) itemView.findViewById(R.id.name3);
            nameSub3 = (TextView) itemView.findViewById(R.id.name_sub_3);
            editConfigToggle = (ToggleButton) itemView.findViewById(R.id.btn_edit_config);
            enterDetailToggle = (ToggleButton) itemView.findViewById(R.id.btn_enter_detail);
            divider = itemView.findViewById(R.id.divider);
            icon = (ImageView) itemView.findViewById(R.id.iv);
            recommendIcon1 = (ImageView) itemView.findViewById(R.id.recommend_iv);
            recommendIcon2 = (ImageView) itemView.findViewById(R.id.recommend_iv2);
            recommendIcon3 = (ImageView) itemView.findViewById(R.id.recommend_iv3);
            hotSwitchText = (VerticalSwitchTextView) itemView.findViewById(R.id.hot_tv);
            myConfigRecycler = (RecyclerView) itemView.findViewById(R.id.recycler_my_config);
            myConfigRecycler.setAdapter(myConfigAdapter);
            // Four columns. Nested scrolling is off so the grid moves with the outer page instead
            // of scrolling on its own.
            myConfigRecycler.setLayoutManager(new GridLayoutManager(myConfigRecycler.getContext(),
                    4));
            myConfigRecycler.setNestedScrollingEnabled(false);
            myConfigToolsContainer = (ViewGroup) itemView.findViewById(R.id.container_my_config_tools);
            detailModeHintContainer = (ViewGroup) itemView.findViewById(R.id.container_detail_mode_hint);
            // Runs when the grid changes. One item or none hides the tools container; more items
            // show it and, while SP_KEY_DETAIL_MODE_GUIDE_1 is unset, post the first detail guide
            // at the detail toggle's window position. The listener reads the outer homeHolder
            // field, which is this holder once the adapter's constructor has stored it.
            myConfigAdapter.setChangeListener(() -> {
                if (homeHolder.myConfigAdapter.getItemCount() <= 1) {
                    homeHolder.myConfigToolsContainer.setVisibility(View.GONE);
                } else {
                    homeHolder.myConfigToolsContainer.setVisibility(View.VISIBLE);
                    if (!(boolean) SharedPrefUtils.getSharedPreference(fragment.getContext(),
                            "SP_KEY_DETAIL_MODE_GUIDE_1", false)) {
                        // Posted so that the toggle has a laid-out position before its location is
                        // read.
                        homeHolder.enterDetailToggle.post(() -> {
                            int loc[] = new int[2];
                            homeHolder.enterDetailToggle.getLocationInWindow(loc);
                            FragmentActivity activity = fragment.getActivity();
                            // The flag is stored only when the host is a ContainerActivity, so
                            // otherwise the guide stays pending.
                            if (activity instanceof ContainerActivity) {
                                ((ContainerActivity) activity).showDetailGuide1(loc[0], loc[1]);
                                SharedPrefUtils.putSharedPreference(
                                        MainApplication.getInstance(),
                                        "SP_KEY_DETAIL_MODE_GUIDE_1",
                                        true);
                            }
                        });
                    }
                }
            });

            // These two views are used by showLoading, hideLoading and bindRefreshCallback.
            myConfigLoadingIcon = (ImageView) itemView.findViewById(R.id.iv_myconfig_loading);
            myConfigLoadingLayout = (RelativeLayout) itemView.findViewById(R.id.rl_myconfig_loading);
        }
    }

    /**
     * Passed to bindRefreshCallback and called when the user taps the my-config overlay.
     */
    public interface RefreshCallback {
        void onRefresh();
    }

    /**
     * Throws t unchanged. The cast to T is erased at run time, so checked exceptions pass through
     * without being declared or wrapped. The RuntimeException return type only lets callers put
     * throw in front of the call; the method never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
