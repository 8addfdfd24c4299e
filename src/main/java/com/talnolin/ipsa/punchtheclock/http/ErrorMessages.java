/*
 * Maps a request failure to a user-facing message by exception type, followed by the exception's
 * own message when debugging is on.
 */
package com.talnolin.ipsa.punchtheclock.http;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

/********
 *  网络请求错误Message分类
 *********/
public class ErrorMessages {


    /********
     * 根据异常类型返回对应的错误提示
     **********/
    public static String getErrorMessage(Throwable ex) {

        String msg;
        // Non-Exception throwables such as Errors get a fixed message with no debug suffix.
        if (ex instanceof Exception) {
            Exception exception = (Exception) ex;
            // Order matters: the timeout, encoding and unknown-host types all extend IOException,
            // so testing IOException first would swallow them.
            if (exception instanceof SocketTimeoutException
                    || exception instanceof ConnectTimeoutException) {
                msg = "网络请求超时,请检查网络后重试";
            } else if( exception instanceof UnsupportedEncodingException || exception instanceof JSONException){
                msg = "服务器请求出错，请您稍后再试";
            } else if(exception instanceof UnknownHostException){
                msg = "服务器连接失败，请您稍后再试";
            } else if(exception instanceof TokenErrorExcepiton){
                msg = "服务器网关请求出错，请您稍后再试";
            } else if(exception instanceof IOException){
                msg = "服务器出错，请您稍后再试";
            } else if(exception instanceof HttpStatusErrExcepiton){
                // Worked cases: 503 gives the server error text, 404 the request error, 302 the
                // server error again and 204 the generic text.
                if(((HttpStatusErrExcepiton) exception).code >= 500) {
                    msg = "服务器出错，请您稍后再试";
                } else if(((HttpStatusErrExcepiton)exception).code >= 400) {
                    msg = "服务器请求出错，请您稍后再试";
                } else if(((HttpStatusErrExcepiton)exception).code >= 300) {
                    msg = "服务器出错，请您稍后再试";
                } else {
                    msg = "请求服务器出错,请稍后重试";
                }
            } else {
                msg = "请求服务器出错,请稍后重试";
            }

            if(ApiUrls.debugEnabled) {
                // getMessage can be null, in which case the text null is appended.
                msg += " \n!!!debugMsg:::" + exception.getMessage();
            }
        } else {
            msg = "网络请求出错";
        }

        return msg;
    }
}
