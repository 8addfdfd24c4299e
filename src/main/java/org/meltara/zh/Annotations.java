/*
 * Declares the two routing annotations in one holder class that cannot be instantiated; both use
 * CLASS retention, so they stay in the class file but cannot be read by reflection at run time.
 */
package org.meltara.zh;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 页面路由的注解：@route 标出页面的路由键，@Intercept 标出拦截器所拦的路由键和优先级。
 * 路由表由生成的 PathPreparer / InterceptPreparer 登记到 org.meltara.zh.moonold.Router。
 */
public final class Annotations {

    private Annotations() {
    }

    @Retention(RetentionPolicy.CLASS)
    @Target(ElementType.TYPE)
    public @interface route {
        String value();
    }

    @Retention(RetentionPolicy.CLASS)
    @Target(ElementType.TYPE)
    public @interface Intercept {
        String path();

        /**
         * 数值小的先执行
         */
        int priority() default 0;
    }
}
