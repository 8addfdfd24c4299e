/*
 * A dialog that shows an app's name and a hint; each button closes the dialog and then reports the
 * user's choice to an AddBizListener. When added is true, the hint says the app is already added
 * and only the open button shows; otherwise add, open, and add-and-open all show. The listener is
 * read at click time, so it can be set any time before a click.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;

/**
 * 语音助手找到应用后的提示：未添加到工作台时可“添加”“立即打开”“添加并打开”，已添加时只能打开
 */
public class AddBizDialog extends Dialog {

    public interface AddBizListener {
        /** 添加到工作台 */
        void onConfirm();

        /** 立即打开 */
        void onOpen();

        /** 添加并打开 */
        void onAddAndOpen();
    }

    private final ConfigDataBean configData;
    private final boolean added;
    private AddBizListener listener;

    public AddBizDialog(Context context, int theme, ConfigDataBean configData, boolean added) {
        super(context, theme);
        this.configData = configData;
        this.added = added;
    }

    public void setListener(AddBizListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_biz);
        ((TextView) findViewById(R.id.tv_add_biz_name)).setText(configData == null ? null : configData.getName());
        ((TextView) findViewById(R.id.tv_add_biz_tips)).setText(added ? R.string.add_biz_already_added : R.string.add_bdvoice_biz_open_no_exit);
        // The name stays empty when configData is null. Both add buttons are hidden once the app
        // is added, so the listener then only ever receives onOpen.
        View add = findViewById(R.id.tv_add_biz_add);
        View addAndOpen = findViewById(R.id.tv_add_biz_add_open);
        add.setVisibility(added ? View.GONE : View.VISIBLE);
        addAndOpen.setVisibility(added ? View.GONE : View.VISIBLE);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every button dismisses before notifying, so with a null listener a click just
                // closes the dialog.
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        findViewById(R.id.tv_add_biz_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onOpen();
                }
            }
        });
        addAndOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onAddAndOpen();
                }
            }
        });
    }
}
