/*
 * Runs states that each try a list of candidates. Success or failure reports become E_SUC or E_FAL
 * events, and every candidate already handed out is remembered so that no state offers it twice.
 * The first registered state counts as the start: entering it again clears that memory, or is
 * refused when nothing is remembered.
 */
package app.fsm;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 自动候选机
 * <p/>
 * 每个状态进入时取得若干候选项，通过{@link #reportResult(boolean)}方法向当前状态发送E_SUC或E_FAL事件；
 * 发送E_FAL时，若该状态还有下一个候选项则留在该状态，否则按E_FAL事件转移。
 * <p/>
 * 该状态机会记录已尝试过的候选项，避免重复尝试；再次转入起始状态时清空记录，若记录已为空则不再转入。
 */
public class OptionMachine extends StateMachine<String> {
    /**
     * Counts entries into the first-registered state, including the first entry.
     */
    private int matchCount = 0;
    private Set<String> seen = new HashSet<String>();

    public void reportResult(boolean result) {
        postEvent(result ? "E_SUC" : "E_FAL");
    }

    /**
     * 过滤掉之前尝试过的候选项
     */
    public List<String> filterNew(String[] options) {
        List<String> tmp = new ArrayList<String>();
        if (options != null && options.length > 0) {
            for (String o : options) {
                if (TextUtils.isEmpty(o))
                    continue;
                // Set.add is false for a duplicate, so with seen = {a}, options [a, b, "", b]
                // yield [b] and leave seen as {a, b}.
                if (seen.add(o)) {
                    tmp.add(o);
                }
            }
        }

        return tmp;
    }

    @Override
    public void transitionTo(String name) {
        // The first entry of the insertion-ordered map is the first state added, so at least one
        // state must be registered before any transition.
        Map.Entry<String, FsmState<String>> iter = states.entrySet().iterator().next();
        boolean matched = name.equals(iter.getKey());
        if (matched) {
            matchCount++;
            if (matchCount > 1) {
                // With nothing remembered, the call returns and the machine stays where it is;
                // otherwise the memory is cleared so that every candidate can be offered again.
                if (seen.isEmpty()) {
                    return;
                } else {
                    seen.clear();
                }
            }
        }
        super.transitionTo(name);
    }
}
