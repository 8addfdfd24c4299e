/*
 * Holds an AspectJ around-advice closure whose run call forwards three captured state values to
 * VideoRecordUtilImpl.getRecordFileChannelId and returns that result.
 */
package app.recording;

import com.meltara.zh.yst.rtc.util.record.data.GetRecordFileRequestData;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetRecordFileRequestClosure extends AroundClosure {
    public GetRecordFileRequestClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state slots are positional: 0 is the target instance, 1 is the request data and 2 is
        // the join point. The args passed to run are ignored.
        return VideoRecordUtilImpl.getRecordFileChannelId((VideoRecordUtilImpl)state[0], (GetRecordFileRequestData)state[1], (JoinPoint)state[2]);
    }
}
