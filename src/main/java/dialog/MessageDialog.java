package dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meltara.ipcall.R;
import com.meltara.ipcall.widget.dlg.BaseDialog;

/**
 * Message with a confirm and a cancel button. Each button asks the callback first; the dialog
 * closes when the callback returns true (or when there is none).
 */
public class MessageDialog extends BaseDialog implements View.OnClickListener {
    public String message;
    public String positiveText;
    public String negativeText;
    public DialogCallback callback;

    public MessageDialog(Context context) {
        super(context, R.style.ipcall_message_dialog, false, false, Position.DEFAULT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ipcall_message_dialog);
        ((TextView) findViewById(R.id.tv_dialog_message)).setText(message);
        TextView confirm = (TextView) findViewById(R.id.tv_dialog_confirm);
        TextView cancel = (TextView) findViewById(R.id.tv_dialog_cancel);
        if (!TextUtils.isEmpty(positiveText)) {
            confirm.setText(positiveText);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            cancel.setText(negativeText);
        }
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        boolean close = true;
        if (callback != null) {
            close = v.getId() == R.id.tv_dialog_confirm ? callback.onConfirm() : callback.onCancel();
        }
        if (close) {
            dismiss();
        }
    }

    /**
     * Button handlers; each returns whether the dialog closes. Cancel closes by default.
     */
    public abstract static class DialogCallback {
        public boolean onConfirm() {
            return true;
        }

        public boolean onCancel() {
            return true;
        }
    }

    /**
     * What the builder puts into the dialog when it is shown.
     */
    public static class Params {
        public String message;
        public String positiveText;
        public String negativeText;
        public boolean cancelable = true;
        public DialogCallback callback;
    }

    public static class Builder {
        public final Params params = new Params();
        public final MessageDialog dialog;

        protected Builder(Context context) {
            dialog = new MessageDialog(context);
        }

        public static Builder with(Context context) {
            return new Builder(context);
        }

        public Builder setMessage(String message) {
            params.message = message;
            return this;
        }

        /**
         * Moves what was set on params into the dialog (values set on the dialog itself stay
         * where params has none) and shows it.
         */
        public MessageDialog show() {
            if (params.message != null) {
                dialog.message = params.message;
            }
            if (params.positiveText != null) {
                dialog.positiveText = params.positiveText;
            }
            if (params.negativeText != null) {
                dialog.negativeText = params.negativeText;
            }
            if (params.callback != null) {
                dialog.callback = params.callback;
            }
            dialog.setCancelable(params.cancelable);
            dialog.setCanceledOnTouchOutside(params.cancelable);
            dialog.show();
            return dialog;
        }
    }

    /**
     * Builder of a confirmation: the same dialog, asked for through create.
     */
    public static class ConfirmDialogBuilder extends Builder {
        protected ConfirmDialogBuilder(Context context) {
            super(context);
        }

        public static ConfirmDialogBuilder create(Context context) {
            return new ConfirmDialogBuilder(context);
        }

        @Override
        public ConfirmDialogBuilder setMessage(String message) {
            super.setMessage(message);
            return this;
        }
    }
}
