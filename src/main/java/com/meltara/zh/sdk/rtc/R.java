package com.meltara.zh.sdk.rtc;

/**
 * <p>Class: com.meltara.zh.sdk.rtc.R </p>
 * 这里是rtc里面需要引用的R.即使跟ui一样的资源,也需要在这里新定义
 */
final public class R {

    public static final class id {
        public static final int end = com.meltara.zh.ui.R.id.end;
        public static final int none = com.meltara.zh.ui.R.id.none;
        public static final int icon = com.meltara.zh.ui.R.id.icon;
        public static final int left = com.meltara.zh.ui.R.id.left;
        public static final int title = com.meltara.zh.ui.R.id.title;
        public static final int bottom = com.meltara.zh.ui.R.id.bottom;
        public static final int top = com.meltara.zh.ui.R.id.top;
        public static final int right = com.meltara.zh.ui.R.id.right;
        public static final int normal = com.meltara.zh.ui.R.id.normal;

    }

    public static final class string {
        public static final int kyKey = com.meltara.zh.ui.R.string.kyKey;
    }

}
