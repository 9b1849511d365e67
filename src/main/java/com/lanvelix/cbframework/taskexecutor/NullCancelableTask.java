package com.lanvelix.cbframework.taskexecutor;

/** A task that does nothing and may be cancelled: stands for "no task" where one is expected. */
class NullCancelableTask extends CBTask<Void> {

    NullCancelableTask() {
        setCancelable(true);
    }

    @Override
    public Void doTask() {
        return null;
    }
}
