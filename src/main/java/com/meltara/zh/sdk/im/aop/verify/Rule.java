/*
 * One validation constraint set, assembled fluently through the nested Builder and then fixed in a
 * Rule whose fields have getters but no setters. The constructor copies each Builder field. A Rule
 * left unconfigured therefore keeps the Builder defaults: no name, key type or value type,
 * optional, no numeric or range limits, StrType.NO_USE, no regex and size -1. RuleFactory creates
 * these with either new Rule(builder) or build(), which do the same thing.
 */
package com.meltara.zh.sdk.im.aop.verify;

/**
 * 单条校验规则，通过Builder构建
 */
public class Rule {
    //规则名字
    private String name;
    //key类型
    private KType keyType;
    //val类型
    private VType valType;
    //val存在为必须
    private boolean isMust = false;
    //数值类型限制
    private NumType[] numType = new NumType[0];
    //取值范围
    private int[] in = new int[0];
    //是否非空
    private boolean notEmpty = false;
    //字符串类型
    private StrType strType = StrType.NO_USE;
    //正则表达式
    private String regex;
    //长度限制，默认-1
    private int size = -1;

    public Rule(Builder builder) {
        this.name = builder.name;
        this.keyType = builder.keyType;
        this.valType = builder.valType;
        this.isMust = builder.isMust;
        // The arrays are assigned, not copied, so the Rule shares them with the Builder and with
        // whoever passed them in.
        this.numType = builder.numType;
        this.in = builder.in;
        this.notEmpty = builder.notEmpty;
        this.strType = builder.strType;
        this.regex = builder.regex;
        this.size = builder.size;
    }

    public String name() {
        return name;
    }

    public KType keyType() {
        return keyType;
    }

    public VType valType() {
        return valType;
    }

    public boolean isMust() {
        return isMust;
    }

    /**
     * Returns the stored array itself, so changes a caller makes show up in this Rule.
     */
    public NumType[] numType() {
        return numType;
    }

    public int[] in() {
        return in;
    }

    public boolean notEmpty() {
        return notEmpty;
    }

    public String regex() {
        return regex;
    }

    public StrType strType() {
        return strType;
    }

    public int size(){
        return this.size;
    }

    public static class Builder {

        private String name;
        //key类型
        private KType keyType;
        //val类型
        private VType valType;
        //val存在为必须
        private boolean isMust = false;
        //数值类型限制
        private NumType[] numType = new NumType[0];
        //取值范围
        private int[] in = new int[0];
        //是否非空
        private boolean notEmpty = false;
        //字符串类型
        private StrType strType = StrType.NO_USE;
        //正则表达式
        private String regex;
        //长度限制，默认-1
        private int size = -1;

        public Builder name(String cinName) {
            this.name = cinName;
            return this;
        }


        public Builder keyType(KType keyType) {
            this.keyType = keyType;
            return this;
        }


        public Builder valType(VType valType) {
            this.valType = valType;
            return this;
        }

        /**
         * isMust and notEmpty only switch their flag on; a Builder has no way to turn one back
         * off.
         */
        public Builder isMust() {
            this.isMust = true;
            return this;
        }

        /**
         * Passing null here replaces the empty default array with null, and the Rule receives null
         * as well.
         */
        public Builder numType(NumType[] cinNumVal) {
            this.numType = cinNumVal;
            return this;
        }

        public Builder in(int[] cinNumVal) {
            this.in = cinNumVal;
            return this;
        }

        public Builder notEmpty() {
            this.notEmpty = true;
            return this;
        }

        public Builder strType(StrType strType) {
            this.strType = strType;
            return this;
        }

        public Builder regex(String cinRegStr) {
            this.regex = cinRegStr;
            return this;
        }

        public Builder size(int i) {
            this.size = i;
            return this;
        }

        public Rule build() {
            return new Rule(this);
        }
    }
}
