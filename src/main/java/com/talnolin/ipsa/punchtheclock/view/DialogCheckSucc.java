/*
 * Shows a clock-in success dialog with the given time and a tip chosen from the remark. The close
 * icon and the OK button share one listener that dismisses the dialog.
 */
package com.talnolin.ipsa.punchtheclock.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnolin.ipsa.punchtheclock.R;

import log2.Logger2;

public class DialogCheckSucc extends BaseDialog {

    /**
     * The strings are stored with putSerializable but read back with getString, which works
     * because the stored values are Strings.
     */
    public static DialogCheckSucc newInstance(String time, String remark) {
        DialogCheckSucc dialog = new DialogCheckSucc();
        Bundle bundle = new Bundle();
        bundle.putSerializable("time", time);
        bundle.putSerializable("remark", remark);
        dialog.setArguments(bundle);
        return dialog;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissDialog("");
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.dialog_checksucc, container);
        TextView tvTime = (TextView) layout.findViewById(R.id.tvTime);
        TextView tvTips = (TextView) layout.findViewById(R.id.tvTips);
        layout.findViewById(R.id.imgBtnClose).setOnClickListener(onClickListener);
        layout.findViewById(R.id.btnOk).setOnClickListener(onClickListener);
        tvTime.setText(getArguments().getString("time"));
        String remark = getArguments().getString("remark");
        Logger2.log("DialogCheckSucc attenceRemark=" + remark);
        // Only the exact remark "上班打卡" shows the start-of-work tip; any other text, including
        // null, shows the end-of-work tip.
        if ("上班打卡".equals(remark)) {
            tvTips.setText("上班打卡成功");
        } else {
            tvTips.setText("下班打卡成功");
        }
        return layout;
    }
}
