/*
 * Hands each message-receive event to every registered listener on one background thread, so the
 * caller never waits on listener code. The executor is created lazily on first use, and events run
 * one after another in submission order.
 */
package com.meltara.zh.sdk.im.logic.black.service.dispatch;

import com.meltara.zh.sdk.baselib.log.store.LogWriteTask;
import com.meltara.zh.sdk.im.logic.black.service.message.event.MsgReceiveEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class EventDispatcher {

    //////////////// 触发消息变更
    private static List<DispatchApi.IMsgReceiveListener> listeners = new CopyOnWriteArrayList<DispatchApi.IMsgReceiveListener>();

    public static void registerMsgReceiveListener(DispatchApi.IMsgReceiveListener listener){
        listeners.add(listener);
    }

    /**
     * Volatile so a thread passing the unlocked null check sees a fully built executor.
     */
    private static volatile ExecutorService writeWorkers = null;

    public static void notifyMsgReceive(final MsgReceiveEvent event){
        execute(
            new Runnable() {
                @Override
                public void run() {
                    // Listeners are called in registration order, all on the worker thread.
                    for(DispatchApi.IMsgReceiveListener listener : listeners){
                        listener.onMsgReceive(event);
                    }
                }
            });
    }

    private static void execute(Runnable runnable) {
        if (writeWorkers == null) {
            synchronized (LogWriteTask.class) {
                if (writeWorkers == null) {
                    writeWorkers = Executors.newSingleThreadExecutor();
                }
            }
        }

        try {
            writeWorkers.execute(runnable);
        } catch (RejectedExecutionException err){
            writeWorkers = null;
        }
    }

}
