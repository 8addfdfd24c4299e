/*
 * Single shared entry point that forwards interceptor registrations to the Router singleton.
 */
package org.meltara.zh.moonold;

/**
 * 拦截器登记入口，登记到 Router。
 */
public class InterceptorRegistry {

    private static final InterceptorRegistry INSTANCE = new InterceptorRegistry();

    private InterceptorRegistry() {
    }

    public static InterceptorRegistry getInstance() {
        return INSTANCE;
    }

    public void register(String path, int priority, String className) {
        // A class already registered for this path is ignored, and its first priority is kept.
        Router.getInstance().addInterceptor(path, priority, className);
    }
}
