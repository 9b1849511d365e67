/*
 * Fills each goods grid cell with a shared title label, the goods name, its credit price, a stock
 * line and a picture loaded through ImageUtil.
 */
package com.synero.module.personal.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synero.module.library.base.SuperAdapter;
import com.synero.module.library.util.ImageUtil;
import com.synero.module.personal.R;
import com.synero.module.personal.bean.CreditMallGoodsBean;

import java.util.List;

public class CreditMallGridAdapter  extends SuperAdapter<CreditMallGoodsBean> {
    /**
     * Label shown at the top of every cell. The constructor always replaces this default with
     * whatever it receives.
     */
    private String title="积分";

    public CreditMallGridAdapter(Context context, String title, List<CreditMallGoodsBean> data) {
        super(context, data, R.layout.personal_credit_goods_item);
        this.title = title;
    }
    @Override
    protected void setData(int position, View view, CreditMallGoodsBean info) {
        TextView mGoodsName= getViewFromHolder(view,R.id.tv_goods_name);
        TextView mGoodsPrice= getViewFromHolder(view,R.id.tv_goods_price);
        TextView mGoodStock= getViewFromHolder(view,R.id.tv_goods_stock);
        TextView mTitle= getViewFromHolder(view,R.id.tv_title);
        ImageView mImageView= getViewFromHolder(view,R.id.iv_goods);

        setText(mTitle,title);
        setText(mGoodsName,info.getGoods_name());
        setText(mGoodsPrice,info.getCredit_price());
        // The stock count follows the fixed prefix 库存.
        setText(mGoodStock,"库存"+info.getStock());
        ImageUtil.getInstance().displayImage(getContext(),mImageView,info.getGoods_pic(),R.drawable.m_default_4b3);
    }
}
