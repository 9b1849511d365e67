/*
 * Lets the user edit two channel lists for one pid: subscribed channels from "channelList" and
 * available ones from "orderchannelList", each shown in a three-column grid. In edit mode, tapping
 * a subscribed channel moves it to the front of the available list. Tapping an available channel
 * moves it into the subscribed list at index addposion, in any mode. Once isChange is set, leaving
 * by the title's left button, by back, or by tapping a subscribed channel outside edit mode saves
 * both lists as JSON, without their tj "1" entries, and sets "user_to_sort"+pid. Every one of
 * these exits returns RESULT_OK with "isorder" set to "yes". onResume and onPause record visit
 * timing and dispatch a visit-log URL.
 */
package com.synero.module.information.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.synero.module.framework.bean.NativeStatVisitLogBean;
import com.synero.module.framework.bean.NativeStatVisitLogRefControl;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.utils.JSONUtils;
import com.synero.module.framework.utils.PreferenceUtil;
import com.synero.module.information.R;
import com.synero.module.information.adapter.IFCategoryAdapter;
import com.synero.module.information.model.CategoryBean;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.widget.CommonTitle;
import com.synero.module.library.widget.DragItemHelper;
import com.synero.module.library.widget.RecyclerItemTouchListener;

import java.net.URLEncoder;
import java.util.ArrayList;

public class IFChangeCategoryActivity extends BaseWiseActivity {

    private RecyclerView myResyclerView, sysRecyclerView;
    private IFCategoryAdapter myAdapter, sysAdapter;
    private ArrayList<CategoryBean> channelList = new ArrayList<>();
    private ArrayList<CategoryBean> orderchannelList = new ArrayList<>();
    /**
     * Counts the channels in the incoming list whose tj is "1". It is computed once in onCreate
     * and never changes, and it is the insertion index for channels added from the available grid.
     * For example, with two tj "1" channels, an added channel lands at index 2.
     */
    private int addposion = 0;
    private String pid = "1";

    private TextView tv_complete;

    private DragItemHelper dragHelper;
    /**
     * Set by any move, by the complete button, or by a tap in edit mode. Leaving writes to
     * preferences only when it is true.
     */
    private boolean isChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.if_category_activity);
        // Read before the title listener is built so its key suffix is ready. It is read again
        // after the lists load.
        pid = getActivity().getIntent().getStringExtra("pid");
        setTitleView("频道订阅")
                .setOnTitleClickListener(new CommonTitle.TitleClickListener() {
                    @Override
                    public void onLeftClicked(CommonTitle view, View button) {
                        Intent intent = new Intent();
                        intent.putExtra("isorder", "yes");
                        // With no change recorded, the result carries only "isorder" and the
                        // stored lists stay as they were.
                        if (isChange) {
                            PreferenceUtil.putBoolean(getContext(), "user_to_sort" + pid, true);
                            ArrayList<CategoryBean> myCategorys = new ArrayList<>();
                            ArrayList<CategoryBean> sysCategorys = new ArrayList<>();
                            Gson gson = new GsonBuilder().create();

                            // Entries with tj "1" are left out, so only the user's own choices are
                            // saved under "Subscribe_CategoryBean"+pid.
                            if (myAdapter.getData().size() > 0) {
                                for (int i = 0; i < myAdapter.getData().size(); i++) {
                                    if (!"1".equals(myAdapter.getData().get(i).tj)) {
                                        myCategorys.add(myAdapter.getData().get(i));
                                    }
                                }
                            }
                            String json = gson.toJson(myCategorys);
                            PreferenceUtil.putString(getContext(), "Subscribe_CategoryBean" + pid, json);

                            // The available list is saved the same way, also without tj "1"
                            // entries, under "Append_CategoryBean"+pid.
                            if (sysAdapter.getData().size() >= 0) {
                                for (int i = 0; i < sysAdapter.getData().size(); i++) {
                                    if (!"1".equals(sysAdapter.getData().get(i).tj)) {
                                        sysCategorys.add(sysAdapter.getData().get(i));
                                    }
                                }
                            }
                            String sjson = gson.toJson(sysCategorys);
                            PreferenceUtil.putString(getContext(), "Append_CategoryBean" + pid, sjson);
                        }

                        IFChangeCategoryActivity.this.setResult(Activity.RESULT_OK, intent);
                        IFChangeCategoryActivity.this.finish();
                    }

                    @Override
                    public void onRightClicked(CommonTitle view, View button) {

                    }

                    @Override
                    public void onRight2Clicked(CommonTitle view, View button) {

                    }
                });
        channelList = (ArrayList<CategoryBean>) getActivity().getIntent().getSerializableExtra("channelList");
        // Clears isnewadd on every incoming channel so no earlier add stays marked. In the same
        // pass it counts the tj "1" channels into addposion.
        for (int i = 0; i < channelList.size(); i++) {
            channelList.get(i).isnewadd = false;
            if ("1".equals(channelList.get(i).tj)) {
                addposion++;
            }
        }
        orderchannelList = (ArrayList<CategoryBean>) getActivity().getIntent().getSerializableExtra("orderchannelList");
        pid = getActivity().getIntent().getStringExtra("pid");
        initView();
        setClickView();
    }

    private void initView() {
        myResyclerView = (RecyclerView) findViewById(R.id.myTab_recyclerView);
        // Both grids use three columns and a 20-unit gap from SpaceItemDecoration.
        myResyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        myAdapter = new IFCategoryAdapter(this, "My");
        myAdapter.setData(channelList);
        myResyclerView.setAdapter(myAdapter);
        myResyclerView.addItemDecoration(new SpaceItemDecoration(20));

        sysRecyclerView = (RecyclerView) findViewById(R.id.system_recyClerView);
        sysRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        sysAdapter = new IFCategoryAdapter(this, "System");
        sysAdapter.setData(orderchannelList);
        sysRecyclerView.setAdapter(sysAdapter);
        sysRecyclerView.addItemDecoration(new SpaceItemDecoration(20));

        tv_complete = (TextView) findViewById(R.id.main_tv_complete);
        // Dragging is attached to the subscribed grid only; the available grid supports taps
        // alone.
        dragHelper = new DragItemHelper(myResyclerView, myAdapter);


        for (int i = 0; i < channelList.size(); i++) {
            // Like the "1".equals checks elsewhere, this tolerates a null tj.
            if ("1".equals(channelList.get(i).tj)) {
                // The index of each tj "1" channel, as it stands after the initial load, is passed
                // to addInvalidPos.
                dragHelper.addInvalidPos(i);
            }
        }
    }

    private void setClickView() {

        tv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling edit mode alone sets isChange, so the next exit saves the lists even if
                // nothing moved.
                isChange = true;
                // Leaving edit mode refreshes the grid first and then clears the flag. Entering
                // edit mode sets the flag first and then refreshes, so the refresh draws the new
                // mode.
                if (myAdapter.isEdit()) {
                    myAdapter.notifyDataSetChanged();
                    myAdapter.setEdit(false);
                    tv_complete.setText("排序删除");
                } else {
                    myAdapter.setEdit(true);
                    tv_complete.setVisibility(View.VISIBLE);
                    myAdapter.notifyDataSetChanged();
                    tv_complete.setText("完成");

                }
            }
        });


        myResyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(myResyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, MotionEvent ev, int position) {

                if (myAdapter.isEdit()) {
                    isChange = true;
                    // Guards against a tap on a position past the end of the subscribed data.
                    if (position < myAdapter.getDatas().size()) {
                        // A tj "1" channel cannot be removed from the subscribed list; the tap is
                        // ignored.
                        if (!"1".equals(myAdapter.getData().get(position).tj)) {
                            // The removed channel goes to index 0 of the available list with
                            // isnewadd cleared, and both grids are refreshed.
                            sysAdapter.getData().add(0, channelList.get(position));
                            channelList.get(position).isnewadd = false;

                            myAdapter.getData().remove(position);

                            myAdapter.notifyDataSetChanged();
                            sysAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // Outside edit mode a tap means "open this channel": pending edits are saved
                    // first, then the tapped position is returned.
                    if (isChange) {
                        PreferenceUtil.putBoolean(getContext(), "user_to_sort" + pid, true);
                        ArrayList<CategoryBean> myCategorys = new ArrayList<>();
                        ArrayList<CategoryBean> sysCategorys = new ArrayList<>();
                        Gson gson = new GsonBuilder().create();

                        if (myAdapter.getData().size() > 0) {
                            for (int i = 0; i < myAdapter.getData().size(); i++) {
                                if (!"1".equals(myAdapter.getData().get(i).tj)) {
                                    myCategorys.add(myAdapter.getData().get(i));
                                }
                            }
                        }
                        String json = gson.toJson(myCategorys);
                        PreferenceUtil.putString(getContext(), "Subscribe_CategoryBean" + pid, json);

                        if (sysAdapter.getData().size() >= 0) {
                            for (int i = 0; i < sysAdapter.getData().size(); i++) {
                                if (!"1".equals(sysAdapter.getData().get(i).tj)) {
                                    sysCategorys.add(sysAdapter.getData().get(i));
                                }
                            }
                        }
                        String sjson = gson.toJson(sysCategorys);
                        PreferenceUtil.putString(getContext(), "Append_CategoryBean" + pid, sjson);
                    }
                    Intent intent = new Intent();
                    intent.putExtra("isorder", "yes");
                    // The extra keys "clickpositon" and "isclick" are spelled as the caller must
                    // read them.
                    intent.putExtra("clickpositon", position);
                    intent.putExtra("isclick", "yes");
                    IFChangeCategoryActivity.this.setResult(Activity.RESULT_OK, intent);
                    IFChangeCategoryActivity.this.finish();
                }
            }

            @Override
            public void onLongClick(RecyclerView.ViewHolder vh, MotionEvent ev, int position) {
                // A long press enters edit mode like the complete button does, but it does not set
                // isChange.
                if (!myAdapter.isEdit()) {
                    myAdapter.setEdit(true);
                    tv_complete.setVisibility(View.VISIBLE);
                    myAdapter.notifyDataSetChanged();
                    tv_complete.setText("完成");
                }
            }
        });

        sysRecyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(sysRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, MotionEvent ev, int position) {

                // The bounds check keeps a tap past the data from throwing.
                if (sysAdapter.getData().size() > position) {
                    isChange = true;
                    // The tapped channel is marked isnewadd, inserted into the subscribed list at
                    // addposion, and then removed from the available list.
                    CategoryBean temp = sysAdapter.getData().get(position);
                    sysAdapter.getData().get(position).isnewadd = true;
                    myAdapter.getData().add(addposion, temp);

                    sysAdapter.getData().remove(position);

                    myAdapter.notifyDataSetChanged();
                    sysAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onLongClick(RecyclerView.ViewHolder vh, MotionEvent ev, int position) {

            }
        });
    }

    /**
     * Back follows the same save rule as the title's left button. It finishes the activity
     * directly, without calling super.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("isorder", "yes");

        if (isChange) {
            PreferenceUtil.putBoolean(getContext(), "user_to_sort" + pid, true);
            ArrayList<CategoryBean> myCategorys1 = new ArrayList<>();
            ArrayList<CategoryBean> sysCategorys1 = new ArrayList<>();
            Gson gson = new GsonBuilder().create();

            if (myAdapter.getData().size() > 0) {
                for (int i = 0; i < myAdapter.getData().size(); i++) {
                    if (!"1".equals(myAdapter.getData().get(i).tj)) {
                        myCategorys1.add(myAdapter.getData().get(i));
                    }
                }
            }
            String json = gson.toJson(myCategorys1);
            PreferenceUtil.putString(getContext(), "Subscribe_CategoryBean" + pid, json);

            if (sysAdapter.getData().size() >= 0) {
                for (int i = 0; i < sysAdapter.getData().size(); i++) {
                    if (!"1".equals(sysAdapter.getData().get(i).tj)) {
                        sysCategorys1.add(sysAdapter.getData().get(i));
                    }
                }
            }
            String sjson = gson.toJson(sysCategorys1);
            PreferenceUtil.putString(getContext(), "Append_CategoryBean" + pid, sjson);
        }
        IFChangeCategoryActivity.this.setResult(Activity.RESULT_OK, intent);
        IFChangeCategoryActivity.this.finish();
    }

    /**
     * Adds space only on the left and top of each cell. The value is given in pixels, so 20 leaves
     * a 20-pixel gap to the left of and above every channel.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.top = space;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records the entry time under TAG and sets this screen's dispatch string. onPause reads
        // both back to build the visit log.
        NativeStatVisitLogRefControl.INSTANCE.set_in_time(TAG);
        NativeStatVisitLogRefControl.INSTANCE.set_dispatch("native://41400?act=order");
    }

    @Override
    public void onPause() {
        super.onPause();
        NativeStatVisitLogRefControl.INSTANCE.set_out_time(TAG);
        // Builds a visit-log bean with screen id "41400" and the title "频道订阅". It carries the
        // entry, exit and stay times and the referring and current dispatch strings.
        NativeStatVisitLogBean natiStatVisitLogBean = new NativeStatVisitLogBean("" + unique_id, "41400", "" + NativeStatVisitLogRefControl.INSTANCE.get_in_time(TAG), "" + NativeStatVisitLogRefControl.INSTANCE.get_out_time(TAG), "" + NativeStatVisitLogRefControl.INSTANCE.get_stay_time(TAG),"" + NativeStatVisitLogRefControl.INSTANCE.get_ref_dispatch(),"","" + NativeStatVisitLogRefControl.INSTANCE.get_dispatch(), "0","频道订阅","","","","","");
        String detail = JSONUtils.toJson(natiStatVisitLogBean);
        // The log is serialized to JSON and URL-encoded into a single query parameter, so it
        // survives inside the dispatch URL.
        String dispatch = "native://nativestat/?act=visitlog&detail=" + URLEncoder.encode(detail);
        Dispatcher.dispatch(dispatch);
        // Clears the dispatch string once the visit log has been sent.
        NativeStatVisitLogRefControl.INSTANCE.remove_dispatch();
    }
}
