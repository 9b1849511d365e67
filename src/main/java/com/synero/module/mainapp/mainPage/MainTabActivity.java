/*
 * Runs the app's bottom-tab home screen. onCreate requests location permission, sends a startup
 * stat event, posts device binding, builds the tab bar and container, shows the intro once per app
 * version, starts a background update check, listens for video-URL broadcasts, claims the
 * daily-login credit for a logged-in user, and finally dispatches any deep link in the launch
 * intent. Tab fragments are held by a FragmentBaseController under the tags "rbtn_1" to "rbtn_5".
 * The home fragment is added up front and the others are added on first selection. The back key
 * returns to the home tab first and exits only on a second press within two seconds.
 */
package com.synero.module.mainapp.mainPage;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayer;

import com.synero.module.citycenter.adapter.AreasAdapter;
import com.synero.module.citycenter.fragment.CCMainFragment;
import com.synero.module.device.BindDeviceUtil;
import com.synero.module.framework.bean.NativeStatEventLogBean;
import com.synero.module.framework.config.util.AppTabBarUtil;
import com.synero.module.framework.config.util.ConfigDataUtil;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.utils.AppCenter;
import com.synero.module.framework.utils.JSONUtils;
import com.synero.module.framework.utils.PreferenceUtil;
import com.synero.module.framework.utils.StatisticsUtils;
import com.synero.module.framework.utils.UserUtils;
import com.synero.module.library.base.FragmentBaseController;
import com.synero.module.library.util.CreditEventUtils;
import com.synero.module.mainapp.R;
import com.synero.module.mainapp.fragment.HomePageFragment;
import com.synero.module.mainapp.util.ExitAppUtil;
import com.synero.module.permission.PermissionsChecker;
import com.synero.module.permission.PermissionsInterface;
import com.synero.module.personpage.fragment.PersonPageLuAnFragment;
import com.synero.module.saasactivity.fragment.ActivityMainFragment;
import com.synero.module.shaibar.fragment.ShaiBarNobbsMainFragment;
import com.synero.module.statusbar.base.CompatStatusBarActivity;
import com.synero.module.update.http.UpdateService;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主页 tab
 */

public class MainTabActivity extends CompatStatusBarActivity {

    /**
     * Static, so it is shared by every instance of this activity. It is true only between a first
     * back press on the home tab and the timer reset 2000 ms later.
     */
    private static boolean isExit = false;

    private RadioGroup mTabLayoutBottom;
    private FragmentBaseController fControl;
    private LinearLayout mLayoutBottom;
    /**
     * Broadcast action handled by broadcastReceiver, whose "url" extra is passed to Dispatcher.
     */
    private static final String VIDEOURL = "com.synero.jiaozivideo";
    /**
     * Preference key holding the version name from the last launch, compared with the running
     * version in onCreate.
     */
    private static final String APP_VERSION = "version_code";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sbmain_tab_activity);
        requstPermission();
        Dispatcher.dispatch("native://nativestat/?act=startup&detail=1",getActivity());
        BindDeviceUtil.postBindDevice("1");
        setStatusBarNoImmersive();
        // findView must run before anything that touches the tab buttons, fControl or
        // mLayoutBottom, because onKeyDown and onConfigurationChanged read them.
        findView();
        // The new version name is stored before the intro is dispatched. Later launches of the
        // same version then compare equal and skip the intro.
        if (!PreferenceUtil.getString(getContext(), APP_VERSION).equals(AppCenter.INSTANCE.appVersionName())) {
            //如果启动app版本不一样说明是升级/安装
            //启动引导页
            PreferenceUtil.putString(getContext(), APP_VERSION, AppCenter.INSTANCE.appVersionName());
            Dispatcher.dispatch("native://launch/?act=intro", getContext());
        }
        update();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(VIDEOURL);
        // Registration here is paired with unregisterReceiver in onDestroy. That pairing must be
        // kept if either call moves to another lifecycle method.
        registerReceiver(broadcastReceiver, intentFilter);

        // The credit request carries the current uid, so it is sent only when a user is logged in.
        if(UserUtils.INSTANCE.isLogin()){
            addCredit();
        }
        getBROWSABLEIntent();
    }

    private void getBROWSABLEIntent() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            String url = uri.toString();
            Log.i(TAG, "url:" + uri);

            String Scheme = uri.getScheme();
            Log.i(TAG, "scheme:" + Scheme);

            String host = uri.getHost();
            Log.i(TAG, "host:" + host);

            // Uri.getPort returns -1 when the URI has no explicit port.
            int port = uri.getPort();
            Log.i(TAG, "port:" + port);

            String path = uri.getPath();
            Log.i(TAG, "path:" + path);

            List<String> pathSegments = uri.getPathSegments();

            String query = uri.getQuery();
            Log.i(TAG, "query:" + query);

            String querypath = uri.getQueryParameter("querypath");
            Log.i(TAG, "querypath:" + querypath);
            // Links with any other scheme are logged but not dispatched.
            if (Scheme.equals("nativeapp")) {
                Dispatcher.dispatch(querypath, getActivity());
            }
        }
    }

    //版本升级
    private void update() {
        UpdateService updateService = new UpdateService();
        // Hands this activity to UpdateService.updataBackground for the version check.
        updateService.updataBackground(this);
    }

    /**
     * Static, unlike the other four buttons, so each findView call replaces it with the newest
     * activity's button.
     */
    public static RadioButton rbtn_1;//首页
    public RadioButton rbtn_2;//爆料
    public RadioButton rbtn_3;//城市服务
    public RadioButton rbtn_4;//活动
    public RadioButton rbtn_5;//我的

    /**
     * Binds the five tab buttons, gets the fragment controller for R.id.container, restyles the
     * tabs from config, shows the home fragment and wires the tab listeners.
     */
    private void findView() {
        rbtn_1 = (RadioButton) findViewById(R.id.rbtn_1);
        rbtn_2 = (RadioButton) findViewById(R.id.rbtn_2);
        rbtn_3 = (RadioButton) findViewById(R.id.rbtn_3);
        rbtn_4 = (RadioButton) findViewById(R.id.rbtn_4);
        rbtn_5 = (RadioButton) findViewById(R.id.rbtn_5);

        mTabLayoutBottom = (RadioGroup) findViewById(R.id.tabLayout_bottom);
        mLayoutBottom = (LinearLayout) findViewById(R.id.layout_bottom);
        // fControl is the single owner of the tab fragments; every show or add below goes through
        // it by tag.
        fControl = FragmentBaseController.getInstance(R.id.container, this);

        // Config entries are applied by position: entry i styles button i+1. With a list of three
        // entries, only buttons 1 to 3 are restyled and buttons 4 and 5 keep their layout
        // defaults.
        if (ConfigDataUtil.getMainTabIndex().getIndex_bottom_icon_content() != null) {
            if (ConfigDataUtil.getMainTabIndex().getIndex_bottom_icon_content().size() >= 1) {//首页
                AppTabBarUtil.getTabRadioButtonSelector(getActivity(), rbtn_1, ConfigDataUtil.getMainTabIndex().getIndex_bottom_icon_content().get(0));
            }
            if (ConfigDataUtil.getMainTabIndex().getIndex_bottom_icon_content().size() >= 2) {//爆料
                AppTabBarUtil.getTabRadioButtonSelector(getActivity(), rbtn_2, ConfigDataUtil.getMainTabIndex().getIndex_bottom_icon_content().get(1));
            }
            if (ConfigDataUtil.getMainTabIndex().getIndex_bottom_icon_content().size() >= 3) {//城市服务
                AppTabBarUtil.getTabRadioButtonSelector(getActivity(), rbtn_3, ConfigDataUtil.getMainTabIndex().getIndex_bottom_icon_content().get(2));
            }
            if (ConfigDataUtil.getMainTabIndex().getIndex_bottom_icon_content().size() >= 4) {//活动
                AppTabBarUtil.getTabRadioButtonSelector(getActivity(), rbtn_4, ConfigDataUtil.getMainTabIndex().getIndex_bottom_icon_content().get(3));
            }
            if (ConfigDataUtil.getMainTabIndex().getIndex_bottom_icon_content().size() >= 5) {//我的
                AppTabBarUtil.getTabRadioButtonSelector(getActivity(), rbtn_5, ConfigDataUtil.getMainTabIndex().getIndex_bottom_icon_content().get(4));
            }
        }

        // The home fragment is added and shown directly because no checked-change event fires at
        // startup to do it.
        HomePageFragment fragment = HomePageFragment.newInstance();
        fControl.addFragment(fragment, "rbtn_1");
        fControl.showFragment("rbtn_1");

        // A checked-change event fires only when the selection changes. Re-tapping an already
        // selected home tab is therefore caught only by this click listener, which sends the
        // AreasAdapter.RETURNTOFIRST broadcast.
        rbtn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(AreasAdapter.RETURNTOFIRST);
                sendBroadcast(intent);
            }
        });

        // Each branch follows the same sequence: two stat logs, reset the status bar, add the
        // tab's fragment once under its tag, show it, then pause JZVideoPlayer playback. A playing
        // video therefore stops whenever the tab changes.
        mTabLayoutBottom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbtn_1) {
                    // The event bean is serialised to JSON and URL-encoded so it can travel as the
                    // detail query value. The single-argument URLEncoder.encode uses the platform
                    // default charset.
                    Dispatcher.dispatch("native://nativestat/?act=eventlog&detail=" + URLEncoder.encode(JSONUtils.toJson(new NativeStatEventLogBean("21000", "110", "0", "", rbtn_1.getText().toString() + "", ""))));
                    StatisticsUtils.logClickEvent("homepage", "3", "0", rbtn_1.getText().toString(), 0, "");
                    setStatusBarNoImmersive();
                    rbtn_1.setChecked(true);
                    fControl.showFragment("rbtn_1");
                    JZVideoPlayer.goOnPlayOnPause();
                } else if (checkedId == R.id.rbtn_2) {
                    Dispatcher.dispatch("native://nativestat/?act=eventlog&detail=" + URLEncoder.encode(JSONUtils.toJson(new NativeStatEventLogBean("21000", "110", "1", "", rbtn_2.getText().toString() + "", ""))));
                    StatisticsUtils.logClickEvent("homepage", "3", "0", rbtn_2.getText().toString(), 1, "");
                    setStatusBarNoImmersive();
                    // The isAddByTag guard creates each tab fragment only once. Later visits reuse
                    // the same instance and its state.
                    if (!fControl.isAddByTag("rbtn_2")) {
                        ShaiBarNobbsMainFragment fragment = ShaiBarNobbsMainFragment.newInstance("", true, "爆料", false);
                        fControl.addFragment(fragment, "rbtn_2");
                    }
                    rbtn_2.setChecked(true);
                    fControl.showFragment("rbtn_2");
                    JZVideoPlayer.goOnPlayOnPause();
                } else if (checkedId == R.id.rbtn_3) {
                    Dispatcher.dispatch("native://nativestat/?act=eventlog&detail=" + URLEncoder.encode(JSONUtils.toJson(new NativeStatEventLogBean("21000", "110", "2", "", rbtn_3.getText().toString() + "", ""))));
                    StatisticsUtils.logClickEvent("homepage", "3", "0", rbtn_3.getText().toString(), 3, "");
                    setStatusBarNoImmersive();
                    if (!fControl.isAddByTag("rbtn_3")) {
                        CCMainFragment fragment = CCMainFragment.newInstance(true, false, "城市服务");
                        fControl.addFragment(fragment, "rbtn_3");
                    }
                    rbtn_3.setChecked(true);
                    fControl.showFragment("rbtn_3");
                    JZVideoPlayer.goOnPlayOnPause();
                } else if (checkedId == R.id.rbtn_4) {
                    Dispatcher.dispatch("native://nativestat/?act=eventlog&detail=" + URLEncoder.encode(JSONUtils.toJson(new NativeStatEventLogBean("21000", "110", "3", "", rbtn_4.getText().toString() + "", ""))));
                    StatisticsUtils.logClickEvent("homepage", "3", "0", rbtn_4.getText().toString(), 3, "");
                    setStatusBarNoImmersive();
                    if (!fControl.isAddByTag("rbtn_4")) {
                        ActivityMainFragment fragment = ActivityMainFragment.newInstance(false);
                        fControl.addFragment(fragment, "rbtn_4");
                    }
                    rbtn_4.setChecked(true);
                    fControl.showFragment("rbtn_4");
                    JZVideoPlayer.goOnPlayOnPause();
                } else if (checkedId == R.id.rbtn_5) {
                    Dispatcher.dispatch("native://nativestat/?act=eventlog&detail=" + URLEncoder.encode(JSONUtils.toJson(new NativeStatEventLogBean("21000", "110", "4", "", rbtn_5.getText().toString() + "", ""))));
                    StatisticsUtils.logClickEvent("homepage", "3", "0", rbtn_5.getText().toString(), 4, "");
                    setStatusBarNoImmersive();
                    if (!fControl.isAddByTag("rbtn_5")) {
                        PersonPageLuAnFragment fragment = PersonPageLuAnFragment.newInstance();
                        fControl.addFragment(fragment, "rbtn_5");
                    }
                    rbtn_5.setChecked(true);
                    fControl.showFragment("rbtn_5");
                    JZVideoPlayer.goOnPlayOnPause();
                }
            }
        });

    }

    /**
     * 请求权限
     */
    private void requstPermission() {
        // Asks for ACCESS_FINE_LOCATION through PermissionsChecker. Both callbacks are empty, so
        // startup continues the same way whether the user grants or refuses.
        PermissionsChecker.PermissionsChecker(getActivity(), new PermissionsInterface() {
            @Override
            public void allow() {

            }

            @Override
            public void cancel() {

            }
        }, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In landscape the bottom tab bar is hidden to give the content the full screen. Any other
        // orientation shows it again.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mLayoutBottom.setVisibility(View.GONE);
        } else {
            mLayoutBottom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // JZVideoPlayer.backPress returns true when the player has consumed the back press. In
        // that case the default finish is skipped.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != broadcastReceiver) {
            unregisterReceiver(broadcastReceiver);
        }
    }


    /**
     * Dispatches the "url" extra of each VIDEOURL broadcast with this activity's context.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(VIDEOURL)) {
                Dispatcher.dispatch(intent.getStringExtra("url"), getContext());
            }
        }
    };

    /**
     * In landscape the back key gets default handling, which reaches onBackPressed and the video
     * player check. In portrait the key is always consumed: a non-home tab switches to home, and
     * the home tab starts the two-press exit.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return super.onKeyDown(keyCode, event);
            }
            if(!rbtn_1.isChecked()){
                fControl.showFragment("rbtn_1");
                // setChecked also fires the checked-change listener. Going back to home this way
                // therefore logs the same stat events as tapping the home tab.
                rbtn_1.setChecked(true);
            }else{
                exitBy2Click();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The first press sets isExit, shows a toast and schedules a reset after 2000 ms on a Timer
     * thread. A press at 1.5 s exits; a press at 2.5 s only shows the toast again.
     */
    private void exitBy2Click() {
        Timer tExit = null;
        if (!isExit) {
            isExit = true; // 准备退出
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 2秒后重置退出标志
        } else {
            exitApp();
        }
    }

    private void exitApp() {
        ExitAppUtil.exitApp();
    }



    //新增签到积分赋值
    private void addCredit() {
        // Reports the dailyLogin credits event for the current uid. The callback reads
        // response.score as a Double and response.note, then truncates the score to int. A score
        // of 5.0 shows a popup with "5"; 0.7 becomes 0 and shows nothing. A missing key or wrong
        // type throws an exception that is caught and printed.
        Dispatcher.dispatch("native://user/?act=creditsevents&app_id=21400&event_code=dailyLogin&obj_id=" + UserUtils.INSTANCE.getUid(), getContext(), new Dispatcher.OnBackListener() {
            @Override
            public void onBack(HashMap<String, Object> backdata, Context context) {
                try {
                    Double score = (Double) ((Map) backdata.get("response")).get("score");
                    String note = (String) ((Map) backdata.get("response")).get("note");
                    int credits = Double.valueOf(score).intValue();
                    if (credits != 0) {
                        CreditEventUtils.INSTANCE.showPop(MainTabActivity.this, 0, note, String.valueOf(credits));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
