/*
 * Shows a waiting dialog whose text can be set before or after it is shown. setMessage stores the
 * text and writes it to the view once onCreate has found that view. onCreate applies whatever text
 * was stored before it ran.
 */
package dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import com.meldenix.amoffice.R;

/**
 * 等待框：转圈加一行提示文字
 */
public class LoadWaitDialog extends Dialog {

    private CharSequence message;
    private TextView messageView;

    public LoadWaitDialog(Context context) {
        super(context, R.style.ProgressDialog);
        // Outside touches don't close it; cancelability is left unchanged, so the back key still
        // can.
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate and setContentView, because Android accepts window
        // features only before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_load_wait);
        messageView = (TextView) findViewById(R.id.tv_load_wait_message);
        // A null or empty message leaves the layout's default text.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
    }
}
