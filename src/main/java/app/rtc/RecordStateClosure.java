package app.rtc;

import com.meltara.zh.sdk.rtc.api.model.RecordParam;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// Runs the original method body on behalf of the woven around advice.
public class RecordStateClosure extends AroundClosure {
    public RecordStateClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // run must return Object, so the int result is boxed through Conversions; state order is
        // target, RecordParam, JoinPoint.
        return Conversions.intObject(RtcInterfaceImpl._getRecordingType((RtcInterfaceImpl) state[0], (RecordParam) state[1], (JoinPoint) state[2]));
    }
}
