/*
 * Lets a screen give event logs a view id and extra key-value fields.
 */
package app.util2;

import java.util.Map;

/**
 * 文件描述: 事件日志接口
 */

public interface LogInfo {

     String getLogViewId();

     Map<String, String> getLogExtInfo();

}
