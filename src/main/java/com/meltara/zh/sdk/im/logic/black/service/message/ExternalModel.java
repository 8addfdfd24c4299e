/*
 * Holds one external message as strings plus a nested title and content object, all filled once
 * from an IMessage in the constructor. Each getter builds a join point from a static part prepared
 * in the static initializer, packs the instance and join point into its own closure, and returns
 * whatever JsonAspect.aroundGetValue yields. The raw field is reached only through that closure's
 * run, which calls the matching static aroundBody method. The outer class has no setters, so its
 * fields change only in the constructor; the nested text object has plain setters for title and
 * content.
 */
package com.meltara.zh.sdk.im.logic.black.service.message;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.aop.JsonAspect;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.IExternalPayload;

import java.io.Serializable;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 外部消息的消息体
 *
 * 各 getter 的取值均经由 JsonAspect 环绕处理
 */
@Keep
@GetCheck
public class ExternalModel implements Serializable {
	
	/**
	 * Join point descriptions, one per getter from ajc$tjp_0 for getMsgType to ajc$tjp_7 for
	 * getUrl; they stay null until ajc$preClinit runs.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0;
	private static JoinPoint.StaticPart ajc$tjp_1;
	private static JoinPoint.StaticPart ajc$tjp_2;
	private static JoinPoint.StaticPart ajc$tjp_3;
	private static JoinPoint.StaticPart ajc$tjp_4;
	private static JoinPoint.StaticPart ajc$tjp_5;
	private static JoinPoint.StaticPart ajc$tjp_6;
	private static JoinPoint.StaticPart ajc$tjp_7;
	
	/**
	 * A fixed serialVersionUID keeps serialized instances compatible while the field layout is
	 * unchanged; the static join point fields are not part of the serialized form.
	 */
	private static final long serialVersionUID = 1L;
	
	
	
	/**
	 * Decimal string of the external payload's getMsgType, so a type of 7 is stored as "7".
	 */
	private String msgType;//消息类型
	private String msgPara;//消息参数
	private String msgHandle; //消息处理模式
	private String msgId;//消息id
    /**
     * Taken from message.getPayload().getType(), which is separate from msgType, the value read
     * from the external payload's own getMsgType.
     */
    private String type;//消息类型
    /**
     * Message time from getTime passed through Long.toString, so 1000 becomes "1000"; no date
     * formatting is applied.
     */
    private String dateTime;//消息时间
    /**
     * Never null after construction, because the constructor creates it before copying the title
     * and content in.
     */
    private MessageExternalText text;//消息正文
    private String url;//消息附加url

    static {
    	// Must run before any getter, or the getters would hand null static parts to
    	// Factory.makeJP.
    	ajc$preClinit();
    }

    // 为各 getter 生成切点的静态描述
    private static void ajc$preClinit() {
    	// Each makeSJP call records a method-execution join point for the named getter and its
    	// return type, and its result goes into the field that the matching getter reads.
    	Factory factory = new Factory("ExternalModel.java", ExternalModel.class);
    	ajc$tjp_0 = factory.makeSJP("method-execution",
    			factory.makeMethodSig("1", "getMsgType", "com.meltara.zh.sdk.im.logic.black.service.message.ExternalModel",
    			"", "", "", "java.lang.String"), 43);
    	ajc$tjp_1 = factory.makeSJP("method-execution",
    			factory.makeMethodSig("1", "getMsgPara", "com.meltara.zh.sdk.im.logic.black.service.message.ExternalModel",
    			"", "", "", "java.lang.String"), 47);
    	ajc$tjp_2 = factory.makeSJP("method-execution",
    			factory.makeMethodSig("1", "getMsgHandle",
    			"com.meltara.zh.sdk.im.logic.black.service.message.ExternalModel", "", "", "", "java.lang.String"), 51);
    	ajc$tjp_3 = factory.makeSJP("method-execution",
    			factory.makeMethodSig("1", "getMsgId", "com.meltara.zh.sdk.im.logic.black.service.message.ExternalModel",
    			"", "", "", "java.lang.String"), 55);
    	ajc$tjp_4 = factory.makeSJP("method-execution",
    			factory.makeMethodSig("1", "getType", "com.meltara.zh.sdk.im.logic.black.service.message.ExternalModel", "",
    			"", "", "java.lang.String"), 59);
    	ajc$tjp_5 = factory.makeSJP("method-execution",
    			factory.makeMethodSig("1", "getDateTime", "com.meltara.zh.sdk.im.logic.black.service.message.ExternalModel",
    			"", "", "", "java.lang.String"), 63);
    	// The return type uses the binary name with $ for the nested class, matching getText's
    	// declared MessageExternalText.
    	ajc$tjp_6 = factory.makeSJP("method-execution",
    			factory.makeMethodSig("1", "getText", "com.meltara.zh.sdk.im.logic.black.service.message.ExternalModel", "",
    			"", "", "com.meltara.zh.sdk.im.logic.black.service.message.ExternalModel$MessageExternalText"), 67);
    	ajc$tjp_7 = factory.makeSJP("method-execution",
    			factory.makeMethodSig("1", "getUrl", "com.meltara.zh.sdk.im.logic.black.service.message.ExternalModel", "",
    			"", "", "java.lang.String"), 70);
    }

   
    /**
     * The payload must be an IExternalPayload, or the cast throws ClassCastException; a null
     * message throws NullPointerException before any field is set.
     */
    public ExternalModel(IMessage message) {
    	IExternalPayload payload = (IExternalPayload) message.getPayload();
    	// Numeric values are turned into decimal strings here, so these fields sit beside msgPara,
    	// msgHandle and url as plain strings.
    	this.msgType = Long.toString(payload.getMsgType());
    	this.msgPara = payload.getMsgParam();
    	this.msgHandle = payload.getMsgHandle();
    	// The id and time come from the message itself, not from the payload.
    	this.msgId = message.getId();
    	this.type = Long.toString(message.getPayload().getType());
        this.dateTime = Long.toString(message.getTime());
        // The text object has to exist before its setters are called; content and title are copied
        // exactly as given, including null.
        this.text = new MessageExternalText();
        this.text.setContent(payload.getContent());
        this.text.setTitle(payload.getTitle());
        this.url = payload.getUrl();
    }

    /**
     * Plain read of msgType, called by ExternalModel$AjcClosure1.run with the instance and join
     * point from its state; the join point argument is unused.
     */
    static final String getMsgType_aroundBody0(ExternalModel model, JoinPoint point) {
    	return model.msgType;
    }
    
    /**
     * The join point has this as both this and target, and {this, point} is packed in the order
     * the closure unpacks it. The aspect's result is cast to String, so a non-String return would
     * throw ClassCastException.
     */
    public String getMsgType() {
		JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
		JsonAspect aspect = JsonAspect.aspectOf();
		Object[] os = {this, point};
		return (String) aspect.aroundGetValue(new ExternalModel$AjcClosure1(os).linkClosureAndJoinPoint(69648));
	}
	
	/**
	 * Read only through ExternalModel$AjcClosure3.run; each closure calls one fixed body method.
	 */
	static final String getMsgPara_aroundBody2(ExternalModel model, JoinPoint point) {
		return model.msgPara;
	}
	
	/**
	 * Pairs ajc$tjp_1 with ExternalModel$AjcClosure3; pairing it with another getter's closure
	 * would return the wrong field.
	 */
	public String getMsgPara() {
		JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
		JsonAspect aspect = JsonAspect.aspectOf();
		Object[] os = {this, point};
		return (String) aspect.aroundGetValue(new ExternalModel$AjcClosure3(os).linkClosureAndJoinPoint(69648));
	}
	
	static final String getMsgHandle_aroundBody4(ExternalModel model, JoinPoint point) {
		return model.msgHandle;
	}
	
	/**
	 * Uses ajc$tjp_2 and ExternalModel$AjcClosure5, following the same pattern as getMsgType.
	 */
	public String getMsgHandle() {
		JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
		JsonAspect aspect = JsonAspect.aspectOf();
		Object[] os = {this, point};
		return (String) aspect.aroundGetValue(new ExternalModel$AjcClosure5(os).linkClosureAndJoinPoint(69648));
	}
   
    static final String getMsgId_aroundBody6(ExternalModel model, JoinPoint point) {
    	return model.msgId;
    }
   
    /**
     * Uses ajc$tjp_3 and ExternalModel$AjcClosure7; the id is the message id copied in the
     * constructor.
     */
    public String getMsgId() {
        JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        return (String) aspect.aroundGetValue(new ExternalModel$AjcClosure7(os).linkClosureAndJoinPoint(69648));
    }

    static final String getType_aroundBody8(ExternalModel model, JoinPoint point) {
    	return model.type;
    }
   
    /**
     * Uses ajc$tjp_4 and ExternalModel$AjcClosure9 to reach the payload type string.
     */
    public String getType() {
        JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        return (String) aspect.aroundGetValue(new ExternalModel$AjcClosure9(os).linkClosureAndJoinPoint(69648));
    }

    static final String getDateTime_aroundBody10(ExternalModel model, JoinPoint point) {
    	return model.dateTime;
    }
  
    /**
     * Uses ajc$tjp_5 and ExternalModel$AjcClosure11; the value is the time as a decimal string.
     */
    public String getDateTime() {
        JoinPoint point = Factory.makeJP(ajc$tjp_5, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        return (String) aspect.aroundGetValue(new ExternalModel$AjcClosure11(os).linkClosureAndJoinPoint(69648));
    }

    static final MessageExternalText getText_aroundBody12(ExternalModel model, JoinPoint point) {
    	return model.text;
    }
   
    /**
     * The result is cast to MessageExternalText rather than String, so aroundGetValue must return
     * that type or null here.
     */
    public MessageExternalText getText() {
        JoinPoint point = Factory.makeJP(ajc$tjp_6, this, this);
        JsonAspect aspect = JsonAspect.aspectOf();
        Object[] os = {this, point};
        return (MessageExternalText) aspect.aroundGetValue(new ExternalModel$AjcClosure13(os)
        		.linkClosureAndJoinPoint(69648));
    }

    static final String getUrl_aroundBody14(ExternalModel model, JoinPoint point) {
    	return model.url;
    }
    
    /**
     * Uses ajc$tjp_7 and ExternalModel$AjcClosure15, the last of the eight getter pairings.
     */
    public String getUrl() {
    	JoinPoint point = Factory.makeJP(ajc$tjp_7, this, this);
    	JsonAspect aspect = JsonAspect.aspectOf();
    	Object[] os = {this, point};
    	return (String) aspect.aroundGetValue(new ExternalModel$AjcClosure15(os).linkClosureAndJoinPoint(69648));
    }
    
    
	/**
	 * Holds the title and content; its getters follow the outer class's join point and closure
	 * pattern, while its setters assign directly without going through the aspect.
	 */
	@Keep
	@GetCheck
    public static class MessageExternalText implements Serializable {
		/**
		 * Set by this class's own static initializer, independently of the outer class's fields
		 * with the same names.
		 */
		private static JoinPoint.StaticPart ajc$tjp_0;
		private static JoinPoint.StaticPart ajc$tjp_1;
        private String title;//信息主题
        private String content;//消息内容

        static {
        	ajc$preClinit();
        }

        private static void ajc$preClinit() {
        	// The signatures name the nested class in binary form, so these join points report
        	// MessageExternalText as the declaring type.
        	Factory factory = new Factory("ExternalModel.java", MessageExternalText.class);
        	ajc$tjp_0 = factory.makeSJP("method-execution",
        			factory.makeMethodSig("1", "getTitle",
        			"com.meltara.zh.sdk.im.logic.black.service.message.ExternalModel$MessageExternalText", "", "", "",
        			"java.lang.String"), 78);
        	ajc$tjp_1 = factory.makeSJP("method-execution",
        			factory.makeMethodSig("1", "getContent",
        			"com.meltara.zh.sdk.im.logic.black.service.message.ExternalModel$MessageExternalText", "", "", "",
        			"java.lang.String"), 84);
        }

        /**
         * Plain read of title, called only from ExternalModel$MessageExternalText$AjcClosure1.run.
         */
        static final String getTitle_aroundBody0(MessageExternalText text, JoinPoint point) {
        	return text.title;
        }
        
        /**
         * Uses ajc$tjp_0 of this nested class, not the outer one, and casts the aspect's result to
         * String.
         */
        public String getTitle() {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
            JsonAspect aspect = JsonAspect.aspectOf();
            Object[] os = {this, point};
            return (String) aspect.aroundGetValue(new ExternalModel$MessageExternalText$AjcClosure1(os)
            		.linkClosureAndJoinPoint(69648));
        }
        
        /**
         * The ExternalModel constructor calls this with the payload title, which is stored as
         * given.
         */
        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Plain read of content, called only from
         * ExternalModel$MessageExternalText$AjcClosure3.run.
         */
        static final String getContent_aroundBody2(MessageExternalText text, JoinPoint point) {
        	return text.content;
        }
       
        public String getContent() {
            JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
            JsonAspect aspect = JsonAspect.aspectOf();
            Object[] os = {this, point};
            return (String) aspect.aroundGetValue(new ExternalModel$MessageExternalText$AjcClosure3(os)
            		.linkClosureAndJoinPoint(69648));
        }
        
        /**
         * The ExternalModel constructor calls this with the payload content, which is assigned
         * directly.
         */
        public void setContent(String content) {
            this.content = content;
        }
    }
    
    

}
