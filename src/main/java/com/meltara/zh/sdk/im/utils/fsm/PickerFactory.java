/*
 * Hands out one shared address picker per Type, created on first request and then cached for good.
 * In the PRD environment the nine-state double pickers are built; otherwise the simple ones are.
 */
package com.meltara.zh.sdk.im.utils.fsm;

import android.support.annotation.NonNull;

import app.fsm.FlowListener;

import com.meltara.zh.sdk.baselib.api.ZHEnvironment;
import com.meltara.zh.sdk.baselib.utils.GlobalConf;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 类描述：获取指定类型的 FlowListener
 */

public class PickerFactory {
    public enum Type { ACP, CMP }

    /**
     * Entries are never replaced or removed, so the choice made at creation stays even if
     * GlobalConf.ENV changes later.
     */
    private static Map<Type, FlowListener> pickers = new ConcurrentHashMap<>();

    public static FlowListener getPicker(@NonNull Type type) {
        FlowListener picker = pickers.get(type);
        if (picker == null) {
            // Double-checked: the second get under the lock stops two threads from both building a
            // picker for one type. The lock is FlowListener.class, which any other code can also
            // lock on.
            synchronized (FlowListener.class) {
                picker = pickers.get(type);
                if (picker == null) {
                    switch (type) {
                        case CMP:
                            if (GlobalConf.ENV == ZHEnvironment.PRD) {
                                picker = new DoubleCmpPicker();
                            } else {
                                picker = new CmpPicker();
                            }
                            break;
                        case ACP:
                            if (GlobalConf.ENV == ZHEnvironment.PRD) {
                                picker = new DoubleAcpPicker();
                            } else {
                                picker = new AcpPicker();
                            }
                            break;
                        default:
                            throw new IllegalStateException("暂不支持该类型选择器：" + type);
                    }
                    pickers.put(type, picker);
                }
            }
        }

        return picker;
    }
}
