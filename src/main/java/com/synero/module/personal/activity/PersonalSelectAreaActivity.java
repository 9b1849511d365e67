/*
 * Lets the user pick several tags from a server list, starting from ids and names passed in intent
 * extras. getIntentData fills two parallel lists of selected ids and names, and getHttpData loads
 * the groups and marks those whose id is already selected. Each row click toggles the item and
 * adds it to or removes it from both lists. Tapping the title's right text "完成" joins the lists
 * into comma-separated strings. It then either posts the ids to the server, when the "from" extra
 * is "MainActivity", or returns ids and names through a Dispatcher callback and goes back.
 */
package com.synero.module.personal.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.sylara.efficientadapter.lib.adapter.EfficientAdapter;
import com.synero.module.framework.bean.DataResult;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.network.CallBack;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.base.LoadMoreRecycleAdapter;
import com.synero.module.library.base.Pagination;
import com.synero.module.library.widget.CommonTitle;
import com.synero.module.personal.R;
import com.synero.module.personal.bean.GroupSelectBean;
import com.synero.module.personal.http.HttpPersonalService;
import com.synero.module.personal.viewholder.SelectAreaViewHolder;
import com.synero.module.pulltorefresh.PullToRefreshRecycleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 添加选择标签
 */

@SuppressWarnings("ConstantConditions")
public class PersonalSelectAreaActivity extends BaseWiseActivity {

    private PullToRefreshRecycleView mRefreshListView;
    private RecyclerView mRecyclerView;
    private LoadMoreRecycleAdapter<GroupSelectBean> mAdapter;
    /**
     * mPagination.list is the list the adapter was built on, so clear and addAll on mPagination
     * change what the adapter shows once it is notified.
     */
    private Pagination<GroupSelectBean> mPagination = new Pagination<>();

    /**
     * These are kept in step by the click handler: a select adds to both and a deselect removes
     * from both.
     */
    private ArrayList<String> groupsId = new ArrayList<>();
    private ArrayList<String> groupsName = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.personal_select_area);
        CommonTitle group_title = setTitleView("选择标签");
        group_title.setRightText("完成");
        group_title.setOnTitleClickListener(new CommonTitle.TitleClickListener() {
            @Override
            public void onLeftClicked(CommonTitle title, View view) {
                viewBack();
            }

            @Override
            public void onRightClicked(CommonTitle title, View view) {
                // ArrayList.toString gives "[3, 7]", and stripping spaces and brackets leaves
                // "3,7". An empty list gives "[]", which becomes "" and leads to the "请选择标签"
                // toast. Spaces inside names are removed as well.
                String ids = groupsId.toString().replace(" ", "").replace("[", "").replace("]", "");
                String names = groupsName.toString().replace(" ", "").replace("[", "").replace("]", "");
                if (!TextUtils.isEmpty(ids) && !TextUtils.isEmpty(names)) {
                    String from = getIntent().getStringExtra("from");
                    // On the MainActivity path the screen closes only after the post succeeds. The
                    // other path closes right away after the callback.
                    if ("MainActivity".equals(from)) {
                        doGroupFinish(ids);
                    } else {
                        onSelectGroupCallBack(ids, names);
                        viewBack();
                    }
                } else {
                    showToast("请选择标签");
                }
            }

            @Override
            public void onRight2Clicked(CommonTitle title, View view) {
            }
        });
        // getIntentData must run before getHttpData so the preselected ids exist when the results
        // are marked. findView must also run first because onSuccess notifies mAdapter.
        getIntentData();
        findView();
        getHttpData();
    }

    /**
     * 选择标签点击完成后的回调
     *
     * @param ids   所选id
     * @param names 所选名称
     */
    private void onSelectGroupCallBack(String ids, String names) {
        // callBackId is a key into Dispatcher. If the extra is missing or empty, or nothing is
        // registered under it, nothing is delivered, but the caller still goes back. The map
        // carries the joined strings under "id" and "name".
        String callBackId = getIntent().getStringExtra("callBackId");
        if (callBackId != null && !callBackId.equals("")) {
            Dispatcher.OnBackListener callBack = Dispatcher.getCallBack(callBackId);
            if (callBack != null) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("id", ids);
                map.put("name", names);
                callBack.onBack(map, this);
            }
        }
    }

    //获取传递过来的参数
    private void getIntentData() {
        // Clearing first makes the method safe to repeat. A missing extra becomes "", which splits
        // into [""]. remove("") drops only the first empty string, so "3,,7" becomes ["3","7"].
        groupsId.clear();
        groupsName.clear();
        String select_group_id = getIntent().getStringExtra("select_group_id") == null ? "" : getIntent().getStringExtra("select_group_id");
        String select_group_name = getIntent().getStringExtra("select_group_name") == null ? "" : getIntent().getStringExtra("select_group_name");
        String tempId[] = select_group_id.split(",");
        groupsId.addAll(Arrays.asList(tempId));
        String tempName[] = select_group_name.split(",");
        groupsName.addAll(Arrays.asList(tempName));
        groupsId.remove("");
        groupsName.remove("");
    }

    private void findView() {
        mRefreshListView = (PullToRefreshRecycleView) findViewById(R.id.refreshRecycleView);
        mRecyclerView = mRefreshListView.getRefreshableView();
        // Pull-to-refresh is off, so the list is loaded once, in onCreate.
        mRefreshListView.setPullToRefreshEnabled(false);
        initVerticalRecycleView(mRecyclerView);
        mAdapter = new LoadMoreRecycleAdapter<>(R.layout.personal_selact_area_item, SelectAreaViewHolder.class, mPagination.list);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<GroupSelectBean>() {
            @Override
            public void onItemClick(EfficientAdapter<GroupSelectBean> adapter, View view, GroupSelectBean item, int position) {
                // isSeclect is the flag the view holder reads. notifyItemChanged redraws only the
                // clicked row.
                if (item.isSeclect) {
                    item.isSeclect = false;
                    groupsId.remove(item.getId());
                    groupsName.remove(item.getName());
                } else {
                    item.isSeclect = true;
                    groupsId.add(item.getId());
                    groupsName.add(item.getName());
                }
                mAdapter.notifyItemChanged(position);

            }
        });
    }


    private void getHttpData() {
        showDialog();
        // onSuccess clears the list even when data is null, leaving it empty in that case.
        // Selection is matched by id only; names play no part.
        HttpPersonalService.getGroups(TAG, "1", new CallBack<List<GroupSelectBean>>() {
            @Override
            public void onSuccess(List<GroupSelectBean> data) {
                dismissDialog();
                mPagination.clear();
                if (data != null) {
                    for (GroupSelectBean bean : data) {
                        if (groupsId.contains(bean.getId())) {
                            bean.isSeclect = true;
                        } else {
                            bean.isSeclect = false;
                        }
                    }
                    mPagination.addAll(data);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ErrorMsg errorMsg) {
                dismissDialog();
                showToast(errorMsg.code + "  " + errorMsg.msg);
            }

        });
    }

    /**
     * Only the joined ids are posted, not the names. On failure the screen stays open and shows
     * the error code and message.
     */
    private void doGroupFinish(String groups) {
        showDialog();
        HttpPersonalService.postGroupsRelation(TAG, groups, new CallBack<DataResult>() {
            @Override
            public void onSuccess(DataResult result) {
                dismissDialog();
                showToast("修改成功");
                viewBack();
            }

            @Override
            public void onFailure(ErrorMsg errorMsg) {
                dismissDialog();
                showToast("修改失败: " + errorMsg.code + "  " + errorMsg.msg);
            }
        });
    }

}
