/*
 * Runs the app's opening screen. Once the requested runtime permissions are granted, it sets up
 * the skip button, starts a two-second timer and, in parallel, fetches splash ad data on a worker
 * thread. The worker stores the chosen ad's image URL, link, display seconds and countdown flag in
 * preferences, and downloads the image to splash.jpg in the download folder. What appears on
 * screen therefore depends on what is cached on disk and in preferences when the timer fires. The
 * Handler then checks the network, reads those preferences, shows the cached image if present,
 * runs a once-a-second skip countdown and opens MainTabActivity after the display time. Skip, an
 * ad tap or the no-network dialog's Continue cut this short, and Back cancels the pending
 * navigation.
 */
package com.synero.module.mainapp.mainPage;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.synero.module.ad.bean.AdBean;
import com.synero.module.ad.bean.AdCollection;
import com.synero.module.ad.http.HttpService;
import com.synero.module.framework.bean.NativeStatEventLogBean;
import com.synero.module.framework.config.util.ConfigDataUtil;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.network.CallBack;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.framework.network.NetworkUtils;
import com.synero.module.framework.network.callback.FileCallBack;
import com.synero.module.framework.utils.DeviceUtils;
import com.synero.module.framework.utils.JSONUtils;
import com.synero.module.framework.utils.PreferenceUtil;
import com.synero.module.framework.utils.UserUtils;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.util.AppUtils;
import com.synero.module.library.util.FileUtil;
import com.synero.module.library.util.NetWorkUtil;
import com.synero.module.mainapp.R;
import com.synero.module.permission.PermissionsChecker;
import com.synero.module.permission.PermissionsInterface;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.Call;

/**
 * 软件的开屏页面
 */
public class SplashActivity extends BaseWiseActivity {

    private static final String TAG = SplashActivity.class.getName();
    /**
     * Sent 2000 ms after initSP, and again 500 ms after returning from settings; its case starts
     * the network check and the display sequence.
     */
    private static final int MSG_LOCAL_INIT_COMPLETE = 1;
    /**
     * Request code for the system settings screen; onActivityResult matches it to rerun the
     * network check.
     */
    private static final int REQCODE_SET_NETWORK = 88;

    /**
     * Image URL and click-through link of the splash ad; the ad worker thread writes them first,
     * then loadimage overwrites them from preferences.
     */
    private String imageurl;
    private String weblink;
    /**
     * Seconds before the main page opens. Defaults to 5, takes the ad's show_time (0 mapped to 5),
     * is set to 0 when the ad has no image, and is replaced in loadimage only by a stored value
     * above 0.
     */
    private int ShowTime = 5;//普通加载图片显示时间单位(秒)
    /**
     * True when the stored ad wants the numbered countdown on the skip button; when false, the
     * skip view stays hidden.
     */
    private boolean isNeedShowTime = false;//是否显示广告事件
    private ImageView iv_bottom_img;
    private TextView tv_skip;
    /**
     * Countdown shown on the skip button, decremented once per second; loadimage sets it to
     * ShowTime only for an http(s) image URL, otherwise it stays 5.
     */
    private int skip_time = 5;
    private ImageView splash_img;
    private Context context;
    /**
     * Decoded splash image, kept so onDestroy can recycle it.
     */
    private Bitmap bitmap;
    /**
     * Last ad entry accepted by the worker thread; supplies the title and dispatch for the
     * statistics event when the image is tapped.
     */
    private AdBean adBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        context = SplashActivity.this;
        //兼容6.0 动态权限
        PermissionsChecker.PermissionsChecker(getActivity(),
                new PermissionsInterface() {
                    @Override
                    public void allow() {
                        //获取配置数据
                        ConfigDataUtil.getConfigData(TAG);
                        // A failure in initSP is caught so the config fetch, statistics and ad
                        // request below still run.
                        try {
                            initSP();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Dispatcher.dispatch("native://PayEgis/?act=PayEgisMonitoronCreate", getApplicationContext());
                        // Logs an app-open event carrying the device IMEI and, when logged in, the
                        // user id.
                        StatService.onEvent(SplashActivity.this,"open->app","设备号:"+DeviceUtils.getImei(context)+(UserUtils.INSTANCE.isLogin()?" 用户id:"+ UserUtils.INSTANCE.getUid():""));
                        // Runs after initSP, so the two-second timer is already counting while ads
                        // load.
                        getLoadingImage();
                    }

                    @Override
                    public void cancel() {
                        // Denying the permissions leaves through viewBack without starting the
                        // timer or the ad request.
                        viewBack();  //返回上个界面
                    }
                }, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Requests ads for position "1" and refreshes the cached splash ad. Nothing here touches
     * views; it only updates the shared fields, the image file and the preferences that loadimage
     * reads later.
     */
    private void getLoadingImage() {
        HttpService.getAds(TAG, "1", new CallBack<List<AdCollection>>() {
            @Override
            public void onSuccess(List<AdCollection> result) {
                // File deletion, downloads and preference writes run on a new thread instead of
                // the callback thread.
                new Thread() {
                    @Override
                    public void run() {
                        // Every collection whose first ad has at least one image overwrites the
                        // fields and preferences, so with several qualifying entries the last one
                        // wins. Entries failing the check are skipped without clearing anything.
                        for (int i = 0; i < result.size(); i++) {
                            AdCollection temp = result.get(i);
                            if(temp.ads!=null && temp.ads.size()>0 && temp.ads.get(0).images!=null && temp.ads.get(0).images.size()>0){//判断广告位数据是否存在
                                //解析数据
                                adBean = temp.ads.get(0);
                                imageurl = temp.ads.get(0).images.get(0).url;
                                weblink = temp.ads.get(0).dispatch;
                                // A show_time of 0 falls back to 5 seconds; for example, show_time
                                // 3 gives ShowTime 3, which later becomes a 3000 ms delay before
                                // the main page.
                                ShowTime =temp.show_time==0?5:temp.show_time;
                                isNeedShowTime = true;
                                // Nulls become empty strings so the equals and startsWith calls
                                // below cannot throw.
                                imageurl = TextUtils.isEmpty(imageurl) ? "" : imageurl;
                                weblink = TextUtils.isEmpty(weblink) ? "" : weblink;

                                // 判断使用网络上的图片还是本地图片
                                final String saveDir = FileUtil.getDownloadFilePath(getContext());
                                String imgFilePath = saveDir + "/splash.jpg";
                                //判断图片地址是否有更新且地址正常 如果是则重新下载图片并覆盖原来的图片
                                if (!PreferenceUtil.getStringDefaultValue(getContext(), "SplashAd_imageurl", "").equals(imageurl)
                                        && (imageurl.startsWith("http://") || imageurl.startsWith("https://"))) {
                                    //删除原文件
                                    FileUtil.delFile(imgFilePath);
                                    //重新下载
                                    NetworkUtils.Download(imageurl, new FileCallBack(saveDir, "splash.jpg") {
                                        @Override
                                        public void onError(Call call, Exception e) {

                                        }

                                        @Override
                                        public void onResponse(File response) {

                                        }

                                        @Override
                                        public void inProgress(float progress) {

                                        }
                                    });
                                } else {
                                    // Reached when the URL equals the stored one or is not
                                    // http(s).
                                    if (imageurl.equals("")) {
                                        //图片地址为空 则删除本地图片 不再下载并且不显示 跳过按钮
                                        FileUtil.delFile(imgFilePath);
                                        isNeedShowTime = false;
                                        ShowTime = 0;
                                    } else {//图片地址不为空 则判断本地图片是否存在
                                        File file = new File(imgFilePath);
                                        // The URL is unchanged but the file is missing, so it is
                                        // fetched again.
                                        if (!file.exists()) {
                                            //重新下载
                                            NetworkUtils.Download(imageurl, new FileCallBack(saveDir, "splash.jpg") {
                                                @Override
                                                public void onError(Call call, Exception e) {

                                                }

                                                @Override
                                                public void onResponse(File response) {

                                                }

                                                @Override
                                                public void inProgress(float progress) {

                                                }
                                            });
                                        }
                                    }
                                }
                                //保存地址
                                PreferenceUtil.putString(getContext(), "SplashAd_imageurl", imageurl);
                                PreferenceUtil.putString(getContext(), "SplashAd_weblink", weblink);
                                PreferenceUtil.putInt(getContext(), "SplashAd_ShowTime", ShowTime);
                                PreferenceUtil.putBoolean(getContext(), "SplashAd_IsNeedShowTime", isNeedShowTime);
                            }
                        }
                    }
                }.start();
            }

            @Override
            public void onFailure(ErrorMsg msg) {
                // Code "0" means the request succeeded with no ad data, so the cached ad is
                // cleared from both file and preferences. Any other failure code keeps the
                // previous cached ad.
                if (msg.code.equals("0")) {
                    //请求成功无数据 删除本地图片 不再下载并且不显示 跳过按钮
                    final String saveDir = FileUtil.getDownloadFilePath(getContext());
                    String imgFilePath = saveDir + "/splash.jpg";
                    FileUtil.delFile(imgFilePath);
                    isNeedShowTime = false;
                    ShowTime = 0;
                    //保存地址
                    PreferenceUtil.putString(getContext(), "SplashAd_imageurl", "");
                    PreferenceUtil.putString(getContext(), "SplashAd_weblink", "");
                    PreferenceUtil.putInt(getContext(), "SplashAd_ShowTime", 0);
                    PreferenceUtil.putBoolean(getContext(), "SplashAd_IsNeedShowTime", isNeedShowTime);
                }
            }
        });
    }

    /**
     * Wires the skip button, shows the image view and schedules the first handler message; it must
     * run before any handler case that uses tv_skip or splash_img.
     */
    private void initSP() {
        tv_skip = (TextView) findViewById(R.id.skip);
        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //当点击了跳过按钮
                handler.removeMessages(GO_TO_MAINPAGE);
                tv_skip.setEnabled(false);
                gotoMainPage();
            }
        });

        splash_img = (ImageView) findViewById(R.id.splash_img);
        splash_img.setVisibility(View.VISIBLE);
        // 延迟2秒后检查是否能够访问网络
        handler.sendEmptyMessageDelayed(MSG_LOCAL_INIT_COMPLETE, 2000);
    }


    /**
     * Message codes for the handler: READY_TO_GO starts the countdown and schedules
     * GO_TO_MAINPAGE, and SHOW_IMAGE displays the cached file.
     */
    private static final int GO_TO_MAINPAGE = 99;
    private static final int READY_TO_GO = 98;
    private static final int SHOW_SKIPBUTTON = 100;
    private static final int SHOW_IMAGE = 101;
    // 主要是完成闪屏页面的初始化以及更新工作
    private Handler handler = new Handler() {

        // Drives the splash sequence on the main thread: MSG_LOCAL_INIT_COMPLETE, then
        // READY_TO_GO, then repeated SHOW_SKIPBUTTON ticks until GO_TO_MAINPAGE.
        public void handleMessage(Message msg) {
            // Once finish has been called, late ticks or a delayed navigation message are ignored.
            if (null == SplashActivity.this || isFinishing())
                return;
            switch (msg.what) {
                case READY_TO_GO:{
                    // 发送一个延迟消息, 延迟时间为ShowTime秒
                    handler.sendEmptyMessage(SHOW_SKIPBUTTON);
                    // Reads ShowTime as loadimage left it; for example, ShowTime 5 schedules the
                    // main page 5000 ms later.
                    handler.sendEmptyMessageDelayed(GO_TO_MAINPAGE,
                            ShowTime * 1000);
                    break;
                }
                case MSG_LOCAL_INIT_COMPLETE: {
                    // Without a network the sequence stops at the dialog, and no navigation is
                    // scheduled until the user picks a button.
                    if (NetWorkUtil.isNetworkAvailable(context)) {
                        // loadimage runs first so ShowTime and skip_time are set, and SHOW_IMAGE
                        // is queued, before READY_TO_GO is handled.
                        loadimage();
                        handler.sendEmptyMessage(READY_TO_GO);
                    } else {
                        showNoNetworkDialog();
                    }
                    break;
                }
                case SHOW_SKIPBUTTON: {
                    tv_skip.setVisibility(View.VISIBLE);
                    // With skip_time 5 the label reads 5, 4, 3, 2, 1 at one-second steps; at 0 no
                    // further tick is posted and the last label stays.
                    if (isNeedShowTime) {//如果需要倒计时广告
                        if (skip_time > 0) {
                            tv_skip.setText(skip_time + "   跳过广告");
                            handler.sendEmptyMessageDelayed(SHOW_SKIPBUTTON, 1000);
                            skip_time--;
                        }
                    } else {//如果不需显示倒计时广告，显示正常加载页
                        // Without the countdown flag the view is hidden, but ticks still run until
                        // skip_time reaches 0.
                        tv_skip.setVisibility(View.GONE);
                        if (skip_time > 0) {
                            tv_skip.setText("跳过广告");
                            handler.sendEmptyMessageDelayed(SHOW_SKIPBUTTON, 1000);
                            skip_time--;
                        }
                    }
                    break;
                }
                case SHOW_IMAGE: {
                    // Shows the image only if splash.jpg already exists; if the download has not
                    // finished yet, nothing is shown and no click handler is set.
                    File file = new File(FileUtil.getDownloadFilePath(getContext()) + "/splash.jpg");
                    if (file.exists()) {
                        bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        splash_img.setImageBitmap(bitmap);
                        splash_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // With a blank link, a tap on the image has no effect.
                                if (!AppUtils.isBlank(weblink)) { //跳转链接
                                    if(adBean!=null) {//添加静默统计
                                        // The statistics event is serialized to JSON and
                                        // URL-encoded to fit the detail query parameter.
                                        String json = URLEncoder.encode(JSONUtils.toJson(new NativeStatEventLogBean("21000",
                                                "100", "0", "", adBean.title + "", adBean.dispatch + "")));
                                        Dispatcher.dispatch("native://nativestat/?act=eventlog&detail=" + json);
                                    }
                                    splash_img.setEnabled(false);
                                    handler.removeMessages(GO_TO_MAINPAGE);
                                    // The main page is started before the ad link is dispatched,
                                    // then the splash finishes.
                                    startMain();
                                    Dispatcher.dispatch(weblink,getContext());
                                    finish();
                                }
                            }
                        });
                    }
                    break;
                }
                case GO_TO_MAINPAGE: {
                    gotoMainPage();
                    break;
                }
            }
        }

    };

    /**
     * Loads the cached ad settings from preferences, overriding any values the worker thread set
     * in the fields; SHOW_IMAGE is queued only for an http(s) URL.
     */
    private void loadimage() {
        imageurl = PreferenceUtil.getStringDefaultValue(getContext(), "SplashAd_imageurl", "");//图片地址 没有则为空
        weblink = PreferenceUtil.getStringDefaultValue(getContext(), "SplashAd_weblink", "");
        int SplashAd_ShowTime = PreferenceUtil.getInt(getContext(), "SplashAd_ShowTime", 0);
        isNeedShowTime = PreferenceUtil.getBoolean(getContext(), "SplashAd_IsNeedShowTime", false);
        // A stored 0 keeps the current ShowTime; for example, stored 0 with the default 5 still
        // waits 5 seconds.
        if (SplashAd_ShowTime > 0) {//如果配置文件的时间不为0则给time赋值
            ShowTime = SplashAd_ShowTime;
        }
        if (imageurl != null && (imageurl.startsWith("http://") || imageurl.startsWith("https://"))) {//判断图片地址是否有效
            skip_time = ShowTime;
            handler.sendEmptyMessage(SHOW_IMAGE);//显示本地保存的广告图片
        }

    }

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
    }

    /**
     * 提示用户可以设置网络
     */
    private void showNoNetworkDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage("无网络提示");
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                gotoNetworkSettings();
            }
        });
        builder.setNegativeButton("继续", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Continue goes straight to the main page.
                handler.sendEmptyMessage(GO_TO_MAINPAGE);
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Dismissing the dialog without a choice closes the splash without opening the
                // main page.
                finish();
            }
        });
        builder.show();
    }

    /**
     * 进入到app的首页
     */
    private void gotoMainPage() {
        startMain();
        finish();
    }

    private void startMain() {
        Intent intent = new Intent(context, MainTabActivity.class);
        startActivity(intent);
    }

    /**
     * 打开网络设置页面
     */
    private void gotoNetworkSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
        startActivityForResult(intent, REQCODE_SET_NETWORK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQCODE_SET_NETWORK) {
            // After returning from settings, the network check reruns 500 ms later and shows the
            // dialog again if still offline.
            handler.sendEmptyMessageDelayed(MSG_LOCAL_INIT_COMPLETE, 500);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按返回键时取消进入首页
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back cancels the pending auto-navigation so the main page does not appear after the
            // user leaves; both branches defer to the superclass.
            handler.removeMessages(GO_TO_MAINPAGE);
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        if (bitmap != null) {
            bitmap.recycle();
        }
        if (tv_skip != null) {
            tv_skip.clearAnimation();
        }
    }

}
