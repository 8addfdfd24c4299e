/*
 * Holds an AspectJ around-advice closure that passes the captured instance, start response and
 * join point to VideoRecordUtilImpl.getStartRecordMsg and returns its result.
 */
package app.recording;

import com.meltara.zh.yst.rtc.util.record.data.StartRecordResponseData;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StartRecordResponseClosure extends AroundClosure {
    public StartRecordResponseClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Only the three stored state slots are read, in fixed order. The args given to run are
        // ignored.
        return VideoRecordUtilImpl.getStartRecordMsg((VideoRecordUtilImpl)state[0], (StartRecordResponseData)state[1], (JoinPoint)state[2]);
    }
}
