/*
 * Pager adapter that shows one image per string in the list, loaded through ImageUtil with a
 * placeholder, and hides each page's title text. With infinite looping on, getCount reports
 * Integer.MAX_VALUE and getPosition folds each page index back into the list with a modulo, so
 * swiping has no end. Looping stays off until setInfiniteLoop(true) is called.
 */
package com.synero.module.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synero.module.library.util.ImageUtil;
import com.synero.module.library.widget.RecyclingPagerAdapter;
import com.synero.module.personal.R;

import java.util.List;

public class CreditMallGoodsAdapter extends RecyclingPagerAdapter {
    private Context context;
    private List<String> imageIdList;

    /**
     * List length read once in the constructor, so getPosition follows the list as it was at that
     * point.
     */
    private int size;
    private boolean isInfiniteLoop;

    public CreditMallGoodsAdapter(Context context, List<String> imageIdList) {
        this.context = context;
        this.imageIdList = imageIdList;
        this.size = imageIdList.size();
        isInfiniteLoop = false;
    }

    @Override
    public int getCount() {
        // Infinite loop
        return isInfiniteLoop && !imageIdList.isEmpty() ? Integer.MAX_VALUE : imageIdList.size();
    }

    /**
     * get really position
     */
    private int getPosition(int position) {
        // With 3 images, page 7 maps to 7 % 3 = 1, the second image.
        return isInfiniteLoop ? position % size : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        ViewHolder holder;
        // A recycled page reuses the holder stored as its tag and skips inflation and the view
        // lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.ad_image_layout, container, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.vpg_image);
            holder.textView = (TextView) convertView.findViewById(R.id.title_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String imageId = imageIdList.get(getPosition(position));
        ImageUtil.getInstance().displayImage(container.getContext(), holder.imageView, imageId, R.drawable.m_default_16b7);
        holder.textView.setVisibility(View.GONE);

        return convertView;
    }

    public class ViewHolder {

        TextView textView;
        ImageView imageView;
    }

    /**
     * @return the isInfiniteLoop
     */
    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    /**
     * @param isInfiniteLoop the isInfiniteLoop to set
     */
    public CreditMallGoodsAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager treat every page as changed, so notifyDataSetChanged
        // rebuilds all pages.
        return POSITION_NONE;
    }

}
