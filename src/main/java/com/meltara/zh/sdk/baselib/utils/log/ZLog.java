package com.meltara.zh.sdk.baselib.utils.log;

import android.text.TextUtils;
import android.util.Log;

import com.meltara.zh.sdk.baselib.utils.GlobalConf;

/**
 * 统一的log日志输出，由 GlobalConf.isLogged 控制是否输出
 * <p>
 * 用E()遇到的是中度错误，即用户能继续，但无法容忍的错误 用D()来记录工程相关的调试信息，正式上线时应删除掉 用I()记录系统自身流程，但是用用户角度 看可能重要的信息
 */
public class ZLog {
    /**
     * Also marks the one-argument overloads: a tag equal to this tells getAutoJumpLogInfo that one
     * extra wrapper frame sits on the stack.
     */
    private static final String LOG_TAG = "zlog";
    /**
     * When true, each printed message gets its caller's location appended. When false, the stack
     * walk is skipped entirely.
     */
    public static boolean button = false;

    /**
     * log.error
     *
     * @param msg 记录内容
     */
    public static void E(String msg) {
        E(ZLog.LOG_TAG, msg);
    }

    /**
     * log.error
     *
     * @param tag 标签
     * @param msg 记录内容
     */
    public static void E(String tag, String msg) {
        // A null or empty message prints nothing, and in the Throwable overloads the exception is
        // dropped with it.
        if (GlobalConf.isLogged && !TextUtils.isEmpty(msg)) {
            // Built only after the checks pass, so disabled logging never pays for a stack trace.
            msg += getAutoJumpLogInfo(ZLog.LOG_TAG.equals(tag));
            Log.e(tag, msg);
        }
    }

    /**
     * log.error
     *
     * @param tag 标签
     * @param msg 记录内容
     * @param tr  异常信息
     */
    public static void E(String tag, String msg, Throwable tr) {
        if (GlobalConf.isLogged && !TextUtils.isEmpty(msg)) {
            msg += getAutoJumpLogInfo(ZLog.LOG_TAG.equals(tag));
            Log.e(tag, msg, tr);
        }
    }

    /**
     * log.debug
     *
     * @param msg 记录内容
     */
    public static void D(String msg) {
        D(ZLog.LOG_TAG, msg);
    }

    /**
     * log.debug
     *
     * @param tag 标签
     * @param msg 记录内容
     */
    public static void D(String tag, String msg) {
        if (GlobalConf.isLogged && !TextUtils.isEmpty(msg)) {
            msg += getAutoJumpLogInfo(ZLog.LOG_TAG.equals(tag));
            Log.d(tag, msg);
        }
    }

    /**
     * log.debug
     *
     * @param tag 标签
     * @param msg 记录内容
     * @param tr  异常信息
     */
    public static void D(String tag, String msg, Throwable tr) {
        if (GlobalConf.isLogged && !TextUtils.isEmpty(msg)) {
            msg += getAutoJumpLogInfo(ZLog.LOG_TAG.equals(tag));
            Log.d(tag, msg, tr);
        }
    }

    /**
     * log.info
     *
     * @param msg 记录内容
     */
    public static void I(String msg) {
        I(ZLog.LOG_TAG, msg);
    }

    /**
     * log.info
     *
     * @param tag 标签
     * @param msg 记录内容
     */
    public static void I(String tag, String msg) {
        if (GlobalConf.isLogged && !TextUtils.isEmpty(msg)) {
            msg += getAutoJumpLogInfo(ZLog.LOG_TAG.equals(tag));
            Log.i(tag, msg);
        }
    }

    /**
     * log.info
     *
     * @param tag 标签
     * @param msg 记录内容
     * @param tr  异常信息
     */
    public static void I(String tag, String msg, Throwable tr) {
        if (GlobalConf.isLogged && !TextUtils.isEmpty(msg)) {
            msg += getAutoJumpLogInfo(ZLog.LOG_TAG.equals(tag));
            Log.i(tag, msg, tr);
        }
    }

    /**
     * log.warn
     *
     * @param msg 记录内容
     */
    public static void W(String msg) {
        W(ZLog.LOG_TAG, msg);
    }

    /**
     * log.warn
     *
     * @param tag 标签
     * @param msg 记录内容
     */
    public static void W(String tag, String msg) {
        if (GlobalConf.isLogged && !TextUtils.isEmpty(msg)) {
            msg += getAutoJumpLogInfo(ZLog.LOG_TAG.equals(tag));
            Log.w(tag, msg);
        }
    }

    /**
     * log.warn
     *
     * @param tag 标签
     * @param msg 记录内容
     * @param tr  异常信息
     */
    public static void W(String tag, String msg, Throwable tr) {
        if (GlobalConf.isLogged && !TextUtils.isEmpty(msg)) {
            msg += getAutoJumpLogInfo(ZLog.LOG_TAG.equals(tag));
            Log.w(tag, msg, tr);
        }
    }


    /**
     * log.verbose
     *
     * @param msg 记录内容
     */
    public static void V(String msg) {
        V(ZLog.LOG_TAG, msg);
    }

    /**
     * log.verbose
     *
     * @param tag 标签
     * @param msg 记录内容
     */
    public static void V(String tag, String msg) {
        if (GlobalConf.isLogged && !TextUtils.isEmpty(msg)) {
            msg += getAutoJumpLogInfo(ZLog.LOG_TAG.equals(tag));
            Log.v(tag, msg);
        }
    }

    /**
     * log.verbose
     *
     * @param tag 标签
     * @param msg 记录内容
     * @param tr  异常信息
     */
    public static void V(String tag, String msg, Throwable tr) {
        if (GlobalConf.isLogged && !TextUtils.isEmpty(msg)) {
            msg += getAutoJumpLogInfo(ZLog.LOG_TAG.equals(tag));
            Log.v(tag, msg, tr);
        }
    }

    /**
     * 输出可以直接跳转的代码行。
     *
     * @param isDefaultTag 是否使用默认标签（经由单参数方法调用，堆栈多一层）
     * @return 调用位置信息，未开启或失败时为空字符串
     */
    private static String getAutoJumpLogInfo(boolean isDefaultTag) {
        final String autoJumpLogInfo = "";

        try {
            if (!button) {
                return autoJumpLogInfo;
            }

            // 根据调用方式确定调用者所在的堆栈层级
            int stackIndex = 4;
            // Frames 0 and 1 belong to the stack-walking calls, 2 is this method and 3 the tag
            // overload, so 4 is the caller. The default-tag path adds the one-argument overload as
            // frame 4, which pushes the caller to 5.
            if (isDefaultTag) {
                stackIndex = 5;
            }

            final StackTraceElement[] stacks = Thread.currentThread().getStackTrace();

            // Guards the array access below. A shallower stack is reported under the default tag
            // and no suffix is added.
            if (stacks.length <= stackIndex) {
                Log.e(ZLog.LOG_TAG, "Stack is too shallow!!!");
                return autoJumpLogInfo;
            }

            final String fullClassName = stacks[stackIndex].getClassName();
            final int classNamePos = fullClassName.lastIndexOf(".") + 1;
            String className = fullClassName.substring(classNamePos);
            // Inner and anonymous classes live in the outer class's file, so "Foo$1" is cut to
            // "Foo" for the file name.
            int innerClassNamePos = className.indexOf("$");
            if (innerClassNamePos > 0) {
                className = className.substring(0, innerClassNamePos);
            }

            final String methodName = stacks[stackIndex].getMethodName();
            final String lineNumber = String.valueOf(stacks[stackIndex]
                    .getLineNumber());
            final StringBuffer autoJumpLogInfoBuff = new StringBuffer();

            // Produces a new line followed by e.g. "at com.a.Foo$1.run(Foo.java:42)", the
            // stack-frame format that logcat viewers link to source.
            autoJumpLogInfoBuff.append("\nat ").append(fullClassName).append(".")
                    .append(methodName).append("(").append(className)
                    .append(".java").append(":").append(lineNumber).append(")");

            return autoJumpLogInfoBuff.toString();
        } catch (final Exception e) {
        }
        // An exception during the walk is swallowed and the empty suffix returned, so the message
        // itself is still printed.
        return autoJumpLogInfo;
    }
}
