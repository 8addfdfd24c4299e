/*
 * Searches locally stored notes as the user types and opens the chosen note in its editor. Each
 * edit to the search box runs afterTextChanged. That method either clears the list or queries
 * NoteDatabase.searchNotes with the whole current text, then hands the results and the key to one
 * NoteListAdapter, which is created on first use and reused after that. The empty view shows blank
 * text for an empty query and the no-result message when a query finds nothing. Tapping a row
 * routes by the note's type string, and the cancel button or Back closes the screen.
 */
package com.meldenix.ystnote.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldenix.amofficebase.utils.ToastUtil;
import com.meldenix.ystnote.R;
import com.meldenix.ystnote.base.BaseNoteActivity;
import com.meldenix.ystnote.model.bean.NoteInfoBean;

import app.db3.NoteDatabase;
import app.note.util.StatisticLogger;
import app.voice.mark.NoteListAdapter;

import java.util.List;

/**
 * description:  搜索
 */
public class NoteSearchActivity extends BaseNoteActivity implements View.OnClickListener {

    private EditText et_search_note;
    private ImageView iv_clear_search;
    private TextView tv_cancel_search;
    private ListView lv_search_note;
    private TextView tv_search_note_empty;

    /**
     * Null until the first text change or clear click; whichever comes first creates it and calls
     * setAdapter, and later calls only swap its notes, so one adapter stays bound to the list.
     */
    private NoteListAdapter noteListAdapter;

    @Override
    protected void doOnCreate() {
        // The layout must be set before initViews, whose findViewById calls would otherwise find
        // no views.
        setContentView(R.layout.act_note_search);

        initViews();
    }

    private void initViews() {
        et_search_note = (EditText) findViewById(R.id.et_search_note);
        iv_clear_search = (ImageView) findViewById(R.id.iv_clear_search);
        tv_cancel_search = (TextView) findViewById(R.id.tv_cancel_search);
        lv_search_note = (ListView) findViewById(R.id.lv_search_note);
        lv_search_note.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows map by position to the adapter's current notes; when getNote returns null
                // the tap does nothing.
                NoteInfoBean noteInfoBean = noteListAdapter.getNote(position);
                if (noteInfoBean != null) {
                    // Type "2" opens the voice editor with only the note id, while "1" and a
                    // missing type both open the text editor in update mode; for example a note
                    // with type "" takes the third branch, and any other value only shows the
                    // unsupported-type toast.
                    if ("2".equals(noteInfoBean.getNoteType())) {
                        // 跳转语音笔记详细
                        Intent detailIntent = new Intent(getApplicationContext(), VoiceNoteEditActivity.class);
                        detailIntent.putExtra("noteId", noteInfoBean.getNoteId());
                        startActivity(detailIntent);
                    } else if ("1".equals(noteInfoBean.getNoteType())) {
                        // 跳转文本笔记详细
                        Intent detailIntent = new Intent(getApplicationContext(), NoteEditActivity.class);
                        detailIntent.putExtra("note_edit_type", "update");
                        detailIntent.putExtra("noteId", noteInfoBean.getNoteId());
                        startActivity(detailIntent);
                    } else if (TextUtils.isEmpty(noteInfoBean.getNoteType())) {
                        // 无类型标志则默认为文本笔记
                        // 跳转文本笔记详细
                        Intent detailIntent = new Intent(getApplicationContext(), NoteEditActivity.class);
                        detailIntent.putExtra("note_edit_type", "update");
                        detailIntent.putExtra("noteId", noteInfoBean.getNoteId());
                        startActivity(detailIntent);
                    } else {
                        ToastUtil.showToast(getApplicationContext(), getString(R.string.not_support_note_type));
                    }
                }
            }
        });
        tv_search_note_empty = (TextView) findViewById(R.id.tv_search_note_empty);

        iv_clear_search.setOnClickListener(this);
        tv_cancel_search.setOnClickListener(this);


        et_search_note.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty query shows no notes instead of searching with an empty key, and the
                // empty view gets blank text so no no-result message appears before the user
                // types.
                if (TextUtils.isEmpty(editable.toString())) {
                    iv_clear_search.setVisibility(View.INVISIBLE);
                    // 显示无结果，设置Adapter为空
                    if (noteListAdapter == null) {
                        noteListAdapter = new NoteListAdapter(getApplication(), null);
                        lv_search_note.setAdapter(noteListAdapter);
                    } else {
                        noteListAdapter.setNotes(null);
                    }
                    tv_search_note_empty.setText("");
                    lv_search_note.setEmptyView(tv_search_note_empty);
                } else {
                    iv_clear_search.setVisibility(View.VISIBLE);
                    // The query runs inside the watcher on every change with the full text, so
                    // typing "ab" runs one search for "a" and then one for "ab".
                    List<NoteInfoBean> noteInfoBeans = queryNoteBySearchKeyFromLocal(editable.toString());
                    if (noteListAdapter == null) {
                        noteListAdapter = new NoteListAdapter(getApplication(), noteInfoBeans, editable.toString());
                        lv_search_note.setAdapter(noteListAdapter);
                    } else {
                        noteListAdapter.setNotes(noteInfoBeans, editable.toString());
                    }
                    // A null result is handled like an empty list; ListView shows the empty view
                    // only while the adapter has no rows, so the message set here never covers
                    // real results.
                    if (noteInfoBeans == null || noteInfoBeans.isEmpty()) {
                        tv_search_note_empty.setText(R.string.search_no_result);
                        lv_search_note.setEmptyView(tv_search_note_empty);
                    }
                }
            }
        });

    }

    /**
     * 点击返回
     */
    @Override
    public void onBackPressed() {
        // Back closes the screen directly with finish.
        finish();
    }

    @Override
    public void onClick(View v) {
        if (R.id.tv_cancel_search == v.getId()) {
            finish();
        } else if (R.id.iv_clear_search == v.getId()) {
            iv_clear_search.setVisibility(View.INVISIBLE);
            // Setting empty text also fires afterTextChanged, which runs the same empty-query
            // branch before the reset steps below run.
            et_search_note.setText("");
            if (noteListAdapter == null) {
                noteListAdapter = new NoteListAdapter(getApplication(), null);
                lv_search_note.setAdapter(noteListAdapter);
            } else {
                noteListAdapter.setNotes(null);
            }
            tv_search_note_empty.setText("");
            lv_search_note.setEmptyView(tv_search_note_empty);
        }
    }


    /**
     * 从本地数据库中搜索笔记
     */
    private List<NoteInfoBean> queryNoteBySearchKeyFromLocal(String key) {
        // Each search is logged under searchNote before the query, so every typed character counts
        // as one search event.
        StatisticLogger.getInstance().logNormal("searchNote");
        return NoteDatabase.getInstance(getApplicationContext()).searchNotes(key);
    }
}
