/*
 * Builds the E_SUC and E_FAL transition events, whose data names the state each one leads to.
 */
package app.fsm;

/**
 * 事件工厂
 */
public class EventFactory {
    public static FsmEvent success(String target) {
        return new FsmEvent("E_SUC", target);
    }

    public static FsmEvent failure(String target) {
        return new FsmEvent("E_FAL", target);
    }
}
