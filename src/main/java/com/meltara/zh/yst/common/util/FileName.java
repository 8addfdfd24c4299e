/*
 * Pairs a file name with a duplicate index. getName inserts "(index)" before the last extension to
 * build a unique name.
 */
package com.meltara.zh.yst.common.util;

import java.io.File;

public class FileName {
  private static final String POINT = ".";
  private String name = null;
  private int index = 0;
  private File file = null;

  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public File getFile() {
    return file;
  }

  public void setFile(File file) {
    this.file = file;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getName() {
    if (index == 0) {
      return name;
    } else if (name.indexOf(POINT) == -1) {
      return name + "(" + index + ")";
    } else {
      // Traces for index 2: "a.txt" gives "a(2).txt" and "notes" gives "notes(2)"; a name whose
      // only dot comes first, such as ".cfg", gets a millisecond timestamp prefix instead, while
      // an index of 0 returns the name unchanged.
      if (name.lastIndexOf(POINT) != 0) {
        String frontStr = name.substring(0, name.lastIndexOf(POINT));
        String tailStr = name.substring(name.lastIndexOf(POINT));
        return frontStr + "(" + index + ")" + tailStr;
      } else {
        return System.currentTimeMillis() + "_" + name;
      }
    }
  }
}
