/*
 * Feeds JSON strings to ResponseParser and records which callback fired, so that each test
 * compares a single string naming the branch, code and message. parseResponse reads
 * DefaultResponseBean answers through DataCallback. parseBean reads OwnUserBean answers through
 * BeanCallback.
 */
package app.util2;

import static org.junit.Assert.assertEquals;

import com.meldenix.amoffice.model.bean.DefaultResponseBean;
import com.meldenix.amoffice.model.bean.OwnUserBean;

import org.junit.Test;

/**
 * The office services answer "meta + data": retCode 0 or more is success, a negative one failure;
 * address-book answers carry a Success flag.
 */
public class ResponseParserTest {

    private static String outcome(String json) {
        // A one-element array lets the anonymous callback write a result that the method can read.
        // If no callback runs, the value stays null, and the assertion shows that.
        final String[] seen = {null};
        ResponseParser.parseResponse(json, DefaultResponseBean.class, new ResponseParser.DataCallback() {
            @Override
            public void onSuccess(Object data, String code, String msg) {
                seen[0] = "success " + code;
            }

            @Override
            public void onFail(Object data, String code, String msg) {
                seen[0] = "fail " + code + " " + msg;
            }

            @Override
            public void onException(Exception e) {
                seen[0] = "exception";
            }
        });
        // The value is read as soon as parseResponse returns, so these tests need the callback to
        // run before that return.
        return seen[0];
    }

    @Test
    public void nonNegativeRetCodeIsSuccess() {
        // retCode arrives as a string. "0" and "1" both reach onSuccess, which places the boundary
        // just below zero.
        assertEquals("success 0", outcome("{\"meta\":{},\"data\":{\"retCode\":\"0\",\"retMsg\":\"ok\"}}"));
        assertEquals("success 1", outcome("{\"meta\":{},\"data\":{\"retCode\":\"1\",\"retMsg\":\"\"}}"));
    }

    @Test
    public void negativeRetCodeIsFailure() {
        // The failure path needs no meta object, and retMsg is passed through to onFail as the
        // message.
        assertEquals("fail -99 busy", outcome("{\"data\":{\"retCode\":\"-99\",\"retMsg\":\"busy\"}}"));
    }

    @Test
    public void answerWithoutDataOrNumberIsException() {
        // A missing data object, a non-numeric retCode and text that is not JSON all end in
        // onException, never in onFail.
        assertEquals("exception", outcome("{\"meta\":{}}"));
        assertEquals("exception", outcome("{\"data\":{\"retCode\":\"x\"}}"));
        assertEquals("exception", outcome("not json"));
    }

    @Test
    public void addressBookAnswerFollowsSuccessFlag() {
        // One callback and one array serve both parses, so each assertion reads the outcome of the
        // parse just before it.
        final String[] seen = {null};
        ResponseParser.BeanCallback callback = new ResponseParser.BeanCallback() {
            @Override
            public void parseBeanIsSuccess(Object bean) {
                seen[0] = "success";
            }

            @Override
            public void parseBeanIsFail(Object bean) {
                seen[0] = "fail " + ((OwnUserBean) bean).getMessage();
            }

            @Override
            public void parseBeanException(Exception e) {
                seen[0] = "exception";
            }
        };
        ResponseParser.parseBean("{\"Success\":true,\"Data\":[]}", OwnUserBean.class, callback);
        assertEquals("success", seen[0]);
        // The failure callback reads Message from the parsed bean, so the bean must be passed on
        // even when Success is false.
        ResponseParser.parseBean("{\"Success\":false,\"Message\":\"no user\"}", OwnUserBean.class, callback);
        assertEquals("fail no user", seen[0]);
    }
}
