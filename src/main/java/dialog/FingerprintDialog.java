/*
 * Shows a fingerprint prompt that the user can close only through its cancel view, after which the
 * listener is told. The hint passed to the constructor replaces the layout's text in onCreate; a
 * null or empty hint keeps the layout's default.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meldenix.amoffice.R;

/**
 * 指纹验证提示框：显示指纹图标与提示，取消时通知监听者改用手势密码
 */
public class FingerprintDialog extends Dialog {

    public interface CancelListener {
        void onCancel();
    }

    private final String hint;
    private CancelListener listener;

    public FingerprintDialog(Context context, String hint) {
        super(context);
        this.hint = hint;
        // Back key and outside touches are disabled, so the cancel view is the only user path that
        // closes it and reaches the listener.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setListener(CancelListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fingerprint);
        TextView hintView = (TextView) findViewById(R.id.tv_fingerprint_hint);
        if (!TextUtils.isEmpty(hint)) {
            hintView.setText(hint);
        }
        findViewById(R.id.tv_fingerprint_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the listener sees it
                // already closed.
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }
}
