/*
 * Watches one URI, including its descendants, through a ContentObserver and hands a typed result
 * to registered listeners. The content observer is registered lazily when the first listener
 * arrives and unregistered when the last one leaves. It runs on a single static HandlerThread
 * shared by all instances. On each change, the subclass's queryChanged runs on that thread and a
 * null result stops delivery. Otherwise each listener receives the data on the looper of the
 * thread that registered it, or directly on the observer thread if that thread had none. The
 * instance lock guards the listener map and the observer field.
 */
package com.meltara.zh.sdk.baselib.db.base;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class ZhDbObserver<T> implements IDataObserver{

    /**
     * Maps each listener to a handler on its registering thread's looper, or to null when that
     * thread had no looper. Registering the same listener again replaces its handler.
     */
    private HashMap<OnChangeListener, Handler> mListeners = new HashMap<>();
    /**
     * Shared by all instances and created once, under the class lock.
     */
    private static Handler mObserverHandler;
    private static HandlerThread mObserverThread;
    private ZhDbObserver<T>.UriChangeObserver mObserver;

    protected Uri uri;
    protected ContentResolver contentResolver;

    public ZhDbObserver(ContentResolver contentResolver, Uri uri){
        this.contentResolver = contentResolver;
        this.uri = uri;
    }

    @Override
    public synchronized void unregisterOnChangeListener(@NonNull OnChangeListener listener) {
        if(listener != null && true) {
            mListeners.remove(listener);
            // Unregisters once no listeners remain, so the resolver holds no idle observer; the
            // shared thread keeps running.
            if(mListeners.size() == 0 && mObserver != null) {
                contentResolver.unregisterContentObserver(mObserver);
                mObserver = null;
            }
        }
    }

    @Override
    public synchronized void registerOnChangeListener(@NonNull OnChangeListener observer) {
        if(observer != null && true) {

            Looper looper = Looper.myLooper();

            Handler handler = looper != null ? new Handler(looper) : null;

            mListeners.put(observer, handler);

            // Only the first listener triggers registration; later ones reuse the observer already
            // in place.
            if(mListeners.keySet().size() == 1){
                synchronized (ZhDbObserver.class) {
                    // On first use in the process, onLooperPrepared registers the observer;
                    // afterwards registration is posted to the existing thread. Both paths recheck
                    // the observer and the listener count under the instance lock, because
                    // listeners may have been removed before the task runs.
                    if(mObserverThread == null){
                        mObserverThread = new HandlerThread("DbObserver"){
                            @Override
                            protected void onLooperPrepared() {
                                super.onLooperPrepared();

                                synchronized (ZhDbObserver.this) {
                                    if(mObserver == null && mListeners.size() > 0){
                                        mObserver = new UriChangeObserver(new Handler(getLooper()));
                                        contentResolver.registerContentObserver(uri, true, mObserver);
                                    }
                                }
                            }
                        };
                        mObserverThread.start();
                        // getLooper blocks until the new thread has prepared its looper.
                        mObserverHandler = new Handler(mObserverThread.getLooper());

                    }else{
                        mObserverHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (ZhDbObserver.this) {
                                    if(mObserver == null && mListeners.size() > 0){
                                        mObserver = new UriChangeObserver(mObserverHandler);
                                        contentResolver.registerContentObserver(uri, true, mObserver);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    class UriChangeObserver extends ContentObserver {

        public UriChangeObserver(@NonNull Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            // The single-argument callback carries no URI, so it forwards null and lets the
            // two-argument form fall back to the watched URI.
            onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {

            if(uri == null){
                uri = ZhDbObserver.this.uri;
            }

            // Runs on the observer thread, outside the instance lock, so a slow query does not
            // block register or unregister.
            final T data = queryChanged(uri);
            if(data == null) return;

            Set<Map.Entry<OnChangeListener, Handler>> tmp;
            synchronized (ZhDbObserver.this) {
                // Takes a snapshot so listeners can come and go during delivery without a
                // ConcurrentModificationException, and callbacks run without the lock held.
                tmp = new HashSet<>(mListeners.entrySet());
            }
            for (Map.Entry<OnChangeListener, Handler> entry : tmp) {
                final OnChangeListener listener = entry.getKey();
                Handler handler = entry.getValue();
                if(handler != null){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onChanged(data);
                        }
                    });
                }else{
                    listener.onChanged(data);
                }
            }
        }
    }

    /**
     * Called on the observer thread for each change; returning null means no listener is told.
     */
    protected abstract T queryChanged(Uri uri);
}
