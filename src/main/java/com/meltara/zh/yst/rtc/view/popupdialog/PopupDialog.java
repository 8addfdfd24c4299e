/*
 * Builds a configurable popup from one inflated layout in a fluent style. build inflates the
 * layout, creates the Dialog and hides every optional section. Each setter then finds its view in
 * contentView, shows it and wires its click handling, and show displays the dialog. The setters
 * read contentView, listLayout and recyclerView, so build has to run before any of them. The
 * button listeners close that same dialog after calling back.
 */
package com.meltara.zh.yst.rtc.view.popupdialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.meltara.zh.yst.R;

import ui.choice.ChoiceAdapter;

public class PopupDialog {
    private Context context;
    private PopupListAdapter itemAdapter;
    private Dialog dialog;
    private RecyclerView recyclerView;
    private ViewGroup listLayout ;
    private ChoiceAdapter choiceAdapter;

    ViewGroup contentView;

    /**
     * Each constant carries a hex color string returned by getName; setName replaces the string on
     * the shared enum constant, so every user of that constant sees the change.
     */
    public enum Color{
        Blue("#037BFF"),
        GRAY("#999999"),
        Red("#FD4A2E");

        private String name;

        Color(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public PopupDialog(Context context){
        this.context = context;
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public PopupDialog build(){
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.popup_dialog_layout_a, null);
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        // The minimum width leaves 200 px less than the display width, e.g. a 1080 px wide display
        // gives 880.
        int layoutWidthMiniSize = display.getWidth() - 200;
        contentView.setMinimumWidth(layoutWidthMiniSize);


        dialog = new Dialog(context, R.style.PopupDialogStyle);
        dialog.setContentView(contentView);

        listLayout = (ViewGroup) contentView.findViewById(R.id.id_all_popup_list_layout);
        recyclerView = contentView.findViewById(R.id.id_all_items);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));
        itemAdapter = new PopupListAdapter(context);
        recyclerView.setAdapter(itemAdapter);
        // The list starts vertical with the plain item adapter and stays hidden unless
        // setChoiceItems replaces it with the choice adapter and shows it.
        recyclerView.addItemDecoration(new ListDividerDecoration(context, LinearLayoutManager.HORIZONTAL));

        TextView titleView = contentView.findViewById(R.id.id_popup_title);
        titleView.setVisibility(View.GONE);
        contentView.findViewById(R.id.id_popup_content).setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        contentView.findViewById(R.id.id_popup_no_tip_again_layout).setVisibility(View.GONE);
        contentView.findViewById(R.id.id_button_popup_more_btn).setVisibility(View.GONE);
        TextView cancelBtn = contentView.findViewById(R.id.id_button_popup_cancel);
        // The cancel button is INVISIBLE rather than GONE, so it keeps its space in the button row
        // while the other sections collapse.
        cancelBtn.setVisibility(View.INVISIBLE);
        TextView okBtn = contentView.findViewById(R.id.id_button_popup_ok);
        okBtn.setVisibility(View.GONE);
        contentView.findViewById(R.id.id_button_popup_ok_on_one_line).setVisibility(View.GONE);
        contentView.findViewById(R.id.id_list_text_tip).setVisibility(View.GONE);
        return this;
    }




    public PopupDialog setTitle(String title){
        // A null or empty title leaves the title hidden, as build set it.
        if(!TextUtils.isEmpty(title)) {
            TextView titleView = contentView.findViewById(R.id.id_popup_title);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        return this;
    }

    public PopupDialog setCancelButton(String cancelTitle){
        TextView cancelBtn = contentView.findViewById(R.id.id_button_popup_cancel);
        cancelBtn.setVisibility(View.VISIBLE);
        // With an empty label the layout's own text is kept; this button only dismisses the
        // dialog.
        if(!TextUtils.isEmpty(cancelTitle))
            cancelBtn.setText(cancelTitle);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return this;
    }

    public PopupDialog setOkButton(String okTitle, OkListener listener){
        TextView okBtn = contentView.findViewById(R.id.id_button_popup_ok);
        okBtn.setVisibility(View.VISIBLE);
        if(!TextUtils.isEmpty(okTitle))
            okBtn.setText(okTitle);
        // The listener, if set, receives true before dismiss is called, so it runs while the
        // dialog is still showing.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.onClick(true);
                dialog.dismiss();
            }
        });
        return this;
    }

    public PopupDialog setSingleOkButton(String okTitle,  OkListener listener){
        TextView okBtn = contentView.findViewById(R.id.id_button_popup_ok_on_one_line);
        okBtn.setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.id_button_popup_ok_on_one_line_gapline).setVisibility(View.VISIBLE);
        // The two-button row is hidden so only the full-width OK button and its gap line remain.
        contentView.findViewById(R.id.more_cancel_ok_layout).setVisibility(View.GONE);
        if(!TextUtils.isEmpty(okTitle))
            okBtn.setText(okTitle);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.onClick(true);
                dialog.dismiss();
            }
        });
        return this;
    }

    public PopupDialog setChoiceItems(String items[], int position,  ItemClickListener listener){
        ViewGroup.LayoutParams listLayoutParams = listLayout.getLayoutParams();
        // The list area is fixed at 40 dp, e.g. 80 px at density 2.
        listLayoutParams.height = (int) DensityUtils.dpToPx(context, 40);
        listLayout.setLayoutParams(listLayoutParams);

        // The layout manager and adapter are replaced by a horizontal choice list; the decoration
        // added here sits alongside the one build already attached.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        choiceAdapter = new ChoiceAdapter(context);
        recyclerView.setAdapter(choiceAdapter);
        recyclerView.addItemDecoration(new ListDividerDecoration(context, LinearLayoutManager.VERTICAL));
        recyclerView.setVisibility(View.VISIBLE);
        // The mode is set before the items and the selection, and the listener is attached last.
        choiceAdapter.setMode(1);
        choiceAdapter.setItems(items);
        choiceAdapter.selectItem(position);
        choiceAdapter.setListener(listener);
        return this;
    }

    public PopupDialog setTipText(String text){
        TextView tipText = contentView.findViewById(R.id.id_list_text_tip);
        tipText.setVisibility(View.VISIBLE);
        tipText.setText(text);
        return this;
    }

    public PopupDialog setOkEnabled(boolean enabled){
        // Only the single-line OK button is affected, and its text color follows the enabled
        // state.
        TextView okText = contentView.findViewById(R.id.id_button_popup_ok_on_one_line);
        okText.setEnabled(enabled);
        if(enabled){
            okText.setTextColor(context.getResources().getColor(R.color.p2p_color_btn_normal));
        }else{
            okText.setTextColor(context.getResources().getColor(R.color.p2p_color_btn_disable));
        }
        return this;
    }

    /**
     * Relies on build having created the dialog.
     */
    public void show(){
        dialog.show();
    }

    public interface ItemClickListener{
        void onClick(int position, boolean multi);
    }
    public interface OkListener{
        void onClick(boolean okSelected);
    }

}
