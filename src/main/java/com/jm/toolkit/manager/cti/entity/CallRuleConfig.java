/*
 * Models the CTI call rules used by CtiManager: it is the response type passed for getCallRule and
 * is serialized to JSON by setCallRule. It groups a TcvRule, made of boolean switches for App,
 * extension, mobile and other-number modes plus the other-number string, and a TransferRule, made
 * of boolean conditions for busy, direct, offline and no-answer transfer plus a referTo target.
 * Both nested classes are static, so they can be built and bound without an outer instance.
 */
package com.jm.toolkit.manager.cti.entity;

/**
 * 呼叫等相关规则
 */
public class CallRuleConfig {
    /**
     * Both nested rules stay null until a setter or the JSON binding fills them, so callers must
     * check before reading their flags.
     */
    private TcvRule tcvRule;
    private TransferRule transferRule;

    public TcvRule getTcvRule() {
        return tcvRule;
    }

    public void setTcvRule(TcvRule tcvRule) {
        this.tcvRule = tcvRule;
    }

    public TransferRule getTransferRule() {
        return transferRule;
    }

    public void setTransferRule(TransferRule transferRule) {
        this.transferRule = transferRule;
    }

    /**
     * 转接规则
     */
    public static class TransferRule {
        private boolean whenBusy;
        private boolean direct;
        private boolean whenOffline;
        // 是否无人接听自动转接
        private boolean whenNoAnswer;
        private String referTo;

        // 是否忙时自动转接
        public boolean isWhenBusy() {
            return whenBusy;
        }

        public void setWhenBusy(boolean whenBusy) {
            this.whenBusy = whenBusy;
        }

        // 是否呼叫转接
        public boolean isDirect() {
            return direct;
        }

        public void setDirect(boolean direct) {
            this.direct = direct;
        }

        // 是否离线时自动转接
        public boolean isWhenOffline() {
            return whenOffline;
        }

        public void setWhenOffline(boolean whenOffline) {
            this.whenOffline = whenOffline;
        }

        // 是否无人接听自动转接
        public boolean isWhenNoAnswer() {
            return whenNoAnswer;
        }

        public void setWhenNoAnswer(boolean whenNoAnswer) {
            this.whenNoAnswer = whenNoAnswer;
        }

        // 转接目标SIP账号(转接目标号码)
        public String getReferTo() {
            return referTo;
        }

        public void setReferTo(String referTo) {
            this.referTo = referTo;
        }
    }

    /**
     * 转接规则
     */
    public static class TcvRule {
        // 设置转接号码开启状态
        private boolean tcvOther;
        // 设置App登录
        private boolean tcvApp;
        // 设置分机登录
        private boolean tcvExtension;
        // 设置手机号码登录
        private boolean tcvMobile;

        /**
         * otherNumber is stored as given with no format check; tcvOther is its on/off switch per
         * the field comment above.
         */
        private String otherNumber;

        // 设置App登录
        public boolean isTcvApp() {
            return tcvApp;
        }

        public void setTcvApp(boolean tcvApp) {
            this.tcvApp = tcvApp;
        }

        // 设置分机登录
        public boolean isTcvExtension() {
            return tcvExtension;
        }

        public void setTcvExtension(boolean tcvExtension) {
            this.tcvExtension = tcvExtension;
        }

        // 设置手机号码登录
        public boolean isTcvMobile() {
            return tcvMobile;
        }

        public void setTcvMobile(boolean tcvMobile) {
            this.tcvMobile = tcvMobile;
        }

        public boolean isTcvOther() {
            return tcvOther;
        }

        // 设置转接号码串
        public String getOtherNumber() {
            return otherNumber;
        }

        public void setOtherNumber(String otherNumber) {
            this.otherNumber = otherNumber;
        }

        public void setTcvOther(boolean tcvOther) {
            this.tcvOther = tcvOther;
        }
    }


}
