/*
 * Probes a list of SBC servers in parallel with plain TCP connects and reports the first one that
 * accepts, or a failure once all have failed. The constructor parses the server string. detect
 * then starts one DetectTask thread per server, starting the preferred one at once and the others
 * 20 ms later from the main thread. Tasks share the task list, the success flag and the counters,
 * all changed under the SBCServerDetect lock. The first connect cancels the rest, and a
 * network-unreachable error cancels all of them and schedules a retry while retries remain.
 */
package com.jm.voiptoolkit.sbc;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jm.toolkit.Log;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * SBCServerDetect
 * 探测SBC服务器的可用列表，判断是否存在可用的SBC服务器
 */
public class SBCServerDetect {
    private static final String TAG = SBCServerDetect.class.getSimpleName();

    private List<SBCServer> mSBCServers = new ArrayList<>();
    /**
     * Tasks of the current round; they are cancelled and cleared when a new round starts, on
     * success, or on a network-unreachable error.
     */
    private List<TaskRunnable> mDetactTasks = new ArrayList<>();

    /**
     * Retries left after a network-unreachable failure, decremented on each such failure.
     */
    private int mTimes = Integer.MAX_VALUE;
    /**
     * Set by the first task that connects; later connections only log.
     */
    private boolean mIsReturned = false;
    /**
     * Stays false when the server string was empty, which makes detect return at once.
     */
    private boolean mInited = false;
    private IDetectManagerListener mResultCallback = null;

    private Handler mMainHandler;
    private SBCServer mPriorSBCServer; //优先加入的SBC

    /**
     * Servers in this round that have not yet failed; reset to the list size at each round and
     * decremented on each ordinary failure.
     */
    private AtomicInteger mTaskNums = new AtomicInteger(0);  //任务总数

    /**
     * 初始化探测SBC服务器所必需参数
     * @param SBCServersJSON 服务器格式 ：host(...,TLS:port,TCP:port);...
     * @param defaultSBCServer 优先执行的服务器
     * @param times 探测服务器失败后，再次执行探测的次数
     */
    public SBCServerDetect(String SBCServersJSON, SBCServer defaultSBCServer, int times) {
        if (TextUtils.isEmpty(SBCServersJSON)) {
            Log.e(TAG, "sbcServerString is empty");
        } else                // 初始化，暂时TCP,TLS都启用
        {
            Boolean TCPEnable = true;
            Boolean TLSEnable = true;

            mTimes = times;
            mMainHandler = new Handler(Looper.getMainLooper());
            mSBCServers.clear();

            // 解析原始字符串，获取一个ServerList
            String[] sbcPartsDetail = SBCServersJSON.split(";");
            // Each ';'-separated entry reads host(PART,...), and each TLS:port or TCP:port part
            // sets both port and type, so the last recognised part wins. For example,
            // "h(TCP:5060,TLS:5061)" yields host "h", port 5061 and type 3. An entry with no
            // recognised part keeps port 0 and type 0, and an entry without '(' makes substring
            // throw out of the constructor.
            for (String aSbcPartsDetail : sbcPartsDetail) {
                SBCServer sbcServer = new SBCServer();
                sbcServer.setHost(aSbcPartsDetail.substring(0, aSbcPartsDetail.indexOf("(")));

                // Takes the text between the first '(' and the last ')'.
                String strPortParts = aSbcPartsDetail.substring(aSbcPartsDetail.indexOf("(") + 1, aSbcPartsDetail.lastIndexOf(")"));
                String[] portParts = strPortParts.split(",");
                for (String portPart : portParts) {
                    if (TLSEnable && portPart.startsWith("TLS")) {
                        sbcServer.setPort(Integer.valueOf(portPart.substring(portPart.indexOf("TLS:") + 4)));
                        sbcServer.setType(3);
                    }
                    else if (TCPEnable && portPart.startsWith("TCP")) {
                        sbcServer.setPort(Integer.valueOf(portPart.substring(portPart.indexOf("TCP:") + 4)));
                        sbcServer.setType(2);
                    }
                }
                mSBCServers.add(sbcServer);
            }

            // Initial count; detect resets it again before each round.
            mTaskNums.set(mSBCServers.size());
            mPriorSBCServer = defaultSBCServer;
            mInited = true;
        }
    }

    public SBCServerDetect setResultCallback(IDetectManagerListener callback) {
        mResultCallback = callback;
        return this;
    }

    /**
     * 开始执行探测SBC服务器可用性
     */
    public void detect() {
        Log.i(TAG, "execute detect task !");
        // Calling detect again, including through the 1000 ms retry, cancels any tasks still
        // running from the previous round before starting a new one per server.
        if (!mInited)
            return;

        // 加锁，清除废弃的探测任务，包括正在运行的任务
        synchronized (this) {
            for (TaskRunnable mDetactTask : mDetactTasks) {
                mDetactTask.cancel();
            }
            mDetactTasks.clear();
            mTaskNums.set(mSBCServers.size());
        }

        //遍历解析得到的SBCServer列表
        for (SBCServer iter : mSBCServers) {
            synchronized (this) {
                TaskRunnable task = new DetectTask(iter, mResultCallback);
                mDetactTasks.add(task);
                // The preferred server's thread starts immediately, giving it a 20 ms head start
                // over the others, which are posted to the main looper. A null or non-matching
                // default means every server is delayed.
                if (iter.equals(mPriorSBCServer)) {
                    new Thread(task, "DetectPriorSBCServerThread").start();
                } else {
                    final Runnable finalTask = task;
                    mMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new Thread(finalTask, "DetectSBCServerThread").start();
                        }
                    }, 20);  //非优先的探测任务延迟20ms执行
                }
            }
        }
    }

    /**
     * One connect attempt to one server; its socket is shared with onCancel, so cancel can close
     * it and unblock a pending connect.
     */
    private class DetectTask extends TaskRunnable {
        private SBCServer mServer;
        IDetectManagerListener mCallback;
        private Socket socket = null;

        DetectTask(SBCServer server, IDetectManagerListener callback) {
            super();
            mServer = server;
            mCallback = callback;
        }

        @Override
        protected void doRun() throws InterruptedException {
            try {
                Log.d(TAG, "to detect " + mServer.toString() + threadLog());
                socket = new Socket();
                // Blocks for up to 2000 ms; a timeout, a refusal or a closed socket throws into
                // the catch below.
                socket.connect(new InetSocketAddress(mServer.getHost(), mServer.getPort()), 2000);
                // Holding the outer lock orders concurrent successes, so only one reaches the
                // callback.
                synchronized (SBCServerDetect.this) {
                    Log.d(TAG, "host " + mServer.toString() + " is reachable" + threadLog());

                    if (!mIsReturned) {
                        //探测OK，赋值标志位
                        mIsReturned = true;
                        Log.d(TAG, "detect success, we use " + mServer.toString() + ", and finish other detect tasks" + threadLog());
                        // Removed first so this task is not cancelled along with the others.
                        mDetactTasks.remove(this);
                        for (TaskRunnable task : mDetactTasks) {
                            task.cancel();
                        }
                        mDetactTasks.clear();
                        if (mCallback != null) {
                            mCallback.onSuccess(mServer);
                        }
                    } else {
                        //此时已经有SBC服务器被探测上了，此探测结果忽略
                        Log.d(TAG, "another sbc is connected, " + mServer.toString() + " is ignored" + threadLog());
                    }
                }
            } catch (Exception e) {
                synchronized (SBCServerDetect.this) {
                    Log.w(TAG, e.getMessage() + threadLog());
                    // A cancelled task's exception usually comes from onCancel closing the socket,
                    // so it must not count as a failure.
                    if (isCanceled()) {
                        Log.d(TAG, "catched Exception, task is TERMINATED, ignore me" + threadLog());

                    } else {
                        Log.d(TAG, "catched Exception, task is RUNNABLE" + threadLog());
                        // A network-unreachable error means every server will fail alike, so the
                        // whole round is stopped instead of waiting for each task.
                        if (e.getMessage().contains("ENETUNREACH")) {
                            Log.w(TAG, "network ENETUNREACH, cancel all tasks" + threadLog());

                            //取消所有的任务
                            mDetactTasks.remove(this);
                            for (TaskRunnable task : mDetactTasks) {
                                task.cancel();
                            }
                            mDetactTasks.clear();

                            // Post-decrement: with times 2, the first two such failures schedule
                            // retries and the third reports failure.
                            if (mTimes-- > 0) {
                                //允许探测失败后，一秒钟重新执行一次
                                Log.i(TAG, "postDelayed <<detactSBCServer>> after 1000ms, times: " + mTimes + threadLog());
                                mMainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        detect();
                                    }
                                }, 1000);
                            } else {
                                //探测失败，尝试原始schedule的下一优先级任务
                                Log.w(TAG, "detect failed several times, cancel this detect task. And try next schedule task." + threadLog());
                                if (mCallback != null) {
                                    mCallback.onFail();
                                    mCallback.next();
                                }
                            }
                        } else {
                            // Only the last ordinary failure of the round reports; with three
                            // servers, the third failure brings the count to 0.
                            if (mTaskNums.decrementAndGet() <= 0) {
                                //探测失败，尝试原始schedule的下一优先级任务
                                Log.w(TAG, "detect failed, try next schedule task." + threadLog());
                                if (mCallback != null) {
                                    mCallback.onFail();
                                    mCallback.next();
                                }
                            }
                        }
                    }
                }
            } finally {
                // Runs on every path; close skips a null socket.
                close(socket);

            }
        }

        @Override
        protected void onCancel() {
            Log.w(TAG, "Task to detect " + mServer.toString() + " is canceled" + threadLog());
            close(socket);
        }

        /**
         * The thread id is -1 when this is called outside run.
         */
        private String threadLog() {
            return " --- on thread[" + getThreadId() + "]";
        }
    }


    /**
     * Closes quietly: IOExceptions are printed and swallowed, runtime exceptions propagate, and
     * null is ignored.
     */
    public static void close(Closeable closeable) {
        if (null != closeable) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (IOException ignored) {
                ignored.printStackTrace();
            }
        }
    }

    /**
     * An extension to a Runnable that supports cancellation.
     */
    private static abstract class TaskRunnable implements Runnable {
        /**
         * Runnable that records its running thread so cancel can interrupt it and fire onCancel.
         */
        private static final String TAG = "TaskRunnable";
        /**
         * Set while the task is running, null otherwise.
         */
        private Thread mCurrentThread;
        private final AtomicBoolean mCancelled = new AtomicBoolean();

        private synchronized Thread getCurrentThread() {
            return mCurrentThread;
        }

        private synchronized void setCurrentThread(Thread thread) {
            mCurrentThread = thread;
        }

        /**
         * Records the thread and lowers its priority; a task cancelled before it starts skips
         * doRun entirely.
         */
        @Override
        public final void run() {
            setCurrentThread(Thread.currentThread());
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            try {
                if (!mCancelled.get()) {
                    doRun();
                }
            } catch (InterruptedException ie) {
                //被取消了
            } finally {
                // Clearing the thread stops a late cancel from interrupting whatever the thread
                // runs next, and clearing the interrupt flag leaves the thread without a stale
                // interrupt.
                setCurrentThread(null);
                // clear the interrupted flag of the thread
                Thread.interrupted();
            }
        }

        /**
         * Only the first call sets the flag, interrupts the running thread and calls onCancel;
         * later calls do nothing.
         */
        public synchronized void cancel() {
            if (!mCancelled.get()) {
                mCancelled.set(true);

                Thread t = getCurrentThread();
                if (t != null) {
                    t.interrupt();
                }

                onCancel();
            }
        }

        /**
         * Returns null when the task is not running.
         */
        public synchronized Thread.State getState() {
            Thread t = getCurrentThread();
            return t != null ? t.getState() : null;
        }

        public synchronized long getThreadId() {
            return mCurrentThread == null ? -1 : mCurrentThread.getId();
        }

        protected void onCancel() {
        }

        public synchronized boolean isCanceled() {
            return mCancelled.get();
        }

        /**
         * Invoked at the time the task is run.
         *
         * @exception InterruptedException
         *                if thread was interrupted by an external thread.
         */
        protected abstract void doRun() throws InterruptedException;

        @Override
        public String toString() {
            return new StringBuffer(super.toString()).append("{")
                    .append("mCancelled=").append(mCancelled)
                    .append(", mCurrentThread = ").append(String.valueOf(mCurrentThread))
                    .append(", Thread.State = ").append(String.valueOf(this.getState()))
                    .append('}').toString();
        }
    }
}
