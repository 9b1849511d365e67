/*
 * Shows a credit-mall goods item for the YYL variant with a looping image carousel. onCreate sets
 * an immersive status bar colour, reads the goods id from the Intent, binds the views and pushes
 * the back button below the status bar. It then requests the goods detail for that id and the
 * current city id. On success, resetView builds the carousel adapter, wires a page counter that
 * tracks the selected image, and fills the text views. The credit price and stock views are hidden
 * for good in initView.
 */
package com.synero.module.personal.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synero.module.framework.config.util.ConfigDataUtil;
import com.synero.module.framework.constant.HostConstant;
import com.synero.module.framework.network.ErrorMsg;
import com.synero.module.framework.utils.AppCenter;
import com.synero.module.library.widget.AutoScrollViewPager;
import com.synero.module.personal.R;
import com.synero.module.personal.adapter.CreditMallGoodsAdapter;
import com.synero.module.personal.bean.CreditMallGoodsDetailBean;
import com.synero.module.personal.constant.PersonalConstant;
import com.synero.module.personal.http.PersonalApi;
import com.synero.module.retrofit.api.BaseObserver;
import com.synero.module.retrofit.api.RetrofitFactory;
import com.synero.module.statusbar.base.CompatStatusBarActivity;
import com.synero.module.statusbar.util.StatusBarUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * @Description: 商品详情
 */
public class PersonalCreditMallYYLGoodsDetailActivity extends CompatStatusBarActivity {

    private ImageView iv_back;

    private AutoScrollViewPager atoVpg;
    private TextView tv_num_pic;
    private TextView tv_title;
    private TextView tv_1_1,tv_1_2,tv_1_3,tv_1_4,tv_1_5;
    private TextView tv_goods_note,tv_duihuan_note,tv_mianze;

    private CreditMallGoodsAdapter imagePagerAdapter;

    /**
     * Copied from the bean in resetView.
     */
    private String credit_price = "";//积分
    private String goods_name = "";//商品名

    private String goods_ID = "";//商品id
    /**
     * Count of carousel images. The page listener uses it to map ever-growing looped positions
     * back to a 1-based index. It stays 0 until data arrives.
     */
    private int picSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_creditmall_yyl_goods_detail);

        //浸入式设置状态栏颜色
        setStatusBarImmersive(ConfigDataUtil.getMainTabIndex().getIndex_status_color());

        getIntentData();
        initView();

        getHttpData();
    }

    private void getIntentData() {
        goods_ID =  getIntent().getStringExtra("goods_id");//商品id
    }

    private void initView() {
        /**
         * 状态栏点击返回
         */
        iv_back = findViewById(R.id.iv_back);
        // The cast requires iv_back's layout params to be RelativeLayout.LayoutParams; any other
        // parent type makes it throw ClassCastException.
        RelativeLayout.LayoutParams lp= (RelativeLayout.LayoutParams)iv_back.getLayoutParams();
        lp.setMargins(0, StatusBarUtil.getStatusBarHeight(getActivity()) , 0, 0);//设置为透明通知栏,需要处理距离顶部距离，防止返回标题被挡住
        iv_back.setLayoutParams(lp);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // viewBack is inherited from the activity base class and runs on each tap of the
                // back icon.
                viewBack();
            }
        });

        atoVpg = findViewById(R.id.ato_vpg);
        tv_num_pic = findViewById(R.id.tv_num_pic);
        tv_title = findViewById(R.id.tv_title);
        tv_1_1 = findViewById(R.id.tv_1_1);
        tv_1_2 = findViewById(R.id.tv_1_2);
        tv_1_3 = findViewById(R.id.tv_1_3);
        tv_1_4 = findViewById(R.id.tv_1_4);
        tv_1_5 = findViewById(R.id.tv_1_5);
        // These three views stay GONE. resetView still writes text into them, but it never changes
        // their visibility.
        tv_1_1.setVisibility(View.GONE);//不显示积分
        tv_1_2.setVisibility(View.GONE);//不显示积分
        tv_1_5.setVisibility(View.GONE);//不显示库存

        tv_goods_note = findViewById(R.id.tv_goods_note);
        tv_duihuan_note = findViewById(R.id.tv_duihuan_note);
        tv_mianze = findViewById(R.id.tv_mianze);

    }

    private void resetView(final CreditMallGoodsDetailBean result){
        credit_price = result.getCredit_price();
        goods_name = result.getGoods_name();

        // The adapter is built from the bean's image list. picSize is taken from the same list, so
        // the counter and the pages agree.
        imagePagerAdapter = new CreditMallGoodsAdapter(getContext(), result.getImgs());
        picSize = result.getImgs().size();
        // A single image disables looping and hides the counter. Any other count turns on looping
        // and starts the counter at "1/N", for example "1/4" for four images.
        if(result.getImgs().size() == 1){
            imagePagerAdapter.setInfiniteLoop(false);
            tv_num_pic.setVisibility(View.GONE);
        }else{
            imagePagerAdapter.setInfiniteLoop(true);
            tv_num_pic.setVisibility(View.VISIBLE);
            tv_num_pic.setText("1/"+picSize);
        }
        atoVpg.setAdapter(imagePagerAdapter);
        // The listener is added on each resetView call. This screen calls resetView once per
        // successful fetch.
        atoVpg.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                //发现循环滚动,position一直增大,这里就取一下余
                if(picSize>0){
                    // Example with picSize 3: looped position 7 gives 7 % 3 + 1 = 2, shown as
                    // "2/3". The surrounding picSize > 0 check prevents a modulo by zero before
                    // any images are known.
                    int now = position % picSize +1;
                    tv_num_pic.setText(now+"/"+picSize);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });
        // 5000 is passed as the interval between automatic page changes.
        atoVpg.setInterval(5000);//这里设置更新界面的时间间隔
        atoVpg.setBorderAnimation(false);
        // Auto-scroll starts only when there are at least two images; with one or zero the pager
        // stays still.
        if(result.getImgs().size() > 1){//如果轮播图片时为1只有一张，就不需要 自动轮播
            atoVpg.startAutoScroll();
        }

        tv_title.setText(result.getGoods_name());
        // tv_1_1, tv_1_2 and tv_1_5 receive values here even though initView hid them, so the data
        // is set but not shown.
        tv_1_1.setText(result.getCredit_price());
        tv_1_2.setText(PersonalConstant.CreditName);
        tv_1_4.setText(""+result.getMarket_price());
        tv_1_5.setText("库存"+result.getStock());

        tv_goods_note.setText(result.getRule());//商品介绍
        tv_duihuan_note.setText(result.getLingqu_note());//兑换说明
        tv_mianze.setText(result.getMianze_note());//免责声明
    }

    private void getHttpData(){
        showDialog();
        // The goods id and the city id from AppCenter's app config are both appended to "" so they
        // are passed as strings. The work is subscribed on io and observed on the main thread.
        RetrofitFactory.getRetrofitProxy(HostConstant.App_Host, PersonalApi.class)
                .getCreditMallYYLGoodsDetail(goods_ID+"", AppCenter.INSTANCE.appConfig().getCityId()+"")//goods_id
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CreditMallGoodsDetailBean>(getContext()) {
                    @Override
                    protected void onHandleSuccess(CreditMallGoodsDetailBean result) {
                        dismissDialog();
                        // Dismissed before the views are filled, so the dialog closes even if
                        // resetView fails partway.
                        resetView(result);
                    }

                    @Override
                    protected void onHandleError(ErrorMsg errorModel) {
                        super.onHandleError(errorModel);
                        // The base observer handles the error first; the screen keeps its empty
                        // views.
                        dismissDialog();
                    }
                });

    }

}
