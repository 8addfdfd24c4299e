/*
 * Wraps a list of intent entities as a UI message. Its unintercepted type value is the Intent
 * constant, and it is read through JsonAspect.aroundGetValue like the list. The list is fixed at
 * construction, and isValid tells callers whether there is anything to show.
 */
package com.meltara.zh.yst.model;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.aop.JsonAspect;
import com.meltara.zh.sdk.baselib.utils.lang.ListUtils;
import com.meltara.zh.yst.model.base.MessageMarker;
import com.meltara.zh.yst.model.base.UIMessageType;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@Keep
@GetCheck
public class IntentMessage implements MessageMarker {
    private static JoinPoint.StaticPart typePoint;
    private static JoinPoint.StaticPart intentEntityListPoint;

    /**
     * Only the constructor assigns this field, since there is no setter.
     */
    private List<IntentEntity> intent;

    static final UIMessageType getType_aroundBody0(IntentMessage message, JoinPoint point) {
        // Returns the constant regardless of the instance, so every IntentMessage carries the same
        // raw type.
        return UIMessageType.Intent;
    }

    public UIMessageType getType() {
        return (UIMessageType) JsonAspect.aspectOf().aroundGetValue(new IntentMessageTypeClosure(new Object[]{this, Factory.makeJP(typePoint, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public boolean isValid() {
        // Valid when ListUtils.isNullorEmpty returns false for the stored list. The entities
        // themselves are not inspected.
        return !ListUtils.isNullorEmpty(this.intent);
    }

    static final List<IntentEntity> getIntentEntityList_aroundBody2(IntentMessage message, JoinPoint point) {
        return message.intent;
    }

    public List<IntentEntity> getIntentEntityList() {
        return (List) JsonAspect.aspectOf().aroundGetValue(new IntentMessageEntityListClosure(new Object[]{this, Factory.makeJP(intentEntityListPoint, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public IntentMessage(List<IntentEntity> entityList) {
        // Keeps the caller's list reference, so later changes to that list are visible through
        // this message.
        this.intent = entityList;
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("IntentMessage.java", IntentMessage.class);
        typePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getType", "com.meltara.zh.yst.model.IntentMessage", "", "", "", "com.meltara.zh.yst.model.base.UIMessageType"), 24);
        intentEntityListPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getIntentEntityList", "com.meltara.zh.yst.model.IntentMessage", "", "", "", "java.util.List"), 33);
    }
}
