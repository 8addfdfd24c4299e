package app.recording;

import com.meltara.zh.yst.rtc.util.record.data.GetRecordFileResponseData;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetRecordFileResponseClosure extends AroundClosure {
    public GetRecordFileResponseClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state holds the target, the record-file response and the join point; the message is
        // returned unchanged.
        return VideoRecordUtilImpl.getRecordFileMsg((VideoRecordUtilImpl)state[0], (GetRecordFileResponseData)state[1], (JoinPoint)state[2]);
    }
}
