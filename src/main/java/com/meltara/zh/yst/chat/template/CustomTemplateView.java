/*
 * Builds the view for a custom IM message card from the JSON content of the message's custom
 * payload. buildView picks the emphasized or long-text layout by subtype, parses the content bean,
 * and binds the title-like text views. It then fills the inflated root LinearLayout, held in
 * `layout`, with detail rows, a hyperlink row, a tail-button grid, tail links and banners. Each
 * clickable part routes to openUrl, which logs a click and then opens either a chat by target id
 * or a web page. buildView must run before any add* helper, because the helpers read from and
 * append to `layout`.
 */
package com.meltara.zh.yst.chat.template;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;
import com.meltara.zh.ui.lib.view.RoundAngleImageView;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.chat.UrlQueryParser;
import com.meltara.zh.yst.chat.template.emphasized.BannerBean;
import com.meltara.zh.yst.chat.template.emphasized.DetailPairedBean;
import com.meltara.zh.yst.chat.template.emphasized.EmphasizedContentBean;
import com.meltara.zh.yst.chat.template.emphasized.LongTextContentBean;
import com.meltara.zh.yst.chat.template.emphasized.TailAdapter;
import com.meltara.zh.yst.chat.template.emphasized.TailBean;
import com.meltara.zh.yst.chat.template.emphasized.TitleBean;
import com.meltara.zh.yst.common.util.UILogUtil;
import com.meltara.zh.yst.webview.CommonWebViewActivity;
import app.chat.ChatNavigator;

import java.util.List;
import java.util.Map;

/**
 * One instance serves one message; no view exists until buildView is called, since the constructor
 * only stores its arguments.
 */
public class CustomTemplateView {

    private Context context;
    private IMessage message;

    //根View
    private LinearLayout layout;

    public CustomTemplateView(Context context, IMessage message) {
        this.context = context;
        this.message = message;
    }

    /**
     * Builds a new card on each call and stores its root in `layout` for the helpers; a subtype
     * other than the two handled gets a blank View with no content or listeners.
     */
    public View buildView() {
        ICustomPayload payload = (ICustomPayload) message.getPayload();
        switch (payload.getSubType()) {
            case ICustomPayload.SUBTYPE_EMPHASIZED:
                // The add* helpers call isEmpty or size directly on the bean's lists, so the
                // parsed bean is expected to return lists here, not null.
                final EmphasizedContentBean content = (EmphasizedContentBean) GSON.fromJson(payload.getContent(), EmphasizedContentBean.class);
                // Inflated with no parent, so attaching the card to a container is up to the
                // caller.
                layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.customtemplate_emphasized, null);
                // The title defaults to start alignment and dark text, while the gray description
                // and focus content default to centered; each TitleBean may override alignment and
                // color.
                bindTitle((TextView) layout.findViewById(R.id.title), content.getTitle(), Gravity.START, R.color.text_black_383838);
                bindTitle((TextView) layout.findViewById(R.id.grayDesc), content.getGrayDesc(), Gravity.CENTER, R.color.text_black_929292);
                bindTitle((TextView) layout.findViewById(R.id.focusContent), content.getFocusContent(), Gravity.CENTER, R.color.text_black_383838);
                // A tap anywhere on the card opens the content URL; openUrl ignores an empty URL,
                // so a card with no url does nothing when tapped.
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUrl(content.getUrl());
                    }
                });
                // Tail links and banners are appended to the end of the root in call order, so
                // links appear below the inflated body and banners below the links.
                addDetailPaired(content.getDetailPaired());
                addHyperlink(content.getHyperlink());
                addTailButtons(content.getTailButtons());
                addTailLinks(content.getTailLinks());
                addBanners(content.getBanners());
                return layout;
            // Same flow as the emphasized case on the long-text layout; here all three texts
            // default to start alignment and the second detail defaults to gray.
            case ICustomPayload.SUBTYPE_LONG_TEXT:
                final LongTextContentBean textContent = (LongTextContentBean) GSON.fromJson(payload.getContent(), LongTextContentBean.class);
                layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.customtemplate_long_text, null);
                bindTitle((TextView) layout.findViewById(R.id.title), textContent.getTitle(), Gravity.START, R.color.text_black_383838);
                bindTitle((TextView) layout.findViewById(R.id.detail), textContent.getDetail(), Gravity.START, R.color.text_black_383838);
                bindTitle((TextView) layout.findViewById(R.id.secondDetail), textContent.getSecondDetail(), Gravity.START, R.color.text_black_929292);
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUrl(textContent.getUrl());
                    }
                });
                addDetailPaired(textContent.getDetailPaired());
                addHyperlink(textContent.getHyperlink());
                addTailButtons(textContent.getTailButtons());
                addTailLinks(textContent.getTailLinks());
                addBanners(textContent.getBanners());
                return layout;
            default:
                return new View(context);
        }
    }

    /**
     * Shows at most three banners in list order; with five banners only indices 0 to 2 are
     * inflated and appended to the root.
     */
    private void addBanners(List<BannerBean> banners) {
        if (!banners.isEmpty()) {
            for (int i = 0; i < banners.size() && i < 3; i++) {
                final BannerBean bean = banners.get(i);
                View view = LayoutInflater.from(context).inflate(R.layout.customtemplate_item_banner, null);
                final RoundAngleImageView banner = (RoundAngleImageView)view.findViewById(R.id.banner);
                banner.setCorners(12);
                // The raw SimpleTarget delivers the image as Object, so it is cast to
                // GlideDrawable before display; a failed load shows the bundled default banner
                // image instead.
                Glide.with(context).load(bean.getSource()).into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                        showDrawable((GlideDrawable) resource, glideAnimation);
                    }
                    public void showDrawable(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        banner.setImageDrawable(resource);
                    }
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        banner.setImageResource(R.drawable.msg_template_banner_default);
                    }
                });
                // Only the image itself is clickable, not the whole inflated item.
                banner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUrl(bean.getUrl());
                    }
                });
                layout.addView(view);
            }
        }
    }

    /**
     * At most three list positions are examined, and an entry with empty text is skipped but still
     * uses one of those positions; for example [empty, A, B, C] shows only A and B.
     */
    private void addTailLinks(List<TailBean> tailLinks) {
        if (!tailLinks.isEmpty()) {
            for (int i = 0; i < tailLinks.size() && i < 3; i++) {
                final TailBean bean = tailLinks.get(i);
                if(!TextUtils.isEmpty(bean.getText())) {
                    View view = LayoutInflater.from(context).inflate(R.layout.customtemplate_item_forward_url, null);
                    ImageView icon = (ImageView) view.findViewById(R.id.icon);
                    TextView content = (TextView) view.findViewById(R.id.content);
                    content.setText(bean.getText());
                    // Context.getColor needs API 23 (M), so older versions read the color through
                    // Resources; the theme blue is passed to the bean's getColor as its default
                    // argument.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        content.setTextColor(bean.getColor(context.getColor(R.color.text_blue_5995EF)));
                    }else{
                        content.setTextColor(bean.getColor(context.getResources().getColor(R.color.text_blue_5995EF)));
                    }

                    // The icon is loaded only when a URL is given; a failed load hides the whole
                    // link row, not just the icon, and a successful load makes the row visible.
                    if (!TextUtils.isEmpty(bean.getIcon())) {
                        Glide.with(context).load(bean.getIcon()).into(new GlideDrawableImageViewTarget(icon){
                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                view.setVisibility(View.GONE);
                            }
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                                super.onResourceReady(resource, animation);
                                view.setVisibility(View.VISIBLE);
                            }
                        });
                    }

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openUrl(bean.getUrl());
                        }
                    });
                    layout.addView(view);
                }
            }
        }
    }

    /**
     * Uses at most four buttons. Fewer than four fill one row, one column per button, 44dp tall;
     * four make a 2x2 grid 88dp tall. For example, 3 buttons give 3 columns at 44dp, and 6 buttons
     * keep the first 4 in 2 columns at 88dp.
     */
    private void addTailButtons(List<TailBean> tailButtons) {
        GridView gridView = (GridView) layout.findViewById(R.id.func_btn);
        int tailButtonsSize = tailButtons.size();
        // The same sublist is given to the adapter and used by the click listener, so a grid
        // position indexes directly into it.
        final List<TailBean> buttons = tailButtons.subList(0, tailButtonsSize > 4 ? 4 : tailButtonsSize);
        if (buttons.isEmpty()) {
            gridView.setVisibility(View.GONE);
        } else {
            // The grid's existing layout params are changed in place; only the height is set.
            ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
            if (buttons.size() < 4) {
                gridView.setNumColumns(buttons.size());
                gridView.setAdapter(new TailAdapter(buttons, context));
                layoutParams.height = (context.getResources().getDimensionPixelSize(R.dimen.dimens_44dp));
            } else {
                gridView.setNumColumns(2);
                gridView.setAdapter(new TailAdapter(buttons, context));
                layoutParams.height = (context.getResources().getDimensionPixelSize(R.dimen.dimens_88dp));
            }
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    openUrl(buttons.get(position).getUrl());
                }
            });
        }
    }

    /**
     * The hyperlink row is hidden when the bean is null or its text is empty; inside a shown row,
     * the icon is hidden when it has no URL or its image fails to load.
     */
    private void addHyperlink(final TailBean hyperlink) {
        View bottomView = layout.findViewById(R.id.ll_hyperlink);
        if (hyperlink != null) {
            if (TextUtils.isEmpty(hyperlink.getText())) {
                bottomView.setVisibility(View.GONE);
            } else {
                ImageView iconView = (ImageView) bottomView.findViewById(R.id.hyperlink_icon);
                TextView contentView = (TextView) bottomView.findViewById(R.id.hyperlink_content);
                contentView.setText(hyperlink.getText());
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    contentView.setTextColor(hyperlink.getColor(context.getColor(R.color.text_blue_5995EF)));
                }else{
                    contentView.setTextColor(hyperlink.getColor(context.getResources().getColor(R.color.text_blue_5995EF)));
                }
                if (TextUtils.isEmpty(hyperlink.getIcon())) {
                    iconView.setVisibility(View.GONE);
                } else {
                    Glide.with(context).load(hyperlink.getIcon()).into(new GlideDrawableImageViewTarget(iconView){
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                            super.onResourceReady(resource, animation);
                            iconView.setVisibility(View.VISIBLE);
                        }
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            iconView.setVisibility(View.GONE);
                        }
                    });
                }

                bottomView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUrl(hyperlink.getUrl());
                    }
                });
            }
        } else {
            bottomView.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty URL does nothing and logs nothing; any other URL is logged as a message
     * click before it is opened.
     */
    private void openUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.MSG_CLICK).subType("01").target(message.getId()).param(UILogUtil.getMessageParams(message)));
            // URLs with this scheme prefix open an in-app chat instead of a web page.
            if(url.startsWith("cmbzh://targetjump")) {//特殊跳转
                // Keys are compared ignoring case, so "targetId" and "TARGETID" both match; if
                // several keys match, the last one iterated wins. A missing key or a value that is
                // not a number leaves the id at 0, which is still passed to openChat.
                Map<String, String> params = UrlQueryParser.parseQueryParams(url);
                long targetId = 0;
                for(String key : params.keySet()){
                    if(key.toLowerCase().equals("targetid")){
                        try {
                            targetId = Long.parseLong(params.get(key));
                        } catch (NumberFormatException e) {
                            targetId = 0;
                        }
                    }
                }
                ZhServiceLocator.getService(ChatNavigator.class).openChat(context, targetId, null);
            }else {
                // Every other URL opens the web view activity with the transmit flag set to true;
                // the receipt detail page sets it to false.
                Intent intent = new Intent(context, CommonWebViewActivity.class);
                intent.putExtra("URL", url);
                intent.putExtra("TRANSMIT_FLAG", true);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Builds one horizontal label-and-value row. Index 0 gets a 20dp top margin and every later
     * row gets 10dp. The index is the entry's position in the source list, so if entry 0 is
     * skipped, no row gets the 20dp margin.
     */
    private LinearLayout createDetailRow(DetailPairedBean bean, int index) {
        LinearLayout rowView = new LinearLayout(context);
        LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        if (index == 0) {
            rowLayoutParams.setMargins(0, DipPixUtil.dip2px(context, 20), 0, 0);
        } else {
            rowLayoutParams.setMargins(0, DipPixUtil.dip2px(context, 10), 0, 0);
        }
        rowView.setLayoutParams(rowLayoutParams);
        rowView.setOrientation(LinearLayout.HORIZONTAL);

        TextView detailTitle = new TextView(context);
        LinearLayout.LayoutParams detailTitleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 10dp right margin separates the label from its value.
        detailTitleParams.setMargins(0, 0, DipPixUtil.dip2px(context, 10), 0);
        detailTitle.setLayoutParams(detailTitleParams);
        detailTitle.setText(bean.getTitle());

        TextView detailContent = new TextView(context);
        detailContent.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        detailContent.setText(bean.getValue());
        // The label falls back to gray and the value to a darker gray, each passed as the default
        // argument to the bean's color getter.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            detailTitle.setTextColor(bean.getTitleColor(context.getColor(R.color.text_black_929292)));//929292
            detailContent.setTextColor(bean.getValueColor(context.getColor(R.color.text_black_565656)));//565656
        }else{
            detailTitle.setTextColor(bean.getTitleColor(context.getResources().getColor(R.color.text_black_929292)));//929292
            detailContent.setTextColor(bean.getValueColor(context.getResources().getColor(R.color.text_black_565656)));//565656
        }

        rowView.addView(detailTitle);
        rowView.addView(detailContent);
        return rowView;
    }

    /**
     * Looks at no more than the first ten entries; null entries and entries with an empty title
     * are skipped but still count toward the ten. An empty list hides the body, while a list whose
     * entries are all skipped leaves the body visible but empty.
     */
    private void addDetailPaired(List<DetailPairedBean> detailPaired){
        LinearLayout body = (LinearLayout) layout.findViewById(R.id.ll_body_content);
        if (detailPaired.isEmpty()) {
            body.setVisibility(View.GONE);
        } else {
            int detailPairedSize = detailPaired.size();
            for (int i = 0; i < (detailPairedSize > 10 ? 10 : detailPairedSize); i++) {
                DetailPairedBean bean = detailPaired.get(i);
                if(bean!=null&&!TextUtils.isEmpty(bean.getTitle())) {
                    LinearLayout rowView = createDetailRow(bean, i);
                    body.addView(rowView);
                }
            }
        }
    }

    /**
     * A null TitleBean hides the view; otherwise the text, alignment and color come from the bean,
     * with the given alignment and color resource as defaults.
     */
    private void bindTitle(TextView view, TitleBean title, int defaultAlign, int defaultColor) {
        if (title == null) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(title.getText());
            // This replaces the view's layout params with new wrap_content ones, so any width or
            // height set for it in the layout XML no longer applies.
            view.setLayoutParams(buildLayoutParams(title.getAlign(), defaultAlign));
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                view.setTextColor(title.getColor(context.getColor(defaultColor)));
            }else{
                view.setTextColor(title.getColor(context.getResources().getColor(defaultColor)));
            }
        }
    }

    /**
     * Maps the trimmed, lower-cased value left, center or right to START, CENTER or END; " Right "
     * gives END, and "middle" gives the default. align must not be null, since trim is called on
     * it directly.
     */
    private LinearLayout.LayoutParams buildLayoutParams(String align, int defaultValue) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        switch (align.trim().toLowerCase()){
            case "left":
                params.gravity = Gravity.START;
                break;
            case "center":
                params.gravity = Gravity.CENTER;
                break;
            case "right":
                params.gravity = Gravity.END;
                break;
            default:
                params.gravity = defaultValue;
                break;
        }
        return params;
    }

}
