package com.meltara.zh.sdk.im.aop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meltara.zh.sdk.baselib.api.ResultCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A watcher whose last argument is no callback runs as one with a null callback; a method without
 * arguments has nowhere to report and is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoginAuthAspectTest {

    @LoginAuth
    void watch(Object event) {
    }

    private static boolean ran;

    private static ProceedingJoinPoint joinPoint(String params, Object... args) {
        Factory f = new Factory("LoginAuthAspectTest.java", LoginAuthAspectTest.class);
        JoinPoint.StaticPart sp = f.makeSJP("method-execution", f.makeMethodSig("0", "watch",
                LoginAuthAspectTest.class.getName(), params, "", "", "void"), 1);
        return new AroundClosure(new Object[] {Factory.makeJP(sp, null, null, args)}) {
            public Object run(Object[] state) {
                ran = true;
                return null;
            }
        }.linkClosureAndJoinPoint(4096);
    }

    private static LoginAuth auth() throws Exception {
        return LoginAuthAspectTest.class.getDeclaredMethod("watch", Object.class).getAnnotation(LoginAuth.class);
    }

    @Test
    public void watcherWithoutCallbackRuns() throws Throwable {
        ran = false;
        LoginAuthAspect.aspectOf().aroundInvoke(joinPoint("java.lang.Object", "event"), auth());
        assertTrue(ran);
    }

    @Test(expected = IllegalArgumentException.class)
    public void methodWithoutArgumentsIsRefused() throws Throwable {
        LoginAuthAspect.aspectOf().aroundInvoke(joinPoint(""), auth());
    }

    @ReqMerge
    void load(ResultCallback<Object> callback) {
    }

    /** A merged request that throws on the synchronous path tells its caller it failed. */
    @Test
    public void mergedRequestThatThrowsFails() throws Exception {
        final int[] failed = {0};
        ResultCallback<Object> callback = new ResultCallback<Object>() {
            public void onSuccess(Object result) {
            }

            public void onFailed(int code, String msg) {
                failed[0]++;
            }
        };
        Factory f = new Factory("LoginAuthAspectTest.java", LoginAuthAspectTest.class);
        JoinPoint.StaticPart sp = f.makeSJP("method-execution", f.makeMethodSig("0", "load",
                LoginAuthAspectTest.class.getName(), "com.meltara.zh.sdk.baselib.api.ResultCallback", "", "", "void"), 1);
        ProceedingJoinPoint point = new AroundClosure(new Object[] {callback, Factory.makeJP(sp, null, null, callback)}) {
            public Object run(Object[] state) {
                throw new IllegalStateException("no connection");
            }
        }.linkClosureAndJoinPoint(0);
        ReqMergeAspect.aspectOf().aroundRequest(point,
                LoginAuthAspectTest.class.getDeclaredMethod("load", ResultCallback.class).getAnnotation(ReqMerge.class));
        assertEquals(1, failed[0]);
    }
}
