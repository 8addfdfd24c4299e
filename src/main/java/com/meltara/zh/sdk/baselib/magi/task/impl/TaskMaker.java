/*
 * Builds a task step by step and starts it when a listener is attached. beWeak, onUI, onLooper and
 * processor only record settings. listen reads those settings once: it wraps the listener,
 * registers it with a fresh handle and hands the subclass's execution to a processor. Subclasses
 * differ only in how getExecution binds a Runnable, a Callable, or a worker plus its job to that
 * handle.
 */
package com.meltara.zh.sdk.baselib.magi.task.impl;

import android.os.Looper;

import com.meltara.zh.sdk.baselib.magi.task.IProcessor;
import com.meltara.zh.sdk.baselib.magi.task.ITaskListener;
import com.meltara.zh.sdk.baselib.magi.task.ITaskListening;
import com.meltara.zh.sdk.baselib.magi.task.ITaskWorker;
import com.meltara.zh.sdk.baselib.magi.task.impl.listeners.HandlerListener;
import com.meltara.zh.sdk.baselib.magi.task.impl.listeners.HandlerWeakListener;
import com.meltara.zh.sdk.baselib.magi.task.impl.listeners.WeakListener;
import com.meltara.zh.sdk.baselib.magi.task.processor.Processors;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public abstract class TaskMaker<OUT> {
	Looper mLooper;
	boolean mWeak = false;
	IProcessor mProcessor;

	public TaskMaker<OUT> beWeak(boolean weak) {
		mWeak = weak;
		return this;
	}

	public TaskMaker<OUT> onUI() {
		mLooper = Looper.getMainLooper();
		return this;
	}

	public TaskMaker<OUT> onLooper(Looper looper) {
		mLooper = looper;
		return this;
	}

	@Deprecated
	
	TaskMaker<OUT> delay(long delay, TimeUnit unit) {
		return this;
	}

	public TaskMaker<OUT> processor(IProcessor processor) {
		mProcessor = processor;
		return this;
	}
	
	public ITaskListening<OUT> listen(ITaskListener<OUT> listener) {
		SingleListenTaskHandle<OUT> handle = new SingleListenTaskHandle<OUT>();
		
		// With a looper, delivery goes through a Handler on that looper, weakly or strongly by
		// mWeak. With no looper, only mWeak adds a weak wrapper. With neither, the listener is
		// used as given.
		if (listener != null) {
			if (mLooper != null) {
				if (mWeak) {
					listener = new HandlerWeakListener<OUT>(mLooper, listener);
				} else {
					listener = new HandlerListener<OUT>(mLooper, listener);
				}
			} else if (mWeak) {
				listener = new WeakListener<OUT>(listener);
			}
		}
				
		ITaskListening<OUT> listening = handle.listen(listener, 0);

		IProcessor processor = mProcessor;
		if (processor == null) {
			processor = Processors.io();
		}
		
		// A null execution, which the factories return for a null task or worker, finishes the
		// handle at once with a null result instead of scheduling anything.
		Runnable execution = getExecution(handle);
		if (execution != null) {
			handle.setScheduled();
			processor.arrange(execution);
		} else {
			handle.finishWithResult(null);
		}
		
		return listening;
	}
	
	/**
	 * Called once per listen call with that call's new handle; returning null makes listen finish
	 * the handle with a null result.
	 */
	protected abstract Runnable getExecution(BaseTaskHandle<OUT> handle);

	public static TaskMaker<Void> create(final Runnable task) {
		return new TaskMaker<Void>() {
			@Override
			protected Runnable getExecution(BaseTaskHandle<Void> handle) {
				return task == null ? null : ExecutionAdapter.adapt(task, handle);
			}
		};
	}
	
	public static <OUT> TaskMaker<OUT> create(final Callable<OUT> task) {
		return new TaskMaker<OUT>() {
			@Override
			protected Runnable getExecution(BaseTaskHandle<OUT> handle) {
				return task == null ? null : ExecutionAdapter.adapt(task, handle);
			}
		};
	}

	public static <IN, OUT> WorkerTaskMaker<IN, OUT> create(ITaskWorker<IN, OUT> worker) {
		return new WorkerTaskMaker<IN, OUT>(worker);
	}

	public final static class WorkerTaskMaker<IN, OUT> extends TaskMaker<OUT> {
		IN mJob;

		final ITaskWorker<IN, OUT> mWorker;

		WorkerTaskMaker(ITaskWorker<IN, OUT> worker) {
			mWorker = worker;
		}

		@Override
		protected Runnable getExecution(BaseTaskHandle<OUT> handle) {
			
			return mWorker == null ? null : ExecutionAdapter.adapt(mWorker, mJob, handle);
		}

		/**
		 * The job is read when listen calls getExecution, so it must be set before listen; a maker
		 * listened to twice hands the worker whatever job was set last.
		 */
		public WorkerTaskMaker<IN, OUT> job(IN job) {
			mJob = job;
			return this;
		}
	}
}
