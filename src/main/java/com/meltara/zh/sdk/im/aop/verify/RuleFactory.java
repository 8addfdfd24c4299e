/*
 * Builds and caches the validation rule set for each message RuleType. On the first request for a
 * type, getCinRule creates a CinRule and fills its rules array and a bracketed format string that
 * names those rules against keys. It stores the CinRule in a static map and hands back that same
 * instance on every later call. The two private helpers return Builders preset for a HEADER key
 * with STRING or INT64 values, which callers extend before building.
 */
package com.meltara.zh.sdk.im.aop.verify;

import java.util.HashMap;
import java.util.Map;

public class RuleFactory {

    /**
     * Plain HashMap, accessed only inside the synchronized getCinRule, so the class lock guards
     * every read and write.
     */
    private static Map<RuleType, CinRule> cache = new HashMap<>();

    /**
     * Callers share the cached CinRule and its arrays, so changing rules or format alters what
     * every later caller receives. A null type misses the cache and then throws
     * NullPointerException at the switch.
     */
    public static synchronized CinRule getCinRule(RuleType type) {
        CinRule cinRule;
        if (cache.containsKey(type)) {
            cinRule = cache.get(type);
        } else {
            cinRule = new CinRule();
            switch (type) {
                // rule3 requires a STRING value of StrType.COMMA_LONG and is nested inside rule1's
                // brackets in the format.
                case AT_TEXT:
                    cinRule.rules = new Rule[]{
                            new Rule(new Rule.Builder().name("rule1").keyType(KType.BODY).isMust().notEmpty()),
                            new Rule(new Rule.Builder().name("rule2").keyType(KType.BODY_METHOD).isMust().notEmpty()),
                            new Rule(new Rule.Builder().name("rule3").keyType(KType.BODY).isMust().notEmpty().valType(VType.STRING).strType(StrType.COMMA_LONG)),
                    };
                    cinRule.format = "[0x02-rule2,-rule1[(0x02-M)0-rule3]]";
                    break;
                // The smallest set: one BODY rule that must be present and non-empty.
                case TEXT:
                    cinRule.rules = new Rule[]{
                            new Rule(new Rule.Builder().name("rule1").keyType(KType.BODY).isMust().notEmpty()),
                    };

                    cinRule.format = "[0-rule1]";
                    break;
                // userRule limits its header to the USER or PUBLIC number types, while
                // nameNotEmpty only asks for a present, non-empty header; both nest under rule1.
                case CARD:
                    cinRule.rules = new Rule[]{
                            new Rule(new Rule.Builder().name("rule1").keyType(KType.BODY).isMust()),
                            new Rule(new Rule.Builder().name("userRule").keyType(KType.HEADER).isMust().numType(new NumType[]{NumType.USER, NumType.PUBLIC})),
                            new Rule(new Rule.Builder().name("nameNotEmpty").keyType(KType.HEADER).isMust().notEmpty()),
                    };
                    cinRule.format = "[0-rule1[(0-b)0x01-userRule, 0x03-nameNotEmpty]]";
                    break;
                // Five rules: rule2 requires the LARGER_THAN_0 number type, rule3 accepts 0
                // through 7, and rule5 accepts only 1; rule3 and rule5 are not marked required.
                case VOICE:
                    cinRule.rules = new Rule[]{
                            new Rule(new Rule.Builder().name("rule1").keyType(KType.BODY).isMust()),
                            new Rule(new Rule.Builder().name("rule2").keyType(KType.HEADER).isMust().numType(new NumType[]{NumType.LARGER_THAN_0})),
                            new Rule(new Rule.Builder().name("rule3").keyType(KType.HEADER).in(new int[]{0, 1, 2, 3, 4, 5, 6, 7})),
                            new Rule(new Rule.Builder().name("rule4").keyType(KType.HEADER).isMust().notEmpty()),
                            new Rule(new Rule.Builder().name("rule5").keyType(KType.HEADER).in(new int[]{1})),
                    };
                    cinRule.format = "[0-rule1[(0-b)0x01-rule4, 0x02-rule2,0x03-rule5, 0x04-rule3]]";
                    break;
                // Same shape as TEXT plus StrType.JSON; no value type is set, so valType stays
                // null.
                case SIGNAL:
                    cinRule.rules = new Rule[]{
                            new Rule(new Rule.Builder().name("rule1").keyType(KType.BODY).isMust().notEmpty().strType(StrType.JSON)),
                    };
                    cinRule.format = "[0-rule1]";
                    break;
                // Shares its rules with FILE_LINK_OUT; the two differ only in the header key that
                // rule2 is bound to in the format.
                case FILE_LINK_IMG_TXT:
                    cinRule.rules = new Rule[]{
                            new Rule(new Rule.Builder().name("rule1").keyType(KType.BODY).isMust()),
                            new Rule(new Rule.Builder().name("rule2").keyType(KType.HEADER).isMust().notEmpty()),
                    };
                    cinRule.format = "[0-rule1[(0-b)0x01-rule2]]";
                    break;
                case FILE_LINK_OUT:
                    cinRule.rules = new Rule[]{
                            new Rule(new Rule.Builder().name("rule1").keyType(KType.BODY).isMust()),
                            new Rule(new Rule.Builder().name("rule2").keyType(KType.HEADER).isMust().notEmpty()),
                    };
                    cinRule.format = "[0-rule1[(0-b)0x19-rule2]]";
                    break;
                // No rule is required and there is no outer BODY rule, so the format opens with a
                // bare inner bracket. rule3 and rule4 are each bound to two keys: rule3 as a
                // non-empty STRING, rule4 as INT64 with LARGER_THAN_0.
                case IMAGE:
                    cinRule.rules = new Rule[]{
                            new Rule(new Rule.Builder().name("rule1").keyType(KType.HEADER).valType(VType.STRING).notEmpty()),
                            new Rule(new Rule.Builder().name("rule2").keyType(KType.HEADER).valType(VType.INT64).numType(new NumType[]{NumType.LARGER_THAN_0})),
                            new Rule(new Rule.Builder().name("rule3").keyType(KType.HEADER).valType(VType.STRING).notEmpty()),
                            new Rule(new Rule.Builder().name("rule4").keyType(KType.HEADER).valType(VType.INT64).numType(new NumType[]{NumType.LARGER_THAN_0})),
                    };
                    cinRule.format = "[[(0-b)0x01-rule1,0x02-rule2,0x04-rule3,0x06-rule3,0x05-rule4,0x07-rule4]]";
                    break;
                // Helper-built headers: title is required and non-empty, model is required and
                // limited to 1, 2 or 3, and imgTextType takes the same values but may be absent.
                case IMG_TEXT:
                    cinRule.rules = new Rule[]{
                            new Rule(new Rule.Builder().name("rule1").keyType(KType.BODY).isMust()),
                            newStringHeader("title").isMust().notEmpty().build(),
                            newIntHeader("model").isMust().in(new int[]{1, 2, 3}).build(),
                            newIntHeader("imgTextType").in(new int[]{1, 2, 3}).build(),
                    };
                    cinRule.format = "[0-rule1[(-b)0x01-title,0x07-model,0x08-imgTextType]]";
                    break;
                // rule1 appears twice in the format, once with no key before the dash and once
                // under key 0.
                case MERGE_FORWARD:
                    cinRule.rules = new Rule[]{
                            new Rule(new Rule.Builder().name("rule1").keyType(KType.BODY).isMust()),
                            newStringHeader("title").isMust().notEmpty().build(),
                    };
                    cinRule.format = "[0x35-title,-rule1,0-rule1]";
                    break;
                // Only a required, non-empty STRING header; there is no BODY rule.
                case PUBLIC_NOTIFY:
                    cinRule.rules = new Rule[]{
                            newStringHeader("title").isMust().notEmpty().build(),
                    };

                    cinRule.format = "[0x02-title]";
                    break;
                // subType is optional, but when checked it must be one of the listed codes, a list
                // that leaves out 0x03 and ends with 1001 and 1002; displayType sets only the
                // INT64 value type.
                case CUSTOM:
                    cinRule.rules = new Rule[]{
                            new Rule(new Rule.Builder().name("subType").keyType(KType.HEADER).in(new int[]{
                                    0x01, 0x02,
                                    0x04, 0x05, 0x06, 0x07, 0x08, 0x09, 0x0A, 0x0B, 0x0C, 0x0D, 0x0E,
                                    0x0F, 0x10, 0x11, 0x12, 0x13, 0x14,
                                    1001, 1002,
                            })),
                            new Rule(new Rule.Builder().name("displayType").keyType(KType.HEADER).valType(VType.INT64)),
                    };
                    cinRule.format = "[0x24-subType,0x19-displayType]";
                    break;
                // Both rules target BODY keys; rule2 is nested inside rule1 and must also be
                // non-empty.
                case ORDER:
                    cinRule.rules = new Rule[]{
                            new Rule(new Rule.Builder().name("rule1").keyType(KType.BODY).isMust()),
                            new Rule(new Rule.Builder().name("rule2").keyType(KType.BODY).isMust().notEmpty()),
                    };
                    cinRule.format = "[0-rule1[(0-b)0-rule2]]";
                    break;

                // Like FILE_LINK_IMG_TXT with an extra optional header rule3 limited to 0, 1 or 2.
                case FORWARD:
                    cinRule.rules = new Rule[]{
                            new Rule(new Rule.Builder().name("rule1").keyType(KType.BODY).isMust()),
                            new Rule(new Rule.Builder().name("rule2").keyType(KType.HEADER).isMust().notEmpty()),
                            new Rule(new Rule.Builder().name("rule3").keyType(KType.HEADER).in(new int[]{0, 1, 2})),
                    };
                    cinRule.format = "[0-rule1[(0-b)0x01-rule2, 0x07-rule3]]";
                    break;
                // rule2 must be 1 or 2; rule3 is reused for two header keys, each required and
                // non-empty.
                case BUSINESS_CARD:
                    cinRule.rules = new Rule[]{
                            new Rule(new Rule.Builder().name("rule1").keyType(KType.BODY).isMust()),
                            new Rule(new Rule.Builder().name("rule2").keyType(KType.HEADER).isMust().in(new int[]{1, 2})),
                            new Rule(new Rule.Builder().name("rule3").keyType(KType.HEADER).isMust().notEmpty()),
                    };
                    cinRule.format = "[0-rule1[(0-b)0x01-rule2, 0x02-rule3, 0x05-rule3]]";
                    break;
                // A single required, non-empty BODY rule, the same shape as TEXT under a different
                // rule name.
                case WELCOME:
                    cinRule.rules = new Rule[]{
                            new Rule(new Rule.Builder().name("ruleBody").keyType(KType.BODY).isMust().notEmpty()),
                    };
                    cinRule.format = "[0-ruleBody]";
                    break;
                // Like SIGNAL: one required, non-empty BODY whose string must be JSON.
                case BILL_NOTIFY:
                    cinRule.rules = new Rule[]{
                            new Rule(new Rule.Builder().name("ruleContent").keyType(KType.BODY).isMust().notEmpty().strType(StrType.JSON)),
                    };
                    cinRule.format = "[0-ruleContent]";
                    break;
                // rule4 is a BODY rule nested among header entries and is not required; rule1
                // accepts 0 or 1 and rule3 accepts 0 to 3.
                case RED_PACKET:
                    cinRule.rules = new Rule[]{
                            new Rule(new Rule.Builder().name("ruleSubMsg").keyType(KType.BODY).isMust()),
                            new Rule(new Rule.Builder().name("rule1").keyType(KType.HEADER).in(new int[]{0, 1})),
                            new Rule(new Rule.Builder().name("rule2").keyType(KType.HEADER).isMust().notEmpty()),
                            new Rule(new Rule.Builder().name("rule3").keyType(KType.HEADER).in(new int[]{0, 1, 2, 3})),
                            new Rule(new Rule.Builder().name("rule4").keyType(KType.BODY).notEmpty()),
                    };
                    cinRule.format = "[0-ruleSubMsg[(0-b)0x0A-rule1,0x12-rule2,0x85-rule3,0-rule4]]";
                    break;
                // ruleJson is optional; when present, its string is checked as JSON.
                case PAYMENT:
                    cinRule.rules = new Rule[]{
                            new Rule(new Rule.Builder().name("ruleSub").keyType(KType.BODY).isMust()),
                            new Rule(new Rule.Builder().name("ruleJson").keyType(KType.BODY).strType(StrType.JSON)),
                    };
                    cinRule.format = "[0-ruleSub[(0-b)0-ruleJson]]";
                    break;
                // Types without a case, here CUSTOMER, leave rules and format null, and that empty
                // CinRule is cached like the others.
                default:
                    break;
            }
            cache.put(type, cinRule);
        }
        return cinRule;
    }

    /**
     * Returns the Builder unbuilt so the caller can chain isMust, notEmpty or in before build().
     */
    private static Rule.Builder newStringHeader(String name) {
        return new Rule.Builder().name(name).keyType(KType.HEADER).valType(VType.STRING);
    }

    private static Rule.Builder newIntHeader(String name) {
        return new Rule.Builder().name(name).keyType(KType.HEADER).valType(VType.INT64);
    }
}
