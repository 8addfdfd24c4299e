/*
 * Runs Task objects on lazily created thread pools and can move the work or the result onto the
 * main thread. Fluent action objects collect the task, mode and UI flags, and their execute or
 * schedule calls route back into submitTask, scheduleTask or submitCustomTask. Each path wraps the
 * task with formInsideTaskRunnable, which records the runnable-to-Task pair in taskPairs under a
 * mode key so the pool's rejection handler can reach that Task's onError. Cancelling raises an
 * AtomicBoolean that the wrapper checks before the work and before the result is delivered.
 */
package com.meltara.zh.sdk.baselib.magi.task.impl;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.SparseArray;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class ZhTaskMaker {
	/**
	 * One factory serves every pool, so the thread counter runs on across them: the first thread
	 * built anywhere is named with #1, the next with #2.
	 */
	private static final ThreadFactory M_THREAD_FACTORY = new ThreadFactory() {
		private final AtomicInteger mCount = new AtomicInteger(1);

		@Override
		public Thread newThread(@NonNull Runnable r) {
			return new Thread(r, "zhaohuTask #" + mCount.getAndIncrement());
		}
	};

	// threadPool
	private ThreadPoolExecutor mDisposableThreadPool;
	private ThreadPoolExecutor mCommonThreadPool;
	private ScheduledThreadPoolExecutor mScheduledThreadPoolExecutor;
	/**
	 * Keyed by mode; each value maps a submitted runnable to its Task. The maps are created in
	 * formInsideTaskRunnable and read by the rejection handlers, and writes to the array are made
	 * under its own lock.
	 */
	private SparseArray<Map<Runnable,Task>> taskPairs = new SparseArray<Map<Runnable, Task>>();

	// handler
	private Handler mainUIHandler;

	private static final int MODE_DISPOSE = 1;
	private static final int MODE_COMMON = 2;
	private static final int MODE_SCHEDULE = 3;
	private static final int MODE_CUSTOM = 4;

	/**
	 * 可调参数
	 */
	private static final int COMMON_CORE_SIZE = 25;
	private static final int COMMON_MAX_SIZE = 35;
	private static final int DISPOSABLE_CORE_SIZE = 20;
	private static final int DISPOSABLE_MAX_SIZE = 20;
	private static final int SCHEDULE_CORE_SIZE = 24;

	private ZhTaskMaker() {
	}

	/**
	 * Holder idiom: the instance is built when getInstance first touches this class, and class
	 * initialisation makes that thread-safe.
	 */
	private static class ZhTaskMakerHolder {
		private static final ZhTaskMaker instance = new ZhTaskMaker();
	}

	public static ZhTaskMaker getInstance() {
		return ZhTaskMakerHolder.instance;
	}

	/**
	 * Synchronized so that concurrent first callers share one Handler; it is called only when a
	 * task asks for UI work or UI results.
	 */
	private synchronized void createMainHandler() {
		if (mainUIHandler == null) {
			mainUIHandler = new Handler(Looper.getMainLooper());
		}
	}

	/**执行一次性任务*/
	public IAction submitDisposable(Task task) {
		return new Executor(task, MODE_DISPOSE);
	}

	public IScheduleAction submitDisposable(Task task,int delay,TimeUnit unit) {
		// A period of 0 with SCHEDULE_MODE_NORMAL makes scheduleTask call schedule once, after the
		// delay.
		return new Scheduler(task,delay,0,unit,SCHEDULE_MODE_NORMAL);
	}

	/**执行通用任务*/
	public IAction submitCommon(Task task) {
		return new Executor(task, MODE_COMMON);
	}


	/**按时间间隔来执行一个任务*/
	public IScheduleAction scheduleFixedRate(Task task, int delay, int gap, TimeUnit unit) {
		// Fixed rate spaces runs by their start times, while scheduleFixedDelay below counts the
		// gap from the end of each run, as in ScheduledThreadPoolExecutor.
		return new Scheduler(task, delay, gap, unit, SCHEDULE_MODE_RATE);
	}

	public IScheduleAction scheduleFixedDelay(Task task, int delay, int gap, TimeUnit unit) {
		return new Scheduler(task, delay, gap, unit, SCHEDULE_MODE_DELAY);
	}

	/**
	 * Each call builds a new pool that lasts until shutDown on a future from it. Its task stays
	 * null until set through ZHCustomTaskFuture.submit, so a first execute only returns a future.
	 */
	public ICustomAction newThreadPool(int coreSize, int maxSize, BlockingQueue<Runnable> queue) {
		return new CustomExecutor(coreSize, maxSize, queue);
	}

	/**
	 * Reads the executor's settings, builds the pool for its mode if needed and wraps the Task.
	 * The Future returned is the executor's own, so repeated execute calls on one Executor share
	 * its cancel flag, and setFuture points it at the latest JDK future.
	 */
	private Future submitTask(final Executor executor, final ITaskListener listener) {
		final Task task = executor.task;
		final int taskType = executor.mode;
        final boolean onUi = executor.OnUI;
        final boolean resultOnUi = executor.resultOnUI;
		final AtomicBoolean cancelFlag = executor.future.mCancelled;
		java.util.concurrent.Future jdkFuture = null;

		if (task == null) {
			return null;
		} else {
			switch (taskType) {
				case MODE_DISPOSE:
					if (mDisposableThreadPool == null) {
						// The null test outside the lock skips locking once the pool exists; the
						// test inside stops two racing threads from each building a pool.
						synchronized (ZhTaskMaker.this) {
							if (mDisposableThreadPool == null) {
								// Core and max are both 20 and a SynchronousQueue holds nothing,
								// so at most 20 tasks run, and a 21st submitted while all are busy
								// goes to the rejection handler.
								mDisposableThreadPool = new ThreadPoolExecutor(DISPOSABLE_CORE_SIZE, DISPOSABLE_MAX_SIZE, 0,
										TimeUnit.MILLISECONDS, new SynchronousQueue<Runnable>(), M_THREAD_FACTORY, returnHandlerByMode(MODE_DISPOSE));
							}
						}
					}

					// formInsideTaskRunnable is evaluated as an argument before submitTo runs, so
					// the map for this mode already exists when submitTo writes to it.
					jdkFuture = submitTo(mDisposableThreadPool, task, taskType, formInsideTaskRunnable(task, taskType, onUi, resultOnUi, cancelFlag, listener));
					break;
				case MODE_COMMON:
					if (mCommonThreadPool == null) {
						synchronized (ZhTaskMaker.this) {
							if (mCommonThreadPool == null) {
								// 25 tasks run on core threads, the next 200 wait in the queue,
								// then up to 10 more threads start; with everything busy, the
								// 236th concurrent task is rejected.
								mCommonThreadPool = new ThreadPoolExecutor(COMMON_CORE_SIZE, COMMON_MAX_SIZE, 1, TimeUnit.MINUTES,
										new LinkedBlockingQueue<Runnable>(200), M_THREAD_FACTORY, returnHandlerByMode(MODE_COMMON));
							}
						}
					}

					jdkFuture = submitTo(mCommonThreadPool, task, taskType, formInsideTaskRunnable(task, taskType, onUi, resultOnUi, cancelFlag, listener));
					break;
				default:
					// Reached only for a mode other than dispose or common; the Task gets onError
					// and the returned Future holds a null JDK future.
					task.onError(new ZHThreadPoolRejectException("submit not known task mode"));
			}

			executor.future.setFuture(jdkFuture);
			return executor.future;
		}
	}

	/**
	 * Like pool.submit(), but the FutureTask that the pool sees is kept in taskPairs, so the
	 * rejection handler finds its Task.
	 */
	private java.util.concurrent.Future submitTo(ThreadPoolExecutor pool, Task task, int taskType, Runnable runnable) {
		// With a null result value, get() on the returned future yields null once the task has
		// run.
		FutureTask<Object> futureTask = new FutureTask<Object>(runnable, null);
		synchronized (taskPairs) {
			// Registered before execute, because a pool rejects inside execute itself and the
			// handler looks this FutureTask up there.
			taskPairs.get(taskType).put(futureTask, task);
		}
		pool.execute(futureTask);
		return futureTask;
	}

	private static final int SCHEDULE_MODE_NORMAL = 5;
	private static final int SCHEDULE_MODE_RATE = 6;
	private static final int SCHEDULE_MODE_DELAY = 7;

	/**
	 * With no task set, only a future is returned, through which the caller can submit a task and
	 * then execute. The wrapper goes to the pool directly, and the pool's MODE_COMMON handler
	 * finds it in the MODE_COMMON map. Each call builds a new CustomFuture with its own cancel
	 * flag.
	 */
	private ZHCustomTaskFuture submitCustomTask(final CustomExecutor executor, final ITaskListener listener) {
		if (executor.task == null) {
			return new CustomFuture(executor);
		} else {
			CustomFuture future = new CustomFuture(executor);
			Runnable task = formInsideTaskRunnable(executor.task, MODE_COMMON, executor.onUI, executor.resultOnUI,
					future.mCancelled, listener);
			executor.threadPool.execute(task);
			return future;
		}
	}

	private Future scheduleTask(final Scheduler scheduler, final ITaskListener listener) {
		if (scheduler.task == null) {
			return null;
		} else {
			if (mScheduledThreadPoolExecutor == null) {
				synchronized (ZhTaskMaker.this) {
					if (mScheduledThreadPoolExecutor == null) {
						mScheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(SCHEDULE_CORE_SIZE, M_THREAD_FACTORY,
								returnHandlerByMode(MODE_SCHEDULE));
					}
				}
			}

			Runnable task = formInsideTaskRunnable(scheduler.task, MODE_SCHEDULE, scheduler.onUi, scheduler.resultOnUi,
					scheduler.future.mCancelled, listener);

			java.util.concurrent.Future jdkFuture;

			// Any other mode is treated as one-shot, like SCHEDULE_MODE_NORMAL.
			switch (scheduler.mode) {
				case SCHEDULE_MODE_NORMAL:
					jdkFuture = mScheduledThreadPoolExecutor.schedule(task, scheduler.initialDelay, scheduler.unit);
					break;
				case SCHEDULE_MODE_RATE:
					jdkFuture = mScheduledThreadPoolExecutor.scheduleAtFixedRate(task, scheduler.initialDelay,
							scheduler.period,
							scheduler.unit);
					break;
				case SCHEDULE_MODE_DELAY:
					jdkFuture = mScheduledThreadPoolExecutor.scheduleWithFixedDelay(task, scheduler.initialDelay,
							scheduler.period, scheduler.unit);
					break;
				default:
					jdkFuture = mScheduledThreadPoolExecutor.schedule(task, scheduler.initialDelay, scheduler.unit);
					break;
			}
			// As with submitTask, the Scheduler keeps one Future, so scheduling again repoints it
			// and shares its cancel flag.
			scheduler.future.setFuture(jdkFuture);
			return scheduler.future;
		}
	}

	/**
	 * Builds the wrapper every path runs. With workOnUI the whole task is posted to the main
	 * thread unless already on it, and workOnUI wins if both flags are set. With only resultOnUI
	 * the work runs on the pool thread and onResult is posted. Otherwise everything runs in place.
	 * A cancel between the work and delivery drops the result.
	 */
	private Runnable formInsideTaskRunnable(final Task task, final int taskType, final boolean workOnUI, final boolean resultOnUI,
											final AtomicBoolean cancelFlag, final ITaskListener listener) {
		if (task == null) {
			return null;
		} else {
			if (workOnUI || resultOnUI) {
				createMainHandler();
			}

			// Looks up or creates this mode's map under the array lock, so two first submissions
			// of one mode share one map.
			final Map<Runnable,Task> tempPairs;
			synchronized (taskPairs) {
				Map<Runnable,Task> tempPairsTmp = taskPairs.get(taskType);
				if (tempPairsTmp == null) {
					// Weak keys: an entry goes with its runnable, also one that never runs.
					tempPairsTmp = Collections.synchronizedMap(new WeakHashMap<Runnable, Task>());
					taskPairs.put(taskType, tempPairsTmp);
				}
				tempPairs = tempPairsTmp;
			}

			Runnable tempTask = new Runnable() {
				@Override
				public void run() {
					try {
						if (workOnUI) {
							if (!isUIThread()) {
								if (!cancelFlag.get()) {
									// executeTask checks the flag again on the UI thread, so a
									// cancel that lands after this post still skips the work.
									mainUIHandler.post(new Runnable() {
										@Override
										public void run() {
											executeTask();
										}
									});
								}
							} else {
								executeTask();
							}
						} else if (resultOnUI) {
							Object result = null;
							//子线程
							if (!cancelFlag.get()) {
								// When cancelled first, result stays null, and only the flag
								// checks below keep it from being delivered.
								result = task.work();
							}
							if (listener != null) {
								if (!isUIThread()) {
									final Object finalResult = result;
									if (!cancelFlag.get()) {
										mainUIHandler.post(new Runnable() {
											@Override
											public void run() {
												// Checked again on the UI thread because a cancel
												// can arrive while the post is waiting.
												if (!cancelFlag.get()) {
													listener.onResult(finalResult);
												}
												tempPairs.remove(this);
											}
										});
									}
								} else {
									if (!cancelFlag.get()) {
										listener.onResult(result);
									}
									tempPairs.remove(this);

								}
							}
						} else {
							executeTask();
						}
					} catch (Exception e) {
						if (!cancelFlag.get()) {
							task.onError(e);
						}
					}
				}

				// Used by both the in-place path and the posted UI path, so onResult runs on
				// whichever thread calls this. Removing this wrapper's entry afterwards stops the
				// mode map from holding finished wrappers.
				private void executeTask() {
					if (listener != null) {
						if (!cancelFlag.get()) {
							Object result = task.work();
							if (!cancelFlag.get()) {
								listener.onResult(result);
							}
						}
					} else if (!cancelFlag.get()) {
						task.work();
					}
					tempPairs.remove(this);
				}
			};
			// Keyed by the wrapper itself, the object the custom path hands to its pool; the
			// pooled paths add a second key for their FutureTask in submitTo.
			tempPairs.put(tempTask, task);
			return tempTask;
		}
	}


	private boolean isUIThread() {
		return Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId();
	}

	/**
	 * Each pool gets its own handler, bound to that pool's mode, which looks r up in that mode's
	 * map. A hit gets onError with a message naming the mode; a miss reports nothing.
	 */
	private RejectedExecutionHandler returnHandlerByMode(final int mode) {
		return new RejectedExecutionHandler() {
			@Override
			public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
				Map<Runnable,Task> map = taskPairs.get(mode);
				if (map != null) {
					Task task = map.get(r);
					if (task != null) {
						switch (mode) {
							case MODE_DISPOSE:
								task.onError(new ZHThreadPoolRejectException("submit disposable task reject by threadPoolExecutor"));
								break;
							case MODE_COMMON:
								task.onError(new ZHThreadPoolRejectException("submit common task reject by threadPoolExecutor"));
								break;
							case MODE_SCHEDULE:
								task.onError(new ZHThreadPoolRejectException("submit schedule task reject by threadPoolExecutor"));
								break;
							case MODE_CUSTOM:
								task.onError(new ZHThreadPoolRejectException("submit custom task reject by threadPoolExecutor"));
								break;
							default:
								task.onError(new ZHThreadPoolRejectException("submit task reject by threadPoolExecutor"));
						}
					}
				}
				// The rejected task never runs, so its future is ended rather than left pending.
				if (r instanceof java.util.concurrent.Future) {
					((java.util.concurrent.Future) r).cancel(false);
				}
			}
		};
	}

	//====================================================================================================
	//===========================================Internal Class===========================================
	//====================================================================================================
	private class Executor implements IAction {
		/**
		 * submitTask reads these fields at each execute call, so onUI and resultOnUI must be
		 * called before execute, and they can only turn a flag on.
		 */
		Task task;
		int mode;
		boolean OnUI = false;
		boolean resultOnUI = false;
		Future future;

		Executor(Task task, int mode) {
			this.task = task;
			this.mode = mode;
			future = new Future();
		}

		@Override
		public IExecutor onUI() {
			OnUI = true;
			return this;
		}

		@Override
		public IExecutor resultOnUI() {
			resultOnUI = true;
			return this;
		}

		@Override
		public Future execute() {
			return submitTask(this, null);
		}

		@Override
		public Future execute(ITaskListener listener) {
			return submitTask(this, listener);
		}
	}

	/**
	 * Owns its own pool, built in the constructor with a keep-alive of 0 and the MODE_COMMON
	 * rejection handler; CustomFuture.submit fills in the task later.
	 */
	private class CustomExecutor<T> implements ICustomAction {
		boolean onUI = false;
		boolean resultOnUI = false;
		Task task;
		ThreadPoolExecutor threadPool;

		CustomExecutor(int coreSize, int maxSize, BlockingQueue<Runnable> queue) {
			threadPool = new ThreadPoolExecutor(coreSize, maxSize, 0,
					TimeUnit.SECONDS, queue, M_THREAD_FACTORY, returnHandlerByMode(MODE_COMMON));
		}


		@Override
		public ICustomExecutor<T> onUI() {
			onUI = true;
			return this;
		}

		@Override
		public ICustomExecutor<T> resultOnUI() {
			resultOnUI = true;
			return this;
		}

		@Override
		public ZHCustomTaskFuture<T> execute() {
			return submitCustomTask(this, null);
		}

		@Override
		public ZHCustomTaskFuture<T> execute(ITaskListener listener) {
			return submitCustomTask(this, listener);
		}
	}

	private class Scheduler implements IScheduleAction {
		Task task;
		int initialDelay;
		int period;
		TimeUnit unit;
		boolean onUi = false;
		boolean resultOnUi = false;
		int mode;
		Future future;

		Scheduler(Task task, int initialDelay, int period, TimeUnit unit, int mode) {
			this.task = task;
			this.initialDelay = initialDelay;
			this.period = period;
			this.mode = mode;
			this.unit = unit;
			this.future = new Future();
		}

		@Override
		public ISchedule onUI() {
			onUi = true;
			return this;
		}

		@Override
		public ISchedule resultOnUI() {
			resultOnUi = true;
			return this;
		}

		@Override
		public Future schedule() {
			return scheduleTask(this, null);
		}

		@Override
		public Future schedule(ITaskListener listener) {
			return scheduleTask(this, listener);
		}
	}

	//=======================================================================================
	//============================Interface & basic structure================================
	//=======================================================================================
	public interface Cancelable {
		void cancel();
	}

	/** 自定义特殊策略可实现 */
	public interface ZHCustomTaskFuture<T> extends Cancelable {
		void shutDown();// 终止线程池

		ICustomAction<T> submit(Task<T> task);
	}

	/**
	 * Wraps a JDK future that is set after submission. cancel() cancels it with interruption and
	 * also raises mCancelled, which the wrapper checks, so work not yet begun and results not yet
	 * delivered are skipped. cancel(boolean) only forwards and leaves the flag down.
	 */
	public static class Future<T> implements Cancelable, java.util.concurrent.Future {
		private java.util.concurrent.Future future;
		final AtomicBoolean mCancelled = new AtomicBoolean(false);

		@Override
		public void cancel() {
			future.cancel(true);
			mCancelled.set(true);
		}

		private void setFuture(java.util.concurrent.Future future) {
			this.future = future;
		}

		@Override
		public boolean cancel(boolean mayInterruptIfRunning) {
			return future.cancel(mayInterruptIfRunning);
		}

		@Override
		public boolean isCancelled() {
			return future.isCancelled();
		}

		@Override
		public boolean isDone() {
			return future.isDone();
		}

		@Override
		public T get() throws InterruptedException, ExecutionException {
			return (T) future.get();
		}

		@Override
		public T get(long timeout, @NonNull TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
			return (T) future.get(timeout, unit);
		}
	}

	/**
	 * Cancel only raises this future's flag, which only the wrapper built with it reads. shutDown
	 * stops the whole pool: queued tasks still finish, but new ones are refused.
	 */
	private class CustomFuture<T> implements ZHCustomTaskFuture<T> {
		AtomicBoolean mCancelled = new AtomicBoolean(false);
		CustomExecutor<T> executor;

		CustomFuture(CustomExecutor<T> executor) {
			this.executor = executor;
		}

		@Override
		public void shutDown() {
			if (!executor.threadPool.isShutdown()) {
				executor.threadPool.shutdown();
			}
		}

		@Override
		public ICustomAction<T> submit(Task<T> task) {
			// The executor is shared, so every later execute on it runs this task.
			this.executor.task = task;
			return executor;
		}

		@Override
		public void cancel() {
			mCancelled.set(true);
		}
	}

	//=============================================================================================
	//================================Task & listener==============================================
	//=============================================================================================
	public interface Task<T> {
		T work();

		void onError(Exception e);
	}

	public interface ITaskListener<T> {
		void onResult(T result);
	}

	//=============================================================================================
	//============================================Executors========================================
	//=============================================================================================

	public interface IAction<T> extends IExecutor<T> {
		IExecutor onUI();

		IExecutor resultOnUI();
	}

	public interface IScheduleAction<T> extends ISchedule<T> {
		ISchedule onUI();

		ISchedule resultOnUI();
	}

	public interface ICustomAction<T> extends ICustomExecutor<T> {
		ICustomExecutor<T> onUI();

		ICustomExecutor<T> resultOnUI();
	}

	public interface ISchedule<T> {
		Future<T> schedule();

		Future<T> schedule(ITaskListener listener);
	}

	public interface IExecutor<T> {
		Future<T> execute();

		Future<T> execute(ITaskListener listener);
	}

	public interface ICustomExecutor<T> {
		ZHCustomTaskFuture<T> execute();

		ZHCustomTaskFuture<T> execute(ITaskListener listener);
	}

	public static class ZHThreadPoolRejectException extends Exception {
		ZHThreadPoolRejectException(String msg) {
			super(msg);
		}
	}

}
