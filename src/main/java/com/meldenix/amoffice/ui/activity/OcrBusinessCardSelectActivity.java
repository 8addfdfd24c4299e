/*
 * Shows a list of text choices taken from the launching Intent and returns the tapped one to the
 * caller under the "result" extra with RESULT_OK, while Back returns RESULT_CANCELED with no data.
 * OcrBusinessCardItemModel loads the choices in initData, and addItemViews builds one row per
 * choice, marking the row equal to the presenter's getName(). Phones are locked to portrait;
 * tablets keep any orientation. Item taps go through AppEventLogAspect with the chosen text, and
 * both exit paths play the same finish animation.
 */
package com.meldenix.amoffice.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.DensityUtils;

import app.util2.LogInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 名片扫描识别结果选择界面
 *
 * 选中项通过 "result" 返回
 */
public class OcrBusinessCardSelectActivity extends BaseActivity implements LogInfo {
    private PopupWindow popWindow;
    private OcrBusinessCardItemModel presenter;
    private LinearLayout selectLl;

    public OcrBusinessCardSelectActivity() {
        // The presenter is created in the constructor, but it only receives data when initData
        // calls load with the Intent.
        presenter = new OcrBusinessCardItemModel(this);
    }

    @Override
    protected void doOnCreate() {
        // Orientation is fixed before the layout is set, and only on devices AppUtils does not
        // treat as tablets.
        if(!AppUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.act_ocr_businesscard_select);
        selectLl = (LinearLayout) findViewById(R.id.ll_select);

        initNavigationBar();
        initData();
    }

    private void initNavigationBar() {

        ImageView backBtn = (ImageView) findViewById(R.id.iv_sub_nb_left);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initData() {
        presenter.load(getIntent());

        // Existing rows are cleared so the list holds only the choices just loaded.
        selectLl.removeAllViews();

        addItemViews(presenter.getItems(),false);
    }

    private void addItemViews(final List<String> items,boolean isSecondItem) {
        // For n choices this adds n rows and n-1 dividers; with three choices the order is row,
        // divider, row, divider, row.
        for (int i = 0; i < items.size(); i++) {
            View wholeView = getLayoutInflater().inflate(R.layout.view_ocr_businesscard_select_item, null);
            TextView tvSelectName = (TextView) wholeView.findViewById(R.id.tv_select_name);
            ImageView imCheck = (ImageView) wholeView.findViewById(R.id.checked);

            tvSelectName.setText(items.get(i));

            final int index = i;
            // Only the text view reacts to taps, and it returns the choice captured for this row.
            tvSelectName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClick(items.get(index));
                }
            });

            // The check mark is shown on each row whose text equals the presenter's current name
            // and hidden on the others.
            if (items.get(i).equals(presenter.getName())) {
                imCheck.setVisibility(View.VISIBLE);
            }else {
                imCheck.setVisibility(View.GONE);
            }

            selectLl.addView(wholeView);

            // The divider is a 2-pixel high view with 15 dp side margins converted to pixels, and
            // none follows the last row.
            if (i < items.size()-1) {
                View view = new View(this);
                view.setBackgroundColor(getResources().getColor(R.color.line_and_item));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.height = 2;
                params.leftMargin = DensityUtils.dp2px(this,15.0F);
                params.rightMargin = DensityUtils.dp2px(this,15.0F);
                view.setLayoutParams(params);
                selectLl.addView(view);
            }
        }

    }

    /**
     * Returns the chosen text to the caller and closes the screen; the returned map holds the
     * choice under "item".
     */
    @AppEventLog("SelectItem")
    private Map<String,String> itemClick(final String itemContent) {
        // Builds the runtime join point, with the chosen text as its argument, from the static
        // signature description.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_itemClick_1, this, this, itemContent);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.OcrBusinessCardSelectItemClickClosure(new Object[]{this, itemContent, ajc$jp}).linkClosureAndJoinPoint(69648),
                    OcrBusinessCardSelectActivity.class.getDeclaredMethod("itemClick", String.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            // Rethrows whatever the aspect call or reflection threw without wrapping it.
            throw OcrBusinessCardSelectActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String,String> itemClick_aroundBody0(OcrBusinessCardSelectActivity _self, final String itemContent, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.itemClick_proceed(itemContent);
    }

    private Map<String,String> itemClick_proceed(final String itemContent) {
        Intent data = new Intent();
        data.putExtra("result", itemContent);
        // The result is set before finish so the caller receives RESULT_OK with the "result"
        // extra.
        setResult(RESULT_OK, data);
        finish();

        // Called right after finish to replace the default exit animation with the same one Back
        // uses.
        overridePendingTransition(R.anim.finish_left_in, R.anim.finish_right_out);

        Map<String,String> ext = new HashMap<>();
        ext.put("item",itemContent);
        return ext;
    }

    /**
     * Describes itemClick's signature once, when the class loads, including its single parameter
     * name.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_itemClick_1 = new org.aspectj.runtime.reflect.Factory("OcrBusinessCardSelectActivity.java", OcrBusinessCardSelectActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("OcrBusinessCardSelectActivity.java", OcrBusinessCardSelectActivity.class).makeMethodSig(2, "itemClick", OcrBusinessCardSelectActivity.class,
            new Class[]{String.class}, new String[]{"itemContent"}, new Class[0], Map.class), 0);


    private void dismissPopupWindow() {
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
            popWindow = null;
        }
    }

    /**
     * The super implementation is not called; the screen finishes itself with RESULT_CANCELED and
     * no result data.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();

        overridePendingTransition(R.anim.finish_left_in,R.anim.finish_right_out);
    }

    @Override
    public String getLogViewId() {
        // Fixed view id this screen reports through LogInfo.
        return "ScanTelvaViaResultItemEdit";
    }

    @Override
    public Map<String, String> getLogExtInfo() {
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
