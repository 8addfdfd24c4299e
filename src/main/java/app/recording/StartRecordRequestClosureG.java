/*
 * Holds an AspectJ around-advice closure that forwards the VideoRecordUtilImpl instance, the start
 * request and the join point to VideoRecordUtilImpl.getStartRecordChannelId.
 */
package app.recording;

import com.meltara.zh.yst.rtc.util.record.data.StartRecordRequestData;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StartRecordRequestClosureG extends AroundClosure {
    public StartRecordRequestClosureG(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Unlike the other start-request closures, slot 0 here is cast to VideoRecordUtilImpl
        // rather than Runnable.
        return VideoRecordUtilImpl.getStartRecordChannelId((VideoRecordUtilImpl)state[0], (StartRecordRequestData)state[1], (JoinPoint)state[2]);
    }
}
