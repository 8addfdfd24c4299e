/*
 * Shows a bottom-anchored menu of text options with a separate cancel row. The caller sets the
 * items, listeners and height first, because onCreate reads them once, on first show, to build the
 * list adapter and size the window. Tapping an option passes its zero-based position to every
 * listener that is set, then dismisses. The cancel row cancels without calling either listener.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.meldenix.amoffice.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项菜单：列出选项与“取消”，点击选项后回调其序号并关闭
 */
public class BottomMenuDialog extends Dialog {

    /** 选项点击（网页接口使用） */
    public interface DialogListener {
        void onClick(int position);
    }

    /** 选项点击（名片编辑页使用） */
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * setItems copies into this list, so later changes to the caller's list don't reach the menu;
     * onCreate builds the adapter over this same list.
     */
    private final List<String> items = new ArrayList<>();
    private DialogListener dialogListener;
    private ItemClickListener itemClickListener;
    /**
     * Used as the window height in onCreate. A pixel value fixes the height: 600 gives a 600-pixel
     * window whatever the item count. WRAP_CONTENT lets the window follow the list.
     */
    private int maxHeight = WindowManager.LayoutParams.WRAP_CONTENT;

    public BottomMenuDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Replaces the whole content; a null argument leaves the menu empty instead of failing.
     */
    public void setItems(List<String> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
    }

    /**
     * The two listener kinds sit in separate fields, so setting one doesn't clear the other, and
     * both fire when both are set.
     */
    public void setListener(DialogListener listener) {
        this.dialogListener = listener;
    }

    public void setListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 菜单的最大高度（像素），WRAP_CONTENT 表示随内容
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_menu);
        ListView listView = (ListView) findViewById(R.id.lv_bottom_menu);
        listView.setAdapter(new ArrayAdapter<>(getContext(), R.layout.item_bottom_menu, R.id.tv_bottom_menu_item, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is the index into items; dialogListener is called before
                // itemClickListener.
                if (dialogListener != null) {
                    dialogListener.onClick(position);
                }
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
                // Dismissed only after both callbacks return, so they run while the menu is still
                // showing.
                dismiss();
            }
        });
        findViewById(R.id.tv_bottom_menu_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss(), so any cancel listener on the dialog fires as
                // well.
                cancel();
            }
        });
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full screen width, anchored to the bottom edge by the gravity set above.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, maxHeight);
        }
    }
}
