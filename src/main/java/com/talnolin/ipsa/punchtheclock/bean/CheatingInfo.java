/*
 * Serializable record of device-integrity checks, each result held as a String rather than a
 * boolean.
 */
package com.talnolin.ipsa.punchtheclock.bean;

import java.io.Serializable;

public  class CheatingInfo implements Serializable {
    public String virtual;//是否虚拟机
    public String virtualName;//虚拟机名字
    public String virtualPackage;//虚拟机安装包名
    public String root;//是否root
    public String changeData;//是否篡改
}
