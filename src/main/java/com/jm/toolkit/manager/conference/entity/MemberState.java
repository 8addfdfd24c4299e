/*
 * Maps member call-state codes to constants. Lookups never fail and fall back to STATE_UNKNOWN.
 */
package com.jm.toolkit.manager.conference.entity;

public enum MemberState{
  STATE_FAIL(0),
  STATE_IDLE(1),
  STATE_CALLING(2),
  STATE_CONNECTED(3),
  STATE_PUTHAND(4),
  STATE_DELETED(5),
  STATE_READY(6), // 新增加一个状态，该状态表示创建会议成功，用于开放，动态编组，加入，移除，踢人操作
  @Deprecated STATE_RING(7),
  @Deprecated STATE_VIDEO(31),
  STATE_HOLDING(32),
  STATE_UNKNOWN(-1);
  int value;
  
  MemberState(int value) {
      this.value = value;
  }

  public int getValue() {
      return value;
  }

  /**
   * Never throws. An unmatched code such as 8 returns STATE_UNKNOWN, and the deprecated 7 and 31
   * still match their constants.
   */
  public static MemberState fromInt(int value) throws EnumConstantNotPresentException {
    for (MemberState type : MemberState.values())
        if (type.value == value) return type;
    return STATE_UNKNOWN;
  }
}
