/*
 * Declares the contract for joining a group from a scanned QR code: the presenter parses the QR
 * info, joins or enters the group and drops its observers, and the view shows group details,
 * progress, tips and the action button's label.
 */
package com.meltara.zh.yst.chat.group;

import com.meltara.zh.sdk.im.api.ext_yst.IQRGroup;
import com.meltara.zh.sdk.im.api.group.model.IGroup;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.base.mvpbase.ActorAware;

public class GroupQrCodeContract {

    interface GroupQrCodeJoinView extends ActivityContextProvider {

        void showProgress();

        void dismissProgress();

        void setViewWithGroupInfo(IGroup group);

        void setViewWithGroupInfo(IQRGroup iqrGroup);

        void toastTips(int resId);

        void setButtonText(String name);
    }

    interface GroupQrCodeJoinPresenter extends ActorAware<GroupQrCodeJoinView> {

        void parseQrInfo();

        void joinOrEnterGroup();

        void unregisterObservers();
    }
}
