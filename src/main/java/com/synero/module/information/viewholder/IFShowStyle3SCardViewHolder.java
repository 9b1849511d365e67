/*
 * Binds one NewsAndCardBean card into a list row: a title bar plus one of four nested
 * RecyclerViews, picked by the card's type string. updateView fills the title, then shows one of
 * the four pull-to-refresh containers and loads that container's list. If the item list is null or
 * empty, all four are hidden. Each container's adapter is built on the first bind that needs it
 * and reused after that, with its list refilled and notifyDataSetChanged called. Several types
 * first rewrite each item's show_type so the shared adapter classes draw them differently. Title
 * and item clicks log a stat event through Dispatcher, then dispatch the target URL.
 */
package com.synero.module.information.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylara.efficientadapter.lib.adapter.EfficientAdapter;
import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.framework.bean.NativeStatEventLogBean;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.utils.JSONUtils;
import com.synero.module.information.R;
import com.synero.module.information.adapter.IFCardNewsRecycleAdapter;
import com.synero.module.information.adapter.IFCardRecycleAdapter;
import com.synero.module.information.adapter.IFCardZhuanLanRecycleAdapter;
import com.synero.module.information.model.CardInfoBean;
import com.synero.module.information.model.NewsAndCardBean;
import com.synero.module.pulltorefresh.DividerItemDecoration;
import com.synero.module.pulltorefresh.GridSpacingItemDecoration;
import com.synero.module.pulltorefresh.PullToRefreshRecycleView;

import java.net.URLEncoder;
import java.util.ArrayList;

public class IFShowStyle3SCardViewHolder extends EfficientViewHolder<NewsAndCardBean> {
    private PullToRefreshRecycleView ptr_View_1;
    private PullToRefreshRecycleView ptr_View_3;
    private PullToRefreshRecycleView ptr_View_4;
    private PullToRefreshRecycleView ptr_View_Other;

    private RecyclerView mRecyclerView1;
    private RecyclerView mRecyclerView3;
    private RecyclerView mRecyclerView4;
    private RecyclerView mRecyclerViewOther;

    /**
     * Each adapter stays null until the first bind of its card type; a non-null value means its
     * RecyclerView already has its layout manager, decoration and click listener.
     */
    IFCardNewsRecycleAdapter mAdapter1;
    IFCardRecycleAdapter mAdapter3;
    IFCardZhuanLanRecycleAdapter mAdapter4;
    IFCardRecycleAdapter mAdapterOther;

    /**
     * The same list instance is handed to the adapter's constructor, then cleared and refilled on
     * later binds before notifyDataSetChanged.
     */
    private ArrayList<CardInfoBean> list1 = new ArrayList<>();
    private ArrayList<CardInfoBean> list3 = new ArrayList<>();
    private ArrayList<CardInfoBean> list4 = new ArrayList<>();
    private ArrayList<CardInfoBean> listOther = new ArrayList<>();

    public IFShowStyle3SCardViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(final Context context, final NewsAndCardBean itemData) {
        TextView tv_title_left=(TextView)findViewByIdEfficient(R.id.tv_title_left);
        TextView tv_title_right=(TextView)findViewByIdEfficient(R.id.tv_title_right);

        tv_title_left.setText(itemData.cardBean.getTitle());
        // The right-hand label shows only for a non-empty tag; type "3" later overrides this based
        // on the card URL.
        if(!TextUtils.isEmpty(itemData.cardBean.getTag())){
            tv_title_right.setVisibility(View.VISIBLE);
            tv_title_right.setText(itemData.cardBean.getTag());
        }else{
            tv_title_right.setVisibility(View.GONE);
        }


        LinearLayout ll_view_4=(LinearLayout)findViewByIdEfficient(R.id.ll_view_4);

        LinearLayout ll_title=(LinearLayout)findViewByIdEfficient(R.id.ll_title);
        // The listener is set again on every bind, so it always captures the current itemData
        // rather than that of an earlier bind of this recycled row.
        ll_title.setOnClickListener(new View.OnClickListener( ) {
            @Override
            public void onClick(View view) {
                NativeStatEventLogBean be =
                        new NativeStatEventLogBean("21000","112",
                                "0","", "" + itemData.cardBean.getTitle() , "" + itemData.cardBean.getUrl()
                        );
                // The event is logged before navigating; the JSON detail is URL-encoded so it can
                // travel as one query parameter.
                Dispatcher.dispatch("native://nativestat/?act=eventlog&detail=" + URLEncoder.encode(JSONUtils.toJson(be)));
                Dispatcher.dispatch(itemData.cardBean.getUrl(), context);
            }
        });

        // The containers serve only as wrappers: pull-to-refresh is turned off, and only the inner
        // RecyclerView is kept.
        ptr_View_1 = (PullToRefreshRecycleView)findViewByIdEfficient(R.id.ptr_View_1);
        ptr_View_1.setPullToRefreshEnabled(false);
        mRecyclerView1 = ptr_View_1.getRefreshableView();

        ptr_View_3 = (PullToRefreshRecycleView)findViewByIdEfficient(R.id.ptr_View_3);
        ptr_View_3.setPullToRefreshEnabled(false);
        mRecyclerView3 = ptr_View_3.getRefreshableView();

        ptr_View_4 = (PullToRefreshRecycleView)findViewByIdEfficient(R.id.ptr_View_4);
        ptr_View_4.setPullToRefreshEnabled(false);
        mRecyclerView4 = ptr_View_4.getRefreshableView();


        ptr_View_Other = (PullToRefreshRecycleView)findViewByIdEfficient(R.id.ptr_View_Other);
        ptr_View_Other.setPullToRefreshEnabled(false);
        mRecyclerViewOther = ptr_View_Other.getRefreshableView();



        // A null or empty item list hides all four containers; the title bar's visibility is not
        // changed on that path.
        if(itemData.cardBean.getItems()!=null&&itemData.cardBean.getItems().size()>0) {
            // Type "1" uses the two-column grid set up by initNewsCardData.
            if( itemData.cardBean.getType().equals("1")){
                ll_title.setVisibility(View.VISIBLE);
                ptr_View_1.setVisibility(View.VISIBLE);
                ptr_View_3.setVisibility(View.GONE);
                ptr_View_4.setVisibility(View.GONE);
                ptr_View_Other.setVisibility(View.GONE);

                // Setup runs once because the init methods add an item decoration on each call, so
                // repeating them would stack the spacing or dividers.
                if (mAdapter1 == null) {
                    list1.clear();
                    list1.addAll(itemData.cardBean.getItems());
                    mAdapter1 = new IFCardNewsRecycleAdapter(list1);
                    initNewsCardData(context, mRecyclerView1, mAdapter1);

                    // Item clicks log action "113" with the item's position, then dispatch the
                    // item's own dispatch URL using the holder's context.
                    mAdapter1.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<CardInfoBean>() {
                        @Override
                        public void onItemClick(EfficientAdapter<CardInfoBean> adapter, View view, CardInfoBean data, int position) {
                            if (data == null) return;
                            NativeStatEventLogBean be = new NativeStatEventLogBean(
                                    "21000","113",
                                    "" + position ,
                                    "", "" + data.title, "" + data.dispatch
                            );
                            Dispatcher.dispatch("native://nativestat/?act=eventlog&detail=" + URLEncoder.encode(JSONUtils.toJson(be)));
                            Dispatcher.dispatch(data.dispatch,getContext());
                        }
                    });
                } else {
                    list1.clear();
                    list1.addAll(itemData.cardBean.getItems());
                    mAdapter1.notifyDataSetChanged();
                }

            }else if( itemData.cardBean.getType().equals("3") ) {
                ll_title.setVisibility(View.VISIBLE);
                // For type "3" the right-hand label depends on the card URL: with a URL it shows
                // the tag, or a fixed fallback label when the tag is empty; without a URL it is
                // hidden.
                if(!TextUtils.isEmpty(itemData.cardBean.getUrl())){
                    tv_title_right.setVisibility(View.VISIBLE);
                    if(!TextUtils.isEmpty(itemData.cardBean.getTag())){
                        tv_title_right.setText(itemData.cardBean.getTag());
                    }else{
                        tv_title_right.setText("更多");
                    }
                }else{
                    tv_title_right.setVisibility(View.GONE);
                }


                ptr_View_1.setVisibility(View.GONE);
                ptr_View_3.setVisibility(View.VISIBLE);
                ptr_View_4.setVisibility(View.GONE);
                ptr_View_Other.setVisibility(View.GONE);

                // This sets show_type on the card's own item objects, so the source data is
                // changed before the items are copied into list3.
                for (CardInfoBean ele :itemData.cardBean.getItems()){
                    ele.setShow_type("5");
                }

                // Unlike type "1", the list is refilled before the null check, so the first-bind
                // path and the refresh path see the same contents.
                list3.clear();
                list3.addAll(itemData.cardBean.getItems());


                if (mAdapter3 == null) {
                    mAdapter3 = new IFCardRecycleAdapter(list3);
                    initCardData(context, mRecyclerView3, mAdapter3);

                    mAdapter3.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<CardInfoBean>() {
                        @Override
                        public void onItemClick(EfficientAdapter<CardInfoBean> adapter, View view, CardInfoBean data, int position) {
                            if (data == null) return;
                            NativeStatEventLogBean be = new NativeStatEventLogBean(
                                    "21000","113",
                                    "" + position ,
                                    "", "" + data.title, "" + data.dispatch
                            );
                            Dispatcher.dispatch("native://nativestat/?act=eventlog&detail=" + URLEncoder.encode(JSONUtils.toJson(be)));
                            Dispatcher.dispatch(data.dispatch,getContext());
                        }
                    });
                } else {
                    mAdapter3.notifyDataSetChanged();
                }
            }else if( itemData.cardBean.getType().equals("4") ) {
                ll_title.setVisibility(View.VISIBLE);

                ptr_View_1.setVisibility(View.GONE);
                ptr_View_3.setVisibility(View.GONE);
                ptr_View_4.setVisibility(View.VISIBLE);
                ptr_View_Other.setVisibility(View.GONE);

                // Unless sub_style is "1", a card with more than one item gets show_type "203" on
                // every item. For example, three items with sub_style "0" all become "203", while
                // a single item keeps its own show_type.
                if ( !"1".equals(itemData.cardBean.getSub_style()) ){
                    if(itemData.cardBean.getItems().size()>1){
                        for (CardInfoBean ele : itemData.cardBean.getItems()) {
                            ele.show_type = "203";
                        }
                    }
                }


                // setPadding takes pixels: one item sits flush, and two or more items get a
                // 30-pixel left inset before the horizontal row.
                if(itemData.cardBean.getItems().size() == 1){
                    ll_view_4.setPadding(0,0,0,0);
                }else{
                    ll_view_4.setPadding(30,0,0,0);
                }


                list4.clear();
                list4.addAll(itemData.cardBean.getItems());


                if (mAdapter4 == null) {
                    mAdapter4 = new IFCardZhuanLanRecycleAdapter(list4);
                    // Type "4" items scroll horizontally and have no divider.
                    initZhuanLanCardData(context, mRecyclerView4, mAdapter4);

                    mAdapter4.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<CardInfoBean>() {
                        @Override
                        public void onItemClick(EfficientAdapter<CardInfoBean> adapter, View view, CardInfoBean data, int position) {
                            if (data == null) return;
                            NativeStatEventLogBean be = new NativeStatEventLogBean(
                                    "21000","113",
                                    "" + position ,
                                    "", "" + data.title, "" + data.dispatch
                            );
                            Dispatcher.dispatch("native://nativestat/?act=eventlog&detail=" + URLEncoder.encode(JSONUtils.toJson(be)));
                            Dispatcher.dispatch(data.dispatch,getContext());
                        }
                    });
                } else {
                    mAdapter4.notifyDataSetChanged();
                }
            }else {

                // Every type other than "1", "3" and "4" ends up here. Type "5" items become
                // show_type "6", type "6" items become "7", and "2" and any unknown type keep
                // their items' show_type.
                if( itemData.cardBean.getType().equals("5") ) {
                    if(itemData.cardBean.getItems()!=null) {
                        for (CardInfoBean ele : itemData.cardBean.getItems()) {
                            ele.setShow_type("6");
                        }
                    }
                }else if( itemData.cardBean.getType().equals("6") ) {
                    if(itemData.cardBean.getItems()!=null) {
                        for (CardInfoBean ele : itemData.cardBean.getItems()) {
                            ele.setShow_type("7");
                        }
                    }
                }
                ptr_View_1.setVisibility(View.GONE);
                ptr_View_3.setVisibility(View.GONE);
                ptr_View_4.setVisibility(View.GONE);
                ptr_View_Other.setVisibility(View.VISIBLE);

                // In this branch only type "2" shows the title bar; types "5", "6" and unknown
                // types hide it.
                if( itemData.cardBean.getType().equals("2") ) {
                    ll_title.setVisibility(View.VISIBLE);
                }else{
                    ll_title.setVisibility(View.GONE);
                }

                listOther.clear();
                listOther.addAll(itemData.cardBean.getItems());


                // One adapter and RecyclerView serve all these types, so a recycled row that
                // switches between them reuses the same adapter with new list contents.
                if (mAdapterOther == null) {
                    mAdapterOther = new IFCardRecycleAdapter(listOther);
                    initCardData(context, mRecyclerViewOther, mAdapterOther);

                    mAdapterOther.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<CardInfoBean>() {
                        @Override
                        public void onItemClick(EfficientAdapter<CardInfoBean> adapter, View view, CardInfoBean data, int position) {
                            if (data == null) return;
                            NativeStatEventLogBean be =
                                    new NativeStatEventLogBean("21000","113",
                                    "" + position ,
                                    "", "" + data.title, "" + data.dispatch
                                    );
                            Dispatcher.dispatch("native://nativestat/?act=eventlog&detail=" + URLEncoder.encode(JSONUtils.toJson(be)));
                            Dispatcher.dispatch(data.dispatch,getContext());
                        }
                    });
                } else {
                    mAdapterOther.notifyDataSetChanged();
                }
            }
        } else{
            ptr_View_1.setVisibility(View.GONE);
            ptr_View_3.setVisibility(View.GONE);
            ptr_View_4.setVisibility(View.GONE);
            ptr_View_Other.setVisibility(View.GONE);
        }

    }


    /**
     * Builds a horizontal linear layout with a white background and no item decoration.
     */
    public void initZhuanLanCardData(Context context, RecyclerView rv, RecyclerView.Adapter adapter) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv.setLayoutManager(linearLayoutManager);
        rv.setBackgroundColor(Color.WHITE);
        rv.setAdapter(adapter);
    }


    /**
     * Builds a vertical list with a 1-thick divider in the StandardGray_ee color; the color is
     * read from the holder's getContext() rather than the context argument.
     */
    public void initCardData(Context context, RecyclerView rv, RecyclerView.Adapter adapter) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(linearLayoutManager);
        rv.setBackgroundColor(Color.WHITE);
        rv.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL,
                1, ContextCompat.getColor(getContext(), R.color.StandardGray_ee)));
        rv.setAdapter(adapter);
    }

    /**
     * Builds a two-column grid with a white background and adds a GridSpacingItemDecoration given
     * 10, 2 and true.
     */
    public void initNewsCardData(Context context, RecyclerView rv, RecyclerView.Adapter adapter) {
        GridLayoutManager layoutManager = new GridLayoutManager(context,2);
        rv.setLayoutManager(layoutManager);
        rv.setBackgroundColor(Color.WHITE);
        rv.addItemDecoration(new GridSpacingItemDecoration(10, 2, true));
        rv.setAdapter(adapter);
    }


}
