/*
 * Receives the outcome of token requests; onTokenInvalid defaults to ActivityTracker.track()
 * unless it is overridden.
 */
package app.network.callback;

import app.note.util.ActivityTracker;

public abstract class ApiCallback{

    public abstract void onSuccess();

    public abstract void onError(String code, String msg);

    public void onTokenInvalid(){
        ActivityTracker.track();
    }
}
