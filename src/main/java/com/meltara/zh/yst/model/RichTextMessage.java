/*
 * Turns a parsed rich-text bean into a list of typed display entries plus a filtered intent list.
 * fromJsonBean has to run first: it fills both lists, and until then the getters return null and
 * isValid reports false. Each message group is mapped by its type code to one entity built from
 * validated values. A single cap limits the total number of values kept across all groups.
 * toString later joins the text of the text-like entries into a plain summary.
 */
package com.meltara.zh.yst.model;

import org.aspectj.lang.JoinPoint;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;
import com.meltara.zh.sdk.baselib.log.ErrLevel;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.lang.ListUtils;
import com.meltara.zh.yst.commutil.SystemUtils2;
import com.meltara.zh.yst.message.MessageModelFactory;
import com.meltara.zh.yst.model.base.MessageMarker;
import com.meltara.zh.yst.model.base.TypedMessage;
import com.meltara.zh.yst.model.base.UIMessageType;
import com.meltara.zh.yst.model.json.MessageBean;
import com.meltara.zh.yst.model.json.RichTextBean;
import com.meltara.zh.yst.model.json.ValueBean;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文消息
 */
@Keep
@GetCheck
public class RichTextMessage implements MessageMarker {

	/**
	 * Limits the valid values kept across all groups combined, not per group.
	 */
	private final static int MAX_TEMPLATE_SIZE = 20;
	@SerializedName("message")
	private List<TypedMessage> templateList;

	@SerializedName("intent")
	private List<IntentEntity> intentList;

	@Override
	public UIMessageType getType() {
		return UIMessageType.RichText;
	}

	/**
	 * 是否有模板消息
	 */
	public boolean isValid() {
		return !ListUtils.isNullorEmpty(templateList);
	}

	/**
	 * Any exception inside the loop, such as a null value list or a null type code, is logged and
	 * stops parsing, and the entries added so far stay. A null jsonBean or a failure in
	 * filterIntents is thrown to the caller instead.
	 */
	public void fromJsonBean(RichTextBean jsonBean) {
		this.intentList = MessageModelFactory.filterIntents(jsonBean.getIntent());
		// A fresh list on each call, so calling again discards earlier entries.
		this.templateList = new ArrayList<TypedMessage>();
		try {
			// Counts kept values, not groups. Example: a txt group with 15 valid values and then a
			// btn group with 10 gives a button entity holding 5, count reaches 20, and the next
			// group makes the method return.
			int count = 0;
			for (MessageBean messageBean : jsonBean.getMessage()) {
				// Returning here skips the remaining groups but keeps the entries already built.
				if (count >= MAX_TEMPLATE_SIZE)
					return;

				TypedMessage templateEntity = null;
				switch (messageBean.getType()) {

					case "txt" : // 文本
						List<TextValue> textList = new ArrayList<>();
						for (ValueBean vb : messageBean.getValue()) {
							TextValue value = new TextValue();
							value.copy(vb);
							if (value.isValid()) {
								textList.add(value);
								++count;
							}
							if (count >= MAX_TEMPLATE_SIZE)
								break;
						}

						// Only text groups with no valid values are dropped; the other kinds below
						// add an entity even when their list is empty.
						if (textList.size() > 0)
							templateEntity = new TextEntity(textList); // 文本
						break;

					case "btn" : // 按钮
						List<ButtonValue> btnList = new ArrayList<>();
						for (ValueBean vb : messageBean.getValue()) {
							ButtonValue value = new ButtonValue();
							value.copy(vb);
							if (value.isValid()) {
								btnList.add(value);
								++count;
							}
							if (count >= MAX_TEMPLATE_SIZE)
								break;
						}

						templateEntity = new ButtonEntity(btnList); // 按钮
						break;

					case "img" : // 图片
						List<ImageValue> imageList = new ArrayList<>();
						for (ValueBean vb : messageBean.getValue()) {
							ImageValue value = new ImageValue();
							value.copy(vb);
							if (value.isValid()) {
								imageList.add(value);
								++count;
							}
							if (count >= MAX_TEMPLATE_SIZE)
								break;
						}
						templateEntity = new ImageEntity(imageList);
						break;

					case "link" : // 超链接
						List<HyperLinkValue> linkList = new ArrayList<>();
						for (ValueBean vb : messageBean.getValue()) {
							HyperLinkValue value = new HyperLinkValue();
							value.copy(vb);
							if (value.isValid()) {
								linkList.add(value);
								++count;
							}
							if (count >= MAX_TEMPLATE_SIZE)
								break;
						}
						templateEntity = new HyperLinkEntity(linkList); // 超链接
						break;

					case "dtl" : // 详情
						List<HyperLinkValue> dtlList = new ArrayList<>();
						for (ValueBean vb : messageBean.getValue()) {
							HyperLinkValue value = new HyperLinkValue();
							value.copy(vb);
							// Detail rows are kept when both subtype and subvalue are non-blank,
							// instead of by isValid.
							if (!SystemUtils2.isBlank(value.getSubtype()) && !SystemUtils2.isBlank(value.getSubvalue())) {
								dtlList.add(value);
								++count;
							}
							if (count >= MAX_TEMPLATE_SIZE)
								break;
						}
						templateEntity = new DetailEntity(dtlList); // 详情
						break;

					case "step" : // 操作步骤
						List<TextValue> stepList = new ArrayList<>();
						for (ValueBean vb : messageBean.getValue()) {
							TextValue value = new TextValue();
							value.copy(vb);
							if (value.isValid()) {
								stepList.add(value);
								++count;
							}
							if (count >= MAX_TEMPLATE_SIZE)
								break;
						}
						templateEntity = new StepEntity(stepList); // 操作步骤
						break;
					case "like" : // 猜你想问
						List<LikeValue> likeList = new ArrayList<>();
						// This loop has no cap check, so every valid like value raises count even
						// though at most two are kept.
						for (ValueBean vb : messageBean.getValue()) {
							LikeValue value = new LikeValue();
							value.copy(vb);
							if (value.isValid()) {
								likeList.add(value);
								++count;
							}
						}

						//最大展示2个猜你想问
						if (likeList.size()>2){
							likeList = likeList.subList(0,2);
						}
						templateEntity = new LikeEntity(likeList, messageBean.getClick()); // 猜你想问
						break;

				}
				// An unknown type code leaves templateEntity null, so the group is skipped without
				// touching count.
				if (templateEntity != null)
					templateList.add(templateEntity);
			}
		} catch (Exception e) {
			ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_DATA_SUBTYPE_JSON).content(e.getMessage())
					.stack(e).level(ErrLevel.ERROR));
		}
	}

	public List<IntentEntity> getIntentList() {
		return intentList;
	}

	public List<TypedMessage> getTemplateList() {
		return templateList;
	}

	@Override
	public String toString() {
		// Builds the summary only from entries whose type is one of three text-like codes; a null
		// or empty list gives an empty string.
		StringBuilder sb = new StringBuilder();
		if(!ListUtils.isNullorEmpty(templateList)) {
			for (TypedMessage tm : templateList) {
				if (tm.getType() == "link" || tm.getType() == "step" || tm.getType() == "txt") {
					sb.append(tm.toString());
				}
			}
		}
		return sb.toString();
	}

    /**
     * Static accessor that reads the field straight from the given instance; the join point
     * argument is not read.
     */
    static List<IntentEntity> getIntentList_aroundBody2(RichTextMessage ajc$this, JoinPoint joinPoint) {
        return ajc$this.intentList;
    }

    static List<TypedMessage> getTemplateList_aroundBody4(RichTextMessage ajc$this, JoinPoint joinPoint) {
        return ajc$this.templateList;
    }

    static UIMessageType getType_aroundBody0(RichTextMessage ajc$this, JoinPoint joinPoint) {
        return ajc$this.getType();
    }
}
