/*
 * Shows a chat-style feedback thread with support and lets the user post new messages. The first
 * load requests the page held by mPagination, and each pull to refresh requests the next page and
 * places it above the rows already shown, so history grows upward. mPagination.list is the
 * adapter's backing list, so every change to it is followed by a notify call on mAdapter. Typed
 * text becomes a new bubble only after the server accepts it. If page one comes back empty, a
 * greeting from support is built locally and shown.
 */
package com.synero.module.personal.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.bean.ListData;
import com.synero.module.framework.network.CallBack;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.framework.utils.AppCenter;
import com.synero.module.framework.utils.UserUtils;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.base.LoadMoreRecycleAdapter;
import com.synero.module.library.base.Pagination;
import com.synero.module.personal.R;
import com.synero.module.personal.bean.FeedbackTalkBean;
import com.synero.module.personal.http.HttpPersonalService;
import com.synero.module.personal.viewholder.FeedbackTalkViewHolder;
import com.synero.module.pulltorefresh.PullToRefreshBaseView;
import com.synero.module.pulltorefresh.PullToRefreshRecycleView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 意见反馈
 */

public class PersonalFeedbackActivity extends BaseWiseActivity{

    private PullToRefreshRecycleView ptr_recyclerview;
    private RecyclerView mRecyclerView;
    private TextView tv_finish;
    /**
     * Bound directly to mPagination.list; both paging and sending change that list and then notify
     * this adapter.
     */
    private LoadMoreRecycleAdapter<FeedbackTalkBean> mAdapter;
    /**
     * Holds the next page number to request, the end flag and all loaded messages in display
     * order, top to bottom.
     */
    private Pagination<FeedbackTalkBean> mPagination = new Pagination<>();
    private EditText et_feedback_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_feedback_activity);
        setTitleView("意见反馈");
        initView();
        // Requests the starting page; viewRefresh later asks for whatever page pageAdd has moved
        // it to.
        getChatRecordData(mPagination.page);
    }

    private void initView() {
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        // setOnClickListener makes the view clickable even before anything is typed, so the empty
        // check below is still needed.
        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // et_feedback_content is assigned further down in initView; it is safe to read
                // here because the click can only come after initView has finished.
                final String content = et_feedback_content.getText().toString();
                if (TextUtils.isEmpty(content)) return;
                putChatToHttp(content);
                // The field is cleared straight away, before the server responds. If the send
                // fails, the typed text is put back and a toast is shown.
                et_feedback_content.setText("");
            }
        });
        et_feedback_content = (EditText) findViewById(R.id.et_feedback_content);
        //文本框发生变化
        et_feedback_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    tv_finish.setClickable(true);
                    tv_finish.setTextColor(getResources().getColor(R.color.SpecialBlue));
                } else {
                    tv_finish.setClickable(false);
                    tv_finish.setTextColor(getResources().getColor(R.color.AssistantGray));
                }
            }


            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        ptr_recyclerview = (PullToRefreshRecycleView) findViewById(R.id.ptr_recyclerview);
        // Inflated with a null parent, so the layout params on the root of common_empty are not
        // applied.
        ptr_recyclerview.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.common_empty, null));
        mRecyclerView = ptr_recyclerview.getRefreshableView();
        //纵向线性布局
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        //适配器
        mAdapter = new LoadMoreRecycleAdapter<>(R.layout.personal_feedback_talk_item, FeedbackTalkViewHolder.class, mPagination.list);
        mRecyclerView.setAdapter(mAdapter);
        ptr_recyclerview.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                viewRefresh();
            }
        });
    }

    @Override
    public void viewRefresh() {
        // Once the last page is reached no request is made, but both indicators are still closed
        // so the pull that triggered this does not stay open.
        if (!mPagination.end) {
            getChatRecordData(mPagination.page);
        } else {
            ptr_recyclerview.onRefreshComplete();
            ptr_recyclerview.onLoadingMoreComplete();
        }
    }

    private void getChatRecordData(final int pageNum) {
        // The dialog is dismissed in both the success and the failure callback.
        showDialog();
        HttpPersonalService.getFeedBackMessage(TAG, "" + pageNum, new CallBack<ListData<FeedbackTalkBean>>() {
            @Override
            public void onSuccess(ListData<FeedbackTalkBean> listData) {
                dismissDialog();
                // The end flag comes from the server's meta: for example current_page 3 with
                // page_count 3 marks the end, so later pulls make no request.
                if (listData.get_meta().current_page >= listData.get_meta().page_count) {
                    mPagination.end();
                }
                if (pageNum == 1) {
                    List<FeedbackTalkBean> newData = new ArrayList<>();
                    newData.addAll(listData.getList());
                    // With two or more items, the page keeps its server order, as later pages do.
                    // For example, server [A,B,C] gives the list [A,B,C].
                    if (newData.size() > 1) {
                        mPagination.list.addAll(newData);
                    } else {
                        // Zero or one item reaches this branch. With one item it is appended as
                        // is; the greeting is added only when the whole list is still empty after
                        // the append.
                        mPagination.list.addAll(newData);
                        if(mPagination.list.size() == 0){
                            // The greeting uses the device's current time in the default time zone
                            // and type "1", unlike the "0" given to typed messages in
                            // putChatToHttp.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date date = new Date(System.currentTimeMillis());
                           FeedbackTalkBean feedbackTalkBean =  new FeedbackTalkBean();
                            feedbackTalkBean.setCreated_at(sdf.format(date));
                            feedbackTalkBean.setContent("您好，我是您的"+ AppCenter.INSTANCE.appName()+"客服，有任何问题或意见建议都可以给我留言，我们核对后会尽快回复您！");
                            feedbackTalkBean.setType("1");
                            mPagination.list.add(feedbackTalkBean);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    List<FeedbackTalkBean> addBeanList = new ArrayList<>();
                    addBeanList.addAll(listData.getList());
                    // Reversing and then inserting each item at index 0 keeps the server order
                    // above the old rows: server [D,E,F] becomes [F,E,D], and inserting F, E, then
                    // D at 0 gives [D,E,F, old rows].
                    Collections.reverse(addBeanList);
                    for (int i = 0; i <addBeanList.size() ; i++) {
                        mPagination.list.add(0,addBeanList.get(i));
                        // Each insertion is notified at position 0 right after it, so the adapter
                        // stays in step with the list after every add.
                        mAdapter.notifyItemInserted(0);
                    }
                }
                // The page only advances on success, so a failed request is retried with the same
                // page number on the next pull.
                mPagination.pageAdd();
                ptr_recyclerview.onRefreshComplete();
                ptr_recyclerview.onLoadingMoreComplete();
                //滚动到指定位置
                if (pageNum == 1) scrollToBottom();
            }

            @Override
            public void onFailure(ErrorMsg errorMsg) {
                dismissDialog();
                showToast(errorMsg.msg);
                ptr_recyclerview.onRefreshComplete();
                ptr_recyclerview.onLoadingMoreComplete();
            }
        });
    }

    private void putChatToHttp(final String content) {
        HttpPersonalService service = new HttpPersonalService();
        service.putFeedBack(TAG, "", content, new CallBack<DataResult>() {
            @Override
            public void onSuccess(DataResult result) {
                // The sent message is added from local data rather than fetched again: type "0",
                // the stored avatar and the device's current time.
                FeedbackTalkBean feedbackTalkBean = new FeedbackTalkBean();
                feedbackTalkBean.setType("0");
                feedbackTalkBean.setContent(content);
                feedbackTalkBean.setAvatar(UserUtils.INSTANCE.getAvatar());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(System.currentTimeMillis());
                feedbackTalkBean.setCreated_at(sdf.format(date));
                mPagination.list.add(feedbackTalkBean);
                // Appended at the end, so the new bubble is the last row, which scrollToBottom
                // then brings into view.
                mAdapter.notifyItemInserted(mPagination.list.size() - 1);
                scrollToBottom();
            }

            @Override
            public void onFailure(ErrorMsg errorMsg) {
                et_feedback_content.setText(content);
                showToast(errorMsg.msg);
            }
        });
    }

    private void scrollToBottom() {
        // Targets the last adapter position as reported by getItemCount.
        mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
    }
}
