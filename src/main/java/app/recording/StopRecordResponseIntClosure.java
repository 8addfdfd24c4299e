/*
 * Holds an AspectJ around-advice closure that forwards its captured state to
 * VideoRecordUtilImpl.getStopRecordCode and returns the int result boxed.
 */
package app.recording;

import com.meltara.zh.yst.rtc.util.record.data.StopRecordResponseData;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class StopRecordResponseIntClosure extends AroundClosure {
    public StopRecordResponseIntClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Conversions.intObject boxes the primitive code because run returns Object. The state
        // order is instance, response data, then join point.
        return Conversions.intObject(VideoRecordUtilImpl.getStopRecordCode((VideoRecordUtilImpl)state[0], (StopRecordResponseData)state[1], (JoinPoint)state[2]));
    }
}
