/*
 * Runs a note screen around a WebView-backed rich-text editor that switches between a read-only
 * preview state and an edit state. The launch extras go to the presenter, whose isEditable()
 * decides whether the screen opens in preview with stored content or goes straight into editing
 * once the editor page loads. While editing, a main-thread handler re-posts an auto-save runnable
 * every five seconds. That runnable and the exit paths all go through saveNote, which pulls the
 * editor content asynchronously and passes title, content and summary to the presenter. Toolbar
 * buttons send editor commands, and the editor's cursor callback resets and then re-derives their
 * selected states, so the buttons follow the text under the caret.
 */
package com.meldenix.ystnote.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldenix.amofficebase.utils.DialogUtils;
import com.meldenix.amofficebase.utils.LocaleUtils;
import com.meldenix.amofficebase.utils.NetworkUtils2;
import com.meldenix.amofficebase.utils.SharedPrefUtils;
import com.meldenix.ystnote.R;
import com.meldenix.ystnote.base.BaseNoteActivity;
import com.meldenix.ystnote.note.editor.Editor;
import com.meldenix.ystnote.note.editor.WebEditor;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.voice.presenter.NoteEditContract;
import app.voicenote.NoteEditPresenter;

import app.note.util.EscapeUtils;
import app.note.util.KeyboardWatcher;
import app.note.util.NoteMenuDialogs;
import app.note.util.RememberChoiceDialog;
import app.note.util.ShareNoteHelper;
import app.note.util.StatisticLogger;
import app.note.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoteEditActivity extends BaseNoteActivity implements View.OnClickListener, View.OnTouchListener,
        RadioGroup.OnCheckedChangeListener, Editor.EditorCallback ,
        NoteEditContract.NoteEditView, KeyboardWatcher.OnKeyboardStateListener {

    private static final String     LOG_TAG                      = "NoteEditActivity:";
    /**
     * Request codes for the camera and album activities; onActivityResult switches on them to
     * decide how the returned image is turned into a path.
     */
    private static final int        REQUEST_CODE_CAPTURE         = 1;
    private static final int        ALBUM                        = 2;
    /**
     * Fixed file name under the storage directory, so each capture overwrites the previous one;
     * onActivityResult deletes it after the image has been inserted.
     */
    private static final String     TEMP_CAPTURE_FILE_NAME       = "YST_NOTE_TEMP.jpg";
    /**
     * Font sizes in points, in display order. Radio buttons are added in this same order, so an
     * index into this list is also the child index in mTextSizeRadioGroup, which refreshBtnStatus
     * relies on.
     */
    private static final List<Integer> ARRAY_TEXT_SIZE = Arrays.asList(9, 10, 12, 14, 18, 24, 36);
    /**
     * Selectable text colors. Their index is shared with mTextColorDrawables and the color
     * buttons. Cursor colors are matched with equals, so a match needs the exact same text,
     * including letter case.
     */
    private static final List<String>  ARRAY_TEXT_COLOR = Arrays.asList("#222222", "#A6A6A6", "#C00000", "#FF0000",
            "#FFC000", "#D2B48C", "#92D050", "#00B050", "#00B0F0", "#0070C0", "#002060", "#7030A0");


    /**
     * Created with this view at field initialisation. It holds the loaded note and performs every
     * save, upload, export and delete that this screen triggers.
     */
    NoteEditContract.NoteEditPresenter presenter = new NoteEditPresenter(this);


    /**
     * RichTextView相关Views
     */
    private ViewGroup formatBarContainer;


    private ImageButton btnStyle;
    private ImageButton btnOrderList;
    private ImageButton btnUnOrderList;
    private ImageButton btnLink;
    private ImageButton btnBold;
    private ImageButton btnItalic;
    private ImageButton btnUnderLine;
    private ImageButton btnStrikeThrough;
    private ImageButton btnBgColor;
    private RadioGroup mTextSizeRadioGroup;
    private ImageButton btnIncIndent;
    private ImageButton btnDecIndent;
    private ImageButton btnAlignLeft;
    private ImageButton btnAlignCenter;
    private ImageButton btnAlignRight;
    private ImageButton btnImage;
    private ImageButton btnUndo;
    private ImageButton btnRedo;
    private Editor mEditor;     //WebEditor实例
    private WebView mWebView;
    private Dialog mDialogLink;
    private EditText mEdtLink;
    private ViewGroup mBuiltInContainer;
    private ViewGroup mFontStyleContainer;
    private ViewGroup mImageContainer;
    private TextView mTxtFontSizeTitle;
    /**
     * True from intoEditState, or from the first title focus, until intoPreviewState. It decides
     * whether onResume restarts auto-save, whether a content tap enters editing, and whether
     * finishEditActivity saves before leaving.
     */
    private boolean isEditing = false;
    private RelativeLayout rl_edit_nav_bar;
    private LinearLayout rl_preview_nav_bar;
    private EditText et_note_title;
    private ImageView iv_complete;
    private TextView tv_nav_bar_center;
    private KeyboardWatcher mKeyboardWatcher;
    private View mViewTextColorIndicator;
    /**
     * One filled oval per ARRAY_TEXT_COLOR entry, in the same order, filled by
     * initBuiltInContainer and used as backgrounds for the color indicator.
     */
    private ArrayList<Drawable> mTextColorDrawables = new ArrayList<Drawable>(ARRAY_TEXT_COLOR.size());
    /**
     * Link under the caret as last reported by the cursor callback; it pre-fills the link dialog,
     * and cleanBtnStatus resets it.
     */
    private String mLinkString = "";
    /**
     * Current font size in points. It starts at 12 and is changed by a cursor FONT_SIZE report or
     * by checking a size button.
     */
    private int fontSize = 12;

    @Override
    protected void doOnCreate() {
        setContentView(R.layout.act_editor);
        initControls();
        initNavBar();
        String type =getIntent().getStringExtra("note_edit_type");
        String noteId = getIntent().getStringExtra("noteId");
        // The presenter must receive the note id and type before isEditable() and getNoteInfo()
        // are read on the next lines.
        presenter.updateField(noteId,type);
        // An editable note opens in preview with its title and a loading prompt; onPageLoaded
        // later fills the body and dismisses the prompt. Otherwise the edit bar is shown, and
        // onPageLoaded moves into the edit state.
        if(presenter.isEditable()) {
            //更新Title标题
            et_note_title.setText(presenter.getNoteInfo().getNoteTitle());
            //设置可见性
            formatBarContainer.setVisibility(View.GONE);
            rl_preview_nav_bar.setVisibility(View.VISIBLE);
            rl_edit_nav_bar.setVisibility(View.INVISIBLE);
            // 调用跳转到预览状态前，首先等待预览信息 载入
            showLoadWait("正在载入内容...");

            tv_nav_bar_center.setText(R.string.edit_note_title);
        }
        else{
            rl_preview_nav_bar.setVisibility(View.INVISIBLE);
            rl_edit_nav_bar.setVisibility(View.VISIBLE);
            tv_nav_bar_center.setText(R.string.add_note_title);
        }
    }
    /**
     * Wires the two navigation bars. The edit bar has back and done, and the preview bar has back,
     * a more menu and share. All their clicks land in onClick.
     */
    private void initNavBar(){
        rl_preview_nav_bar = findViewById(R.id.rl_preview_nav_bar);
        rl_edit_nav_bar = findViewById(R.id.rl_edit_nav_bar);

        ImageView iv_back_left = findViewById(R.id.iv_edit_nav_bar_left);
        iv_back_left.setOnClickListener(this);
        TextView tv_btn_completed = findViewById(R.id.tv_edit_nav_bar_right);
        tv_btn_completed.setOnClickListener(this);
        ImageView iv_nav_bar_left = findViewById(R.id.iv_nav_bar_left);
        iv_nav_bar_left.setOnClickListener(this);
        ImageView iv_nav_bar_right = findViewById(R.id.iv_nav_bar_right);
        iv_nav_bar_right.setImageResource(R.drawable.note_nav_bar_more);
        iv_nav_bar_right.setVisibility(View.VISIBLE);
        iv_nav_bar_right.setOnClickListener(this);
        tv_nav_bar_center = findViewById(R.id.tv_edit_nav_bar_center);
        ImageView iv_nav_bar_right2 = findViewById(R.id.iv_nav_bar_right2);
        iv_nav_bar_right2.setImageResource(R.drawable.operation_share_icon);
        iv_nav_bar_right2.setVisibility(View.VISIBLE);
        iv_nav_bar_right2.setOnClickListener(this);
    }


    /**
     * Builds the editing UI: it inflates the format bar into fl_container, attaches a WebEditor to
     * the WebView, registers the toolbar listeners, creates the keyboard watcher and fills the
     * built-in panel. Every later use of mEditor or the buttons depends on this having run.
     */
    private void initControls() {
        formatBarContainer = findViewById(R.id.fl_container);
        View formatBar = LayoutInflater.from(this)
                .inflate(R.layout.format_bar_richtext, formatBarContainer, false);
        formatBarContainer.addView(formatBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mBuiltInContainer = findViewById(R.id.built_in_container);
        mFontStyleContainer = findViewById(R.id.container_text_style);
        mImageContainer = findViewById(R.id.container_image);

        mViewTextColorIndicator = findViewById(R.id.view_text_color_indicator);

        et_note_title = findViewById(R.id.et_note_title);
        // The first title focus while not editing switches to the edit bar, enables the editor and
        // starts auto-save, but leaves the format bar hidden. Focusing the title again while
        // editing hides the body-only panel and format bar.
        et_note_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!isEditing) {
                        isEditing = true;

                        rl_preview_nav_bar.setVisibility(View.INVISIBLE);
                        rl_edit_nav_bar.setVisibility(View.VISIBLE);

                        //设置可编辑
                        mEditor.setEnabled(true);

                        mHandler.removeCallbacks(autoSaveRunnable);
                        mHandler.postDelayed(autoSaveRunnable, 5 * 1000);
                    } else {
                        mBuiltInContainer.setVisibility(View.GONE);
                        formatBarContainer.setVisibility(View.GONE);
                    }
                }
            }
        });
        iv_complete = findViewById(R.id.iv_complete);
        iv_complete.setOnClickListener(this);


        //获取WebView实例
        mWebView = findViewById(R.id.web_editor);

        // The editor is handed this activity, which implements Editor.EditorCallback for
        // page-load, cursor, click and link events.
        mEditor = new WebEditor(this);           //实例化WebEditor
        mEditor.attachWebView(mWebView);         //添加WebView到WebEditor

        // onTouch uses this to close the style or image panel and bring the keyboard back when the
        // body is touched.
        mWebView.setOnTouchListener(this); //设置点击事件，用于展开/收起键盘


        //设置文字样式实例
        btnStyle = findViewById(R.id.btn_style);
        btnStyle.setOnClickListener(this);

        //设置有序列表实例
        btnOrderList = findViewById(R.id.btn_orderlist);
        btnOrderList.setOnClickListener(this);

        //设置无序列表实例
        btnUnOrderList = findViewById(R.id.btn_unorderlist);
        btnUnOrderList.setOnClickListener(this);

        btnIncIndent = findViewById(R.id.btn_inc_indent);
        btnIncIndent.setOnClickListener(this);

        btnDecIndent = findViewById(R.id.btn_dec_indent);
        btnDecIndent.setOnClickListener(this);

        btnAlignLeft = findViewById(R.id.btn_align_left);
        btnAlignLeft.setOnClickListener(this);

        btnAlignCenter = findViewById(R.id.btn_align_center);
        btnAlignCenter.setOnClickListener(this);

        btnAlignRight = findViewById(R.id.btn_align_right);
        btnAlignRight.setOnClickListener(this);

        btnLink = findViewById(R.id.btn_link);
        btnLink.setOnClickListener(this);

        //设置插入图片实例
        btnImage = findViewById(R.id.btn_image);
        btnImage.setOnClickListener(this);

        //撤销
        btnUndo = findViewById(R.id.btn_undo);
        btnUndo.setOnClickListener(this);

        //重做
        btnRedo = findViewById(R.id.btn_redo);
        btnRedo.setOnClickListener(this);

        // The watcher reports keyboard visibility and height to onKeyboardStateChange, which sizes
        // the built-in panel.
        mKeyboardWatcher = new KeyboardWatcher(this);
        mKeyboardWatcher.setListener(this);

        initBuiltInContainer();
    }

    /**
     * Tear-down order: stop the keyboard watcher, let the presenter export the note, cancel
     * auto-save, call presenter.delete, then detach and destroy the WebView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mKeyboardWatcher != null) {
            mKeyboardWatcher.destroy();
        }

        presenter.exportNote();

        mHandler.removeCallbacks(autoSaveRunnable);
        presenter.delete();

        ViewGroup content = findViewById(android.R.id.content);
        // The WebView is removed from the first child of the content root before destroy().
        // removeView has no effect if the WebView sits deeper than that layout.
        ViewGroup mianLayout = (ViewGroup) content.getChildAt(0);
        if (mianLayout != null) {
            mianLayout.removeView(mWebView);
        }
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Auto-save stops while the screen is not in front; onResume restarts it only when
        // editing.
        mHandler.removeCallbacks(autoSaveRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (isEditing) {
            mHandler.removeCallbacks(autoSaveRunnable);
            mHandler.postDelayed(autoSaveRunnable, 5 * 1000);
        }
    }

    /**
     * Called when the editor page is ready. For an editable note it loads the stored HTML,
     * disables editing and logs a view event; otherwise it enters the edit state.
     */
    @Override
    public void onPageLoaded() {
        if(presenter.isEditable()) {
            String content = presenter.getNoteInfo().getNoteContent();
            if (!TextUtils.isEmpty(content)){
                // The callback gets the script result as quoted text, e.g. "\"success\"".
                // Stripping the first and last characters leaves success, which dismisses the
                // prompt. A result of "null" or any other value leaves the loading prompt showing.
                mEditor.setContent2(content, new ValueCallback() {
                    @Override
                    public void onReceiveValue(Object value) {
                        handleContent((String)value);
                    }
                    public void handleContent(String result) {
                        // 内容载入成功后关闭加载提示
                        if (!"null".equals(result)) {
                            if ("success".equals(result.substring(1, result.length() - 1))) {
                                dismissLoadWait();
                            }
                        }
                    }
                });
            } else {
                // With no stored body, nothing needs to be waited for, so the prompt closes at
                // once.
                dismissLoadWait();
            }
            //设置不可编辑
            mEditor.setEnabled(false);
            StatisticLogger.getInstance().logNormalWithExtra("viewNote", "text");
        }
        else {
            intoEditState();
        }
    }

    public void onClickedLink(String href, String content) {

    }

    public void onStyleChanged(Editor.Format format, boolean state) {

    }

    @Override
    public void onFormatChanged(final Map<Editor.Format, Object> format) {

    }


    /**
     * The reset runs before the refresh, so any format missing from the map ends up unselected.
     * View.post runs both on the UI thread.
     */
    @Override
    public void onCursorChanged(final Map<Editor.Format, Object> formats) {

        btnBold.post(new Runnable() {
            @Override
            public void run() {
                cleanBtnStatus();
                refreshBtnStatus(formats);
            }
        });
    }

    @Override
    public void linkTo(String url) {
        // Opens the tapped URL through a chooser, so the user picks the app that views it.
        Intent intentMobileStore = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(Intent.createChooser(intentMobileStore, getString(R.string.choose_browser)));
    }


    /**
     * contentClickRunnable：处理进入编辑回调
     */
    private Handler mHandler = new Handler();

    /**
     * The first tap on the body in preview enters editing. Later taps bring back the format bar if
     * title focus had hidden it.
     */
    private Runnable contentClickRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isEditing) {
                intoEditState();
            } else {
                if (formatBarContainer.getVisibility() != View.VISIBLE) {
                    formatBarContainer.setVisibility(View.VISIBLE);
                }
            }
        }
    };


    @Override
    public void onContentClick() {
        // The work is posted rather than run inline, so the view changes happen on the main
        // thread.
        mHandler.post(contentClickRunnable);
    }

    @Override
    public void onClickedImage(List<String> imageUrlList, int showWhichIndex) {
        for(int i = 0; i < imageUrlList.size(); i++) {
            String url = imageUrlList.get(i);
            if(url.startsWith("notefile://")) {
                String imageId = url.split("=")[1];
                String imagePath = getImagePath(imageId);
                imageUrlList.set(i, imagePath);
            }
        }
        LocaleUtils.getConfigBean().previewImages(this, -1, "YstNote", imageUrlList, showWhichIndex);
    }

    @Override
    public String getImagePath(String imageId) {
        // The presenter maps the image id to the text the previewer can display.
        return presenter.getDisplayText(imageId);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Style and image are mutually exclusive toggles for the built-in panel below the editor.
        // Selecting one hides the keyboard and switches to ADJUST_NOTHING, so the window keeps its
        // size while the panel shows the matching sub-panel.
        if (viewId == R.id.btn_style) {
            btnImage.setSelected(false);
            btnStyle.setSelected(!btnStyle.isSelected());
            if (btnStyle.isSelected()) {
                if (mKeyboardWatcher.isKeyboardShown()) {
                    mKeyboardWatcher.hideKeyboard(mWebView);
                }
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                mBuiltInContainer.setVisibility(View.VISIBLE);
                mImageContainer.setVisibility(View.GONE);
                mFontStyleContainer.setVisibility(View.VISIBLE);
            } else {
                // Deselecting asks for the keyboard first. Hiding the panel and restoring
                // ADJUST_RESIZE are deferred 100 ms, so the panel holds its space until the
                // keyboard has started to open.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                mKeyboardWatcher.showKeyboard(mWebView);
                mWebView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBuiltInContainer.setVisibility(View.GONE);
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    }
                }, 100);
            }

        } else if (viewId == R.id.btn_image) {
            btnStyle.setSelected(false);
            btnImage.setSelected(!btnImage.isSelected());
            if (btnImage.isSelected()) {
                if (mKeyboardWatcher.isKeyboardShown()) {
                    mKeyboardWatcher.hideKeyboard(mWebView);
                }
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                mBuiltInContainer.setVisibility(View.VISIBLE);
                mImageContainer.setVisibility(View.VISIBLE);
                mFontStyleContainer.setVisibility(View.GONE);
            } else {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                mKeyboardWatcher.showKeyboard(mWebView);
                mWebView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBuiltInContainer.setVisibility(View.GONE);
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    }
                }, 100);
            }

        } else if (viewId == R.id.btn_orderlist) {
            // The selection is toggled at once; the next cursor callback then sets it from the
            // editor's real state.
            btnOrderList.setSelected(!btnOrderList.isSelected());
            mEditor.insertOrderedList2();

        } else if (viewId == R.id.btn_unorderlist) {
            btnUnOrderList.setSelected(!btnUnOrderList.isSelected());
            mEditor.insertUnorderedList2();

        } else if (viewId == R.id.btn_inc_indent) {
            mEditor.indent2();

        } else if (viewId == R.id.btn_dec_indent) {
            mEditor.outdent2();

        } else if (viewId == R.id.btn_align_left) {
            // The three alignment buttons behave as a single choice: the pressed one is selected
            // and the other two are cleared.
            mEditor.justifyLeft2();
            btnAlignLeft.setSelected(true);
            btnAlignRight.setSelected(false);
            btnAlignCenter.setSelected(false);

        } else if (viewId == R.id.btn_align_center) {
            mEditor.justifyCenter2();
            btnAlignCenter.setSelected(true);
            btnAlignLeft.setSelected(false);
            btnAlignRight.setSelected(false);

        } else if (viewId == R.id.btn_align_right) {
            mEditor.justifyRight2();
            btnAlignRight.setSelected(true);
            btnAlignCenter.setSelected(false);
            btnAlignLeft.setSelected(false);

        } else if (viewId == R.id.btn_undo) {
            mEditor.undo2();

        } else if (viewId == R.id.btn_redo) {
            mEditor.redo2();

        } else if (viewId == R.id.btn_link) {
            showLinkDialog();

        } else if (viewId == R.id.tv_edit_nav_bar_right ||
                viewId == R.id.iv_complete) {
            // Both the edit-bar text button and iv_complete end editing in the same way.
            completeEdit();

        } else if (viewId == R.id.iv_nav_bar_left ||
                viewId == R.id.iv_edit_nav_bar_left) {
            finishEditActivity();
        } else if (viewId == R.id.btn_capture) {
            takePhoto();
        } else if (viewId == R.id.iv_edit_note) {
            intoEditState();
        } else if (viewId == R.id.iv_nav_bar_right) {
            showMoreDialog();
        } else if (viewId == R.id.iv_nav_bar_right2) {
            // Shares the note currently held by the presenter.
            ShareNoteHelper.shareNote(this, presenter.getNoteInfo());
        }
    }

    /**
     * On confirm it logs the delete, tells the presenter to cancel the note and closes the screen.
     * Dismissing the dialog changes nothing.
     */
    private void confirmDeleteNote() {
        DialogUtils.showConfirmDialog(this,
                getString(R.string.alert_tips),
                getString(R.string.sure_to_delete_note),
                new DialogUtils.DialogCallback() {
                    @Override
                    public void onPositiveCallBack() {
                        StatisticLogger.getInstance().logNormalWithExtra("deleteNote", "text");
                        presenter.cancel();
                        finish();
                    }

                    @Override
                    public void onNegativeCallBack() {

                    }
                });
    }

    private void showMoreDialog() {
        NoteMenuDialogs.showNoteMenu(this, new NoteMenuDialogs.NoteMenuListener() {
            @Override
            public void onDetailClick() {
                // The word count arrives asynchronously from the editor. A result that does not
                // parse as an integer is sent to the detail screen as 0.
                mEditor.getNoteCount2(new ValueCallback() {
                    @Override
                    public void onReceiveValue(Object value) {
                        handleNoteCount((String)value);
                    }

                    public void handleNoteCount(String result) {
                        int wordCount;
                        try {
                            wordCount = Integer.parseInt(result);
                        } catch (NumberFormatException e) {
                            wordCount = 0;
                        }
                        Intent intent = new Intent(getApplicationContext(),
                                NoteDetailActivity.class);
                        intent.putExtra("noteId", presenter.getNoteInfo().getNoteId());
                        intent.putExtra("noteCount", wordCount);
                        startActivity(intent);
                    }

                });
            }

            @Override
            public void onDeleteClick() {
                confirmDeleteNote();
            }
        });
    }

    /**
     * Cancels auto-save, then saves. An existing note whose title and body are both empty is saved
     * and the screen closes. Other saved notes return to preview, and a skipped save closes the
     * screen without storing anything.
     */
    private void completeEdit() {
        mHandler.removeCallbacks(autoSaveRunnable);
        saveNote(new SaveCallback() {
            @Override
            public void onSaved(boolean isCleared) {
                if (isCleared) {
                    presenter.save();
                    finish();
                } else {
                    tv_nav_bar_center.setText(R.string.edit_note_title);
                    intoPreviewState();
                }
            }
            @Override
            public void onSkipped() {
                finish();
            }

        });
    }

    /**
     * Leaves editing: it disables the editor, clears focus from title and body, hides keyboard and
     * panels and stops auto-save. isEditing is cleared first, so a later content tap re-enters
     * editing.
     */
    private void intoPreviewState() {
        isEditing = false;
        formatBarContainer.setVisibility(View.GONE);
        rl_preview_nav_bar.setVisibility(View.VISIBLE);
        rl_edit_nav_bar.setVisibility(View.INVISIBLE);

        //设置不可编辑
        mEditor.setEnabled(false);

        et_note_title.clearFocus();
        mWebView.clearFocus();
        mKeyboardWatcher.hideKeyboard(mWebView);
        mBuiltInContainer.setVisibility(View.GONE);

        mHandler.removeCallbacks(autoSaveRunnable);
    }

    /**
     * Enables the editor, focuses the WebView and then the editor content, opens the keyboard and
     * starts the five-second auto-save cycle afresh.
     */
    private void intoEditState() {
        isEditing = true;

        rl_preview_nav_bar.setVisibility(View.INVISIBLE);
        rl_edit_nav_bar.setVisibility(View.VISIBLE);
        formatBarContainer.setVisibility(View.VISIBLE);

        //设置可编辑
        mEditor.setEnabled(true);

        mWebView.requestFocus();
        mEditor.focusContent2();
        mKeyboardWatcher.showKeyboard(mWebView);

        mHandler.removeCallbacks(autoSaveRunnable);
        mHandler.postDelayed(autoSaveRunnable, 5 * 1000);
    }

    /**
     * Result of saveNote. onSaved(true) means an existing note was saved with empty title and
     * body; onSaved(false) means something non-empty was stored. onSkipped means nothing was
     * stored.
     */
    public interface SaveCallback {
        void onSaved(boolean isCleared);
        void onSkipped();
    }
    /**
     * Asynchronous: the result arrives in the editor's callback, not before this method returns.
     * The callback may be null, as with auto-save, and is then skipped.
     */
    private void saveNote(final SaveCallback callback) {

        mEditor.getContent2(new ValueCallback() {
            @Override
            public void onReceiveValue(Object value) {
                handleSaveResult((String)value);
            }

            public void handleSaveResult(String result) {
                Log.d("NoteEditActivity", result);
                // The content comes back quoted and escaped. It is stripped of its outer quotes
                // and unescaped, then read as a JSON object with "content" and "summary". If
                // parsing fails, nothing is saved and the callback gets onSkipped.
                String s = EscapeUtils.unescape(result.substring(1, result.length() - 1));
                String content = "";
                String summary = "";
                try{
                    Gson gson = new Gson();
                    Map<String, Object> map = gson.fromJson(s, Map.class);
                    // A missing key gives the four-character text "null" from String.valueOf, not
                    // an empty string.
                    content = String.valueOf(map.get("content"));
                    summary = String.valueOf(map.get("summary"));
                } catch (JsonSyntaxException e) {
                    if (callback != null) {
                        callback.onSkipped();
                    }
                    return;
                }

                // The editor's markup for an empty document counts as no content.
                if("<p><br></p>".equals(content)) {
                    content = "";

                }

                //保存修改笔记内容
                String title = et_note_title.getText().toString();

                // If the title or body is non-empty, the fields are stored and onSaved(false) is
                // reported. If both are empty, a note that is not editable stores nothing and
                // reports onSkipped, while an editable note is cleared and reports onSaved(true).
                if (!TextUtils.isEmpty(content) || !TextUtils.isEmpty(title)) {

                    presenter.updateField(title, content, summary);

                    if (callback != null) {
                        callback.onSaved(false);
                    }
                }
                else {
                    if(!presenter.isEditable()) {
                        if(callback != null) {
                            callback.onSkipped();
                        }
                    }
                    else{
                        presenter.updateField(title, content, summary);
                        if (callback != null) {
                            callback.onSaved(true);
                        }
                    }
                }
            }
        });
    }

    /**
     * Saves without a callback and then re-posts itself every five seconds. The removeCallbacks
     * call keeps at most one pending copy in the queue.
     */
    private Runnable autoSaveRunnable = new Runnable() {
        @Override
        public void run() {
            saveNote(null);
            mHandler.removeCallbacks(autoSaveRunnable);
            mHandler.postDelayed(autoSaveRunnable, 5 * 1000);
        }
    };

    @Override
    public void onBackPressed() {
        // The system back key takes the same save-then-confirm path as the navigation back
        // buttons.
        finishEditActivity();
    }

    /**
     * Auto-save is cancelled first so it cannot run during the final save. While editing, the
     * content is saved and an emptied existing note is saved at once. Otherwise the upload
     * decision follows; a skipped save simply closes the screen.
     */
    private void finishEditActivity() {
        mHandler.removeCallbacks(autoSaveRunnable);
        if (isEditing) {
            saveNote(new SaveCallback() {
                @Override
                public void onSaved(boolean isCleared) {
                    if (isCleared) {
                        presenter.save();
                        finish();
                    } else {
                        confirmSaveToServer();
                    }
                }

                @Override
                public void onSkipped() {
                    finish();
                }

            });
        } else {
            confirmSaveToServer();
        }
    }

    /**
     * Closes without uploading when nothing changed or there is no network. On Wi-Fi, or with the
     * preference at -1, it uploads; with the preference at 1 it closes. At 0 it asks the user. For
     * example, on mobile data with 0, choosing yes with remember stores -1, so later exits upload
     * without asking.
     */
    private void confirmSaveToServer() {

        if (!presenter.hasChanges()) {
            finish();
            return;
        }

        if (!NetworkUtils2.isNetworkConnected(getApplicationContext())) {
            finish();
            return;
        }

        boolean isWifiConnected = NetworkUtils2.isWifiConnected(getApplicationContext());
        // 0：未选择，-1：允许移动网络上传，1：仅WiFi上传
        int preference = ((Integer) SharedPrefUtils.getSharedPreference(getApplicationContext(), "upload_only_wifi", Integer.valueOf(0))).intValue();

        if (isWifiConnected || preference == -1) {
            presenter.save();
            finish();
        } else if (preference == 1) {
            finish();
        } else {
            RememberChoiceDialog.show(this,
                    getString(R.string.alert_tips),
                    getString(R.string.use_mobile_net_save_note),
                    new RememberChoiceDialog.ChoiceListener() {
                        @Override
                        public void onPositive(boolean isRemember) {
                            if (isRemember) {
                                SharedPrefUtils.putSharedPreference(getApplicationContext(), "upload_only_wifi", Integer.valueOf(-1));
                            }
                            presenter.save();
                            finish();
                        }

                        @Override
                        public void onNegative(boolean isRemember) {
                            if (isRemember) {
                                SharedPrefUtils.putSharedPreference(getApplicationContext(), "upload_only_wifi", Integer.valueOf(1));
                            }
                            finish();
                        }
                    });
        }
    }

    /**
     * Fills the panel shown by the style and image buttons. It holds the style toggles, one size
     * button per ARRAY_TEXT_SIZE entry, one color button per ARRAY_TEXT_COLOR entry, and the album
     * and camera actions.
     */
    private void initBuiltInContainer() {

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int viewId = view.getId();
                if (viewId == R.id.btn_bold) {
                    btnBold.setSelected(!btnBold.isSelected());
                    mEditor.toggleBold2();

                } else if (viewId == R.id.btn_italic) {
                    btnItalic.setSelected(!btnItalic.isSelected());
                    mEditor.toggleItalic2();

                } else if (viewId == R.id.btn_underline) {
                    btnUnderLine.setSelected(!btnUnderLine.isSelected());
                    mEditor.toggleUnderline();

                } else if (viewId == R.id.btn_strikethrough) {
                    btnStrikeThrough.setSelected(!btnStrikeThrough.isSelected());
                    mEditor.toggleStrikeThrough2();

                } else if (viewId == R.id.btn_bg_color) {
                    btnBgColor.setSelected(!btnBgColor.isSelected());
                    // Highlight follows the button's new state rather than toggling blindly, so
                    // button and editor stay aligned.
                    mEditor.setHighlight(btnBgColor.isSelected());
                }

            }
        };

        btnBold = findViewById(R.id.btn_bold);
        btnBold.setOnClickListener(onClickListener);
        btnItalic = findViewById(R.id.btn_italic);
        btnItalic.setOnClickListener(onClickListener);
        btnUnderLine = findViewById(R.id.btn_underline);
        btnUnderLine.setOnClickListener(onClickListener);
        btnStrikeThrough = findViewById(R.id.btn_strikethrough);
        btnStrikeThrough.setOnClickListener(onClickListener);
        btnBgColor = findViewById(R.id.btn_bg_color);
        btnBgColor.setOnClickListener(onClickListener);

        mTxtFontSizeTitle = findViewById(R.id.txt_font_size_title);
        mTextSizeRadioGroup = findViewById(R.id.radio_group);
        mTextSizeRadioGroup.setOnCheckedChangeListener(this);
        //Text Size :  9, 10, 12, 14, 18, 24, 36
        for (Integer size : ARRAY_TEXT_SIZE) {
            RadioButton button = (RadioButton) LayoutInflater
                    .from(this).inflate(R.layout.btn_font_size, mTextSizeRadioGroup, false);
            button.setText(String.valueOf(size));
            // The Integer size is stored as the tag, and onCheckedChanged reads it back as the
            // point size to apply.
            button.setTag(size);
            mTextSizeRadioGroup.addView(button);
        }

        View.OnClickListener textColorClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The color is chosen by the button's position among its siblings. This relies on
                // the group holding only these buttons in list order; for example, the third child
                // gives index 2, i.e. "#C00000".
                ViewGroup viewGroup = (ViewGroup) v.getParent();
                int index = viewGroup.indexOfChild(v);
                if (index > -1 && index < ARRAY_TEXT_COLOR.size()) {
                    mViewTextColorIndicator.setTag(index);
                    mViewTextColorIndicator.setBackground(mTextColorDrawables.get(index));
                    mEditor.setFontColor(ARRAY_TEXT_COLOR.get(index));
                }
            }
        };

        RadioGroup radioGroupTextColor = findViewById(R.id.radio_group_txt_color);
        for (String color : ARRAY_TEXT_COLOR) {

            // Each color gets two separate drawables: one kept for the indicator and one used only
            // as this button's background.
            ShapeDrawable indicatorShapeDrawable = new ShapeDrawable(new OvalShape());
            indicatorShapeDrawable.getPaint().setColor(Color.parseColor(color));
            indicatorShapeDrawable.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
            mTextColorDrawables.add(indicatorShapeDrawable);

            ShapeDrawable textShapeDrawable = new ShapeDrawable(new OvalShape());
            textShapeDrawable.getPaint().setColor(Color.parseColor(color));
            textShapeDrawable.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);

            RadioButton button = (RadioButton) LayoutInflater
                    .from(this).inflate(R.layout.btn_font_color, radioGroupTextColor, false);
            button.setBackground(textShapeDrawable);
            button.setTag(color);

            button.setOnClickListener(textColorClickListener);
            radioGroupTextColor.addView(button);
        }


        View.OnClickListener imageContainerClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.btn_album) {
                    HashMap<String, String> conf = new HashMap<String, String>();
                    // The album picker is asked for photos only, up to 9 at a time; the result
                    // returns under the ALBUM request code.
                    conf.put("maxCount", "9");
                    conf.put("type", "photo");
                    LocaleUtils.getConfigBean().openAlbum(NoteEditActivity.this, ALBUM, "YstNote", conf);

                } else if (id == R.id.btn_capture) {
                    takePhoto();
                }
            }
        };

        findViewById(R.id.btn_album).setOnClickListener(imageContainerClick);
        findViewById(R.id.btn_capture).setOnClickListener(imageContainerClick);
    }

    /**
     * The dialog is built once and reused, while its text field is kept current by the cursor
     * callbacks. On confirm, non-empty text becomes a link labelled "untitled" and empty text
     * removes the link at the caret.
     */
    private void showLinkDialog() {
        if (mDialogLink != null) {
            mDialogLink.show();

        } else {
            mEdtLink = new EditText(this);
            mEdtLink.setSingleLine();
            if (!TextUtils.isEmpty(mLinkString)) {
                mEdtLink.setText(mLinkString);
            }
            mDialogLink = new AlertDialog.Builder(this)
                    .setTitle(R.string.insert_link_dialog_title)
                    .setView(mEdtLink)
                    .setPositiveButton(R.string.insert_link_dialog_positive, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (!TextUtils.isEmpty(mEdtLink.getText().toString())) {
                                mEditor.formatLink2("untitled", mEdtLink.getText().toString());
                            } else {
                                mEditor.removeLink2();
                            }
                            mDialogLink.dismiss();
                        }
                    })
                    .setNegativeButton(R.string.insert_link_dialog_negative, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mDialogLink.dismiss();
                        }
                    })
                    .create();
            mDialogLink.show();
        }
    }

    /**
     * 初始化按钮状态
     */
    private void cleanBtnStatus() {
        // Clears every toggle state and the remembered link before refreshBtnStatus applies the
        // new cursor formats. Font size and color are not reset here; refreshBtnStatus handles
        // them.
        if (btnBold != null) {
            btnBold.setSelected(false);
        }
        if (btnItalic != null) {
            btnItalic.setSelected(false);
        }
        if (btnUnderLine != null) {
            btnUnderLine.setSelected(false);
        }
        if (btnStrikeThrough != null) {
            btnStrikeThrough.setSelected(false);
        }
        if (btnBgColor != null) {
            btnBgColor.setSelected(false);
        }
        if (btnOrderList != null) {
            btnOrderList.setSelected(false);
        }
        if (btnUnOrderList != null) {
            btnUnOrderList.setSelected(false);
        }
        if (btnLink != null) {
            btnLink.setSelected(false);
        }
        if (mEdtLink != null) {
            mLinkString = "";
            mEdtLink.setText(mLinkString);
        }
        if (btnAlignLeft != null) {
            btnAlignLeft.setSelected(false);
        }
        if (btnAlignCenter != null) {
            btnAlignCenter.setSelected(false);
        }
        if (btnAlignRight != null) {
            btnAlignRight.setSelected(false);
        }

    }

    /**
     * 根据状态刷新按钮显示状态
     */
    private void refreshBtnStatus(Map<Editor.Format, Object> formats) {
        // Applies each reported format to its button. Values are cast by key, so boolean formats
        // must arrive as Boolean and text formats as String.
        boolean textSizeChange = false;
        for (Map.Entry<Editor.Format, Object> cursorEntry : formats.entrySet()) {
            switch (cursorEntry.getKey()) {
                case BOLD:
                    boolean isBold = (boolean) cursorEntry.getValue();
                    btnBold.setSelected(isBold);
                    break;
                case ITALIC:
                    boolean isItalic = (boolean) cursorEntry.getValue();
                    btnItalic.setSelected(isItalic);
                    break;
                case ORDERED_LIST:
                    boolean isOl = (boolean) cursorEntry.getValue();
                    btnOrderList.setSelected(isOl);
                    break;
                case BULLET_LIST:
                    boolean isUl = (boolean) cursorEntry.getValue();
                    btnUnOrderList.setSelected(isUl);
                    break;
                case UNDERLINE:
                    boolean isUnderLine = (boolean) cursorEntry.getValue();
                    btnUnderLine.setSelected(isUnderLine);
                    break;
                case STRIKE_THROUGH:
                    boolean isStrikeThrough = (boolean) cursorEntry.getValue();
                    btnStrikeThrough.setSelected(isStrikeThrough);
                    break;
                case LINK:
                    Object link = cursorEntry.getValue();
                    if (link instanceof String) {
                        mLinkString = (String) link;
                    }
                    if (mEdtLink != null) {
                        mEdtLink.setText(mLinkString);
                    }
                    btnLink.setSelected(true);
                    break;
                case FONT_SIZE:
                    // For "14pt", the split gives "14", so fontSize becomes 14 and the size
                    // buttons sync. Text such as "abc", or a null value, leaves the previous
                    // fontSize in place and marks the size as unchanged.
                    String fontSizeStr = ((String) cursorEntry.getValue());
                    try {
                        fontSize = Integer.valueOf(fontSizeStr.split("pt")[0]);
                        textSizeChange = true;
                    } catch (NumberFormatException | NullPointerException e) {
                        textSizeChange = false;
                    }
                    if(mTxtFontSizeTitle != null) {
                        mTxtFontSizeTitle.setText(getString(R.string.text_size_format, fontSize));
                    }
                    break;
                case TEXT_ALIGN:
                    String textAlign = ((String) cursorEntry.getValue());
                    switch (textAlign) {
                        case "left":
                            btnAlignLeft.setSelected(true);
                            break;
                        case "center":
                            btnAlignCenter.setSelected(true);
                            break;
                        case "right":
                            btnAlignRight.setSelected(true);
                            break;
                    }
                    break;
                case COLOR:
                    if (!(cursorEntry.getValue() instanceof String)) {
                        break;
                    }
                    // Colors outside the palette leave the indicator as it is.
                    int indexOfColor = ARRAY_TEXT_COLOR.indexOf(cursorEntry.getValue());
                    if (indexOfColor > -1 && indexOfColor < ARRAY_TEXT_COLOR.size()) {
                        // The tag holds the Integer index last shown by the indicator, so equals()
                        // compares against the boxed indexOfColor. The background is only replaced
                        // when it differs.
                        if (mViewTextColorIndicator.getTag() != null && mViewTextColorIndicator.getTag().equals(indexOfColor)) {
                            break;
                        }
                        mViewTextColorIndicator.setTag(indexOfColor);
                        mViewTextColorIndicator.setBackground(mTextColorDrawables.get(indexOfColor));
                    }
                    break;
                case BACKGROUND_COLOR:
                    String backgroundColor = ((String) cursorEntry.getValue());
                    // Counts as no highlight when the value is nine characters starting "#00"
                    // (e.g. "#00123456"), or is white in either case; any other value selects the
                    // button.
                    boolean isTransparent = (backgroundColor.length() == 9 && backgroundColor.startsWith("#00"))
                            || backgroundColor.equalsIgnoreCase("#ffffff");
                    btnBgColor.setSelected(!isTransparent);
                    break;
            }
        }
        // When a known size such as 14 (index 3) is reported, the matching button is checked. An
        // unknown size such as 13, or no valid size, clears the group.
        int index = ARRAY_TEXT_SIZE.indexOf(fontSize);
        if (textSizeChange && index != -1 && index < mTextSizeRadioGroup.getChildCount() && mTextSizeRadioGroup.getChildAt(index) != null) {
            RadioButton radioButton = (RadioButton) mTextSizeRadioGroup.getChildAt(index);
            if (!radioButton.isChecked()) {
                // The listener is detached around check(), so that onCheckedChanged does not send
                // the size back to the editor as a new command.
                mTextSizeRadioGroup.setOnCheckedChangeListener(null);
                mTextSizeRadioGroup.check(radioButton.getId());
                mTextSizeRadioGroup.setOnCheckedChangeListener(NoteEditActivity.this);
            }
        }
        if (!textSizeChange || index == -1) {
            mTextSizeRadioGroup.setOnCheckedChangeListener(null);
            mTextSizeRadioGroup.clearCheck();
            mTextSizeRadioGroup.setOnCheckedChangeListener(NoteEditActivity.this);
        }
    }

    /**
     * Without camera permission it only logs. Otherwise it creates the storage directory and
     * points the camera at the fixed temp file. Below API 24 the target is a file URI; from 24 on
     * it is a FileProvider URI under the "<package>.fileprovider" authority.
     */
    private void takePhoto() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            Log.e(LOG_TAG, "CAMERA_PERMISSION_DENIED");

        } else {
            //create directory
            File baseDir = new File(StorageUtils.getStorageDir(getApplicationContext()));
            if (!baseDir.exists()) {
                baseDir.mkdirs();
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File imageFile = new File(StorageUtils.getStorageDir(getApplicationContext()), TEMP_CAPTURE_FILE_NAME);
            Uri imageUri;
            if (Build.VERSION.SDK_INT < 24) {
                imageUri = Uri.fromFile(imageFile);
            } else {
                String applicationId = getApplication().getPackageName();
                String fileProviderAuthority2 = applicationId + ".fileprovider";
                imageUri = FileProvider.getUriForFile(getApplicationContext(), fileProviderAuthority2, imageFile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, REQUEST_CODE_CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final String[] contentUrl = new String[1];
        switch (requestCode) {
            case REQUEST_CODE_CAPTURE:
                if (resultCode == RESULT_OK) {
                    contentUrl[0] = StorageUtils.getStorageDir(getApplicationContext()) + TEMP_CAPTURE_FILE_NAME;
                    mEditor.insertImage2("untitled",presenter.getDisplayText(contentUrl[0], true));
                    File imageFile = new File(contentUrl[0]);
                    if (imageFile.exists()) {
                        imageFile.delete();
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    Log.i(LOG_TAG, "CAPTURE_RESULT_CANCELED");
                } else {
                    Log.i(LOG_TAG, "CAPTURE_RESULT_FALSE");
                }
                break;
            case ALBUM:
                if ( resultCode==RESULT_OK) {
                    if(data != null) {
                        String result = data.getStringExtra("data");
                        if (TextUtils.isEmpty(result)) {
                            Uri dataUri = data.getData();
                            String[] projection = {MediaStore.Images.ImageColumns.DATA};
                            Cursor cursor = getContentResolver().query(dataUri, projection, null, null, null);
                            if (cursor != null) {
                                cursor.moveToFirst();
                                String filePath = cursor.getString(cursor.getColumnIndex(projection[0]));
                                cursor.close();
                                mEditor.insertImage2("untitled",presenter.getDisplayText(filePath, false));
                            }
                        } else {
                            // The album JSON is parsed and the images inserted on a new thread,
                            // not on the main thread.
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    final Gson gson = new Gson();
                                    final Map<String, Object> fileInfo = gson.fromJson(result, HashMap.class);
                                    final List<Map<String, String>> data = (List<Map<String, String>>) fileInfo.get("data");
                                    for(Map<String, String> item : data) {
                                        if(item.get("source").equals("0")) {
                                            String path = LocaleUtils.getConfigBean().resolveFilePath("YstNote", item.get("id"));
                                            if(!TextUtils.isEmpty(path)) {
                                                mEditor.insertImage2("untitled",presenter.getDisplayText(path, false));
                                            }

                                        }
                                        else if(item.get("source").equals("1")){
                                            mEditor.insertImage2("untitled",presenter.getDisplayText(item.get("id"), false));
                                        }
                                    }
                                }
                            });
                            thread.start();
                        }

                    }

                }
                break;
            case 901:
                // For this request code, the returned "resultOfAddress" extra is used to send the
                // current note by email.
                if(RESULT_OK == resultCode) {
                    ShareNoteHelper.sendNoteByEmail(this, data.getStringExtra("resultOfAddress"),presenter.getNoteInfo());
                }
                break;
        }
    }

    /**
     * A touch on the editor while the style or image panel is open closes both toggles, reopens
     * the keyboard and hides the panel after 100 ms. Returning true consumes that touch, so the
     * WebView does not receive it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean intercept = false;
        if (v.getId() == R.id.web_editor && (btnStyle.isSelected() || btnImage.isSelected())) {
            btnStyle.setSelected(false);
            btnImage.setSelected(false);
            mKeyboardWatcher.showKeyboard(mWebView);
            mWebView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    mBuiltInContainer.setVisibility(View.GONE);
                }
            }, 100);
            intercept = true;
        }
        return intercept;
    }

    /**
     * Each time the keyboard shows, the panel takes its height, so switching between keyboard and
     * panel keeps the same area. Hide events are ignored, so the last height stays.
     */
    @Override
    public void onKeyboardStateChange(boolean show, int height) {
        if (!show) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = mBuiltInContainer.getLayoutParams();
        layoutParams.height = height;
        mBuiltInContainer.setLayoutParams(layoutParams);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // When no button matches checkedId, the lookup returns null and nothing happens. Otherwise
        // the tag gives the size sent to the editor and shown in the title.
        RadioButton button = mTextSizeRadioGroup.findViewById(checkedId);
        if(button != null) {
            fontSize = (int) button.getTag();
            mEditor.setFontSize(fontSize);
            mTxtFontSizeTitle.setText(getString(R.string.text_size_format, fontSize));
        }
    }

    @Override
    public void backToList() {
        // Called by the presenter to close the screen and return to the list.
        finish();
    }
}
