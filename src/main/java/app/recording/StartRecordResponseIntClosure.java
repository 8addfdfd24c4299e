/*
 * Holds an AspectJ around-advice closure that forwards its captured state to
 * VideoRecordUtilImpl.getStartRecordCode and returns the int result boxed.
 */
package app.recording;

import com.meltara.zh.yst.rtc.util.record.data.StartRecordResponseData;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class StartRecordResponseIntClosure extends AroundClosure {
    public StartRecordResponseIntClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Conversions.intObject boxes the primitive code because run returns Object. The state
        // order is instance, response data, then join point.
        return Conversions.intObject(VideoRecordUtilImpl.getStartRecordCode((VideoRecordUtilImpl)state[0], (StartRecordResponseData)state[1], (JoinPoint)state[2]));
    }
}
