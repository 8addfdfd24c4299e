/*
 * The int each method returns is passed through unchanged from android.util.Log by AndroidLogger.
 */
package logging;

/**
 * @description 日志接口，提供调试日志和信息日志
 */
public interface Logger2 {

    public int debug(String tag, String msg);

    public int info(String tag, String msg);

}
