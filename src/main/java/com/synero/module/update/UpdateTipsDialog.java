/*
 * Builds and shows a system alert only when show() is called; the constructor just stores the
 * values.
 */
package com.synero.module.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Tells the user of a new version: what is new, 立即更新 opens the download address; unless the
 * update is forced, 以后再说 closes the notice.
 */
public class UpdateTipsDialog {

    private final Context context;
    private final String description;
    private final int forceUpdate;
    private final String url;

    public UpdateTipsDialog(Context context, String description, int forceUpdate, String url) {
        this.context = context;
        this.description = description;
        this.forceUpdate = forceUpdate;
        this.url = url;
    }

    public void show() {
        // Only forceUpdate equal to 1 counts as forced: the dialog then cannot be dismissed by
        // back or an outside tap and has no later button, while 0, 2 or any other value allows
        // both.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage(description)
                .setCancelable(forceUpdate != 1)
                .setPositiveButton("立即更新", (dialog, which) -> {
                    // Failing to open the address, such as when no app can handle it, is only
                    // printed.
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
        if (forceUpdate != 1) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }
}
