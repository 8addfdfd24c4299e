/*
 * Shows camera menu items in a four-column grid and, on each tap, toggles either crop or an
 * enhancement mode on the presenter given through setCameraPresenter. The tap goes through
 * setEnhanceMode, which wraps the work in an AspectJ join point and hands it to AppEventLogAspect
 * together with the method's AppEventLog annotation. The map that comes back carries the
 * parameters to log. After each change, the menu items are re-read from the presenter and pushed
 * back into the grid's adapter, which must be a CameraSettingsMenuAdapter.
 */
package com.meldenix.amoffice.ui.customview;

import app.presenter.BasePresenter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.model.bean.CameraSettingsMenuItem;
import com.meldenix.amoffice.presenter.adapter.CameraSettingsMenuAdapter;

import app.aop.AppEventLogAspect;
import app.util2.LogContextProvider;
import app.util2.LogInfo;
import callback.CameraMenuContract;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class CameraSettingsGridView extends GridView implements AdapterView.OnItemClickListener, LogContextProvider {
    private static Annotation setEnhanceModeAnnotation;
    /**
     * A static description of the setEnhanceMode execution, built once when the class loads and
     * shared by every instance.
     */
    private static JoinPoint.StaticPart setEnhanceModeJoinPoint;
    private BasePresenter cameraPresenter;

    static {
        initJoinPoints();
    }


    private static void initJoinPoints() {
        Factory factory = new Factory("CameraSettingsGridView.java", CameraSettingsGridView.class);
        setEnhanceModeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "setEnhanceMode", "com.meldenix.amoffice.ui.customview.CameraSettingsGridView", "int", "position", "", "java.util.Map"), 61);
    }

    public CameraSettingsGridView(Context context) {
        this(context, null);
    }

    public CameraSettingsGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraSettingsGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The transparent selector suppresses GridView's default press highlight.
        setSelector(R.color.transparent);
        setNumColumns(4);
        setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setEnhanceMode(position);
    }

    @AppEventLog("SetEnhanceMode")
    private Map<String, String> setEnhanceMode(int position) {
        try {
            // The join point records this view as both this and target, plus the boxed position,
            // which matches the single int parameter in the static signature.
            JoinPoint joinPoint = Factory.makeJP(setEnhanceModeJoinPoint, this, this, Conversions.intObject(position));
            AppEventLogAspect aspect = AppEventLogAspect.getInstance();
            // The closure state is ordered as view, boxed position, join point.
            ProceedingJoinPoint proceedingJoinPoint = new SetEnhanceModeClosure(new Object[]{this, Conversions.intObject(position), joinPoint}).linkClosureAndJoinPoint(69648);
            // The annotation is looked up once and cached for later calls
            Annotation annotation = setEnhanceModeAnnotation;
            if (annotation == null) {
                annotation = CameraSettingsGridView.class.getDeclaredMethod("setEnhanceMode", int.class).getAnnotation(AppEventLog.class);
                setEnhanceModeAnnotation = annotation;
            }
            // The aspect decides when to proceed, and whatever map it returns becomes the method's
            // result.
            return aspect.aroundEventCallWithExtInfo(proceedingJoinPoint, (AppEventLog) annotation);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * cameraPresenter must already be set, and position must be a valid index into the presenter's
     * menu list. Returns null for a null item; otherwise it returns a map with one entry that
     * describes the new state.
     */
    static final Map setEnhanceMode_aroundBody0(CameraSettingsGridView cameraSettingsGridView, int position, JoinPoint thisJoinPoint) {
        Map<String, String> param = null;
        CameraSettingsMenuItem item = cameraSettingsGridView.cameraPresenter.getMenuItems().get(position);
        if (item != null) {
            param = new HashMap();
            // Crop toggles independently of the enhancement modes. Example: tapping an unselected
            // crop item sets crop on the presenter, marks the item selected and logs isCorp=Y.
            if ("crop".equals(item.getEnhanceMode())) {
                if (item.getSelected().booleanValue()) {
                    cameraSettingsGridView.cameraPresenter.setCropSelected(false);
                } else {
                    cameraSettingsGridView.cameraPresenter.setCropSelected(true);
                }
                item.setSelected(!item.getSelected().booleanValue());
                param.put("isCorp", item.getSelected().booleanValue() ? "Y" : "N");
            } else {
                // Tapping the active mode clears it with an empty string, logged as NONE; tapping
                // any other mode makes it the presenter's current mode.
                if (item.getSelected().booleanValue()) {
                    cameraSettingsGridView.cameraPresenter.setEnhanceMode("");
                    param.put("enhanceMode", "NONE");
                } else {
                    cameraSettingsGridView.cameraPresenter.setEnhanceMode(item.getEnhanceMode());
                    param.put("enhanceMode", item.getEnhanceMode());
                }
                // Other items may have lost their selection, so their flags are recomputed from
                // the presenter.
                cameraSettingsGridView.updateSelected(cameraSettingsGridView.cameraPresenter.getMenuItems());
            }
            ((CameraSettingsMenuAdapter) cameraSettingsGridView.getAdapter()).setItems(cameraSettingsGridView.cameraPresenter.getMenuItems());
        }
        return param;
    }

    private void updateSelected(List<CameraSettingsMenuItem> items) {
        // Flags are recomputed from index 1 onward, asking the presenter about each mode; the item
        // at index 0 keeps its own flag, and lists of zero or one item are left untouched.
        if (items.size() > 1) {
            for (int i = 1; i < items.size(); i++) {
                CameraSettingsMenuItem item = items.get(i);
                item.setSelected(this.cameraPresenter.isEnhanceModeSelected(item.getEnhanceMode()));
            }
        }
    }

    public void setCameraPresenter(BasePresenter cameraPresenter) {
        // This must be called before the first tap, because item clicks dereference this
        // presenter.
        this.cameraPresenter = cameraPresenter;
    }

    @Override
    public LogInfo getAppLog() {
        // Log context is supplied only when the hosting Context implements LogInfo; otherwise the
        // result is null.
        if (getContext() == null || !(getContext() instanceof LogInfo)) {
            return null;
        }
        return (LogInfo) getContext();
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes the cast unchecked, so checked throwables escape unchanged; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
