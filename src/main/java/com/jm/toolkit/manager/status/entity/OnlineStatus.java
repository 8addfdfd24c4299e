/*
 * Carries one contact's online state for Windows, Android and iOS as plain ints. It is filled
 * through setters or by fastjson, and toString prints it.
 */
package com.jm.toolkit.manager.status.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class OnlineStatus {
  /**
   * fastjson maps the JSON field "id" to jid, both when parsing and when writing.
   */
  @JSONField(name = "id")
  private String jid;
  private int windowsStatus;
  private int androidStatus;
  private int iOSStatus;

  public int getWindowsStatus() {
    return windowsStatus;
  }

  public void setWindowsStatus(int windowsStatus) {
    this.windowsStatus = windowsStatus;
  }

  public int getAndroidStatus() {
    return androidStatus;
  }

  public void setAndroidStatus(int androidStatus) {
    this.androidStatus = androidStatus;
  }

  public int getiOSStatus() {
    return iOSStatus;
  }

  public void setiOSStatus(int iOSStatus) {
    this.iOSStatus = iOSStatus;
  }

  public String getJid() {
    return jid;
  }

  public void setJid(String jid) {
    this.jid = jid;
  }

  @Override
  public String toString() {
    return "OnlineStatus{" +
        "jid='" + jid + '\'' +
        ", windowsStatus=" + windowsStatus +
        ", androidStatus=" + androidStatus +
        ", iOSStatus=" + iOSStatus +
        '}';
  }
}
