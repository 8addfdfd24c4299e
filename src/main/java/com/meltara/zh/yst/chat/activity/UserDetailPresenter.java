/*
 * Loads one user's profile for a detail screen and turns its phone numbers into SMS and dialer
 * intents. attach reads the user id from the launching intent. loadUser fetches the profile, shows
 * it, requests a card refresh, and registers an observer so later updates for that id also replace
 * the held user and redraw the view. sendSms, callMobile and callOffice do nothing until a user
 * has arrived by either path, and stopObserving detaches the observer.
 */
package com.meltara.zh.yst.chat.activity;

import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;

import com.meltara.zh.sdk.baselib.api.EventObserver;
import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.ext_yst.YSTManager;
import com.meltara.zh.sdk.im.api.user.UserManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;

public class UserDetailPresenter implements UserDetailContract.UserDetailPresenterApi {

    private UserDetailContract.UserDetailView view;
    private long userId;

    private Observation<IUser> userObservation;

    private IUser user;


    @Override
    public void setActor(UserDetailContract.UserDetailView actor) {
        attach(actor);
    }

    /**
     * user_id defaults to 0 when the extra is missing; with no intent at all, userId keeps its
     * current value.
     */
    public void attach(UserDetailContract.UserDetailView view) {
        this.view = view;

        if (view.getContext().getIntent() != null) {
            userId = view.getContext().getIntent().getLongExtra("user_id", 0L);
        }
    }

    @Override
    public long getUserId() {
        return userId;
    }


    @Override
    public void sendSms() {
        // Only numbers that PhoneNumberUtils accepts as global phone numbers open the SMS app;
        // other numbers are ignored with no feedback.
        if (user != null) {
            if (PhoneNumberUtils.isGlobalPhoneNumber(user.getMobileNumber())) {
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + user.getMobileNumber()));
                view.getContext().startActivity(intent);
            }
        }
    }

    @Override
    public void callMobile() {
        if (user != null) {
            // ACTION_DIAL only opens the dialer with the number filled in; unlike sendSms, the
            // number is not checked first.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + user.getMobileNumber()));
            view.getContext().startActivity(intent);
        }
    }

    @Override
    public void callOffice() {
        if (user != null) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + user.getOfficeTel()));
            view.getContext().startActivity(intent);
        }
    }

    private void observeUserInfo() {
        userObservation = ZHOpenSDK.getManager(UserManager.class).observeUserInfoUpdate(userId);
        userObservation.setObserver(new EventObserver<IUser>() {
            @Override
            public void onEvent(IUser o) {
                updateUser(o);
            }
        });
    }

    /**
     * Both the fetch result and the observer end up here, so whichever arrives last sets user and
     * the view.
     */
    private void updateUser(IUser o) {
        this.user = o;
        view.updateView(o);
    }

    @Override
    public void stopObserving() {
        if (userObservation != null) {
            userObservation.setObserver(null);
        }
    }

    @Override
    public void loadUser() {
        ZHOpenSDK.getManager(UserManager.class).fetchUserInfo(userId, new ResultCallback<IUser>() {
            @Override
            public void onSuccess(IUser o) {
                updateUser(o);
                // The card is asked for once the fetched user is shown: its update (the mobile, the mail) would else be
                // overwritten when the fetch's answer reaches the main thread after it.
                // Requested with no callback, so its result is not handled here.
                ZHOpenSDK.getManager(YSTManager.class).refreshYSTUserInfo(userId, null);
            }

            @Override
            public void onFailed(int errorCode, String reason) {
                // The card refresh is requested even when the fetch fails, and the observer
                // registered below receives any update for this id.
                ZHOpenSDK.getManager(YSTManager.class).refreshYSTUserInfo(userId, null);
            }

        });
        // Registered right after the request is sent, before its answer arrives.
        observeUserInfo();
    }
}
