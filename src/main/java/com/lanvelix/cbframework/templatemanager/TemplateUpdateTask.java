/*
 * doTask gives its URL and a TemplateDownloadListener, built from the constructor's arguments, to
 * CBCommunicationHelper.fileDownload, and always returns null.
 */
package com.lanvelix.cbframework.templatemanager;

import com.lanvelix.cbframework.communication.CBCommunicationHelper;
import com.lanvelix.cbframework.log.CBLogger;
import com.lanvelix.cbframework.taskexecutor.CBTask;

/** Downloads a template from the bank; TemplateDownloadListener checks it and records the result. */
class TemplateUpdateTask extends CBTask<Void> {

    private final String url;
    private final TemplateDownloadListener downloadListener;

    TemplateUpdateTask(String url, String[] params, CBTemplateManager.TemplateUpdateListener listener, String businessUrl) {
        this.url = url;
        this.downloadListener = new TemplateDownloadListener(this, businessUrl, listener, params, url);
    }

    @Override
    public Void doTask() {
        try {
            CBCommunicationHelper.fileDownload(url, downloadListener);
        } catch (Exception e) {
            // A thrown download is logged and onFinish is called so the listener still runs its
            // finishing step; the exception does not reach the executor.
            CBLogger.t(e);
            downloadListener.onFinish();
        }
        return null;
    }
}
