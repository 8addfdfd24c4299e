package com.jm.voiptoolkit.entity;

/**
 * How a call ended up: answered, cancelled by the caller, missed, rejected by the callee, or
 * answered on another device of the same account.
 */
public enum CallAction {
    TYPE_CALL_ANSWER,
    TYPE_CALL_CANCEL,
    TYPE_CALL_MISS,
    TYPE_REJECT_BY_CALLEE,
    TYPE_ANSWER_BY_OTHER_DEVICE
}
