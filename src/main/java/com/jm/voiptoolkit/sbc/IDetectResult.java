/*
 * Receives the outcome of one SBC server detection: the reachable server or a failure.
 */
package com.jm.voiptoolkit.sbc;

public interface IDetectResult {
    void onSuccess(SBCServer server);

    void onFail();
}
