/*
 * Holds an AspectJ around-advice closure whose run call passes the captured instance, status
 * response and join point to VideoRecordUtilImpl.getRecordStatusMsg.
 */
package app.recording;

import com.meltara.zh.yst.rtc.util.record.data.GetRecordFileStatusResponse;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetRecordFileStatusClosure extends AroundClosure {
    public GetRecordFileStatusClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // It reads only the three stored state slots, in fixed order, and ignores the args given
        // to run.
        return VideoRecordUtilImpl.getRecordStatusMsg((VideoRecordUtilImpl)state[0], (GetRecordFileStatusResponse)state[1], (JoinPoint)state[2]);
    }
}
