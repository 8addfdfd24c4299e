/*
 * Shows a CRM card message built from the custom payload's JSON, parsed into CustomCrmCardBean on
 * each bind. The card has a title, an optional particular line and a table of title/content rows.
 * A tap opens the card's target URL in CommonWebViewActivity when one is present. Rows are
 * inflated fresh on every bind, so the table is emptied first.
 */
package com.meltara.zh.yst.chat.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.chat.holder.base.AnalyticsTracker;
import com.meltara.zh.yst.common.util.UILogUtil;
import com.meltara.zh.yst.model.CustomCrmCardBean;
import com.meltara.zh.yst.webview.CommonWebViewActivity;

/**
 * CRM卡片消息
 */
public class CrmCardMessageHolder extends AnalyticsTracker {

    private TextView titleView;
    private View particularLayout;
    private TextView particularText;
    private TextView particularNoneText;
    private TableLayout contentTable;
    private String targetUrl;
    private LayoutInflater inflater;

    /**
     * 构造方法
     */
    private CrmCardMessageHolder() {
        this(null, null);
    }

    /**
     * 构造方法
     */
    public CrmCardMessageHolder(Context context, IMessage message) {
        super(context, message);
        setMsgOnLongClickFunction(521);
        // The inflater comes from the constructor's context and serves both the card body and
        // every table row.
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected View getChildMsgView() {
        View view = inflater.inflate(R.layout.messageitemholder_type_crm_card, null);
        titleView = view.findViewById(R.id.tv_custom_card_title); //标题
        particularLayout = view.findViewById(R.id.particular_layout); //特殊列布局
        particularText = view.findViewById(R.id.particular_tv); //特殊列文本
        particularNoneText = view.findViewById(R.id.particular_tv_none); //占位
        contentTable = view.findViewById(R.id.content_layout);

        return view;
    }

    @Override
    public void setMessage(IMessage message) {
        if (!isLeft()){
        mContentLayout.setBackgroundResource(R.drawable.common_bg_outbox_link);
        }

        // Rows are appended on every bind, so any left from a previous message are removed first
        // to avoid duplicates.
        if(contentTable.getChildCount() > 0){
            contentTable.removeAllViews();
        }

        CustomCrmCardBean crmCardBean = GSON.fromJson(((ICustomPayload) this.message.getPayload()).getContent(),
                CustomCrmCardBean.class);

        if (crmCardBean != null) {
            // Stored for singleMsgTap, which reads it on tap.
            targetUrl = crmCardBean.getTargetUrl();
            titleView.setVisibility(TextUtils.isEmpty(crmCardBean.getTitle()) ? View.GONE : View.VISIBLE);
            titleView.setText(crmCardBean.getTitle()); //标题
            if(TextUtils.isEmpty(crmCardBean.getParticular())){
                particularLayout.setVisibility(View.GONE); //不展示
            } else {
                particularLayout.setVisibility(View.VISIBLE); //展示
                particularText.setText(crmCardBean.getParticular()); //TextView设置字符串
                particularNoneText.setText(crmCardBean.getParticular()); //占位
            }
            //动态创建表格 循环插入
            contentTable.setVisibility(crmCardBean.getDetails().size() > 0 ? View.VISIBLE : View.GONE);
            // Computed across all details before any row is built, so every row makes the same
            // spacer decision.
            boolean allTitlesEmpty = true;
            for (int j = 0; j< crmCardBean.getDetails().size(); j++){
                allTitlesEmpty = allTitlesEmpty & TextUtils.isEmpty(crmCardBean.getDetails().get(j).getTitle());
            }
            for(int i = 0; i < crmCardBean.getDetails().size(); i++) {
                String subTitle = crmCardBean.getDetails().get(i).getTitle().trim();
                String content = crmCardBean.getDetails().get(i).getContent().trim();
                //明细标题和明细内容皆为空时跳过
                if(TextUtils.isEmpty(subTitle) && TextUtils.isEmpty(content)) continue;
                TableRow tableRow = (TableRow) inflater.inflate(R.layout.messageitemholder_type_crm_card_row, null);

                TextView subTitleView = tableRow.findViewById(R.id.subtitle); //小标题
                TextView contentView = tableRow.findViewById(R.id.content); //小标题内容

                /*
                   截取一行左右显示
                 */
                if(content.length() > 40){
                    content = truncateAtHash(content, 40);
                }
                subTitleView.setText(subTitle); //小标题
                contentView.setText(content); //小标题内容

                /*
                    所有明细标题皆为空时隐藏间隔
                 */
                tableRow.findViewById(R.id.blank).setVisibility(allTitlesEmpty ? View.GONE : View.VISIBLE);
                contentTable.addView(tableRow);
            }
        }
    }

    @Override
    protected boolean singleMsgTap(MotionEvent event) {
        // Without a URL the tap only reaches the base handler; with one, the page opens and a
        // click event is logged before delegating.
        if (!TextUtils.isEmpty(targetUrl)) {
            Intent intent = new Intent(mContext, CommonWebViewActivity.class);
            intent.putExtra("URL", targetUrl);
            mContext.startActivity(intent);
            ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MSG_CLICK).subType("01").target(message.getId()).param(UILogUtil.getMessageParams(message)));
        }
        return super.singleMsgTap(event);
    }

    /**
     * 从指定位置从后往前(最多10个字符)寻找第一个#号并作为截取点
     * 若找不到则直接从指定位置截断
     */
    private String truncateAtHash(String content, int location) {
        // Scans indices location down to location-9; the caller passes 40 only for content longer
        // than 40, so charAt stays in range. The '#' itself is dropped because substring's end is
        // exclusive, and with no '#' among indices 31 to 40 the cut falls at 40.
        int endIndex = -1;
        for (int i = 0; i < 10; i++) {
            if(content.charAt(location - i) == '#'){
                endIndex = location - i;
                break;
            }
        }
        endIndex = endIndex >= 0 ? endIndex : location;
        return content.substring(0, endIndex);
    }
}
