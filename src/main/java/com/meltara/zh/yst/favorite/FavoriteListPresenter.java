/*
 * Backs the favorites list. It pages favorites from FavoriteManager twenty at a time into one
 * growing list, reloads when the store reports changes, deletes entries, and forwards a tapped
 * favorite to a session after a confirm dialog. The first loadMore call also starts an attachment
 * push, a server sync and the change observer. Later calls request the next page only when the
 * list size differs from the size recorded at the previous call. release detaches the observer and
 * trims the drawable cache.
 */
package com.meltara.zh.yst.favorite;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.meltara.zh.sdk.baselib.api.EventObserver;
import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.favorite.FavoriteChangeResult;
import com.meltara.zh.sdk.im.api.favorite.FavoriteManager;
import com.meltara.zh.sdk.im.api.favorite.model.IFavoriteMsg;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;
import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;
import com.meltara.zh.sdk.im.api.message.payloads.ITextPayload;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.commutil.DrawableCache;
import com.meltara.zh.yst.common.forward.ForwardBase;
import com.meltara.zh.yst.common.forward.MessageForwardFactory;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.session.cache.UISession;
import com.meltara.zh.yst.session.share.ShareForwardPresenter;
import com.meltara.zh.yst.session.share.model.SelectedModel;
import com.meltara.zh.yst.view.DialogFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FavoriteListPresenter implements FavoriteListContract.Presenter {

    public static final String TAG = FavoriteListPresenter.class.getSimpleName();
    private FavoriteListContract.View2 view;
    /**
     * Kept so that release can detach the observer.
     */
    private Observation<List<FavoriteChangeResult>> observation;
    /**
     * Accumulates every loaded page, and the view is handed this same list each time.
     */
    private List<IFavoriteMsg> favoriteMsgs = new ArrayList<>();
    private boolean firstLoad = true;
    /**
     * The list size recorded when the last follow-up page was requested, so that an unchanged size
     * does not request the same offset again.
     */
    private int lastCount = 0;
    private static final int LOADCOUNT = 20;

    //转发一个收藏消息
    private List<SelectedModel> selectedModels = null;
    private List<ForwardBase> forwardBases = null;
    /**
     * Only OK acts: it sends the forward with the remark text, sets RESULT_OK and closes the
     * activity, while cancel and middle do nothing.
     */
    private DialogFactory.DialogRemarkListener dialogListener = new DialogFactory.DialogRemarkListener() {
        @Override
        public void onWarningDialogCancel() {

        }

        @Override
        public void onWarningDialogOK(String content) {
            ShareForwardPresenter.sendForwardTo(view.getContext(), selectedModels, forwardBases, content, false);
            view.getContext().setResult(Activity.RESULT_OK);
            view.getContext().finish();
        }

        @Override
        public void onWarningDialogMiddle() {

        }
    };
    @Override
    public void openItem(long sessionId, IFavoriteMsg msg) {
        // An unknown session or a null favorite does nothing.
        UISession session = SessionCache.inst().findSession(sessionId);
        if (session == null || msg == null) {
            return;
        }

        boolean disable = false;
        //空文本消息
        IMsgPayload payload = msg.getMsg().getPayload();
        // 256: 文本消息
        if (payload.getType() == PayloadTypeDef.TEXT) {
            ITextPayload textPayload = (ITextPayload) payload;
            if (TextUtils.isEmpty(textPayload.getContent())) {
                disable = true;
                Toast.makeText(view.getContext(), R.string.trans_is_empty, Toast.LENGTH_SHORT).show();
            }
        }
        if (!disable) {
            selectedModels = new ArrayList<>();
            selectedModels.add(new SelectedModel(session));
            ForwardBase forwardBase = MessageForwardFactory.createForward(msg.getMsg(), null);
            // When the factory returns null, no dialog appears, although selectedModels has
            // already been replaced.
            if (forwardBase != null) {
                forwardBases = new ArrayList<>();
                forwardBases.add(forwardBase);
                DialogFactory.createWarningDialogMultiForward(view.getContext(), 0,
                        view.getContext().getString(R.string.send_dialog_title),
                        selectedModels,
                        view.getContext().getString(R.string.general_send),
                        view.getContext().getString(R.string.common_cancel),
                        dialogListener,
                        forwardBases
                );
            }
        }
    }

    public void setView(FavoriteListContract.View2 view) {
        this.view = view;
    }

    @Override
    public void setActor(FavoriteListContract.View2 control) {
        setView(control);
    }

    @Override
    public void loadMore() {
        // Example: the first call loads offset 0 and returns 20 items, with lastCount still 0. The
        // second call sees 20 != 0, sets lastCount to 20 and loads offset 20, which returns 15, so
        // the size is now 35. The third call sets lastCount to 35 and loads offset 35, which
        // returns none. The fourth call sees 35 == 35 and requests nothing.
        if (firstLoad) {
            pushNotSyncAttachments();
            syncFavoriteList();
            observeFavoriteChanges();
            loadPage(0, LOADCOUNT);
            firstLoad = false;
        } else if (favoriteMsgs.size() != lastCount) {
            lastCount = favoriteMsgs.size();
            loadPage(favoriteMsgs.size(), LOADCOUNT);
        }
    }

    @SuppressWarnings("unchecked")
    private void loadPage(int offset, int count) {
        // Offset 0 clears the list and resets lastCount, so a reload starts paging afresh.
        if (offset == 0) {
            favoriteMsgs.clear();
            lastCount = 0;
        }
        Result result = ZHOpenSDK.getManager(FavoriteManager.class).getFavoriteList(offset, count);
        // Only a successful result is appended and pushed to the view.
        if (result.isSuc()) {
            ZLog.D("加载收藏列表结果" + result.result());
            favoriteMsgs.addAll((Collection<IFavoriteMsg>) result.result());
            view.showData(favoriteMsgs);
        }
    }

    private void observeFavoriteChanges() {
        // 观察消息变化
        observation = ZHOpenSDK.getManager(FavoriteManager.class).observeFavoriteMsgListChange();
        observation.setObserver(new EventObserver() {
            @Override
            @SuppressWarnings("unchecked")
            public void onEvent(Object result) {
                onFavoriteChanged((List<FavoriteChangeResult>) result);
            }

            public void onFavoriteChanged(List<FavoriteChangeResult> changes) {
                // The change details are ignored, and the first page is reloaded. Afterwards the
                // list holds only that page until loadMore is called again.
                loadPage(0, LOADCOUNT);
            }
        });
    }



    @Override
    public void deleteFavorite(IFavoriteMsg message) {
        ZHOpenSDK.getManager(FavoriteManager.class).removeFavoriteMsg(message);
        // The local list and view are updated at once, without waiting for a change event.
        favoriteMsgs.remove(message);
        view.showData(favoriteMsgs);
    }

    private void syncFavoriteList() {
        ZHOpenSDK.getManager(FavoriteManager.class).syncFavoriteList(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                handleSuccess((Void) result);
            }

            @Override
            public void onFailed(int code, String msg) {
                ZLog.I(TAG, "syncMsg ++++ failed" + msg);
                // Failure code 207010 is only logged, while any other failure also shows the
                // server message as a toast.
                if (code != 207010) {
                    ToastUtils.showShortToast(view.getContext(), msg);
                }
            }

            public void handleSuccess(Void aLong) {
                ZLog.I(TAG, "syncMsg ++++ onSuccess");
            }
        });
    }

    private void pushNotSyncAttachments() {
        ZHOpenSDK.getManager(FavoriteManager.class).pushNotSyncAttachment(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                handleSuccess((Void) result);
            }

            @Override
            public void onFailed(int code, String msg) {
                ZLog.I(TAG, "pushNotSyncFile ++++ failed" + msg);
            }

            public void handleSuccess(Void aLong) {
                ZLog.I(TAG, "pushNotSyncFile ++++ onSuccess");
            }
        });
    }

    @Override
    public void release() {
        // Detaching stops reload callbacks after the screen is gone, and the null check lets
        // release run before the first loadMore or a second time.
        if (observation != null) {
            observation.setObserver(null);
            observation = null;
        }
        DrawableCache.getInstance().trimRecycled();
    }
}
