/*
 * Configures module constants, third-party SDKs and dispatch routes when the process starts, and
 * then tracks foreground and background transitions. onCreate sets the static constants first and
 * stores the instance in mApp so getInstance and getContext work. It then initializes the SDKs and
 * registers routes through DispatchUtil, and it starts the map, image cache, stats and socket
 * libraries only in one named process. A lifecycle callback counts started activities. When the
 * count drops to zero the app is marked as backgrounded, and the next start dispatches a startup
 * stat event and may request a daily-login credit.
 */
package com.synero.module.mainapp.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import cn.jzvd.CustomMediaPlayer.JZMediaIjkplayer;
import cn.jzvd.JZVideoPlayer;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mobstat.StatService;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.synero.module.ad.bean.VideoAdSetting;
import com.synero.module.framework.PalauApplication;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.utils.AppCenter;
import com.synero.module.framework.utils.UserUtils;
import com.synero.module.information.constant.InformationConstant;
import com.synero.module.library.app.Constant;
import com.synero.module.library.util.BaiduMapUtil;
import com.synero.module.library.util.CreditEventUtils;
import com.synero.module.library.util.FileUtil;
import com.synero.module.library.util.Util;
import com.synero.module.mastershow.constant.MasterShowConstant;
import com.synero.module.nativestat.constant.NativeStatConstants;
import com.synero.module.personal.constant.PersonalConstant;
import com.synero.module.upush.UPushInitUtil;
import com.xuhao.android.libsocket.sdk.OkSocket;

import java.util.HashMap;
import java.util.Map;

public class MyApplication extends PalauApplication {

    private static final String TAG = MyApplication.class.getName();
    /**
     * Assigned in onCreate, so getInstance and getContext return null if they are called earlier,
     * for example from attachBaseContext.
     */
    private static MyApplication mApp;
    private Context mContext = null;
    private IWXAPI api = null;
    /**
     * Process start time in milliseconds, recorded in onCreate and readable statically.
     */
    public static long time;

    /**
     * appCount counts activities between onStart and onStop. isRunInBackground is set when that
     * count reaches zero and cleared on the next start.
     */
    private int appCount = 0;
    private boolean isRunInBackground = false;

    public static synchronized MyApplication getInstance() {
        return mApp;
    }

    public static Context getContext() {
        return mApp;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate so that classes in secondary dex files can load before onCreate
        // touches the SDKs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        PersonalConstant.CreditName = "金币";
        MasterShowConstant.MasterShowCreditName = "金币";
        InformationConstant.CreditName = "金币";
        InformationConstant.needHomePageMessage = true;  //是否需要显示推送消息 点击列表中信息
        // Clearing before adding leaves exactly one host in the list, even if the list was filled
        // earlier.
        NativeStatConstants.NativeStat_HOST_LIST.clear();
        NativeStatConstants.NativeStat_HOST_LIST.add("http://stats.example/");
        PersonalConstant.isNeedAvatarReview = true;  //是否需要头像审核
        VideoAdSetting.needVideoAd = true;  //视频是否需要广告

        Constant.Style_Information_Flow = 2;  //首页风格  选择老程序模式
        InformationConstant.App_Show_Lines = 2;  //一行两图 大图

        // mApp must be set before UPushInitUtil.init below, which reads it through getContext().
        time = System.currentTimeMillis();
        mContext = this;
        mApp = this;

        JZVideoPlayer.setMediaInterface(new JZMediaIjkplayer());

        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, Util.getMetaValue(this, "UMENG_MESSAGE_SECRET"));
        UMConfigure.setEncryptEnabled(true);
        UMShareAPI.get(this);
        PlatformConfig.setWeixin(AppCenter.INSTANCE.appConfig().getWXAppId(), AppCenter.INSTANCE.appConfig().getWXAppSecret());
        PlatformConfig.setSinaWeibo(AppCenter.INSTANCE.appConfig().getSinaAppKey(), AppCenter.INSTANCE.appConfig().getSinaAppSecret(), AppCenter.INSTANCE.appConfig().getSinaRedirectUrl());
        PlatformConfig.setQQZone(AppCenter.INSTANCE.appConfig().getQQAppId(), AppCenter.INSTANCE.appConfig().getQQAppKey());

        UPushInitUtil.init(MyApplication.getContext());

        //各个模块分发注册
        registerDispatch();

        //微信分享初始化
        regToWx();
        // getCurProcessName can return null. The isEmpty check handles that before equals, and
        // only the process with the matching name runs the block. Other processes that start this
        // Application skip these SDKs.
        String processName = getCurProcessName(this);
        //只在主进程中初始化
        if (!TextUtils.isEmpty(processName) && processName.equals("com.garmetra.luantv")) {
            SDKInitializer.initialize(getApplicationContext());
            new BaiduMapUtil(mContext).getLocationClient();
            FileUtil.initImageCache(mContext);
            StatService.start(mContext);
            OkSocket.initialize(this, true);
        }
        // Registered in every process, unlike the SDK block above.
        initBackgroundCallBack();
    }


    /**
     * 监听应用是否处于前台
     */
    private void initBackgroundCallBack() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // During a switch between activities, the next activity's onStart comes before the
                // previous activity's onStop, so the count stays above zero and no background
                // transition is recorded.
                appCount++;
                // isRunInBackground starts false, so the first launch never calls back2App. Only a
                // return after leaveApp does.
                if (isRunInBackground) {
                    //应用从后台回到前台 需要做的操作
                    back2App(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

                appCount--;
                // The count reaches zero when the last visible activity stops, for example when
                // the user presses home.
                if (appCount == 0) {
                    //应用进入后台
                    leaveApp(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

    }

    /**
     * 应用从后台回到前台需要做的操作
     */
    private void back2App(final Activity context) {
        isRunInBackground = false;
        // Routed through the nativestat key registered in DispatchUtil.
        Dispatcher.dispatch("native://nativestat/?act=startup&detail=2", context);
        // The credit request is skipped when the app resumes into SplashActivity, which is matched
        // by its full class name, and is skipped for users who are not logged in.
        if (UserUtils.INSTANCE.isLogin() && !context.getClass().getName().equals("com.synero.module.mainapp.mainPage.SplashActivity")) {
            addCredit(context);
        }
    }

    /**
     * 应用进入后台
     */
    private void leaveApp(Activity activity) {
        isRunInBackground = true;
    }

    /**
     * 获取当前进程的名字
     *
     * @param context
     * @return
     */
    public static String getCurProcessName(Context context) {
        // Scans the running processes for the one whose pid is this process's own pid. If none
        // matches, the method returns null.
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * 微信分享初始化
     */
    private void regToWx() {
        // 通过WXAPIFactory工厂获取IWXApI的实例
        api = WXAPIFactory.createWXAPI(this, AppCenter.INSTANCE.appConfig().getWXAppId(), true);
        // 将该app注册到微信
        api.registerApp(AppCenter.INSTANCE.appConfig().getWXAppId());
    }

    /**
     * 各个模块事件注册
     */
    private void registerDispatch() {
        DispatchUtil.registerDispatch();
    }

    private void addCredit(final Activity activity) {
        // Routed through the user key. The result arrives asynchronously in onBack.
        Dispatcher.dispatch("native://user/?act=creditsevents&app_id=21400&event_code=dailyLogin&obj_id="
                + UserUtils.INSTANCE.getUid(), getContext(), new Dispatcher.OnBackListener() {
            @Override
            public void onBack(HashMap<String, Object> hashMap, Context context) {
                try {
                    // The response map must hold score as a Double and note as a String. A missing
                    // response, a missing score or any other type throws and is caught here, so no
                    // popup is shown.
                    double data = (double) ((Map<String, Object>) hashMap.get("response")).get("score");//金币
                    String note = (String) ((Map<String, Object>) hashMap.get("response")).get("note");
                    // The score is truncated toward zero, for example 5.0 becomes 5 and 0.7
                    // becomes 0.
                    int score = Double.valueOf(data).intValue();
                    // A zero score, including a fraction truncated to zero, shows no popup.
                    if (0 != score) {
                        CreditEventUtils.INSTANCE.showPop(activity, 0L, note, String.valueOf(score));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
