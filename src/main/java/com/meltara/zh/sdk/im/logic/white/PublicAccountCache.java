/*
 * Keeps an in-memory, process-wide copy of the logged-in user's followed public accounts and of
 * the recommended account list. The constructor subscribes to follow-list changes, public-info
 * updates and login-status changes, and each event handler patches followedPublics in place. When
 * a session is connecting or connected, the list is reloaded from the local PublicService on a
 * background task. Either kind of logout clears the list. The recommended list is filled only
 * through setCommendPublics, which the recommended-account callbacks call. The add, remove,
 * replace and sort helpers are synchronized on the instance, which is the same monitor the
 * background load takes.
 */
package com.meltara.zh.sdk.im.logic.white;

import com.meltara.zh.sdk.baselib.api.EventObserver;
import com.meltara.zh.sdk.baselib.api.Observation;
import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.magi.task.impl.ZhTaskMaker;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.publicplatform.PublicChangeResult;
import com.meltara.zh.sdk.im.api.publicplatform.PublicManager;
import com.meltara.zh.sdk.im.api.publicplatform.constant.PublicChangeType;
import com.meltara.zh.sdk.im.api.publicplatform.model.IPublic;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.im.api.system.constant.LoginStatus;
import com.meltara.zh.sdk.im.api.system.model.ILoginEvent;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.sdk.im.logic.black.service.api.PublicService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHPublic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 内存中，缓存当前登录用户关注的公众号列表。
 */
public class PublicAccountCache {
    /**
     * Created lazily by init or getInstance, then reused for the rest of the process.
     */
    private static PublicAccountCache instance;
    /**
     * loadFollowedPublics replaces this field with the list the local service returns. A reference
     * obtained earlier from getFollowedPublics keeps pointing at the previous list.
     */
    private List<ZHPublic> followedPublics = new ArrayList<>();
    /**
     * Never reassigned: setCommendPublics clears and refills this same list, so a reference
     * returned by getCommendPublics sees later updates.
     */
    private List<ZHPublic> commendPublics = new ArrayList<>();
    /**
     * Id of the user whose follow list was last queried, 0 until the first load. A different
     * logged-in id forces a reload even when the list is non-empty.
     */
    private long loginUserId = 0;
    /**
     * Each subscription object is held in a field for the singleton's lifetime.
     */
    private Observation<ILoginEvent> loginStatusObservation = null;
    private Observation<List<PublicChangeResult>> followChangeObservation = null;
    private Observation<IPublic> publicInfoObservation = null;

    /**
     * Subscribes first and only then checks the current status. A session that is already
     * connecting or connected when the cache is created still gets its list loaded.
     */
    private PublicAccountCache() {
        //监听关注列表变化
        PublicManager publicManager = ZHOpenSDK.getManager(PublicManager.class);
        followChangeObservation = publicManager.observeFollowedPublicListChange();
        followChangeObservation.setObserver(new EventObserver<List<PublicChangeResult>>() {
            @Override
            public void onEvent(List<PublicChangeResult> publicChangeResults) {
                applyFollowChanges(publicChangeResults);
            }
        });

        //监听订阅号信息更新事件
        publicInfoObservation = publicManager.observePublicInfoUpdate(0);
        publicInfoObservation.setObserver(new EventObserver<IPublic>() {
            @Override
            public void onEvent(IPublic publicAccount) {
                handlePublicInfoUpdate(publicAccount);
            }
        });

        //监听登录状态变化
        loginStatusObservation = ZHOpenSDK.getManager(SystemManager.class).observeLoginStatusChange();
        loginStatusObservation.setObserver(new EventObserver<ILoginEvent>() {
            @Override
            public void onEvent(ILoginEvent loginEvent) {
                handleLoginEvent(loginEvent);
            }
        });

        // The list was created empty just above, so the status check always runs here.
        if(this.followedPublics.isEmpty()) {
            Result<LoginStatus> loginStatusResult =
                    ZHOpenSDK.getManager(SystemManager.class).getLoginStatus();
            if (loginStatusResult.isSuc() && (loginStatusResult.result() == LoginStatus.CONNECTING ||
                    loginStatusResult.result() == LoginStatus.CONNECT_SUCCESS)) {
                loadFollowedPublics();
            }
        }
    }

    /**
     * Creates the singleton if it is absent; getInstance calls this while holding the class lock.
     */
    public static void init() {
        if (instance == null) {
            instance = new PublicAccountCache();
        }
    }

    /**
     * Returns the singleton, creating it on first use. That first call registers the observers and
     * may start a background load.
     */
    public static PublicAccountCache getInstance() {
        if (instance == null) {
            synchronized (PublicAccountCache.class) {
                init();
            }
        }
        return instance;
    }

    /**
     * 登录事件处理
     * @see com.meltara.zh.sdk.im.api.system.model.ILoginEvent
     */
    void handleLoginEvent(ILoginEvent loginEvent) {
        if (loginEvent.getLoginStatus() == LoginStatus.CONNECTING ||
                loginEvent.getLoginStatus() == LoginStatus.CONNECT_SUCCESS) {
            //登录中，加载关注公号列表
            loadFollowedPublics();

        } else if (loginEvent.getLoginStatus() == LoginStatus.OFFLINE_SELF) {
            //用户主动退出时，清除缓存的关注公号列表
            clearFollowedPublics();

        } else if (loginEvent.getLoginStatus() == LoginStatus.OFFLINE_FORCE) {
            //被踢下线时，清除在内存中关注公号列表
            clearFollowedPublics();
        }
    }

    private void clearFollowedPublics() {
        followedPublics.clear();
    }

    /**
     * The work runs as a ZhTaskMaker task, so the list may not be filled yet when this method
     * returns. The query runs when the list is empty or the logged-in id differs from loginUserId.
     * For example, after user A's list is loaded, a login as user B replaces it. A failed user
     * lookup or a failed query leaves followedPublics as it was.
     */
    private void loadFollowedPublics() {
        ZhTaskMaker.getInstance().submitDisposable(new ZhTaskMaker.Task() {
            @Override
            public Object work() {
                Result<IUser> userResult = ZHOpenSDK.getManager(SystemManager.class).getLoginUser();
                if (userResult.isSuc()) {
                    synchronized (PublicAccountCache.this) {
                        if (followedPublics.size() <= 0 || loginUserId != userResult.result().getId()) {
                            loginUserId = userResult.result().getId();
                            ZHResult<List<ZHPublic>> ret =
                                    ImAppClient.findLocalService(PublicService.class).queryFollowedPublicList(0, -1);
                            if (ret.isSuc()) {
                                followedPublics = ret.result();
                            }
                        }
                    }
                }
                return null;
            }

            @Override
            public void onError(Exception e) {

            }
        }).execute();

    }

    /**
     * Returns the live field without taking the lock.
     */
    public List<ZHPublic> getFollowedPublics() {
        return followedPublics;
    }

    /**
     * Linear scan by id. Returns null when the id is not followed or the list has not been loaded.
     */
    public synchronized ZHPublic getFollowedPublic(long publicId) {
        ZHPublic res = null;
        for (ZHPublic publicAccount: followedPublics) {
            if (publicId == publicAccount.getId()) {
                res = publicAccount;
                break;
            }
        }
        return res;
    }

    /**
     * 推荐的公号
     */
    public List<ZHPublic> getCommendPublics() {
        return commendPublics;
    }

    /**
     * 更新内存中的推荐公号列表
     */
    public void setCommendPublics(List<ZHPublic> commendPublics) {
        this.commendPublics.clear();
        if (commendPublics != null) {
            this.commendPublics.addAll(commendPublics);
        }
    }

    /**
     * Swaps the entry with the same id in place, keeping its position. If no entry has that id,
     * nothing is added. The loop must stop right after the swap because the list was changed under
     * its iterator.
     */
    private synchronized void replaceFollowedPublic(ZHPublic newAccount) {
        if (newAccount == null) {
            return;
        }

        int index = 0;
        for (ZHPublic existAccount: followedPublics) {
            if (newAccount.getId() == existAccount.getId()) {
                followedPublics.remove(index);
                followedPublics.add(index, newAccount);
                break;
            }
            index++;
        }
    }

    /**
     * Removes at most the first entry with this id. It takes no lock itself; its only caller,
     * addFollowedPublic, holds it.
     */
    private void removeFollowedById(long id) {
        Iterator<ZHPublic> ite = followedPublics.iterator();
        while(ite.hasNext()) {
            if (ite.next().getId() == id) {
                ite.remove();
                break;
            }
        }
    }

    /**
     * Removing any entry with the same id first keeps ids unique, so a FOLLOW for an account
     * already present replaces it. The new entry is appended and needs sortFollowedPublics to
     * reach its place.
     */
    private synchronized void addFollowedPublic(ZHPublic account) {
        if (account != null) {
            removeFollowedById(account.getId());
            followedPublics.add(account);
        }
    }

    /**
     * Orders by name, with a null name treated as empty, then by id. For example ("News", 7),
     * ("News", 3), (null, 9) sorts to (null, 9), ("News", 3), ("News", 7).
     */
    private synchronized void sortFollowedPublics() {
        if (followedPublics != null && !followedPublics.isEmpty()) {
            //按订阅号名称字符串排序
            Collections.sort(followedPublics, new Comparator<ZHPublic>() {
                @Override
                public int compare(ZHPublic o1, ZHPublic o2) {
                    String name1 = o1.getName() == null?"":o1.getName();
                    String name2 = o2.getName() == null?"":o2.getName();
                    int ret = name1.compareTo(name2);
                    if (ret == 0) {
                        // Compares the long ids explicitly instead of subtracting them and casting
                        // to int, which could overflow or flip the sign.
                        ret = o1.getId() < o2.getId() ? -1 : (o1.getId() == o2.getId() ? 0 : 1);
                    }
                    return ret;
                }
            });
        }
    }

    /**
     * Removes the first entry whose id matches. The break is required because the iterator is no
     * longer usable once the list has changed.
     */
    private synchronized void removeFollowed(ZHPublic account) {
        if (account != null) {
            Iterator<ZHPublic> ite = followedPublics.iterator();
            while(ite.hasNext()) {
                ZHPublic existAccount = ite.next();
                if (account.getId() == existAccount.getId()) {
                    followedPublics.remove(existAccount);
                    break;
                }
            }
        }
    }

    /**
     * Returns false for null or for an account absent from the list, so such updates go to
     * replaceFollowedPublic, which leaves the list unchanged. Two null names count as equal.
     */
    private synchronized boolean isNameChanged(ZHPublic account) {
        boolean changed = false;
        if (account != null) {

            Iterator<ZHPublic> ite = followedPublics.iterator();
            while(ite.hasNext()) {
                ZHPublic existAccount = ite.next();
                if (account.getId() == existAccount.getId()) {
                    changed = account.getName() == null ? existAccount.getName() != null
                            : !account.getName().equals(existAccount.getName());
                    break;
                }
            }
        }
        return changed;
    }

    /**
     * A name change moves the account in the sorted order, so it is removed, appended and the list
     * resorted; otherwise it is replaced in place. Each helper takes and releases the lock
     * separately. The casts assume the events carry ZHPublic instances.
     */
    private void handlePublicInfoUpdate(IPublic publicAccount) {
        if (isNameChanged((ZHPublic) publicAccount)) {
            removeFollowed((ZHPublic) publicAccount);
            addFollowedPublic((ZHPublic) publicAccount);
            sortFollowedPublics();
        } else {
            replaceFollowedPublic((ZHPublic) publicAccount);
        }
    }

    /**
     * Applies FOLLOW and UN_FOLLOW entries in list order and ignores other types. It sorts once
     * for the whole batch instead of after each item.
     */
    private void applyFollowChanges(List<PublicChangeResult> changeResults) {
        for(PublicChangeResult item: changeResults) {
            if (item.getType() == PublicChangeType.FOLLOW) {
                addFollowedPublic((ZHPublic) item.getPublic());
            } else if (item.getType() == PublicChangeType.UN_FOLLOW) {
                removeFollowed((ZHPublic) item.getPublic());
            }
        }
        sortFollowedPublics();
    }

}
