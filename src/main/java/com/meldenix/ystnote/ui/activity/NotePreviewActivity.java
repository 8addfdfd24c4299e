/*
 * Shows one note read-only: the note id from the intent is loaded by the presenter, and the title
 * and rich content are drawn into a WebView-backed editor that is then disabled. A loading dialog
 * shown at start is dismissed only when the editor reports "success" after content is set.
 * updateView runs on every resume and again when the editor page reports it has loaded. Editing
 * opens the text editor with the same note id, and links open through a browser chooser.
 */
package com.meldenix.ystnote.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldenix.ystnote.R;
import com.meldenix.ystnote.base.BaseNoteActivity;
import com.meldenix.ystnote.note.editor.Editor;
import com.meldenix.ystnote.note.editor.WebEditor;

import app.voice.presenter.NoteDetailContract;

import app.voicenote.NoteAttachmentPresenter;

import app.note.util.StatisticLogger;

import java.util.List;
import java.util.Map;

/**
 * 笔记详情界面
 */
public class NotePreviewActivity extends BaseNoteActivity
        implements View.OnClickListener, Editor.EditorCallback, NoteDetailContract.NoteDetailView {

    private TextView tv_note_title;

    private WebView mWebView;
    private Editor mEditor;

    /**
     * Presenter holding the loaded note info; the title, the content, the edit button and image
     * paths all read from it.
     */
    private NoteDetailContract.NoteDetailPresenter presenter = new NoteAttachmentPresenter(NotePreviewActivity.this);

    @Override
    protected void doOnCreate() {
        // 初始化控制层
        setContentView(R.layout.act_note_preview);

        StatisticLogger.getInstance().logNormalWithExtra("viewNote", "text");
        // 初始化导航条
        initNavBar();
        // 初始化控件
        initControl();
        // 初始化数据
        initData();
    }

    /**
     * 初始化控件
     */
    private void initControl() {
        // 笔记标题
        tv_note_title = (TextView) findViewById(R.id.tv_note_title);
        // 富文本编辑WebView
        mWebView = (WebView) findViewById(R.id.web_editor);
        // The editor is attached to the WebView before any content is set; updateView depends on
        // this.
        mEditor = new WebEditor(this);
        mEditor.attachWebView(mWebView);

        // 显示加载框
        showLoadWait("正在载入内容...");
    }

    /**
     * 初始化导航条
     */
    private void initNavBar() {
        // 导航栏返回键
        ImageView iv_nav_bar_left = (ImageView) findViewById(R.id.iv_nav_bar_left);
        iv_nav_bar_left.setImageResource(R.drawable.note_nav_bar_back_icon);
        iv_nav_bar_left.setOnClickListener(this);

        // 右侧菜单按钮
        ImageView iv_nav_bar_right = (ImageView) findViewById(R.id.iv_nav_bar_right);
        iv_nav_bar_right.setVisibility(View.VISIBLE);
        iv_nav_bar_right.setImageResource(R.drawable.note_nav_bar_more);
        iv_nav_bar_right.setOnClickListener(this);

        // 标题
        TextView tv_nav_bar_center = (TextView) findViewById(R.id.tv_nav_bar_center);
        tv_nav_bar_center.setText(R.string.view_note);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The noteId extra is passed to loadNote as given, including null when the extra is
        // absent.
        String note_id = getIntent().getStringExtra("noteId");
        presenter.loadNote(note_id);
    }

    /**
     * 更新笔记界面
     */
    private void updateView() {
        // 刷新界面
        presenter.refreshNote();
        // 设置标题
        tv_note_title.setText(presenter.getNoteInfo().getNoteTitle());
        // The callback gets the editor's result as a string; the literal "null" is skipped, and
        // any other value has its first and last characters removed, so a 9-character value with
        // quotes around success becomes success and closes the loading dialog.
        mEditor.setContent2(presenter.getNoteInfo().getNoteContent(), new ValueCallback() {
            @Override
            public void onReceiveValue(Object result) {
                handleResult((String) result);
            }

            public void handleResult(String str) {
                if (!"null".equals(str) && "success".equals(str.substring(1, str.length() - 1))) {
                    // 关闭加载框
                    dismissLoadWait();
                }
            }
        });
        // 设置只读（不可被编辑）
        mEditor.setEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 更新笔记界面
        updateView();
    }

    @Override
    public void onPageLoaded() {
        // 更新笔记界面
        updateView();
    }

    @Override
    public void onFormatChanged(Map<Editor.Format, Object> formats) {

    }

    @Override
    public void onCursorChanged(Map<Editor.Format, Object> formatPainter) {

    }

    public void onStyleChanged(Editor.Format stylePainter, boolean isActive) {

    }

    @Override
    public void onContentClick() {

    }

    public void onClickedLink(String link, String text) {

    }

    @Override
    public void linkTo(String addr) {
        // The link address is parsed as given and shown in a chooser so the user picks the
        // browser.
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(addr));
        String getBro = NotePreviewActivity.this.getString(R.string.choose_browser);
        Intent intent = Intent.createChooser(webIntent, getBro);
        startActivity(intent);
    }

    @Override
    public void onClickedImage(List<String> imageList, int index) {

    }

    @Override
    public String getImagePath(String imageUrl) {
        // Image locations in the note are resolved through the presenter's getFileUrl.
        return presenter.getFileUrl(imageUrl);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_nav_bar_left) {
            // 左上角返回键处理
            finish();
        } else if (id == R.id.iv_edit_note || id == R.id.iv_nav_bar_right) {
            // 编辑笔记
            Intent intent = new Intent(getApplicationContext(), NoteEditActivity.class);
            // The text editor is opened with only the note id; no note_edit_type extra is passed.
            intent.putExtra("noteId", presenter.getNoteInfo().getNoteId());
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
