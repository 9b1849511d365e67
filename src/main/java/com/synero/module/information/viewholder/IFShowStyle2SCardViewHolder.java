/*
 * Binds one card item to one of three layouts chosen by the card's type string. Type "7" shows two
 * side-by-side images. Type "4" shows a horizontal list with a clickable title header and
 * dividers. Any other type shows a vertical list, and an item with no entries hides all three
 * containers. Each holder keeps its two adapters and their backing lists between binds. The first
 * bind of each list kind creates the adapter, configures its RecyclerView and sets the click
 * listener; later binds refill the list in place and call notifyDataSetChanged. Some types rewrite
 * each entry's show_type before display. Every click first dispatches a nativestat eventlog URL
 * with URL-encoded JSON, then dispatches the target link.
 */
package com.synero.module.information.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylara.efficientadapter.lib.adapter.EfficientAdapter;
import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.framework.bean.NativeStatEventLogBean;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.utils.JSONUtils;
import com.synero.module.information.R;
import com.synero.module.information.adapter.IFCardRecycleAdapter;
import com.synero.module.information.adapter.IFCardZhuanLanRecycleAdapter;
import com.synero.module.information.model.CardInfoBean;
import com.synero.module.information.model.NewsAndCardBean;
import com.synero.module.pulltorefresh.DividerItemDecoration;
import com.synero.module.pulltorefresh.PullToRefreshRecycleView;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 资讯列表 样式数据—卡片 2种
 */
public class IFShowStyle2SCardViewHolder extends EfficientViewHolder<NewsAndCardBean> {

    /**
     * The pull-to-refresh wrappers serve only as containers: refresh is turned off on every bind,
     * and the inner RecyclerViews come from getRefreshableView.
     */
    private PullToRefreshRecycleView ptr_View_4, ptr_View_Other;
    private RecyclerView mRecyclerView4, mRecyclerViewOther;
    private LinearLayout double_view;

    //卡片类型4
    private IFCardZhuanLanRecycleAdapter mAdapter4;
    /**
     * Backing list for mAdapter4. The same list object is cleared and refilled on each type "4"
     * bind.
     */
    private ArrayList<CardInfoBean> list4 = new ArrayList<CardInfoBean>();

    //其他卡片类型
    private IFCardRecycleAdapter mAdapterOther;
    /**
     * Backing list for mAdapterOther. It is refilled the same way for every type other than "4"
     * and "7".
     */
    private ArrayList<CardInfoBean> listOther = new ArrayList<CardInfoBean>();


    public IFShowStyle2SCardViewHolder(View view) {
        super(view);

    }

    /**
     * Should be called to update the given {@code View} to reflect a new item in the Adapter.
     *
     * @param context  context {@link Context}
     * @param itemData bean data
     */
    @Override
    protected void updateView(Context context, final NewsAndCardBean itemData) {
        //设置标题、标签显示
        TextView title_left = findViewByIdEfficient(R.id.tv_title_left);
        TextView title_right = findViewByIdEfficient(R.id.tv_title_right);
        // The title text is set on every bind, but the header that holds it is shown only for type
        // "4".
        title_left.setText(itemData.cardBean.getTitle());
        if (!TextUtils.isEmpty(itemData.cardBean.getTag())) {
            title_right.setText(itemData.cardBean.getTag());
            title_right.setVisibility(View.VISIBLE);
        } else {
            title_right.setVisibility(View.GONE);
        }
        //标题部分处理
        LinearLayout mLinearLayoutTitle = findViewByIdEfficient(R.id.ll_title);
        // A new listener is set on each bind and captures the current itemData, so a recycled row
        // opens the newest card's URL. The stat event uses position "0" and carries the card title
        // and URL.
        mLinearLayoutTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dispatcher.dispatch("native://nativestat/?act=eventlog&detail=" + URLEncoder.encode(JSONUtils.toJson(new NativeStatEventLogBean("21000", "112", "0", "", itemData.cardBean.getTitle() + "", itemData.cardBean.getUrl() + ""))));
                Dispatcher.dispatch(itemData.cardBean.getUrl(), context);
            }
        });
        LinearLayout mLinearLayoutView4 = findViewByIdEfficient(R.id.ll_view_4);

        ptr_View_4 = findViewByIdEfficient(R.id.ptr_View_4);
        ptr_View_4.setPullToRefreshEnabled(false);
        mRecyclerView4 = ptr_View_4.getRefreshableView();

        ptr_View_Other = findViewByIdEfficient(R.id.ptr_View_Other);
        ptr_View_Other.setPullToRefreshEnabled(false);
        mRecyclerViewOther = ptr_View_Other.getRefreshableView();

        double_view = findViewByIdEfficient(R.id.double_view);
        // The double-image block, header and dividers are hidden first. Each branch below then
        // turns on only what it needs, so nothing from a previous bind of a recycled view stays
        // visible.
        double_view.setVisibility(View.GONE);


        View divideLineView = findViewByIdEfficient(R.id.view_DividerLine);
        View divideLineView_b = findViewByIdEfficient(R.id.view_DividerLine_b);

        mLinearLayoutTitle.setVisibility(View.GONE);
        divideLineView.setVisibility(View.GONE);
        divideLineView_b.setVisibility(View.GONE);

        // A null or empty item list goes to the final else, which hides all three containers. The
        // header and dividers are already hidden at that point.
        if ((itemData.cardBean.getItems() != null) && (itemData.cardBean.getItems().size() > 0)) {
            //判断卡片类型
            if (itemData.cardBean.getType().equals("7")) {
                //卡片类型 7 两张图
                double_view.setVisibility(View.VISIBLE);
                ptr_View_Other.setVisibility(View.GONE);
                ptr_View_4.setVisibility(View.GONE);
                mLinearLayoutTitle.setVisibility(View.GONE);
                divideLineView.setVisibility(View.GONE);
                divideLineView_b.setVisibility(View.GONE);

                SimpleDraweeView iv_1 = findViewByIdEfficient(R.id.iv_1);
                SimpleDraweeView iv_2 = findViewByIdEfficient(R.id.iv_2);

                // INVISIBLE rather than GONE keeps each image slot's space in the layout, even
                // when only one item exists.
                iv_1.setVisibility(View.INVISIBLE);
                iv_2.setVisibility(View.INVISIBLE);

                if (itemData.cardBean.getItems() == null || itemData.cardBean.getItems().isEmpty()) {
                    double_view.setVisibility(View.GONE);
                    return;
                }

                if (itemData.cardBean.getItems().size() >= 1) {
                    iv_1.setVisibility(View.VISIBLE);
                    //求图片数组
                    if (itemData.cardBean.getItems().get(0).images.length > 0) {
                        String imgstr = itemData.cardBean.getItems().get(0).images[0];
                        if (!TextUtils.isEmpty(imgstr)) {
                            iv_1.setImageURI(Uri.parse(imgstr));
                        } else {
                            iv_1.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + R.drawable.m_default_4b3));
                        }

                        iv_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The stat event marks the first image with position "0" and the
                                // second with "1".
                                Dispatcher.dispatch("native://nativestat/?act=eventlog&detail=" + URLEncoder.encode(JSONUtils.toJson(new NativeStatEventLogBean("21000", "113", "0", "", itemData.cardBean.getItems().get(0).title + "", itemData.cardBean.getItems().get(0).dispatch + ""))));
                                Dispatcher.dispatch(itemData.cardBean.getItems().get(0).dispatch, getContext());
                            }
                        });

                    } else {
                        iv_1.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + R.drawable.m_default_4b3));
                        iv_1.setOnClickListener(null);
                    }
                }

                if (itemData.cardBean.getItems().size() >= 2) {
                    iv_2.setVisibility(View.VISIBLE);
                    //求图片数组
                    if (itemData.cardBean.getItems().get(1).images.length > 0) {
                        String imgstr = itemData.cardBean.getItems().get(1).images[0];
                        if (!TextUtils.isEmpty(imgstr)) {
                            iv_2.setImageURI(Uri.parse(imgstr));
                        } else {
                            iv_2.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + R.drawable.m_default_4b3));
                        }

                        iv_2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Dispatcher.dispatch("native://nativestat/?act=eventlog&detail=" + URLEncoder.encode(JSONUtils.toJson(new NativeStatEventLogBean("21000", "113", "1", "", itemData.cardBean.getItems().get(1).title + "", itemData.cardBean.getItems().get(1).dispatch + ""))));
                                Dispatcher.dispatch(itemData.cardBean.getItems().get(1).dispatch, getContext());
                            }
                        });

                    } else {
                        iv_2.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + R.drawable.m_default_4b3));
                        iv_2.setOnClickListener(null);
                    }
                }

            } else if (itemData.cardBean.getType().equals("4")) {
                //卡片类型4 另一种 专栏
                ptr_View_Other.setVisibility(View.GONE);
                ptr_View_4.setVisibility(View.VISIBLE);
                mLinearLayoutTitle.setVisibility(View.VISIBLE);
                divideLineView.setVisibility(View.VISIBLE);
                divideLineView_b.setVisibility(View.VISIBLE);
                //子样式不为1且多于一项时，统一使用203样式
                if (!"1".equals(itemData.cardBean.getSub_style())) {
                    if (itemData.cardBean.getItems().size() > 1) {
                        for (CardInfoBean items : itemData.cardBean.getItems()) {
                            items.show_type = "203";
                        }
                    }
                }
                // These are raw pixel paddings: no left inset for a single entry, 30px on the left
                // otherwise.
                if (itemData.cardBean.getItems().size() == 1) {
                    mLinearLayoutView4.setPadding(0, 0, 0, 0);
                } else {
                    mLinearLayoutView4.setPadding(30, 0, 0, 0);
                }

                list4.clear();
                list4.addAll(itemData.cardBean.getItems());
                // Only the first type "4" bind attaches a horizontal layout manager, the adapter
                // and the listener. The listener uses the entry and position that the adapter
                // passes in, so it stays correct after later refills.
                if (mAdapter4 == null) {
                    mAdapter4 = new IFCardZhuanLanRecycleAdapter(list4);
                    initZhuanLanCardData(getContext(), mRecyclerView4, mAdapter4);
                    mAdapter4.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<CardInfoBean>() {
                        @Override
                        public void onItemClick(EfficientAdapter<CardInfoBean> adapter, View view, CardInfoBean data, int position) {
                            if (data != null) {
                                Dispatcher.dispatch("native://nativestat/?act=eventlog&detail=" + URLEncoder.encode(JSONUtils.toJson(new NativeStatEventLogBean("21000", "113", position + "", "", data.title + "", data.dispatch + ""))));
                                Dispatcher.dispatch(data.dispatch, getContext());
                            }

                        }
                    });
                } else {
                    mAdapter4.notifyDataSetChanged();
                }

            } else { //其他卡片类型
                // Types map to entry show_type values as follows: "3" to "5", "5" to "6" and "6"
                // to "7". Any other type leaves entries as they are.
                if (itemData.cardBean.getType().equals("3")) {
                    //卡片类型 3
                    if (itemData.cardBean.getItems() != null) {
                        for (CardInfoBean cardInfoBean : itemData.cardBean.getItems()) {
                            cardInfoBean.setShow_type("5");
                        }
                    }
                } else if (itemData.cardBean.getType().equals("5")) {
                    //卡片类型 5
                    if (itemData.cardBean.getItems() != null) {
                        for (CardInfoBean cardInfoBean : itemData.cardBean.getItems()) {
                            cardInfoBean.setShow_type("6");
                        }
                    }
                } else if (itemData.cardBean.getType().equals("6")) {
                    //卡片类型 6
                    if (itemData.cardBean.getItems() != null) {
                        for (CardInfoBean cardInfoBean : itemData.cardBean.getItems()) {
                            cardInfoBean.setShow_type("7");
                        }
                    }
                }

                ptr_View_Other.setVisibility(View.VISIBLE);
                ptr_View_4.setVisibility(View.GONE);
                mLinearLayoutTitle.setVisibility(View.GONE);
                divideLineView.setVisibility(View.GONE);
                divideLineView_b.setVisibility(View.GONE);

                listOther.clear();
                listOther.addAll(itemData.cardBean.getItems());
                // initCardData adds an item decoration. Running it only when the adapter is first
                // created keeps a single divider decoration on this RecyclerView instead of
                // stacking one per bind.
                if (mAdapterOther == null) {
                    mAdapterOther = new IFCardRecycleAdapter(listOther);
                    initCardData(getContext(), mRecyclerViewOther, mAdapterOther);
                    mAdapterOther.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<CardInfoBean>() {
                        @Override
                        public void onItemClick(EfficientAdapter<CardInfoBean> adapter, View view, CardInfoBean data, int position) {
                            if (data != null) {
                                Dispatcher.dispatch("native://nativestat/?act=eventlog&detail=" + URLEncoder.encode(JSONUtils.toJson(new NativeStatEventLogBean("21000", "113", position + "", "", data.title + "", data.dispatch + ""))));
                                Dispatcher.dispatch(data.dispatch, getContext());
                            }

                        }
                    });
                } else {
                    mAdapterOther.notifyDataSetChanged();
                }
            }


        } else {
            // With no entries, none of the three card layouts is shown.
            double_view.setVisibility(View.GONE);
            ptr_View_Other.setVisibility(View.GONE);
            ptr_View_4.setVisibility(View.GONE);
        }
    }


    /**
     * 专栏 卡片类型4
     */
    public void initZhuanLanCardData(Context context, RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 其他卡片类型处理
     */
    public void initCardData(Context context, RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL, 1, ContextCompat.getColor(getContext(), R.color.StandardGray_ee)));
        recyclerView.setAdapter(adapter);
    }

}
