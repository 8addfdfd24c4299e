/*
 * Holds the shared route tables: route key to activity class, and route key to an ordered list of
 * interceptor class names. Every read and write locks the single instance, and interceptor lists
 * are handed out as copies, so callers never walk the live list.
 */
package org.meltara.zh.moonold;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 路由表：路由键到页面类，以及路由键到拦截器（类名和优先级）。由生成的 PathPreparer /
 * InterceptPreparer 填写，PageRouter 查用。
 */
public class Router {

    private static final Router INSTANCE = new Router();

    private final Map<String, Class<? extends Activity>> paths = new HashMap<>();
    private final Map<String, List<InterceptorEntry>> interceptors = new HashMap<>();

    /**
     * Ordered by priority alone, smaller numbers first.
     */
    static final class InterceptorEntry implements Comparable<InterceptorEntry> {
        final int priority;
        final String className;

        InterceptorEntry(int priority, String className) {
            this.priority = priority;
            this.className = className;
        }

        @Override
        public int compareTo(InterceptorEntry o) {
            return Integer.compare(priority, o.priority);
        }
    }

    private Router() {
    }

    public static Router getInstance() {
        return INSTANCE;
    }

    public synchronized void addPath(String path, Class<? extends Activity> page) {
        // A second page for the same key replaces the first.
        paths.put(path, page);
    }

    /**
     * 同一路由键下同一拦截器类只登记一次；按优先级从小到大执行。
     */
    public synchronized void addInterceptor(String path, int priority, String className) {
        List<InterceptorEntry> list = interceptors.get(path);
        if (list == null) {
            list = new ArrayList<>();
            interceptors.put(path, list);
        }
        for (InterceptorEntry entry : list) {
            if (entry.className.equals(className)) {
                return;
            }
        }
        list.add(new InterceptorEntry(priority, className));
        // The sort is stable, so equal priorities keep their registration order; for example A at
        // 5, B at 0 and C at 5, added in that order, run B, A, C.
        Collections.sort(list);
    }

    synchronized Class<? extends Activity> getPath(String path) {
        return paths.get(path);
    }

    synchronized List<InterceptorEntry> getInterceptors(String path) {
        List<InterceptorEntry> list = interceptors.get(path);
        // An unknown key yields an empty list, not null.
        return list == null ? new ArrayList<InterceptorEntry>() : new ArrayList<>(list);
    }
}
