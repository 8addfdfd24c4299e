/*
 * Validates CinMessage objects against declarative rule sets before letting an annotated method
 * run. The around advice takes the method's last argument as the message and, when its isCheck
 * flag is set, looks up a CinRule by the annotation's type. aspectCheck indexes the rules by name,
 * parseFormat splits the bracketed pattern into the message's own rule list and nested child
 * patterns and recurses into each child message, and parseRule maps keyed and common rules onto
 * headers and bodies. All header and body checks end in checkRule, which throws CinException on
 * the first violated constraint, and that exception keeps the target method from running.
 */
package com.meltara.zh.sdk.im.aop;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.GlobalConf;
import com.meltara.zh.sdk.baselib.utils.ZHUtils;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.im.aop.verify.CharIndex;
import com.meltara.zh.sdk.im.aop.verify.ChildFormat;
import com.meltara.zh.sdk.im.aop.verify.CinRule;
import com.meltara.zh.sdk.im.aop.verify.KType;
import com.meltara.zh.sdk.im.aop.verify.LinkStack;
import com.meltara.zh.sdk.im.aop.verify.NumType;
import com.meltara.zh.sdk.im.aop.verify.Rule;
import com.meltara.zh.sdk.im.aop.verify.RuleFactory;
import com.meltara.zh.sdk.im.aop.verify.RuleType;
import com.meltara.zh.sdk.im.aop.verify.StrType;
import com.meltara.zh.sdk.im.aop.verify.VType;
import com.meltara.zh.sdk.im.protocol.message.CheckCode;
import com.meltara.zh.sdk.im.protocol.message.CinException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.json.JSONObject;

@Aspect
public class CinAspect {

    private static final String TAG = "CinCheck";

    /**
     * Matches the execution of any method, in any package, that carries the CinCheck annotation;
     * the body is empty because a pointcut only names the match.
     */
    @Pointcut("execution(@com.meltara.zh.sdk.im.aop.CinCheck * *..*(..))")
    public void parseDetailCheck() {

    }

    /**
     * Wraps each matched execution, with the bound annotation supplying the RuleType. A
     * configuration problem (IllegalArgumentException) is logged and the method still runs, while
     * a CinException from the check propagates and the method is never called.
     */
    @Around("parseDetailCheck() && @annotation(param)")
    public void aroundInvoke(ProceedingJoinPoint joinPoint, CinCheck param) throws Throwable {
        // Set just before proceed so the catch-all below can tell a failure of the check from an
        // exception thrown by the target method.
        boolean proceeding = false;
        try {
            try {
                if (param == null) {
                    throw new IllegalArgumentException("注解无效");
                }
                Object[] args = joinPoint.getArgs();
                // The message is only looked for in the last argument; a method whose last
                // parameter is not a CinMessage falls into the logged configuration error and then
                // runs unchecked.
                if (args.length > 0 && args[args.length - 1] instanceof CinMessage) {
                    CinMessage cinMessage = (CinMessage) args[args.length - 1];
                    // Messages whose isCheck flag is false skip validation entirely and go
                    // straight to the target method.
                    if (cinMessage.isCheck) {
                        // In test configuration, headers of type (byte) (-2 - 1) are stripped from
                        // the message before it is checked.
                        if (GlobalConf.isTest()) {
                            cinMessage.removeHeaders((byte) (-2 - 1));
                        }
                        aspectCheck(cinMessage, param.type());
                    }
                } else {
                    throw new IllegalArgumentException("注解使用错误，没有找到CinMsgAccessor参数");
                }
            } catch (IllegalArgumentException e) {
                // Configuration errors raised anywhere in the check land here, including those
                // thrown deep in parseFormat or checkRule; they are logged and do not block the
                // call.
                ZLog.E(TAG, e.getMessage());
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_MESSAGE_CHECK).content("校验参数异常，导致消息未校验").stack(e));
            }
            proceeding = true;
            // Reached after a passed check or a logged configuration error; a CinException from
            // aspectCheck skips this line.
            joinPoint.proceed();
        } catch (CinException e) {
            // Covers both a failed validation and a CinException thrown by the target method
            // itself; both are logged and rethrown unchanged.
            ZLog.E(TAG, e.getMessage());
            throw e;
        } catch (Throwable e) {
            // Any other Throwable from the check is logged and swallowed. One thrown by the target
            // method itself is passed on to the caller.
            if (proceeding) {
                throw e;
            }
            ZLog.E(TAG, e.getMessage());
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_MESSAGE_CHECK).content("校验逻辑异常，导致消息未正常校验").stack(e));
        }
    }

    /**
     * Single shared instance, created once by the static initializer; it stays null only if that
     * creation failed.
     */
    public static CinAspect perSingletonInstance;

    /**
     * Returns the shared aspect instance; if static initialization failed, it throws
     * NoAspectBoundException carrying the stored cause.
     */
    public static CinAspect aspectOf() {
        if (perSingletonInstance == null) {
            throw new NoAspectBoundException("com.meltara.zh.sdk.im.aop.CinAspect", initFailureCause);
        }
        return perSingletonInstance;
    }

    public static boolean hasAspect() {
        return perSingletonInstance != null;
    }

    /**
     * Holds whatever postClinit threw, so aspectOf can report why no instance exists.
     */
    private static Throwable initFailureCause;

    static {
        // Any failure is stored rather than rethrown, so loading the class does not fail here.
        try {
            postClinit();
        } catch (Throwable th) {
            initFailureCause = th;
        }
    }

    private static void postClinit() {
        perSingletonInstance = new CinAspect();
    }

    /**
     * Accessor that ajc generates for advice inlined into other classes: it lets them run the
     * private check.
     */
    public static void ajc$inlineAccessMethod$com_meltara_zh_sdk_im_aop_CinAspect$com_meltara_zh_sdk_im_aop_CinAspect$aspectCheck(
            CinAspect aspect, CinMessage cinMessage, RuleType param) throws CinException {
        aspect.aspectCheck(cinMessage, param);
    }

    /**
     * Validates the rule set for the given type, then walks the message with its pattern. Each
     * rule needs a non-empty, unique name and a key type. A null message, a missing CinRule, an
     * empty rule list, a blank format or a bad rule throws IllegalArgumentException, which the
     * advice treats as a configuration error rather than a failed check.
     */
    private void aspectCheck(CinMessage cinMessage,
            RuleType param) throws CinException {
        if (cinMessage == null) {
            throw new IllegalArgumentException(
                    "最后一个参数必须为CinMsgAccessor");
        }
        CinRule cinRule = RuleFactory.getCinRule(param);
        if (cinRule == null) {
            throw new IllegalArgumentException("非法类型，CinRule不可为空，type=" + param);
        }
        Rule[] ruleList = cinRule.rules;
        String format = cinRule.format;
        if (ruleList == null || ruleList.length <= 0) {
            throw new IllegalArgumentException("非法类型，CinRule不可为空，type=" + param);
        }
        if (TextUtils.isEmpty(format)) {
            throw new IllegalArgumentException("校验模式串format不可为空");
        }
        //整理自定义规则
        Map<String, Rule> mapRule = new HashMap<>();
        // Names are the keys used in the pattern string: an entry '0x02-uid' refers to the Rule
        // named 'uid'. A second rule with the same name is rejected instead of overwriting the
        // first.
        for (Rule vo : ruleList) {
            if (vo == null || TextUtils.isEmpty(vo.name())
                    || mapRule.containsKey(vo.name())
                    || vo.keyType() == null) {
                throw new IllegalArgumentException(
                        "Rule不可为null，且规则名不可为空、不可重复，KType不可为空");
            }
            mapRule.put(vo.name(), vo);
        }
        //格式描述
        parseFormat(cinMessage, mapRule, format);
    }

    /**
     * Checks one message against a bracketed pattern and recurses into nested child patterns. A
     * pattern such as '[0x01-a,-b[(1-h)2-c]]' yields a level-1 entry '0x01-a,-b' for this
     * message's own rules and a level-2 entry '[(1-h)2-c]' for a child message. The child is then
     * checked with that bracketed text as its own pattern.
     */
    private void parseFormat(CinMessage cinMessage, Map<String, Rule> mapRule,
            String format)
            throws CinException {
        // Trimming first lets the bracket checks below look at the real first and last characters.
        format = format.trim();
        char[] formatStr = format.toCharArray();
        // At least three characters are needed: the outer brackets plus some content.
        if (formatStr.length <= 2) {
            throw new IllegalArgumentException("无效模式串");
        }
        if (formatStr[0] != '[' || formatStr[formatStr.length - 1] != ']') {
            throw new IllegalArgumentException("模式串必须以[开始，以]结尾");
        }
        // The stack holds each open bracket with its position. Its depth tells whether a bracket
        // belongs to the outer pattern (1) or to a direct child (2); deeper brackets are left for
        // the recursive call on the child text.
        LinkStack<CharIndex> stack = new LinkStack<>();
        Map<Integer, List<ChildFormat>> childMaps = new HashMap<>();
        int i = 0;
        for (char c : formatStr) {
            if (c == '[') {
                // A child opens while only the outer bracket is open, so the text from after the
                // outer '[' up to here is this message's own rule list. putMap keeps only the
                // first level-1 text, which is why the outer ']' later adds nothing once a child
                // has been seen.
                if (stack.length() == 1) {
                    putMap(childMaps, 1,
                            format.substring(stack.peek().index() + 1, i));
                }
                stack.push(new CharIndex(c, i));
            } else if (c == ']') {
                // A ']' with no '[' open rejects the pattern.
                if (stack.empty() || stack.peek().value() != '[') {
                    throw new IllegalArgumentException(
                            "模式串括号[]不对等");
                }
                // Only the outer bracket (depth 1) and direct children (depth 2) are recorded;
                // deeper closing brackets are matched and popped but stay part of a child's text.
                if (stack.length() <= 2) {
                    if (stack.length() == 1) {
                        // The outer bracket must close at the last character, so '[a][b]' fails
                        // here because the first ']' closes the index-0 bracket early.
                        if (stack.peek().index() == 0
                                && i != formatStr.length - 1) {
                            throw new IllegalArgumentException(
                                    "模式串最外层必须有一对[]");
                        }
                        // Pattern with no child brackets: the whole inside becomes the level-1
                        // rule list, so '[0x01-a]' gives '0x01-a'.
                        putMap(childMaps, 1,
                                format.substring(stack.peek().index() + 1, i));
                    } else {
                        // The child's text keeps its own brackets, e.g. '[(1-h)2-c]', so the
                        // recursive parseFormat sees a well-formed pattern.
                        putMap(childMaps, 2,
                                format.substring(stack.peek().index(), i + 1));
                    }

                }
                stack.pop();
            }
            i++;
        }
        // Open brackets left over mean the pattern is unbalanced, as in '[[a]'.
        if (!stack.empty()) {
            throw new IllegalArgumentException("模式串括号[]不对等");
        }
        // Level 1 exists once the brackets balance, since either the outer ']' or the first child
        // '[' records it; its first entry holds this message's own rules.
        parseRule(childMaps.get(1).get(0).format(), mapRule, cinMessage);

        // Each direct child pattern is resolved to a child message and checked recursively with
        // the same named rule map.
        if (childMaps.get(2) != null) {
            Set<Byte> indexSet = new HashSet<>();
            // Records the addressing type of the first child. Every later child must use the same
            // type, so header-, method- and index-addressed children cannot be mixed in one
            // pattern.
            byte body_type = -1;
            for (ChildFormat childFormat : childMaps.get(2)) {
                // Key -1 comes from an empty key such as '(-b)' and means every body, so it must
                // be the only child pattern.
                if (childFormat.key() == -1 && childMaps.get(2).size() > 1) {
                    throw new IllegalArgumentException("模式串中子消息定位key不存在表示对所有Body进行校验，不可再单独校验其他子消息");
                }
                // Two child patterns addressing the same key are rejected.
                if (indexSet.contains(childFormat.key())) {
                    throw new IllegalArgumentException("模式串中子消息定位key不可重复");
                }
                indexSet.add(childFormat.key());
                // Header addressing: the child is the body message found by the given header key,
                // and a check with no such message fails with FORMAT_FAILED.
                if (childFormat.type() == KType.BODY_HEADER) {
                    if (body_type != -1 && body_type != KType.BODY_HEADER.value()) {
                        throw new IllegalArgumentException("模式串中子消息定位type只能存在一种");
                    }
                    body_type = KType.BODY_HEADER.value();
                    CinMessage childMsg = cinMessage.findByHeader(childFormat.key());
                    if (childMsg == null) {
                        throw new CinException(CheckCode.FORMAT_FAILED, "需要校验的子消息不能为空");
                    }
                    parseFormat(childMsg, mapRule,
                            childFormat.format());
                } else if (childFormat.type() == KType.BODY_METHOD) {
                    if (body_type != -1 && body_type != KType.BODY_METHOD.value()) {
                        throw new IllegalArgumentException("模式串中子消息定位type只能存在一种");
                    }
                    body_type = KType.BODY_METHOD.value();
                    // Method addressing: the child is located by method value instead of by
                    // header.
                    CinMessage childMsg = cinMessage.findByMethod(childFormat.key());
                    if (childMsg == null) {
                        throw new CinException(CheckCode.FORMAT_FAILED, "需要校验的子消息不能为空");
                    }
                    parseFormat(childMsg, mapRule,
                            childFormat.format());
                } else if (childFormat.type() == KType.BODY) {
                    if (body_type != -1 && body_type != KType.BODY.value()) {
                        throw new IllegalArgumentException("模式串中子消息定位type只能存在一种");
                    }
                    body_type = KType.BODY.value();
                    // Index addressing needs at least one body; a message without bodies fails the
                    // check.
                    if (cinMessage.getBodys().size() <= 0) {
                        throw new CinException(CheckCode.FORMAT_FAILED, "需要校验的子消息不能为空");
                    }
                    // For key -1 this test never fires, since a size is never below zero; for key
                    // 3 with three bodies it rejects the pattern as out of range.
                    if (cinMessage.getBodys().size() <= childFormat.key()) {
                        throw new IllegalArgumentException("index越界，子消息为空不可校验");
                    }
                    // Every body is parsed into a message and checked with the same child pattern;
                    // one body that does not parse fails the whole check.
                    if (childFormat.key() == -1) {
                        for (CinBody body : cinMessage.getBodys()) {
                            CinMessage childMsg = CinHelper.parseMsgFromBody(body);
                            if (childMsg == null) {
                                throw new CinException(CheckCode.FORMAT_FAILED, "需要校验的子消息不能为空");
                            }
                            parseFormat(childMsg, mapRule, childFormat.format());
                        }
                    } else {
                        // A single body chosen by its position, so '(0-b)' checks the first body.
                        CinMessage childMsg = CinHelper.parseMsgFromBody(cinMessage.getBody(childFormat.key()));
                        if (childMsg == null) {
                            throw new CinException(CheckCode.FORMAT_FAILED, "需要校验的子消息不能为空");
                        }
                        parseFormat(childMsg, mapRule, childFormat.format());
                    }
                } else {
                    throw new IllegalArgumentException("模式串中子消息必须要有定位信息");
                }
            }
        }
    }

    /**
     * Collects pattern text by depth. Level 1 keeps only its first text, wrapped in a ChildFormat
     * with key 0 and no type. Level 2 appends one parsed child per call, so its list follows the
     * order of the child brackets.
     */
    private void putMap(Map<Integer, List<ChildFormat>> childMaps, int level, String format) {
        if (childMaps.containsKey(level)) {
            if (1 != level) {
                childMaps.get(level).add(parseChild(format));
            }
        } else {
            List<ChildFormat> list = new ArrayList<>();
            if (level == 1) {
                list.add(new ChildFormat((byte) 0, null, format));
            } else {
                list.add(parseChild(format));
            }
            childMaps.put(level, list);
        }
    }

    /**
     * Reads the addressing part '(key-type)' from a child pattern. The key is decimal or '0x' hex
     * in 0..127, or empty for -1; the type is 'm' (method), 'h' (header) or 'b' (body index). For
     * example, '(0x0A-h)' gives key 10 with BODY_HEADER, and '(-b)' gives key -1 with BODY.
     */
    private ChildFormat parseChild(String message) {
        ChildFormat childFormat;
        int s = message.indexOf("(");
        int e = message.indexOf(")");
        if (s < 0 || e < 0 || s >= e) {
            throw new IllegalArgumentException("子消息必须使用()指明定位信息");
        }
        String child = message.substring(s + 1, e);
        if (TextUtils.isEmpty(child)) {
            throw new IllegalArgumentException("子消息必须使用()指明定位信息");
        }
        // Exactly one dash is allowed, so '(-1-b)' splits into three parts and is rejected.
        String[] childStr = child.split("-");
        if (childStr.length != 2) {
            throw new IllegalArgumentException("子消息定位信息格式错误，需短横线分隔");
        }
        String key = childStr[0].trim().toLowerCase();
        // -1 marks an absent key; only body addressing accepts it.
        int index = -1;
        if (!TextUtils.isEmpty(key)) {
            try {
                // Keys are lower-cased first, so '0X1F' is read as hex, giving 31.
                if (key.startsWith("0x")) {
                    index = Integer.parseInt(key.substring(2, key.length()), 16);
                } else {
                    index = Integer.parseInt(key);
                }
                if (index < 0 || index > 127) {
                    throw new IllegalArgumentException("定位信息格式错误，key不能<0或>127");
                }
            } catch (Exception e1) {
                throw new IllegalArgumentException("定位信息格式错误，key必须为整数");
            }
        }

        String type = childStr[1].trim().toLowerCase();
        if ("m".equals(type)) {
            if (index < 0) {
                throw new IllegalArgumentException("定位信息格式错误，Method key必填");
            }
            childFormat = new ChildFormat((byte) index, KType.BODY_METHOD, message);
        } else if ("h".equals(type)) {
            if (index < 0) {
                throw new IllegalArgumentException("定位信息格式错误，Header key必填");
            }
            childFormat = new ChildFormat((byte) index, KType.BODY_HEADER, message);
        } else if ("b".equals(type)) {
            // Body addressing accepts an absent key, which is stored as the byte -1.
            childFormat = new ChildFormat((byte) index, KType.BODY, message);
        } else {
            throw new IllegalArgumentException("定位信息格式错误，需区分Method/Header/Body");
        }
        return childFormat;
    }

    /**
     * Applies one level-1 rule list to a message. The list holds comma-separated 'key-name'
     * entries, and a leading '(...)' addressing part is dropped first. An entry with a key binds a
     * rule to one header, method or body index. An entry with an empty key, like '-b', becomes the
     * common rule for everything that no keyed entry matches.
     */
    private void parseRule(String format, Map<String, Rule> mapRule, CinMessage cinMessage) throws CinException {
        format = format.trim();
        if (!TextUtils.isEmpty(format)) {
            int index = -1;
            // The addressing part carried over from a child pattern, as in '(1-h)2-c', is cut off
            // so only '2-c' remains.
            if ((index = format.indexOf(")")) > 0) {
                format = format.substring(index + 1);
            }
            String[] entries = format.split(",");
            if (entries.length > 0) {
                Rule commonBodyRule = null;
                Rule commonHeaderRule = null;
                Map<Byte, Rule> headMap = new HashMap<>();
                KType bodyType = null;
                Map<Byte, Rule> bodyMap = new HashMap<>();
                for (String str : entries) {
                    // '0x10-name' splits into the key and the rule name; an entry without exactly
                    // one dash is rejected.
                    String[] tmp = str.split("-");
                    if (tmp.length != 2) {
                        throw new IllegalArgumentException("模式串格式错误，需短横线分隔");
                    }
                    Integer intKey = null;
                    String key = tmp[0].trim().toLowerCase();
                    if (!TextUtils.isEmpty(key)) {
                        try {
                            if (key.startsWith("0x")) {
                                intKey = Integer.valueOf(key.substring(2), 16);
                            } else {
                                intKey = Integer.valueOf(key);
                            }
                        } catch (Exception e) {
                            throw new IllegalArgumentException("模式串格式错误，key必须为整数");
                        }
                        // Keys up to 255 are accepted and stored as bytes, so 0xC8 (200) becomes
                        // the byte -56.
                        if (intKey > 0xFF) {
                            throw new IllegalArgumentException("模式串格式错误，key不能>255");
                        }
                    }
                    String name = tmp[1].trim();
                    Rule rule = mapRule.get(name);
                    if (rule == null) {
                        throw new IllegalArgumentException("模式串格式错误，该规则未定义，name=" + name);
                    } else if (rule.keyType() == KType.HEADER) {
                        // Only one common header rule is kept; a later keyless header entry
                        // replaces an earlier one.
                        if (intKey == null) {
                            commonHeaderRule = rule;
                        } else if (headMap.put(intKey.byteValue(), rule) != null) {
                            throw new IllegalArgumentException("模式串格式错误，Header Key不可重复");
                        }
                    } else if (rule.keyType() == KType.BODY || rule.keyType() == KType.BODY_HEADER
                            || rule.keyType() == KType.BODY_METHOD) {
                        // As with headers, a later keyless body entry replaces an earlier common
                        // body rule.
                        if (intKey == null) {
                            commonBodyRule = rule;
                        } else {
                            // Body keys index bodies or match method or header values, and they
                            // must be below 127; 0x7F itself is rejected.
                            if (intKey >= 0x7F) {
                                throw new IllegalArgumentException("模式串格式错误，Body(msg) Key不能>=127");
                            }
                            // The first keyed body rule fixes the addressing type for this list;
                            // mixing method, header and index addressing is rejected.
                            if (bodyType == null) {
                                bodyType = rule.keyType();
                            } else if (bodyType != rule.keyType()) {
                                throw new IllegalArgumentException("模式串格式错误，只能存在一种子消息寻址方式");
                            }
                            if (bodyMap.put(intKey.byteValue(), rule) != null) {
                                throw new IllegalArgumentException("模式串格式错误，Body(msg) Key不可重复");
                            }
                        }
                    } else {
                        throw new IllegalArgumentException("模式串格式错误，KType非法");
                    }
                }

                // 规则整理结束
                if (commonHeaderRule != null) {
                    // With a common header rule every header is checked: one whose type has a
                    // keyed rule is checked against that rule, and any other is checked against
                    // the common rule.
                    Map<Byte, CinHeader> orimap = new HashMap<>(5);
                    boolean isUsedPublic = false;
                    List<CinHeader> headers = cinMessage.getHeaders();
                    for (CinHeader cinHeader : headers) {
                        if (cinHeader != null) {
                            // A repeated header type is only logged; the repeat is still checked
                            // below.
                            if (orimap.containsKey(cinHeader.getType())) {
                                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_MESSAGE_CHECK)
                                        .content("headerType=" + cinHeader.getType() + "发生重复,str=" + format));
                            }
                            orimap.put(cinHeader.getType(), cinHeader);
                        }
                        if (cinHeader != null && headMap.keySet().contains(cinHeader.getType())) {
                            checkHeaderRule(cinHeader, cinHeader.getType(), headMap.get(cinHeader.getType()));
                            // Removing the key sends a second header of the same type to the
                            // common rule, and leaves only the keys that had no matching header.
                            headMap.remove(cinHeader.getType());
                        } else {
                            // Null entries in the header list also reach the common rule, where a
                            // MUST rule rejects them.
                            checkHeaderRule(cinHeader, (byte) -1, commonHeaderRule);
                            isUsedPublic = true;
                        }
                    }
                    // No header went through the common rule, so it is checked once with null; a
                    // MUST common rule therefore needs at least one header that no keyed rule
                    // covers.
                    if (!isUsedPublic) {
                        checkHeaderRule(null, (byte) -1, commonHeaderRule);
                    }

                    // 校验指定规则的Header
                    for (byte key : headMap.keySet()) {
                        // Keyed rules whose header never appeared are checked against null, so a
                        // MUST rule fails here.
                        checkHeaderRule(null, key, headMap.get(key));
                    }
                } else {
                    if (!headMap.isEmpty()) {
                        // 开始校验Header
                        Map<Byte, CinHeader> orimap = new HashMap<>();
                        // Without a common rule the header list is scanned only to log duplicate
                        // types; the checks below look each key up directly.
                        List<CinHeader> headers = cinMessage.getHeaders();
                        for (CinHeader cinHeader : headers) {
                            if (cinHeader != null) {
                                if (orimap.containsKey(cinHeader.getType())) {
                                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_MESSAGE_CHECK)
                                            .content("headerType=" + cinHeader.getType() + "发生重复,str=" + format));
                                }
                                orimap.put(cinHeader.getType(), cinHeader);
                            }
                        }

                        for (byte key : headMap.keySet()) {
                            // Each keyed rule is checked against the message's header of that
                            // type; headers without a keyed rule are not checked at all.
                            checkHeaderRule(cinMessage.getHeader(key), key, headMap.get(key));
                        }
                    }
                }
                //Body
                if (commonBodyRule != null) {
                    // The count is kept as int, so every body is visited. The byte index is only
                    // used for keyed rules, whose keys stay below 127.
                    int size = cinMessage.getBodys().size();
                    for (int n = 0; n < size; n++) {
                        byte i = (byte) n;
                        CinBody body = cinMessage.getBodys().get(n);
                        // Each body is parsed into a message for method or header addressing and
                        // for the common rule; index addressing checks the raw body instead.
                        CinMessage msg = CinHelper.parseMsgFromBody(body);
                        // Method addressing: the first keyed rule whose key equals the body
                        // message's method applies. It is then removed, so a second body with that
                        // method falls to the common rule.
                        if (bodyType == KType.BODY_METHOD) {
                            boolean hasRule = false;
                            // A method of 0 never matches a keyed rule, so such bodies use the
                            // common rule.
                            if (msg != null && msg.getMethod() != 0) {
                                for (byte key : bodyMap.keySet()) {
                                    if (msg != null && msg.getMethod() == key) {
                                        hasRule = true;
                                        checkMsgRule(msg, msg.getMethod(), bodyMap.get(key));
                                        bodyMap.remove(key);
                                        break;
                                    }
                                }
                            }
                            if (!hasRule) {
                                checkOtherRule(cinMessage, msg, body, commonBodyRule);
                            }
                        } else if (bodyType == KType.BODY_HEADER) {
                            boolean hasRule = false;
                            for (byte key : bodyMap.keySet()) {
                                // Header addressing: the first keyed rule whose header the body
                                // message contains applies, and key 0 is skipped.
                                if (msg != null && key != 0 && msg.containsHeader(key)) {
                                    hasRule = true;
                                    checkMsgRule(msg, key, bodyMap.get(key));
                                    bodyMap.remove(key);
                                    break;
                                }
                            }
                            if (!hasRule) {
                                checkOtherRule(cinMessage, msg, body, commonBodyRule);
                            }
                        } else {
                            // Index addressing. This branch also handles the case with no keyed
                            // body rules, where bodyType is null and bodyMap is empty, so every
                            // body gets the common rule.
                            if (bodyMap.containsKey(i)) {
                                checkBodyRule(body, i, bodyMap.get(i));
                                bodyMap.remove(i);
                            } else {
                                checkOtherRule(cinMessage, msg, body, commonBodyRule);
                            }
                        }
                    }
                    // Keyed rules that no body used are checked with a null message, so MUST rules
                    // fail.
                    if (bodyMap.size() > 0) {
                        for (byte key : bodyMap.keySet()) {
                            if (key != -1) {
                                checkMsgRule(null, key, bodyMap.get(key));
                            }
                        }
                    }
                } else {
                    // Without a common body rule only keyed rules are checked, and bodies they
                    // don't address pass unchecked.
                    for (byte key : bodyMap.keySet()) {
                        if (bodyType == KType.BODY_METHOD) {
                            CinMessage msg = cinMessage
                                    .findByMethod(key);
                            checkMsgRule(msg, key, bodyMap.get(key));
                        } else if (bodyType == KType.BODY_HEADER) {
                            CinMessage msg = cinMessage.findByHeader(key);
                            checkMsgRule(msg, key,
                                    bodyMap.get(key));
                        } else if (bodyType == KType.BODY) {
                            // An index past the last body is checked with null, so a MUST rule
                            // fails with that index in its message.
                            if (key < cinMessage.getBodys().size()) {
                                CinBody body = cinMessage.getBody(key);
                                checkBodyRule(body, key,
                                        bodyMap.get(key));
                            } else {
                                checkBodyRule(null, key,
                                        bodyMap.get(key));
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Handles a body that no keyed rule claimed. A BODY rule with size > 0 checks the total body
     * count instead of the body, so size 2 on a message with three bodies fails; with size 0 the
     * body itself is checked. Other key types only check that the parsed message is present.
     */
    private void checkOtherRule(CinMessage cinMessage, CinMessage msg, CinBody body, Rule Rule) throws CinException {
        if (Rule.keyType() == KType.BODY) {
            if (Rule.size() > 0) {
                if (cinMessage.getBodys().size() != Rule.size()) {
                    throw new CinException(CheckCode.FORMAT_FAILED, "Body个数不正确");
                }
            } else {
                // -1 selects the common-rule prefix in checkBodyRule.
                checkBodyRule(body, -1,
                        Rule);
            }
        } else {
            if (msg == null) {
                checkMsgRule(null, (byte) -1, Rule);
            } else {
                checkMsgRule(msg, msg.getMethod(), Rule);
            }
        }
    }

    /**
     * Child-message rules only enforce MUST: a null message fails, and any present message passes
     * whatever the rule's other constraints are.
     */
    private void checkMsgRule(CinMessage msg, byte key, Rule rule) throws CinException {
        String prefix = key == -1 ? "按通用规则匹配Msg," : "按对应规则匹配Msg,key = " + key + ",";
        if (rule.isMust() && msg == null) {
            throw new CinException(CheckCode.FORMAT_FAILED, prefix + "必填");
        }
    }

    /**
     * Bodies go through the same constraint checks as headers; a negative index means the common
     * rule and picks the prefix used in error texts.
     */
    private void checkBodyRule(CinBody body, int index, Rule rule) throws CinException {
        String prefix = "";
        if (index < 0) {
            if (body == null) {
                prefix = "按通用规则匹配(body=null),";
            } else {
                prefix = "按通用规则匹配Body,";
            }
        } else {
            prefix = "按index=" + index + "对应规则匹配，";
        }
        checkRule(prefix, body, rule);
    }

    /**
     * Builds the error prefix from the header type, or marks a common-rule match, then runs
     * checkRule.
     */
    private void checkHeaderRule(CinHeader cinHeader, byte headerType,
            Rule rule) throws CinException {
        String prefix = "";
        if (headerType == -1) {
            if (cinHeader == null) {
                prefix = "按通用规则匹配(header=null)，";
            } else {
                if (cinHeader instanceof CinBody) {
                    prefix = "按通用规则匹配Body，";
                } else {
                    prefix = "按通用规则匹配key=" + cinHeader.getType() + "，";
                }
            }
        } else {
            prefix = "按key=" + headerType + "对应规则匹配，";
        }
        checkRule(prefix, cinHeader, rule);
    }

    /**
     * Applies a rule's constraints in order: MUST, NOT_EMPTY, IN, NUM_TYPE, STR_TYPE, REG; the
     * first failure throws. Every constraint except MUST is skipped for a null header, so a
     * non-MUST rule accepts a missing value. A constraint paired with a conflicting valType throws
     * IllegalArgumentException, which the advice logs as a configuration error.
     */
    private void checkRule(String prefix, CinHeader cinHeader,
            Rule rule) throws CinException {
        //1 MUST验证,是否为NULL
        if (rule.isMust() && cinHeader == null) {
            throw new CinException(CheckCode.FORMAT_FAILED, prefix + "必填");
        }
        //2 NOT_EMPTY验证
        if (rule.notEmpty() && cinHeader != null) {
            // A null valType is allowed; only an explicit non-STRING type conflicts with the
            // string-based emptiness test.
            if (rule.valType() != null && rule.valType() != VType.STRING) {
                throw new IllegalArgumentException(prefix
                        + "非空需要指明值类型为STRING");
            }
            if (TextUtils.isEmpty(cinHeader.getString())) {
                throw new CinException(CheckCode.FORMAT_FAILED, prefix + "不能为空");
            }
        }
        //3 IN校验
        if (rule.in() != null && rule.in().length > 0 && cinHeader != null) {
            if (rule.valType() != null && rule.valType() != VType.INT64) {
                throw new IllegalArgumentException(prefix
                        + "非空需要指明值类型为INT64");
            }
            // IN passes when the value equals any listed int, so in = {1, 2} accepts 2 and rejects
            // 3 with OUT_RANGE.
            boolean flag = false;
            // The int64 value is compared as a long, so values outside int range never match.
            long value = cinHeader.getInt64();
            for (int i : rule.in()) {
                if (i == value) {
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                throw new CinException(CheckCode.OUT_RANGE, prefix + "枚举范围不正确");
            }
        }
        //4 NUM_TYPE验证
        if (rule.numType() != null && rule.numType().length > 0
                && cinHeader != null) {
            if (rule.valType() != null && rule.valType() != VType.INT64) {
                throw new IllegalArgumentException(prefix
                        + "非空需要指明值类型为INT64");
            }
            boolean flag = false;
            // NUM_TYPE is an any-of test: the value passes if it fits at least one listed
            // category. {USER, GROUP} accepts a user id or a group id, and LARGER_THAN_0 accepts
            // any positive value.
            for (NumType numType : rule.numType()) {
                switch (numType) {
                    case USER:
                        if (ZHUtils.isUserId(
                                cinHeader.getInt64())) {
                            flag = true;
                        }
                        break;
                    case GROUP:
                        if (ZHUtils.isGroupId(
                                cinHeader.getInt64())) {
                            flag = true;
                        }
                        break;
                    case PUBLIC:
                        if (ZHUtils.isPublicId(
                                cinHeader.getInt64())) {
                            flag = true;
                        }
                        break;
                    case EXTERNAL:
                        if (ZHUtils.isExtendId(
                                cinHeader.getInt64())) {
                            flag = true;
                        }
                        break;
                    case SYS_NOTIFY:
                        if (ZHUtils.isSystemNotifyId(
                                cinHeader.getInt64())) {
                            flag = true;
                        }
                        break;
                    case LARGER_THAN_0:
                        if (cinHeader.getInt64() > 0) {
                            flag = true;
                        }
                        break;
                    default:
                        break;
                }
                if (flag) {
                    break;
                }
            }
            if (!flag) {
                throw new CinException(CheckCode.FORMAT_FAILED, prefix + "数字不合法");
            }
        }
        //5 STR_TYPE验证
        if (rule.strType() != null && rule.strType() != StrType.NO_USE
                && cinHeader != null) {
            String str = cinHeader.getString();
            // An empty string skips the format checks, so STR_TYPE alone does not require a value;
            // NOT_EMPTY covers that.
            if (!TextUtils.isEmpty(str)) {
                if (rule.valType() != null && rule.valType() != VType.STRING) {
                    throw new IllegalArgumentException(prefix
                            + "非空需要指明值类型为STRING");
                }
                switch (rule.strType()) {
                    case JSON:
                        try {
                            // Only a JSON object is accepted; an array text such as '[1]' makes
                            // the constructor throw.
                            new JSONObject(str);
                        } catch (Exception e) {
                            throw new CinException(CheckCode.FORMAT_FAILED,
                                    prefix + "JSON格式不合法" + e.toString());
                        }
                        break;
                    case COMMA_LONG:
                        // '1,2,3' passes, and '1,,2' fails because the empty part does not parse
                        // as a long. ',,,' splits into no parts at all, since trailing empty
                        // strings are dropped, and fails here.
                        String[] tmp = str.split(",");
                        if (tmp.length <= 0) {
                            throw new CinException(CheckCode.FORMAT_FAILED,
                                    prefix + "字符串不合法，必须是逗号隔开");
                        }
                        try {
                            for (String part : tmp) {
                                Long.parseLong(part);
                            }
                        } catch (Exception e) {
                            throw new CinException(CheckCode.FORMAT_FAILED,
                                    prefix + "字符串不合法，必须是逗号隔开的long");
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        //6 REG验证
        if (!TextUtils.isEmpty(rule.regex()) && cinHeader != null) {
            // Regex needs valType to decide whether to match the number or the string.
            if (rule.valType() == null) {
                throw new IllegalArgumentException(prefix + "需要指明值类型");
            }
            switch (rule.valType()) {
                case INT64:
                    // The whole decimal text must match, so the regex '[0-9]{1,3}' accepts 42 but
                    // not 1000.
                    if (!Pattern.matches(rule.regex(), cinHeader.getInt64() + "")) {
                        throw new CinException(CheckCode.FORMAT_FAILED,
                                prefix + "数字不合法，不满足正则表达式");
                    }
                    break;
                case STRING:
                    // Also a full match, this time against the string value.
                    if (!Pattern.matches(rule.regex(), cinHeader.getString())) {
                        throw new CinException(CheckCode.FORMAT_FAILED,
                                prefix + "字符串不合法，不满足正则表达式");
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
