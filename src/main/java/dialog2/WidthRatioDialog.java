package dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog that shows the given layout at a fixed share of the screen width (four fifths by
 * default), centred. Its views can be looked up with findViewById once it is shown.
 */
public class WidthRatioDialog extends Dialog {

    private static final float DEFAULT_RATIO = 0.8f;

    private final int layoutId;
    private final float widthRatio;

    public WidthRatioDialog(Context context, int layoutId) {
        this(context, layoutId, DEFAULT_RATIO);
    }

    public WidthRatioDialog(Context context, int layoutId, float widthRatio) {
        super(context);
        this.layoutId = layoutId;
        this.widthRatio = widthRatio;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (dm.widthPixels * widthRatio);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
    }
}
