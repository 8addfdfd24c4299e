/*
 * A state that, on entry, takes its candidates from getOptions, keeps only those the machine has
 * not handed out, and moves to the next one on each E_FAL. The constructor registers the state
 * with the machine, so creation order decides which state is the start.
 */
package app.fsm;

import java.util.List;

/**
 * 多选项状态
 */
public abstract class OptionState extends FsmState {
    private OptionMachine machine;
    private int index = 0;
    private List<String> items;

    public OptionState(OptionMachine machine, String name) {
        super(name);
        this.machine = machine;
        machine.addState(this);
    }

    public String getCurrentItem() {
        return this.items.get(index);
    }

    @Override
    public Object currentValue() {
        return getCurrentItem();
    }

    @Override
    public void onEnter(String from) {
        items = machine.filterNew(getOptions());
        // With no new candidate, E_FAL is posted at once; the machine has already made this state
        // current, so it leaves by its E_FAL transition during this entry.
        if (null == items || items.isEmpty()) {
            machine.reportResult(false);
        }
    }

    @Override
    public FsmEvent handleEvent(String event) {
        if ("E_FAL".equals(event)) {
            // Each failure moves index on; only past the last item does the table lookup run, so 2
            // items need 2 failures. Every other event returns null and causes no transition.
            if (null == this.items || ++index >= this.items.size()) {
                return super.handleEvent(event);
            }
        }
        return null;
    }

    @Override
    public void onExit(String to) {
        index = 0;
        if (null != items) {
            items.clear();
        }
    }

    // 返回状态进入时的多个候选选项
    public abstract String[] getOptions();
}
