/*
 * Enum singleton that owns one progress dialog and one alert dialog for the most recently bound
 * Context. Static methods post all showing and hiding to a main-looper Handler, so any thread can
 * call them. bindContext must run first: until it does, both dialogs are null and every show or
 * hide call returns without doing anything.
 */
package com.lanvelix.cbframework.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.os.Handler;
import android.os.Looper;

import com.lanvelix.cbframework.taskexecutor.CBTask;
import com.lanvelix.cbframework.taskexecutor.CBTaskListener;

public enum CBDialogManager {
	INSTANCE;

	private Context context;
	private Handler handler = new Handler(Looper.getMainLooper());
	ProgressDialog progressDialog;
	AlertDialog alertDialog;

	public static void bindContext(Context context) {
		// Dialogs are rebuilt only when a different Context arrives; rebinding the same Context
		// keeps the existing instances and the listeners already set on them.
		if (INSTANCE.context != context) {
			INSTANCE.progressDialog = new ProgressDialog(context);
			INSTANCE.alertDialog = new AlertDialog.Builder(context)
					.setPositiveButton("确定", new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create();
			INSTANCE.context = context;
		}
	}

	public static void hideWaitDialog() {
		if (INSTANCE.progressDialog == null)
			return;

		INSTANCE.handler.post(new Runnable() {
			@Override
			public void run() {
				// hide() rather than dismiss() keeps the same dialog reusable by the next
				// showWaitDialog.
				INSTANCE.progressDialog.hide();
			}
		});
	}

	public static void showMsgDlg(final String title, final String msg) {
		if (INSTANCE.alertDialog == null)
			return;

		INSTANCE.handler.post(new Runnable() {
			@Override
			public void run() {
				// Title and message are captured as finals and applied inside the posted runnable,
				// so each call overwrites the single shared alert.
				INSTANCE.alertDialog.setTitle(title);
				INSTANCE.alertDialog.setMessage(msg);
				INSTANCE.alertDialog.show();
			}
		});
	}

	public static void showWaitDialog(final String msg) {
		showWaitDialog(msg, null);
	}

	public static <T> void showWaitDialog(final String msg,
			final CBTask<T> task) {
		if (INSTANCE.progressDialog == null)
			return;

		// The dialog can be cancelled only for a non-null task that reports itself cancelable; a
		// null task gives a dialog the user cannot cancel.
		final boolean cancelable = task == null ? false : task.isCancelable();
		INSTANCE.progressDialog.setCanceledOnTouchOutside(cancelable);
		INSTANCE.progressDialog.setCancelable(cancelable);
		if (cancelable) {
			// Links both ways: a task cancel hides the dialog, and a user cancel (back key or
			// outside touch) calls task.cancel().
			task.addTaskListener(new CBTaskListener<T>() {
				@Override
				public void onCancel() {
					INSTANCE.progressDialog.hide();
				}
			});

			INSTANCE.progressDialog.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					task.cancel();
				}
			});
		}
		// Cancel settings are applied at once on the calling thread, but the message and show()
		// run later on the main thread.
		INSTANCE.handler.post(new Runnable() {
			@Override
			public void run() {
				INSTANCE.progressDialog.setMessage(msg);
				INSTANCE.progressDialog.show();
			}
		});
	}
}
