/*
 * Reads and writes the auto-reply status through the SDK's UserManagerExt and reports results to
 * the view attached by setActor. Both operations show a wait dialog first and dismiss it in each
 * callback, so setActor must run before either is called.
 */
package com.meltara.zh.yst.session.find;

import android.widget.Toast;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.user.UserManagerExt;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;

public class AutoReplyPresenter implements AutoReplyContract.Presenter {
    private AutoReplyContract.View2 view;

    @Override
    public void setActor(AutoReplyContract.View2 view) {
        setView(view);
    }

    public void setView(AutoReplyContract.View2 view) {
        this.view = view;
    }

    @Override
    public void loadStatus() {
        view.showProgressDialog(R.string.general_pleasewait);
        ZHOpenSDK.getManager(UserManagerExt.class).getAutoReplyStatus(new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                handleStatus(result);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // A failed read leaves the view in the off state, which also makes the hint
                // visible.
                view.dismissProgressDialog();
                Toast.makeText(view.getContext(), R.string.auto_reply_get_toast, Toast.LENGTH_SHORT).show();
                view.updateView(false);
            }

            private void handleStatus(Boolean enable) {
                view.dismissProgressDialog();
                view.updateView(enable);
            }
        });
    }

    @Override
    public void setAutoReplyEnabled(boolean enabled) {
        view.showProgressDialog(R.string.general_pleasewait);
        // On success the view is set to the requested state, so the switch matches what the server
        // accepted; for example, turning it on and succeeding keeps it on and hides the hint.
        ZHOpenSDK.getManager(UserManagerExt.class).setAutoReplyStatus(enabled, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                handleSuccess(result);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                view.dismissProgressDialog();
                Toast.makeText(view.getContext(), R.string.auto_reply_set_toast, Toast.LENGTH_SHORT).show();
                // Revert the switch to the previous state
                view.updateView(!enabled);
            }

            private void handleSuccess(Void result) {
                view.dismissProgressDialog();
                view.updateView(enabled);
            }
        });
    }
}
