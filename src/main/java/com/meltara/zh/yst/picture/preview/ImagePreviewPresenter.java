/*
 * Presenter behind the image preview screen. readIntent takes the peer id and a Parcelable data
 * strategy. loadCurrentData starts revoke observation and the first load. loadNextData and
 * loadPreviousData fetch neighbouring images and push them to the view through viewPagerAddData.
 * It also carries out the menu actions, starts original-image downloads through AttachmentManager,
 * and hides the chat file button after a 3-second timer. setActor and readIntent must come before
 * loadCurrentData or getSource, and release cancels the strategy task, the timer and the revoke
 * observer.
 */
package com.meltara.zh.yst.picture.preview;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.meltara.zh.sdk.baselib.api.EventObserver;
import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.SimpleCallback;
import com.meltara.zh.sdk.baselib.magi.task.impl.ZhTaskMaker;
import com.meltara.zh.sdk.baselib.utils.ContextUtil;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.baselib.utils.net.NetworkUtils;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.attachment.AttachmentManager;
import com.meltara.zh.sdk.im.api.favorite.FavoriteManager;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;
import com.meltara.zh.sdk.im.api.message.MsgManager;
import com.meltara.zh.sdk.im.api.message.constant.AttachmentStatus;
import com.meltara.zh.sdk.im.api.message.model.IAttachment;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.model.IMsgChangeEvent;
import com.meltara.zh.sdk.im.api.message.model.IMsgRevokeInfo;
import com.meltara.zh.sdk.im.api.message.payloads.IImagePayload;
import com.meltara.zh.sdk.im.api.message.payloads.IMergePayload;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.ContactIntents;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.chat.ImageInfo;
import com.meltara.zh.yst.common.forward.ForwardImage;
import com.meltara.zh.yst.common.util.FileUtils;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.commutil.SystemUtils2;
import com.meltara.zh.yst.message.AttachmentCache;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ImagePreviewPresenter implements PreviewContract.PresenterContract,QrScanContract.ScanResultListener {

    /**
     * One in-flight flag per direction blocks overlapping loads. Each flag is cleared only inside
     * its load callback.
     */
    private boolean isNextLoading;
    private boolean isPreLoading;
    /**
     * The timer that hides the chat file button, kept so it can be cancelled.
     */
    private ZhTaskMaker.Future pendingTask;

    private IImageDataStrategy dataStrategy;
    private PreviewContract.ViewContract view;
    private long peerId;
    private QrScanContract.QrScanHandler fileOpener;
    private boolean isFavoriteList = false;
    /**
     * Set only by observeRevoke when peerId is positive.
     */
    private Observation<IMsgChangeEvent> msgChangeObservation = null;

    /**
     * 保存结果回调
     */
    public interface SaveCallback {
        void onSaved(String fileUrl);

        void onFailure();
    }

    @Override
    public void setActor(PreviewContract.ViewContract actor) {
        attachView(actor);
    }

    /**
     * 绑定视图
     *
     **/
    public void attachView(PreviewContract.ViewContract view) {
        this.view = view;
        // The scan handler gets this presenter as its listener, so scan results come back to
        // onScanResult.
        fileOpener = new QrScanContract.QrScanHandler(view.getContext(), this);
    }

    @Override
    public void onScanResult(boolean enableScan) {
        if (enableScan) {//有二维码时，出现“在线识别”
            view.addPopItem();
        }
    }

    private void saveImage(ImageInfo info, final SaveCallback callback) {
        String fileUrl = "";
        File file = null;
        //有原图先取原图
        if (ImageInfo.isFileExist(info.getFile()) || ImageInfo.isFileExist(info.getOrigin())) {
            // longimage,get original picture
            if (ImageInfo.isFileExist(info.getOrigin()))
                file = new File(info.getOrigin().getPath());
            else
                file = new File(info.getFile().getPath());

            // The album copy is named with the thumbnail file's id even when the original is the
            // file being saved.
            fileUrl = FileUtils.saveToAlbum(view.getContext(), ContextUtil.DirectoryBuilder.DIR_IMAGE, info.getFile().getId(), file);

            if (callback != null)
                callback.onSaved(fileUrl);//弹出吐丝
        } else {//没有原图，也没有缩略图
            if (callback != null)
                callback.onFailure();
        }

    }

    @Override
    public void downloadCurrentOrigin(long peerId) {
        ImageInfo info = view.getCurrentImageInfo();
        // A null info also ends in the network toast, because both checks share one else branch.
        if (info!= null && NetworkUtils.isNetworkAvailable(view.getContext())) {
            // Nothing happens when the original is already on disk.
            if (!ImageInfo.isFileExist(info.getOrigin())) {
                    view.setBottomPanelVisibility(View.GONE);
                    info.isDownloadingOrigin = true;
                    downloadImage(info);
            }
        } else {
            ToastUtils.showShortToast(view.getContext(), "请检查网络状况");
        }
    }

    @Override
    public void openWithOtherApp(ImageInfo info) {
        // Without a mounted SD card, or with neither file on disk, nothing is opened.
        if (SystemUtils2.isSdcardMounted()) {
            // open origin
            if (ImageInfo.isFileExist(info.getOrigin())) {
                ZLog.D("原图:index=" + info.index);
                fileOpener.scanFile(view.getContext(), info.getOrigin().getPath());
            } else if (ImageInfo.isFileExist(info.getFile())) {
                fileOpener.scanFile(view.getContext(), info.getFile().getPath());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request 200 passes its result to the scan handler and then closes the preview.
                case 200:
                    fileOpener.handleIntentResult(data);
                    view.getContext().finish();//关闭预览页面
                    break;
                default:
                    break;
            }
        }
        // A result code of 100 also closes the preview, whatever the request code is.
        if(resultCode == 100){
            view.getContext().finish();
        }
    }

    @Override
    public void downloadImage(final ImageInfo item) {
        if (item != null) {
            IMessage msg = item.message;
            if (msg != null) {
                // For a merged message, the entry with the same id as the outer message is looked
                // up, and its thumbnail attachment (getFileId) is downloaded whether or not the
                // original was asked for.
                if (msg.getPayload().getType() == PayloadTypeDef.MERGE) {
                    IMergePayload mu = (IMergePayload) msg.getPayload();
                    List<IMergePayload.MergedMessage> mus = mu.getMergedMsgList();
                    for (IMergePayload.MergedMessage mi : mus) {
                        IMessage imgMsg = mi.message;
                        if (imgMsg.getId().equals(msg.getId())) {
                            if (imgMsg.getPayload().getType() == PayloadTypeDef.IMAGE) {
                                IImagePayload imagePayload = (IImagePayload) imgMsg.getPayload();
                                IAttachment iAttachment = AttachmentCache.getInstance().getAttachment2(imagePayload.getFileId());
                                if (iAttachment != null)
                                    downloadAttachment(iAttachment);
                            }
                        }
                    }
                } else {
                    // A plain image message downloads its original only when flagged, and only if
                    // that attachment is not already transferring.
                    if (msg.getPayload().getType() == PayloadTypeDef.IMAGE && item.isDownloadingOrigin) {//下载原图
                        IImagePayload imagePayload = (IImagePayload) msg.getPayload();
                        IAttachment iAttachment = AttachmentCache.getInstance().getAttachment2(imagePayload.getOriginId());
                        if(iAttachment!=null  && (iAttachment.getStatus() != AttachmentStatus.TRANSFERRING))
                            downloadAttachment(iAttachment);
                    }
                }
            }
        }

    }

    private void downloadAttachment(IAttachment attachment) {
        ZHOpenSDK.getManager(AttachmentManager.class).downloadAttachment(attachment, new SimpleCallback<Void>() {
            @Override
            public void onFailed(int code, String errorInfo) {
                // Only error 208010 is shown to the user; other failures are silent.
                if (code == 208010)
                    ToastUtils.showShortToast(view.getContext(), errorInfo);
            }
        });
    }

    private void forwardImage() {
        ImageInfo info = view.getCurrentImageInfo();
        if(info != null){
            IImagePayload imagePayload = null;
            // Uses the same lookup in the merged list as downloadImage; if several entries match,
            // the last one wins.
            if (info.message.getPayload().getType() == PayloadTypeDef.MERGE) {
                for (IMergePayload.MergedMessage mi : ((IMergePayload) info.message.getPayload()).getMergedMsgList()) {
                    if (mi.message.getId().equals(info.message.getId()) && mi.message.getPayload().getType() == PayloadTypeDef.IMAGE)
                        imagePayload = (IImagePayload) mi.message.getPayload();
                }
            } else {
                imagePayload = (IImagePayload) info.message.getPayload();
            }
            // Nothing is forwarded when no image payload was found.
            if (imagePayload == null)
                return;
            ForwardImage m = new ForwardImage(imagePayload);
            Intent intent = ContactIntents.buildForwardIntent(null, view.getContext(), m);
            // Request code 100; the result comes back through onActivityResult.
            view.getContext().startActivityForResult(intent, 100);
        }
    }

    /**
     * 收藏图片
     */
    private void addToFavorite(IMessage msg) {
        // A null result shows nothing. Error 207009 shows the favorite-failed message, and any
        // other failure shows fav_is_empty.
        Result<Void> ret = ZHOpenSDK.getManager(FavoriteManager.class).addFavorite(msg);
        if (ret != null) {
            if (ret.isSuc()) {
                ToastUtils.showShortToast(view.getContext(), R.string.general_collected);
            } else {
                if (ret.code() == 207009) {
                    ToastUtils.showShortToast(view.getContext(), R.string.general_favoritefailed);
                } else {
                    ToastUtils.showShortToast(view.getContext(), R.string.fav_is_empty);
                }
            }
        }
    }

    @Override
    public void flashChatFileButton() {
        // The button is shown now and hidden when the 3-second timer fires.
        view.showChatFileButton(true);

        // The task does no work; it only provides the delay.
        ZhTaskMaker.Task task = new ZhTaskMaker.Task() {
            @Override
            public Object work() {
                return null;
            }

            @Override
            public void onError(Exception e) {

            }
        };
        // Only the latest timer is kept. A call made before an earlier timer finishes cancels
        // that timer, so release() only has the newest one to cancel.
        if (pendingTask != null)
            pendingTask.cancel();
        // resultOnUI makes the hide step run on the UI thread.
        pendingTask = ZhTaskMaker.getInstance().submitDisposable(task, 3, TimeUnit.SECONDS).resultOnUI().schedule(new ZhTaskMaker.ITaskListener() {
            @Override
            public void onResult(Object param) {
                view.showChatFileButton(false);
            }
        });
    }

    @Override
    public void onMenuItemClick(int itemId) {
        // Item ids 1, 2, 6, 7 and 8 map to menu entries; other ids are ignored.
        switch (itemId) {
            case 1:// 转发
                forwardImage();
                break;
            case 2:// 保存图片
                ImageInfo info = view.getCurrentImageInfo();
                this.saveImage(info, new SaveCallback() {
                    @Override
                    public void onSaved(String fileUrl) {
                        ToastUtils.showShortToast(view.getContext(), fileUrl);
                    }

                    @Override
                    public void onFailure() {
                        ToastUtils.showShortToast(view.getContext(), R.string.savefailed);
                    }
                });
                break;
            case 6://在线识别
                fileOpener.openScannedContent();
                break;
            case 7://收藏
                addToFavorite(view.getCurrentImageInfo().message);
                break;
            case 8://编辑图片
                view.intoImageEdit();
                break;
            default:
                break;
        }
    }

    public void loadNextData(final String messageId) {
        // Does nothing when there is no strategy or a load in this direction is still running.
        if (dataStrategy != null && !isNextLoading) {
            isNextLoading = true;
            dataStrategy.getNextData(messageId, new IImageDataStrategy.DataLoadCallback() {
                @Override
                public void onLoaded(List<ImageInfo> imageInfos, int nextIndex) {
                    isNextLoading = false;
                    if (imageInfos != null && imageInfos.size() != 0) {
                        // The flag passed is false for later data and true for earlier data, which
                        // the view adds at the front.
                        view.viewPagerAddData(imageInfos, false);
                    }
                }
            });
        }
    }

    public void loadPreviousData(final String messageId) {
        if (dataStrategy != null && !isPreLoading) {
            isPreLoading = true;
            dataStrategy.getPreData(messageId, new IImageDataStrategy.DataLoadCallback() {
                @Override
                public void onLoaded(List<ImageInfo> imageInfos, int nextIndex) {
                    isPreLoading = false;
                    if (imageInfos != null && imageInfos.size() != 0) {
                        view.viewPagerAddData(imageInfos, true);
                    }
                }
            });
        }
    }


    @Override
    public void loadCurrentData(IImageDataStrategy.DataLoadCallback callback) {
        // Starts the revoke observer, then the strategy's own first load; dataStrategy must
        // already be set by readIntent.
        observeRevoke();
        dataStrategy.getCurrentData(callback);
    }

    @Override
    public void release() {
        if(dataStrategy != null)
            dataStrategy.cancelTask();
        if(pendingTask != null)
            pendingTask.cancel();
        if (msgChangeObservation != null){
            // Removing the observer stops revoke events from reaching a view that has been
            // released.
            msgChangeObservation.setObserver(null);
            msgChangeObservation = null;
        }
    }

    @Override
    public IImageDataStrategy.SourceEnum getSource() {
        // Depends on dataStrategy being set by readIntent.
        return dataStrategy.getSource();
    }

    @Override
    public void readIntent(Intent intent) {
        // Defaults to 0, and then observeRevoke registers nothing.
        peerId = intent.getLongExtra("peerid",0);
        dataStrategy = intent.getParcelableExtra("strategy");
        // The favorites list is recognised by the strategy's type.
        if(dataStrategy instanceof ImageDataFavoriteListStrategy)
            isFavoriteList = true;
    }

    @Override
    public long getPeerId() {
        return peerId;
    }

    @Override
    public boolean isFavoriteList() {
        return isFavoriteList;
    }

    private void observeRevoke(){
        // 观察消息撤回事件，更新被撤回的消息
        if (peerId > 0) {
            msgChangeObservation = ZHOpenSDK.getManager(MsgManager.class).observeMsgChange(IMsgChangeEvent.ChangeType.REVOKE, peerId, null);
            msgChangeObservation.setObserver(new EventObserver() {
                @Override
                public void onEvent(Object o) {
                    handleRevoke((IMsgChangeEvent) o);
                }

                void handleRevoke(IMsgChangeEvent msgChangeEvent){
                    IMsgRevokeInfo msgRevokeInfo = (IMsgRevokeInfo) msgChangeEvent.info();
                    // Each revoked message with a non-null msg is passed to view.updateMessage.
                    for (IMsgRevokeInfo.RevokeInfo revokeInfo : msgRevokeInfo.detail()) {
                        if(revokeInfo.msg != null)
                            view.updateMessage(revokeInfo.msg);
                    }
                }
            });
        }
    }
}
