/*
 * Checks the API host for a newer app version in the background and, when the reply says one is
 * needed, shows an UpdateTipsDialog with its description, download URL and forced-update flag. The
 * request runs on an IO thread and the result is observed on the main thread, which is where the
 * dialog is built and shown. Errors get only BaseObserver's default handling.
 */
package com.synero.module.update.http;

import android.content.Context;

import com.synero.module.framework.constant.HostConstant;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.retrofit.api.BaseObserver;
import com.synero.module.retrofit.api.RetrofitFactory;
import com.synero.module.update.UpdateTipsDialog;
import com.synero.module.update.model.UpdateResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UpdateService {

    /**
     * 自动更新(背景调用，有更新时弹出提示)
     *
     */
    public void updataBackground(final Context context) {
        String url = "" + HostConstant.Api_Host;
        RetrofitFactory.getRetrofitProxy(url, UpdateApi.class,false).getAppUpdateConf()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UpdateResult>(context) {

                    @Override
                    protected void onHandleSuccess(UpdateResult result) {
                        // A null result shows nothing, and so does any need_update value other
                        // than 1.
                        if (result == null) {
                            return;
                        }
                        int status = result.getNeed_update();
                        if (status == 1) {//需更新
                            String message = result.getUrl();
                            String description = result.getDescription();
                            int forceUpdate = result.getForced_update();
                            // The constructor takes context, description, forced flag, then URL,
                            // and the URL is held in the variable named message.
                            UpdateTipsDialog tipsDialog = new UpdateTipsDialog(context, description, forceUpdate, message);
                            tipsDialog.show();
                        }
                    }

                    @Override
                    protected void onHandleError(ErrorMsg msg) {
                        super.onHandleError(msg);
                    }
                });
    }
}
