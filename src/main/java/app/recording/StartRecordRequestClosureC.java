/*
 * Holds an AspectJ around-advice closure that forwards a Runnable, the start request and the join
 * point to VideoRecordUtilImpl.getListChannelId.
 */
package app.recording;

import com.meltara.zh.yst.rtc.util.record.data.StartRecordRequestData;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StartRecordRequestClosureC extends AroundClosure {
    public StartRecordRequestClosureC(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state must be ordered Runnable, request data, join point. The args given to run are
        // ignored.
        return VideoRecordUtilImpl.getListChannelId((Runnable)state[0], (StartRecordRequestData)state[1], (JoinPoint)state[2]);
    }
}
