package app.rtc;

import com.meltara.zh.sdk.rtc.api.model.RecordParamExt;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// Runs the original method body on behalf of the woven around advice.
public class SetRecordExtClosure extends AroundClosure {
    public SetRecordExtClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // run must return Object, so the int result is boxed; state order is target,
        // RecordParamExt, JoinPoint.
        return Conversions.intObject(RtcInterfaceImpl._updateLayoutType((RtcInterfaceImpl) state[0], (RecordParamExt) state[1], (JoinPoint) state[2]));
    }
}
