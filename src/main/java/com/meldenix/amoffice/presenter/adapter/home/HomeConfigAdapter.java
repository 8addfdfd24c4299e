/*
 * Shows the home screen's configured apps in a RecyclerView and handles tapping, long-press
 * editing, dragging and deleting them. Data comes from setConfigs, or from a RefreshEvent received
 * over EventBus while the adapter is attached. configMap holds the stable configs, which, like the
 * "add" entry, can't be deleted or dragged. The editing, detailMode and frozen flags decide how
 * each row binds and where a tap goes, and every setter rebinds all rows. While editing, an
 * endless ObjectAnimator calls setRotation to wobble each created holder, and opening an item
 * passes through AppEventLogAspect, whose closure classes call back into the static methods here.
 */
package com.meldenix.amoffice.presenter.adapter.home;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.ConfigListHolder;
import com.meldenix.amoffice.model.bean.MsgCntCache;
import com.meldenix.amoffice.ui.activity.ContainerActivity;
import com.meldenix.amoffice.ui.fragment.HomeFragment;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;

import app.presenter.BDVoiceOpenBizPresenter;
import app.util2.ConfigRepository;
import app.util2.LogContextProvider;
import app.util2.LogInfo;
import app.data.ApplicationData;
import app.aop.AppEventLogAspect;
import android.support.v7.widget.helper.ItemTouchHelper;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 首页应用配置display
 */
public class HomeConfigAdapter extends RecyclerView.Adapter implements LogContextProvider {

    /**
     * Join point descriptors are built once by initJoinPoints; the matching AppEventLog
     * annotations are read by reflection on first use and then cached in these fields.
     */
    private static JoinPoint.StaticPart openDetailStaticPart;
    private static Annotation openDetailAnnotation;
    private static JoinPoint.StaticPart openAppStackStaticPart;
    private static Annotation openAppStackAnnotation;
    private static JoinPoint.StaticPart openAppItemStaticPart;
    private static Annotation openAppItemAnnotation;

    static {
        // Runs at class load, so the static parts exist before any open call passes them to
        // Factory.makeJP.
        initJoinPoints();
    }

    /**
     * Posted to the attached adapter over EventBus. Each factory sets just one flag, and the
     * private constructor leaves the factories as the only way to make one.
     */
    public static class RefreshEvent {
        private boolean reload;
        private boolean changed;

        public static RefreshEvent reloadEvent() {
            RefreshEvent event = new RefreshEvent();
            event.reload = true;
            return event;
        }

        public static RefreshEvent changedEvent() {
            RefreshEvent event = new RefreshEvent();
            event.changed = true;
            return event;
        }

        private RefreshEvent() {
        }
    }

    /**
     * Inner class that reads the adapter's configs, configMap and mode flags directly, so a rebind
     * always reflects the current state.
     */
    class ConfigViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private ImageView detailView;
        private TextView nameView;
        private TextView unreadView;
        private ImageButton deleteButton;

        ConfigViewHolder(View item) {
            super(item);

            iconView = (ImageView) item.findViewById(R.id.iv_config_icon);
            detailView = (ImageView) item.findViewById(R.id.iv_detail);
            nameView = (TextView) item.findViewById(R.id.tv_config_name);
            unreadView = (TextView) item.findViewById(R.id.tv_unread_count);
            deleteButton = (ImageButton) item.findViewById(R.id.btn_delete);
        }

        void bind(int position) {
            // 条目显示
            itemView.setVisibility(View.VISIBLE);
            // The listeners call getAdapterPosition at click time instead of capturing position,
            // so a row moved or removed after binding still resolves to its current item.
            itemView.setOnClickListener(v -> onClick(getAdapterPosition()));
            itemView.setOnLongClickListener(v -> onLongClick(getAdapterPosition()));
            deleteButton.setOnClickListener(v -> onDeleteClick(getAdapterPosition()));

            ConfigDataBean config = configs.get(position);
            nameView.setText(config.getName());
            // Stable configs and the add entry never get a delete button; other items show it only
            // while editing outside detail mode.
            if (TextUtils.equals("add", config.getId()) || configMap.containsKey(config.getId())) {
                deleteButton.setVisibility(View.GONE);
            } else {
                deleteButton.setVisibility(editing && !detailMode ? View.VISIBLE : View.GONE);
            }

            if ("add".equals(config.getId())) {
                iconView.setImageResource(R.drawable.icon_fav_add);
                // The add tile is hidden whenever editing, detail mode or frozen is on.
                itemView.setVisibility(editing || detailMode || frozen ? View.GONE : View.VISIBLE);
            } else {
                detailView.setVisibility(detailMode ? View.VISIBLE : View.GONE);

                Glide.with(activity).load(config.getImageUrl()
                ).placeholder(R.drawable.default_config_img
                ).diskCacheStrategy(DiskCacheStrategy.SOURCE
                ).into(iconView);

                // The update flag for this id is cleared before the count is read and drawn on the
                // icon.
                MsgCntCache.getInstance().setUiNeedUpdate(config.getId(), false);
                int msgCnt = MsgCntCache.getInstance().getMsgCnt(config.getId());
                activity.setTextViewText(msgCnt, unreadView, iconView);
            }
        }

        /**
         * Detail mode takes priority, then editing, where any tap just leaves editing; only in
         * normal mode does a tap open the add screen or the app.
         */
        void onClick(int position) {
            // NO_POSITION is returned for a holder whose item was removed or is not yet laid out.
            if (position == RecyclerView.NO_POSITION) return;

            if (detailMode) {
                // 打开应用详情
                openDetail(position);
            } else if (editing) {
                // 退出编辑模式
                activity.setCanEdit(false);
            } else {
                ConfigDataBean bean = configs.get(position);
                if ("add".equals(bean.getId())) {
                    openAppStack();
                } else {
                    openAppItem(configs.get(position));
                }
            }
        }

        boolean onLongClick(int position) {
            // Returning false leaves the long press unconsumed; true is returned only when editing
            // is switched on for a deletable item.
            if (activity.isPullingDown() || detailMode || editing) {
                return false;
            }

            if (position == RecyclerView.NO_POSITION) {
                return false;
            }

            ConfigDataBean bean = configs.get(position);
            if (!configMap.containsKey(bean.getId()) && !TextUtils.equals("add", bean.getId())) {
                activity.setCanEdit(true);
                return true;
            }
            return false;
        }

        void onDeleteClick(int position) {
            // Also rejects NO_POSITION, which is -1.
            if (position < 0 || position >= configs.size()) {
                return;
            }

            ConfigDataBean bean = configs.get(position);
            if (bean == null || configMap.containsKey(bean.getId()) || TextUtils.equals("add", bean.getId())) {
                return;
            }

            // The removal is made in place on the list that setConfigs stored, so the caller's
            // list loses the item too.
            configs.remove(bean);
            notifyItemRemoved(position);
            // the user's choice is stored as the 添加 screen stores it
            new BDVoiceOpenBizPresenter(activity).saveUserConfig();
            // Editing ends when the list shrinks to one item, or to one more than the stable
            // configs: with 3 stable configs, reaching 4 items turns editing off.
            if (configs.size() <= 1 || configs.size() == configMap.size() + 1) {
                activity.setCanEdit(false);
            }
            activity.refreshUI_MsgCnt();
            if (changeListener != null) {
                changeListener.run();
            }
        }
    }

    /**
     * Replaced by reference in setConfigs, then changed in place by delete and drag, so the
     * caller's list sees those edits.
     */
    private List<ConfigDataBean> configs = new ArrayList<>();
    /**
     * Stable configs keyed by id; never null after the constructor, because setConfigs keeps the
     * old map when the lookup returns null.
     */
    private Map<String, ConfigDataBean> configMap;
    /**
     * Every holder that createHolder has made; setRotation walks this set and skips those without
     * a position.
     */
    private Set<RecyclerView.ViewHolder> viewHolders = new HashSet<>();
    private ContainerActivity activity;
    private HomeFragment fragment;
    private boolean editing;
    private boolean detailMode;
    private boolean frozen;
    private ObjectAnimator rotationAnimator;
    private Runnable changeListener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createHolder, so the cast holds.
        bindHolder(((ConfigViewHolder) holder), position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public HomeConfigAdapter(HomeFragment fragment) {
        super();
        this.fragment = fragment;
        // Requires the fragment to be attached to a ContainerActivity at construction, since
        // getActivity is read only once, here.
        this.activity = ((ContainerActivity) fragment.getActivity());
        configMap = ApplicationData.getInstance().getStableConfig(MainApplication.getInstance());
        if (configMap == null) {
            configMap = new HashMap<>();
        }
        // ObjectAnimator reaches the "rotation" property by calling setRotation(float) on this
        // adapter, swinging from -2 to 2 and back, 250 ms each way, until paused.
        rotationAnimator = ObjectAnimator.ofFloat(this, "rotation", -2, 2);
        rotationAnimator.setDuration(250);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setRepeatMode(ValueAnimator.REVERSE);
    }

    @NonNull
    public ConfigViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_my_config, parent, false);
        ConfigViewHolder holder = new ConfigViewHolder(item);
        // Holders are only ever added to the set here, never removed.
        viewHolders.add(holder);
        return holder;
    }

    public void bindHolder(@NonNull ConfigViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return configs.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Registering here and unregistering on detach limit onRefreshEvent to the time the
        // adapter is attached.
        EventBus.getDefault().register(this);

        // ItemTouchHelper drives long-press dragging; getMovementFlags returning 0 is what blocks
        // dragging for fixed items and outside editing.
        ItemTouchHelper callback = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            // 长按拖拽
            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return true;
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                int adapterPosition = viewHolder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return 0;
                }

                ConfigDataBean bean = configs.get(adapterPosition);
                if (TextUtils.equals(bean.getId(), "add")
                        || configMap.containsKey(bean.getId())
                        || !editing) {
                    // 首页的应用,编辑模式下可拖动，其它情况下不可拖动
                    return 0;
                }

                int dragFlags = 51;
                int swipeFlags = 0;
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                int from = source.getAdapterPosition();
                int to = target.getAdapterPosition();
                if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) {
                    return false;
                }

                // Moves are judged by the target slot, so a dragged app can't take the place of
                // the add entry or of a stable config.
                ConfigDataBean bean = configs.get(to);
                if (TextUtils.equals(bean.getId(), "add")
                        || configMap.containsKey(bean.getId())) {
                    // 首页的应用，不可以拖至此处
                    return false;
                }

                // Removing then inserting shifts the rows in between: for [a,b,c,d,e,f], moving
                // from 2 to 5 gives [a,b,d,e,f,c], with c at index 5.
                configs.add(to, configs.remove(from));
                notifyItemMoved(from, to);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        });
        callback.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onRefreshEvent(RefreshEvent event) {
        // A reload goes through setConfigs, which already rebinds all rows and runs the listener.
        if (event.reload) {
            ConfigRepository.refreshConfigList();
            setConfigs(ConfigListHolder.getInstance().getPrimaryConfigs());
        }
        if (event.changed) {
            notifyDataSetChanged();
            if (changeListener != null) {
                changeListener.run();
            }
        }
    }

    /**
     * 刷新
     */
    public void setConfigs(List<ConfigDataBean> configs) {
        this.configs = configs;
        this.notifyDataSetChanged();

        // The stable map is fetched again after the new list is set; a null result keeps the
        // previous map.
        HashMap<String, ConfigDataBean> map =
                ApplicationData.getInstance().getStableConfig(MainApplication.getInstance());
        if (map != null) {
            configMap = map;
        }

        // 通知首页布局
        if (changeListener != null) {
            changeListener.run();
        }
    }

    /**
     * 是否处于编辑状态
     */
    public void setEditing(boolean editing) {
        this.editing = editing;

        // 编辑状态开始闪烁
        if (this.editing) {
            // An animator that has already started was paused when editing last ended, so it
            // resumes from where it stopped instead of restarting.
            if (rotationAnimator.isStarted()) {
                rotationAnimator.resume();
            } else {
                rotationAnimator.start();
            }
        } else {
            // Pausing alone would leave the rows tilted at their last angle, so rotation is reset
            // to 0.
            rotationAnimator.pause();
            this.setRotation(0);
        }

        // Rebinding shows or hides the delete buttons and the add tile for the new state.
        this.notifyDataSetChanged();
    }

    /**
     * 设置为详情模式
     */
    public void setDetailMode(boolean mode) {
        this.detailMode = mode;
        this.notifyDataSetChanged();
    }

    /**
     * 设置是否冻结，冻结时隐藏添加项
     */
    public void setFrozen(boolean mode) {
        this.frozen = mode;
        this.notifyDataSetChanged();
    }

    /**
     * 设置配置changed事件回调
     */
    public void setChangeListener(Runnable listener) {
        changeListener = listener;
    }

    @Keep
    public void setRotation(float rotation) {
        Iterator<RecyclerView.ViewHolder> iterator = viewHolders.iterator();

        while (iterator.hasNext()) {
            RecyclerView.ViewHolder holder = iterator.next();
            int pos = holder.getAdapterPosition();
            // Holders with no current position (-1) are skipped.
            if (pos <= configs.size() && pos >= 0) {
                holder.itemView.setRotation(pos % 2 == 0 ? -rotation : rotation);
            }
        }
    }

    /**
     * For logging, the activity serves as the context and the fragment supplies the LogInfo.
     */
    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public LogInfo getAppLog() {
        return fragment;
    }

    /**
     * Boxes the position into a join point, wraps showAppDetail in OpenDetailClosure and lets
     * AppEventLogAspect run around it; the map that comes back is returned as the extra log info.
     * Any throwable, checked or not, is rethrown unchanged.
     */
    @AppEventLog("OpenItem")
    private Map<String, String> openDetail(int position) {
        try {
            final JoinPoint tempJoinPoint = Factory.makeJP(openDetailStaticPart, this, this, Conversions.intObject(position));
            AppEventLogAspect aspect = AppEventLogAspect.getInstance();
            ProceedingJoinPoint proceedingJoinPoint = new OpenDetailClosure(new Object[]{this, Conversions.intObject(position), tempJoinPoint})
                    .linkClosureAndJoinPoint(69648);
            Annotation annotation = openDetailAnnotation;
            if (annotation == null) {
                annotation = HomeConfigAdapter.class.getDeclaredMethod("openDetail", Integer.TYPE).getAnnotation(AppEventLog.class);
                openDetailAnnotation = annotation;
            }
            return aspect.aroundEventCallWithExtInfo(proceedingJoinPoint, (AppEventLog) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Does the work behind openDetail and is reached only through OpenDetailClosure.
     */
    static final Map showAppDetail(HomeConfigAdapter homeConfigAdapter, int position, JoinPoint joinPoint) {
        // If the repository has no config for this id, a fallback web entry is built locally.
        ConfigDataBean bean = ConfigRepository.findTopConfig("0011");
        if (bean == null) {
            bean = new ConfigDataBean();
            bean.setId("0011");
            bean.setName("应用详情");
            bean.setWebType("1");
            bean.setWebUrl("https://mo.bank.example/MobileFeedback/app/info/websysinfo.aspx?type=feedback");
            bean.setWebNavBar("Y");
            bean.setWebToolBar("N");
        }

        // The clicked item's id becomes the URL parameter: an id of X gives "sysId=X".
        bean.setWebUrlParam("sysId=" + homeConfigAdapter.configs.get(position).getId());
        homeConfigAdapter.activity.openItem(bean, homeConfigAdapter.fragment.getLogViewId());
        // itemType and webAppId are what the aspect receives back as extra info.
        Map<String, String> extInfo = new HashMap<>();
        extInfo.put("itemType", "AppDetail");
        extInfo.put("webAppId", bean.getId());
        return extInfo;
    }

    /**
     * Same around-call pattern as openDetail, but with no arguments; aroundEventCall returns no
     * extra info.
     */
    @AppEventLog("AddApp")
    private void openAppStack() {
        try {
            final JoinPoint tempJoinPoint = Factory.makeJP(openAppStackStaticPart, this, this);
            AppEventLogAspect aspect = AppEventLogAspect.getInstance();
            ProceedingJoinPoint proceedingJoinPoint = new OpenAppStackClosure(new Object[]{this, tempJoinPoint})
                    .linkClosureAndJoinPoint(69648);
            Annotation annotation = openAppStackAnnotation;
            if (annotation == null) {
                annotation = HomeConfigAdapter.class.getDeclaredMethod("openAppStack").getAnnotation(AppEventLog.class);
                openAppStackAnnotation = annotation;
            }
            aspect.aroundEventCall(proceedingJoinPoint, (AppEventLog) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void addAppStack(HomeConfigAdapter homeConfigAdapter, JoinPoint joinPoint) {
        // Does nothing while the activity reports that a pull-down is in progress.
        if (!homeConfigAdapter.activity.isPullingDown()) {
            homeConfigAdapter.activity.openAppStack();
        }
    }

    /**
     * Same pattern as openDetail, passing the bean itself in the join point and in the closure
     * state.
     */
    @AppEventLog("OpenItem")
    private Map<String, String> openAppItem(ConfigDataBean bean) {
        try {
            final JoinPoint tempJoinPoint = Factory.makeJP(openAppItemStaticPart, this, this, bean);
            AppEventLogAspect aspect = AppEventLogAspect.getInstance();
            ProceedingJoinPoint proceedingJoinPoint = new OpenAppItemClosure(new Object[]{this, bean, tempJoinPoint})
                    .linkClosureAndJoinPoint(69648);
            Annotation annotation = openAppItemAnnotation;
            if (annotation == null) {
                annotation = HomeConfigAdapter.class.getDeclaredMethod("openAppItem", ConfigDataBean.class)
                        .getAnnotation(AppEventLog.class);
                openAppItemAnnotation = annotation;
            }
            return aspect.aroundEventCallWithExtInfo(proceedingJoinPoint, (AppEventLog) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Opens the tapped app and reports it with item type MyApp.
     */
    static final Map showAppItem(HomeConfigAdapter homeConfigAdapter, ConfigDataBean bean, JoinPoint joinPoint) {
        homeConfigAdapter.activity.openItem(bean, homeConfigAdapter.fragment.getLogViewId());
        Map<String, String> extInfo = new HashMap<>();
        extInfo.put("itemType", "MyApp");
        extInfo.put("webAppId", bean.getId());
        return extInfo;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call and the erased cast does nothing at run
        // time, so a checked throwable leaves without being wrapped; writing "throw rethrow(...)"
        // tells the compiler that the catch block ends there.
        throw (T) thrown;
    }

    /**
     * Describes the signature of each private open method, for the join points those methods build
     * and for the aspect that logs them.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("HomeConfigAdapter.java", HomeConfigAdapter.class);
        openDetailStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "openDetail", "com.meldenix.amoffice.presenter.adapter.home.HomeConfigAdapter", "int", "position", "", "java.util.Map"), 344);
        openAppStackStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "openAppStack", "com.meldenix.amoffice.presenter.adapter.home.HomeConfigAdapter", "", "", "", "void"), 369);
        openAppItemStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "openAppItem", "com.meldenix.amoffice.presenter.adapter.home.HomeConfigAdapter", "com.meldenix.amofficebase.model.bean.ConfigDataBean", "appItem", "", "java.util.Map"), 383);
    }
}
