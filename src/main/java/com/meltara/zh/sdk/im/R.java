package com.meltara.zh.sdk.im;

public final class R {

  public static final class string {

    public static final int kyKey = com.meltara.zh.ui.R.string.kyKey;
  }

  public static final class id {

    public static final int content_layout = com.meltara.zh.ui.R.id.content_layout;
    public static final int name_layout = com.meltara.zh.ui.R.id.name_layout;
  }

  public static final class drawable {

    public static final int upsdk_btn_emphasis_normal_layer = com.meltara.zh.ui.R.drawable.upsdk_btn_emphasis_normal_layer;

    public static final int upsdk_cancel_normal = com.meltara.zh.ui.R.drawable.upsdk_cancel_normal;

    public static final int upsdk_cancel_pressed = com.meltara.zh.ui.R.drawable.upsdk_cancel_pressed;
  }
}
