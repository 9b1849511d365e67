/*
 * Shows one credit-mall item, picked by the "goods_id" extra, and lets the user exchange credits
 * for it. onCreate reads the id, binds the views and then requests the detail. On success,
 * resetView fills the image banner and text, and parses the stock and unit price into ints. The
 * exchange button opens a bottom popup where a quantity is stepped between 0 and the stock, with
 * the total shown as quantity times price. Confirming asks again in an alert, then posts the
 * exchange. A success alert can open the order detail for the returned order id.
 */
package com.synero.module.personal.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synero.module.framework.config.util.ConfigDataUtil;
import com.synero.module.framework.constant.HostConstant;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.library.util.DialogHelper;
import com.synero.module.library.widget.AutoScrollViewPager;
import com.synero.module.personal.R;
import com.synero.module.personal.adapter.CreditMallGoodsAdapter;
import com.synero.module.personal.bean.CreditMallExchangeBean;
import com.synero.module.personal.bean.CreditMallGoodsDetailBean;
import com.synero.module.personal.constant.PersonalConstant;
import com.synero.module.personal.http.PersonalApi;
import com.synero.module.retrofit.api.BaseObserver;
import com.synero.module.retrofit.api.RetrofitFactory;
import com.synero.module.statusbar.base.CompatStatusBarActivity;
import com.synero.module.statusbar.util.StatusBarUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PersonalCreditMallGoodsDetailActivity extends CompatStatusBarActivity { // 兑换详情

    /**
     * Filled from the detail response in resetView and used as the title of the exchange-success
     * alert; it stays empty until the detail has loaded.
     */
    private String goods_name = "";
    /**
     * Sent with both the detail request and the exchange request; getStringExtra gives null when
     * the extra is absent.
     */
    private String goods_ID = "";
    private ImageView iv_back;
    private TextView tv_title, tv_1_1, tv_1_2, tv_1_4, tv_1_5, tv_num_pic;
    private Button btn_exchange;
    private AutoScrollViewPager atoVpg;

    private CreditMallGoodsAdapter imagePagerAdapter;
    /**
     * Image count of the last detail response, used by the page listener to turn a pager position
     * into a 1-based index; it is 0 until data arrives, which is why that listener guards the
     * modulo.
     */
    private int picSize = 0;

    private TextView tv_goods_note, tv_duihuan_note, tv_mianze;

    /**
     * Upper bound of the quantity stepper and the per-unit cost in the popup; both stay 0 until
     * the detail loads, and both drop back to 0 if either value fails to parse.
     */
    private int stockNumber = 0, credit_price = 0;

    /**
     * Rebound each time showNumberPop inflates a fresh popup; the text of tv_pop_1_2 is the only
     * record of the chosen quantity.
     */
    private TextView tv_pop_1_2, tv_pop_21, tv_pop_22;

    /**
     * getIntentData must run before getHttpData because the request sends goods_ID, and initView
     * must come first because the response callbacks write into the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_creditmall_goods_detail);
        // 状态栏
        setStatusBarImmersive(ConfigDataUtil.getMainTabIndex().getIndex_status_color());
        /** 获取上个界面传递参数 */
        getIntentData();
        /** 初始化View */
        initView();
        /** 获取详情数据 */
        getHttpData();
    }

    private void getIntentData() {
        goods_ID = getIntent().getStringExtra("goods_id");
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        // Pushes the back button down by the status-bar height so the immersive status bar does
        // not cover it; the cast only holds while the button's parent is a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_back.getLayoutParams();
        layoutParams.setMargins(0, StatusBarUtil.getStatusBarHeight(getActivity()), 0, 0);
        iv_back.setLayoutParams(layoutParams);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewBack();
            }
        });
        btn_exchange = (Button) findViewById(R.id.btn_exchange);
        // Whether this button can be pressed is switched by the detail request: enabled on
        // success, disabled on error.
        btn_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNumberPop();
            }
        });
        atoVpg = (AutoScrollViewPager) findViewById(R.id.ato_vpg);
        tv_num_pic = (TextView) findViewById(R.id.tv_num_pic);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_1_1 = (TextView) findViewById(R.id.tv_1_1);
        tv_1_2 = (TextView) findViewById(R.id.tv_1_2);
        tv_1_4 = (TextView) findViewById(R.id.tv_1_4);
        tv_1_5 = (TextView) findViewById(R.id.tv_1_5);
        tv_goods_note = (TextView) findViewById(R.id.tv_goods_note);
        tv_duihuan_note = (TextView) findViewById(R.id.tv_duihuan_note);
        tv_mianze = (TextView) findViewById(R.id.tv_mianze);
    }

    /**
     * Called only from a successful detail response; it rebuilds the banner adapter and stores the
     * name, stock and price that the popup and the success alert read later.
     */
    private void resetView(CreditMallGoodsDetailBean data) {
        goods_name = data.getGoods_name();
        // Banner
        imagePagerAdapter = new CreditMallGoodsAdapter(getContext(), data.getImgs());
        picSize = data.getImgs().size();
        // A single image gets no looping and no counter; with several images the counter starts at
        // "1/N", e.g. "1/4" for four images.
        if (data.getImgs().size() == 1) {
            imagePagerAdapter.setInfiniteLoop(false);
            tv_num_pic.setVisibility(View.GONE);
        } else {
            imagePagerAdapter.setInfiniteLoop(true);
            tv_num_pic.setVisibility(View.VISIBLE);
            tv_num_pic.setText("1/" + picSize);
        }
        atoVpg.setAdapter(imagePagerAdapter);
        atoVpg.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The modulo maps any position, including those past the image count while
                // looping, back into 1..picSize; e.g. with 3 images, position 7 gives 7 % 3 + 1 =
                // 2, shown as "2/3".
                if (picSize > 0) {
                    position = position % picSize + 1;
                    tv_num_pic.setText(position + "/" + picSize);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Pages advance every 5000 ms, but auto-scroll is started only when there is more than one
        // image.
        atoVpg.setInterval(5000);
        atoVpg.setBorderAnimation(false);
        if (data.getImgs().size() > 1) atoVpg.startAutoScroll();
        // 内容
        tv_title.setText(data.getGoods_name());
        tv_1_1.setText(data.getCredit_price());
        tv_1_2.setText(PersonalConstant.CreditName);
        // Concatenating with an empty string turns the market price into text for setText.
        tv_1_4.setText("" + data.getMarket_price());
        tv_1_5.setText("库存" + data.getStock());
        try {
            // Integer.valueOf throws on a null, empty or non-numeric string, and the catch then
            // zeroes both values, so the popup starts at 0 and the plus button never advances.
            stockNumber = Integer.valueOf(data.getStock());
            credit_price = Integer.valueOf(data.getCredit_price());
        } catch (Exception e) {
            stockNumber = 0;
            credit_price = 0;
        }
        tv_goods_note.setText(data.getDescription());
        tv_duihuan_note.setText(data.getLingqu_note());
        tv_mianze.setText(data.getMianze_note());
    }

    /**
     * Shows a loading dialog, runs the request on the IO scheduler and delivers the result on the
     * main thread; an error disables the exchange button so the popup cannot open without data.
     */
    private void getHttpData() {
        showDialog();
        RetrofitFactory
                .getRetrofitProxy(HostConstant.App_Host, PersonalApi.class)
                .getCreditMallGoodsDetail(goods_ID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CreditMallGoodsDetailBean>(getContext()) {
                    @Override
                    protected void onHandleSuccess(CreditMallGoodsDetailBean data) {
                        dismissDialog();
                        btn_exchange.setEnabled(true);
                        resetView(data);
                    }

                    @Override
                    protected void onHandleError(ErrorMsg errorMsg) {
                        super.onHandleError(errorMsg);
                        dismissDialog();
                        btn_exchange.setEnabled(false);
                    }
                });
    }

    private void showNumberPop() {
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.personal_credit_goods_detail_show_pop, null);
        // A focusable full-screen popup; with outside touches enabled, a tap outside its content
        // can close it.
        final PopupWindow mShowDialog = new PopupWindow(popupWindow_view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        mShowDialog.setOutsideTouchable(true);
        tv_pop_1_2 = (TextView) popupWindow_view.findViewById(R.id.tv_pop_1_2);
        // The quantity starts at 1 when stock exists, else 0, and the initial total comes from
        // that start value.
        if (stockNumber > 0) tv_pop_1_2.setText("1");
        else tv_pop_1_2.setText("0");
        tv_pop_21 = (TextView) popupWindow_view.findViewById(R.id.tv_pop_21);
        tv_pop_21.setText("花费" + PersonalConstant.CreditName);
        tv_pop_22 = (TextView) popupWindow_view.findViewById(R.id.tv_pop_22);
        int number = Integer.valueOf(tv_pop_1_2.getText().toString());
        // For example, a unit price of 50 and a starting quantity of 1 show a total of 50.
        tv_pop_22.setText("" + number * credit_price);
        // 减
        popupWindow_view.findViewById(R.id.iv_pop_1_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int number = Integer.valueOf(tv_pop_1_2.getText().toString());
                // Decrement stops at 0; the total is recomputed from the new count each time.
                if (number > 0) {
                    tv_pop_1_2.setText("" + (--number));
                    tv_pop_22.setText("" + number * credit_price);
                }
            }
        });
        // 加
        popupWindow_view.findViewById(R.id.iv_pop_1_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int number = Integer.valueOf(tv_pop_1_2.getText().toString());
                // Increment stops at the parsed stock; e.g. with stock 3 and a count of 3 the tap
                // is ignored, so the count never exceeds the stock.
                if (number < stockNumber) {
                    tv_pop_1_2.setText("" + (++number));
                    tv_pop_22.setText("" + number * credit_price);
                }
            }
        });
        // 取消
        popupWindow_view.findViewById(R.id.tv_pop_31).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShowDialog.dismiss();
            }
        });
        // 确定
        popupWindow_view.findViewById(R.id.tv_pop_32).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A quantity of 0 is refused with a toast and the popup stays open.
                if ("0".equals(tv_pop_1_2.getText().toString())) {
                    showToast("请选择数量");
                    return;
                }
                mShowDialog.dismiss();
                // 弹出确认
                final String totalCredits = tv_pop_22.getText().toString();
                DialogHelper.showAlert(getActivity(),
                        "确认使用" + totalCredits + PersonalConstant.CreditName + "兑换商品",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                postHttpExchangeData(tv_pop_1_2.getText().toString());
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
            }
        });
        // Shown anchored to the activity's content view at the bottom; each press of the exchange
        // button builds a new popup.
        mShowDialog.showAtLocation(getContentView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * The quantity is sent as the string shown in the popup, next to the stored goods_ID.
     */
    private void postHttpExchangeData(String number) {
        showDialog();
        RetrofitFactory
                .getRetrofitProxy(HostConstant.App_Host, PersonalApi.class)
                .postCreditMallExchange(goods_ID, number)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CreditMallExchangeBean>(getContext()) {
                    @Override
                    protected void onHandleSuccess(final CreditMallExchangeBean data) {
                        dismissDialog();
                        // The response bean is final so the "view order" listener can pass its
                        // order id to the order detail screen; cancelling only closes the alert.
                        DialogHelper.showAlert(getActivity(), true, true, goods_name, "兑换成功", "查看订单", "取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        Intent intent = new Intent(getActivity(), PersonalCreditMallOrderDetailActivity.class);
                                        intent.putExtra("order_id", data.getOrder_id());
                                        startActivity(intent);
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                });
                    }

                    @Override
                    protected void onHandleError(ErrorMsg errorMsg) {
                        super.onHandleError(errorMsg);
                        // Only the loading dialog is closed here; the base observer's own error
                        // handling runs first through super.
                        dismissDialog();
                    }
                });
    }

}
