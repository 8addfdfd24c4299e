/*
 * Receives each post after a GodsEye instance has dispatched it locally.
 */
package org.meltara.zhaohu.godseye;

public interface OpticNerve {

    void transActions(Class<?> type, Object obvTarget, ActionNode actions);
}
