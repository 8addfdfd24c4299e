/*
 * Shows the configured apps as an icon grid, with pull-to-refresh and a scan button. onCreateView
 * wires the grid adapter and the three listeners, then fills the shared apps list from
 * ConfigRepository; updateFragmentData can be called again later to reload it. Each logged action
 * has a private entry method that builds an AspectJ JoinPoint and passes AppEventLogAspect a
 * closure plus that method's AppEventLog annotation. The real work sits in the matching static
 * aroundBody method, which takes the fragment as _self. finishPullToRefresh lets a caller end the
 * refresh animation with a success or failure flag.
 */
package com.meldenix.amoffice.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.ui.activity.SimplifiedContainerActivity;
import com.meldenix.amoffice.ui.customview.SimplifiedHomePullRefreshView;
import com.meldenix.amoffice.zxing.activity.CaptureActivity;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.aop.AppEventLogAspect;
import app.util2.ConfigRepository;
import app.util2.LogInfo;

/**
 * 极简版（英文）首页：应用宫格、下拉刷新、扫一扫
 */
public class SimplifiedHomeFragment extends Fragment implements LogInfo {

    /**
     * Request code handed to startActivityForResult for the scan screen, so its result can be told
     * apart from other requests.
     */
    private static final int SCAN_REQUEST = 103;

    private SimplifiedHomePullRefreshView pullRefreshView;
    /**
     * Final and refilled in place, so the adapter, which reads it through the outer instance,
     * never needs a new list reference.
     */
    private final List<ConfigDataBean> apps = new ArrayList<>();
    private AppGridAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frag_simplified_home, container, false);
        pullRefreshView = (SimplifiedHomePullRefreshView) root.findViewById(R.id.pull_refresh_view);
        adapter = new AppGridAdapter();
        ((GridView) root.findViewById(R.id.gv_my_apps)).setAdapter(adapter);
        // Item clicks are taken from the pull-refresh view, not the GridView; the position goes to
        // openAppItem, which bounds-checks it against apps.
        pullRefreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openAppItem(position);
            }
        });
        pullRefreshView.setRefreshListener(new SimplifiedHomePullRefreshView.RefreshListener() {
            @Override
            public void onRefresh() {
                pullDownRefresh();
            }
        });
        root.findViewById(R.id.iv_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScan();
            }
        });
        // Runs after the adapter is set on the grid, so the notifyDataSetChanged inside reaches
        // the visible grid on first load.
        updateFragmentData();
        return root;
    }

    /**
     * 重新读取（英文）应用列表并刷新宫格
     */
    public void updateFragmentData() {
        // Clearing first means a null result from ConfigRepository leaves an empty grid rather
        // than stale items.
        apps.clear();
        List<ConfigDataBean> items = ConfigRepository.loadConfigList();
        if (items != null) {
            apps.addAll(items);
        }
        // adapter is null before onCreateView, so an earlier call only fills the list and the grid
        // picks it up when created.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 结束下拉刷新，显示刷新结果
     */
    public void finishPullToRefresh(boolean isSuccess) {
        // Null before the view exists, in which case the call is ignored.
        if (pullRefreshView != null) {
            pullRefreshView.onRefreshComplete(isSuccess);
        }
    }

    @AppEventLog("ClickScan")
    private void openScan() {
        // Builds the runtime join point from the static part made in the static block, with this
        // fragment as both this and target.
        JoinPoint joinPoint = Factory.makeJP(openScanJoinPoint, this, this);
        try {
            // The aspect gets a closure carrying the fragment and join point, plus the ClickScan
            // annotation read by reflection; the scan body runs in openScan_aroundBody0.
            AppEventLogAspect.aspectOf().aroundEventCall(new OpenScanClosure(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648),
                    (AppEventLog) annotationOf("openScan"));
        } catch (Throwable thrown) {
            // Rethrows whatever the aspect or annotationOf throws, checked exceptions included,
            // without wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Opens CaptureActivity with fromView set to this screen's log id, WorkPlatformEN, so the scan
     * screen can report where it was opened from.
     */
    static final void openScan_aroundBody0(SimplifiedHomeFragment _self, JoinPoint joinPoint) {
        Intent intent = new Intent(_self.getActivity(), CaptureActivity.class);
        intent.putExtra("fromView", _self.getLogViewId());
        _self.startActivityForResult(intent, SCAN_REQUEST);
    }

    @AppEventLog("PullDownRefresh")
    private void pullDownRefresh() {
        JoinPoint joinPoint = Factory.makeJP(pullDownRefreshJoinPoint, this, this);
        try {
            AppEventLogAspect.aspectOf().aroundEventCall(new PullDownRefreshClosure(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648),
                    (AppEventLog) annotationOf("pullDownRefresh"));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Refresh only happens when the host is a SimplifiedContainerActivity; under any other host
     * nothing is started and the refresh view is not completed here.
     */
    static final void pullDownRefresh_aroundBody2(SimplifiedHomeFragment _self, JoinPoint joinPoint) {
        if (_self.getActivity() instanceof SimplifiedContainerActivity) {
            ((SimplifiedContainerActivity) _self.getActivity()).startConfigRefresh();
        }
    }

    @AppEventLog(value = "OpenItem", useViewExtInfo = true)
    private Map<String, String> openAppItem(int position) {
        // The position is boxed because join point arguments are Objects; the same boxed value
        // goes into the closure state.
        JoinPoint joinPoint = Factory.makeJP(openAppItemJoinPoint, this, this, Conversions.intObject(position));
        try {
            // The ExtInfo variant returns the body's map to the caller; the annotation sets
            // useViewExtInfo to true.
            return AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(
                    new OpenAppItemClosure(new Object[]{this, Conversions.intObject(position), joinPoint}).linkClosureAndJoinPoint(69648),
                    (AppEventLog) annotationOf("openAppItem", int.class));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Out-of-range positions do nothing and return null, e.g. position 5 with 5 apps; otherwise
     * the item is opened and {"sysId": its id} is returned as extra log info.
     */
    static final Map<String, String> openAppItem_aroundBody4(SimplifiedHomeFragment _self, int position, JoinPoint joinPoint) {
        if (position < 0 || position >= _self.apps.size()) {
            return null;
        }
        ConfigDataBean dataBean = _self.apps.get(position);
        if (_self.getActivity() instanceof SimplifiedContainerActivity) {
            ((SimplifiedContainerActivity) _self.getActivity()).openItem(dataBean, _self.getLogViewId());
        }
        Map<String, String> extInfo = new HashMap<>();
        extInfo.put("sysId", dataBean.getId());
        return extInfo;
    }

    @Override
    public String getLogViewId() {
        // Fixed log view id used by the event log and passed on as fromView.
        return "WorkPlatformEN";
    }

    @Override
    public Map<String, String> getLogExtInfo() {
        // No screen-level extra info for the log.
        return null;
    }

    /**
     * Reads the outer apps list directly, so any change to apps must be followed by
     * notifyDataSetChanged; item ids are positions and shift after a reload.
     */
    private class AppGridAdapter extends BaseAdapter {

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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when no recycled row is offered; name and icon are rebound every time
            // because a recycled row still shows another item.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simplified_home_app, parent, false);
            }
            ConfigDataBean item = apps.get(position);
            ImageView icon = (ImageView) convertView.findViewById(R.id.iv_app_icon);
            TextView name = (TextView) convertView.findViewById(R.id.tv_app_name);
            name.setText(item.getName());
            // Glide is tied to the fragment lifecycle; the placeholder shows until the image
            // loads.
            Glide.with(SimplifiedHomeFragment.this).load(item.getImageUrl())
                    .placeholder(R.drawable.default_config_img).into(icon);
            return convertView;
        }
    }

    /**
     * getDeclaredMethod matches the exact signature, so openAppItem must be looked up with
     * int.class; renaming a method makes this throw NoSuchMethodException.
     */
    private static Annotation annotationOf(String name, Class<?>... types) throws NoSuchMethodException {
        return SimplifiedHomeFragment.class.getDeclaredMethod(name, types).getAnnotation(AppEventLog.class);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * One static part per logged method, built once when the class loads.
     */
    private static JoinPoint.StaticPart openScanJoinPoint;
    private static JoinPoint.StaticPart pullDownRefreshJoinPoint;
    private static JoinPoint.StaticPart openAppItemJoinPoint;

    static {
        Factory factory = new Factory("SimplifiedHomeFragment.java", SimplifiedHomeFragment.class);
        // makeMethodSig takes modifiers, name, declaring type, parameter types, parameter names,
        // exception types and return type; "2" matches java.lang.reflect.Modifier.PRIVATE and the
        // last makeSJP argument is the reported source line.
        openScanJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "openScan",
                "com.meldenix.amoffice.ui.fragment.SimplifiedHomeFragment", "", "", "", "void"), 96);
        pullDownRefreshJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "pullDownRefresh",
                "com.meldenix.amoffice.ui.fragment.SimplifiedHomeFragment", "", "", "", "void"), 114);
        openAppItemJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "openAppItem",
                "com.meldenix.amoffice.ui.fragment.SimplifiedHomeFragment", "int", "position", "", "java.util.Map"), 131);
    }
}
