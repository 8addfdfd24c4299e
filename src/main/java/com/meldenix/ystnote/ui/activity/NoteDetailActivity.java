/*
 * Shows the details of one note. It reads the "noteId" string and "noteCount" int extras from its
 * intent and passes them to a NoteDetailPresenter through onFileReady. It then copies five
 * presenter values into text views. doOnCreate must bind the views before initData writes to them.
 * Both the nav-bar back arrow and the system back key close the screen.
 */
package com.meldenix.ystnote.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldenix.ystnote.R;
import com.meldenix.ystnote.base.BaseNoteActivity;

import app.voice.presenter.VoiceRecordContract;
import app.voicenote.NoteDetailPresenter;

/**
 * Description: NoteDetailActivity 详情界面
 */
public class NoteDetailActivity extends BaseNoteActivity implements View.OnClickListener, VoiceRecordContract.VoiceRecordView {
    private TextView note_detail_title;
    private TextView note_detail_size;
    private TextView note_detail_count;
    private TextView note_detail_create_time;
    private TextView note_detail_modify_time;

    /**
     * Created during field initialization, before doOnCreate, with this activity passed as its
     * view.
     */
    private VoiceRecordContract.VoiceRecordPresenter presenter = new NoteDetailPresenter(this);

    @Override
    protected void doOnCreate() {
        setContentView(R.layout.act_note_detail);
        initControls();
        initNavBar();
        initData();
    }

    private void initData() {
        String path = getIntent().getStringExtra("noteId");
        // A missing count extra defaults to 0, and a missing noteId gives null.
        int size = getIntent().getIntExtra("noteCount", 0);
        presenter.onFileReady(path, size);
        // The presenter getters are read right after onFileReady, and each value goes into the
        // view named on its line.
        note_detail_title.setText(presenter.getFilePath());
        note_detail_size.setText(presenter.getContent());
        note_detail_count.setText(presenter.getTime());
        note_detail_modify_time.setText(presenter.getUrl());
        note_detail_create_time.setText(presenter.getTitle());
    }

    private void initControls() {
        note_detail_title = (TextView)findViewById(R.id.note_detail_title);
        note_detail_size = (TextView)findViewById(R.id.note_detail_size);
        note_detail_count = (TextView)findViewById(R.id.note_detail_count);
        note_detail_create_time = (TextView)findViewById(R.id.note_detail_create_time);
        note_detail_modify_time = (TextView)findViewById(R.id.note_detail_modify_time);
    }

    public void initNavBar() {
        ((ImageView) findViewById(R.id.iv_nav_bar_left)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_nav_bar_center)).setText(R.string.detail_note);
    }

    @Override
    public void onClick(View view) {
        {
            final int viewId = view.getId();
            if (viewId == R.id.iv_nav_bar_left) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling with a plain finish, the same as the nav-bar arrow.
        finish();
    }

}
