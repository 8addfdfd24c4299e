/*
 * Holds an AspectJ around-advice closure that forwards its captured state to
 * VideoRecordUtilImpl.getRecordFileCode and returns the int result boxed as an Object.
 */
package app.recording;

import com.meltara.zh.yst.rtc.util.record.data.GetRecordFileResponseData;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class GetRecordFileResponseIntClosure extends AroundClosure {
    public GetRecordFileResponseIntClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // run must return Object, so Conversions.intObject boxes the primitive code. The state
        // order is instance, response data, then join point.
        return Conversions.intObject(VideoRecordUtilImpl.getRecordFileCode((VideoRecordUtilImpl)state[0], (GetRecordFileResponseData)state[1], (JoinPoint)state[2]));
    }
}
