/*
 * Holds an AspectJ around-advice closure that passes the captured instance, stop response and join
 * point to VideoRecordUtilImpl.getStopRecordMsg and returns its result.
 */
package app.recording;

import com.meltara.zh.yst.rtc.util.record.data.StopRecordResponseData;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StopRecordResponseClosure extends AroundClosure {
    public StopRecordResponseClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Only the three stored state slots are read, in fixed order. The args given to run are
        // ignored.
        return VideoRecordUtilImpl.getStopRecordMsg((VideoRecordUtilImpl)state[0], (StopRecordResponseData)state[1], (JoinPoint)state[2]);
    }
}
