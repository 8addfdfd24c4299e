/*
 * JSON model of a CRM card. DetailsBean.getContent goes through JsonAspect, while every other
 * getter reads its field directly, and nothing in the class sets a field.
 */
package com.meltara.zh.yst.model;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.aop.JsonAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.List;

/**
 * 客户（CRM）卡片消息的内容（JSON）：标题、说明、跳转地址和最多 10 行“名称：内容”明细。
 */
@Keep
@GetCheck
public class CustomCrmCardBean {

    private String title;
    private String particular;
    private String targetUrl;
    private List<DetailsBean> details;

    public String getTitle() {
        return title;
    }

    public String getParticular() {
        return particular;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public List<DetailsBean> getDetails() {
        return details;
    }

    /**
     * 明细中的一行
     */
    @Keep
    @GetCheck
    public static class DetailsBean {
        /**
         * Join point description for getContent, built once in the static initializer before any
         * getter runs.
         */
        private static JoinPoint.StaticPart ajc$tjp_1;

        private String title;
        private String content;

        static {
            ajc$preClinit();
        }

        private static void ajc$preClinit() {
            Factory factory = new Factory("CustomCrmCardBean.java", DetailsBean.class);
            ajc$tjp_1 = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "getContent", "com.meltara.zh.yst.model.CustomCrmCardBean$DetailsBean", "", "", "",
                    "java.lang.String"), 60);
        }

        public String getTitle() {
            return title;
        }

        /**
         * Reads content directly, with no aspect involved.
         */
        static final String getContent_aroundBody2(DetailsBean bean, JoinPoint point) {
            return bean.content;
        }

        public String getContent() {
            // Returns whatever JsonAspect.aroundGetValue yields for a closure over this bean and
            // the join point, rather than the content field itself.
            JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
            JsonAspect aspect = JsonAspect.aspectOf();
            Object[] os = {this, point};
            return (String) aspect.aroundGetValue(new DetailsContentClosure(os).linkClosureAndJoinPoint(69648));
        }
    }
}
