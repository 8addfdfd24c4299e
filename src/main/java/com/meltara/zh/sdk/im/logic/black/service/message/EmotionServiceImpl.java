/*
 * Turns emoticon codes in text into a fixed placeholder. Construction goes through ZHAspect
 * around-advice, which proceeds through EmotionInitClosure into initBody. initBody loads the code
 * list from an Android string-array resource named by the config and builds one alternation regex
 * from it. getTokenChar then compiles that regex and swaps each match for the placeholder. Without
 * a config both fields stay null, and getTokenChar hands text back untouched.
 */
package com.meltara.zh.sdk.im.logic.black.service.message;

import app.context.ImClient;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.EmotionConfig;
import com.meltara.zh.sdk.frame.aop.ZHAspect;
import com.meltara.zh.sdk.frame.aop.ZHService;
import com.meltara.zh.sdk.im.logic.black.service.api.EmotionService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@ZHService
public class EmotionServiceImpl implements EmotionService {
    private static final String TAG = "EmotionServiceImpl";
    /**
     * This is filled once by the static initializer and shared by every instance, so it must exist
     * before any constructor runs.
     */
    private static JoinPoint.StaticPart constructorTjp;
    private String[] mSmileyCodeArray;
    private String mSmileyRegExpress;

    public EmotionServiceImpl(EmotionConfig mEmotionConfig) {
        try {
            // The constructor's real work is done inside the advice. The closure state packs this,
            // the config and a fresh join point in the order EmotionInitClosure reads them.
            ZHAspect.aspectOf().aroundInitService(new EmotionInitClosure(new Object[]{this, mEmotionConfig, Factory.makeJP(constructorTjp, this, this, mEmotionConfig)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared) {
            // Any Throwable from the advice, checked ones included, is rethrown as it is, without
            // wrapping.
            throw rethrow(undeclared);
        }
    }

    static final void initBody(EmotionServiceImpl eui, EmotionConfig emotionConfig, JoinPoint thisJoinPoint) {
        if (emotionConfig == null) {
            ZLog.E(TAG, "emotionService init config null");
            return;
        }
        // The resource id comes from the config, so the codes and their order follow that string
        // array.
        eui.mSmileyCodeArray = ImClient.getContext().getResources().getStringArray(emotionConfig.emotionStrArrayId);
        eui.initSmileyPattern();
    }


    /**
     * Each non-empty code becomes one alternative: letters turn into two-case classes, so "ab"
     * gives "[aA][bB]", and other characters are kept. Alternatives are joined with '|' and the
     * trailing separator is dropped.
     */
    private void initSmileyPattern() {
        StringBuilder sb = new StringBuilder();
        for (String s : this.mSmileyCodeArray) {
            if (TextUtils.isEmpty(s)) {
                ZLog.D("initSmileyPattern empty");
            } else {
                int i;
                // Literal '|' inside a code is escaped here, before separators are added. Escaping
                // at the end would also escape the separators and merge all alternatives into one.
                String str = s.replace("|", "\\|");
                int cnt = str.length();
                for (i = 0; i < cnt; i++) {
                    char ch = str.charAt(i);
                    if ('a' > ch || ch > 'z') {
                        if ('A' > ch || ch > 'Z') {
                            sb.append(ch);
                        } else {
                            sb.append('[').append(ch).append((char) ((ch - 65) + 97)).append(']');
                        }
                    } else {
                        sb.append('[').append(ch).append((char) ((ch - 97) + 65)).append(']');
                    }
                }
                sb.append('|');
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        // Regex metacharacters are escaped after the pattern is built, so ":)" becomes ":\)".
        // Brackets are not in this list, which keeps the letter classes added above intact.
        this.mSmileyRegExpress = sb.toString().replace(")", "\\)").replace("(", "\\(").replace("^", "\\^").replace("$", "\\$").replace("*", "\\*").replace("?", "\\?").replace("{", "\\{").replace("}", "\\}").replace("+", "\\+");
    }

    /**
     * Scans the codes in resource order and returns the index of the first entry equal to the
     * matched text.
     */
    private int findInCodeArray(String text) {
        int i = 0;
        for (String str : this.mSmileyCodeArray) {
            if (str.equals(text)) {
                return i;
            }
            i++;
        }
        return 0;
    }

    @Override
    public ZHResult<CharSequence> getTokenChar(CharSequence charSequence) {
        // Null or empty input gets error result 210001 before any matching is tried.
        if (TextUtils.isEmpty(charSequence)) {
            return new ZHResult(210001, "参数为空");
        } else if (this.mSmileyRegExpress == null) {
            return new ZHResult(charSequence);
        } else {
            StringBuilder sb = new StringBuilder();
            // The pattern is recompiled on every call. Matches are found left to right and do not
            // overlap.
            Matcher matCmd = Pattern.compile(this.mSmileyRegExpress).matcher(charSequence);
            // lastEdPos marks the end of the last replaced code, and the text between matches is
            // copied verbatim. For example, "hi:)x" with the code ":)" becomes "hi[表情]x".
            int lastEdPos = 0;
            while (matCmd.find()) {
                int edPos;
                int stPos = matCmd.start();
                edPos = matCmd.end();
                if (findInCodeArray(charSequence.subSequence(stPos, edPos).toString()) != -1) {
                    sb.append(charSequence.subSequence(lastEdPos, stPos));
                    sb.append("[表情]");
                    lastEdPos = edPos;
                }
            }
            // Copies whatever follows the last replaced code, or the whole input when nothing was
            // replaced.
            if (lastEdPos < charSequence.length()) {
                sb.append(charSequence.subSequence(lastEdPos, charSequence.length()));
            }
            if (TextUtils.isEmpty(sb)) {
                return new ZHResult(210002, "解析异常为空");
            }
            return new ZHResult(sb);
        }
    }

    /**
     * The unchecked generic cast lets any Throwable escape without a throws clause. The
     * RuntimeException return type lets callers write "throw rethrow(...)" so the compiler sees
     * the path end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


    static {
        // Builds the constructor-execution join-point metadata once, at class initialisation.
        Factory factory = new Factory("EmotionServiceImpl.java", EmotionServiceImpl.class);
        constructorTjp = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "com.meltara.zh.sdk.im.logic.black.service.message.EmotionServiceImpl", "com.meltara.zh.sdk.frame.EmotionConfig", "config", ""), 29);
    }
}
