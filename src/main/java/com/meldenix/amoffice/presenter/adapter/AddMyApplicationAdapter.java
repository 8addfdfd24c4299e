/*
 * Backs a grid of candidate apps. Each cell shows an icon loaded with Glide, a name, a five-star
 * rating and a button. The button's label and colour say whether the current session user's
 * getChkSysDatas already holds the app id. Button taps and cell taps go through removeApp, addApp
 * or viewAppDetail, which hand the call to AppEventLogAspect as an AspectJ closure and join point,
 * and return what the aspect returns. The static bodies update the button, call the
 * OnAppActionListener and return a map holding webAppId. Cell size is fixed once in the
 * constructor from screen orientation and tablet detection.
 */
package com.meldenix.amoffice.presenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;
import com.meldenix.amofficebase.utils.AppUtils;
import app.aop.AppEventLogAspect;
import app.util2.LogContextProvider;
import app.util2.LogInfo;
import app.util2.SessionHelper;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 备选应用inner item
 */
public class AddMyApplicationAdapter extends BaseAdapter implements LogContextProvider {

    // aop static join points and cached annotations
    private static JoinPoint.StaticPart removeAppPoint;
    /**
     * Annotations are read by reflection on first use and cached here; the join point statics are
     * filled once by initJoinPoints in the static initializer.
     */
    private static Annotation removeAppAnnotation;
    private static JoinPoint.StaticPart addAppPoint;
    private static Annotation addAppAnnotation;
    private static JoinPoint.StaticPart viewAppDetailPoint;
    private static Annotation viewAppDetailAnnotation;

    private final Context context;
    private List<ConfigDataBean> apps = new ArrayList<>();
    private OnAppActionListener listener;
    private int columnCount;
    private int itemSize;
    private final int margin;
    /**
     * Keyed by app id; a missing key is drawn as a zero rating.
     */
    private HashMap<String, Double> ratings = new HashMap<>();

    /**
     * A null or empty list or map is not kept, so the adapter falls back to its own empty
     * collections; non-empty ones are kept by reference, so later changes by the caller show after
     * notifyDataSetChanged.
     */
    public AddMyApplicationAdapter(Context context, List<ConfigDataBean> apps,
                                   int columnCount, HashMap<String, Double> ratings) {
        this.columnCount = columnCount;
        this.context = context;
        margin = context.getResources().getDimensionPixelSize(R.dimen.cust_margin);
        if (apps != null && apps.size() > 0) {
            this.apps = apps;
        }
        if (ratings != null && ratings.size() > 0) {
            this.ratings = ratings;
        }

        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeigth = context.getResources().getDisplayMetrics().heightPixels;

        // Cell width depends on orientation and device: landscape tablet width/5, landscape phone
        // width/3, portrait tablet width/3, portrait phone width/2; a 1080-pixel-wide portrait
        // phone gets an itemSize of 540.
        if (screenWidth > screenHeigth) {
            if (AppUtils.isTablet(context))
                itemSize = screenWidth / 5;
            else
                itemSize = screenWidth / 3;

        } else {
            if (AppUtils.isTablet(context))
                itemSize = screenWidth / 3;
            else
                itemSize = screenWidth / 2;
        }
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a cell and wires its listeners only when no view is recycled; every bind then
     * refreshes holder.position, the first-column margin, image, name, button state and stars.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_addmyapplication_block_grid, null);
            final MyHolder holder = new MyHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_item_grid);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_item_grid_name);
            holder.actionView = (TextView) convertView.findViewById(R.id.add_or_remove);

            holder.rootView = (LinearLayout) convertView.findViewById(R.id.ll_item_root);

            holder.starViews[0] = (ImageView) convertView.findViewById(R.id.iv_star_01);
            holder.starViews[1] = (ImageView) convertView.findViewById(R.id.iv_star_02);
            holder.starViews[2] = (ImageView) convertView.findViewById(R.id.iv_star_03);
            holder.starViews[3] = (ImageView) convertView.findViewById(R.id.iv_star_04);
            holder.starViews[4] = (ImageView) convertView.findViewById(R.id.iv_star_05);
            convertView.setTag(holder);

            // Listeners are created once per inflated view, so they read holder.position at tap
            // time instead of capturing the position passed in, which changes as the view is
            // recycled.
            holder.actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConfigDataBean configDataBeanTmp = apps.get(holder.position);
                    // The same membership test as in the bind below decides whether the tap
                    // removes or adds the app.
                    if (SessionHelper.getCurrentUser().getChkSysDatas() != null && SessionHelper.getCurrentUser().getChkSysDatas().contains(configDataBeanTmp.getId())) {
                        removeApp(holder, configDataBeanTmp);
                    } else {
                        addApp(holder, configDataBeanTmp);
                    }
                }
            });

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewAppDetail(view, holder.position);
                }
            });

            // The icon is a square of itemSize/5 plus the margin dimension, and the cell height is
            // 5/12 of its width; with itemSize 540 that gives an icon of 108 plus margin and a 540
            // by 225 cell.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemSize / 5 + margin, itemSize / 5 + margin);
            holder.iconView.setLayoutParams(layoutParams);

            convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize * 5 / 12));
        }

        MyHolder holder = (MyHolder) convertView.getTag();
        holder.position = position;
        RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) holder.iconView.getLayoutParams();
        // The first cell of each row, where position % columnCount is 0, gets the
        // webview_float_height inset and the rest get dp20, so columnCount must not be zero; with
        // 3 columns positions 0, 3 and 6 take the first value.
        iconParams.setMargins(position % columnCount == 0 ?
                context.getResources().getDimensionPixelSize(R.dimen.webview_float_height) :
                context.getResources().getDimensionPixelSize(R.dimen.dp20), 0, 0, 0);
        holder.iconView.setLayoutParams(iconParams);

        ConfigDataBean configDataBean = apps.get(position);
        holder.iconView.setTag(null);
        Glide.with(context)
                .load(configDataBean.getImageUrl())
                .placeholder(R.drawable.default_config_img)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.iconView);
        holder.nameView.setText(configDataBean.getName());
        // Apps already in the current user's getChkSysDatas show an orange Remove button, the
        // others a blue Add button.
        if (SessionHelper.getCurrentUser().getChkSysDatas() != null && SessionHelper.getCurrentUser().getChkSysDatas().contains(configDataBean.getId())) {
            holder.actionView.setText(context.getString(R.string.remove));
            holder.actionView.setTextColor(Color.parseColor("#ff8222"));
            holder.actionView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_ff8222));
        } else {
            holder.actionView.setText(context.getString(R.string.add_myapplication));
            holder.actionView.setTextColor(Color.parseColor("#508cee"));
            holder.actionView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_508cee));
        }

        // An absent rating stays 0, which leaves all five stars empty.
        double rateLevel = 0;
        if(ratings.get(configDataBean.getId())!=null){
            rateLevel = ratings.get(configDataBean.getId());
        }
        int caculatedIndex = 0;
        // Fills a star for each index below rateLevel, the next loop empties the rest, then a
        // fractional rating turns the last filled star into a half star. For 3.5 the first loop
        // fills indices 0 to 3, index 4 is emptied and index 3 becomes half: three full, one half,
        // one empty. For 3.0 it gives three full and two empty. The five views cover ratings from
        // 0 to 5.
        for(caculatedIndex=0; caculatedIndex < rateLevel; caculatedIndex++){
            holder.starViews[caculatedIndex].setImageResource(R.drawable.star_full);
        }

        for(; caculatedIndex < 5; caculatedIndex++){
            holder.starViews[caculatedIndex].setImageResource(R.drawable.star_empty_02);
        }

        if(rateLevel > Math.floor(rateLevel)){
            holder.starViews[(int) Math.floor(rateLevel)].setImageResource(R.drawable.star_half);
        }

        return convertView;
    }

    // body of removeApp, run by the aspect through its closure
    static final Map removeAppBody(AddMyApplicationAdapter adapter, MyHolder holder, ConfigDataBean configDataBeanTmp, JoinPoint joinPoint) {
        // Turns the button back to the blue Add style and calls the listener with isAdd false. It
        // does not change getChkSysDatas, so after the next bind the label follows whatever that
        // list then holds. The returned map carries the app id for the event log.
        holder.actionView.setText(adapter.context.getString(R.string.add_myapplication));
        holder.actionView.setTextColor(Color.parseColor("#508cee"));
        if (adapter.listener != null) {
            adapter.listener.onAddOrRemoveApp(false, configDataBeanTmp);
        }
        holder.actionView.setBackgroundDrawable(adapter.context.getResources().getDrawable(R.drawable.bg_508cee));
        Map extInfo = new HashMap<>();
        extInfo.put("webAppId", configDataBeanTmp.getId());
        return extInfo;
    }

    @AppEventLog("RemoveApp")
    private Map<String, String> removeApp(MyHolder holder, ConfigDataBean configDataBeanTmp) {
        try {
            // The reflective annotation lookup runs only on the first call; later calls reuse the
            // cached value.
            if (removeAppAnnotation == null) {
                removeAppAnnotation = AddMyApplicationAdapter.class.getDeclaredMethod("removeApp", MyHolder.class, ConfigDataBean.class)
                        .getAnnotation(AppEventLog.class);
            }
            // The aspect receives the instance, the arguments and a join point built from
            // removeAppPoint; its closure runs removeAppBody. Its result is this method's result.
            return AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new RemoveAppAroundClosure(new Object[]{this, holder, configDataBeanTmp, Factory.makeJP(removeAppPoint, this, this, holder, configDataBeanTmp)}).linkClosureAndJoinPoint(69648), (AppEventLog) removeAppAnnotation);
        } catch (Throwable t) {
            // Rethrows whatever the aspect or the body threw, checked exceptions included, without
            // wrapping it.
            throw sneakyThrow(t);
        }
    }


    // body of addApp, run by the aspect through its closure
    static final Map addAppBody(AddMyApplicationAdapter adapter, MyHolder holder, ConfigDataBean configDataBeanTmp, JoinPoint joinPoint) {
        // Mirror of removeAppBody: switches the button to the orange Remove style, calls the
        // listener with isAdd true and returns the app id for the log.
        holder.actionView.setText(adapter.context.getString(R.string.remove));
        holder.actionView.setTextColor(Color.parseColor("#FF8222"));
        holder.actionView.setBackgroundDrawable(adapter.context.getResources().getDrawable(R.drawable.bg_ff8222));
        if (adapter.listener != null) {
            adapter.listener.onAddOrRemoveApp(true, configDataBeanTmp);
        }
        Map extInfo = new HashMap<>();
        extInfo.put("webAppId", configDataBeanTmp.getId());
        return extInfo;
    }

    @AppEventLog("AddApp")
    private Map<String, String> addApp(MyHolder holder, ConfigDataBean configDataBeanTmp) {
        try {
            if (addAppAnnotation == null) {
                addAppAnnotation = AddMyApplicationAdapter.class.getDeclaredMethod("addApp", MyHolder.class, ConfigDataBean.class)
                        .getAnnotation(AppEventLog.class);
            }
            return AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new ViewAppDetailAroundClosure(new Object[]{this, holder, configDataBeanTmp, Factory.makeJP(addAppPoint, this, this, holder, configDataBeanTmp)}).linkClosureAndJoinPoint(69648), (AppEventLog) addAppAnnotation);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // body of viewAppDetail, run by the aspect through its closure
    static final Map viewAppDetailBody(AddMyApplicationAdapter adapter, View view, int position, JoinPoint joinPoint) {
        // Only notifies and logs when a listener is set; with none it returns null and does
        // nothing else.
        Map extInfo;
        if (adapter.listener != null) {
            adapter.listener.onViewAppDetail(view, adapter.apps.get(position));
            extInfo = new HashMap<>();
            extInfo.put("webAppId", adapter.apps.get(position).getId());
        } else {
            extInfo = null;
        }
        return extInfo;
    }

    @AppEventLog("ViewAppDetail")
    private Map<String, String> viewAppDetail(View view, int position) {
        try {
            if (viewAppDetailAnnotation == null) {
                viewAppDetailAnnotation = AddMyApplicationAdapter.class.getDeclaredMethod("viewAppDetail", View.class, int.class)
                        .getAnnotation(AppEventLog.class);
            }
            // The int position is boxed with Conversions.intObject because both the closure's
            // argument array and the join point take objects.
            return AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new ViewIntAroundClosure(new Object[]{this, view, Conversions.intObject(position), Factory.makeJP(viewAppDetailPoint, this, this, view, Conversions.intObject(position))}).linkClosureAndJoinPoint(69648), (AppEventLog) viewAppDetailAnnotation);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    static {
        // Join point statics must exist before any of the three wrapper methods builds a join
        // point, so they are created when the class loads.
        initJoinPoints();
    }

    public interface OnAppActionListener {
        /**
         * isAdd is true after an add tap and false after a remove tap; the bean is the tapped app.
         */
        void onAddOrRemoveApp(boolean isAdd, ConfigDataBean configDataBean);

        void onViewAppDetail(View v, ConfigDataBean configDataBean);
    }

    class MyHolder {
        public LinearLayout rootView;
        public ImageView iconView;
        public TextView nameView;
        public TextView actionView;
        /**
         * Index of the item this recycled view currently shows; it is updated on every bind and
         * read by the click listeners.
         */
        public int position;
        public ImageView[] starViews = new ImageView[5];
    }

    public void setListener(OnAppActionListener listener) {
        this.listener = listener;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public LogInfo getAppLog() {
        // Returns the context as LogInfo only when it implements that interface, otherwise null.
        return context!=null && context instanceof LogInfo ? (LogInfo)context : null;
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so the cast lets a checked
        // throwable pass without a throws clause. The method never returns; its RuntimeException
        // return type only lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }

    private static void initJoinPoints() {
        // Builds one static join point per logged method from string signature details; removeApp,
        // addApp and viewAppDetail pass these to Factory.makeJP on every call.
        Factory factory = new Factory("AddMyApplicationAdatper.java", AddMyApplicationAdapter.class);
        removeAppPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "removeApp", "com.meldenix.amoffice.presenter.adapter.AddMyApplicationAdatper", "com.meldenix.amoffice.presenter.adapter.AddMyApplicationAdatper$MyHolder:com.meldenix.amofficebase.model.bean.ConfigDataBean", "myHolder:configDataBeanTmp", "", "java.util.Map"), 94);
        addAppPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "addApp", "com.meldenix.amoffice.presenter.adapter.AddMyApplicationAdatper", "com.meldenix.amoffice.presenter.adapter.AddMyApplicationAdatper$MyHolder:com.meldenix.amofficebase.model.bean.ConfigDataBean", "myHolder:configDataBeanTmp", "", "java.util.Map"), 112);
        viewAppDetailPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "viewAppDetail", "com.meldenix.amoffice.presenter.adapter.AddMyApplicationAdatper", "android.view.View:int", "v:position", "", "java.util.Map"), 128);
    }


    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
