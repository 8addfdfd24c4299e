/*
 * Holds one transition: name is the event key that a state matches, and data is the name of the
 * state to move to.
 */
package app.fsm;

/**
 * 事件基类
 */
public class FsmEvent {
    private String name;
    private String data;

    public FsmEvent(String name, String data) {
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }

    // 扩展点：自定义事件处理
    public void dispatchTo(FsmState state) {

    }
}
