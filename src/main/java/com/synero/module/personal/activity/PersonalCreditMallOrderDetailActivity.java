/*
 * Shows one credit-mall exchange order. onCreate reads the order id from the launching Intent,
 * binds the views, then requests the order detail. The request runs on the io scheduler and its
 * result comes back on the main thread, where resetView fills the views from the bean. The dialog
 * opened before the request is closed on both success and error. Tapping the goods row opens
 * PersonalCreditMallGoodsDetailActivity with the order's goods id.
 */
package com.synero.module.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synero.module.framework.constant.HostConstant;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.library.base.BaseWiseActivity;
import com.synero.module.library.util.ImageUtil;
import com.synero.module.personal.R;
import com.synero.module.personal.bean.CreditMallOrdersDetailBean;
import com.synero.module.personal.constant.PersonalConstant;
import com.synero.module.personal.http.PersonalApi;
import com.synero.module.retrofit.api.BaseObserver;
import com.synero.module.retrofit.api.RetrofitFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * @Description: 兑换订单详情
 */
public class PersonalCreditMallOrderDetailActivity extends BaseWiseActivity {

    private TextView tv_get,tv_get_shuoming;
    private TextView tv_title;
    private TextView tv_1_1,tv_1_2,tv_1_4,tv_duihuanma;
    private TextView tv_2_1,tv_2_2,tv_2_3;
    private TextView tv_mianze;
    private ImageView iv_1;
    private LinearLayout ll_goods;

    /**
     * Order id sent unchanged as the request argument. getIntentData overwrites the empty default,
     * and getStringExtra yields null when the Intent has no "order_id" extra.
     */
    private String order_ID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_creditmall_orders_detail);
        setTitleView("兑换订单");
        getIntentData();
        // Must follow setContentView, because the lookups search that layout. It must also come
        // before the request, so that resetView finds every field assigned.
        initView();
        getHttpOrdersDetail();
    }

    private void getIntentData() {
        order_ID =  getIntent().getStringExtra("order_id");
    }

    private void initView() {
        tv_get =  findViewById(R.id.tv_get);
        tv_get_shuoming =  findViewById(R.id.tv_get_shuoming);
        tv_title =  findViewById(R.id.tv_title);
        tv_1_1 =  findViewById(R.id.tv_1_1);
        tv_1_2 =  findViewById(R.id.tv_1_2);
        tv_1_4 =  findViewById(R.id.tv_1_4);
        tv_duihuanma = findViewById(R.id.tv_duihuanma);
        tv_2_1 =  findViewById(R.id.tv_2_1);
        tv_2_2 =  findViewById(R.id.tv_2_2);
        tv_2_3 =  findViewById(R.id.tv_2_3);
        tv_mianze =  findViewById(R.id.tv_mianze);
        iv_1 =  findViewById(R.id.iv_1);
        ll_goods =  findViewById(R.id.ll_goods);
    }

    /**
     * Writes every bound view from one order bean. It is called only from the success callback, so
     * it always runs on the main thread. The bean is final so the click listener below can read
     * its goods id when tapped.
     */
    private void resetView(final CreditMallOrdersDetailBean result){
        // Only the exact string "1" counts as collected; null, empty or any other value shows the
        // not-collected text.
        tv_get.setText("1".equals(result.getIs_get())?"已领取":"未领取");//是否领取;1是
        tv_get_shuoming.setText(result.getLingqu_note());//是否领取说明
        
        tv_title.setText(result.getGoods_name());
        // Loads the goods picture into iv_1, passing m_default_4b3 as the drawable resource given
        // to ImageUtil alongside the URL.
        ImageUtil.getInstance().displayImage(getContext(), iv_1, result.getGoods_pic(), R.drawable.m_default_4b3);
        tv_1_1.setText(result.getCredit_price());
        tv_1_2.setText(PersonalConstant.CreditName);
        // Appending to "" turns the market price into a String whatever its type, so the
        // CharSequence overload of setText is used.
        tv_1_4.setText(""+result.getMarket_price());
        tv_duihuanma.setText(result.getConvert_code());//兑换码

        tv_2_1.setText(result.getOrder_sn());//兑换订单
        tv_2_2.setText(result.getGoods_num());//兑换数量
        tv_2_3.setText(result.getCreated_at());//兑换时间

        tv_mianze.setText(result.getMianze_note());//兑换免责

        /**
         * 点击跳转商品详情
         */
        ll_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty or null goods id the tap does nothing.
                if(!TextUtils.isEmpty(result.getGoods_id())){//商品ID
                    Intent intent = new Intent(getActivity(), PersonalCreditMallGoodsDetailActivity.class);
                    intent.putExtra("goods_id", result.getGoods_id());
                    startActivity(intent);
                }
            }
        });
    }

    private void getHttpOrdersDetail(){
        // Opened before the request; both callbacks below dismiss it, so it does not stay up after
        // either outcome.
        showDialog();
        // Builds a PersonalApi proxy for App_Host and fetches this order. Work is subscribed on
        // the io scheduler and observed on the Android main thread, so the callbacks may touch
        // views.
        RetrofitFactory.getRetrofitProxy(HostConstant.App_Host, PersonalApi.class)
                .getCreditMallOrdersDetail(order_ID)//order_ID
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CreditMallOrdersDetailBean>(getContext()) {
                    @Override
                    protected void onHandleSuccess(CreditMallOrdersDetailBean result) {
                        dismissDialog();
                        resetView(result);
                    }

                    @Override
                    protected void onHandleError(ErrorMsg errorModel) {
                        // The base observer's error handling runs first, then the dialog is
                        // closed.
                        super.onHandleError(errorModel);
                        dismissDialog();
                    }
                });
    }

}
