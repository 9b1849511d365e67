/*
 * Shows an ImagesBean list as a grid of thumbnails, each a third of a reduced width and two thirds
 * as tall. Tapping any thumbnail joins the full image URLs of the whole list with commas and
 * dispatches an imageViewer route with the tapped index.
 */
package com.synero.module.shaibar.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.synero.module.framework.dispatcher.Dispatcher;
import com.synero.module.library.base.SuperAdapter;
import com.synero.module.library.util.DensityUtil;
import com.synero.module.library.util.ImageUtil;
import com.synero.module.shaibar.R;
import com.synero.module.shaibar.bean.ImagesBean;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ShaiBarMultiImageAdapter extends SuperAdapter<ImagesBean> {
    /**
     * Replaced by the constructor's list and read on every click, so the viewer receives the
     * list's contents at tap time.
     */
    private List<ImagesBean> imageList = new ArrayList<ImagesBean>();
    private int imgWidth;
    private Context context;

    public ShaiBarMultiImageAdapter(Context context, List<ImagesBean> imageList) {
        super(context, imageList, R.layout.shaibar_list_imageview_item);
        this.imageList = imageList;
        // 136 pixels are taken off the width from DensityUtil.getWidth. For example, 1080 gives
        // 944, so each cell is 944/3 = 314 wide and 314*2/3 = 209 tall in integer math.
        imgWidth = DensityUtil.getWidth(getContext()) - 96 - 40;
        this.context = context;
    }

    @Override
    protected void setData(final int pos, View view, final ImagesBean bean) {
        ImageView imageView = (ImageView) getViewFromHolder(view, R.id.iv_newsthreepic);
        int w= imgWidth/3;
        // Set on every bind because row views can be reused.
        imageView.getLayoutParams().width= w;
        imageView.getLayoutParams().height= w*2/3;
        String src = bean.getImage_thumb();
        ImageUtil.getInstance().displayImage(context, imageView, src, R.drawable.m_default_4b3);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // For items a, b and c this yields "a,b,c"; the first image gets no leading comma
                // because the string is still empty.
                String images = "";
                for (ImagesBean imagesBean : imageList) {
                    if (images.length() > 0) {
                        images += "," + imagesBean.getImage();
                    } else {
                        images = imagesBean.getImage();
                    }
                }
                // The joined list is URL-encoded so its commas and URL characters stay inside one
                // url parameter; index is the tapped item's position in that list.
                Dispatcher.dispatch("native://imageViewer/?act=view&url=" + URLEncoder.encode(images) + "&index=" + pos, getContext());
            }
        });
    }


}
