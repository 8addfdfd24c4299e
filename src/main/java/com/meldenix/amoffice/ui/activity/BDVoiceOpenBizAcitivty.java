/*
 * Shows a prompt offering to add one configured business item, which arrives as a ConfigDataBean
 * in the launching intent, and logs whichever of the three choices the user makes. doOnCreate
 * reads the intent extras, binds the views, loads the item's image with Glide and wires the left
 * text, right text and close icon to clickNotAdd, clickAdd and clickBizAdd. Each click method
 * hands a closure and its AppEventLog annotation to AppEventLogAspect, while the screen's own work
 * sits in the matching _proceed method. getLogViewId and getLogExtInfo supply the screen id and
 * extra fields used for logging.
 */
package com.meldenix.amoffice.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;
import com.meldenix.amofficebase.ui.activity.BaseActivity;

import app.presenter.BDVoiceOpenBizPresenter;

import app.util2.LogInfo;

import java.util.HashMap;
import java.util.Map;

public class BDVoiceOpenBizAcitivty extends BaseActivity implements LogInfo {
    private TextView tv_left;
    private TextView tv_right;
    /**
     * Built in the constructor, so it already exists before doOnCreate runs or any click arrives.
     */
    private BDVoiceOpenBizPresenter presenter;
    private ConfigDataBean mConfigDataBean;
    private RelativeLayout rl_left;
    private RelativeLayout rl_right;
    private ImageView iv_close;
    private TextView tv_add_tips;
    private ImageView iv_add_biz_icon;
    /**
     * Read from the "fromView" intent extra and used only in getLogExtInfo; it is null when the
     * extra is absent.
     */
    private String fromView;

    public BDVoiceOpenBizAcitivty() {
        this.presenter = new BDVoiceOpenBizPresenter(this);
    }

    @Override
    protected void doOnCreate() {
        this.setContentView(R.layout.activity_bdv_open_biz);
        // getSerializableExtra returns null for a missing key, but the Glide call below uses the
        // bean directly, so callers must always pass a "ConfigDataBean" extra.
        this.mConfigDataBean = (ConfigDataBean)this.getIntent().getSerializableExtra("ConfigDataBean");
        this.fromView = this.getIntent().getStringExtra("fromView");
        this.tv_left = (TextView)this.findViewById(R.id.tv_left);
        this.tv_right = (TextView)this.findViewById(R.id.tv_right);
        this.iv_close = (ImageView)this.findViewById(R.id.iv_close);
        this.iv_add_biz_icon = (ImageView)this.findViewById(R.id.iv_add_biz_icon);
        this.rl_left = (RelativeLayout)this.findViewById(R.id.rl_left);
        this.rl_right = (RelativeLayout)this.findViewById(R.id.rl_right);
        this.tv_add_tips = (TextView)this.findViewById(R.id.tv_add_tips);
        // The placeholder drawable shows until the image loads; DiskCacheStrategy.SOURCE keeps the
        // downloaded source data in Glide's disk cache.
        Glide.with(this).load(this.mConfigDataBean.getImageUrl()).placeholder(R.drawable.default_config_img).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(this.iv_add_biz_icon);
        this.tv_add_tips.setText(this.getString(R.string.add_bdvoice_biz_open_no_exit));
        this.tv_left.setText(this.getString(R.string.not_add));
        this.tv_right.setText(this.getString(R.string.add));
        // Left text declines, right text accepts and the close icon dismisses; each listener calls
        // into the outer activity through BDVoiceOpenBizAcitivty.this.
        this.tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BDVoiceOpenBizAcitivty.this.clickNotAdd();
            }
        });
        this.tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BDVoiceOpenBizAcitivty.this.clickAdd();
            }
        });
        this.iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BDVoiceOpenBizAcitivty.this.clickBizAdd();
            }
        });
    }

    @Override
    public String getLogViewId() {
        return "AIAddBiz";
    }

    @Override
    public Map<String, String> getLogExtInfo() {
        HashMap<String, String> map = new HashMap<>();
        // fromView is put even when null, which HashMap accepts as a value.
        map.put("fromView", this.fromView);
        // webAppId is left out entirely when no bean was passed, rather than stored as null.
        if (this.mConfigDataBean != null) {
            map.put("webAppId", this.mConfigDataBean.getId());
        }
        return map;
    }

    @AppEventLog(value = "ClickAdd", useViewExtInfo = true)
    private void clickAdd() {
        // A fresh join point is made on every click from the static part that describes clickAdd,
        // with this as both the executing object and the target.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_clickAdd, this, this);
        try {
            // The annotation is looked up by reflection on each call, so renaming clickAdd without
            // changing the string "clickAdd" here makes getDeclaredMethod throw.
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.BDVoiceOpenBizClickAddClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    BDVoiceOpenBizAcitivty.class.getDeclaredMethod("clickAdd").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            // Every Throwable, including checked ones such as NoSuchMethodException, is rethrown
            // unchanged through ajc$sneaky without being wrapped.
            throw BDVoiceOpenBizAcitivty.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static entry point taking the instance as _self; it only forwards to clickAdd_proceed.
     */
    static final void clickAdd_aroundBody0(BDVoiceOpenBizAcitivty _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.clickAdd_proceed();
    }

    /**
     * Adds the bean to the presenter's list before saving the user config, then closes;
     * overridePendingTransition(0, alphaout) means no enter animation and the alphaout animation
     * on exit.
     */
    private void clickAdd_proceed() {
        this.presenter.addItemToList(this.mConfigDataBean);
        this.presenter.saveUserConfig();
        this.finish();
        this.overridePendingTransition(0, R.anim.alphaout);
    }

    /**
     * Describes the execution of clickAdd: modifier 2 is Modifier.PRIVATE, with no parameters, no
     * declared exceptions and a void return.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_clickAdd = new org.aspectj.runtime.reflect.Factory("BDVoiceOpenBizAcitivty.java", BDVoiceOpenBizAcitivty.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("BDVoiceOpenBizAcitivty.java", BDVoiceOpenBizAcitivty.class).makeMethodSig(2, "clickAdd", BDVoiceOpenBizAcitivty.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    @AppEventLog(value = "ClickNotAdd", useViewExtInfo = true)
    private void clickNotAdd() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_clickNotAdd, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.BDVoiceOpenBizClickNotAddClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    BDVoiceOpenBizAcitivty.class.getDeclaredMethod("clickNotAdd").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw BDVoiceOpenBizAcitivty.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void clickNotAdd_aroundBody2(BDVoiceOpenBizAcitivty _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.clickNotAdd_proceed();
    }

    /**
     * Declining only closes the screen; nothing is saved and no custom transition is set, so the
     * default exit animation applies.
     */
    private void clickNotAdd_proceed() {
        this.finish();
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_clickNotAdd = new org.aspectj.runtime.reflect.Factory("BDVoiceOpenBizAcitivty.java", BDVoiceOpenBizAcitivty.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("BDVoiceOpenBizAcitivty.java", BDVoiceOpenBizAcitivty.class).makeMethodSig(2, "clickNotAdd", BDVoiceOpenBizAcitivty.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    /**
     * Bound to the close icon; it is logged under its own event name, separate from the decline
     * button.
     */
    @AppEventLog(value = "CloseBizAdd ", useViewExtInfo = true)
    private void clickBizAdd() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_clickBizAdd, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.BDVoiceOpenBizClickBizAddClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    BDVoiceOpenBizAcitivty.class.getDeclaredMethod("clickBizAdd").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw BDVoiceOpenBizAcitivty.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void clickBizAdd_aroundBody4(BDVoiceOpenBizAcitivty _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.clickBizAdd_proceed();
    }

    /**
     * Closes with the same fade-out as clickAdd but skips the add and save steps.
     */
    private void clickBizAdd_proceed() {
        this.finish();
        this.overridePendingTransition(0, R.anim.alphaout);
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_clickBizAdd = new org.aspectj.runtime.reflect.Factory("BDVoiceOpenBizAcitivty.java", BDVoiceOpenBizAcitivty.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("BDVoiceOpenBizAcitivty.java", BDVoiceOpenBizAcitivty.class).makeMethodSig(2, "clickBizAdd", BDVoiceOpenBizAcitivty.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    /**
     * The cast to T is erased at runtime, so any Throwable is thrown as-is while the compiler
     * treats it as unchecked; the RuntimeException return type only lets callers write throw,
     * because the method never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
