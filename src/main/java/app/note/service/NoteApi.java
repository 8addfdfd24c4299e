/*
 * Static entry points for note requests, each of which makes sure a session exists before calling
 * network2.NoteApi. Each method checks isLoggedIn and, when both tokens are present, sends the
 * request at once. Otherwise it runs LoginHelper.checkLogin, sends the same request from onSuccess
 * and forwards login errors to the listener's onError. The reply then goes through
 * NoteResponseCallback, which maps retCode onto the listener's four callbacks.
 */
package app.note.service;

import android.text.TextUtils;

import com.meldenix.ystnote.model.bean.CommonResponseBean;
import com.meldenix.ystnote.model.bean.GetNoteResponseBean;
import com.meldenix.ystnote.model.bean.NoteInfoBean;
import com.meldenix.ystnote.model.bean.NoteSyncResponseBean;
import com.meldenix.ystnote.model.bean.SendEmailBean;

import java.util.List;
import java.util.Map;

import app.network.callback.ApiCallback;
import app.network.callback.NoteResponseCallback;
import session2.SessionManager2;

public class NoteApi {

    /**
     * Receives one outcome per request from NoteResponseCallback; onTokenInvalid and
     * onSessionExpired correspond to retCode "-1" and "-2".
     */
    public interface NoteApiListener<T extends CommonResponseBean>{
        void onSuccess(T data);

        void onError(String code, String msg);

        void onTokenInvalid();

        void onSessionExpired();
    }

    public static void syncNotes(final List<NoteInfoBean> params, final NoteApiListener<NoteSyncResponseBean> listener){
        if(isLoggedIn()){
            // With tokens already stored the request goes out directly, so token validity is
            // decided by the server reply and not by this check.
            network2.NoteApi.getInstance().syncNotes(params, new NoteResponseCallback<>(listener));
        }else{
            // This ApiCallback does not override onTokenInvalid. A "-3" or "-4" login reply
            // therefore runs ApiCallback's default ActivityTracker.track(), and the listener is
            // not called.
            LoginHelper.checkLogin(new ApiCallback() {
                @Override
                public void onSuccess() {
                    // This runs only after AccessTokenCallback has stored the returned tokens.
                    network2.NoteApi.getInstance().syncNotes(params, new NoteResponseCallback<>(listener));
                }

                @Override
                public void onError(String code, String msg) {
                    // Login failures reach the listener through onError, with the code and message
                    // from AccessTokenCallback or with empty strings when no credentials were
                    // available.
                    listener.onError(code, msg);
                }
            });
        }
    }

    /**
     * Follows the same login-then-send pattern as syncNotes. The request is built the same way in
     * both branches, so any change to it must be made in both.
     */
    public static void saveNote(final NoteInfoBean param, final String saveContent, final NoteApiListener<CommonResponseBean> listener){
        if(isLoggedIn()){
            network2.NoteApi.getInstance().addNote(param, saveContent, new NoteResponseCallback<>(listener));
        }else{
            LoginHelper.checkLogin(new ApiCallback() {
                @Override
                public void onSuccess() {
                    network2.NoteApi.getInstance().addNote(param, saveContent, new NoteResponseCallback<>(listener));
                }

                @Override
                public void onError(String code, String msg) {
                    listener.onError(code, msg);
                }
            });
        }
    }

    public static void updateNote(final NoteInfoBean param, final Map<String, String> fileUploadInfo, final NoteApiListener<CommonResponseBean> listener){
        if(isLoggedIn()){
            // fileUploadInfo is passed unchanged to updateNote, and this method adds no checks on
            // it.
            network2.NoteApi.getInstance().updateNote(param, fileUploadInfo, new NoteResponseCallback<>(listener));
        }else{
            LoginHelper.checkLogin(new ApiCallback() {
                @Override
                public void onSuccess() {
                    network2.NoteApi.getInstance().updateNote(param, fileUploadInfo, new NoteResponseCallback<>(listener));
                }

                @Override
                public void onError(String code, String msg) {
                    listener.onError(code, msg);
                }
            });
        }
    }

    public static void deleteNote(final String idInfo, final NoteApiListener<CommonResponseBean> listener){
        if(isLoggedIn()){
            network2.NoteApi.getInstance().deleteNote(idInfo, new NoteResponseCallback<>(listener));
        }else{
            LoginHelper.checkLogin(new ApiCallback() {
                @Override
                public void onSuccess() {
                    network2.NoteApi.getInstance().deleteNote(idInfo, new NoteResponseCallback<>(listener));
                }

                @Override
                public void onError(String code, String msg) {
                    listener.onError(code, msg);
                }
            });
        }
    }

    /**
     * The listener is typed on GetNoteResponseBean, so onSuccess receives the parsed note reply.
     */
    public static void getNote(final String idInfo, final NoteApiListener<GetNoteResponseBean> listener){
        if(isLoggedIn()){
            network2.NoteApi.getInstance().getNote(idInfo, new NoteResponseCallback<>(listener));
        }else{
            LoginHelper.checkLogin(new ApiCallback() {
                @Override
                public void onSuccess() {
                    network2.NoteApi.getInstance().getNote(idInfo, new NoteResponseCallback<>(listener));
                }

                @Override
                public void onError(String code, String msg) {
                    listener.onError(code, msg);
                }
            });
        }
    }

    public static void shareNote(final String note_id, final NoteApiListener<CommonResponseBean> listener){
        if(isLoggedIn()){
            // Sharing is sent as network2.NoteApi.uploadLog with the note id, and the reply still
            // goes through NoteResponseCallback.
            network2.NoteApi.getInstance().uploadLog(note_id, new NoteResponseCallback<>(listener));
        }else{
            LoginHelper.checkLogin(new ApiCallback() {
                @Override
                public void onSuccess() {
                    network2.NoteApi.getInstance().uploadLog(note_id, new NoteResponseCallback<>(listener));
                }

                @Override
                public void onError(String code, String msg) {
                    listener.onError(code, msg);
                }
            });
        }
    }

    public static void sendEmail(final SendEmailBean param, final NoteApiListener<CommonResponseBean> listener){
        if(isLoggedIn()){
            network2.NoteApi.getInstance().sendEmail(param, new NoteResponseCallback<>(listener));
        }else{
            LoginHelper.checkLogin(new ApiCallback() {
                @Override
                public void onSuccess() {
                    network2.NoteApi.getInstance().sendEmail(param, new NoteResponseCallback<>(listener));
                }

                @Override
                public void onError(String code, String msg) {
                    listener.onError(code, msg);
                }
            });
        }
    }

    public static boolean isLoggedIn(){
        // A session counts as present only when both the access token and the refresh token are
        // non-empty. TextUtils.isEmpty treats null and "" alike, so a session holding just one
        // token triggers a fresh login.
        return !TextUtils.isEmpty(SessionManager2.getInstance().getAccessToken()) && !TextUtils.isEmpty(SessionManager2.getInstance().getRefreshToken());
    }
}
