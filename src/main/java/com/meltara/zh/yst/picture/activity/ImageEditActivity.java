/*
 * Extends the image editor with an emoticon sticker panel, a menu of actions after editing, and
 * watching for a message revoke. start rejects empty and GIF paths before launching. onCreated
 * reads the mode and message id, and when the mode is not MODE_SAVE_IMAGE and an id is given, a
 * revoke closes the editor. Done either saves through the base class and finishes, or opens a
 * forward, collect and save menu while a QR scan of the edited bitmap runs, adding a decode item
 * if a code is found. Each menu action first saves the edited bitmap to the gallery and then acts
 * on the saved path.
 */
package com.meltara.zh.yst.picture.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.qrcode.QrScanHandler;
import app.qrcode.ScanResultListener;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.favorite.FavoriteManager;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.ui.lib.edit.IMGEditActivity;
import com.meltara.zh.ui.lib.edit.IMGEditBaseActivity;
import com.meltara.zh.ui.lib.edit.core.util.FileUtils;
import com.meltara.zh.ui.lib.ui.ZHToast;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.ContactIntents;
import com.meltara.zh.yst.chat.activity.EmotionManageActivity;
import com.meltara.zh.yst.chat.fragment.EmoticonFragment;
import com.meltara.zh.yst.chat.fragment.EmotionGroup;
import com.meltara.zh.yst.chat.fragment.EmotionMatch;
import com.meltara.zh.yst.common.forward.ForwardImage;
import com.meltara.zh.yst.common.util.DuplicateClickUtil;
import com.meltara.zh.yst.common.viewsupport.PopupMenuWindow;
import com.meltara.zh.yst.commutil.SystemUtils2;
import com.meltara.zh.yst.message.MsgCache;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.session.cache.UISession;
import com.meltara.zh.yst.view.RevokeWatcher;

import java.io.File;
import java.util.Locale;

public class ImageEditActivity extends IMGEditActivity implements ScanResultListener {
    /**
     * Intent key for the Done behaviour, MODE_POP_MENU or MODE_SAVE_IMAGE.
     */
    public static final String CLICK_DONE_MODE = "CLICK_DONE_MODE";
    public static final String EXTRA_MESSAGE_ID = "EXTRA_MESSAGE_ID";
    /**
     * Request code used when starting the forward screen.
     */
    public static final int REQ_IMAGE_EDIT = 188;
    /**
     * Request code for opening EmotionManageActivity from the panel's add button.
     */
    protected static final int REQUEST_CODE_IMAGE_EMOTION = 0x3;
    public static final int MODE_POP_MENU = 1;
    public static final int MODE_SAVE_IMAGE = 2;
    /**
     * Overwritten in onCreated from the intent, with the same default.
     */
    private int currentMode = MODE_SAVE_IMAGE;
    private PopupMenuWindow popMenu;
    protected QrScanHandler mQRDecodeProxy;
    private RevokeWatcher mMsgRevokedDialog;
    protected EmoticonFragment mEmoticonFragment;
    /**
     * Sends each emoticon chosen in the panel to onEmotion as a resource id or a Uri, then hides
     * the panel.
     */
    private EmoticonFragment.EmoticonListener2 mEmoticonListener = new EmoticonFragment.EmoticonListener2() {

        @Override
        public void onSendClicked() {

        }

        @Override
        public void onAddCustomEmoticon() {
            intoSelectEmotionPictureActivity();

        }

        @Override
        public void onCustomEmoticonSelected(int tab, String emoticon, String resName) {
            if (resName != null) {
                // Custom emoticons arrive as a path string, parsed into a Uri for the editor.
                onEmotion(Uri.parse(resName));
            }
            hideFragment(mEmoticonFragment);

        }

        @Override
        public void onImageEmoticonSelected(String description) {
            if (description != null) {
                ZLog.I(IMGEditBaseActivity.TAG, description);
                EmotionMatch emotionMatch = EmotionGroup.isInEmotion(description, getBaseContext());
                // A resource id of 0 means no built-in drawable matched, so the asset path is used
                // instead.
                if (emotionMatch.getResId() != 0) {
                    onEmotion(emotionMatch.getResId());
                } else {
                    onEmotion(Uri.parse(emotionMatch.getAssetPath()));
                }
                hideFragment(mEmoticonFragment);
            }

        }

        @Override
        public void onEmoticonSelected(int resId, String text) {
            onEmotion(resId);
            hideFragment(mEmoticonFragment);

        }

        @Override
        public void onOpenEmoticonSet() {
        }
    };

    public static void start(Context context, String imagePath, int mode) {
        // An empty message id means onCreated never sets up revoke watching.
        start(context, imagePath, mode, "");
    }

    public static void start(Context context, String imagePath, int mode, String messageId) {
        if (imagePath == null || TextUtils.isEmpty(imagePath)) {
            ZHToast.create(context).setText(R.string.zh_image_url_err).show();
            return;
        }
        // Lower-casing with Locale.ROOT avoids locale-specific case rules, so "A.GIF" is caught as
        // well as "a.gif".
        if(imagePath.toLowerCase(Locale.ROOT).endsWith(".gif")){
            ZHToast.create(context).setText(R.string.zh_image_gif_can_not_edit).show();
            return;
        }
        Intent intent = new Intent(context, ImageEditActivity.class);
        intent.putExtra("IMAGE_PATH", imagePath);
        intent.putExtra(CLICK_DONE_MODE, mode);
        intent.putExtra(EXTRA_MESSAGE_ID, messageId);
        context.startActivity(intent);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        mQRDecodeProxy = new QrScanHandler(this,this);
        String messageId = getIntent().getStringExtra(EXTRA_MESSAGE_ID);
        currentMode = getIntent().getIntExtra(CLICK_DONE_MODE, MODE_SAVE_IMAGE);
        // Revoke watching applies only to the menu mode with a non-empty message id.
        if (currentMode == MODE_SAVE_IMAGE || TextUtils.isEmpty(messageId)) {
            return;
        }
        mMsgRevokedDialog = new RevokeWatcher(this, new RevokeWatcher.WarningDialogAdapter() {
            @Override
            public void onWarningDialogOK() {
                // Once the revoke warning is acknowledged, the editor closes and reports
                // RESULT_OK.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        mMsgRevokedDialog.watchRevoke(messageId);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_emotion) {
            showEmotionPanel();
        }
    }

    public void showPopupMenu() {
        // Item ids 1, 7 and 2 match the cases in popMenuItemClick; id 6 is added later by
        // onScanResult.
        popMenu = new PopupMenuWindow(this, true);
        popMenu.setAnchorView(mImgView);
        popMenu.addMenuItem(getString(R.string.forward), Color.BLACK, 1);
        popMenu.addMenuItem(getString(R.string.collect), Color.BLACK, 7);
        popMenu.addMenuItem(getString(R.string.general_savelocal), Color.BLACK, 2);
        popMenu.setItemListener(new PopupMenuWindow.OnPopMenuItemClickListener() {
            @Override
            public void onPopMenuItemClick(int item) {
                popMenuItemClick(item);
            }
        });
        popMenu.show();
    }

    public void popMenuItemClick(final int menuItemId) {
        // An id of -1 returns before anything is saved or finished.
        if (menuItemId == -1) {
            return;
        }
        // A null bitmap skips saving entirely, yet the editor still finishes below unless the id
        // is 6.
        Bitmap bitmap = mImgView.saveBitmap();
        if (bitmap != null) {
            FileUtils.saveImageToGallery(this, bitmap, new FileUtils.OnSaveToLocalListener() {
                @Override
                public void saveToLocalSuccessListener(String message) {
                    // Runs only after the gallery save succeeds, with the saved path as message;
                    // the QR item (6) is also saved before the scanned content opens.
                    switch (menuItemId) {
                        case 1: {
                            toForward(message);
                            break;
                        }
                        case 2: {
                            ZHToast.create(getBaseContext()).setText(getString(R.string.save_ok) + message).show();
                            break;
                        }
                        case 6:{
                            mQRDecodeProxy.openScannedContent();
                            break;
                        }
                        case 7: {
                            toFavorite(message);
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }

                @Override
                public void saveToLocalFailListener(String message) {
                    ZHToast.create(getBaseContext()).setText(message).show();
                }
            });
        }
        // The QR decode item keeps the editor open
        if (menuItemId != 6) {
            finish();
        }
    }

    private void toForward(String localPath) {
        Intent intent = ContactIntents.buildForwardIntent(null, this, new ForwardImage(localPath));
        startActivityForResult(intent, REQ_IMAGE_EDIT);
    }

    private void toFavorite(String localPath) {
        // Builds an image message in the current session from the saved file and adds it to
        // favorites. On success it shows collected, for code 207009 favoritefailed, and for any
        // other failure fav_is_empty; a null message or result shows nothing.
        Uri fileUri = Uri.fromFile(new File(localPath));
        if (fileUri != null) {
            UISession uiSession = SessionCache.inst().getCurrentSession();
            IMessage msg = MsgCache.inst().createImageMsg(uiSession, fileUri);
            if (msg != null) {
                FavoriteManager favoriteManager = ZHOpenSDK.getManager(FavoriteManager.class);
                Result<Void> result = favoriteManager.addFavorite(msg);
                if (result != null) {
                    if (result.isSuc()) {
                        ZHToast.create(getBaseContext()).setText(R.string.general_collected).show();
                    } else {
                        if (result.code() == 207009) {
                            ZHToast.create(getBaseContext()).setText(R.string.general_favoritefailed).show();
                        } else {
                            ZHToast.create(getBaseContext()).setText(R.string.fav_is_empty).show();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDoneClick() {
        // When isFastClick(1500L) returns true, the click is dropped.
        if (DuplicateClickUtil.isFastClick(1500L)) {
            return;
        }
        switch (currentMode) {
            case MODE_POP_MENU:
                // The popup is created before the scan starts, so onScanResult can add the decode
                // item to a non-null popMenu.
                showPopupMenu();
                mQRDecodeProxy.scanBitmap(this, mImgView.saveBitmap());
                break;
            case MODE_SAVE_IMAGE:
                super.onDoneClick();
                finish();
                break;
            default:
                break;
        }
    }

    private void showEmotionPanel() {
        // The fragment is looked up by tag first so that repeated taps reuse one panel instead of
        // adding duplicates.
        mEmoticonFragment = (EmoticonFragment) getSupportFragmentManager().findFragmentByTag("emoticon");
        if (mEmoticonFragment == null) {
            mEmoticonFragment = new EmoticonFragment(mEmoticonListener);
            Bundle arguments = new Bundle();
            arguments.putInt("type", 1);
            mEmoticonFragment.setArguments(arguments);
            addFragment(R.id.chat_emoticon_panel, mEmoticonFragment, "emoticon");
        } else if (!mEmoticonFragment.isVisible()) {
            showFragment(mEmoticonFragment);
        }

    }

    @Override
    public void hideEmotionFragment() {
        super.hideEmotionFragment();
        // The base class hides its own panel first, then this one is hidden too.
        hideFragment(mEmoticonFragment);
    }

    public void intoSelectEmotionPictureActivity() {
        // Emoticon management opens only when checkSdcard allows it.
        if (SystemUtils2.checkSdcard(this)) {
            startActivityForResult(new Intent(ImageEditActivity.this, EmotionManageActivity.class),
                    REQUEST_CODE_IMAGE_EMOTION);
        }
    }

    @Override
    public void onScanResult(boolean result) {
        if(result){
            popMenu.addMenuItem(getString(R.string.decode_qrcode), Color.BLACK, 6);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 200 is handed to the QR handler, after which the
        // editor closes.
        if (resultCode == Activity.RESULT_OK && requestCode == 200) {
            mQRDecodeProxy.handleIntentResult(data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the revoke watcher set up in onCreated and drops the reference.
        if (mMsgRevokedDialog != null) {
            mMsgRevokedDialog.release();
            mMsgRevokedDialog = null;
        }
    }
}
