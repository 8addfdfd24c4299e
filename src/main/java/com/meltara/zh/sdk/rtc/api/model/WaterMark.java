/*
 * Watermark text for a call, held as five public strings that stay null until assigned;
 * ICallSignalEntity carries one instance.
 */
package com.meltara.zh.sdk.rtc.api.model;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;

@GetCheck
@Keep
public class WaterMark {
    /*通信号*/
    public String communicationId;
    /*水印说明1*/
    public String watermarkOrderDescrip1;
    /*水印说明2*/
    public String watermarkOrderDescrip2;
    /*水印说明3*/
    public String watermarkOrderDescrip3;
    /*订单号*/
    public String watermarkOrderId;
}
