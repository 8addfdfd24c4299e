/*
 * Lets LoginAuthAspect resume getLocalPublicInfo: run unpacks the saved receiver, boxed id and
 * join point, then calls CMBManagerImpl.queryLocalPublicInfo.
 */
package app.publicaccount;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class LocalPublicInfoClosure extends AroundClosure {
    public LocalPublicInfoClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return CMBManagerImpl.queryLocalPublicInfo((CMBManagerImpl) state[0], Conversions.longValue(state[1]), (JoinPoint) state[2]);
    }
}
