package app.rtc;

import com.meltara.zh.sdk.rtc.api.model.RecordParam;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Runs the original method body on behalf of the woven around advice.
public class DeleteRecordClosure extends AroundClosure {
    public DeleteRecordClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state holds the target, the RecordParam and the JoinPoint in that order; these casts
        // depend on it.
        return RtcInterfaceImpl._deleteRecord((RtcInterfaceImpl) state[0], (RecordParam) state[1], (JoinPoint) state[2]);
    }
}
