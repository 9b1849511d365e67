/*
 * Shows a two-page message screen, with a notice fragment and a system fragment in a swipeable
 * pager tied to a tab bar, plus an edit mode for deleting messages. The edit and cancel buttons
 * swap the title bars, lock or unlock swiping, and broadcast SHOW_CHOOSE or HIDE_CHOOSE to other
 * receivers. Selections come back as ADD_MESSAGE and DELETE_MESSAGE broadcasts carrying an "id"
 * extra. The receiver keeps messageList and num in step and shows the count on the delete button.
 * The delete buttons call the server and, on success, broadcast REFRESH_DATA with the affected
 * ids. When the screen is destroyed, it asks the server to mark every message read and unregisters
 * the receiver.
 */
package com.synero.module.personal.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.constant.HostConstant;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.framework.utils.AppCenter;
import com.synero.module.library.base.BaseFragment;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.personal.R;
import com.synero.module.personal.fragment.MessageNoticeFragment;
import com.synero.module.personal.fragment.MessageSystemFragment;
import com.synero.module.personal.http.PersonalApi;
import com.synero.module.personal.widget.CustomViewPager;
import com.synero.module.retrofit.api.BaseNoTObserver;
import com.synero.module.retrofit.api.RetrofitFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

public class PersonalMessageActivity extends BaseWiseActivity {
    private LinearLayout rlDeal;
    private TextView tvDeleteAll;//清空
    private TextView tvDeleteNum;//批量删除
    private XTabLayout tabLayout;
    private CustomViewPager messagePager;
    private ImageView iv_back;
    private ImageView iv_back2;
    private LinearLayout ll_title_2;
    private LinearLayout ll_title_1;
    private TextView tv_edit;
    private TextView tv_cannel;
    /**
     * Index of the page now shown, kept current by the pager listener; the clear-all request sends
     * type "2" for page 0 and "1" for page 1.
     */
    private int tab_selected = 0;
    private List<BaseFragment> fragmentsList = new ArrayList<>();
    /**
     * Ids of the selected messages in the order they were picked; it is filled only by the
     * broadcast receiver and emptied after a delete, a clear-all or a cancel.
     */
    private ArrayList<String> messageList = new ArrayList<>();
    /**
     * Counter kept beside messageList rather than read from its size, so every path that clears
     * the list also resets it to 0.
     */
    private int num = 0;//选择了几个条目
    /**
     * Tab titles; the adapter takes its page count from this array's length, so it must match the
     * number of fragments added in initViewPager.
     */
    private String[] tabStrings = {"通知提醒", "系统消息"};

    /**
     * Action names; this activity sends REFRESH_DATA, SHOW_CHOOSE and HIDE_CHOOSE, and listens
     * only for ADD_MESSAGE and DELETE_MESSAGE.
     */
    public static final String REFRESH_DATA = "com.synero.message.refresh";
    public static final String ADD_MESSAGE = "com.synero.message.add";
    public static final String DELETE_MESSAGE = "com.synero.message.delete";
    public static final String SHOW_CHOOSE = "com.synero.message.show";
    public static final String HIDE_CHOOSE = "com.synero.message.hide";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_message_layout);
        // Views must be found before the receiver is registered, because the receiver writes to
        // tvDeleteNum.
        initView();
        IntentFilter filter = new IntentFilter();
        filter.addAction(PersonalMessageActivity.ADD_MESSAGE);
        filter.addAction(PersonalMessageActivity.DELETE_MESSAGE);
        // This registration is paired with unregisterReceiver in onDestroy.
        this.registerReceiver(broadcastReceiver, filter);
    }


    private void initView() {
        rlDeal = (LinearLayout) findViewById(R.id.rlDeal);
        tvDeleteAll = (TextView) findViewById(R.id.tvDeleteAll);
        tvDeleteNum = (TextView) findViewById(R.id.tvDeleteNum);
        tabLayout = (XTabLayout) findViewById(R.id.tabLayout);
        messagePager = (CustomViewPager) findViewById(R.id.messagePager);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back2 = (ImageView) findViewById(R.id.iv_back2);
        ll_title_2 = (LinearLayout) findViewById(R.id.ll_title_2);
        ll_title_1 = (LinearLayout) findViewById(R.id.ll_title_1);
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        tv_cannel = (TextView) findViewById(R.id.tv_cannel);
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enters edit mode by hiding the normal title, showing the edit title and the
                // delete bar.
                ll_title_1.setVisibility(View.GONE);
                ll_title_2.setVisibility(View.VISIBLE);
                rlDeal.setVisibility(View.VISIBLE);
                messagePager.setScanScroll(false);//左右滑动不能切换
                Intent intent = new Intent();
                intent.setAction(SHOW_CHOOSE);
                // Tells listeners to show their selection controls; selected ids then come back
                // through broadcastReceiver.
                sendBroadcast(intent);
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewBack();
            }
        });
        iv_back2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewBack();
            }
        });

        tv_cannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves edit mode and drops the whole selection, so the next edit session starts
                // from an empty list and the plain "删除" label.
                ll_title_1.setVisibility(View.VISIBLE);
                ll_title_2.setVisibility(View.GONE);
                messagePager.setScanScroll(true);//左右滑动可以切换
                Intent intent = new Intent();
                intent.setAction(HIDE_CHOOSE);
                sendBroadcast(intent);
                rlDeal.setVisibility(View.GONE);
                messageList.clear();
                num = 0;
                tvDeleteNum.setText("删除");
            }
        });
        // The pager needs its adapter before the tab bar is bound, because setupWithViewPager
        // reads the page titles from it.
        initViewPager();
        initTabLayout();
        //清空当前标签页的全部消息
        tvDeleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The city id is turned into a String by appending it to "". Work runs on the IO
                // scheduler and the result is observed on the main thread, because onNext touches
                // views.
                RetrofitFactory.getRetrofitProxy(HostConstant.Api_Host, PersonalApi.class)
                        .deleteAllMessage(AppCenter.INSTANCE.appConfig().getCityId() + "", tab_selected == 0 ? "2" : "1")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Observer<DataResult>() {

                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(DataResult dataResult) {
                                // Code 0 means success. The list is cleared before the broadcast,
                                // so REFRESH_DATA carries an empty id list here, while the batch
                                // delete sends the deleted ids.
                                if (dataResult.getCode() == 0) {
                                    messageList.clear();
                                    Intent intent = new Intent();
                                    intent.setAction(REFRESH_DATA);
                                    intent.putExtra("ids", messageList);
                                    sendBroadcast(intent);
                                    num = 0;
                                    tvDeleteNum.setText("删除");
                                } else {
                                    showToast(dataResult.getMessage());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        });
        tvDeleteNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing unless at least one message is selected.
                if (messageList.size() > 0) {
                    // Joins the ids with commas and then trims the last one: ["12","15"] becomes
                    // "12,15," and then "12,15".
                    String ids = "";
                    for (String id : messageList) {
                        ids += id + ",";
                    }
                    if (ids.length() == 0)//没有删除项
                        return;
                    ids = ids.substring(0, ids.length() - 1);
                    RetrofitFactory.getRetrofitProxy(HostConstant.Api_Host, PersonalApi.class)
                            .deleteMessage(AppCenter.INSTANCE.appConfig().getCityId() + "", ids)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(new Observer<DataResult>() {

                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(DataResult dataResult) {
                                    if (dataResult.getCode() == 0) {
                                        // The deleted ids are broadcast before messageList is
                                        // cleared, so the REFRESH_DATA intent still lists them.
                                        Intent intent = new Intent();
                                        intent.setAction(REFRESH_DATA);
                                        intent.putExtra("ids", messageList);
                                        sendBroadcast(intent);
                                        messageList.clear();
                                        num = 0;
                                        tvDeleteNum.setText("删除");
                                    } else {
                                        showToast(dataResult.getMessage());
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
            }
        });
    }

    private void initViewPager() {
        // With two pages, a limit of 1 keeps the page that is not shown alive as well.
        messagePager.setOffscreenPageLimit(1);
        // Clearing first keeps the list at exactly two fragments if this method runs again.
        fragmentsList.clear();
        //0
        MessageNoticeFragment noticeFragment = new MessageNoticeFragment();
        //1
        MessageSystemFragment systemFragment = new MessageSystemFragment();
        fragmentsList.add(noticeFragment);
        fragmentsList.add(systemFragment);
        TabFragmentPagerAdapter comAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList);
        messagePager.setAdapter(comAdapter);
        messagePager.setCurrentItem(0, false);
        messagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int index) {
                // Only this callback updates tab_selected, which the clear-all request reads.
                tab_selected = index;
            }
        });
    }


    private void initTabLayout() {
        //绑定
        tabLayout.setupWithViewPager(messagePager);
        // tab_selected is still 0 at startup, so the first tab opens selected.
        tabLayout.getTabAt(tab_selected).select();
    }

    /**
     * Serves fragments from the shared fragmentsList and titles from tabStrings; both are read by
     * position.
     */
    public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> fragmentsList;
        final int PAGE_COUNT;

        public TabFragmentPagerAdapter(FragmentManager fragmentManager, List<BaseFragment> mFragmentsList) {
            super(fragmentManager);
            this.fragmentsList = mFragmentsList;
            PAGE_COUNT = tabStrings.length;
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentsList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabStrings[position];
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends the mark-all-read request while the activity is being destroyed. It subscribes on
        // IO and delivers to the main thread through BaseNoTObserver.
        readAllMessage();
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * 将未读消息全部变为已读
     */
    private void readAllMessage() {
        RetrofitFactory.getRetrofitProxy(HostConstant.Api_Host, PersonalApi.class)
                .putReadAllMessage(AppCenter.INSTANCE.appConfig().getCityId() + "", new FormBody.Builder().build())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseNoTObserver(getActivity()) {

                    @Override
                    protected void onHandleSuccess(DataResult object) {

                    }

                    @Override
                    protected void onHandleError(ErrorMsg msg) {
                        super.onHandleError(msg);
                    }
                });
    }

    /**
     * Tracks the selection. ADD appends the id and shows "删除(n)"; DELETE removes the id and counts
     * down. For example, adding "7" then "9" gives num 2 and "删除(2)", and then deleting "7" leaves
     * ["9"] and "删除(1)".
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // getAction is not null here, because the filter delivers only the two registered
            // actions.
            if (intent.getAction().equals(ADD_MESSAGE)) {
                num++;
                tvDeleteNum.setText("删除(" + String.valueOf(num) + ")");
                String id = intent.getStringExtra("id");
                messageList.add(id);
            }
            if (intent.getAction().equals(DELETE_MESSAGE)) {
                // A DELETE that arrives with nothing selected only resets the label, which keeps
                // num from going below zero.
                if (num == 0) {//当前没任何东西被选中
                    tvDeleteNum.setText("删除");
                    return;
                }
                String id = intent.getStringExtra("id");
                try {
                    // Because id is a String, remove(Object) is called, which drops the first
                    // equal entry rather than an index. num is decremented even when no entry
                    // matched.
                    messageList.remove(id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                num--;
                tvDeleteNum.setText("删除(" + String.valueOf(num) + ")");
            }
        }
    };
}
