/*
 * Shows one YYL exchange order, using the same layout as the ordinary order detail screen. The
 * order id comes from the Intent, and the detail request also carries the current city id. Results
 * arrive on the main thread, where resetView fills the views. The exchange quantity row is hidden.
 * The credit price row is shown only when the bean has a non-empty credit price. Tapping the goods
 * row opens the YYL goods detail screen for that goods id.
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
import com.synero.module.framework.utils.AppCenter;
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
public class PersonalCreditMallYYLOrderDetailActivity extends BaseWiseActivity {

    private TextView tv_get,tv_get_shuoming;
    private TextView tv_title;
    private TextView tv_1_1,tv_1_2,tv_1_4,tv_duihuanma;
    private TextView tv_2_1,tv_2_3;
    private TextView tv_mianze;
    private ImageView iv_1;
    private LinearLayout ll_goods;
    private LinearLayout ll_duihuanNum;

    /**
     * getIntentData replaces this default with the "order_id" extra, or null when the extra is
     * absent.
     */
    private String order_ID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout is shared with the ordinary order screen. Because of that, initView hides
        // the quantity row here and does not bind tv_2_2.
        setContentView(R.layout.personal_creditmall_orders_detail);
        setTitleView("兑换订单");
        getIntentData();
        initView();
        getHttpOrdersDetail();
    }

    private void getIntentData() {
        order_ID =  getIntent().getStringExtra("order_id");
    }

    private void initView() {
        tv_get =  findViewById(R.id.tv_get);//是否领取
        tv_get_shuoming =  findViewById(R.id.tv_get_shuoming);//是否领取说明
        tv_title =  findViewById(R.id.tv_title);
        tv_1_1 =  findViewById(R.id.tv_1_1);//积分
        tv_1_2 =  findViewById(R.id.tv_1_2);//积分
        tv_1_4 =  findViewById(R.id.tv_1_4);//市场价
        tv_duihuanma = findViewById(R.id.tv_duihuanma);//兑换码
        tv_2_1 =  findViewById(R.id.tv_2_1);//兑换订单号
        tv_2_3 =  findViewById(R.id.tv_2_3);//兑换时间
        tv_mianze =  findViewById(R.id.tv_mianze);//免责声明
        iv_1 =  findViewById(R.id.iv_1);
        ll_goods =  findViewById(R.id.ll_goods);

        // The whole quantity row is hidden, because this order type shows no exchange count.
        ll_duihuanNum = findViewById(R.id.ll_duihuanNum);//不显示兑换数量
        ll_duihuanNum.setVisibility(View.GONE);

    }

    /**
     * Runs only from the success callback, on the main thread. The final bean lets the goods-row
     * listener read its id at tap time.
     */
    private void resetView(final CreditMallOrdersDetailBean result){
        // Only the exact string "1" counts as collected; null or any other value shows the
        // not-collected text.
        tv_get.setText("1".equals(result.getIs_get())?"已领取":"未领取");//是否领取;1是
        tv_get_shuoming.setText(result.getLingqu_note());//是否领取说明

        tv_title.setText(result.getGoods_name());
        ImageUtil.getInstance().displayImage(getContext(), iv_1, result.getGoods_pic(), R.drawable.m_default_4b3);
        //积分处理
        if(!TextUtils.isEmpty(result.getCredit_price())){
            tv_1_1.setVisibility(View.VISIBLE);
            tv_1_2.setVisibility(View.VISIBLE);
            tv_1_1.setText(result.getCredit_price());
            tv_1_2.setText(PersonalConstant.CreditName);
        }else{//积分为空 隐藏
            tv_1_1.setVisibility(View.GONE);
            tv_1_2.setVisibility(View.GONE);
        }

        // Appending to "" converts the market price to a String before setText.
        tv_1_4.setText(""+result.getMarket_price());
        tv_duihuanma.setText(result.getConvert_code());//兑换码

        tv_2_1.setText(result.getOrder_sn());//兑换订单
        tv_2_3.setText(result.getCreated_at());//兑换时间

        tv_mianze.setText(result.getMianze_note());//兑换免责

        /**
         * 点击跳转商品详情
         */
        ll_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a goods id, tapping the row does nothing.
                if(!TextUtils.isEmpty(result.getGoods_id())){//商品ID
                    // Opens the YYL goods screen, which reads the same "goods_id" extra name in
                    // getIntentData.
                    Intent intent = new Intent(getActivity(), PersonalCreditMallYYLGoodsDetailActivity.class);
                    intent.putExtra("goods_id", result.getGoods_id());
                    startActivity(intent);
                }
            }
        });
    }

    private void getHttpOrdersDetail(){
        // Both callbacks below dismiss this dialog, so it closes on success and on error.
        showDialog();
        // Sends the order id and the city id from AppCenter's app config. Work is subscribed on
        // the io scheduler and observed on the Android main thread.
        RetrofitFactory.getRetrofitProxy(HostConstant.App_Host, PersonalApi.class)
                .getCreditMallYYLOrdersDetail(order_ID, AppCenter.INSTANCE.appConfig().getCityId())//order_ID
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
                        // The base observer handles the error first, then the dialog is closed and
                        // the views stay unfilled.
                        super.onHandleError(errorModel);
                        dismissDialog();
                    }
                });
    }


}
