/*
 * Shows how much local storage note images and recordings use, as pie-chart slices, and lets the
 * user clear local note data. updateStorageInfo asks FileUtils2 for two categories, the ones
 * labelled images and recordings. It then either shows an empty-space message or sets the clean
 * button's total and adds a slice for each nonzero category. The clean button first checks the
 * database for unsynced notes and, if there are any, shows only a warning. Otherwise it asks for
 * confirmation, deletes the current user's note data, and refreshes the display 200 ms later.
 */
package com.meldenix.ystnote.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldenix.amofficebase.ui.customview.MaterialDialog;
import com.meldenix.amofficebase.utils.DialogUtils;
import com.meldenix.ystnote.R;
import com.meldenix.ystnote.base.NoteUserHelper;
import com.meldenix.ystnote.ui.customview.PieChartView;

import app.db3.NoteDatabase;

import app.note.util.FileUtils2;

/**
 * 本地笔记文件空间管理界面
 */
public class NoteFileMgrActivity extends Activity implements View.OnClickListener{
    private PieChartView pieChart;
    private TextView cleanNoteButton;
    private TextView emptySpaceText;
    private LinearLayout noteFileLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_file_mgr);
        initViews();

        // Needs initViews to have run first, because it writes into the bound views.
        updateStorageInfo();
    }

    private void updateStorageInfo() {
        long imgSize = FileUtils2.getStorageUsed(getApplicationContext(), "1");
        long audioSize = FileUtils2.getStorageUsed(getApplicationContext(), "2");
        long totalSize = imgSize+audioSize;
        // When both are zero, the chart layout is hidden and the empty-space text is shown.
        // Otherwise a category with size zero gets no slice.
        if(imgSize == 0 && audioSize == 0) {
            noteFileLayout.setVisibility(View.GONE);
            emptySpaceText.setVisibility(View.VISIBLE);
        } else {
            // The button label shows the combined size of both categories in formatted form.
            cleanNoteButton.setText(getString(R.string.clean_local_note, FileUtils2.formatFileSize(totalSize)));
            if (imgSize != 0) {
                pieChart.insertValue("图片", imgSize, "图片占用空间\n" + FileUtils2.formatFileSize(imgSize));
            }
            if (audioSize != 0) {
                pieChart.insertValue("录音", audioSize, "录音占用空间\n" + FileUtils2.formatFileSize(audioSize));
            }
        }
    }

    private void initViews() {
        pieChart = findViewById(R.id.pie_chart);
        cleanNoteButton = findViewById(R.id.btn_clean_note);
        cleanNoteButton.setOnClickListener(this);
        emptySpaceText = findViewById(R.id.txt_empty_space);
        noteFileLayout = findViewById(R.id.linear_note_file);
        findViewById(R.id.txt_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        {
            final int viewId = v.getId();
            if (viewId == R.id.btn_clean_note) {
                // Any unsynced note blocks deletion entirely; the dialog only offers to dismiss
                // itself.
                if (NoteDatabase.getInstance(getApplicationContext()).hasUnsyncedNotes()) {
                    MaterialDialog dialog = new MaterialDialog(this).setTitle(R.string.alert_tips).setMessage("您还有未同步的笔记，为确保笔记内容不丢失，请进行同步后再清空本地笔记。");
                    dialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    DialogUtils.showConfirmDialog(this,
                            getString(R.string.alert_tips),
                            "此操作将会清空您在此设备上的所有笔记，但不影响已上传的笔记，是否确认继续？",
                            new DialogUtils.DialogCallback() {
                                @Override
                                public void onPositiveCallBack() {
                                    // Deletes the data tied to the current user id from
                                    // NoteUserHelper.
                                    FileUtils2.deleteNoteData(getApplicationContext(), NoteUserHelper.getYstId());
                                    // After 200 ms the message is replaced and sizes are queried
                                    // again, so if deletion left both at zero, the empty-space
                                    // view shows the cleared message.
                                    noteFileLayout.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            emptySpaceText.setText("本地笔记已清空");
                                            updateStorageInfo();
                                        }
                                    }, 200);
                                }

                                @Override
                                public void onNegativeCallBack() {
                                }
                            });
                }
            } else if (viewId == R.id.txt_back) {
                // Closes the screen without any other cleanup.
                finish();
            }
        }

    }
}
