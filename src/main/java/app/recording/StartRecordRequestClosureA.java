/*
 * Holds an AspectJ around-advice closure that forwards a Runnable, the start request and the join
 * point to VideoRecordUtilImpl.getRequestChannelId.
 */
package app.recording;

import com.meltara.zh.yst.rtc.util.record.data.StartRecordRequestData;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StartRecordRequestClosureA extends AroundClosure {
    public StartRecordRequestClosureA(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot 0 is cast to Runnable here, not to VideoRecordUtilImpl. A mismatched state order
        // throws ClassCastException.
        return VideoRecordUtilImpl.getRequestChannelId((Runnable)state[0], (StartRecordRequestData)state[1], (JoinPoint)state[2]);
    }
}
