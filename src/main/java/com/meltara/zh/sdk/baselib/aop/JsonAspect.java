/*
 * An AspectJ aspect that replaces null results, and absorbs thrown failures, when code reads a
 * public field of a @GetCheck class or runs one of its get methods. aroundGetValue takes the
 * declared type from the join point's field or method signature, lets the read or call proceed,
 * and asks defaultValue for a substitute when the result is null or something was thrown. The
 * pointcuts leave out members marked @IgnoreCheck, and the advice checks that annotation again
 * itself. The one aspect instance is made in the static block and handed out by aspectOf.
 */
package com.meltara.zh.sdk.baselib.aop;

import com.meltara.zh.sdk.baselib.utils.log.ZLog;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.FieldSignature;
import org.aspectj.lang.reflect.MethodSignature;

@Aspect
public class JsonAspect {

    /**
     * 声明一个切点，要求任意返回值，参数为(..)表示任意个数和类型
     * （ *..*(..)  ）这一部分是任意包名及字段类名。
     **/
    @Pointcut("call(@com.meltara.zh.sdk.baselib.aop.GetField * *..*(..))")
    public void getValue1(){}

    @Pointcut("get(@GetField * *.*)")
    public void getValue2(){}

    /***
     *  声明一个切点，使用get拦截，使用annotation标注
     *
     * （ public * (@com.meltara.zh.sdk.baselib.aop.GetCheck *).* ）这一部分是@GetCheck标注的类中所有public字段。
     */
    @Pointcut("get(public * (@com.meltara.zh.sdk.baselib.aop.GetCheck *).*)")
    public void getValue(){}

    /**
     * 声明一个切点，匹配@IgnoreCheck标注的字段。
     */
    @Pointcut("get(@com.meltara.zh.sdk.baselib.aop.IgnoreCheck * *.*)")
    public void getValueIgnore(){}

    @Pointcut("execution(* (@com.meltara.zh.sdk.baselib.aop.GetCheck *).get*(..))")
    public void getMethod(){}

    @Pointcut("execution(@com.meltara.zh.sdk.baselib.aop.IgnoreCheck * *..get*(..))")
    public void getMethodIgnore(){}

    /**
     * 声明一个切点，匹配@GetCheck注解的类中setXXX()方法的执行
     */
    @Pointcut("execution(* (@com.meltara.zh.sdk.baselib.aop.GetCheck *).set*(..))")
    public void setMethod(){}

    /**
     * 读取字段或调用get方法返回null时，替换为默认值（@IgnoreCheck标注的除外）
     */
    @Around("(getValue() && !getValueIgnore() || getMethod() && !getMethodIgnore())")
    public Object aroundGetValue(ProceedingJoinPoint p) {
        // If the signature cannot be read, isAnno stays false and returnType stays null, so a null
        // result stays null because defaultValue returns null for a null type.
        boolean isAnno = false;
        Class<?> returnType = null;
        String name = null;
        try {
            Signature signature = p.getSignature();
            // Field reads give a FieldSignature; anything else is treated as a method execution.
            if (signature instanceof FieldSignature) {
                FieldSignature fs = (FieldSignature) signature;
                returnType = fs.getFieldType();
                name = fs.getName() + ", " + returnType.getSimpleName();
                isAnno = fs.getField().getAnnotation(IgnoreCheck.class) != null;
            } else {
                MethodSignature methodSignature = (MethodSignature) signature;
                returnType = methodSignature.getReturnType();
                name = methodSignature.getName() + ", " + returnType.getSimpleName();
                isAnno = methodSignature.getMethod().getAnnotation(IgnoreCheck.class) != null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Object result = null;
        try {
            // A null result is replaced unless the member is marked; for example, a String getter
            // that returns null yields an empty string.
            result = p.proceed();
            if (!isAnno && result == null) {
                result = defaultValue(returnType);
            }
        } catch (Throwable throwable) {
            // Any Throwable from the read or call is not rethrown: the caller gets the default
            // value, or null for a marked member.
            if (!isAnno) {
                result = defaultValue(returnType);
            }
        }
        // Logged when even the substitute is null, as for void, interfaces or classes without a
        // usable no-argument constructor.
        if (result == null) {
            ZLog.I(TAG, name + ", return null");
        }
        return result;
    }

    private static final String TAG = JsonAspect.class.getSimpleName();

    /**
     * Maps the declared type to a substitute: 0 for int or Integer, 0L for long or Long, an empty
     * string for String, false for boolean or Boolean, a new ArrayList for List types and null for
     * void or Void; any other class is built through its no-argument constructor, and interfaces
     * or failed constructions give null.
     */
    private Object defaultValue(Class<?> clazz) {
        if (clazz == null) {
            return null;
        }
        Object result = null;
        if (void.class.isAssignableFrom(clazz) || Void.class.isAssignableFrom(clazz)) {
            result = null;
        } else if (int.class.isAssignableFrom(clazz) || Integer.class.isAssignableFrom(clazz)) {
            result = 0;
        } else if (long.class.isAssignableFrom(clazz) || Long.class.isAssignableFrom(clazz)) {
            result = 0L;
        } else if (String.class.isAssignableFrom(clazz)) {
            result = "";
        } else if (boolean.class.isAssignableFrom(clazz) || Boolean.class.isAssignableFrom(clazz)) {
            result = false;
        } else if (List.class.isAssignableFrom(clazz)) {
            result = new ArrayList<>();
        } else {
            if (!clazz.isInterface()) {
                try {
                    result = clazz.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * The single aspect instance that the woven call sites reach through aspectOf().
     */
    private static JsonAspect perSingletonInstance;
    /**
     * Holds what the constructor threw, if anything, so aspectOf can report it as the cause.
     */
    private static Throwable initFailureCause;

    static {
        try {
            perSingletonInstance = new JsonAspect();
        } catch (Throwable th) {
            initFailureCause = th;
        }
    }

    /**
     * Throws NoAspectBoundException when the static block failed to create the instance; otherwise
     * it returns the same object on every call.
     */
    public static JsonAspect aspectOf() {
        if (perSingletonInstance == null) {
            throw new org.aspectj.lang.NoAspectBoundException("com.meltara.zh.sdk.baselib.aop.JsonAspect", initFailureCause);
        }
        return perSingletonInstance;
    }
}
