package com.lanvelix.cbframework.taskexecutor;

/** What a task reports; override the callbacks of interest (all do nothing by default). */
public class CBTaskListener<T> {

    public void onStart() {
    }

    public void onSuccess(T result) {
    }

    public void onError(Exception e) {
    }

    public void onTimeout() {
    }

    public void onCancel() {
    }

    public void onComplete(int state, T result) {
    }
}
