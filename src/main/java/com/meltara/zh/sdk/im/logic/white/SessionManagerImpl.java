/*
 * Exposes two observable streams of session read state. Each observe method builds a fresh watch
 * from GodsEye.global(), wraps it in a nested BaseObservation subclass, and that subclass's
 * handler turns each incoming event into the payload it passes to notify. The returned
 * observations share no state with each other or with this manager.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.frame.api.BaseObservation;
import com.meltara.zh.sdk.im.api.message.model.IMsgChangeEvent;
import com.meltara.zh.sdk.im.api.message.model.IMsgReadInfo;
import com.meltara.zh.sdk.im.api.session.SessionManagerExt;
import com.meltara.zh.sdk.im.api.session.model.IReadReceiptEvent;
import com.meltara.zh.sdk.im.logic.black.service.message.event.MsgChangeEvent;
import com.meltara.zh.sdk.im.logic.black.service.session.event.ReadReceiptEventList;

import java.util.List;

import org.meltara.zhaohu.godseye.GodsEye;
import org.meltara.zhaohu.godseye.IWatching;
import org.meltara.zhaohu.godseye.annotation.ActionToken;
import org.meltara.zhaohu.godseye.annotation.Observer;

public class SessionManagerImpl implements SessionManagerExt {
    @Override
    public Observation<List<IReadReceiptEvent>> observeSesReadReceipt() {
        // The watch is focused on the ReadReceiptEventList type. Each call creates a new
        // observation, so every caller holds its own instance.
        return new ReadReceiptObservation(GodsEye.global()
                .watch(GodsEye.focusOn(ReadReceiptEventList.class))
                .assignTo(null));
    }

    @Override
    public Observation<IMsgReadInfo> observeSesReadSync() {
        // This watch is focused on a MsgChangeEvent built with ChangeType.READ and a null second
        // argument, not on a class as the receipt stream is.
        return new ReadSyncObservation(GodsEye.global()
                .watch(GodsEye.focusOn(new MsgChangeEvent(IMsgChangeEvent.ChangeType.READ, null)))
                .assignTo(null));
    }

    @Observer("ReadMsgSyncObv")
    static class ReadSyncObservation extends BaseObservation<IMsgReadInfo> {

        ReadSyncObservation(IWatching watching) {
            super(watching);
        }

        @ActionToken(action = "*")
        void onReadSyncEvent(MsgChangeEvent event) {
            // info() is cast to IMsgReadInfo, so any other payload type throws ClassCastException.
            notify((IMsgReadInfo) event.info());
        }
    }

    @Observer("ReadMsgReceiptObv")
    static class ReadReceiptObservation extends BaseObservation<List<IReadReceiptEvent>> {
        ReadReceiptObservation(IWatching watching) {
            super(watching);
        }

        @ActionToken(action = "*")
        void onReadReceiptEvent(ReadReceiptEventList events) {
            // The whole list from the event goes out as one notification, not one per element.
            notify(events.getList());
        }
    }

}
