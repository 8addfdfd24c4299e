/*
 * Carries a list of like items plus a click value as a typed message whose type text is fixed to
 * "like". Reads of type, click and the list go through JsonAspect.aroundGetValue, using join
 * points prepared once by the static initializer. Only click can be changed after construction.
 */
package com.meltara.zh.yst.model;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.aop.JsonAspect;
import com.meltara.zh.yst.model.base.TypedMessage;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@Keep
@GetCheck
public class LikeEntity implements TypedMessage {
    private static JoinPoint.StaticPart typePoint;
    private static JoinPoint.StaticPart clickPoint;
    private static JoinPoint.StaticPart likeListPoint;

    /**
     * Set by the initializer and never reassigned, so the constructor leaves it at "like".
     */
    private String type = "like";

    /**
     * 点赞列表
     */
    @SerializedName("value")
    private List<LikeValue> likeList;
    /**
     * Gson reads and writes likeList under the JSON key "value" set by the annotation above, but
     * click keeps its own field name. Unlike the list and type, click can be replaced through
     * setClick.
     */
    private String click;

    /**
     * Stores both arguments as given. Null or empty values are not rejected here.
     */
    public LikeEntity(List<LikeValue> likeList, String click) {
        this.likeList = likeList;
        this.click = click;
    }

    static final String getType_aroundBody0(LikeEntity entity, JoinPoint point) {
        return entity.type;
    }

    /**
     * 消息类型
     */
    @Override
    public String getType() {
        // Satisfies TypedMessage by returning whatever the aspect yields for the type field, cast
        // to String.
        return (String) JsonAspect.aspectOf().aroundGetValue(new LikeEntityTypeClosure(new Object[]{this, Factory.makeJP(typePoint, this, this)}).linkClosureAndJoinPoint(69648));
    }

    static final String getClick_aroundBody2(LikeEntity entity, JoinPoint point) {
        return entity.click;
    }

    public String getClick() {
        return (String) JsonAspect.aspectOf().aroundGetValue(new LikeEntityClickClosure(new Object[]{this, Factory.makeJP(clickPoint, this, this)}).linkClosureAndJoinPoint(69648));
    }

    public void setClick(String click) {
        this.click = click;
    }

    static final List<LikeValue> getLikeList_aroundBody4(LikeEntity entity, JoinPoint point) {
        return entity.likeList;
    }

    public List<LikeValue> getLikeList() {
        return (List) JsonAspect.aspectOf().aroundGetValue(new LikeEntityLikeListClosure(new Object[]{this, Factory.makeJP(likeListPoint, this, this)}).linkClosureAndJoinPoint(69648));
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // Builds one execution join point for each of the three getters. No join point is prepared
        // for the setter.
        Factory factory = new Factory("LikeEntity.java", LikeEntity.class);
        typePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getType", "com.meltara.zh.yst.model.LikeEntity", "", "", "", "java.lang.String"), 21);
        clickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getClick", "com.meltara.zh.yst.model.LikeEntity", "", "", "", "java.lang.String"), 36);
        likeListPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getLikeList", "com.meltara.zh.yst.model.LikeEntity", "", "", "", "java.util.List"), 49);
    }
}
