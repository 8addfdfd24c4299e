/*
 * Resolves a route key to an activity class and starts it only after every interceptor registered
 * for that key agrees. The first getInstance loads the generated route and interceptor tables into
 * Router by reflection. Each page, route, build or createPlugin call then returns a fresh Postcard
 * that collects extras and an optional PluginTask. start builds the Intent and walks the sorted
 * interceptor list through runChain, where each step waits for its interceptor's callback before
 * moving on, so the route may finish later on another call stack.
 */
package org.meltara.zh.moonold;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.List;

import plugin.InterceptCallback;
import plugin.InterceptPreparer;
import plugin.Interceptor2;
import plugin.PathPreparer;
import plugin.PluginBuilder;
import plugin.PluginHost;
import plugin.PluginTask;

/**
 * 按路由键打开页面。打开前依优先级执行该路由键登记的拦截器：每个拦截器 proceed 后执行下一个，
 * 全部通过才启动页面；某个拦截器 interrupt 时不启动页面，并把该拦截器交给调用方的 PluginTask
 * （attach），调用方据其名字提示用户。
 * <pre>
 * PageRouter.getInstance().page("grouplist").param("k", v).plugin(task).start(context);
 * </pre>
 * route(..) / build(..) / createPlugin(..) 与 page(..) 相同（createPlugin 以 PluginBuilder 接口返回，putXxx / addTask 即 param / plugin）；build() / prepare() 返回同一张路由单；go / navigate
 * 与 start 相同；withString / withInt / withBoolean 与 param 相同，withTask 与 plugin 相同。
 */
public class PageRouter {

    private static final String TAG = "PageRouter";

    /**
     * 生成的路由表和拦截器表（取最后一次生成的一份）
     */
    private static final String PATH_PREPARER = "com.meltara.zhaohu.zhenai.aiai.Util_1591957971268";
    /**
     * Looked up by name with reflection; if a class is missing or fails, the error is logged and
     * that table stays unfilled, so start may find no page.
     */
    private static final String INTERCEPT_PREPARER = "com.meltara.zhaohu.zhenai.intercept.InterceptUtil_1591957971274";

    private static final PageRouter INSTANCE = new PageRouter();

    private boolean prepared = false;

    private PageRouter() {
    }

    public static PageRouter getInstance() {
        // Every access goes through the synchronized prepare, which returns at once after the
        // first time.
        INSTANCE.prepare();
        return INSTANCE;
    }

    private synchronized void prepare() {
        if (prepared) {
            return;
        }
        // Marked before loading, so a failed load is not retried; the two tables load separately,
        // and one failing does not stop the other.
        prepared = true;
        try {
            ((PathPreparer) Class.forName(PATH_PREPARER).newInstance()).preparePath();
        } catch (Exception e) {
            Log.e(TAG, "load path table failed", e);
        }
        try {
            ((InterceptPreparer) Class.forName(INTERCEPT_PREPARER).newInstance()).prepareIntercept();
        } catch (Exception e) {
            Log.e(TAG, "load interceptor table failed", e);
        }
    }

    /**
     * Each call gives a new Postcard, so separate routes never share extras or tasks.
     */
    public Postcard page(String path) {
        return new Postcard(path);
    }

    public Postcard route(String path) {
        return new Postcard(path);
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    /** The same route card, seen through the plugin builder interface. */
    public PluginBuilder createPlugin(String path) {
        return new Postcard(path);
    }

    /**
     * 一次路由：路由键、要带给页面的参数和调用方的 PluginTask。
     */
    public static class Postcard implements PluginBuilder {
        private final String path;
        /**
         * A later param with the same key overwrites an earlier one, whatever its type.
         */
        private final Bundle extras = new Bundle();
        /**
         * Only one task is kept; a second plugin call replaces the first.
         */
        private PluginTask task;

        Postcard(String path) {
            this.path = path;
        }

        public Postcard param(String key, String value) {
            extras.putString(key, value);
            return this;
        }

        public Postcard param(String key, int value) {
            extras.putInt(key, value);
            return this;
        }

        public Postcard param(String key, boolean value) {
            extras.putBoolean(key, value);
            return this;
        }

        public Postcard param(String key, long value) {
            extras.putLong(key, value);
            return this;
        }

        @Override
        public Postcard putInt(String key, int value) {
            return param(key, value);
        }

        @Override
        public Postcard putLong(String key, long value) {
            return param(key, value);
        }

        @Override
        public Postcard putString(String key, String value) {
            return param(key, value);
        }

        @Override
        public Postcard putBoolean(String key, boolean value) {
            return param(key, value);
        }

        @Override
        public Postcard addTask(PluginTask task) {
            return plugin(task);
        }

        /** Drops the parameters and the task given so far. */
        @Override
        public Postcard reset() {
            // The path itself is kept.
            extras.clear();
            task = null;
            return this;
        }

        /** Nothing to set up: the route tables are loaded by {@link PageRouter#getInstance()}. */
        @Override
        public void init(Context context) {
        }

        public Postcard withString(String key, String value) {
            return param(key, value);
        }

        public Postcard withInt(String key, int value) {
            return param(key, value);
        }

        public Postcard withBoolean(String key, boolean value) {
            return param(key, value);
        }

        public Postcard plugin(PluginTask task) {
            this.task = task;
            return this;
        }

        public Postcard withTask(PluginTask task) {
            return plugin(task);
        }

        public Postcard build() {
            return this;
        }

        public Postcard prepare() {
            return this;
        }

        public void go(Context context) throws RouterException {
            start(context);
        }

        public void navigate(Context context) throws RouterException {
            start(context);
        }

        /**
         * @throws RouterException 路由键没有登记页面
         */
        @Override
        public void start(Context context) throws RouterException {
            Class<? extends Activity> page = Router.getInstance().getPath(path);
            if (page == null) {
                // Thrown before any interceptor runs, so the task is neither started nor attached.
                throw new RouterException("no page registered for path: " + path);
            }
            Intent intent = new Intent(context, page);
            intent.putExtras(extras);
            if (!(context instanceof Activity)) {
                // Starting an activity from a non-activity context, such as the application or a
                // service, needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // getInterceptors hands back a copy, so registrations made while the chain runs do not
            // change this walk.
            runChain(context, intent, Router.getInstance().getInterceptors(path), 0);
        }

        private void runChain(final Context context, final Intent intent,
                              final List<Router.InterceptorEntry> chain, final int index) {
            // With two interceptors, index 0 proceeds, index 1 proceeds, and index 2 reaches the
            // size, so the page starts; with none registered it starts at once.
            if (index >= chain.size()) {
                context.startActivity(intent);
                if (task != null) {
                    // The task is started only after the page has been launched.
                    task.start();
                }
                return;
            }
            final Interceptor2 interceptor;
            try {
                // A new instance is made on every run, which needs a public no-argument
                // constructor.
                interceptor = (Interceptor2) Class.forName(chain.get(index).className).newInstance();
            } catch (Exception e) {
                Log.e(TAG, "create interceptor failed: " + chain.get(index).className, e);
                // A failed creation ends the route quietly: the page is not started and the task
                // is neither started nor attached.
                return;
            }
            // Gives the interceptor the caller's context, and lets the task later reach the
            // interceptor that stopped the route.
            final PluginHost host = new PluginHost() {
                @Override
                public Interceptor2 getPlugin() {
                    return interceptor;
                }

                @Override
                public Context getContext() {
                    return context;
                }
            };
            // The chain moves on only when the interceptor calls proceed or interrupt, possibly
            // later; if it calls neither, the route never finishes and nothing starts.
            interceptor.intercept(host, new InterceptCallback() {
                private boolean done = false;

                @Override
                public void proceed() {
                    // An interceptor may report more than once; only its first answer counts.
                    if (done) {
                        return;
                    }
                    done = true;
                    // When interceptors answer at once, this recursion nests one level per
                    // interceptor.
                    runChain(context, intent, chain, index + 1);
                }

                @Override
                public void interrupt() {
                    if (done) {
                        return;
                    }
                    done = true;
                    // Interrupting never starts the page; the caller learns of the stop only
                    // through attach, so with no task it is silent.
                    if (task != null) {
                        task.attach(host);
                    }
                }
            });
        }
    }
}
