/*
 * Gives event logging a component's Context and, when one exists, its LogInfo.
 */
package app.util2;

import android.content.Context;

/**
 * 文件描述: 事件日志上下文信息提供者
 */

public interface LogContextProvider {

     Context getContext();

     LogInfo getAppLog();

}
