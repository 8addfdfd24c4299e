/*
 * Holds an AspectJ around-advice closure that forwards its captured state to
 * VideoRecordUtilImpl.getRecordStatusCode and returns the int result boxed for the Object return
 * type.
 */
package app.recording;

import com.meltara.zh.yst.rtc.util.record.data.GetRecordFileStatusResponse;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class GetRecordFileStatusIntClosure extends AroundClosure {
    public GetRecordFileStatusIntClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Conversions.intObject wraps the primitive status code. State index 0 is the instance, 1
        // the status response and 2 the join point.
        return Conversions.intObject(VideoRecordUtilImpl.getRecordStatusCode((VideoRecordUtilImpl)state[0], (GetRecordFileStatusResponse)state[1], (JoinPoint)state[2]));
    }
}
