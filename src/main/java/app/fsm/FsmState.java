/*
 * Base for one machine state. It keeps a table from event name to transition event, and subclasses
 * supply the value and the enter and exit hooks that the machine calls.
 */
package app.fsm;

import com.meltara.zh.sdk.baselib.utils.log.ZLog;

import java.util.HashMap;

/**
 * 状态抽象基类
 */
public abstract class FsmState<T> {
    private String name;
    private HashMap<String, FsmEvent> transitions = new HashMap<String, FsmEvent>();

    public FsmState(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addTransition(FsmEvent event) {
        // A second transition with the same event name replaces the first.
        transitions.put(event.getName(), event);
    }

    /**
     * Returns the matching transition, or null after logging, so the machine stays put on an
     * unknown event; dispatchTo runs before the return.
     */
    public FsmEvent handleEvent(String event) {
        FsmEvent fetch = this.transitions.get(event);
        if (fetch == null) {
            ZLog.E("ZhBaseFsm", "event:" + event + " not exist in state:" + name);
        } else {
            fetch.dispatchTo(this);
        }

        return fetch;
    }

    public abstract T currentValue();

    /**
     * from is null on the machine's first transition.
     */
    public abstract void onEnter(String from);

    public abstract void onExit(String to);
}
