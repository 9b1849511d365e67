/*
 * Runs a unit of work, records its outcome as an int state, and posts taskRunner to the
 * main-thread handler to act on it. call() leaves the waiting state, tells listeners it started,
 * schedules taskRunner after timeoutMillis if that is positive, then runs doTask and reports any
 * non-null return through success. success, error, timeout and cancel act only while state is -2.
 * The first of them moves state off -2, so later ones return early unless state is set back to -2.
 */
package com.lanvelix.cbframework.taskexecutor;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class CBTask<T> implements Callable<Void> {

	public static final CBTask<Void> NULL_CANCELABLE_TASK = new NullCancelableTask();

	private List<CBTaskListener<T>> listeners = new CopyOnWriteArrayList<CBTaskListener<T>>();

	private T result;
	private Exception error;
	private boolean cancelable;
	/**
	 * A value of zero or less means call() schedules no delayed taskRunner, and constructors
	 * without a timeout pass 0.
	 */
	protected long timeoutMillis;

	public CBTask() {
		this.init(null, 0, null);
	}

	public CBTask(int timeout) {
		this.init(null, timeout, null);
	}

	/**
	 * Only this constructor and the listener-plus-cancelable one set cancelable, so other tasks
	 * ignore cancel() until setCancelable(true) is called.
	 */
	public CBTask(int timeout, boolean cancelable) {
		this.init(null, timeout, null);
		this.cancelable = cancelable;
	}

	public CBTask(String groupName) {
		this.init(null, 0, groupName);
	}

	public CBTask(CBTaskListener<T> listener) {
		this.init(listener, 0, null);
	}

	public CBTask(CBTaskListener<T> listener, boolean cancelable) {
		this.init(listener, 0, null);
		this.cancelable = cancelable;
	}

	public CBTask(CBTaskListener<T> listener, int timeout) {
		this.init(listener, timeout, null);
	}

	public CBTask(CBTaskListener<T> listener, int timeout, String groupName) {
		this.init(listener, timeout, groupName);
	}

	/**
	 * Called from call(), so onStart runs on whatever thread executes the task, not necessarily
	 * the main thread.
	 */
	private void notifyStart() {
		for (CBTaskListener<T> l : listeners) {
			l.onStart();
		}
	}

	final void notifySuccess() {
		for (CBTaskListener<T> l : listeners) {
			l.onSuccess(this.result);
		}
	}

	final void notifyError() {
		for (CBTaskListener<T> l : listeners) {
			l.onError(this.error);
		}
	}

	final void notifyTimeout() {
		for (CBTaskListener<T> l : listeners) {
			l.onTimeout();
		}
	}

	final void notifyCancel() {
		for (CBTaskListener<T> l : listeners) {
			l.onCancel();
		}
	}

	/**
	 * Listeners get the raw int state, for example -1000 after a final success.
	 */
	final void notifyComplete() {
		for (CBTaskListener<T> l : listeners) {
			l.onComplete(this.state, this.result);
		}
	}

	final static Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * A null return skips the automatic success, so the subclass must report through success,
	 * error or timeout itself, possibly later from another thread.
	 */
	public abstract T doTask();

	protected void init(CBTaskListener<T> listener, int timeoutMillis, String groupId) {
		this.timeoutMillis = timeoutMillis;
		if (listener != null) {
			this.addTaskListener(listener);
		}
		if (groupId != null) {
			// Posted to the main thread, so a task made there is submitted after its subclass has set its fields.
			mainHandler.post(() -> CBTaskExecuteService.excute(groupId, this));
		}
	}

	public void addTaskListener(CBTaskListener<T> listener) {
		this.listeners.add(listener);
	}

	@Override
	public final Void call() {
		// After the first call() the state is no longer -1, so submitting the same task again does
		// nothing.
		if (this.state != State.WAITTING) {
			return null;
		}
		this.state = State.NOTIFY_START;
		this.notifyStart();
		long timeout = this.timeoutMillis;
		if (timeout > 0L) {
			// 超时后由 taskRunner 触发超时通知
			mainHandler.postDelayed(this.taskRunner, timeout);
		}
		T taskResult = this.doTask();
		if (taskResult != null) {
			this.success(taskResult);
		}
		return null;
	}

	public void cancel() {
		if (!cancelable) {
			return;
		}
		// NOT_NOTIFY_START and NOTIFY_START are both -2, so this is a single equality test, and a
		// task still waiting at -1 cannot be cancelled.
		if (this.state != State.NOT_NOTIFY_START && this.state != State.NOTIFY_START) {
			return;
		}
		this.state = State.NOTIFY_CANCEL;
		mainHandler.post(this.taskRunner);
	}

	public void clearTaskListener() {
		this.listeners.clear();
	}

	public void error(Exception e) {
		if (this.state != State.NOT_NOTIFY_START && this.state != State.NOTIFY_START) {
			return;
		}
		this.error = e;
		this.state = State.NOTIFY_ERROR;
		mainHandler.post(this.taskRunner);
	}

	public String getTaskId() {
		return this.taskId;
	}

	public boolean isCancelable() {
		return cancelable;
	}

	public void removeTaskListener(CBTaskListener<T> listener) {
		this.listeners.remove(listener);
	}

	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	public void setTimeout(int timetoutMillis) {
		this.timeoutMillis = timetoutMillis;
	}

	public void success(T result) {
		this.success(result, true);
	}

	public void success(T result, boolean isFinalResult) {
		if (this.state != State.NOT_NOTIFY_START && this.state != State.NOTIFY_START) {
			return;
		}
		this.result = result;
		// With isFinalResult false the state becomes 0 rather than -2, so a later success call is
		// ignored until state is set back to -2.
		this.state = (isFinalResult) ? State.FINISHED_SUCCESS : State.NOTIFY_SUCCESS;
		mainHandler.post(this.taskRunner);
	}

	public void timeout() {
		if (this.state != State.NOT_NOTIFY_START && this.state != State.NOTIFY_START) {
			return;
		}
		state = State.NOTIFY_TIMEOUT;
		mainHandler.post(this.taskRunner);
	}

	int state = State.WAITTING;

	/**
	 * Generated once per instance, so every task carries its own id.
	 */
	String taskId = UUID.randomUUID().toString();

	boolean running;

	/**
	 * NOT_NOTIFY_START and NOTIFY_START share the value -2, so nothing that reads state can tell
	 * them apart.
	 */
	static interface State {

		/**
		 * 超时 -100
		 */
		public static final int NOTIFY_TIMEOUT = -100;

		/**
		 * 执行中 -2
		 */
		public static final int NOT_NOTIFY_START = -2;

		/**
		 * 等待执行 -1
		 */
		public static final int WAITTING = -1;

		/**
		 * 取消 -200
		 */
		public static final int NOTIFY_CANCEL = -200;

		/**
		 * 已完成 -1000
		 */
		public static final int FINISHED_SUCCESS = -1000;

		/**
		 * 执行中 -2
		 */

		public static final int NOTIFY_START = -2;

		/**
		 * 失败 1
		 */
		public static final int NOTIFY_ERROR = 1;

		/**
		 * 中间结果 0
		 */
		public static final int NOTIFY_SUCCESS = 0;
	}

	/**
	 * The same instance is posted for every outcome and delayed for the timeout, so it can sit in
	 * the handler queue more than once.
	 */
	Runnable taskRunner = new TaskRunnable(this);

}
