/*
 * Dispatches a task's state to one notify callback when run on the main handler. NOTIFY_SUCCESS
 * reports progress, resets to NOTIFY_START and re-arms the timeout; any other state completes the
 * task.
 */
package com.lanvelix.cbframework.taskexecutor;

class TaskRunnable implements Runnable {
	final CBTask task;

	TaskRunnable(CBTask task) {
		this.task = task;
	}

	@Override
	public synchronized void run() {
		// Running stays true after completion, so later runs of a finished task return here
		// without notifying again.
		if (task.running) {
			return;
		}
		task.running = true;
		switch (task.state) {
		case CBTask.State.NOTIFY_START:
			// 任务仍在执行时到达超时
			task.state = CBTask.State.NOTIFY_TIMEOUT;
			task.notifyTimeout();
			break;
		case CBTask.State.NOTIFY_CANCEL:
			task.notifyCancel();
			break;
		case CBTask.State.NOTIFY_TIMEOUT:
			task.notifyTimeout();
			break;
		case CBTask.State.NOTIFY_SUCCESS:
			task.notifySuccess();
			// Clearing running keeps the task alive past the completion check below.
			task.running = false;
			task.state = CBTask.State.NOTIFY_START;
			CBTask.mainHandler.removeCallbacks(task.taskRunner);
			// A zero or negative timeout leaves no timeout callback pending.
			if (task.timeoutMillis > 0) {
				CBTask.mainHandler.postDelayed(task.taskRunner, task.timeoutMillis);
			}
			break;
		case CBTask.State.FINISHED_SUCCESS:
			task.notifySuccess();
			break;
		case CBTask.State.NOTIFY_ERROR:
			task.notifyError();
			break;
		}
		// Finishing unschedules pending runs and unregisters the task before notifying completion.
		if (task.running) {
			CBTask.mainHandler.removeCallbacks(task.taskRunner);
			CBTaskExecuteService.removeTask(task.taskId);
			task.notifyComplete();
			return;
		}
	}
}
