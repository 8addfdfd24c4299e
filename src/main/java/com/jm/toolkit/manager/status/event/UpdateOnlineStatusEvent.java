/*
 * Event object carrying one OnlineStatus; its status is null until setStatus is called.
 */
package com.jm.toolkit.manager.status.event;

import com.jm.toolkit.manager.status.entity.OnlineStatus;

public class UpdateOnlineStatusEvent {
  private OnlineStatus status;

  public OnlineStatus getStatus() {
    return status;
  }

  public void setStatus(OnlineStatus status) {
    this.status = status;
  }
}
