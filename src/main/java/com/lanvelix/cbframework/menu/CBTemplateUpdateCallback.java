package com.lanvelix.cbframework.menu;

import com.lanvelix.cbframework.templatemanager.CBTemplateManager;

/** A template update listener that only wants to know when the update succeeded. */
public abstract class CBTemplateUpdateCallback implements CBTemplateManager.TemplateUpdateListener {

    public abstract void onUpdate(TemplateInfo info);

    /**
     * Success always reports an empty TemplateInfo; failure, progress and start are ignored unless
     * overridden.
     */
    @Override
    public void onSuccess() {
        onUpdate(new TemplateInfo());
    }

    @Override
    public void onFailed(int retCode) {
    }

    @Override
    public void onProgress(int p) {
    }

    @Override
    public void onStart() {
    }
}
