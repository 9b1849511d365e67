/*
 * Shows a paged list of system messages and lets an outside broadcast switch it between normal
 * mode and a check mode for selecting items. Refresh and load-more both go through getData, which
 * appends each page to mPagination.list, the list passed to the adapter, and then advances the
 * page. In normal mode a tap opens the message's dispatch target and reports it read; in check
 * mode a tap toggles the item's check flag and broadcasts its id. Broadcasts received between
 * onStart and onStop show or hide check mode, or remove deleted ids from the list.
 */
package com.synero.module.personal.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.sylara.efficientadapter.lib.adapter.EfficientAdapter;
import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.bean.MetaData;
import com.synero.module.framework.constant.HostConstant;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.framework.utils.AppCenter;
import com.synero.module.library.base.BaseFragment;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.base.LoadMoreRecycleAdapter;
import com.synero.module.library.base.Pagination;
import com.synero.module.personal.R;
import com.synero.module.personal.bean.MessageNoticeBean;
import com.synero.module.personal.http.PersonalApi;
import com.synero.module.personal.utils.UrlSignUtil;
import com.synero.module.personal.viewholder.MessageSystemViewHolder;
import com.synero.module.pulltorefresh.PullToRefreshBaseView;
import com.synero.module.pulltorefresh.PullToRefreshRecycleView;
import com.synero.module.retrofit.api.BaseObserver;
import com.synero.module.retrofit.api.RetrofitFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.FormBody;

public class MessageSystemFragment extends BaseFragment
{
    private RecyclerView mRecyclerView;
    private LoadMoreRecycleAdapter<MessageNoticeBean> mAdapter;
    private PullToRefreshRecycleView ptr_view;
    /**
     * Shared page state: its list feeds the adapter, its page number drives getData and its end
     * flag stops viewLoadMore.
     */
    private Pagination<MessageNoticeBean> mPagination = new Pagination<>();
    /**
     * Cast from getActivity() in onCreate, so the host activity must be a BaseWiseActivity; it is
     * used for dispatching, broadcasting and receiver registration.
     */
    private BaseWiseActivity mActivity;
    @Override

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_message_fragment);
        mActivity = (BaseWiseActivity) getActivity();
        initView();
    }


    private void initView()
    {
        ptr_view = (PullToRefreshRecycleView) getContentView().findViewById(R.id.messageRv);
        mRecyclerView = ptr_view.getRefreshableView();
        initVerticalRecycleView(mRecyclerView);
        mAdapter = new LoadMoreRecycleAdapter<>(R.layout.personal_message_sys_item, MessageSystemViewHolder.class, mPagination.list);
        mRecyclerView.setAdapter(mAdapter);
        // Loads the first page as soon as the views exist; there is no separate first-load call.
        viewRefresh();

        mAdapter.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<MessageNoticeBean>()
        {
            @Override
            public void onItemClick(EfficientAdapter<MessageNoticeBean> adapter, View view, MessageNoticeBean bean, int position)
            {
                String dispatch=bean.getDispatch();
                // An empty dispatch string is passed on unchanged; only a non-empty one is run
                // through UrlSignUtil.signatureQuary first.
                Dispatcher.dispatch(TextUtils.isEmpty(dispatch)?dispatch: UrlSignUtil.signatureQuary(dispatch),mActivity);
                readMessage(bean.getId());
                // Marks the row read locally right away, without waiting for the readMessage
                // response, so the row redraws as read.
                mPagination.list.get(position).setIs_read("1");
                mAdapter.notifyItemChanged(position);
            }
        });
        ptr_view.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                viewRefresh();
            }
        });

        ptr_view.setOnLastItemVisibleListener(new PullToRefreshBaseView.OnLastItemVisibleListener()
        {
            @Override
            public void onLastItemVisible()
            {
                viewLoadMore();

            }
        });
    }

    @Override
    public void onStart()
    {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.synero.message.hide");
        intentFilter.addAction("com.synero.message.show");
        intentFilter.addAction("com.synero.message.refresh");
        // Registered here and unregistered in onStop, so show, hide and refresh broadcasts only
        // reach the fragment while it is started.
        mActivity.registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void viewRefresh()
    {
        super.viewRefresh();
        // Resets paging and empties the list before the request, so the first response fills an
        // empty list.
        mPagination.reset();
        mPagination.list.clear();
        getData();
    }

    @Override
    public void viewLoadMore()
    {
        super.viewLoadMore();
        // After the last page has been seen, scrolling to the end sends no more requests until a
        // refresh resets pagination.
        if (!mPagination.end)
        {
            getData();
        }
    }

    private void getData()
    {
        RetrofitFactory.getRetrofitProxy(HostConstant.Api_Host, PersonalApi.class)
                .getMessageList(mPagination.page+"","0","0","0","2","20")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MetaData<MessageNoticeBean>>(getContext())
                {
                    @Override
                    protected void onHandleSuccess(MetaData<MessageNoticeBean> data)
                    {
                        // With page_count 3, the response for current_page 3 sets end, and later
                        // viewLoadMore calls do nothing.
                        if (data.get_meta().current_page >= data.get_meta().page_count)
                        {
                            mPagination.end();
                        }
                        // A non-empty page is appended; an empty page sets the empty view; a null
                        // items list changes neither.
                        if (data.getItems() != null)
                        {
                            if(data.getItems().size()>0)
                            {
                                mPagination.list.addAll(data.getItems());
                            }
                            else
                            {
                                mAdapter.setEmptyView(R.layout.common_empty);
                            }
                        }

                        mAdapter.notifyDataSetChanged();
                        // The page advances only on success, so after an error the next load-more
                        // asks for the same page again.
                        mPagination.pageAdd();
                        // Both indicators are stopped because the same request serves
                        // pull-to-refresh and load-more.
                        ptr_view.onRefreshComplete();
                        ptr_view.onLoadingMoreComplete();
                    }

                    @Override
                    protected void onHandleError(ErrorMsg msg)
                    {
                        super.onHandleError(msg);
                        showToast(msg.msg);
                        ptr_view.onRefreshComplete();
                        ptr_view.onLoadingMoreComplete();
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Enters check mode: every row shows its checkbox, pull-to-refresh is turned off and the
     * last-item listener becomes a no-op, so no paging happens while selecting.
     */
    private void showCheck()
    {
        for (MessageNoticeBean pojo : mPagination.list)
        {
            pojo.setShowCheck(true);
        }
        mAdapter.notifyDataSetChanged();
        ptr_view.setPullToRefreshEnabled(false);
        ptr_view.setOnLastItemVisibleListener(new PullToRefreshBaseView.OnLastItemVisibleListener()
        {
            @Override
            public void onLastItemVisible()
            {

            }
        });
        // In check mode a tap only toggles the check flag and broadcasts the item id with an add
        // or delete action; it neither dispatches nor marks the message read.
        mAdapter.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<MessageNoticeBean>()
        {
            @Override
            public void onItemClick(EfficientAdapter<MessageNoticeBean> adapter, View view, MessageNoticeBean data, int position)
            {
                if (mPagination.list.get(position).isCheck())
                {
                    mPagination.list.get(position).setCheck(false);
                    Intent it = new Intent();
                    it.putExtra("id", data.getId());
                    it.setAction("com.synero.message.delete");
                    mActivity.sendBroadcast(it);
                }
                else
                {
                    mPagination.list.get(position).setCheck(true);
                    Intent it = new Intent();
                    it.putExtra("id", data.getId());
                    it.setAction("com.synero.message.add");
                    mActivity.sendBroadcast(it);
                }


                mAdapter.notifyItemChanged(position);
            }
        });
    }
    /**
     * Runs on the main thread, so the removal posted by the refresh broadcast can notify the
     * adapter safely. The value 1 is the only handled what.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (msg.what == 1)
            {
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Leaves check mode by clearing every check and checkbox flag and putting back
     * pull-to-refresh, load-more and a dispatching click listener.
     */
    private void hideCheck()
    {
        for (MessageNoticeBean pojo : mPagination.list)
        {
            pojo.setCheck(false);
            pojo.setShowCheck(false);
        }
        mAdapter.notifyDataSetChanged();
        ptr_view.setPullToRefreshEnabled(true);
        ptr_view.setOnLastItemVisibleListener(new PullToRefreshBaseView.OnLastItemVisibleListener()
        {
            @Override
            public void onLastItemVisible()
            {
                viewLoadMore();

            }
        });
        // This listener dispatches and calls readMessage but does not set is_read on the row,
        // unlike the one set in initView.
        mAdapter.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<MessageNoticeBean>()
        {
            @Override
            public void onItemClick(EfficientAdapter<MessageNoticeBean> adapter, View view, MessageNoticeBean data, int position)
            {
                String dispatch=data.getDispatch();
                Dispatcher.dispatch(TextUtils.isEmpty(dispatch)?dispatch: UrlSignUtil.signatureQuary(dispatch),mActivity);
                readMessage(data.getId());
            }
        });
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The three actions are checked one after another with equals, and getAction() must
            // not be null.
            if (intent.getAction().equals("com.synero.message.show"))
            {
                showCheck();
            }

            if (intent.getAction().equals("com.synero.message.hide"))
            {
                hideCheck();
            }

            if (intent.getAction().equals("com.synero.message.refresh"))
            {

                final ArrayList<String> ids = new ArrayList<>();
                // The "ids" extra is copied into a new list that the posted Runnable captures.
                ids.addAll(intent.getStringArrayListExtra("ids"));
                // An empty id list clears every row at once instead of removing ids one by one.
                if (ids.size() == 0)
                {
                    mPagination.list.clear();
                    mAdapter.notifyDataSetChanged();
                }
                else
                {
                    if (ids.size()>0)
                    {
                        // Remove the given ids on the main thread, then notify the adapter via the handler
                        handler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // For each id the whole list is scanned and every match is removed
                                // through the iterator, so duplicates go too; ids [a, b] on list
                                // [a, c, b] leave [c].
                                for (String id : ids)
                                {
                                    Iterator<MessageNoticeBean> iterator = mPagination.list.iterator();
                                    while (iterator.hasNext())
                                    {
                                        MessageNoticeBean pojo = iterator.next();
                                        if (pojo.getId().equals(id))
                                        {
                                            iterator.remove();
                                        }
                                    }
                                }

                                // Message 1 makes the handler call notifyDataSetChanged after all
                                // removals are done.
                                handler.sendEmptyMessage(1);
                            }
                        });
                    }
                }
            }
        }
    };
    /**
     * Sends an empty form body with the configured city id and the message id; each Observer
     * callback is empty, so the result and any error are ignored.
     */
    private void  readMessage(String id){
        FormBody parmas = new FormBody.Builder()
                .build();
        RetrofitFactory.getRetrofitProxy(HostConstant.Api_Host, PersonalApi.class)
                .readMessage(AppCenter.INSTANCE.appConfig().getCityId()+"",id,parmas)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DataResult>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {

                    }

                    @Override
                    public void onNext(DataResult result)
                    {

                    }

                    @Override
                    public void onError(Throwable e)
                    {

                    }

                    @Override
                    public void onComplete()
                    {

                    }

                });
    }

    @Override
    public void onStop()
    {
        super.onStop();
        if(null!=broadcastReceiver)
        {
            mActivity.unregisterReceiver(broadcastReceiver);
        }
    }
}
