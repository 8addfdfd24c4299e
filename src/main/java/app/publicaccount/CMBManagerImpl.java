/*
 * Returns a followed public account from the local cache by id, but only through LoginAuthAspect.
 * getLocalPublicInfo packs its receiver, the boxed id and a join point into a
 * LocalPublicInfoClosure. It hands that closure and the method's LoginAuth annotation to
 * aroundInvoke, which decides whether the closure reaches queryLocalPublicInfo.
 */
package app.publicaccount;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.im.aop.LoginAuth;
import com.meltara.zh.sdk.im.aop.LoginAuthAspect;
import com.meltara.zh.sdk.im.api.ext_cmb.CMBManager;
import com.meltara.zh.sdk.im.api.publicplatform.model.IPublic;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHPublic;
import com.meltara.zh.sdk.im.logic.white.PublicAccountCache;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class CMBManagerImpl implements CMBManager{

    /**
     * Static description of getLocalPublicInfo's execution; ajc$preClinit builds it at class load
     * and each call's join point reuses it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    @LoginAuth(needUser = true)
    @Override
    public Result<IPublic> getLocalPublicInfo(long targetId) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, Conversions.longObject(targetId));
            LoginAuthAspect aspect = LoginAuthAspect.aspectOf();
            Object[] closureState = {this, Conversions.longObject(targetId), joinPoint};
            // The state order (receiver, boxed id, join point) must match the order
            // LocalPublicInfoClosure.run unpacks.
            ProceedingJoinPoint proceedingJoinPoint = new LocalPublicInfoClosure(closureState).linkClosureAndJoinPoint(69648);
            // cache the @LoginAuth annotation of this method for the aspect
            Annotation annotation = ajc$anno$0;
            // Only the first call does the reflective lookup; later calls reuse the static field.
            if (annotation == null) {
                annotation = CMBManagerImpl.class.getDeclaredMethod("getLocalPublicInfo", long.class).getAnnotation(LoginAuth.class);
                ajc$anno$0 = annotation;
            }
            // aroundInvoke gets the closure and the needUser setting and decides whether the cache
            // lookup runs; its return value is cast to Result.
            return (Result) aspect.aroundInvoke(proceedingJoinPoint, (LoginAuth) annotation);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static Annotation ajc$anno$0;

    /**
     * A cache hit is wrapped in a successful ZHResult; a miss gives error code 204003 with a
     * failure message.
     */
    static final Result queryLocalPublicInfo(CMBManagerImpl cmbManager,long targetId, JoinPoint joinPoint) {
        ZHPublic zhPublic = PublicAccountCache.getInstance().getFollowedPublic(targetId);
        return zhPublic != null ? new ZHResult<>(zhPublic):new ZHResult<IPublic>(204003, "查询本地订阅号信息失败");
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("CMBManagerImpl.java", CMBManagerImpl.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getLocalPublicInfo", "com.meltara.zh.sdk.im.logic.white.impl_cmb.CMBManagerImpl", "long", "targetId", "", "com.meltara.zh.sdk.baselib.api.Result"), 21);
    }

    static {
        // Runs at class load, so ajc$tjp_0 is set before any call to getLocalPublicInfo builds its
        // join point.
        ajc$preClinit();
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
