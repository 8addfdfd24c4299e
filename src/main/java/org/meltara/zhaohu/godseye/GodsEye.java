/*
 * Resolves, for an observable object or class, a generated _Angel that wraps it in a _Shadow, and
 * for a receiver class a generated _Prophet whose actors handle actions. Both lookups walk up the
 * superclasses and are cached in static copy-on-write maps. A handle from watch(shadow) is
 * registered by assignTo with a per-type dispatcher, keyed by the soul's id or by a dummy id for
 * class-level watching. publish takes the actions a possessed shadow recorded, and postActions
 * groups each receiver's matching actors into one runner per WatchMode, run on the main looper, on
 * one background thread or on a ten-thread pool. Every post is then passed on to an optional
 * OpticNerve.
 */
package org.meltara.zhaohu.godseye;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.meltara.zhaohu.godseye.annotation.Observer;

/**
 * The core of god's eye
 */

public final class GodsEye {

    public static final String VERSION = "3.0.1";
    static final String TAG = "GodsEye";

    /**
     * Sentinel used when no generated angel exists for a class or any of its superclasses; focusOn
     * and possessOn compare against it by identity and then return null. The static block caches
     * it under its own observable type, Void.class.
     */
    private static final _Angel NamelessAngel = new _Angel() {
        @Override
        public Class<?> observableType() {
            return Void.class;
        }

        @Override
        public boolean hasId() {
            return false;
        }

        @Override
        public Object getId(Object obvTarget) {
            return null;
        }

        @Override
        public _Shadow newShadow(Object soul, _Proxy proxy) {
            return null;
        }
    };

    private static final Map<Class<?>, SparseArray<HandleInfo>> EmptyProphet = new HashMap<>(0);

    /**
     * Class-to-angel cache that is never changed in place: writers copy it, add entries and swap
     * the volatile reference while holding the _Angel.class lock, so readers need no lock.
     */
    private static volatile Map<Class<?>, _Angel> AngelMap = new HashMap<>(1);

    static {
        AngelMap.put(NamelessAngel.observableType(), NamelessAngel);
    }

    /**
     * Receiver class to (observable type to action id to HandleInfo), replaced whole under the
     * _Prophet.class lock in the same way as AngelMap.
     */
    private static volatile Map<Class<?>, Map<Class<?>, SparseArray<HandleInfo>>> ProphetMap = new HashMap<>(0);

    @NonNull
    private static _Angel findAngelFor(@NonNull Class<?> targetClass) {
        Class<?> searchClass = targetClass;
        _Angel angel = AngelMap.get(searchClass);
        if (angel != null) {
            return angel;
        }
        do {
            String className = GodsEyeUtil.angelNameOf(searchClass);
            if (className != null) {
                try {
                    // Instantiated outside the lock; if another thread cached targetClass in the
                    // meantime, that cached angel wins and this one is dropped.
                    angel = (_Angel) Class.forName(className).newInstance();
                    synchronized (_Angel.class) {
                        _Angel angel2 = AngelMap.get(targetClass);
                        if (angel2 != null) {
                            angel = angel2;
                            break;
                        }
                        // The angel's observable type may differ from targetClass. That type is
                        // cached as well, and if it already has an angel, that angel is reused so
                        // both keys share one instance. For example, Sub resolved through Base's
                        // angel adds Base→angel and Sub→angel.
                        searchClass = angel.observableType();
                        Map<Class<?>, _Angel> newMap;
                        if (targetClass != searchClass) {
                            angel2 = AngelMap.get(searchClass);
                            if (angel2 == null) {
                                newMap = new HashMap<>(AngelMap.size() + 2);
                                newMap.put(searchClass, angel);
                            } else {
                                newMap = new HashMap<>(AngelMap.size() + 1);
                                angel = angel2;
                            }
                        } else {
                            newMap = new HashMap<>(AngelMap.size() + 1);
                        }
                        newMap.putAll(AngelMap);
                        newMap.put(targetClass, angel);
                        AngelMap = newMap;
                    }
                    break;
                } catch (ClassNotFoundException cnfe) {
                    Log.e(TAG, "May be proguard:" + className, cnfe);
                } catch (Exception e) {
                    Log.e(TAG, "Can't instantiate angel of " + className, e);
                    return NamelessAngel;
                }
            }
            // Reaching Object ends the search with the sentinel. Otherwise the while condition
            // stops at the first superclass already in AngelMap, and that ancestor's angel is
            // used.
            if (Object.class == (searchClass = searchClass.getSuperclass())) {
                angel = NamelessAngel;
                break;
            }
        } while ((angel = AngelMap.get(searchClass)) == null);
        // Caches the result of the ancestor-hit and sentinel exits. After the registering branch
        // the key is already present, so nothing changes here.
        synchronized (_Angel.class) {
            if (!AngelMap.containsKey(targetClass)) {
                Map<Class<?>, _Angel> newMap = new HashMap<>(AngelMap.size() + 1);
                newMap.putAll(AngelMap);
                newMap.put(targetClass, angel);
                AngelMap = newMap;
            }
        }
        return angel;
    }

    /**
     * Turns a prophet's actors into observable type → (action id → HandleInfo). observedActions is
     * read as flat pairs of id and mode value, so its length must be even. For example, {5, 0, 7,
     * 1} yields 5→WatchMode.valueOf(0) and 7→WatchMode.valueOf(1).
     */
    private static Map<Class<?>, SparseArray<HandleInfo>> getProphetInfo(_Prophet prophet) {
        _Actor[] actors = prophet.getActors();
        Map<Class<?>, SparseArray<HandleInfo>> map = new HashMap<>(actors.length);
        for (_Actor actor : actors) {
            int[] actions = actor.observedActions();
            SparseArray<HandleInfo> handleMap = new SparseArray<>(actions.length / 2);
            for (int i = 0; i < actions.length; i += 2) {
                handleMap.put(actions[i], new HandleInfo(actor, WatchMode.valueOf(actions[i + 1])));
            }
            // Keys by the angel's observable type, not by observeType itself. A later actor that
            // resolves to the same type replaces an earlier one.
            map.put(findAngelFor(actor.observeType()).observableType(), handleMap);
        }
        return map;
    }

    private static SparseArray<HandleInfo> getHandleMapOf(Class<?> receiverClass, Class<?> obvObjClass) {
        Map<Class<?>, SparseArray<HandleInfo>> map = ProphetMap.get(receiverClass);
        if (null == map) {
            Class<?> searchClass = receiverClass;
            do {
                Observer prophet = searchClass.getAnnotation(Observer.class);
                if (prophet != null) {
                    String className = searchClass.getName();
                    className = className.substring(0, className.lastIndexOf('.') + 1) + "_Prophet_" + prophet.value();
                    try {
                        // Built before the lock is taken. If receiverClass was cached meanwhile,
                        // this call still answers from the freshly built table but does not store
                        // it.
                        Map<Class<?>, SparseArray<HandleInfo>> prophetInfo = getProphetInfo((_Prophet) Class.forName(className).newInstance());
                        synchronized (_Prophet.class) {
                            if (!ProphetMap.containsKey(receiverClass)) {
                                Map<Class<?>, Map<Class<?>, SparseArray<HandleInfo>>> newMap;
                                // When the prophet came from a superclass, that superclass is
                                // cached too. If it already had a table, that table is used for
                                // the receiver instead of the new one.
                                if (receiverClass != searchClass) {
                                    map = ProphetMap.get(searchClass);
                                    if (null == map) {
                                        newMap = new HashMap<>(ProphetMap.size() + 2);
                                        newMap.put(searchClass, prophetInfo);
                                    } else {
                                        newMap = new HashMap<>(ProphetMap.size() + 1);
                                        prophetInfo = map;
                                    }
                                } else {
                                    newMap = new HashMap<>(ProphetMap.size() + 1);
                                }
                                newMap.putAll(ProphetMap);
                                newMap.put(receiverClass, prophetInfo);
                                ProphetMap = newMap;
                            }
                        }
                        return prophetInfo.get(obvObjClass);
                    } catch (ClassNotFoundException cnfe) {
                        Log.e(TAG, "May be proguard:" + className, cnfe);
                    } catch (Exception e) {
                        Log.e(TAG, "Can't instantiate prophet of " + className, e);
                        // Failures other than a missing class return null without caching, so the
                        // next call tries again.
                        return null;
                    }
                }
                // Reaching Object caches EmptyProphet for the receiver; otherwise the loop stops
                // at the first cached ancestor and reuses its table.
                if (Object.class == (searchClass = searchClass.getSuperclass())) {
                    map = EmptyProphet;
                    break;
                }
            } while ((map = ProphetMap.get(searchClass)) == null);
            synchronized (_Prophet.class) {
                if (!ProphetMap.containsKey(receiverClass)) {
                    Map<Class<?>, Map<Class<?>, SparseArray<HandleInfo>>> newMap = new HashMap<>(ProphetMap.size() + 1);
                    newMap.putAll(ProphetMap);
                    newMap.put(receiverClass, map);
                    ProphetMap = newMap;
                }
            }
        }
        return map.get(obvObjClass);
    }

    /**
     * Shadow with no soul: a handle watching it gets the dummy id and so follows actions of every
     * instance of the type. Returns null for a null class or for one with no angel.
     */
    public static <T, B extends T> T focusOn(Class<B> cls) {
        if (cls != null) {
            _Angel angel = findAngelFor(cls);
            if (NamelessAngel != angel) {
                return (T) angel.newShadow(null, new WatchedProxy());
            }
        }
        return null;
    }

    /**
     * Shadow wrapping obj through a WatchedProxy; watchers of it are filtered by obj's id.
     */
    public static <T, B extends T> T focusOn(B obj) {
        if (obj != null) {
            _Angel angel = findAngelFor(obj.getClass());
            if (NamelessAngel != angel) {
                return (T) angel.newShadow(obj, new WatchedProxy());
            }
        }
        return null;
    }

    /**
     * Shadow whose PossessedProxy records actions until publish delivers them.
     */
    public static <T, B extends T> T possessOn(B obj) {
        if (obj != null) {
            _Angel angel = findAngelFor(obj.getClass());
            if (NamelessAngel != angel) {
                return (T) angel.newShadow(obj, new PossessedProxy());
            }
        }
        return null;
    }

    /**
     * Unwraps a shadow to the object it wraps; any other object, and null, come back unchanged.
     */
    public static <T> T soul(T obj) {
        if (obj != null && obj instanceof _Shadow) {
            return (T) ((_Shadow) obj).getSoul();
        }
        return obj;
    }

    private static final GodsEye globalInstance = new GodsEye();

    public static GodsEye global() {
        return globalInstance;
    }

    /**
     * Dispatchers per observable type, created lazily by getDispatcherByType; every access is
     * synchronized on this map.
     */
    private final Map<Class<?>, ActionDispatcher> dispatchers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Ten fixed threads with an unbounded queue, used for the remaining WatchMode, so these
     * runners may run concurrently.
     */
    private final ThreadPoolExecutor asyncExecutor = new ThreadPoolExecutor(10, 10, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    /**
     * A single thread, so Background runners execute one at a time in the order they were
     * submitted.
     */
    private final ThreadPoolExecutor backgroundExecutor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

    /**
     * Carries the actions for one receiver and one WatchMode. Actions sit in a circular list where
     * actions points at the tail and tail.next() is the head, so appending takes constant time.
     */
    private static class ActionRunner implements Runnable {

        Object receiver;
        Object launcher;
        ActionNode actions;

        ActionRunner(Object receiver, Object launcher) {
            this.receiver = receiver;
            this.launcher = launcher;
        }

        /**
         * Adding A then B: A first links to itself. B then takes A as its next, A links to B and
         * the tail becomes B, giving A→B→A.
         */
        void addAction(_Actor actor, int actionId, Object[] data) {
            ActionNode node = ActionNode.obtain();
            node.actor = actor;
            node.actionId = actionId;
            node.data = data;
            if (actions == null) {
                actions = node;
                actions.append(actions);
            } else {
                node.append(actions.next());
                actions.append(node);
                actions = node;
            }
        }

        @Override
        public void run() {
            // Opens the circle: the head is taken from tail.next and the tail's link is cleared,
            // so the walk ends at null.
            ActionNode node = actions.next();
            actions.append(null);
            actions = node;
            try {
                do {
                    node.actor.act(receiver, launcher, node.actionId, node.data);
                    actions = node.next();
                    ActionNode.recycleOne(node);
                    node = actions;
                } while (node != null);
            } finally {
                // If an actor throws, actions still points at the node being handled, which is not
                // yet recycled, so that node and the rest are recycled before the exception
                // propagates.
                ActionNode.recycleAll(actions);
            }
        }
    }

    /**
     * Null in, null out; any object not made by focusOn or possessOn is rejected.
     */
    public IWatchingKind watch(Object shadow) {
        if (null == shadow) {
            return null;
        }
        if (!(shadow instanceof _Shadow)) {
            throw new IllegalArgumentException("That is not a focused object !");
        }
        return new WatchingKind((_Shadow) shadow);
    }

    /**
     * A shadow from focusOn(Class) has no soul and is rejected; the proxy cast expects a shadow
     * made by possessOn. The post happens even when nothing was recorded, so key-0 actors still
     * run. The node list is recycled once postActions returns, so a nerve sees it only during its
     * call.
     */
    public void publish(Object possessedObj) {
        if (possessedObj != null) {
            if (!(possessedObj instanceof _Shadow)) {
                throw new IllegalArgumentException("That is not a possessed object !");
            }
            _Shadow shadow = (_Shadow) possessedObj;
            if (shadow.getSoul() == null) {
                throw new IllegalArgumentException("That is not a possessed object !");
            }
            PossessedProxy proxy = (PossessedProxy) shadow.getProxy();
            ActionNode node = proxy.getAndClearActions();
            postActions(shadow.observableType(), shadow.getSoul(), node);
            if (node != null) {
                ActionNode.recycleAll(node);
            }
        }
    }

    /**
     * Holds at most one downstream nerve; mixOpticNerve replaces it, and passing null disconnects
     * it.
     */
    private OpticNerve opticNerves;

    public void mixOpticNerve(OpticNerve nerve) {
        opticNerves = nerve;
    }

    /**
     * Returns a nerve that feeds into this instance's postActions. For example,
     * a.mixOpticNerve(b.divideOpticNerve()) makes b's watchers receive everything posted on a.
     */
    public OpticNerve divideOpticNerve() {
        return new OpticNerve() {
            @Override
            public void transActions(Class<?> type, Object obvTarget, ActionNode actions) {
                postActions(type, obvTarget, actions);
            }
        };
    }

    /**
     * For each watching receiver, groups its handlers into at most three runners, one per
     * WatchMode value. Example with actions 3→5, where the receiver maps 0 and 5 on Main and -1 on
     * the pool mode: the Main runner runs (0-actor, 0, null), then (5-actor, 5); the pool runner
     * runs (catch-all, -5). Action 3 has no handler, so no actor sees it.
     */
    private void postActions(Class<?> type, Object obvTarget, ActionNode actions) {
        ActionDispatcher dispatcher;
        synchronized (dispatchers) {
            dispatcher = dispatchers.get(type);
        }
        // With no watcher ever registered for the type there is no dispatcher, and only the nerve
        // is told.
        if (dispatcher != null) {
            // The soul's id, taken from the angel cached for the type, selects which watchings
            // receive this post.
            Iterable<WatchingInfo> watchings = dispatcher.getWatching(AngelMap.get(type).getId(obvTarget));
            if (watchings != null) {
                ActionRunner[] runners = new ActionRunner[3];
                for (WatchingInfo watching : watchings) {
                    final Object receiver = watching.receiver;
                    // Cleared by assignTo(null), so a dispatch that is already iterating skips it.
                    if (receiver == null) {
                        continue;
                    }
                    // Key 0 marks an actor that is called once per post with id 0 and no data,
                    // even when there are no actions.
                    HandleInfo info = watching.handleMap.get(0);
                    if (info != null) {
                        // Runners are indexed by mode value, which must therefore lie between 0
                        // and 2.
                        ActionRunner runner = runners[info.mode.value()];
                        if (runner == null) {
                            runner = runners[info.mode.value()] = new ActionRunner(receiver, obvTarget);
                        }
                        runner.addAction(info.actor, 0, null);
                    }
                    if (actions != null) {
                        ActionRunner runner = null;
                        _Actor actor = null;
                        // Key -1 marks a catch-all actor. It receives the negated id of each
                        // action this receiver has a specific handler for, queued just before that
                        // handler.
                        info = watching.handleMap.get(-1);
                        if (info != null) {
                            runner = runners[info.mode.value()];
                            if (runner == null) {
                                runner = runners[info.mode.value()] = new ActionRunner(receiver, obvTarget);
                            }
                            actor = info.actor;
                        }
                        ActionNode node = actions;
                        do {
                            info = watching.handleMap.get(node.actionId);
                            if (info != null) {
                                if (runner != null) {
                                    runner.addAction(actor, -node.actionId, node.data);
                                }
                                ActionRunner runner2 = runners[info.mode.value()];
                                if (runner2 == null) {
                                    runner2 = runners[info.mode.value()] = new ActionRunner(receiver, obvTarget);
                                }
                                runner2.addAction(info.actor, node.actionId, node.data);
                            }
                            node = node.next();
                        } while (node != null);
                    }
                    // Each runner goes to its thread and its slot is cleared, because a runner is
                    // bound to one receiver and the next watching needs fresh ones.
                    for (int i = 0; i < runners.length; i++) {
                        if (runners[i] != null) {
                            if (WatchMode.Main.value() == i) {
                                mainHandler.post(runners[i]);
                            } else if (WatchMode.Background.value() == i) {
                                backgroundExecutor.execute(runners[i]);
                            } else {
                                asyncExecutor.execute(runners[i]);
                            }
                            runners[i] = null;
                        }
                    }
                }
            }
        }
        // Read once into a local, so a concurrent mixOpticNerve cannot change it between the check
        // and the call.
        OpticNerve nerve = opticNerves;
        if (nerve != null) {
            nerve.transActions(type, obvTarget, actions);
        }
    }

    /**
     * Creates the type's dispatcher on first use: id-filtered if the angel reports ids, otherwise
     * one list shared by every id. An angel must already be cached for the type.
     */
    @NonNull
    private ActionDispatcher getDispatcherByType(Class<?> type) {
        ActionDispatcher dispatcher;
        synchronized (dispatchers) {
            dispatcher = dispatchers.get(type);
            if (null == dispatcher) {
                if (AngelMap.get(type).hasId()) {
                    dispatcher = new IdFilterDispatcher();
                } else {
                    dispatcher = new IdIgnoredDispatcher();
                }
                dispatchers.put(type, dispatcher);
            }
        }
        return dispatcher;
    }

    /**
     * Handle for one shadow: fixes the type and id at construction and moves a single registration
     * from receiver to receiver.
     */
    private class WatchingKind implements IWatching, IWatchingKind {

        final Class<?> obvType;
        final Object obvObjId;
        WatchingInfo info = new WatchingInfo();
        FastRemoveQueue.Remover remover;

        WatchingKind(_Shadow shadow) {
            obvType = shadow.observableType();
            Object target = shadow.getSoul();
            if (target != null) {
                obvObjId = AngelMap.get(obvType).getId(target);
            } else {
                obvObjId = UnionId.DUMMY_ID;
            }
        }

        /**
         * Ignores both arguments and only allows chaining.
         */
        @Override
        public IWatchingKind care(Object target, Object messenger) {
            return this;
        }

        @Override
        public IWatching assignTo(Object receiver) {
            // For the same receiver there is nothing to do; otherwise the old registration is
            // removed first.
            if (info.receiver != receiver) {
                synchronized (this) {
                    if (remover != null) {
                        remover.remove(obvObjId);
                        remover = null;
                    }
                    if (null == receiver) {
                        info.receiver = null;
                    } else {
                        SparseArray<HandleInfo> handleMap;
                        // A receiver of the same class reuses the resolved handlers and skips the
                        // prophet lookup.
                        if (info.handleMap != null && info.receiver != null
                                && info.receiver.getClass() == receiver.getClass()) {
                            handleMap = info.handleMap;
                        } else {
                            handleMap = getHandleMapOf(receiver.getClass(), obvType);
                        }
                        // A receiver with no handlers for this type stays unregistered.
                        if (handleMap != null && 0 != handleMap.size()) {
                            // After a previous registration a new WatchingInfo is used, so the
                            // removed one, which a running dispatch may still hold, keeps its old
                            // receiver.
                            if (info.handleMap != null) {
                                info = new WatchingInfo();
                            }
                            info.receiver = receiver;
                            info.handleMap = handleMap;
                            remover = getDispatcherByType(obvType).addWatching(obvObjId, info);
                        } else {
                            info.receiver = null;
                        }
                    }
                }
            }
            return this;
        }
    }
}
