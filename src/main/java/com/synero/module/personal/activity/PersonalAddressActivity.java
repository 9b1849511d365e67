/*
 * Shows the user's delivery addresses in a pull-to-refresh list paged by a Pagination, whose list
 * backs the adapter. Tapping an item opens the edit screen with its id; a long press asks for
 * confirmation, deletes the address through the service, and then posts message 2 to mHandler,
 * which refreshes the list. Because onResume always refreshes from the start, returning from the
 * add or edit screens reloads the list. The add button tells the add screen, through
 * "needDefault", whether any address exists yet.
 */
package com.synero.module.personal.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.sylara.efficientadapter.lib.adapter.EfficientAdapter;
import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.bean.ListData;
import com.synero.module.framework.network.CallBack;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.base.LoadMoreRecycleAdapter;
import com.synero.module.library.base.Pagination;
import com.synero.module.personal.R;
import com.synero.module.personal.bean.NewAddressBean;
import com.synero.module.personal.http.HttpPersonalService;
import com.synero.module.personal.viewholder.MyAddressViewHolder;
import com.synero.module.pulltorefresh.PullToRefreshBaseView;
import com.synero.module.pulltorefresh.PullToRefreshRecycleView;

public class PersonalAddressActivity extends BaseWiseActivity implements View.OnClickListener{

	/**
	 * 接口服务类
	 */
	private HttpPersonalService service = new HttpPersonalService();

    private LinearLayout add_adrass_layout;


    //刷新和填充数据
    private RecyclerView mRecyclerView;
    private PullToRefreshRecycleView mRefreshListView;
    /**
     * Built over mPagination.list; getList changes that pagination and then calls
     * notifyDataSetChanged, so the adapter shows what the pagination holds.
     */
    private LoadMoreRecycleAdapter<NewAddressBean> mAdapter;

    // 分页数据
    private Pagination<NewAddressBean> mPagination = new Pagination<NewAddressBean>();

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_address_activity);
        setTitleView("管理收货地址");
		findviews();
        setclick();
	}

    private void setclick() {
        add_adrass_layout.setOnClickListener(this);
    }

    private void findviews() {
        mRefreshListView = (PullToRefreshRecycleView) findViewById(R.id.my_adrass_listview);
        mRefreshListView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.common_empty, null));
        mRecyclerView = mRefreshListView.getRefreshableView();
        initVerticalRecycleView(mRecyclerView);
        mAdapter = new LoadMoreRecycleAdapter<NewAddressBean>(R.layout.personal_address_list_item, MyAddressViewHolder.class, mPagination.list);
        mAdapter.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<NewAddressBean>() {

            @Override
            public void onItemClick(EfficientAdapter<NewAddressBean> adapter, View view,
                                    NewAddressBean newAddressBean, int position) {
                if (newAddressBean != null) {
                    Intent iii = new Intent(PersonalAddressActivity.this,
                            PersonalAddressModifyActivity.class);
                    // The id is passed as a String extra, converted with String.valueOf.
                    iii.putExtra("id", String.valueOf(newAddressBean.getId()));
                    startActivity(iii);
                }

            }
        });
        mAdapter.setOnItemLongClickListener(new EfficientAdapter.OnItemLongClickListener<NewAddressBean>() {
            @Override
            public void onLongItemClick(EfficientAdapter<NewAddressBean> adapter, View view, final NewAddressBean newAddressBean, int position) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("提示");
                builder.setMessage("您确定要删除此地址？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The success branch does not check the result code; it toasts and posts
                        // message 2 so the refresh happens through mHandler.
                        service.deleteAddress(TAG, String.valueOf(newAddressBean.getId()), new CallBack<DataResult>() {
                            @Override
                            public void onSuccess(DataResult dataResult) {
                                showToast("删除成功！");
                                Message message = new Message();
                                message.what = 2;
                                mHandler.sendMessage(message);
                            }
                            @Override
                            public void onFailure(ErrorMsg errorMsg) {
                            }
                        });
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });

        // getList removes this footer once the last page has loaded.
        mAdapter.setFootView(R.layout.common_more_footer);// 设置foot样式
        mRecyclerView.setAdapter(mAdapter);
        mRefreshListView.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                viewRefresh();
            }
        });

        mRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBaseView.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                viewLoadMore();
            }
        });
        // setclick runs after findviews and relies on this view already being found.
        add_adrass_layout = (LinearLayout) findViewById(R.id.add_adrass_layout);
    }

    /**
     * Created with no Looper argument during activity construction, so it handles messages on the
     * main thread; message 2 is the only one it acts on.
     */
    Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                viewRefresh();
            }

        }
    };

	@Override
	public void onResume() {
		super.onResume();
        // Refreshing on every resume picks up addresses added, edited or deleted on other screens.
        viewRefresh();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * The page argument only decides whether to clear the list first; the request itself sends
	 * mPagination.page as text. When cur_page reaches total_page, for example 2 of 2, paging ends
	 * and the footer is removed. After each success the first item is marked "top" and the page
	 * counter advances. On failure both refresh indicators stop and the empty view is set.
	 */
	private void getList(final int page) {
        service.getAddress(TAG,"" + mPagination.page, new CallBack<ListData<NewAddressBean>>() {
            @Override
            public void onSuccess(ListData<NewAddressBean> responseInfo) {
                if(page==1)
                    mPagination.clear();
                if(responseInfo.cur_page>=responseInfo.total_page) {
                    mPagination.end();
                    mAdapter.removeFootView();
                }
                if(responseInfo.getList()!=null)
                    mPagination.addAll(responseInfo.getList());

                if (mPagination.list != null && mPagination.list.size() > 0)
                    mPagination.list.get(0).setIsTop("top");
                mAdapter.notifyDataSetChanged();
                mPagination.pageAdd();
                mRefreshListView.onRefreshComplete();
                mRefreshListView.onLoadingMoreComplete();
            }
            @Override
            public void onFailure(ErrorMsg errorMsg) {
                Log.e(TAG,""+errorMsg.toString());
                mRefreshListView.onRefreshComplete();
                mRefreshListView.onLoadingMoreComplete();
                mAdapter.setEmptyView(R.layout.common_empty);
                mAdapter.notifyDataSetChanged();
            }
        });
        
	}

	@Override
	public void viewRefresh() {
        // Resets the pagination and then requests its current page; getList clears the old items
        // only when that page is 1.
        mPagination.reset();
        getList(mPagination.page);
	}

	@Override
	public void viewLoadMore() {
        // Once a response has marked the last page, scrolling to the end sends no more requests.
        if (!mPagination.end){
            getList(mPagination.page);
        }
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.add_adrass_layout) {
			Intent ii = new Intent(PersonalAddressActivity.this,PersonalAddressAddActivity.class);
            // The add screen gets "1" when the list is empty and "0" when at least one address is
            // loaded.
            if(mPagination.list!=null&& mPagination.list.size()>0){
                ii.putExtra("needDefault", "0");
            }else{
                ii.putExtra("needDefault", "1");
            }
			startActivity(ii);
			overridePendingTransition(R.anim.personal_enter_left_in, R.anim.personal_enter_out);
		}
		
	}

}
