/*
 * Keeps a process-wide cache of attachment metadata keyed by attachment id, plus change listeners
 * for each id. Entries are held through soft references, so the garbage collector can reclaim
 * them. Reads go to the cache first and fall back to the SDK's AttachmentManager, either
 * synchronously (getAttachment2) or through a callback (loadAttachment), and both store what they
 * fetch. One update observer, registered when the singleton is built, writes every reported
 * attachment into the cache and notifies the listeners for its id, then drops those listeners once
 * the attachment reports TRANSFERRED. The two listener maps are plain HashMaps shared by
 * addListener, removeListener and that observer.
 */
package com.meltara.zh.yst.message;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.attachment.AttachmentManager;
import com.meltara.zh.sdk.im.api.message.constant.AttachmentStatus;
import com.meltara.zh.sdk.im.api.message.model.IAttachment;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AttachmentCache {
    /**
     * Values are soft references: an entry whose referent was collected counts as a miss and is
     * overwritten by the next fetch.
     */
    private Map<String, SoftReference<IAttachment>> attachmentCache;
    /**
     * volatile so the double-checked test in getInstance sees a fully constructed object when
     * another thread built it.
     */
    private static volatile AttachmentCache instance;
    /**
     * Maps an attachment id to its listeners; removeListener deletes a list that becomes empty,
     * and the update observer deletes an id's whole list once that attachment is transferred.
     */
    private Map<String,List<AttachmentChangeListener>> listeners ;
    /**
     * A listener is tracked under the id it was most recently added with. removeListener takes it
     * out of every id's list, not just this one.
     */
    private Map<AttachmentChangeListener,String> listenerKeys;

    public interface AttachmentChangeListener {
        void onAttachmentChange(IAttachment attachment);
    }

    private AttachmentCache() {
        attachmentCache = new ConcurrentHashMap<>();
        listeners = new HashMap<>();
        listenerKeys = new HashMap<>();
        // The observer is registered here, so it is set up only once, because the private
        // constructor runs only inside getInstance's lock.
        observeUpdates();
    }

    public static AttachmentCache getInstance() {
        if (instance == null) {
            synchronized (AttachmentCache.class) {
                // Second check inside the lock: a thread that waited for the lock finds the
                // instance already built and does not create another.
                if (instance == null) {
                    instance = new AttachmentCache();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronous lookup that returns null for an empty id or when the SDK call fails; otherwise
     * it returns the cached or freshly fetched attachment.
     */
    public IAttachment getAttachment2(final String attachId) {
        if (TextUtils.isEmpty(attachId)) {
            return null;
        }

        SoftReference<IAttachment> res = attachmentCache.get(attachId  );
        if (res != null) {
            IAttachment attachment = res.get();
            if (attachment != null) {
                return attachment;
            }
        }

        Result<IAttachment> getResult = ZHOpenSDK.getManager(AttachmentManager.class).getAttachment(attachId);
        if(getResult.isSuc()) {
            IAttachment attachment = getResult.result();
            // Stored under the id the SDK reports, not the id passed in, so the next lookup hits
            // only if the two match.
            attachmentCache.put(attachment.getId(), new SoftReference<>(attachment));
            return attachment;
        }

        return null;
    }

    /**
     * Empty ids fail at once with code -1, and a live cache hit is answered on the caller's thread
     * before any SDK call.
     */
    public void loadAttachment(final String attachId, final ResultCallback<IAttachment> callback) {
        if (TextUtils.isEmpty(attachId)) {
            if (callback != null) {
                callback.onFailed(-1, "附件ID不能为空");
            }
            return;
        }

        SoftReference<IAttachment> res = attachmentCache.get(attachId);
        if (res != null) {
            IAttachment attachment = res.get();
            if (attachment != null) {
                // With a null callback a hit does not return, so the code goes on to fetch from
                // the SDK again, which refreshes the entry.
                if (callback != null) {
                    callback.onSuccess(attachment);
                    return;
                }
            }
        }

        ZHOpenSDK.getManager(AttachmentManager.class).getAttachment(attachId, new ResultCallback<IAttachment>() {
            @Override
            public void onSuccess(IAttachment attachment) {
                onLoaded(attachment);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if (callback != null) {
                    // The SDK's error code and message are replaced with -1 and a fixed message.
                    callback.onFailed(-1, "获取附件信息失败");
                }
            }

            public void onLoaded(IAttachment attachment) {
                attachmentCache.put(attachment.getId(), new SoftReference<>(attachment));
                if (callback != null) {
                    callback.onSuccess(attachment);
                }
            }
        });
    }

    public void clearCache() {
        attachmentCache.clear();
    }

    /**
     * Null listeners and empty ids are ignored. Adding the same listener twice for one id keeps a
     * single entry, while adding it under a second id puts it in both lists and points
     * listenerKeys at the second.
     */
    public void addListener(String attachmentId, AttachmentChangeListener listener) {
        if(listener != null && !TextUtils.isEmpty(attachmentId)) {
            listenerKeys.put(listener, attachmentId);
            if (listeners.containsKey(attachmentId)) {
                List<AttachmentChangeListener> list = listeners.get(attachmentId);
                if (!list.contains(listener))
                    list.add(listener);
            } else {
                List<AttachmentChangeListener> list = new ArrayList<>();
                list.add(listener);
                listeners.put(attachmentId, list);
            }
        }
    }

    public void removeListener(AttachmentChangeListener listener) {
        if(listener != null) {
            // For a listener that was never added, nothing is found, and the call does nothing.
            listenerKeys.remove(listener);
            Iterator<Map.Entry<String, List<AttachmentChangeListener>>> it = listeners.entrySet().iterator();
            while (it.hasNext()) {
                List<AttachmentChangeListener> list = it.next().getValue();
                list.remove(listener);
                // An id whose last listener is removed is dropped, so this path leaves no empty
                // lists in the map.
                if( list.isEmpty() ) {
                    it.remove();
                }
            }
        }
    }


    // Refreshes the cache on every update and drops listeners once the transfer is complete.
    private void observeUpdates() {
        ZHOpenSDK.getManager(AttachmentManager.class).observeAttachmentUpdate(null).setObserver(attachment -> {
            // Every update overwrites the cached entry, so later getAttachment2 or loadAttachment
            // calls see the latest status.
            attachmentCache.put(attachment.getId(), new SoftReference<>(attachment));
            if( listeners != null) {
                List<AttachmentChangeListener> list = listeners.get(attachment.getId());
                if(list != null) {
                    for(AttachmentChangeListener listener : list) {
                        // Listeners are called on every update for their id, including the final
                        // TRANSFERRED one, before they are dropped.
                        listener.onAttachmentChange(attachment);
                        if(attachment.getStatus() == AttachmentStatus.TRANSFERRED) {
                            listenerKeys.remove(listener);
                        }
                    }
                    if(attachment.getStatus() == AttachmentStatus.TRANSFERRED) {
                        // After a TRANSFERRED update, later updates for this id reach no listener
                        // until addListener is called again.
                        listeners.remove(attachment.getId());
                    }
                }
            }
        });
    }
}
