/*
 * Shows a full-width popup where the user picks one gift and a quantity, then sends them through
 * RewardUtil. The constructor builds the view and then starts two requests, one filling the gift
 * list that the adapter already holds and one filling the credit label, with both results handled
 * on the main thread. Tapping a gift marks it as the only selected one and stores it for the send
 * button, which does nothing until a gift is chosen. The quantity starts at 1 and is stepped by
 * plus and minus buttons. Dismissing resets the host window's alpha to 1.
 */
package com.synero.module.reward.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synero.module.framework.PalauApplication;
import com.synero.module.framework.R;
import com.synero.module.framework.bean.MetaData;
import com.synero.module.library.base.Pagination;
import com.synero.module.retrofit.api.BaseObserver;
import com.synero.module.retrofit.api.RetrofitFactory;
import com.synero.module.reward.adapter.GiftAdapter;
import com.synero.module.reward.api.RewardApi;
import com.synero.module.reward.bean.CreditBean;
import com.synero.module.reward.bean.GiftBean;
import com.synero.module.reward.constant.RewardHostConstant;
import com.synero.module.reward.util.RewardBackLister;
import com.synero.module.reward.util.RewardUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RewardPopWindow extends PopupWindow {

    private Context mContext;
    private RecyclerView giftRecyclerView;
    private GiftAdapter giftAdapter;
    /**
     * Its list is the same object handed to the adapter in initView, so it must be changed in
     * place; replacing the list would leave the adapter showing stale data.
     */
    private Pagination<GiftBean> giftBeanPagination = new Pagination<>();
    private TextView tvIntegral;
    /**
     * The gift the send button uses; stays null until the user taps an item.
     */
    private GiftBean giftBean;
    private Activity mActivity;
    private String appId;

    private RewardBackLister rewardBackLister;

    public RewardPopWindow(Context context, String appId) {
        super(context);
        // The cast throws ClassCastException unless the popup is built with an Activity context.
        this.mActivity = (Activity)context;
        this.appId = appId;
        // initView must run before the two requests, because their callbacks use giftAdapter and
        // tvIntegral, which are created there.
        initView(context);
        getGiftData();
        getCredit();
    }

    private void initView(final Context con) {
        mContext = con;
        View view = LayoutInflater.from(con).inflate(R.layout.reward_gift_popwindow, null);
        final ImageView ivSort = (ImageView) view.findViewById(R.id.ivSort);
        ImageView ivAdd = (ImageView) view.findViewById(R.id.ivAdd);
        final EditText edNum = (EditText) view.findViewById(R.id.edNum);
        TextView tvSendGift = (TextView) view.findViewById(R.id.tvSendGift);
        tvIntegral = (TextView) view.findViewById(R.id.tvIntegral);
        // 默认赠送1个礼物
        edNum.setText("1");

        // 增加
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or non-numeric field falls back to the default of 1. Increments have
                // no upper bound, so repeated taps past
                // Integer.MAX_VALUE wrap to a negative value.
                try {
                    edNum.setText(String.valueOf(Integer.parseInt(edNum.getText().toString()) + 1));
                } catch (NumberFormatException e) {
                    edNum.setText("1");
                }
            }
        });
        edNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // An empty field makes parseInt throw, which the catch below swallows, so the
                    // minus button keeps whatever listener it had before the text was cleared.
                    if (Integer.parseInt(edNum.getText().toString()) == 1) {
                        //1个 点击无效
                        ivSort.setOnClickListener(null);
                    } else {
                        //>1个 点击有效
                        ivSort.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each text change installs a fresh listener, and the new value
                                // triggers onTextChanged again, which removes it once the count
                                // reaches 1. An emptied field falls back to 1, as on add.
                                try {
                                    edNum.setText(String.valueOf(Integer.parseInt(edNum.getText().toString()) - 1));
                                } catch (NumberFormatException e) {
                                    edNum.setText("1");
                                }
                            }
                        });
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 赠送按钮
        tvSendGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(giftBean != null) {
                    // The quantity is passed as the field's text rather than as a parsed number.
                    RewardUtil.getInstance().sendGift(con, giftBean, edNum.getText().toString());
                }
            }
        });
        giftRecyclerView = (RecyclerView) view.findViewById(R.id.giftRecyclerView);
        giftAdapter = new GiftAdapter(con, giftBeanPagination.list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(con, LinearLayoutManager.HORIZONTAL, false);
        giftRecyclerView.setLayoutManager(linearLayoutManager);
        giftRecyclerView.setAdapter(giftAdapter);

        giftAdapter.setmOnItemClickListener(new GiftAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Every other gift is cleared, so at most one item is selected at a time. For
                // example, with three gifts and position 1, items 0 and 2 become unselected and
                // item 1 becomes selected and stored.
                for (int i = 0; i < giftBeanPagination.list.size(); i++) {
                    if (i == position) {
                        giftBeanPagination.list.get(i).setSelect(true);
                        giftBean = giftBeanPagination.list.get(i);
                    } else {
                        giftBeanPagination.list.get(i).setSelect(false);
                    }
                    giftAdapter.notifyDataSetChanged();
                }
            }
        });

        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusability is needed for the EditText inside the popup to receive keyboard input.
        setFocusable(true);
        // A non-null background lets the popup close when the user touches outside it.
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
        // The empty listener makes the root view clickable, so taps on blank parts of the content
        // are consumed there.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // 关闭时恢复背景亮度
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                RewardPopWindow.this.backgroundAlpha(1f);
            }
        });

    }
    /**
     * Sets the host activity's window alpha, from 0 (transparent) to 1 (opaque), after adding
     * FLAG_DIM_BEHIND. The dismiss listener calls it with 1f to restore the window.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.alpha = bgAlpha;
        mActivity.getWindow().setAttributes(lp);
    }

    /**
     * When the page counter is 1, the list is cleared before the new items are added, so reloading
     * the first page replaces the list; any other page appends to it.
     */
    private void getGiftData() {
        RetrofitFactory.getRetrofitProxy(RewardHostConstant.Reward_CREDIT_Host, RewardApi.class, false)
                 .getGifts(appId, "" + giftBeanPagination.page, "100")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<MetaData<GiftBean>>(PalauApplication.getContext()) {
                    @Override
                    protected void onHandleSuccess(MetaData<GiftBean> d) {
                        // A null payload leaves the current list and selection untouched.
                        if(d == null) return ;
                        if(giftBeanPagination.page == 1){
                            giftBeanPagination.list.clear();
                        }
                        giftBeanPagination.list.addAll(d.getItems());
                        giftAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void getCredit() {
        RetrofitFactory.getRetrofitProxy(RewardHostConstant.Reward_CREDIT_Host, RewardApi.class)
                .getCredit("total")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CreditBean>(PalauApplication.getContext()) {
                    @Override
                    protected void onHandleSuccess(CreditBean creditBean) {
                        // A null result leaves the label showing its previous text.
                        if(creditBean ==null) return ;
                        tvIntegral.setText(creditBean.getScores());
                    }
                });
    }


}
