/*
 * Generic machine that keeps states by name in insertion order. postEvent asks the current state
 * for a transition, and transitionTo runs the old state's onExit before the new state's onEnter.
 */
package app.fsm;

import java.util.LinkedHashMap;

/**
 * 状态机基类
 */
public class StateMachine<T> {
    protected LinkedHashMap<String, FsmState<T>> states = new LinkedHashMap<String, FsmState<T>>();
    private FsmState<T> current;

    public FsmState<T> getCurrentState() {
        return current;
    }

    public FsmState<T> addState(FsmState<T> state) {
        this.states.put(state.getName(), state);
        return state;
    }

    public void postEvent(String event) {
        // Events posted before the first transitionTo are dropped.
        if (null == current) return;

        FsmEvent trans = current.handleEvent(event);
        if (trans != null)
            transitionTo(trans.getData());
    }

    public void transitionTo(String name) {
        String from = null;
        if (current != null) {
            from = current.getName();
            current.onExit(name);
        }
        // The name must be registered; current is set before onEnter, so events posted from
        // onEnter reach the new state.
        current = states.get(name);
        current.onEnter(from);
    }
}
