/*
 * Edits a voice note. It loads the note from the database, parses its JSON content into voice info
 * holding a list of timed marks, and shows each mark as an editable row in a RecyclerView. A
 * cursor is drawn over the list to track playback. Cursor position and play time are converted in
 * both directions by treating each row's pixel height as spanning its mark's length, using the
 * cached heights array refreshed from rows that are laid out. A presenter, created after the
 * views, drives playback, saving and deletion. Text edits feed undo and redo stacks of EditHistory
 * snapshots.
 */
package com.meldenix.ystnote.ui.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meldenix.amofficebase.utils.DialogUtils;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.meldenix.ystnote.R;
import com.meldenix.ystnote.base.BaseNoteActivity;
import com.meldenix.ystnote.model.bean.NoteInfoBean;
import com.meldenix.ystnote.model.bean.VoiceInfoBean;
import com.meldenix.ystnote.model.bean.VoiceMarkBean;
import com.meldenix.ystnote.ui.customview.NestedLinearLayout;
import com.google.gson.Gson;

import app.voice.mark.VoiceMarkAdapter;

import app.voice.presenter.VoicePlayerContract;

import com.meldenix.amofficebase.utils.DensityUtils;
import app.note.util.NoteMenuDialogs;
import app.note.util.ShareNoteHelper;
import app.note.util.SoftKeyboardResizer;
import app.note.util.SoftKeyboardWatcher;
import app.note.util.StatisticLogger;
import app.note.util.NoteUtils;

import app.db3.NoteDatabase;

import app.voicenote.VoiceNotePresenter;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class VoiceNoteEditActivity extends BaseNoteActivity implements View.OnClickListener, View.OnTouchListener,
        VoiceMarkAdapter.TextChangeListener, VoicePlayerContract.VoicePlayerView {

    private static final String TAG = "VoiceNoteEditActivity";
    private ImageView iv_nav_bar_left;
    private ImageView iv_nav_bar_right;
    private NoteInfoBean mNoteInfo;
    private VoiceInfoBean mVoiceInfo;
    private ImageButton mBtnPlay;
    private ImageView mImgCursor;
    private RelativeLayout mCursorContainer;
    private RecyclerView mRecyclerMark;
    private VoicePlayerContract.VoicePlayerPresenter mPresenter;
    private EditText mEdtTitle;
    private String mNoteId;
    private NestedLinearLayout mNllRoot;
    private int cursorAreaHeight;
    /**
     * Cached pixel height per mark, indexed like list. Entries are refreshed only for rows
     * currently laid out, so off-screen rows keep their last measured value, or 0 if never
     * measured. The last entry has BOTTOM_EXTRA_HEIGHT subtracted wherever it is refreshed, except
     * in getCurrentSpeed.
     */
    private int[] heights;
    /**
     * 60dp in pixels. It is the bottom margin given back to the last row when the soft keyboard
     * hides.
     */
    private int DP_60;
    /**
     * Set to 50 px in doOnCreate. It is taken off the last row's height, and the cursor area
     * height minus this value is the lowest position the cursor may take.
     */
    private int BOTTOM_EXTRA_HEIGHT;
    private VoiceMarkAdapter mAdapter;
    private View mBottomMenu;
    private ImageView mImgMenuBack;
    private ImageView mImgMenuFore;
    private ImageButton mImgBtnMenuPlay;
    /**
     * Most recent snapshot is on top. Restoring from one stack pushes the replaced text onto the
     * other, and addEditHistory empties the redo stack.
     */
    private Deque<EditHistory> mStackUndo = new ArrayDeque<>();
    private Deque<EditHistory> mStackRedo = new ArrayDeque<>();
    private LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
    /**
     * Replaced in doOnCreate by the parsed marks. All time and height lookups index into this
     * list.
     */
    private List<VoiceMarkBean> list = new ArrayList<>();

    private Handler mHandler = new Handler();
    /**
     * Saves the voice info and title through the presenter, then reschedules itself 5000 ms later,
     * so it repeats until removed in onPause, onDestroy, onBackPressed or the back button.
     */
    private Runnable mAutoSaveRunnable = new Runnable() {
        @Override
        public void run() {
            mPresenter.updateVoice(mVoiceInfo, mEdtTitle.getText().toString());
            mHandler.removeCallbacks(mAutoSaveRunnable);
            mHandler.postDelayed(mAutoSaveRunnable, 5000);
        }
    };

    @Override
    protected void doOnCreate() {
        setContentView(R.layout.activity_voice_note_edit);
        // The note id comes from the launching intent, and the note's content is JSON for
        // VoiceInfoBean.
        mNoteId = getIntent().getStringExtra("noteId");
        mNoteInfo = NoteDatabase.getInstance(VoiceNoteEditActivity.this).getNote(mNoteId);
        mVoiceInfo = new Gson().fromJson(mNoteInfo.getNoteContent(), VoiceInfoBean.class);
        list = mVoiceInfo.getMarks();
        // Sized once to the number of marks, so each mark has one height slot.
        heights = new int[list.size()];
        DP_60 = DensityUtils.dpToPx(VoiceNoteEditActivity.this, 60);
        BOTTOM_EXTRA_HEIGHT = 50;
        initNavBar();
        initView();
        // Created after initView, so the listeners registered there reach the presenter only once
        // this line has run.
        mPresenter = new VoiceNotePresenter(this, mNoteInfo);
        StatisticLogger.getInstance().logNormalWithExtra("viewNote", "voice");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removing before posting keeps a single pending autosave when the screen resumes more
        // than once.
        mHandler.removeCallbacks(mAutoSaveRunnable);
        mHandler.postDelayed(mAutoSaveRunnable, 5000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHandler.removeCallbacks(mAutoSaveRunnable);
    }

    private void initNavBar() {
        iv_nav_bar_left = (ImageView) findViewById(R.id.iv_nav_bar_left);
        iv_nav_bar_left.setImageResource(R.drawable.note_nav_bar_back_icon);
        iv_nav_bar_left.setOnClickListener(this);
        iv_nav_bar_right = (ImageView) findViewById(R.id.iv_nav_bar_right);
        iv_nav_bar_right.setVisibility(View.VISIBLE);
        iv_nav_bar_right.setImageResource(R.drawable.note_nav_bar_more);
        iv_nav_bar_right.setOnClickListener(this);

        ImageView iv_right2 = (ImageView) findViewById(R.id.iv_nav_bar_right2);
        iv_right2.setImageResource(R.drawable.operation_share_icon);
        iv_right2.setVisibility(View.VISIBLE);
        iv_right2.setOnClickListener(this);
    }

    private void initView() {
        mNllRoot = (NestedLinearLayout) findViewById(R.id.nll_root);
        mEdtTitle = (EditText) findViewById(R.id.edt_note_title);
        mRecyclerMark = (RecyclerView) findViewById(R.id.recycler_voice_note_mark);
        mImgCursor = (ImageView) findViewById(R.id.img_voice_cursor);
        mCursorContainer = (RelativeLayout) findViewById(R.id.relative_voice_cursor_container);  //cursor布局
        mBtnPlay = (ImageButton) findViewById(R.id.btn_play);
        mBottomMenu = findViewById(R.id.view_bottom_menu);
        SoftKeyboardResizer.attach(this);
        // With the keyboard hidden, the bottom menu is INVISIBLE on HUAWEI devices, which keeps
        // its layout space, and GONE elsewhere. onKeyboardHide repeats the same choice.
        if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {
            mBottomMenu.setVisibility(View.INVISIBLE);
        } else {
            mBottomMenu.setVisibility(View.GONE);
        }
        mImgMenuBack = (ImageView) findViewById(R.id.iv_edit_menu_back);
        mImgMenuBack.setOnClickListener(this);
        mImgMenuBack.setEnabled(false);
        mImgMenuFore = (ImageView) findViewById(R.id.iv_edit_menu_fore);
        mImgMenuFore.setOnClickListener(this);
        mImgMenuFore.setEnabled(false);
        mImgBtnMenuPlay = (ImageButton) findViewById(R.id.ibtn_edit_menu_play);
        mImgBtnMenuPlay.setOnClickListener(this);

        mEdtTitle.setText(mNoteInfo.getNoteTitle());
        mAdapter = new VoiceMarkAdapter(VoiceNoteEditActivity.this);
        mRecyclerMark.setAdapter(mAdapter);
        mRecyclerMark.setLayoutManager(mLayoutManager);
        mAdapter.setMarks(mVoiceInfo.getMarks());
        mAdapter.setListener(VoiceNoteEditActivity.this);
        mRecyclerMark.setNestedScrollingEnabled(true);
        mBtnPlay.setOnClickListener(VoiceNoteEditActivity.this);
        mCursorContainer.setOnTouchListener(VoiceNoteEditActivity.this);
        mRecyclerMark.addOnScrollListener(onScrollListener);
        // When the keyboard shows, the bottom menu replaces the play button and the last row loses
        // its bottom margin. When it hides, both are restored.
        SoftKeyboardWatcher.register(this, new SoftKeyboardWatcher.SoftKeyboardListener() {
            @Override
            public void onKeyboardShow(int keyboardHeight) {
                mBottomMenu.setVisibility(View.VISIBLE);
                mBtnPlay.setVisibility(View.GONE);
                // The holder is null when the last row is not laid out, and then its margin is
                // left unchanged.
                RecyclerView.ViewHolder holder = mRecyclerMark.findViewHolderForAdapterPosition(mAdapter.getItemCount() - 1);
                if (holder != null) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                    params.bottomMargin = 0;
                    holder.itemView.setLayoutParams(params);
                }
            }
            @Override
            public void onKeyboardHide(int height) {
                if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {
                    mBottomMenu.setVisibility(View.INVISIBLE);
                } else {
                    mBottomMenu.setVisibility(View.GONE);
                }
                mBtnPlay.setVisibility(View.VISIBLE);
                // Posted so the margin change, scroll and height refresh run after the relayout
                // caused by the keyboard closing.
                mRecyclerMark.post(new Runnable() {
                    @Override
                    public void run() {
                        RecyclerView.ViewHolder holder = mRecyclerMark.findViewHolderForAdapterPosition(mAdapter.getItemCount() - 1);
                        if (holder != null) {
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                            params.bottomMargin = DP_60;
                            holder.itemView.setLayoutParams(params);
                            mLayoutManager.scrollToPositionWithOffset(mAdapter.getItemCount() - 1, 0);
                            calculeAllItemHeights();     //更新所有item的高度
                        }
                    }
                });
                // Refreshes heights at once from the current layout. The posted runnable refreshes
                // them again after the relayout.
                calculeAllItemHeights();     //更新所有item的高度
            }
        });
    }

    @Override
    public void setupUIState(boolean isPlaying) {
        if (isPlaying) {
            mBtnPlay.setSelected(true);
            mImgBtnMenuPlay.setSelected(true);
            mNllRoot.setCanScroll(false);
            mNllRoot.setAreaFluent(mBtnPlay);
            mNllRoot.setAreaFluent(iv_nav_bar_left);
        } else {
            mBtnPlay.setSelected(false);
            mImgBtnMenuPlay.setSelected(false);
            mNllRoot.setCanScroll(true);
        }
    }

    @Override
    public void onPlayerPositionUpdate(int progress) {
        cursorAreaHeight = mCursorContainer.getHeight();
        float translationY = calculateTranslationY(progress, getScollYDistance());
        if (translationY > cursorAreaHeight - BOTTOM_EXTRA_HEIGHT) {
            if (getCurrentSpeed(progress) == 0f) {
                mRecyclerMark.scrollBy(0, 1);
            } else {
                int scrollBy = (int) (50 * getCurrentSpeed(progress));
                scrollBy = scrollBy == 0 ? 1 : scrollBy;
                mRecyclerMark.scrollBy(0, scrollBy);
            }
            mImgCursor.setTranslationY(cursorAreaHeight - BOTTOM_EXTRA_HEIGHT);
        } else {
            mImgCursor.setTranslationY(translationY);
        }
    }

    /**
     * 根据播放的进度计算cursor在屏幕中的位置
     *
     * @param progress     当前播放的时间
     * @param scollYforbid 列表当前的滚动距离
     * @return cursor在当前屏幕中的位置
     */
    public float calculateTranslationY(int progress, int scollYforbid) {
        // The mark whose range from startTime to startTime + length holds progress is chosen. If
        // several match, the last one wins, and if none match, index 0 is used.
        int start = 0;
        float cusorPosition = 0;
        for (int i = 0; i < list.size(); i++) {
            if (progress >= list.get(i).getStartTime() && progress < list.get(i).getStartTime() + list.get(i).getLength()) {
                start = i;
            }
        }
        if (mLayoutManager.findViewByPosition(start) != null) {
            // Only the chosen row is re-measured. Earlier rows use their cached heights.
            heights[start] = mLayoutManager.findViewByPosition(start).getHeight();
            if (start == heights.length - 1) {
                heights[start] -= BOTTOM_EXTRA_HEIGHT;  //最后一个条目的距离
            }
        }
        int height = heights[start];
        int dis = 0;
        // Progress becomes the offset inside the chosen mark by subtracting the lengths of the
        // earlier marks, while dis sums their heights.
        for (int i = 0; i < start; i++) {
            dis += heights[i];
            progress -= list.get(i).getLength();
        }
        long lenth = list.get(start).getLength();
        // Example: heights [200, 300] and lengths [4000, 6000] with progress 7000 give start 1 and
        // dis 200. The remaining progress is 3000, and 3000/6000 × 300 = 150, so the result is 350
        // minus the scroll distance.
        cusorPosition = dis + (int) ((float) progress / lenth * height) - scollYforbid;
        return cusorPosition;
    }

    /**
     * Estimates how far the list has scrolled. It adds the cached heights of the rows above the
     * first visible one and the distance that row's top sits above the list. Example: first
     * visible position 2, heights 200 and 300, and top −40 give 540.
     */
    public int getScollYDistance() {
        int position = ((LinearLayoutManager) mRecyclerMark.getLayoutManager()).findFirstVisibleItemPosition();
        View firstVisiableChildView = ((LinearLayoutManager) mRecyclerMark.getLayoutManager()).findViewByPosition(position);
        int scollYforbid = 0;
        for (int i = 0; i < position; i++) {
            scollYforbid += heights[i];
        }
        scollYforbid -= firstVisiableChildView.getTop();
        return scollYforbid;
    }

    @Override
    public void onUpdateNoteSuccess() {
        finish();
    }

    @Override
    public void runOnMainThread(Runnable runnable) {
        runOnUiThread(runnable);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.pausePlay();
        }
        mHandler.removeCallbacks(mAutoSaveRunnable);
    }

    /**
     * Does not call super. The screen closes only through onUpdateNoteSuccess after the presenter
     * saves, and the autosave is stopped first so it cannot run alongside this final save.
     */
    @Override
    public void onBackPressed() {
        mHandler.removeCallbacks(mAutoSaveRunnable);
        mPresenter.updateVoiceNote(mVoiceInfo, mEdtTitle.getText().toString());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_nav_bar_left) {
            // Same save-then-close path as onBackPressed.
            mHandler.removeCallbacks(mAutoSaveRunnable);
            mPresenter.updateVoiceNote(mVoiceInfo, mEdtTitle.getText().toString());
        } else if (id == R.id.btn_play || id == R.id.ibtn_edit_menu_play) {
            //两个播放按钮的选中态同步切换
            mBtnPlay.setSelected(!mBtnPlay.isSelected());
            mImgBtnMenuPlay.setSelected(!mImgBtnMenuPlay.isSelected());
            // Both buttons were just toggled, so v's selection is the new playing state.
            if (v.isSelected()) {
                // The seek time comes from the cursor's translation plus a scroll offset. That
                // offset is the cursor view's own scrollY when nonzero, and otherwise the list's
                // scroll distance.
                if (mImgCursor.getScrollY() != 0) {
                    mPresenter.seekTo(calculateCurrentPlayTime(mImgCursor.getTranslationY(), mImgCursor.getScrollY()));
                } else {
                    mPresenter.seekTo(calculateCurrentPlayTime(mImgCursor.getTranslationY(), getScollYDistance()));
                }
                mNllRoot.setCanScroll(false);
                mPresenter.startPlay();
                mNllRoot.setAreaFluent(mBtnPlay);
            } else {
                mPresenter.stopPlay();
                mNllRoot.setCanScroll(true);
            }
        } else if (id == R.id.iv_edit_menu_back) {
            // Popping from undo restores that text. restoreHistory then pushes the replaced text
            // onto redo.
            if (!mStackUndo.isEmpty()) {
                EditHistory history = mStackUndo.pop();
                restoreHistory(history, true);
            }
        } else if (id == R.id.iv_edit_menu_fore) {
            if (!mStackRedo.isEmpty()) {
                EditHistory history = mStackRedo.pop();
                restoreHistory(history, false);
            }
        } else if (id == R.id.iv_nav_bar_right) {
            showMoreDialog();
        } else if (id == R.id.iv_nav_bar_right2) {
            ShareNoteHelper.shareNote(VoiceNoteEditActivity.this, mNoteInfo);
        }
    }

    /**
     * Snapshot of one mark row: its adapter position, the selection index to restore, and the
     * text.
     */
    private class EditHistory {

        private int position;
        private int cursor;
        private String content;

        public EditHistory(int position, int cursor, String content) {
            this.position = position;
            this.cursor = cursor;
            this.content = content;
        }
    }

    /**
     * 右上角菜单弹框
     */
    private void showMoreDialog() {
        // The convert-to-text option is offered only when the voice info has content.
        boolean isShowConvertToText = !mVoiceInfo.isContentEmpty();
        NoteMenuDialogs.showVoiceMenu(VoiceNoteEditActivity.this, isShowConvertToText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Menu indices are 1 re-record, 2 details, 3 convert to text, 4 copy and 5 delete.
                // Any other index does nothing.
                switch (which) {
                    case 3:
                        //转文字
                        String noteContent = mVoiceInfo.convertFullTextHtml();
                        // The voice note stays as it is. A new note with a random id, the title
                        // plus a suffix, the voice summary and the HTML text is inserted with type
                        // "1", and then this screen finishes directly.
                        NoteInfoBean textBean = new NoteInfoBean();
                        textBean.setNoteId(NoteUtils.randomUuid());
                        textBean.setNoteTitle(mNoteInfo.getNoteTitle() + "_文字版");
                        textBean.setNoteSummary(mVoiceInfo.getSummary());
                        textBean.setNoteContent(noteContent);
                        textBean.setNoteType("1");
                        NoteDatabase.getInstance(getApplicationContext()).insertNote(textBean);
                        StatisticLogger.getInstance().logNormalWithExtra("addNote", "text");
                        ToastUtil.showToast(getApplicationContext(), R.string.convert_to_normal_success);
                        finish();
                        break;
                    case 2:
                        //笔记详情
                        Intent intentDetail = new Intent(getApplicationContext(), NoteDetailActivity.class);
                        intentDetail.putExtra("noteId", mNoteId);
                        startActivity(intentDetail);
                        break;
                    case 1:
                        //重新录制
                        Intent intentRerecord = new Intent(getApplicationContext(), VoiceNoteRecordActivity.class);
                        intentRerecord.putExtra("noteId", mNoteInfo.getNoteId());
                        startActivity(intentRerecord);
                        finish();
                        break;
                    case 4:
                        //复制
                        String copyText = mVoiceInfo.convertFullText();
                        // Puts the plain full text of the marks on the clipboard with an empty
                        // label.
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setPrimaryClip(ClipData.newPlainText("", copyText));
                        ToastUtil.showToast(getApplicationContext(), R.string.copy_success);
                        break;
                    case 5:
                        //删除
                        confirmDeleteNote();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The note is deleted only after the positive button. The deletion is logged, the presenter
     * deletes, and the screen closes. The negative button does nothing.
     */
    private void confirmDeleteNote() {
        DialogUtils.showConfirmDialog(
                VoiceNoteEditActivity.this,
                getString(R.string.alert_tips),
                getString(R.string.sure_to_delete_note),
                new DialogUtils.DialogCallback() {
                    @Override
                    public void onPositiveCallBack() {
                        StatisticLogger.getInstance().logNormalWithExtra("deleteNote", "voice");
                        mPresenter.deleteNote();
                        finish();
                    }

                    @Override
                    public void onNegativeCallBack() {
                    }
                });
    }

    /**
     * 当在cursor区域中触摸时, 把cursor的位置定在手指的位置
     *
     * @param v     View
     * @param event event
     * @return boolean
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Heights are refreshed first, and their sum is the total list height. The touch y is
        // clamped to 0 from below. A touch beyond the total height is not consumed and does not
        // move the cursor. Otherwise the cursor follows the finger and playback seeks to the time
        // under it.
        calculeAllItemHeights();  //更新所有item的高度
        float height = 0f;
        for (int i = 0; i < heights.length; i++) {
            height += heights[i];
        }
        float y = event.getY();
        if (y < 0) {
            y = 0;
        }
        if (y <= height) {
            mImgCursor.setTranslationY(y);
            mPresenter.seekTo(calculateCurrentPlayTime(y, getScollYDistance()));
            return true;
        } else {
            return false;
        }
    }

    /**
     * 更新所有item的高度
     */
    private void calculeAllItemHeights() {
        for (int i = 0; i < list.size(); i++) {
            if (mLayoutManager.findViewByPosition(i) != null) {
                heights[i] = mLayoutManager.findViewByPosition(i).getHeight();
                if (i == list.size() - 1) {
                    heights[i] -= BOTTOM_EXTRA_HEIGHT;
                }
            }
        }
    }

    /**
     * 跟据cursor当前的位置计算当前播放的时间点
     *
     * @param positionY    cursor当前位置
     * @param scollYforbid 列表当前的滚动距离
     * @return 当前播放的时间点
     */
    public int calculateCurrentPlayTime(float positionY, int scollYforbid) {
        // Inverse of calculateTranslationY. The scroll distance is added to get a position within
        // the list content. The row holding that position is found from cumulative heights, the
        // offset inside it is scaled to time, and the lengths of the earlier marks are added.
        int playTime = 0;
        positionY += scollYforbid;
        // Positions above the list content give time 0.
        if (positionY < 0) {
            return playTime;
        }
        calculeAllItemHeights();
        int sum = 0;
        for (int i = 0; i < heights.length; i++) {
            sum += heights[i];
            if (positionY < sum) {
                int dis = 0;
                for (int j = 0; j < i; j++) {
                    dis += heights[j];
                }
                float height = positionY - dis;
                // Example: heights [200, 300], lengths [4000, 6000] and a position of 350 pick row
                // 1 with offset 150. That gives 150 ÷ (300/6000) = 3000, and adding 4000 gives
                // 7000. A position past all rows leaves playTime at 0.
                playTime = (int) (height / ((float) heights[i] / list.get(i).getLength()));
                for (int j = 0; j < i; j++) {
                    playTime += list.get(j).getLength();
                }
                break;
            }
        }
        return playTime;
    }

    /**
     * Editing a row can change row heights, so the cursor is placed again from the current play
     * position.
     */
    @Override
    public void onTextChanged(int position) {
        resetCursorPositionByPlay();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result for request 901 carries an address under "resultOfAddress", which is used to
        // send the note by email.
        if (901 == requestCode && Activity.RESULT_OK == resultCode) {
            String emailAddress = data.getStringExtra("resultOfAddress");
            ShareNoteHelper.sendNoteByEmail(VoiceNoteEditActivity.this, emailAddress, mNoteInfo);
        }
    }

    /**
     * On each scroll, the cursor is placed from the play position and scroll distance and clamped
     * at the bottom limit. When it sits at the limit and the list moves upward (dy < 0), playback
     * seeks to the time under the cursor.
     */
    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            cursorAreaHeight = mCursorContainer.getHeight();
            float translationY = calculateTranslationY(mPresenter.getCurrentPosition(), getScollYDistance());
            mImgCursor.setTranslationY(translationY);
            if (mImgCursor.getTranslationY() > cursorAreaHeight - BOTTOM_EXTRA_HEIGHT) {
                mImgCursor.setTranslationY(cursorAreaHeight - BOTTOM_EXTRA_HEIGHT);
            }
            if (mImgCursor.getTranslationY() == (cursorAreaHeight - BOTTOM_EXTRA_HEIGHT) && dy < 0) {
                mPresenter.seekTo(calculateCurrentPlayTime(mImgCursor.getTranslationY(), getScollYDistance()));
            }
        }
    };

    private void resetCursorPositionByPlay() {
        calculeAllItemHeights();  //更新所有item的高度
        int progress = mPresenter.getCurrentPosition();
        int playingItemIdx = 0;//初始播放位置（第一项）
        long lengthCount = 0;
        // Lengths of marks that end at or before progress are summed. The index ends at the mark
        // holding progress.
        while (playingItemIdx < list.size() && lengthCount + list.get(playingItemIdx).getLength() <= progress) {
            //playingItemIdx小于list大小并且累计长度加上该项长度不超过当前的进度则继续命中
            lengthCount += list.get(playingItemIdx).getLength();
            playingItemIdx++;
        }
        // Nothing moves when progress lies past the last mark.
        if (playingItemIdx >= list.size()) {
            return;//超出有效范围则不处理
        }
        // The offset inside the current mark, in the same units as its length.
        float beginPointOfCurrentItem = progress - lengthCount;//progress减去之前各项的长度
        float offsetOfCurrentItem = heights[playingItemIdx] * beginPointOfCurrentItem / list.get(playingItemIdx).getLength();//当前的偏移量=当前项高度*（beginPointOfCurrentItem/当前项内容长度）
        int offsetOfExceptCurrentItem = 0;
        for (int i = 0; i < playingItemIdx; i++) {
            offsetOfExceptCurrentItem += heights[i];//除了当前播放项的之前项的高度
        }
        // Converts from list-content coordinates to on-screen coordinates by subtracting the
        // scroll distance.
        mImgCursor.setTranslationY(offsetOfCurrentItem + offsetOfExceptCurrentItem - getScollYDistance());
    }

    /**
     * Pixels per time unit for the mark holding progress, or for mark 0 if none holds it. The
     * visible row is re-measured here without the last-row subtraction.
     */
    public float getCurrentSpeed(int progress) {
        int start = 0;
        for (int i = 0; i < list.size(); i++) {
            if (progress >= list.get(i).getStartTime() && progress < list.get(i).getStartTime() + list.get(i).getLength()) {
                start = i;
            }
        }
        if (mLayoutManager.findViewByPosition(start) != null) {
            heights[start] = mLayoutManager.findViewByPosition(start).getHeight();
        }
        float speed = (float) heights[start] / (float) list.get(start).getLength();
        return speed;
    }

    /**
     * Any new snapshot empties redo, so redo only replays steps that were undone. Back is enabled
     * and forward is disabled to match.
     */
    public void addEditHistory(int position, int cursor, String content) {
        mStackRedo.clear();
        mStackUndo.push(new EditHistory(position, cursor, content));
        mImgMenuBack.setEnabled(true);
        mImgMenuFore.setEnabled(false);
    }

    private void restoreHistory(final EditHistory history, final boolean isUndo) {
        if (history == null) {
            return;
        }
        // Stops if the history is null or the adapter has no mark at that position.
        final VoiceMarkBean markBean = mAdapter.getMark(history.position);
        if (markBean == null) {
            return;
        }
        mRecyclerMark.scrollToPosition(history.position);
        // The model is updated before the post, so the mark takes the restored text even when its
        // row cannot be found afterward.
        markBean.setContent(history.content);
        // Runs after the scroll so the target row can be laid out. If it is still not laid out,
        // neither stack changes.
        mRecyclerMark.post(new Runnable() {
            @Override
            public void run() {
                VoiceMarkAdapter.VoiceMarkViewHolder holder = (VoiceMarkAdapter.VoiceMarkViewHolder) mRecyclerMark
                        .findViewHolderForAdapterPosition(history.position);
                if (holder == null) {
                    return;
                }
                View editText = holder.itemView.findViewById(R.id.edt_voice_content);
                if (!(editText instanceof EditText)) {
                    return;
                }
                EditText et = (EditText) editText;
                // The text and selection end currently in the row are captured before they are
                // overwritten and pushed to the opposite stack.
                EditHistory recharge = new EditHistory(history.position, et.getSelectionEnd(), et.getText().toString());
                // The holder is detached as the text watcher during setText, so the restore does
                // not reach it as a normal edit.
                et.removeTextChangedListener(holder);
                et.setText(markBean.getContent());
                et.requestFocus();
                // history.cursor must lie within the restored text, because setSelection rejects
                // an index past its end.
                et.setSelection(history.cursor);
                et.addTextChangedListener(holder);
                if (isUndo) {
                    mStackRedo.push(recharge);
                } else {
                    mStackUndo.push(recharge);
                }
                // Both menu buttons reflect whether their stack still has entries.
                mImgMenuBack.setEnabled(!mStackUndo.isEmpty());
                mImgMenuFore.setEnabled(!mStackRedo.isEmpty());
            }
        });
    }
}
