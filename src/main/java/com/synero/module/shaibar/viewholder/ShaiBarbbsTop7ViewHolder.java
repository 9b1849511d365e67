/*
 * Binds a home section that combines one focus ad image with a horizontal strip of category
 * circles. The first image of the first ad is shown through ImageUtil with a default drawable, and
 * a tap dispatches that ad's dispatch string. If the ad data is missing the image is hidden. The
 * strip uses the inner adapter, which is kept in a field. The first bind creates it and wires a
 * horizontal LinearLayoutManager through initData, and later binds only swap its list and notify.
 * Each circle shows a name and an image, and a tap logs a stat event and then opens
 * ShaiBarCategoryActivity with the whole circle bean.
 */
package com.synero.module.shaibar.viewholder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sylara.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.synero.module.framework.bean.NativeStatEventLogBean;
import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.framework.utils.JSONUtils;
import com.synero.module.library.util.ImageUtil;
import com.synero.module.shaibar.R;
import com.synero.module.shaibar.activity.ShaiBarCategoryActivity;
import com.synero.module.shaibar.bean.ShaiBarCircleItemBean;
import com.synero.module.shaibar.bean.ShaiBarHomeTypeBean;

import java.net.URLEncoder;
import java.util.List;

public class ShaiBarbbsTop7ViewHolder extends EfficientViewHolder<ShaiBarHomeTypeBean> {

    /**
     * Kept per holder, so the nested RecyclerView gets its layout manager and adapter once and
     * keeps them across binds.
     */
    private ShaiBarbbsTop7Adapter moduleAdapter;

    public ShaiBarbbsTop7ViewHolder(View view) {
        super(view);
    }

    @Override
    protected void updateView(Context context, final ShaiBarHomeTypeBean object) {
        // May be null. It is checked below before the strip is shown.
        ShaiBarHomeTypeBean.CategorysBean categorys = object.getCategorys();
        //处理焦点图
        final ImageView iv_ad = (ImageView) findViewByIdEfficient(R.id.iv_ad);
        // Only the first ad is used. The focus image is hidden when that ad has no image.
        if (object.adsTopApp != null && object.adsTopApp.ads != null && !object.adsTopApp.ads.isEmpty()
                && object.adsTopApp.ads.get(0).images != null && !object.adsTopApp.ads.get(0).images.isEmpty()) {
            iv_ad.setVisibility(View.VISIBLE);
            ImageUtil.getInstance().displayImage(getContext(), iv_ad, object.adsTopApp.ads.get(0).images.get(0).url, R.drawable.m_default_3b1);
            iv_ad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads object.adsTopApp when the tap happens, from the model captured at bind
                    // time through the final parameter.
                    Dispatcher.dispatch(object.adsTopApp.ads.get(0).dispatch, getContext());
                }
            });
        } else {
            iv_ad.setVisibility(View.GONE);
        }
        //处理热推
        RecyclerView reyview = (RecyclerView) findViewByIdEfficient(R.id.reyview);
        LinearLayout ll_reyview = (LinearLayout) findViewByIdEfficient(R.id.ll_reyview);
        // A null categorys or a null items list hides both the RecyclerView and its container. An
        // empty list still shows them, with zero items.
        if (categorys != null && categorys.getItems() != null) {
            reyview.setVisibility(View.VISIBLE);
            ll_reyview.setVisibility(View.VISIBLE);
            // The adapter is created once per holder. Later binds hand it the current categorys
            // list and call notifyDataSetChanged.
            if (moduleAdapter == null) {
                moduleAdapter = new ShaiBarbbsTop7Adapter(context, categorys.getItems());
                initData(context, reyview, moduleAdapter);
            } else {
                // mList is private to the inner class, but Java lets the enclosing class assign it
                // directly.
                moduleAdapter.mList = categorys.getItems();
                moduleAdapter.notifyDataSetChanged();
            }
        } else {
            reyview.setVisibility(View.GONE);
            ll_reyview.setVisibility(View.GONE);
        }
    }

    /**
     * The layout manager is set before the adapter is attached, because a RecyclerView cannot lay
     * out items without one. The horizontal orientation turns the strip into a sideways scroller.
     */
    public void initData(Context activity, RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    /**
     * A non-static inner class, so each adapter holds a reference to its outer holder.
     * getItemCount and onBindViewHolder both read whatever list mList currently points to.
     */
    public class ShaiBarbbsTop7Adapter extends RecyclerView.Adapter<ShaiBarTopQuanziViewHolder> {
        private Context mContext;
        private List<ShaiBarCircleItemBean> mList;

        public ShaiBarbbsTop7Adapter(Context mContext, List<ShaiBarCircleItemBean> mList) {
            this.mContext = mContext;
            this.mList = mList;
        }

        @Override
        public ShaiBarTopQuanziViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent but attachToRoot false gives the item the parent's layout
            // params without adding it. The RecyclerView adds the view itself.
            View view = LayoutInflater.from(mContext).inflate(R.layout.shaibar_bbs_top_7_category_item, parent, false);
            return new ShaiBarTopQuanziViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ShaiBarTopQuanziViewHolder holder, final int position) {
            // position is final because the click listener captures it. That bind-time position is
            // what gets logged as the index in the stat event.
            final ShaiBarCircleItemBean itemsBean = mList.get(position);
            holder.tv_quanzi.setText(itemsBean.getName());
            Uri uri = Uri.parse(itemsBean.getImage());
            AbstractDraweeController draweeController =
                    Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(uri).build();
            holder.iv_quanzi.setController(draweeController);

            holder.iv_quanzi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Dispatcher.dispatch("native://nativestat/?act=eventlog&detail=" + URLEncoder.encode(JSONUtils.toJson(new NativeStatEventLogBean("41300", "110", position+"",itemsBean.getId()+"",itemsBean.getName()+"", ""))));
                    Intent intent = new Intent(mContext, ShaiBarCategoryActivity.class);
                    // The whole bean is passed as one extra, so its type must be Serializable or
                    // Parcelable for this putExtra overload to compile.
                    intent.putExtra("circle", itemsBean);
                    mContext.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reflects the list assigned in updateView, so after a swap and notifyDataSetChanged
            // the count matches the new data.
            return mList.size();
        }
    }

    /**
     * Looks up the image and the label once, when the holder is created, so binding does not
     * search the item view again.
     */
    public class ShaiBarTopQuanziViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView iv_quanzi;
        public TextView tv_quanzi;

        public ShaiBarTopQuanziViewHolder(View itemView) {
            super(itemView);
            this.iv_quanzi = (SimpleDraweeView) itemView.findViewById(R.id.iv_quanzi);
            this.tv_quanzi = (TextView) itemView.findViewById(R.id.tv_quanzi);
        }
    }
}
