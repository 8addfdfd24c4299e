/*
 * Dialog explaining the call options of ChooseCallDialog, with one text line per option, each
 * highlighting a phrase in a fixed blue. The third line is made visible only when the caller
 * passes true, which ChooseCallDialog ties to whether its third button shows. The close icon
 * dismisses the dialog through DismissOnClickListener.
 */
package ipcall.callui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.ipcall.R;
import com.meltara.ipcall.widget.dlg.BaseDialog;

import app.inject.AppUtils;

public class TipsDialog extends BaseDialog {
    private static final String TAG = ChooseCallDialog.class.getSimpleName();
    public boolean showThirdLine;
    public TextView tvFirst;
    public TextView tvSecond;
    public TextView tvThird;
    public ImageView closeView;

    public TipsDialog(Context context, boolean allCall) {
        super(context, R.style.ipcall_common_dlg, true, false, Position.DEFAULT);
        // Stored until onCreate, because the views do not exist before the layout is set there.
        showThirdLine = allCall;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_call_phone_tips_dlg);
        setCancelable(true);
        tvFirst = (TextView) findViewById(R.id.tv_1);
        tvSecond = (TextView) findViewById(R.id.tv_2);
        tvThird = (TextView) findViewById(R.id.tv_3);
        // Only made visible here; with false the third view keeps its layout visibility, though
        // its text is still filled in below.
        if (showThirdLine) {
            tvThird.setVisibility(View.VISIBLE);
        }
        closeView = (ImageView) findViewById(R.id.iv_close);
        String tips1Txt = context.getResources().getString(R.string.callphone_tips_first);
        String tips2Txt = context.getResources().getString(R.string.callphone_tips_second);
        String tips3Txt = context.getResources().getString(R.string.callphone_tips_three);
        String phone_ys = context.getResources().getString(R.string.callphone_tips_first_light);
        String phone_owner = context.getResources().getString(R.string.callphone_tips_second_light);
        String phone_otcMy = context.getResources().getString(R.string.callphone_tips_three_light);
        // Each call passes a whole tip line together with the phrase inside it to colour, and
        // AppUtils.highlightText applies the marking to the view.
        AppUtils.highlightText(tvFirst, tips1Txt, phone_ys, "#5E8EED");
        AppUtils.highlightText(tvSecond, tips2Txt, phone_owner, "#5E8EED");
        AppUtils.highlightText(tvThird, tips3Txt, phone_otcMy, "#5E8EED");
        closeView.setOnClickListener(new DismissOnClickListener(this));
    }
}
