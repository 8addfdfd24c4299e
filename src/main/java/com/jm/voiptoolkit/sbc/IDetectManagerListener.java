/*
 * Detection result callback that can also ask the manager to run its next queued task.
 */
package com.jm.voiptoolkit.sbc;

public interface IDetectManagerListener extends IDetectResult {

    void next();

}
