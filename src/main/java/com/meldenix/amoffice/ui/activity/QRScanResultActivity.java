/*
 * Displays the raw text of a scanned QR code from the resultStr extra and lets the user copy it to
 * the clipboard. doOnCreate inflates the layout, sets up the title bar with a back button, then
 * reads the extra and wires the copy button. The copy action goes through AppEventLogAspect with
 * the CopyText event before the clipboard write runs. Logging reports a fixed view id and a
 * language tag.
 */
package com.meldenix.amoffice.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.ToastUtil;

import app.util2.HailStateHelper;
import app.util2.LogInfo;

import java.util.HashMap;
import java.util.Map;

public class QRScanResultActivity extends BaseActivity implements LogInfo {

    private TextView qrScanResult;
    private String resultStr;
    private TextView copy_scan_result;
    private TextView tv_sub_nb_center;
    private ImageView iv_sub_nb_left;

    @Override
    protected void doOnCreate() {
        // Phones are locked to portrait, while tablets keep their current orientation.
        if (!AppUtils.isTablet(this))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.act_qr_scan_result);
        initNavigationBar();
        initControls();
    }

    private void initControls() {
        Intent intent = getIntent();
        // Kept in a field because copyText_proceed copies this same string later. A missing extra
        // gives null, and the text view then shows nothing.
        resultStr = intent.getStringExtra("resultStr");
        qrScanResult = (TextView) findViewById(R.id.et_scan_result);
        qrScanResult.setText(resultStr);
        copy_scan_result = (TextView) findViewById(R.id.copy_scan_result);
        copy_scan_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyText();
            }
        });
    }

    /**
     * The body wraps copyText_proceed in a closure for AppEventLogAspect's around advice, together
     * with the CopyText annotation. copyText_aroundBody0 forwards to copyText_proceed.
     */
    @AppEventLog("CopyText")
    private void copyText() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_copyText, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.QRScanResultCopyTextClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    QRScanResultActivity.class.getDeclaredMethod("copyText").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            // Any Throwable, including a NoSuchMethodException from getDeclaredMethod, is rethrown
            // as is without wrapping.
            throw QRScanResultActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void copyText_aroundBody0(QRScanResultActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.copyText_proceed();
    }

    private void copyText_proceed() {
        // Replaces the primary clip with the whole scan result under the label text, then confirms
        // with a toast.
        ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", resultStr);
        cmb.setPrimaryClip(clip);
        ToastUtil.showToast(this, getString(R.string.copied_to_clipboard));
    }

    /**
     * Static join-point description of copyText (modifier 2 is private, no parameters, void),
     * shared by every makeJP call.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_copyText = new org.aspectj.runtime.reflect.Factory("QRScanResultActivity.java", QRScanResultActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("QRScanResultActivity.java", QRScanResultActivity.class).makeMethodSig(2, "copyText", QRScanResultActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    private void initNavigationBar() {
        iv_sub_nb_left = (ImageView) findViewById(R.id.iv_sub_nb_left);
        tv_sub_nb_center = (TextView) findViewById(R.id.tv_sub_nb_center);
        tv_sub_nb_center.setText(R.string.scan_result);
        tv_sub_nb_center.setVisibility(View.VISIBLE);

        iv_sub_nb_left.setImageResource(R.drawable.selector_back_icon);
        iv_sub_nb_left.setVisibility(View.VISIBLE);
        iv_sub_nb_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back arrow closes the screen the same way as the system back key.
                QRScanResultActivity.this.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public String getLogViewId() {
        return "ScanCommonResult";
    }

    @Override
    public Map<String, String> getLogExtInfo() {
        Map<String,String> map = new HashMap<>();
        // The tag is zh when HailStateHelper.isOptionDisabled returns true and en otherwise, so no
        // other value is sent.
        if (HailStateHelper.isOptionDisabled(this)) {
            map.put("language", "zh");
        } else {
            map.put("language", "en");
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
