/*
 * Listener for a user lookup started by CallOutActivity: a loaded YstUser is handed to updateUser,
 * while a failure code is dropped and the screen keeps its current data.
 */
package ipcall.callui;

import com.meltara.ipcall.data.model.YstUser;
import com.meltara.ipcall.view.call.CallOutActivity;

import app.ipcall.YstUserLoader;

public class CallOutUserCallback implements YstUserLoader.UserFetchListener {
    public final CallOutActivity activity;

    public CallOutUserCallback(CallOutActivity callOutActivity) {
        this.activity = callOutActivity;
    }

    @Override
    public void onUserLoaded(YstUser ystUser) {
        CallOutActivity.updateUser(activity, ystUser);
    }

    @Override
    public void onFailure(int i) {

    }
}
