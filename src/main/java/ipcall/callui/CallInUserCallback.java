/*
 * Receives the result of a user lookup for CallInActivity and passes a loaded YstUser to the
 * activity's bindUserInfo; a failure code is ignored and the screen stays as it was.
 */
package ipcall.callui;

import com.meltara.ipcall.data.model.YstUser;
import com.meltara.ipcall.view.call.CallInActivity;

import app.ipcall.YstUserLoader;

public class CallInUserCallback implements YstUserLoader.UserFetchListener {
    public final CallInActivity activity;

    public CallInUserCallback(CallInActivity callInActivity) {
        this.activity = callInActivity;
    }

    @Override
    public void onUserLoaded(YstUser ystUser) {
        CallInActivity.bindUserInfo(activity, ystUser);
    }

    @Override
    public void onFailure(int i) {

    }
}
