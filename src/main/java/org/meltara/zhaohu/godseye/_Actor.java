/*
 * Declares the action ids and the type it observes, and receives each action with its arguments.
 */
package org.meltara.zhaohu.godseye;

public interface _Actor<RT, OT> {
    int[] observedActions();
    Class<?> observeType();
    void act(RT who, OT soul, int action, Object[] args);
}
